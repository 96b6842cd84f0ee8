package com.common.interactive.api;

/**
 * Host callback asked to log the user in when the plugin needs an account.
 */
public interface IStarNewsLoginCallback {
}
