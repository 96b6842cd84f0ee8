/*
 * Result of an update check that cannot change after creation: every field is final and set once
 * by the constructor. Apart from forced, each value, including version and filesize, is a String.
 */
package com.jaltetor.commonlib.bean;

/**
 * What a finished update check hands to the host app's callbacks.
 */
public class UpgradeResponse {
    public final boolean forced;
    public final String packname;
    public final String updatelog;
    public final String version;
    public final String userVersion;
    public final String downurl;
    public final String filesize;

    public UpgradeResponse(boolean forced, String packname, String updatelog, String version,
                           String userVersion, String downurl, String filesize) {
        this.forced = forced;
        this.packname = packname;
        this.updatelog = updatelog;
        this.version = version;
        this.userVersion = userVersion;
        this.downurl = downurl;
        this.filesize = filesize;
    }
}
