package com.teltetec.pluginsdk.config;

/**
 * The plugin bundled in the host's assets (Start_News_Business.jar) and the SDK's switches. This
 * build bundles no plugin: a build that adds the asset sets its version, name, md5 and package here.
 */
public class AppConfig {
    /**
     * These are non-final statics, so any code can change them at run time.
     */
    public static int VERSION = 1;
    public static String VERSION_NAME = "1.0.0";
    /**
     * Stays empty while no plugin is bundled.
     */
    public static String MD5 = "";
    public static String PACK_NAME = "";
    public static boolean SKIP_MD5_CHECK = false;
    public static boolean logEnabled = false;
    public static String channel = "official";
}
