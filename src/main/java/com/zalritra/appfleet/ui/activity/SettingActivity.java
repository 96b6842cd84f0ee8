/*
 * Shows the stored nickname and birth date, the app version and an update row whose label follows
 * a new-version flag. onCreate fills the rows, registers a listener on the "app_sp_name"
 * preferences and then runs checkUpdateOnly, so a flag written by that check relabels the row;
 * onDestroy removes the listener. The user row opens SettingDialog and redraws from UserInfoUtils
 * after a save, and the update row runs a full checkUpdate.
 */
package com.zalritra.appfleet.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalritra.appfleet.R;
import com.zalritra.appfleet.base.BaseActivity;
import com.zalritra.appfleet.bean.UserBean;
import com.zalritra.appfleet.statistic.AnalyzeEvent;
import com.zalritra.appfleet.statistic.UmengAnalytics;
import com.zalritra.appfleet.upgrade.ThrottledClickListener;
import com.zalritra.appfleet.upgrade.UpgradeHelper;
import com.zalritra.appfleet.util.AppInfo;
import com.zalritra.appfleet.util.FortuneDataHelper;
import com.zalritra.appfleet.util.UserInfoUtils;
import com.zalritra.appfleet.widget.SettingDialog;

/** Settings page: the stored user (edited through SettingDialog) and the update check. */
public class SettingActivity extends BaseActivity {
    private TextView userText;
    /** The update row follows the new-version flag that checkUpdateOnly stores. */
    private final SharedPreferences.OnSharedPreferenceChangeListener newVersionListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Fires for a change to any key in that file and just re-reads the flag.
            showNewVersion();
        }
    };

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setClipPaddingView(findViewById(R.id.setting_title_bar));
        userText = findViewById(R.id.setting_user_text);
        ((TextView) findViewById(R.id.setting_version_text)).setText("当前版本 " + AppInfo.getVersionName());
        showUser();
        // Drawn once from the stored flag before the listener exists, so the row is right even if
        // nothing changes later.
        showNewVersion();
        // Registered before checkUpdateOnly runs, so a flag that the check writes is not missed.
        getSharedPreferences("app_sp_name", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(newVersionListener);
        UpgradeHelper.checkUpdateOnly(this);
        findViewById(R.id.setting_back).setOnClickListener(new ThrottledClickListener(new ThrottledClickListener.ThrottledClickCallback() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }));
        findViewById(R.id.setting_user_row).setOnClickListener(new ThrottledClickListener(new ThrottledClickListener.ThrottledClickCallback() {
            @Override
            public void onClick(View view) {
                new SettingDialog(SettingActivity.this, new SettingDialog.DialogInterface() {
                    @Override
                    public void confirmFortuneSuccess(UserBean userBean) {
                        UmengAnalytics.trackEvent(AnalyzeEvent.ANALYZE_EVENT_SAVEBUTTONCLICKONSETUPPAGE.getUmengEventId());
                        // Redraws from UserInfoUtils, not from the userBean passed in.
                        showUser();
                    }

                    @Override
                    public void confirmFortuneError() {
                    }
                }).show();
            }
        }));
        findViewById(R.id.setting_update_row).setOnClickListener(new ThrottledClickListener(new ThrottledClickListener.ThrottledClickCallback() {
            @Override
            public void onClick(View view) {
                // Passes true on the user's tap, whereas MainActivity runs the same check with
                // false after consent.
                UpgradeHelper.checkUpdate(SettingActivity.this, true);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so that the listener stops calling findViewById on this
        // activity.
        getSharedPreferences("app_sp_name", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(newVersionListener);
        super.onDestroy();
    }

    private void showNewVersion() {
        ((TextView) findViewById(R.id.setting_update_row)).setText(
                Boolean.TRUE.equals(FortuneDataHelper.hasNewVersion()) ? "检查更新（发现新版本）" : "检查更新");
    }

    private void showUser() {
        String nick = UserInfoUtils.getNickName();
        // An empty nickname shows "未设置" whatever the birth date is; otherwise the row shows the
        // nickname, two spaces and the birth date.
        userText.setText(TextUtils.isEmpty(nick) ? "未设置" : nick + "  " + UserInfoUtils.getBirth());
    }
}
