package com.common.interactive.api;

/**
 * No-picture-mode listener of the plugin.
 */
public interface IStarNoPictureListener {
}
