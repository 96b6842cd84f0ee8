package com.common.interactive.api;

/**
 * Host callback told when the user changes the font size inside the plugin.
 */
public interface IStarNewsChangeFontSizeByUserCallback {
}
