/*
 * Shows a two-button dialog with a title, linked policy text, and positive and negative buttons.
 * setParams stores the display parameters, and initViews binds them when the view is created. The
 * negative button is returned as the close view, so its clicks reach onSecondaryClick on the
 * callbacks.
 */
package com.galdetix.permissionsdk.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.galdetix.epermission.R;
import com.galdetix.permissionsdk.helper.DrawableUtils;
import com.galdetix.permissionsdk.helper.SpannableTextHelper;
import com.galdetix.permissionsdk.ui.model.WarningDialogParams;

/**
 * desc  : 隐私协议提醒弹窗
 */
public class PmsPrivacyWarningDialog extends PmsBaseDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView positiveButton;
    private TextView negativeButton;

    /**
     * 弹窗的标题、按钮等显示参数
     */
    private WarningDialogParams params;

    public PmsPrivacyWarningDialog() {
    }

    /**
     * Keeps a reference, not a copy. It must be called before the view is created, and bindContent
     * may write default colors back into this object.
     */
    public void setParams(WarningDialogParams warningDialogParams) {
        this.params = warningDialogParams;
    }

    /**
     * 子类实现视图初始化
     *
     * @param contentView          : 布局被加载成Fragment的view
     */
    @Override
    public void initViews(
            @NonNull View contentView,
            @Nullable Bundle savedInstanceState
    ) {
        titleView = contentView.findViewById(R.id.pms_privacy_warning_title_tv);
        this.contentView = contentView.findViewById(R.id.pms_privacy_warning_content_tv);
        positiveButton = contentView.findViewById(R.id.pms_positive_btn);
        negativeButton = contentView.findViewById(R.id.pms_negative_btn);
        bindContent();
    }

    /**
     * Texts and text colors are applied only when set, so an empty string or a color of 0 keeps
     * the layout's value.
     */
    private void bindContent() {
        if (params != null) {
            if (!TextUtils.isEmpty(params.mainTitle)) {
                titleView.setText(params.mainTitle);
            }

            if (!TextUtils.isEmpty(params.positiveText)) {
                positiveButton.setText(params.positiveText);
            }

            // 设置positiveBtn文字颜色
            if (params.positiveTextColor != 0) {
                positiveButton.setTextColor(params.positiveTextColor);
            }
            if (!TextUtils.isEmpty(params.negativeText)) {
                negativeButton.setText(params.negativeText);
            }

            if (params.negativeTextColor != 0) {
                negativeButton.setTextColor(params.negativeTextColor);
            }

            // 设置positiveBtn背景
            if (params.positiveBackgroundRes != 0) {
                positiveButton.setBackgroundResource(params.positiveBackgroundRes);
            } else {
                if (params.positiveBackgroundColor == 0) {
                    // A zero positive color becomes the default and is stored back into params.
                    params.positiveBackgroundColor = Color.parseColor("#FF3097FD");
                }
                Drawable positiveDrawable = DrawableUtils.createButtonBackground(getContext(), params.positiveBackgroundColor, params.positiveRadius, false);
                if (positiveDrawable != null) {
                    positiveButton.setBackgroundDrawable(positiveDrawable);

                }
            }

            // 设置negativeBtn背景
            if (params.negativeBackgroundRes != 0) {
                // A negative background resource wins over a color.
                negativeButton.setBackgroundResource(params.negativeBackgroundRes);
            } else {
                if (params.negativeBackgroundColor == 0) {
                    // A zero negative color defaults to opaque white and is saved into params.
                    params.negativeBackgroundColor = Color.parseColor("#FFFFFFFF");
                }
                // Unlike the positive button, this background draws a 1dp border because hasStroke
                // is true; a radius of 0 or less falls back to 18dp.
                Drawable negativeDrawable = DrawableUtils.createButtonBackground(getContext(), params.negativeBackgroundColor, params.negativeRadius, true);
                if (negativeDrawable != null) {
                    negativeButton.setBackgroundDrawable(negativeDrawable);

                }
            }
        }
        // Uses the same helper as the privacy dialog but with the warning string, and runs even
        // when params is null.
        SpannableStringBuilder spannable = SpannableTextHelper.buildPolicyText(
                getContext(),
                R.string.pms_privacy_warning_content,
                params,
                legacyCallback);

        // The transparent highlight plus LinkMovementMethod lets the spans take taps without a
        // colored flash.
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setText(spannable);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 获取弹窗布局资源
     */
    @Override
    public int getLayoutRes() {
        return R.layout.pms_dialog_privacy_warning;
    }

    @Override
    public View getPositiveView() {
        return positiveButton;
    }

    @Override
    public View getCloseView() {
        // Returning the negative button here makes its clicks reach onSecondaryClick.
        return negativeButton;
    }

}
