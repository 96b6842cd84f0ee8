/*
 * Collects a nickname, a birth date and a gender in a fixed-size centred dialog and submits them
 * as a UserBean through PutUserInfoPresenter. The constructor creates the presenter, onCreate
 * attaches this dialog as its callback, sizes the window and fills the views. The date picker
 * updates mCurSelCalendar, mCalendarType and mBirthDay, and the confirm button validates the input
 * and sends the request. The presenter answers on onPutUserInfoSuccess, which stores the user and
 * birth type and notifies the caller's DialogInterface, or on onPutUserInfoError; both close the
 * dialog, and each close path runs through dismiss, which detaches the presenter.
 */
package com.zalritra.appfleet.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalritra.appfleet.R;
import com.zalritra.appfleet.bean.AlertTimePicker;
import com.zalritra.appfleet.bean.UserBean;
import com.zalritra.appfleet.mvp.contract.PutUserInfoContract;
import com.zalritra.appfleet.mvp.presenter.PutUserInfoPresenter;
import com.zalritra.appfleet.statistic.AnalyzeEvent;
import com.zalritra.appfleet.statistic.UmengAnalytics;
import com.zalritra.appfleet.util.ColorUtils;
import com.zalritra.appfleet.util.ConstellationUtils;
import com.zalritra.appfleet.util.KeyboardUtils;
import com.zalritra.appfleet.util.LengthLimitFilter;
import com.zalritra.appfleet.util.UserInfoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入昵称和生日提示降落帖
 */
public class SettingDialog extends Dialog implements PutUserInfoContract.PutUserInfoCallback{
    private EditText mEtNick;
    private LinearLayout mLlBirth;
    private TextView mTvBirthSelect, mTvBirthResult, mTvConfirm;
    private SwitchSelectorView mSwitchView;
    /**
     * Gender labels are filled in initData with index 0 "男" and index 1 "女". checkSave turns the
     * selected index into genderType.
     */
    private ArrayList mSwitchArray = new ArrayList();
    private ImageView mIvCancle;
    private DialogInterface publicDialogInterface;

    private final PutUserInfoPresenter mPutPresenter;
    /**
     * mCurSelCalendar starts as the same object as mCalendar. After that the picker replaces it
     * with a new Calendar instead of changing it. It seeds the picker, so the picker reopens on
     * the last chosen date.
     */
    private Calendar mCalendar, mCurSelCalendar;
    private SimpleDateFormat mSolarFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Written only in refreshBirthText and saved only after a successful request.
     */
    private int mBirthType = 0; // 0 代表公历 1 代表农历
    /**
     * Starts as SOLAR, so the first picker opens in solar mode. It decides both the displayed text
     * and mBirthType.
     */
    private AlertTimePicker.CalendarTypeEnum mCalendarType = AlertTimePicker.CalendarTypeEnum.SOLAR;
    private Activity mContext;
    /**
     * Always a solar yyyy-MM-dd string, even when the lunar form is shown, so the request and the
     * constellation lookup get a solar date. It stays empty until a date is picked; checkSave
     * relies on the empty result text to block that case.
     */
    private String mBirthDay = "";
    //编辑框可输入的最大字符长度
    private int mEditContentLength = 12;


    public SettingDialog(Activity context, DialogInterface dialogInterface) {
        super(context, R.style.CustomDialog);

        mContext = context;
        publicDialogInterface = dialogInterface;
        // The presenter is created here but attached only in onCreate, so its callbacks reach this
        // dialog only after it has first been shown.
        mPutPresenter = new PutUserInfoPresenter(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mPutPresenter == null) {
            return;
        }
        mPutPresenter.attachView(this);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_setting, null, false);
        setContentView(contentView);

