package com.zalritra.appfleet.widget;

import static com.zalritra.appfleet.AppStart.click;
import static com.zalritra.appfleet.AppStart.fragment;
import static com.zalritra.appfleet.AppStart.launchConsented;
import static com.zalritra.appfleet.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.zalritra.appfleet.AppStart;
import com.zalritra.appfleet.R;
import com.zalritra.appfleet.bean.TinyPickerDValue;
import com.zalritra.appfleet.ui.MainActivity;
import com.zalritra.appfleet.ui.fragment.FortuneFragment;
import com.zalritra.appfleet.util.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingDialogTest {
    @Before
    public void setUp() throws Exception {
        AppStart.freshStart();
    }

    private static SettingDialog openDialog(MainActivity activity) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SettingDialog);
        return (SettingDialog) ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    private static void turnTo(Dialog picker, int wheel, String title) {
        TinyNumberPicker<TinyPickerDValue> picked = picker.findViewById(wheel);
        for (int i = 0; i < 250 && !title.equals(picked.getCurrentValue().getTitle()); i++) {
            picked.scrollBySteps(-1);
        }
        assertEquals(title, picked.getCurrentValue().getTitle());
    }

    @Test
    public void anEmptyNicknameIsRefused() throws Exception {
        SettingDialog dialog = openDialog(launchConsented());
        click(dialog.findViewById(R.id.tv_confirm));
        assertEquals("请填写昵称信息", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void savesALunarLeapMonthBirthdayAsItsSolarDateAndSign() throws Exception {
        MainActivity activity = launchConsented();
        SettingDialog dialog = openDialog(activity);
        ((EditText) dialog.findViewById(R.id.et_nick)).setText("小明");
        click(dialog.findViewById(R.id.ll_birth));
        Dialog picker = ShadowDialog.getLatestDialog();
        SwitchSelectorView calendars = picker.findViewById(R.id.popup_tab_selector);
        click(calendars.getChildAt(1));
        turnTo(picker, R.id.popup_content_wheel_year, "2023年");
        turnTo(picker, R.id.popup_content_wheel_month, "闰二月");
        turnTo(picker, R.id.popup_content_wheel_day, "初一");
        click(picker.findViewById(R.id.popup_button_confirm));
        assertFalse(picker.isShowing());
        assertEquals("2023年闰二月初一", ((TextView) dialog.findViewById(R.id.tv_birth_result)).getText().toString());

        click(dialog.findViewById(R.id.tv_confirm));
        waitFor(() -> !dialog.isShowing());
        assertEquals("信息保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", UserInfoUtils.getNickName());
        assertEquals("2023-03-22", UserInfoUtils.getBirth());
        assertEquals("aries", UserInfoUtils.getConstellation());
        assertEquals(Integer.valueOf(1), UserInfoUtils.Store.getBirthType());
        assertFalse(UserInfoUtils.getUserId().isEmpty());
        TextView title = fragment(activity, FortuneFragment.class).getView().findViewById(R.id.title_text);
        assertEquals("小明运势", title.getText().toString());
    }
}
