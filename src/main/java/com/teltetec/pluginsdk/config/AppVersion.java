package com.teltetec.pluginsdk.config;

/**
 * Version of this host SDK (the shell), as StarNewsShell reports it to the plugin.
 */
public class AppVersion {
    /**
     * Reported to the plugin together with versionCode, so change the two together.
     */
    public static String versionName = "2.0.8";
    public static int versionCode = 20008;
}
