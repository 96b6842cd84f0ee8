package com.common.interactive.share;

/**
 * The share targets the host supports, handed to the plugin as a list.
 */
public enum NewsShareMedia {
}
