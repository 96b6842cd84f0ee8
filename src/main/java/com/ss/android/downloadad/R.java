package com.ss.android.downloadad;

public final class R {
  public static final class color {
    public static int appdownloader_detail_download_blue = com.ss.tk.oas.R.color.appdownloader_detail_download_blue;

    public static int appdownloader_detail_download_blue_pressed = com.ss.tk.oas.R.color.appdownloader_detail_download_blue_pressed;

    public static int appdownloader_detail_download_divider = com.ss.tk.oas.R.color.appdownloader_detail_download_divider;

    public static int appdownloader_detail_download_gray = com.ss.tk.oas.R.color.appdownloader_detail_download_gray;

    public static int appdownloader_detail_download_white = com.ss.tk.oas.R.color.appdownloader_detail_download_white;

    public static int appdownloader_detail_download_white_pressed = com.ss.tk.oas.R.color.appdownloader_detail_download_white_pressed;

    public static int appdownloader_notification_material_background_color = com.ss.tk.oas.R.color.appdownloader_notification_material_background_color;

    public static int appdownloader_notification_title_color = com.ss.tk.oas.R.color.appdownloader_notification_title_color;

    public static int appdownloader_s1 = com.ss.tk.oas.R.color.appdownloader_s1;

    public static int appdownloader_s13 = com.ss.tk.oas.R.color.appdownloader_s13;

    public static int appdownloader_s18 = com.ss.tk.oas.R.color.appdownloader_s18;

    public static int appdownloader_s4 = com.ss.tk.oas.R.color.appdownloader_s4;

    public static int appdownloader_s8 = com.ss.tk.oas.R.color.appdownloader_s8;
  }

  public static final class drawable {
    public static int appdownloader_action_bg = com.ss.tk.oas.R.drawable.appdownloader_action_bg;

    public static int appdownloader_ad_detail_download_progress = com.ss.tk.oas.R.drawable.appdownloader_ad_detail_download_progress;

    public static int appdownloader_detail_download_progress_bar_horizontal = com.ss.tk.oas.R.drawable.appdownloader_detail_download_progress_bar_horizontal;

    public static int appdownloader_detail_download_success_bg = com.ss.tk.oas.R.drawable.appdownloader_detail_download_success_bg;

    public static int appdownloader_download_progress_bar_horizontal = com.ss.tk.oas.R.drawable.appdownloader_download_progress_bar_horizontal;

    public static int appdownloader_download_progress_bar_horizontal_night = com.ss.tk.oas.R.drawable.appdownloader_download_progress_bar_horizontal_night;
  }

  public static final class id {
    public static int appdownloader_action = com.ss.tk.oas.R.id.appdownloader_action;

    public static int appdownloader_desc = com.ss.tk.oas.R.id.appdownloader_desc;

    public static int appdownloader_download_progress = com.ss.tk.oas.R.id.appdownloader_download_progress;

    public static int appdownloader_download_size = com.ss.tk.oas.R.id.appdownloader_download_size;

    public static int appdownloader_download_status = com.ss.tk.oas.R.id.appdownloader_download_status;

    public static int appdownloader_download_success = com.ss.tk.oas.R.id.appdownloader_download_success;

    public static int appdownloader_download_success_size = com.ss.tk.oas.R.id.appdownloader_download_success_size;

    public static int appdownloader_download_success_status = com.ss.tk.oas.R.id.appdownloader_download_success_status;

    public static int appdownloader_download_text = com.ss.tk.oas.R.id.appdownloader_download_text;

    public static int appdownloader_icon = com.ss.tk.oas.R.id.appdownloader_icon;

    public static int appdownloader_root = com.ss.tk.oas.R.id.appdownloader_root;
  }

  public static final class layout {
    public static int appdownloader_notification_layout = com.ss.tk.oas.R.layout.appdownloader_notification_layout;
  }

  public static final class string {
    public static int appdownloader_button_cancel_download = com.ss.tk.oas.R.string.appdownloader_button_cancel_download;

    public static int appdownloader_button_queue_for_wifi = com.ss.tk.oas.R.string.appdownloader_button_queue_for_wifi;

