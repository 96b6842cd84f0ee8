package com.common.interactive.share;

/**
 * Tells the plugin how a share it asked the host for ended.
 */
public interface NewsShareCallback {
}
