package com.common.interactive.api;

/**
 * The plugin's custom browse settings, as returned by INewsSdkShell.getCustomBrowseSettings.
 */
public interface BrowseCustomSettingBuild {
}
