package com.pelvivia;

public final class R {

    public static final class array {
        public static final int wlb_hot_apps_filter_packages = 0x7f020001;
    }

    public static final class id {
        public static final int btn_launch = 0x7f08003a;
        public static final int text_desc = 0x7f08011b;
        public static final int text_state = 0x7f08011c;
    }

    public static final class layout {
        public static final int wlb_activity_recovery = 0x7f0a0074;
    }

    public static final class string {
        public static final int wlb_recovery_desc = 0x7f0c00d4;
        public static final int wlb_recovery_launch = 0x7f0c00d5;
        public static final int wlb_recovery_state_complete = 0x7f0c00d6;
        public static final int wlb_recovery_state_doing = 0x7f0c00d7;
    }
}
