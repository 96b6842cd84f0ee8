package com.common.interactive.api;

/**
 * Host callback that hands the plugin the current user.
 */
public interface IStarNewsUserCallback {
}
