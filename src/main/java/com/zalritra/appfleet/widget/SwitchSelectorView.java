/*
 * Draws a row of equal-width text tabs inside a horizontal LinearLayout and keeps one of them
 * selected. setSwitchArray builds one TextView per label through refreshTabSelector and addTab. A
 * tap runs onTabClicked, which restyles every tab and then notifies the OnSelectedListener, while
 * setCurrentPosition restyles without notifying. mCurrentSelectTab is the selection shared by all
 * these paths, and each tab's background depends on whether it is first, last or in between.
 */
package com.zalritra.appfleet.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalritra.appfleet.R;
import com.zalritra.appfleet.util.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 性别选择标签
 */

public class SwitchSelectorView extends LinearLayout {

    /**
     * The three types choose the left, right or middle pair of drawables. With two labels no tab
     * is of the middle type.
     */
    private static final int TAB_TYPE_LEFT = 0;
    private static final int TAB_TYPE_MIDDLE = 1;
    private static final int TAB_TYPE_RIGHT = 2;

    /**
     * 默认高度
     */
    private int mDefaultHeight = 27;

    /**
     * 当前选择下标
     */
    private int mCurrentSelectTab = 0;

    /**
     * 标签内容
     */
    private List<String> mSwitchArray;
    /**
     * Holds the tab views in label order, so index i here matches index i in mSwitchArray after a
     * rebuild.
     */
    private List<TextView> mSwitchViews;

    private OnSelectedListener mListener;

    public SwitchSelectorView(Context context) {
        this(context, null);
    }

    public SwitchSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        mSwitchArray = new ArrayList<>();
        mSwitchViews = new ArrayList<>();

        // Converts the field in place from dp to pixels, so it must run only once. The constructor
        // chain calls init exactly once.
        mDefaultHeight = ColorUtils.dpToPx(mDefaultHeight);
        setBackgroundResource(R.drawable.shape_switch);
        setOrientation(HORIZONTAL);
    }

    /**
     * Keeps the caller's list itself rather than a copy. A null or empty list is ignored and the
     * current tabs stay as they are.
     */
    public void setSwitchArray(List<String> switchArray) {
        if (null != switchArray && switchArray.size() > 0) {
            mSwitchArray = switchArray;
            refreshTabSelector();
        }
    }

    public void setOnTabSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    private void refreshTabSelector() {

        if (null != mSwitchArray && mSwitchArray.size() > 0) {
            // Rebuilding removes the child views and clears mSwitchViews, so a second
            // setSwitchArray leaves only the new TextViews there.
            removeAllViews();
            mSwitchViews.clear();
            int length = mSwitchArray.size();
            for (int i = 0; i < length; i++) {
                String dataText = mSwitchArray.get(i);
                addTab(dataText, i);
            }
            invalidate();
        }
    }

    private void addTab(String text, int position) {
        TextView textView = new TextView(getContext());
        // A width of 0 with weight 1 splits the row evenly among the tabs, and the height is the
        // converted mDefaultHeight.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                0,
                mDefaultHeight,
                1f);
        textView.setGravity(Gravity.CENTER);

        int length = mSwitchArray.size();
        int index = -1;
        // The first-position check wins, so a single label counts as a left tab. With three
        // labels, positions 0, 1 and 2 become left, middle and right.
        if (0 == position) {
            index = TAB_TYPE_LEFT;
        } else if (position == length - 1) {
            index = TAB_TYPE_RIGHT;
        } else {
            index = TAB_TYPE_MIDDLE;
        }
        // A tab's first look follows whatever mCurrentSelectTab holds when the tabs are built.
        setTextViewState(textView, index, mCurrentSelectTab == position);

        textView.setText(TextUtils.isEmpty(text) ? "" : text);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onTabClicked(position);
            }
        });
        addView(textView, textParams);
        mSwitchViews.add(textView);
    }

    /**
     * The selection is stored before the restyle and before the listener call, so a listener that
     * reads getCurrentPosition sees the new value.
     */
    private void onTabClicked(int position) {
        mCurrentSelectTab = position;
        int length = mSwitchViews.size();

        for (int i = 0; i < length; i++) {
            TextView tab = mSwitchViews.get(i);
            int tabIndex = -1;
            if (0 == i) {
                tabIndex = TAB_TYPE_LEFT;
            } else if (i == length - 1) {
                tabIndex = TAB_TYPE_RIGHT;
            } else {
                tabIndex = TAB_TYPE_MIDDLE;
            }
            setTextViewState(tab, tabIndex, i == position);
        }

        if (null != mListener) {
            mListener.onTabSelected(position);
        }
    }

    /**
     * Uses the same first, last or middle rule as onTabClicked, but does not call the listener.
     */
    private void refreshTabState() {
        int length = mSwitchViews.size();

        for (int i = 0; i < length; i++) {
            TextView tab = mSwitchViews.get(i);
            int tabIndex = -1;
            if (0 == i) {
                tabIndex = TAB_TYPE_LEFT;
            } else if (i == length - 1) {
                tabIndex = TAB_TYPE_RIGHT;
            } else {
                tabIndex = TAB_TYPE_MIDDLE;
            }
            setTextViewState(tab, tabIndex, i == mCurrentSelectTab);
        }
    }

    public void setCurrentPosition(int currentPosition) {
        // The range is checked against the labels, so out-of-range values such as 2 with two
        // labels are ignored. Before setSwitchArray, every value is ignored.
        if (currentPosition >= 0 && currentPosition < mSwitchArray.size()) {
            mCurrentSelectTab = currentPosition;
            refreshTabState();
        }
    }

    public int getCurrentPosition() {
        return mCurrentSelectTab;
    }

    private void setTextViewState(TextView view, int tabType, boolean isSelect) {
        if (null == view) {
            return;
        }
        switch (tabType) {
            case TAB_TYPE_LEFT:
                view.setBackgroundResource(isSelect ?
                        R.drawable.shape_switch_left : R.drawable.shape_switch_left_normal);
                break;
            case TAB_TYPE_RIGHT:
                view.setBackgroundResource(isSelect ?
                        R.drawable.shape_switch_right : R.drawable.shape_switch_right_normal);
                break;
            default:
                view.setBackgroundResource(isSelect ?
                        R.drawable.shape_switch_middle : R.drawable.shape_switch_middle_normal);
                break;
        }
        // Selected tabs get white text on the filled drawable. Unselected tabs use the
        // color_8E65FF resource.
        view.setTextColor(isSelect ? Color.WHITE : getResources().getColor(R.color.color_8E65FF));
    }


    public interface OnSelectedListener {
        void onTabSelected(int position);
    }
}
