/*
 * Holds a plugin jar's version number, version name, expected MD5 and pack name. It is saved as
 * JSON in preferences, and its version is what choosePlugin compares.
 */
package com.teltetec.pluginsdk.load;

import com.teltetec.pluginsdk.common.INoProGuard;

public class PluginPackageInfo implements INoProGuard {
    /**
     * Compared as a plain int; an instance built with the empty constructor has 0.
     */
    private int version;
    private String versionName;
    /**
     * Compared case-insensitively against a file hash. An empty value lets a private copy pass the
     * check.
     */
    private String md5;
    private String packName;

    public PluginPackageInfo() {
    }

    public PluginPackageInfo(int version, String versionName, String md5, String packName) {
        this.version = version;
        this.versionName = versionName;
        this.md5 = md5;
        this.packName = packName;
    }

    public String getMd5() {
        return md5;
    }

    public String getPackName() {
        return packName;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    @Override
    public String toString() {
        return "PluginPackageInfo{" +
                "version=" + version +
                ", versionName='" + versionName +
                "', md5='" + md5 +
                "', packName='" + packName + "'}";
    }
}
