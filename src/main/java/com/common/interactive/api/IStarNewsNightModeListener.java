package com.common.interactive.api;

/**
 * Host listener for night-mode changes made inside the plugin.
 */
public interface IStarNewsNightModeListener {
}
