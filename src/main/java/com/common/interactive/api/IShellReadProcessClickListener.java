package com.common.interactive.api;

/**
 * Host listener for clicks on the plugin's reading-progress view.
 */
public interface IShellReadProcessClickListener {
}
