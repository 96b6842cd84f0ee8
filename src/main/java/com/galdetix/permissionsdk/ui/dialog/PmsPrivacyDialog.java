/*
 * Shows a dialog with a title, a body of linked policy text built by SpannableTextHelper, a
 * positive button and a close icon. setConfig stores the display parameters. initViews looks up
 * the views and binds those parameters. The base class gets the button and the icon through
 * getPositiveView and getCloseView.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetix.epermission.R;
import com.galdetix.permissionsdk.model.PermissionDialogConfig;
import com.galdetix.permissionsdk.helper.DrawableUtils;
import com.galdetix.permissionsdk.helper.SpannableTextHelper;
import com.galdetix.permissionsdk.ui.model.WarningDialogParams;

public class PmsPrivacyDialog extends PmsBaseDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView positiveButton;
    private ImageView closeButton;

    /**
     * 弹窗的标题、按钮等显示参数
     */
    private WarningDialogParams params;

    public PmsPrivacyDialog() {
    }

    /**
     * Must run before the view is created, because bindContent reads params only once, in
     * initViews. A null config leaves the current params in place.
     */
    public void setConfig(PermissionDialogConfig config) {
        if (config == null) {
            return;
        }
        this.params = config.positiveDialog;
    }

    @Override
    public void initViews(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        titleView = contentView.findViewById(R.id.pms_title_tv);
        this.contentView = contentView.findViewById(R.id.pms_privacy_content_tv);
        positiveButton = contentView.findViewById(R.id.pms_positive_btn);
        closeButton = contentView.findViewById(R.id.pms_close_iv);
        bindContent();
    }

    /**
     * Each value is applied only when set, so empty text or a color of 0 keeps what the layout
     * defines; a color value of 0 therefore cannot be chosen.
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

            // 设置positiveBtn背景
            if (params.positiveBackgroundRes != 0) {
                positiveButton.setBackgroundResource(params.positiveBackgroundRes);
            } else {
                if (params.positiveBackgroundColor == 0) {
                    // The default color is written back into params, so the caller's params object
                    // keeps it after this dialog.
                    params.positiveBackgroundColor = Color.parseColor("#FF3097FD");
                }
                Drawable positiveDrawable = DrawableUtils.createButtonBackground(getContext(), params.positiveBackgroundColor, params.positiveRadius, false);
                if (positiveDrawable != null) {
                    positiveButton.setBackgroundDrawable(positiveDrawable);

                }
            }

        }
        // Runs even when params is null, passing params and legacyCallback on to the helper.
        SpannableStringBuilder spannable = SpannableTextHelper.buildPolicyText(
                getContext(),
                R.string.pms_privacy_content,
                params,
                legacyCallback);

        // Together with LinkMovementMethod below, this lets clickable spans in the text receive
        // taps without a colored highlight on press.
        contentView.setHighlightColor(Color.TRANSPARENT);

        contentView.setText(spannable);

        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.pms_dialog_privacy;
    }

    @Override
    public View getPositiveView() {
        return positiveButton;
    }

    @Override
    public View getCloseView() {
        // The close icon is the view whose clicks reach onSecondaryClick.
        return closeButton;
    }

}
