/*
 * Tests SettingActivity. Opened from the fortune tab's ll_setting view, it shows the saved user's
 * name and birthday, and its user row opens SettingDialog. Its update row asks the upgrade server
 * and either ends in a latest-version toast or, when the server holds a newer release, changes the
 * row's text. freshStart runs before each test, and a published version 111 is replaced by 110 in
 * finally.
 */
package com.zalritra.appfleet.ui.activity;

import static com.zalritra.appfleet.AppStart.click;
import static com.zalritra.appfleet.AppStart.fragment;
import static com.zalritra.appfleet.AppStart.launchConsented;
import static com.zalritra.appfleet.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.standin.server.UpgradeHandler;
import com.zalritra.appfleet.AppStart;
import com.zalritra.appfleet.R;
import com.zalritra.appfleet.bean.UserBean;
import com.zalritra.appfleet.ui.MainActivity;
import com.zalritra.appfleet.ui.fragment.FortuneFragment;
import com.zalritra.appfleet.util.UserInfoUtils;
import com.zalritra.appfleet.widget.SettingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Before
    public void setUp() throws Exception {
        AppStart.freshStart();
    }

    @Test
    public void showsTheUserOpensItsEditorAndChecksForUpdates() throws Exception {
        UserInfoUtils.saveUser(new UserBean("u9", "小明", "1990-04-05", 1, "aries"));
        MainActivity main = launchConsented();
        click(fragment(main, FortuneFragment.class).getView().findViewById(R.id.ll_setting));
        // The settings screen is built from the intent that the click started, so it gets the same
        // extras a real launch would.
        Intent started = shadowOf(main).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        // The name and birthday are joined by two spaces.
        assertEquals("小明  1990-04-05", ((TextView) settings.findViewById(R.id.setting_user_text)).getText().toString());

        click(settings.findViewById(R.id.setting_user_row));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SettingDialog);
        // With 110 published, the update check is expected to find nothing newer, so it ends in
        // the upgrade SDK's latest-version toast.
        UpgradeHandler.release(110, "1.1.0", 1, "log", new byte[]{1}, null, null);
        click(settings.findViewById(R.id.setting_update_row));
        // the upgrade SDK's own toast view (Umeng shows a plain text toast too)
        waitFor(() -> shadowOf(settings.getApplication()).getShownToasts().stream().anyMatch(t -> t.getView() != null
                && "已是最新版本".equals(((TextView) t.getView().findViewById(com.jaltetor.upgradeui.R.id.update2345_toast_tv)).getText().toString())));
    }

    @Test
    public void theUpdateRowTellsOfANewerVersionOnTheServer() throws Exception {
        UpgradeHandler.release(111, "1.1.1", 1, "log", new byte[]{1}, null, null);
        try {
            // Built directly, without the main screen. The row text changes only after the version
            // check answers, so waitFor keeps idling the main looper until it does.
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            TextView row = settings.findViewById(R.id.setting_update_row);
            waitFor(() -> "检查更新（发现新版本）".equals(row.getText().toString()));
        } finally {
            UpgradeHandler.release(110, "1.1.0", 1, "log", new byte[]{1}, null, null);
        }
    }
}
