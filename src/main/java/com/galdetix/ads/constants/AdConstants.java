package com.galdetix.ads.constants;

public class AdConstants {
    public static class IntentKeys {
        /**
         * Intent key for the permissions. The sender and the reader must use this same string.
         */
        public static final String PERMISSIONS = "permissions";
    }

    public static class ClassNames {
        // class names in the ad plugin; hidden (blank in this checkout)
        public static final String CORE_CLASS = "";
        public static final String SETTING_CLASS = "";
    }
}
