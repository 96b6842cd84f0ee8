package com.ss.android.downloadad;

public final class R {
  public static final class color {
    public static int appdownloader_detail_download_blue = com.galdetix.ads.R.color.appdownloader_detail_download_blue;

    public static int appdownloader_detail_download_blue_pressed = com.galdetix.ads.R.color.appdownloader_detail_download_blue_pressed;

    public static int appdownloader_detail_download_divider = com.galdetix.ads.R.color.appdownloader_detail_download_divider;

    public static int appdownloader_detail_download_gray = com.galdetix.ads.R.color.appdownloader_detail_download_gray;

    public static int appdownloader_detail_download_white = com.galdetix.ads.R.color.appdownloader_detail_download_white;

    public static int appdownloader_detail_download_white_pressed = com.galdetix.ads.R.color.appdownloader_detail_download_white_pressed;

    public static int appdownloader_notification_material_background_color = com.galdetix.ads.R.color.appdownloader_notification_material_background_color;

    public static int appdownloader_notification_title_color = com.galdetix.ads.R.color.appdownloader_notification_title_color;

    public static int appdownloader_s1 = com.galdetix.ads.R.color.appdownloader_s1;

    public static int appdownloader_s13 = com.galdetix.ads.R.color.appdownloader_s13;

    public static int appdownloader_s18 = com.galdetix.ads.R.color.appdownloader_s18;

    public static int appdownloader_s4 = com.galdetix.ads.R.color.appdownloader_s4;

    public static int appdownloader_s8 = com.galdetix.ads.R.color.appdownloader_s8;
  }

  public static final class drawable {
    public static int appdownloader_action_bg = com.galdetix.ads.R.drawable.appdownloader_action_bg;

    public static int appdownloader_ad_detail_download_progress = com.galdetix.ads.R.drawable.appdownloader_ad_detail_download_progress;

    public static int appdownloader_detail_download_progress_bar_horizontal = com.galdetix.ads.R.drawable.appdownloader_detail_download_progress_bar_horizontal;

    public static int appdownloader_detail_download_success_bg = com.galdetix.ads.R.drawable.appdownloader_detail_download_success_bg;

    public static int appdownloader_download_progress_bar_horizontal = com.galdetix.ads.R.drawable.appdownloader_download_progress_bar_horizontal;

    public static int appdownloader_download_progress_bar_horizontal_night = com.galdetix.ads.R.drawable.appdownloader_download_progress_bar_horizontal_night;
  }

  public static final class id {
    public static int appdownloader_action = com.galdetix.ads.R.id.appdownloader_action;

    public static int appdownloader_desc = com.galdetix.ads.R.id.appdownloader_desc;

    public static int appdownloader_download_progress = com.galdetix.ads.R.id.appdownloader_download_progress;

    public static int appdownloader_download_size = com.galdetix.ads.R.id.appdownloader_download_size;

    public static int appdownloader_download_status = com.galdetix.ads.R.id.appdownloader_download_status;

    public static int appdownloader_download_success = com.galdetix.ads.R.id.appdownloader_download_success;

    public static int appdownloader_download_success_size = com.galdetix.ads.R.id.appdownloader_download_success_size;

    public static int appdownloader_download_success_status = com.galdetix.ads.R.id.appdownloader_download_success_status;

    public static int appdownloader_download_text = com.galdetix.ads.R.id.appdownloader_download_text;

    public static int appdownloader_icon = com.galdetix.ads.R.id.appdownloader_icon;

    public static int appdownloader_root = com.galdetix.ads.R.id.appdownloader_root;
  }

  public static final class layout {
    public static int appdownloader_notification_layout = com.galdetix.ads.R.layout.appdownloader_notification_layout;
  }

  public static final class string {
    public static int appdownloader_button_cancel_download = com.galdetix.ads.R.string.appdownloader_button_cancel_download;

    public static int appdownloader_button_queue_for_wifi = com.galdetix.ads.R.string.appdownloader_button_queue_for_wifi;

