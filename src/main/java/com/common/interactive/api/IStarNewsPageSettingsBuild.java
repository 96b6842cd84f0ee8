package com.common.interactive.api;

/**
 * The plugin's news page settings, as returned by INewsSdkShell.getNewsPageSetings.
 */
public interface IStarNewsPageSettingsBuild {
}
