package com.galdetix.ads.constant;

public class Constants {
    /**
     * A class is named here as a string, so a rename in the ad plugin must be made here too.
     */
    public static class PluginClass {
        // class name in the ad plugin; hidden (blank in this checkout)
        public static final String AD_MODULE = "";
    }
}