    public static int appdownloader_button_start_now = com.galdetix.ads.R.string.appdownloader_button_start_now;

    public static int appdownloader_download_percent = com.galdetix.ads.R.string.appdownloader_download_percent;

    public static int appdownloader_download_remaining = com.galdetix.ads.R.string.appdownloader_download_remaining;

    public static int appdownloader_download_unknown_title = com.galdetix.ads.R.string.appdownloader_download_unknown_title;

    public static int appdownloader_duration_hours = com.galdetix.ads.R.string.appdownloader_duration_hours;

    public static int appdownloader_duration_minutes = com.galdetix.ads.R.string.appdownloader_duration_minutes;

    public static int appdownloader_duration_seconds = com.galdetix.ads.R.string.appdownloader_duration_seconds;

    public static int appdownloader_label_cancel = com.galdetix.ads.R.string.appdownloader_label_cancel;

    public static int appdownloader_label_ok = com.galdetix.ads.R.string.appdownloader_label_ok;

    public static int appdownloader_notification_download = com.galdetix.ads.R.string.appdownloader_notification_download;

    public static int appdownloader_notification_download_complete_open = com.galdetix.ads.R.string.appdownloader_notification_download_complete_open;

    public static int appdownloader_notification_download_complete_with_install = com.galdetix.ads.R.string.appdownloader_notification_download_complete_with_install;

    public static int appdownloader_notification_download_complete_without_install = com.galdetix.ads.R.string.appdownloader_notification_download_complete_without_install;

    public static int appdownloader_notification_download_delete = com.galdetix.ads.R.string.appdownloader_notification_download_delete;

    public static int appdownloader_notification_download_failed = com.galdetix.ads.R.string.appdownloader_notification_download_failed;

    public static int appdownloader_notification_download_install = com.galdetix.ads.R.string.appdownloader_notification_download_install;

    public static int appdownloader_notification_download_open = com.galdetix.ads.R.string.appdownloader_notification_download_open;

    public static int appdownloader_notification_download_pause = com.galdetix.ads.R.string.appdownloader_notification_download_pause;

    public static int appdownloader_notification_download_restart = com.galdetix.ads.R.string.appdownloader_notification_download_restart;

    public static int appdownloader_notification_download_resume = com.galdetix.ads.R.string.appdownloader_notification_download_resume;

    public static int appdownloader_notification_download_space_failed = com.galdetix.ads.R.string.appdownloader_notification_download_space_failed;

    public static int appdownloader_notification_downloading = com.galdetix.ads.R.string.appdownloader_notification_downloading;

    public static int appdownloader_notification_need_wifi_for_size = com.galdetix.ads.R.string.appdownloader_notification_need_wifi_for_size;

    public static int appdownloader_notification_paused_in_background = com.galdetix.ads.R.string.appdownloader_notification_paused_in_background;

    public static int appdownloader_notification_prepare = com.galdetix.ads.R.string.appdownloader_notification_prepare;

    public static int appdownloader_tip = com.galdetix.ads.R.string.appdownloader_tip;

    public static int appdownloader_wifi_recommended_body = com.galdetix.ads.R.string.appdownloader_wifi_recommended_body;

    public static int appdownloader_wifi_recommended_title = com.galdetix.ads.R.string.appdownloader_wifi_recommended_title;

    public static int appdownloader_wifi_required_body = com.galdetix.ads.R.string.appdownloader_wifi_required_body;

    public static int appdownloader_wifi_required_title = com.galdetix.ads.R.string.appdownloader_wifi_required_title;
  }

  public static final class style {
    public static int appdownloader_style_detail_download_progress_bar = com.galdetix.ads.R.style.appdownloader_style_detail_download_progress_bar;

    public static int appdownloader_style_notification_text = com.galdetix.ads.R.style.appdownloader_style_notification_text;

    public static int appdownloader_style_notification_title = com.galdetix.ads.R.style.appdownloader_style_notification_title;

    public static int appdownloader_style_progress_bar = com.galdetix.ads.R.style.appdownloader_style_progress_bar;
  }
}
