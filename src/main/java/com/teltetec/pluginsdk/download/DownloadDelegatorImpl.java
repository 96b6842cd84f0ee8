package com.teltetec.pluginsdk.download;

import com.common.interactive.tool.download.IDownLoadDelegator;

/**
 * The host's download service for the plugin.
 */
public class DownloadDelegatorImpl implements IDownLoadDelegator {
}
