package com.teltetec.shell;

import com.common.interactive.api.IStarNewsPageSettingsBuild;

/**
 * Returned by StarNewsShell.getNewsPageSetings at once; holds the plugin's settings once init has
 * succeeded (null until then).
 */
public class NewsPageSettingsHolder implements IStarNewsPageSettingsBuild {
    /**
     * volatile, so the settings set by init on one thread are visible to readers elsewhere.
     */
    private volatile IStarNewsPageSettingsBuild settings;

    public void setSettings(IStarNewsPageSettingsBuild settings) {
        this.settings = settings;
    }

    public IStarNewsPageSettingsBuild getSettings() {
        return settings;
    }
}