        final Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        //居中
        window.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimation);

        // The fixed 270 by 345 dp size is converted to pixels. It takes effect only when written
        // back with setAttributes.
        wl.width = ColorUtils.dpToPx(270.0F);
        wl.height = ColorUtils.dpToPx(345.0F);
        window.setAttributes(wl);
        // initData must run before initView. It fills mSwitchArray, which setSwitchArray ignores
        // while it is empty, and it sets mCurSelCalendar, which the picker reads.
        initData();
        initView(contentView);
    }

    private void initData() {
        mCalendar = Calendar.getInstance();
        mCurSelCalendar = mCalendar;
        mSwitchArray.add("男");
        mSwitchArray.add("女");
    }

    private void initView(View contentView) {
        if (contentView != null) {

            mEtNick = contentView.findViewById(com.runji.constellation.R.id.et_nick);
            mLlBirth = contentView.findViewById(com.runji.constellation.R.id.ll_birth);
            mTvBirthSelect = contentView.findViewById(com.runji.constellation.R.id.tv_birth_select);
            mTvBirthResult = contentView.findViewById(com.runji.constellation.R.id.tv_birth_result);
            mTvConfirm = contentView.findViewById(R.id.tv_confirm);
            mIvCancle = contentView.findViewById(R.id.setting_iv_cancle);
            mSwitchView = contentView.findViewById(com.runji.constellation.R.id.switch_view);

            //设置输入昵称字符限制
            setEditTextFilter(mEtNick);

            mLlBirth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimePicker();
                }
            });

            // SwitchSelectorView has already stored the position before calling this listener, so
            // this only re-applies it. setCurrentPosition does not call the listener back, so no
            // loop arises.
            mSwitchView.setOnTabSelectedListener(new SwitchSelectorView.OnSelectedListener() {
                @Override
                public void onTabSelected(int position) {
                    if (1 == position) {
                        mSwitchView.setCurrentPosition(1);
                    } else {
                        mSwitchView.setCurrentPosition(0);
                    }
                }
            });
            mSwitchView.setSwitchArray(mSwitchArray);
            // Tab 1 ("女") is selected by default, which checkSave maps to genderType 2.
            mSwitchView.setCurrentPosition(1);

            mTvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkSave();
                }
            });

            mIvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }

    /**
     * 输入昵称限制
     */
    private void setEditTextFilter(final EditText editText) {
        try {
            InputFilter input_filters[] = {
                    new InputFilter() {
                        // Matches any single character that is not an ASCII letter, a digit, an
                        // underscore or a CJK ideograph from 4E00 to 9FA5.
                        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            // The whole inserted chunk is tested at once, so one bad character
                            // rejects all of it. For example, pasting "ab c" inserts nothing
                            // because of the space. Returning "" drops the insertion, while null
                            // keeps it as typed.
                            Matcher m = pattern.matcher(source);
                            if (m.find()) {
                                Toast.makeText(mContext, "只能输入汉字,英文，数字", Toast.LENGTH_SHORT).show();
                                return "";
                            }
                            return null;
                        }
                    }, new LengthLimitFilter(mContext, mEditContentLength)
            };
            editText.setFilters(input_filters);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showTimePicker() {
        AlertTimePicker alertTimePicker = new AlertTimePicker(mContext, AlertTimePicker.TimePickerTypeEnum.YEAR_MONTH_DAY);
        alertTimePicker.setOnTimePickEventListener(new AlertTimePicker.OnTimePickerEventListener() {
            @Override
            public void onTimePick(AlertTimePicker alertTimePicker, AlertTimePicker.TimePickerResult result) {
                Calendar calendar = Calendar.getInstance();
                // Only the date fields are set; the time of day stays at the current time from
                // getInstance, and the yyyy-MM-dd format drops it.
                calendar.set(result.getYear(), result.getMonth(), result.getDate());
                mCalendarType = result.getType();
                mCurSelCalendar = calendar;
                refreshBirthText(mCurSelCalendar);
            }

            @Override
            public void onDismiss(AlertTimePicker alertTimePicker) {

            }

            @Override
            public void onCancel(AlertTimePicker alertTimePicker) {

            }
        });
        //初始化默认时间
        alertTimePicker.setCurrentTime(mCurSelCalendar);
        // Passing the last calendar type makes the picker reopen in the mode the user chose
        // before.
        alertTimePicker.setMode(mCalendarType);
        alertTimePicker.show();
    }

    private void refreshBirthText(Calendar calendar) {
        if (null != calendar)
            try {
                mTvBirthSelect.setVisibility(View.GONE);
                mTvBirthResult.setVisibility(View.VISIBLE);
                String birthtext = "";
                // Solar mode shows the date as formatted by mSolarFormat, for example
                // "1990-05-20". Lunar mode converts the same solar fields with ConstellationUtils
                // and shows its lunar text.
                if (AlertTimePicker.CalendarTypeEnum.SOLAR == mCalendarType) {
                    mBirthType = 0;
                    birthtext = mSolarFormat.format(calendar.getTime());
                } else if (AlertTimePicker.CalendarTypeEnum.LUNAR == mCalendarType) {
                    mBirthType = 1;
                    birthtext = ConstellationUtils.formatLunar(ConstellationUtils.solarToLunar(calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DATE)));
                }
                // If neither type matched, or the lunar formatter returned null, the result view
                // shows an empty string, and checkSave then refuses to send.
                if (null != birthtext) {
                    mTvBirthResult.setText(birthtext);
                } else {
                    mTvBirthResult.setText("");
                }
                // Set after the display text, from the same calendar, so the displayed date and
                // the saved solar date always come from one pick.
                mBirthDay = mSolarFormat.format(calendar.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
    }


    /**
     * The nickname is checked before the birth text. Each failed check shows a toast and returns
     * without sending anything.
     */
    private void checkSave() {
        String nick = mEtNick.getText().toString();
        if (TextUtils.isEmpty(nick)) {
            Toast.makeText(mContext, "请填写昵称信息", Toast.LENGTH_SHORT).show();
            return;
        }

        String birthText = mTvBirthResult.getText().toString();
        int position = mSwitchView.getCurrentPosition();
        int genderType = 0;
        // Position 1 ("女") gives genderType 2, and any other position, in practice 0 ("男"), gives
        // 1.
        if (1 == position) {
            genderType = 2;
        } else {
            genderType = 1;
        }
        if (TextUtils.isEmpty(birthText)) {
            Toast.makeText(mContext, "请填写生日信息", Toast.LENGTH_SHORT).show();
            return;
        }

        String uid = UserInfoUtils.getUserId();
        // The constellation is derived from the solar mBirthDay, not from the lunar text that may
        // be displayed.
        UserBean userBean = new UserBean(uid, nick, mBirthDay, genderType, ConstellationUtils.getConstellationByDate(mBirthDay));
        // 统计事件
        UmengAnalytics.trackEvent(AnalyzeEvent.ANALYZE_EVENT_PERINFORMPOP.getUmengEventId());
        // The dialog stays open here and closes only when the presenter calls back.
        mPutPresenter.putUserInfo(userBean);
    }

    @Override
    public void onPutUserInfoSuccess(UserBean bean) {
        // A null bean leaves the dialog open without any message.
        if (null != bean) {
            //保存用户信息
            UserInfoUtils.saveUser(bean);
            //保存生日类型
            UserInfoUtils.setBirthType(Integer.valueOf(mBirthType));
            Toast.makeText(mContext, "信息保存成功", Toast.LENGTH_SHORT).show();
            if (null != publicDialogInterface) {
                //将结果回调
                publicDialogInterface.confirmFortuneSuccess(bean);
            }
            this.dismiss();
        }
    }

    @Override
    public void onPutUserInfoError(Integer code, String message) {
        // This path only shows a toast and closes; publicDialogInterface is not told, so the
        // caller hears only of success.
        Toast.makeText(mContext, "信息保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
        this.dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog.onTouchEvent only receives touches that no view consumed. A press outside the
        // window hides the keyboard here, while super applies the cancel-on-touch-outside set in
        // onCreate.
        if (isShowing())
            if (shouldCloseOnTouch(mContext, event)) {
                KeyboardUtils.hideSoftInput(mEtNick, mContext);
            }
        return super.onTouchEvent(event);
    }

    public boolean shouldCloseOnTouch(Context context, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_DOWN
                && isOutOfBounds(context, event)
                && getWindow().peekDecorView() != null;
    }

    /**
     * Coordinates are relative to the dialog window, so negative values lie left of or above it.
     * For example, with a slop of 16 px and a decor width of 600 px, x = 610 still counts as
     * inside and x = 617 counts as outside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context)
                .getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void dismiss() {
        // The cancel icon, a success and an error all close the dialog through here, so the
        // presenter is detached after each close.
        super.dismiss();
        if (mPutPresenter != null) {
            //解绑 presenter
            mPutPresenter.detachView();
        }
    }

    /**
     * This class only ever calls confirmFortuneSuccess.
     */
    public interface DialogInterface {
        /**
         * 用户信息保存成功后回调
         */
        void confirmFortuneSuccess(UserBean userBean);

        void confirmFortuneError();
    }


}
