package com.common.interactive.tool.download;

/**
 * Download service the host offers a plugin.
 */
public interface IDownLoadDelegator {
}
