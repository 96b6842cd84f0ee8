/*
 * Builds the dialog that sends the user to settings after a permission has been refused. initViews
 * looks up the title, the two text views and the two buttons. mergeDefaultParams then fills gaps
 * in the caller's params from the inherited dialogParams, and bindParams writes the result onto
 * the views. dialogType decides the button row: type 1 shows both buttons, and any other value
 * hides the negative button and insets the positive one. The two buttons are handed to the base
 * class through getPositiveView and getCloseView.
 */
package com.galdetix.permissionsdk.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetix.epermission.R;
import com.galdetix.permissionsdk.helper.DrawableUtils;
import com.galdetix.permissionsdk.ui.model.PrivacyDialogParams;

/**
 * 权限被拒绝之后，引导去设置打开的弹窗
 */
public class PmsSettingDialog extends PmsBaseDialog {

    private TextView titleView;
    private TextView foreverRejectTitleView;
    private TextView foreverRejectContentView;
    private TextView positiveButton;
    private TextView negativeButton;

    /**
     * Only 1 is handled specially; every other value, including the default 0, gives the
     * single-button form. It is read only in bindParams, so setting it after initViews changes
     * nothing on screen.
     */
    private int dialogType = 0;
    /**
     * Caller overrides; when null, mergeDefaultParams makes this the inherited dialogParams object
     * itself.
     */
    private PrivacyDialogParams customParams = null;

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setDialogParams(PrivacyDialogParams dialogParams) {
        this.customParams = dialogParams;
    }

    @Override
    public void initViews(@NonNull View root, @Nullable Bundle savedInstanceState) {
        titleView = root.findViewById(R.id.pms_title_tv);
        foreverRejectTitleView = root.findViewById(R.id.pms_forever_reject_title_tv);
        foreverRejectContentView = root.findViewById(R.id.pms_forever_reject_content_tv);
        positiveButton = root.findViewById(R.id.pms_positive_btn);
        negativeButton = root.findViewById(R.id.pms_negative_btn);

        // Merging must come first so bindParams sees the filled-in texts; otherwise any field the
        // caller left empty would be skipped and the layout's own text would stay.
        mergeDefaultParams();

        bindParams();
    }

    private void bindParams() {
        Activity activity = getActivity();
        // Without an activity the string resources and dp conversion below cannot be read, so
        // nothing at all is bound.
        if (customParams == null || activity == null) {
            return;
        }

        if (!TextUtils.isEmpty(customParams.mainTitle)) {
            titleView.setText(customParams.mainTitle);
        }

        if (!TextUtils.isEmpty(customParams.title)) {
            foreverRejectTitleView.setText(customParams.title);
        }

        if (!TextUtils.isEmpty(customParams.content)) {
            foreverRejectContentView.setText(customParams.content);
        }

        if (customParams.positiveTextColor != 0) {
            positiveButton.setTextColor(customParams.positiveTextColor);
        }

        // A background resource wins over a color; otherwise a drawable is built from the color
        // and positiveRadius, falling back to a fixed default color when the color is 0.
        if (customParams.positiveBackgroundRes != 0) {
            positiveButton.setBackgroundResource(customParams.positiveBackgroundRes);
        } else {
            if (customParams.positiveBackgroundColor == 0) {
                // The default is written back into customParams, which after merging may be the
                // very same object as dialogParams.
                customParams.positiveBackgroundColor = Color.parseColor("#FF3097FD");
            }

            Drawable drawable = DrawableUtils.createButtonBackground(activity, customParams.positiveBackgroundColor,
                    customParams.positiveRadius, false);

            if (drawable != null) {
                positiveButton.setBackgroundDrawable(drawable);
            }
        }

        // Margins are adjusted only when the button already has layout params; a null result
        // leaves them as they are.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) positiveButton.getLayoutParams();

        if (dialogType == 1) {
            negativeButton.setVisibility(View.VISIBLE);
            positiveButton.setText(activity.getString(R.string.go_setting_right_now));
            if (params != null) {
                // With two buttons the positive one drops its side margins.
                params.leftMargin = 0;
                params.rightMargin = 0;
                positiveButton.setLayoutParams(params);
            }

            if (customParams.negativeTextColor != 0) {
                negativeButton.setTextColor(customParams.negativeTextColor);
            }

            // Same resource-then-color rule as the positive button, with its own fixed default
            // color and true as the last argument.
            if (customParams.negativeBackgroundRes != 0) {
                negativeButton.setBackgroundResource(customParams.negativeBackgroundRes);
            } else {
                if (customParams.negativeBackgroundColor == 0) {
                    customParams.negativeBackgroundColor = Color.parseColor("#FFFFFFFF");
                }

                Drawable drawable = DrawableUtils.createButtonBackground(activity, customParams.negativeBackgroundColor,
                        customParams.negativeRadius, true);

                if (drawable != null) {
                    negativeButton.setBackgroundDrawable(drawable);
                }
            }
        } else {
            negativeButton.setVisibility(View.GONE);
            positiveButton.setText(activity.getString(R.string.pms_go_setting));
            if (params != null) {
                // Alone, the positive button gets 30 dp on each side, converted to pixels for the
                // current screen.
                params.leftMargin = DrawableUtils.dpToPx(activity, 30.0F);
                params.rightMargin = DrawableUtils.dpToPx(activity, 30.0F);
                positiveButton.setLayoutParams(params);
            }
        }

        // Runs after the type-specific default label, so a non-empty positiveText always replaces
        // it.
        if (!TextUtils.isEmpty(customParams.positiveText)) {
            positiveButton.setText(customParams.positiveText);
        }

        // Applied even when the negative button is hidden.
        if (!TextUtils.isEmpty(customParams.negativeText)) {
            negativeButton.setText(customParams.negativeText);
        }
    }

    /**
     * Fills only empty fields of customParams from dialogParams; colors and backgrounds are never
     * merged. If customParams is null it becomes the same object, so later writes change
     * dialogParams too.
     */
    private void mergeDefaultParams() {
        if (dialogParams == null) {
            return;
        }

        if (customParams != null) {
            if (TextUtils.isEmpty(customParams.mainTitle)) {
                customParams.mainTitle = dialogParams.mainTitle;
            }

            if (TextUtils.isEmpty(customParams.title)) {
                customParams.title = dialogParams.title;
            }

            if (TextUtils.isEmpty(customParams.content)) {
                customParams.content = dialogParams.content;
            }

            if (TextUtils.isEmpty(customParams.positiveText)) {
                customParams.positiveText = dialogParams.positiveText;
            }

            if (TextUtils.isEmpty(customParams.negativeText)) {
                customParams.negativeText = dialogParams.negativeText;
            }
        } else {
            customParams = dialogParams;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.pms_dialog_setting;
    }

    @Override
    public View getPositiveView() {
        return positiveButton;
    }

    /**
     * For any dialogType but 1 this returns a button whose visibility is GONE.
     */
    @Override
    public View getCloseView() {
        return negativeButton;
    }
}
