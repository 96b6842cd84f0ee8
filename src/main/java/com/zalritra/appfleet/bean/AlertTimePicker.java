/*
 * Shows a bottom-anchored dialog with a solar/lunar tab switch and three linked wheels for year,
 * month and day, and reports the confirmed date to a listener. In YEAR_MONTH mode the day wheel is
 * hidden. The constructor inflates the views and fills the lists from today's date. The dialog's
 * onCreate, which Android runs on the first show(), then copies the builder settings and the three
 * value lists into the widgets, so those setters only take effect if called before the first
 * show(). The fields mSelectYear, mSelectMonth, mSelectDay and mLeapMonth hold the selection in
 * the calendar named by mLunarMode; every wheel change or tab switch rewrites them and rebuilds
 * the month and day lists. On confirm, a lunar selection is converted to solar before it is put
 * into the TimePickerResult.
 */
package com.zalritra.appfleet.bean;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritra.appfleet.R;
import com.zalritra.appfleet.util.ConstellationUtils;
import com.zalritra.appfleet.upgrade.ThrottledClickListener;
import com.zalritra.appfleet.widget.SwitchSelectorView;
import com.zalritra.appfleet.widget.TinyNumberPicker;
import com.light2345.commonlib.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AlertTimePicker implements ThrottledClickListener.ThrottledClickCallback, SwitchSelectorView.OnSelectedListener, TinyNumberPicker.OnValueChangeListener<TinyPickerDValue> {

    /**
     * Chooses which calendar the wheels show and how the selection fields are read: in SOLAR the
     * month is a 0-based Calendar month, and in LUNAR it is 1 to 12 plus a leap flag.
     */
    public enum CalendarTypeEnum {
        LUNAR, SOLAR
    }

    /**
     * YEAR_MONTH hides the day wheel, and on a lunar confirm it forces the day to 1.
     */
    public enum TimePickerTypeEnum {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    /**
     * onDismiss is wired to the dialog's own dismiss listener, so it also fires after a confirm or
     * a cancel.
     */
    public interface OnTimePickerEventListener {

        void onTimePick(AlertTimePicker timePicker, TimePickerResult timePickerResult);

        void onDismiss(AlertTimePicker timePicker);

        void onCancel(AlertTimePicker timePicker);
    }

    /**
     * Inner, non-static class built only in onClick. Its year, month and date are always solar,
     * with month 0-based as in Calendar.MONTH, even when type is LUNAR. Type records the mode the
     * user picked in.
     */
    public class TimePickerResult {

        int year;
        int month;
        int date;
        CalendarTypeEnum type;
        boolean everyYear;

        public int getYear() { return year; }
        public void setYear(int year) {this.year = year;}
        public int getMonth() {return month;}
        public void setMonth(int month) {this.month = month;}
        public int getDate() {return date;}
        public void setDate(int date) {this.date = date;}
        public CalendarTypeEnum getType() {return type;}
        public void setType(CalendarTypeEnum type) {this.type = type;}
        public boolean isEveryYear() {return everyYear;}
        public void setEveryYear(boolean everyYear) {this.everyYear = everyYear;}
    }

    /**
     * Selectors for formatNumberWithLocal and formatNumberWithLunar; any other value falls back to
     * a plain two-digit number.
     */
    private static final int TYPE_FORMAT_YEAR = 0;
    private static final int TYPE_FORMAT_MONTH = 1;
    private static final int TYPE_FORMAT_DAY = 2;

    private Dialog mDialog;
    private View mDialogContentView;
    private TextView mTitleView;
    private TextView mLunarInfoView;
    private SwitchSelectorView mTabSelectorView;

    private TextView mConfirmView;
    private TextView mCancelView;
    private View mEveryYearView;
    private ImageView mEveryYearTagView;
    private TextView mEveryYearTextView;

    private TinyNumberPicker<TinyPickerDValue> mWheelViewYear;
    private TinyNumberPicker<TinyPickerDValue> mWheelViewMonth;
    private TinyNumberPicker<TinyPickerDValue> mWheelViewDay;

    private List<String> mTabArray = new ArrayList<>();
    private CharSequence mTitleText;
    private CharSequence mConfirmButtonText;
    private CharSequence mCancelButtonText;
    private CharSequence mEveryYearText;

    /**
     * The constructor fills the lists while this is SOLAR, so the initial selection is always
     * solar unless setMode is called before show().
     */
    private CalendarTypeEnum mLunarMode = CalendarTypeEnum.SOLAR;

    /**
     * Also decides whether the back key closes the dialog; see onKeyDown.
     */
    private boolean mCanceledOutside;
    private boolean mEveryYearEnable;
    private boolean mEveryYear = false;

    /**
     * Today's date at construction (month 0-based), used as the initial selection and by
     * formatDayString to mark today.
     */
    private int mCurYear;
    private int mCurMonth;
    private int mCurDay;
    /**
     * Current selection; the month is 0 to 11 in solar mode and 1 to 12 in lunar mode, where
     * mLeapMonth tells the leap copy of a month from the regular one.
     */
    private int mSelectYear;
    private int mSelectMonth;
    private int mSelectDay;
    private int mDisplayWidth;
    private boolean mLeapMonth;

    /**
     * Backing lists for the three wheels; a wheel's index is a position in its list, which is why
     * each max value is size() - 1.
     */
    private List<TinyPickerDValue> mYearDataMap = new ArrayList<>();
    private List<TinyPickerDValue> mMonthDataMap = new ArrayList<>();
    private List<TinyPickerDValue> mDayDataMap = new ArrayList<>();

    private TimePickerTypeEnum mTimePickerType;
    private OnTimePickerEventListener mTimePickerEventListener;

    /**
     * The anonymous Dialog is created first but only reads the fields in its onCreate, so the view
     * lookups and list filling below are done before it can ever run.
     */
    public AlertTimePicker(Context context, TimePickerTypeEnum timePickerTypeEnum) {
        mTimePickerType = timePickerTypeEnum;
        //------------
        //创建一个自定义样式的dialog  r.style.PopupDialogAlertPick
        //-------------
        mDialog = new Dialog(context, R.style.PopupDialogAlertPick) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(mDialogContentView);
                if (getWindow() != null) {
                    getWindow().setGravity(Gravity.BOTTOM);
                }

                // Sizes the window to the screen width measured in the constructor.
                WindowManager.LayoutParams windowParams = getWindow().getAttributes();
                windowParams.width = mDisplayWidth;
                getWindow().setAttributes(windowParams);

                if (!TextUtils.isEmpty(mConfirmButtonText)) {
                    mConfirmView.setText(mConfirmButtonText);
                }

                if (!TextUtils.isEmpty(mCancelButtonText)) {
                    mCancelView.setText(mCancelButtonText);
                }

                if (!TextUtils.isEmpty(mEveryYearText)) {
                    mEveryYearTextView.setText(mEveryYearText);
                }

                // The row stays GONE unless setEveryYearEnable(true) was called before the first
                // show.
                mEveryYearView.setVisibility(mEveryYearEnable ? View.VISIBLE : View.GONE);

                // All three clickable views route to onClick below, which dispatches on the view
                // id.
                mConfirmView.setOnClickListener(new ThrottledClickListener(AlertTimePicker.this));
                mCancelView.setOnClickListener(new ThrottledClickListener(AlertTimePicker.this));
                mEveryYearView.setOnClickListener(new ThrottledClickListener(AlertTimePicker.this));
                setCanceledOnTouchOutside(mCanceledOutside);
                setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mTimePickerEventListener != null) {
                            mTimePickerEventListener.onDismiss(AlertTimePicker.this);
                        }
                    }
                });

                // Tab positions follow mTabArray: 0 is solar and 1 is lunar, matching the index
                // used in onTabSelected.
                mTabSelectorView.setSwitchArray(mTabArray);
                mTabSelectorView.setOnTabSelectedListener(AlertTimePicker.this);
                mTabSelectorView.setCurrentPosition(mLunarMode == CalendarTypeEnum.LUNAR ? 1 : 0);

                // The wheels work by index over the displayed lists, so each range is 0 to size()
                // - 1, e.g. 0 to 199 for the default 1900 to 2099 years.
                mWheelViewYear.setMaxValue(mYearDataMap.size() - 1);
                mWheelViewYear.setMinValue(0);
                mWheelViewYear.setDisplayedValues(mYearDataMap);

                mWheelViewMonth.setMaxValue(mMonthDataMap.size() - 1);
                mWheelViewMonth.setMinValue(0);
                mWheelViewMonth.setDisplayedValues(mMonthDataMap);

                mWheelViewDay.setMaxValue(mDayDataMap.size() - 1);
                mWheelViewDay.setMinValue(0);
                mWheelViewDay.setDisplayedValues(mDayDataMap);

                // Runs after the lists are handed to the wheels, because it positions each wheel
                // by matching a label string against those lists.
                setWheelValue();
                refreshLunarTextView();
            }

            @Override
            public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
                // Returning true swallows the back key, so when outside-cancel is off the dialog
                // can only close through its buttons or dimiss().
                if (keyCode == KeyEvent.KEYCODE_BACK && !mCanceledOutside) {
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        };

        // Calendar.MONTH is 0-based, so mCurMonth matches the solar convention of mSelectMonth.
        Calendar calendar = Calendar.getInstance();
        mCurYear = calendar.get(Calendar.YEAR);
        mCurMonth = calendar.get(Calendar.MONTH);
        mCurDay = calendar.get(Calendar.DAY_OF_MONTH);

        mDialogContentView = LayoutInflater.from(context).inflate(R.layout.dialog_alert_time_picker, null);
        mLunarInfoView = mDialogContentView.findViewById(R.id.popup_lunar_info_text);
        mTabSelectorView = mDialogContentView.findViewById(R.id.popup_tab_selector);

        mConfirmView = mDialogContentView.findViewById(R.id.popup_button_confirm);
        mCancelView = mDialogContentView.findViewById(R.id.popup_button_cancel);
        mEveryYearView = mDialogContentView.findViewById(R.id.popup_every_year);
        mEveryYearTagView = mDialogContentView.findViewById(R.id.popup_every_year_tag);
        mEveryYearTextView = mDialogContentView.findViewById(R.id.popup_every_year_text);

        mWheelViewYear = mDialogContentView.findViewById(R.id.popup_content_wheel_year);
        mWheelViewMonth = mDialogContentView.findViewById(R.id.popup_content_wheel_month);
        mWheelViewDay = mDialogContentView.findViewById(R.id.popup_content_wheel_day);

        // Only hides the wheel; its list is still built and mSelectDay still tracked.
        if(timePickerTypeEnum == TimePickerTypeEnum.YEAR_MONTH){
            mWheelViewDay.setVisibility(View.GONE);
        }else {
            mWheelViewDay.setVisibility(View.VISIBLE);
        }

        mWheelViewYear.setOnValueChangedListener(this);
        mWheelViewMonth.setOnValueChangedListener(this);
        mWheelViewDay.setOnValueChangedListener(this);

        // Index 0 solar, index 1 lunar; onTabSelected and changeMode depend on this order.
        mTabArray.add(context.getString(R.string.calendar_solar));
        mTabArray.add(context.getString(R.string.calendar_lunar));

        mCanceledOutside = true;
        mDisplayWidth = ScreenUtils.getScreenWidth();

        // Builds 200 year entries; setCurrentTime then builds the month and day lists from today
        // in solar mode.
        setYearRange(1900, 2099);
        setCurrentTime(mCurYear, mCurMonth, mCurDay);
    }

    private void refreshLunarTextView() {
    }

    /**
     * Index 1 is the lunar tab and any other index selects solar.
     */
    @Override
    public void onTabSelected(int index) {
        if (index == 1) {// 农历
            changeMode(CalendarTypeEnum.LUNAR);
        } else { //公历
            changeMode(CalendarTypeEnum.SOLAR);
        }
    }

    /**
     *  Set the list can loop to scroll.
     *  设置是否开启循环滚动
     * @param canLoop
     */
    public void setYearLoopAble(boolean canLoop) {
        if (mWheelViewYear != null) {
            mWheelViewYear.setWrapSelectorWheel(canLoop);
        }
    }

    public void setMonthLoopAble(boolean canLoop) {
        if (mWheelViewMonth != null) {
            mWheelViewMonth.setWrapSelectorWheel(canLoop);
        }
    }

    public void setDayLoopAble(boolean canLoop) {
        if (mWheelViewDay != null) {
            mWheelViewDay.setWrapSelectorWheel(canLoop);
        }
    }

    /**
     * Empty or null input is ignored, so an earlier non-empty value is kept; the same holds for
     * the other text setters below.
     */
    public AlertTimePicker setTitleText(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            mTitleText = title;
        }
        return this;
    }

    public AlertTimePicker setConfirmButtonText(CharSequence confirmButtonText) {
        if (!TextUtils.isEmpty(confirmButtonText)) {
            mConfirmButtonText = confirmButtonText;
        }
        return this;
    }

    public AlertTimePicker setCancelButtonText(CharSequence cancelButtonText) {
        if (!TextUtils.isEmpty(cancelButtonText)) {
            mCancelButtonText = cancelButtonText;
        }
        return this;
    }

    /**
     * Read in onCreate for touch-outside and in onKeyDown for the back key.
     */
    public AlertTimePicker setCanceledOutside(boolean canceledOutside) {
        mCanceledOutside = canceledOutside;
        return this;
    }

    public AlertTimePicker setEveryYearEnable(boolean everyYearEnable) {
        mEveryYearEnable = everyYearEnable;
        return this;
    }

    /**
     * Unlike the other setters, this updates the tag view at once, and onClick later toggles from
     * this value.
     */
    public AlertTimePicker setEveryYearState(boolean selected) {
        mEveryYear = selected;
        mEveryYearTagView.setSelected(mEveryYear);
        return this;
    }

    public AlertTimePicker setEveryYearText(CharSequence everyYearText) {
        if (!TextUtils.isEmpty(everyYearText)) {
            mEveryYearText = everyYearText;
        }
        return this;
    }

    /**
     * Returns without change when startYear > endYear. It only refills the list; the year wheel
     * reads it in onCreate, so calling it after the first show does not update the wheel.
     */
    public void setYearRange(int startYear, int endYear) {
        if (startYear > endYear) {
            return;
        }
        if (mYearDataMap == null) {
            mYearDataMap = new ArrayList<>();
        }
        mYearDataMap.clear();
        for (int year = startYear; year <= endYear; ++year) {
            // The entry value is the plain year and the label is four digits plus 年, e.g. 1900
            // becomes "1900年".
            mYearDataMap.add(new TinyPickerDValue(formatNumberWithLocal(year, TYPE_FORMAT_YEAR), year));
        }
    }

    /**
     * 转换月份  1-12
     */
    private void setMonthRange() {
        if (mMonthDataMap == null) {
            mMonthDataMap = new ArrayList<>();
        }
        mMonthDataMap.clear();
        // In lunar mode the leap copy of a month is inserted right after the regular one with the
        // same value and type TYPE_LEAPM, so a leap year gives 13 entries; e.g. a leap 4th month
        // puts the leap entry at index 4.
        if (mLunarMode == CalendarTypeEnum.LUNAR) {
            int leapMonth = ConstellationUtils.getLeapMonth(mSelectYear);
            for (int month = 1; month <= 12; ++month) {
                mMonthDataMap.add(new TinyPickerDValue(formatNumberWithLunar(month, TYPE_FORMAT_MONTH, false), month));
                if (leapMonth == month) {
                    mMonthDataMap.add(new TinyPickerDValue(formatNumberWithLunar(month, TYPE_FORMAT_MONTH, true), month, TinyPickerDValue.TYPE_LEAPM));
                }
            }
        } else {
            for (int month = 1; month <= 12; ++month) {
                // Labels run 01月 to 12月, but values are month - 1 so they match the 0-based solar
                // mSelectMonth.
                mMonthDataMap.add(new TinyPickerDValue(formatNumberWithLocal(month, TYPE_FORMAT_MONTH), month - 1));
            }
        }
    }

    private void setDayRange() {
        if (mDayDataMap == null) {
            mDayDataMap = new ArrayList<>();
        }
        mDayDataMap.clear();
        //区分算法
        if (mLunarMode == CalendarTypeEnum.LUNAR) {
            // A leap month takes its length from getLeapMonthDays for the year; otherwise the
            // regular lunar month length for mSelectMonth is used.
            int lunarMax = mLeapMonth ? ConstellationUtils.getLeapMonthDays(mSelectYear) : ConstellationUtils.getLunarMonthDays(mSelectYear, mSelectMonth);
            for (int day = 1; day <= lunarMax; ++day) {
                mDayDataMap.add(new TinyPickerDValue(formatNumberWithLunar(day, TYPE_FORMAT_DAY, mLeapMonth), day));
            }
        } else {
            // mSelectMonth is 0-based here and is passed unchanged both to getSolarMonthDays and
            // to Calendar.set.
            int max = ConstellationUtils.getSolarMonthDays(mSelectYear, mSelectMonth);
            Calendar calendar = Calendar.getInstance();
            calendar.set(mSelectYear, mSelectMonth, 1);
            for (int day = 1; day <= max; ++day) {
                // Values are 1 to max; the calendar is advanced one day per entry, but each label
                // only shows the day of month.
                mDayDataMap.add(new TinyPickerDValue(formatDayStringWithoutWeek(calendar), day));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    /**
     * Yields the two-digit day plus 日, e.g. the 5th becomes "05日".
     */
    private String formatDayStringWithoutWeek(@NonNull Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        return String.format(Locale.getDefault(), "%02d日", dayOfMonth);
    }

    /**
     * For today's date it gives the day plus 今天; any other date gets the day plus the lunar text
     * from formatLunarDate, e.g. "05日 " followed by that text.
     */
    private String formatDayString(@NonNull Calendar calendar) {
        // 判断并显示今日
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        if (mCurYear == year && mCurMonth == month && mCurDay == dayOfMonth) {
            return String.format(Locale.getDefault(), "%02d日 今天", dayOfMonth);
        }

        String lunarString = ConstellationUtils.formatLunarDate(calendar);
        return String.format(Locale.getDefault(), "%02d日 %s", dayOfMonth, lunarString);
    }

    /**
     * Wheels are positioned by label, so the labels built here must equal those in the lists. In
     * solar mode the month gets + 1 because the stored month is 0-based, e.g. mSelectMonth 2
     * selects "03月". In lunar mode mLeapMonth picks the leap label.
     */
    private void setWheelValue() {
        if (mLunarMode == CalendarTypeEnum.LUNAR) {
            mWheelViewYear.setValue(formatNumberWithLunar(mSelectYear, TYPE_FORMAT_YEAR, mLeapMonth));
            mWheelViewMonth.setValue(formatNumberWithLunar(mSelectMonth, TYPE_FORMAT_MONTH, mLeapMonth));
            mWheelViewDay.setValue(formatNumberWithLunar(mSelectDay, TYPE_FORMAT_DAY, mLeapMonth));
        } else {
            mWheelViewYear.setValue(formatNumberWithLocal(mSelectYear, TYPE_FORMAT_YEAR));
            mWheelViewMonth.setValue(formatNumberWithLocal(mSelectMonth + 1, TYPE_FORMAT_MONTH));
            mWheelViewDay.setValue(formatNumberWithLocal(mSelectDay, TYPE_FORMAT_DAY));
        }
    }

    /**
     * Takes a solar date with a 0-based month. In lunar mode it is converted, and the fourth
     * element of the result sets the leap flag. Only the lists are rebuilt, so the wheels only
     * show it once onCreate runs or a refresh follows, as in changeMode.
     */
    public void setCurrentTime(int year, int month, int dayOfMonth) {

        mSelectYear = year;
        mSelectMonth = month;
        mSelectDay = dayOfMonth;

        if (mLunarMode == CalendarTypeEnum.LUNAR) {
            int[] lunarDate = ConstellationUtils.solarToLunar(year, month, dayOfMonth);
            mSelectYear = lunarDate[0];
            mSelectMonth = lunarDate[1];
            mSelectDay = lunarDate[2];
            mLeapMonth = lunarDate[3] > 0 ? true : false;
        }

        setMonthRange();
        setDayRange();
    }

    /**
     * Same as the int version but reads the fields from a Calendar; null is ignored.
     */
    public void setCurrentTime(Calendar calendar) {
        if (calendar == null) {
            return;
        }

        mSelectYear = calendar.get(Calendar.YEAR);
        mSelectMonth = calendar.get(Calendar.MONTH);
        mSelectDay = calendar.get(Calendar.DAY_OF_MONTH);

        if (mLunarMode == CalendarTypeEnum.LUNAR) {
            int[] lunarDate = ConstellationUtils.solarToLunar(mSelectYear, mSelectMonth, mSelectDay);
            mSelectYear = lunarDate[0];
            mSelectMonth = lunarDate[1];
            mSelectDay = lunarDate[2];
            mLeapMonth = lunarDate[3] > 0 ? true : false;
        }

        setMonthRange();
        setDayRange();
    }

    /**
     * Converts the stored selection into the other calendar and rebuilds the lists, but unlike
     * changeMode it does not move the tab or refresh the wheels, so it fits before show(), when
     * onCreate reads mLunarMode.
     */
    public void setMode(CalendarTypeEnum mode) {
        // 相同直接跳过
        if (mode == mLunarMode) {
            return;
        }

        mLunarMode = mode;

        if (mLunarMode == CalendarTypeEnum.LUNAR) {
            int[] lunarDate = ConstellationUtils.solarToLunar(mSelectYear, mSelectMonth, mSelectDay);
            mSelectYear = lunarDate[0];
            mSelectMonth = lunarDate[1];
            mSelectDay = lunarDate[2];
            mLeapMonth = lunarDate[3] > 0 ? true : false;
        } else {
            // lunarToSolar takes the 1-based lunar month with its leap flag and returns a
            // Calendar, whose MONTH field is 0-based again.
            Calendar calendar = ConstellationUtils.lunarToSolar(mSelectYear, mSelectMonth, mSelectDay, mLeapMonth);
            mSelectYear = calendar.get(Calendar.YEAR);
            mSelectMonth = calendar.get(Calendar.MONTH);
            mSelectDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
        setMonthRange();
        setDayRange();
    }

    public void setOnTimePickEventListener(OnTimePickerEventListener listener) {
        mTimePickerEventListener = listener;
    }

        /**
     * Callback invoked while the number picker spinner has been changed.
     * 当只转轮的时候，更新参数，刷新上下滚动区域
     * @param picker The NumberPicker associated with this listener.
     * @param oldVal The old value of the number picker.
     * @param newVal The new value of the number picker.
     */
    @Override
    public void onValueChange(TinyNumberPicker picker, TinyPickerDValue oldVal, TinyPickerDValue newVal) {
        // A null entry is ignored; otherwise the branch is chosen by comparing the picker with the
        // three wheel fields.
        if (newVal == null) {
            return;
        }

        // An exception anywhere below is printed and not rethrown, so fields set before it keep
        // their new values.
        try {
            // 如果变换的是年份
            if (picker == mWheelViewYear) {
                // Entry values are plain years, so this needs no conversion in either mode.
                mSelectYear = newVal.getValue();
                boolean resetDate = false;
                if (mLunarMode == CalendarTypeEnum.SOLAR) {


                    if (mSelectYear == 1901 && mSelectMonth >= 1) {
                        // 避免边界溢出
                        if (mSelectMonth == 1) {
                            if(mSelectDay>=2){
                            }
                        }
                    }
                } else if (mLunarMode == CalendarTypeEnum.LUNAR) {

                    // In lunar 2099 a selection past month 11 day 20 is clamped to exactly that
                    // date, e.g. month 12 day 5 becomes month 11 day 20, and the wheels are
                    // repositioned.
                    if (mSelectYear == 2099) {
                        // 避免边界溢出
                        if (mSelectMonth > 11 || (mSelectMonth == 11 && mSelectDay > 20)) {
                            mSelectMonth = 11;
                            mSelectDay = 20;
                            resetDate = true;
                        }
                    }
                      /*
                        年份滚动的时候，因为闰月的关系使得月份的最大值从11变成了12,所以重新设置
                        在滚动之前关闭闰月标识
                         */
                    mLeapMonth = mLunarMode == CalendarTypeEnum.LUNAR ? false : mLeapMonth;
                }

                      /*
                        联动年的月份滚轮一并更新
                         */
                refreshMonthWheelRange();

                       /*
                        联动年的日期滚轮一并更新
                     */
                refreshDayWheelRange();
                // A day past the new month's length, such as 29 February in a common year, becomes
                // its last day.
                mSelectDay = Math.min(mSelectDay, mDayDataMap.size());

                refreshLunarTextView();

                // In lunar mode the new year may add, remove or move the leap month entry, which
                // shifts list positions, so the wheels are re-aimed by label; a solar clamp alone
                // does not reposition them.
                if (resetDate || mLunarMode == CalendarTypeEnum.LUNAR) {
                    setWheelValue();
                }

            } else if (picker == mWheelViewMonth) {
                // In solar mode this is 0 to 11, and in lunar mode 1 to 12; a leap entry carries
                // the same value as its regular month.
                mSelectMonth = newVal.getValue();
                boolean resetDate = false;
                if (mLunarMode == CalendarTypeEnum.LUNAR) {

                    if (mSelectYear == 2099) {
                        // 避免边界溢出
                        if (mSelectMonth > 11) {
                            mSelectMonth = 11;
                            resetDate = true;
                        }
                    }

                      /*
                        月份滚动的时候，因为闰月的关系使得日期的最大值从29变成30,所以重新设置
                         */
                    mLeapMonth = mLunarMode == CalendarTypeEnum.LUNAR ? (newVal.getType() == TinyPickerDValue.TYPE_LEAPM ? true : false) : mLeapMonth;

                }

                /*
                    联动月份的日期滚轮一并更新
                 */
                refreshMonthWheelRange();

                refreshDayWheelRange();

                refreshLunarTextView();

                // The day is read back from the wheel after its list is rebuilt, so a day beyond
                // the new month's length follows whatever entry the wheel now holds.
                TinyPickerDValue dValue = mWheelViewDay.getCurrentValue();
                if (dValue != null) {
                    mSelectDay = dValue.getValue();
                }

                if (resetDate) {
                    setWheelValue();
                }

            } else if (picker == mWheelViewDay) {
                // Only the lunar 2099 limit can change the month here; the lists stay as they are.
                mSelectDay = newVal.getValue();
                boolean resetDate = false;
                if (mLunarMode == CalendarTypeEnum.LUNAR) {

                    if (mSelectYear == 2099) {
                        // 避免边界溢出
                        if (mSelectMonth > 11 || (mSelectMonth == 11 && mSelectDay > 20)) {
                            mSelectMonth = 11;
                            mSelectDay = 20;
                            resetDate = true;
                        }
                    }
                }

                refreshLunarTextView();

                if (resetDate) {
                    setWheelValue();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

       /*
        联动年的月份滚轮一并更新
     */
    private void refreshMonthWheelRange() {
        // Max is set before min and the displayed list, and postInvalidate asks for a redraw once
        // the range changes.
        setMonthRange();
        mWheelViewMonth.setMaxValue(mMonthDataMap.size() - 1);
        mWheelViewMonth.setMinValue(0);
        mWheelViewMonth.setDisplayedValues(mMonthDataMap);
        mWheelViewMonth.postInvalidate();

    }

        /*
        联动月份的日期滚轮一并更新
     */
    private void refreshDayWheelRange() {
        setDayRange();
        mWheelViewDay.setMaxValue(mDayDataMap.size() - 1);
        mWheelViewDay.setMinValue(0);
        mWheelViewDay.setDisplayedValues(mDayDataMap);
        mWheelViewDay.postInvalidate();
    }


    /**
     * The tab is moved first, before the same-mode check, so the tab always matches the request.
     * The selection is first turned into a solar Calendar, then setCurrentTime converts it to the
     * new mode.
     */
    private void changeMode(CalendarTypeEnum calendarType) {
        mTabSelectorView.setCurrentPosition(calendarType == CalendarTypeEnum.SOLAR ? 0 : 1);
        if (calendarType == mLunarMode) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        if (mLunarMode == CalendarTypeEnum.LUNAR) {
            calendar = ConstellationUtils.lunarToSolar(mSelectYear, mSelectMonth, mSelectDay, mLeapMonth);
        } else {
            // In solar mode the current fields are written into today's Calendar, leaving its time
            // of day as it is.
            calendar.set(Calendar.YEAR, mSelectYear);
            calendar.set(Calendar.MONTH, mSelectMonth);
            calendar.set(Calendar.DAY_OF_MONTH, mSelectDay);
        }
        mLunarMode = calendarType;
        setCurrentTime(calendar);

        // setCurrentTime only rebuilds the lists, so the wheels are refreshed and repositioned
        // here.
        refreshMonthWheelRange();
        refreshDayWheelRange();
        setWheelValue();
    }



    @Override
    public void onClick(View v) {
        // 点击确定、取消，是否重复年
        if (v.getId() == R.id.popup_button_confirm) {
            mDialog.dismiss();
            if (mTimePickerEventListener != null) {
                int year = mSelectYear;
                int month = mSelectMonth;
                int date = mSelectDay;
                if (mLunarMode == CalendarTypeEnum.LUNAR) {

                    // Year-month pickers have no day wheel, so the lunar 1st of the month is
                    // converted instead of the stored day.
                    if (mTimePickerType == TimePickerTypeEnum.YEAR_MONTH) {
                        date = 1;
                    }

                    // After conversion the month is 0-based, e.g. a lunar pick converting to 5
                    // March gives month 2 and date 5, the same as a solar pick of that day.
                    Calendar calendar = ConstellationUtils.lunarToSolar(year, month, date, mLeapMonth);
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    date = calendar.get(Calendar.DAY_OF_MONTH);
                }

                TimePickerResult result = new TimePickerResult();
                result.setYear(year);
                result.setMonth(month);
                result.setDate(date);
                result.setType(mLunarMode);
                result.setEveryYear(mEveryYear);
                mTimePickerEventListener.onTimePick(this, result);
            }
        } else if (v.getId() == R.id.popup_button_cancel) {
            // Dialog.cancel also dismisses, so the listener gets onDismiss as well as onCancel.
            mDialog.cancel();
            if (mTimePickerEventListener != null) {
                mTimePickerEventListener.onCancel(this);
            }
        } else if (v.getId() == R.id.popup_every_year) {
            // This flips the flag and the tag's look. The state is read when the user confirms.
            mEveryYear = !mEveryYear;
            mEveryYearTagView.setSelected(mEveryYear);
        }
    }

    /**
     * Any exception from showing is printed and swallowed instead of reaching the caller.
     */
    public void show() {
        try {
            if (mDialog != null) {
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only dismisses a dialog that is showing; exceptions are printed and swallowed as in show().
     */
    public void dimiss() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Month and day are padded to two digits, e.g. 3 with TYPE_FORMAT_MONTH gives "03月". Year uses
     * four digits, e.g. 2024 gives "2024年".
     */
    private static String formatNumberWithLocal(int number, int type) {
        if (type == TYPE_FORMAT_YEAR) {
            return String.format(Locale.getDefault(), "%04d" + "年", number);
        } else if (type == TYPE_FORMAT_MONTH) {
            return String.format(Locale.getDefault(), "%02d" + "月", number);
        } else if (type == TYPE_FORMAT_DAY) {
            return String.format(Locale.getDefault(), "%02d" + "日", number);
        } else {
            return String.format(Locale.getDefault(), "%02d", number);
        }
    }

    /**
     * The year label matches formatNumberWithLocal, so the year list built once in setYearRange
     * also holds in lunar mode. Month and day names come from ConstellationUtils, and only the
     * month uses isLeap.
     */
    private static String formatNumberWithLunar(int number, int type, boolean isLeap) {
        if (type == TYPE_FORMAT_YEAR) {
            return String.format(Locale.getDefault(), "%04d" + "年", number);
        } else if (type == TYPE_FORMAT_MONTH) {
            return ConstellationUtils.getLunarMonthName(number, isLeap);
        } else if (type == TYPE_FORMAT_DAY) {
            return ConstellationUtils.getLunarDayName(number);
        } else {
            return String.format(Locale.getDefault(), "%02d", number);
        }
    }
}
