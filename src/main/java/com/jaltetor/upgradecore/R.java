package com.jaltetor.upgradecore;

public final class R {
    public static final class anim {
        public static final int dialog_out_dialog = 2130771986;
    }

    public static final class id {
        public static final int update2345_dialog_root = 2131231130;
    }

    public static final class layout {
        public static final int update2345_dialog_root_layout = 2131361899;
    }

    public static final class string {
        public static final int app_name = 2131492904;
        public static final int update2345_network_download_error = 2131493067;
        public static final int update2345_network_download_request_error = 2131493068;
        public static final int update2345_network_request_error = 2131493069;
        public static final int update2345_network_response_error = 2131493070;
        public static final int update2345_update_title_text = 2131493072;
        public static final int update2345_version_is_recent = 2131493073;
        public static final int update2345_zero_traffic_upgrade = 2131493074;
    }

    public static final class style {
        public static final int Update2345_DialogAcitivity = 2131558691;
    }

    public static final class xml {
        public static final int file_upgrade_paths = 2131689473;
    }
}
