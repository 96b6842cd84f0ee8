/*
 * Stores per-version ignore flags in SPUtil: one flag for the update tips and one for the G
 * download. Each key is a fixed prefix followed by the version code, and a version that was never
 * set reads as false. The setters unbox their Boolean, so a null argument throws.
 */
package com.jaltetor.upgradecore.state;

import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.commonlib.utils.SPUtil;

public class IgnoreStatus {

    public static void setTipsIgnored(String versionCode,Boolean isIgnored){
        SPUtil.setValue("IGNORE_TIHS_VERSION" + versionCode, isIgnored.booleanValue());
        LogUtils.d("refresh " + versionCode + " ignore status, status is " + isIgnored);
    }


    public static boolean isTipsIgnored(String versionCode){
        boolean status = SPUtil.getValue("IGNORE_TIHS_VERSION" + versionCode, false);
        LogUtils.d("get " + versionCode+ " ignore status ,status is " + status);
        return status;
    }

    public static void setGDownloadIgnored(String versionCode,Boolean isIgnored){
        SPUtil.setValue("IGNORE_G_DOWNLOAD" + versionCode, isIgnored.booleanValue());
        LogUtils.d("refresh " + versionCode + " ignore G DownLoad ,status is" + isIgnored);
    }

    public static boolean isGDownloadIgnored(String versionCode){
        boolean status = SPUtil.getValue("IGNORE_G_DOWNLOAD" + versionCode, false);
        LogUtils.d("get " + versionCode+ " ignore G DownLoad ,status is " + status);
        return status;
    }

}
