package com.galdetix.ads.config;

public class ClassConfig {
    /**
     * These fields are not final, so the names can be assigned at run time, unlike the constants
     * in AdConstants.
     */
    public static class ClassNames {
        // setting classes in the ad plugin; hidden (blank in this checkout)
        public static String adSettingClassName = "";
        public static String gameSettingClassName = "";
        public static String liveSettingClassName = "";
        public static String settingClassName = "";
    }
}
