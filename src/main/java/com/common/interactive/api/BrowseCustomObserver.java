package com.common.interactive.api;

/**
 * Host observer of the plugin's custom browse settings; registered through StarNewsShell.
 */
public interface BrowseCustomObserver {
}
