/*
 * Exercises the SettingDialog that asks for a nickname, gender and birthday, and the
 * AlertTimePicker it opens for the birthday. After a fresh start the dialog appears by itself, and
 * openDialog finds it. The tests then click views and turn picker wheels with turnTo, and check a
 * successful save through UserInfoUtils and the fortune page title. The last two tests build an
 * AlertTimePicker on a bare Activity, whose listener writes each picked result into the static
 * picked array.
 */
package com.zalritra.appfleet.widget;

import static com.zalritra.appfleet.AppStart.click;
import static com.zalritra.appfleet.AppStart.fragment;
import static com.zalritra.appfleet.AppStart.launchConsented;
import static com.zalritra.appfleet.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.SpannedString;
import android.widget.EditText;
import android.widget.TextView;

import com.zalritra.appfleet.AppStart;
import com.zalritra.appfleet.R;
import com.zalritra.appfleet.bean.AlertTimePicker;
import com.zalritra.appfleet.bean.TinyPickerDValue;
import com.zalritra.appfleet.ui.MainActivity;
import com.zalritra.appfleet.ui.fragment.FortuneFragment;
import com.zalritra.appfleet.util.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingDialogTest {
    @Before
    public void setUp() throws Exception {
        AppStart.freshStart();
    }

    /**
     * Waits until the latest dialog shown is a SettingDialog and returns it.
     */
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
        // Confirming with an empty nickname shows a toast and leaves the dialog open.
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
        // The second tab of the calendar switch selects lunar dates, so the wheels then offer
        // lunar months such as 闰二月.
        SwitchSelectorView calendars = picker.findViewById(R.id.popup_tab_selector);
        click(calendars.getChildAt(1));
        turnTo(picker, R.id.popup_content_wheel_year, "2023年");
        turnTo(picker, R.id.popup_content_wheel_month, "闰二月");
        turnTo(picker, R.id.popup_content_wheel_day, "初一");
        click(picker.findViewById(R.id.popup_button_confirm));
        assertFalse(picker.isShowing());
        // The chosen lunar date is shown in lunar form, with the leap marker included.
        assertEquals("2023年闰二月初一", ((TextView) dialog.findViewById(R.id.tv_birth_result)).getText().toString());

        click(dialog.findViewById(R.id.tv_confirm));
        // Saving finishes asynchronously, so the test waits for the dialog to close before reading
        // what was stored.
        waitFor(() -> !dialog.isShowing());
        assertEquals("信息保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", UserInfoUtils.getNickName());
        // A lunar birthday is stored as its solar date, 2023-03-22, and the sign follows from that
        // date, since aries starts on 03-21.
        assertEquals("2023-03-22", UserInfoUtils.getBirth());
        assertEquals("aries", UserInfoUtils.getConstellation());
        // The birth type read back is 1 after a lunar pick, and a user id has been set.
        assertEquals(Integer.valueOf(1), UserInfoUtils.Store.getBirthType());
        assertFalse(UserInfoUtils.getUserId().isEmpty());
        // The fortune page title picks up the new nickname.
        TextView title = fragment(activity, FortuneFragment.class).getView().findViewById(R.id.title_text);
        assertEquals("小明运势", title.getText().toString());
    }

    @Test
    public void aLeapDayFollowsTheYearWheelToTheMonthsLastDay() throws Exception {
        SettingDialog dialog = openDialog(launchConsented());
        click(dialog.findViewById(R.id.ll_birth));
        Dialog picker = ShadowDialog.getLatestDialog();
        turnTo(picker, R.id.popup_content_wheel_year, "2024年");
        turnTo(picker, R.id.popup_content_wheel_month, "02月");
        turnTo(picker, R.id.popup_content_wheel_day, "29日");
        // Picking 2024-02-29 and then turning the year to 2023 clamps the day to February's last
        // day, 28, and the result shows in yyyy-MM-dd form.
        turnTo(picker, R.id.popup_content_wheel_year, "2023年");
        click(picker.findViewById(R.id.popup_button_confirm));
        assertEquals("2023-02-28", ((TextView) dialog.findViewById(R.id.tv_birth_result)).getText().toString());
    }

    @Test
    public void aNicknameIsReplacedAtTheLimitAndOneBeyondItIsNotCopied() throws Exception {
        EditText nick = openDialog(launchConsented()).findViewById(R.id.et_nick);
        // Replacing one character of a six-character nickname is allowed, so the limit does not
        // block edits at full length.
        nick.setText("一二三四五六");
        nick.getText().replace(0, 1, "七");
        assertEquals("七二三四五六", nick.getText().toString());
        // The second filter on the field is the length limit; it is fed a destination that is
        // already seven characters long.
        InputFilter limit = nick.getFilters()[1];
        SpannedString over = new SpannedString("一二三四五六七");
        // Both calls have to return a non-null empty sequence, because a null result would make
        // toString throw.
        assertEquals("", limit.filter("a", 0, 1, over, 7, 7).toString());
        assertEquals("", limit.filter("", 0, 0, over, 6, 7).toString());
    }

    @Test
    public void genderTabsSetAgainAreTheOnesHighlighted() throws Exception {
        SwitchSelectorView genders = openDialog(launchConsented()).findViewById(R.id.switch_view);
        // Tabs set again after the dialog built its own still have to highlight when clicked: the
        // clicked first tab's text turns white.
        genders.setSwitchArray(Arrays.asList("男", "女"));
        click(genders.getChildAt(0));
        assertEquals(Color.WHITE, ((TextView) genders.getChildAt(0)).getCurrentTextColor());
    }

    /**
     * Static so that the listener created in the static picker() can store into it; it holds the
     * last result picked and is not cleared between tests.
     */
    private static AlertTimePicker.TimePickerResult[] picked = {null};

    private static AlertTimePicker picker() {
        // A bare Activity is enough to host the picker, and only onTimePick records anything.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertTimePicker picker = new AlertTimePicker(activity, AlertTimePicker.TimePickerTypeEnum.YEAR_MONTH_DAY);
        picker.setOnTimePickEventListener(new AlertTimePicker.OnTimePickerEventListener() {
            public void onTimePick(AlertTimePicker timePicker, AlertTimePicker.TimePickerResult result) {
                picked[0] = result;
            }

            public void onDismiss(AlertTimePicker timePicker) {
            }

            public void onCancel(AlertTimePicker timePicker) {
            }
        });
        return picker;
    }

    @Test
    public void aPickerSetBackToSolarKeepsTheSolarDate() {
        AlertTimePicker picker = picker();
        // Switching 2023-02-22 to lunar and back has to give the same solar values, not a date
        // shifted by the round trip.
        picker.setCurrentTime(2023, 2, 22);
        picker.setMode(AlertTimePicker.CalendarTypeEnum.LUNAR);
        picker.setMode(AlertTimePicker.CalendarTypeEnum.SOLAR);
        picker.show();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.popup_button_confirm));
        assertEquals(Arrays.asList(2023, 2, 22), Arrays.asList(picked[0].getYear(), picked[0].getMonth(), picked[0].getDate()));
    }

    @Test
    public void theEveryYearTagShowsTheFlag() {
        // With the every-year option enabled and set, the tag starts selected, and clicking the
        // every-year view toggles it off.
        AlertTimePicker picker = picker().setEveryYearEnable(true).setEveryYearState(true);
        picker.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.findViewById(R.id.popup_every_year_tag).isSelected());
        click(shown.findViewById(R.id.popup_every_year));
        assertFalse(shown.findViewById(R.id.popup_every_year_tag).isSelected());
    }
}
