package com.common.interactive.api;

/**
 * Host listener for clicks on a news detail page of the plugin.
 */
public interface INewsDetailClickListener {
}