    public static int appdownloader_button_start_now = com.ss.tk.oas.R.string.appdownloader_button_start_now;

    public static int appdownloader_download_percent = com.ss.tk.oas.R.string.appdownloader_download_percent;

    public static int appdownloader_download_remaining = com.ss.tk.oas.R.string.appdownloader_download_remaining;

    public static int appdownloader_download_unknown_title = com.ss.tk.oas.R.string.appdownloader_download_unknown_title;

    public static int appdownloader_duration_hours = com.ss.tk.oas.R.string.appdownloader_duration_hours;

    public static int appdownloader_duration_minutes = com.ss.tk.oas.R.string.appdownloader_duration_minutes;

    public static int appdownloader_duration_seconds = com.ss.tk.oas.R.string.appdownloader_duration_seconds;

    public static int appdownloader_label_cancel = com.ss.tk.oas.R.string.appdownloader_label_cancel;

    public static int appdownloader_label_ok = com.ss.tk.oas.R.string.appdownloader_label_ok;

    public static int appdownloader_notification_download = com.ss.tk.oas.R.string.appdownloader_notification_download;

    public static int appdownloader_notification_download_complete_open = com.ss.tk.oas.R.string.appdownloader_notification_download_complete_open;

    public static int appdownloader_notification_download_complete_with_install = com.ss.tk.oas.R.string.appdownloader_notification_download_complete_with_install;

    public static int appdownloader_notification_download_complete_without_install = com.ss.tk.oas.R.string.appdownloader_notification_download_complete_without_install;

    public static int appdownloader_notification_download_delete = com.ss.tk.oas.R.string.appdownloader_notification_download_delete;

    public static int appdownloader_notification_download_failed = com.ss.tk.oas.R.string.appdownloader_notification_download_failed;

    public static int appdownloader_notification_download_install = com.ss.tk.oas.R.string.appdownloader_notification_download_install;

    public static int appdownloader_notification_download_open = com.ss.tk.oas.R.string.appdownloader_notification_download_open;

    public static int appdownloader_notification_download_pause = com.ss.tk.oas.R.string.appdownloader_notification_download_pause;

    public static int appdownloader_notification_download_restart = com.ss.tk.oas.R.string.appdownloader_notification_download_restart;

    public static int appdownloader_notification_download_resume = com.ss.tk.oas.R.string.appdownloader_notification_download_resume;

    public static int appdownloader_notification_download_space_failed = com.ss.tk.oas.R.string.appdownloader_notification_download_space_failed;

    public static int appdownloader_notification_downloading = com.ss.tk.oas.R.string.appdownloader_notification_downloading;

    public static int appdownloader_notification_need_wifi_for_size = com.ss.tk.oas.R.string.appdownloader_notification_need_wifi_for_size;

    public static int appdownloader_notification_paused_in_background = com.ss.tk.oas.R.string.appdownloader_notification_paused_in_background;

    public static int appdownloader_notification_prepare = com.ss.tk.oas.R.string.appdownloader_notification_prepare;

    public static int appdownloader_tip = com.ss.tk.oas.R.string.appdownloader_tip;

    public static int appdownloader_wifi_recommended_body = com.ss.tk.oas.R.string.appdownloader_wifi_recommended_body;

    public static int appdownloader_wifi_recommended_title = com.ss.tk.oas.R.string.appdownloader_wifi_recommended_title;

    public static int appdownloader_wifi_required_body = com.ss.tk.oas.R.string.appdownloader_wifi_required_body;

    public static int appdownloader_wifi_required_title = com.ss.tk.oas.R.string.appdownloader_wifi_required_title;
  }

  public static final class style {
    public static int appdownloader_style_detail_download_progress_bar = com.ss.tk.oas.R.style.appdownloader_style_detail_download_progress_bar;

    public static int appdownloader_style_notification_text = com.ss.tk.oas.R.style.appdownloader_style_notification_text;

    public static int appdownloader_style_notification_title = com.ss.tk.oas.R.style.appdownloader_style_notification_title;

    public static int appdownloader_style_progress_bar = com.ss.tk.oas.R.style.appdownloader_style_progress_bar;
  }
}
