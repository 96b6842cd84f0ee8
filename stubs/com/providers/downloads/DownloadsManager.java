/*
 * Stand-in for the download-provider library's DownloadsManager (not served): a plain stand-in that
 * lets StarNewsShell.onTrimMemory run. There is no download cache here to trim.
 */
package com.providers.downloads;

import android.content.Context;

public class DownloadsManager {
    private static DownloadsManager instance;

    private DownloadsManager() {
    }

    public static synchronized DownloadsManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadsManager();
        }
        return instance;
    }

    public void onTrimMemory(int level) {
    }
}
