package com.teltetec.shell;

import com.common.interactive.api.BrowseCustomSettingBuild;

/**
 * Returned by StarNewsShell.getCustomBrowseSettings at once; holds the plugin's settings once init
 * has succeeded (null until then).
 */
public class BrowseCustomSettingHolder implements BrowseCustomSettingBuild {
    /**
     * volatile, so a value set on one thread is seen at once by readers on any other.
     */
    private volatile BrowseCustomSettingBuild settings;

    public void setSettings(BrowseCustomSettingBuild settings) {
        this.settings = settings;
    }

    public BrowseCustomSettingBuild getSettings() {
        return settings;
    }
}
