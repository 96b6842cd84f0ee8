package com.common.interactive.api;

/**
 * Night-mode listener of the plugin, returned by INewsSdkShell.getStarNightModeListener.
 */
public interface IStarNightModeListener {
}
