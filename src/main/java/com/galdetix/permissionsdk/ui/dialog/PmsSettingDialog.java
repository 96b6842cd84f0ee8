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

    /**
     * Views bound in initViews; bindParams dereferences them without null checks, so the layout
     * must contain every one of these ids.
     */
    private TextView titleView;
    private TextView foreverRejectTitleView;
    private TextView foreverRejectContentView;
    private TextView positiveButton;
    private TextView negativeButton;

    /**
     * 1 shows both buttons with the positive one flush to the edges; any other value hides the
     * negative button and adds side margins.
     */
    private int dialogType = 0;
    /**
     * Per-dialog overrides; empty fields are filled from the inherited dialogParams by
     * mergeDefaultParams.
     */
    private PrivacyDialogParams dialogParams2 = null;

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setDialogParams(PrivacyDialogParams dialogParams) {
        this.dialogParams2 = dialogParams;
    }

    @Override
    public void initViews(@NonNull View root, @Nullable Bundle savedInstanceState) {
        titleView = root.findViewById(R.id.pms_title_tv);
        foreverRejectTitleView = root.findViewById(R.id.pms_forever_reject_title_tv);
        foreverRejectContentView = root.findViewById(R.id.pms_forever_reject_content_tv);
        positiveButton = root.findViewById(R.id.pms_positive_btn);
        negativeButton = root.findViewById(R.id.pms_negative_btn);

        // Merging must precede binding so inherited texts are visible to bindParams.
        mergeDefaultParams();

        bindParams();
    }

    /**
     * Applies params to the views. Empty strings and zero colors or resources count as "not set"
     * and leave the layout defaults in place.
     */
    private void bindParams() {
        Activity activity = getActivity();
        // Without an activity neither string resources nor dp conversion are available, so nothing
        // is bound.
        if (dialogParams2 == null || activity == null) {
            return;
        }

        if (!TextUtils.isEmpty(dialogParams2.mainTitle)) {
            titleView.setText(dialogParams2.mainTitle);
        }

        if (!TextUtils.isEmpty(dialogParams2.title)) {
            foreverRejectTitleView.setText(dialogParams2.title);
        }

        if (!TextUtils.isEmpty(dialogParams2.content)) {
            foreverRejectContentView.setText(dialogParams2.content);
        }

        if (dialogParams2.positiveTextColor != 0) {
            positiveButton.setTextColor(dialogParams2.positiveTextColor);
        }

        // A background resource wins over color and radius; the color path is used only when no
        // resource is given.
        if (dialogParams2.positiveBackgroundRes != 0) {
            positiveButton.setBackgroundResource(dialogParams2.positiveBackgroundRes);
        } else {
            if (dialogParams2.positiveBackgroundColor == 0) {
                // The default color is written back into the params object, so later reads see it
                // as set.
                dialogParams2.positiveBackgroundColor = Color.parseColor("#FF3097FD");
            }

            Drawable drawable = DrawableUtils.createButtonBackground(activity, dialogParams2.positiveBackgroundColor,
                    dialogParams2.positiveRadius, false);

            if (drawable != null) {
                positiveButton.setBackgroundDrawable(drawable);
            }
        }

        // Null when the button has no layout params yet; margins are then left alone.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) positiveButton.getLayoutParams();

        if (dialogType == 1) {
            negativeButton.setVisibility(View.VISIBLE);
            positiveButton.setText(activity.getString(R.string.go_setting_right_now));
            if (params != null) {
                params.leftMargin = 0;
                params.rightMargin = 0;
                positiveButton.setLayoutParams(params);
            }

            if (dialogParams2.negativeTextColor != 0) {
                negativeButton.setTextColor(dialogParams2.negativeTextColor);
            }

            if (dialogParams2.negativeBackgroundRes != 0) {
                negativeButton.setBackgroundResource(dialogParams2.negativeBackgroundRes);
            } else {
                if (dialogParams2.negativeBackgroundColor == 0) {
                    dialogParams2.negativeBackgroundColor = Color.parseColor("#FFFFFFFF");
                }

                Drawable drawable = DrawableUtils.createButtonBackground(activity, dialogParams2.negativeBackgroundColor,
                        dialogParams2.negativeRadius, true);

                if (drawable != null) {
                    negativeButton.setBackgroundDrawable(drawable);
                }
            }
        } else {
            negativeButton.setVisibility(View.GONE);
            positiveButton.setText(activity.getString(R.string.pms_go_setting));
            if (params != null) {
                // Margins are in pixels; 30dp becomes 90px on a 3.0-density screen.
                params.leftMargin = DrawableUtils.dpToPx(activity, 30.0F);
                params.rightMargin = DrawableUtils.dpToPx(activity, 30.0F);
                positiveButton.setLayoutParams(params);
            }
        }

        // Custom button texts are applied last so they override the type-dependent default
        // strings.
        if (!TextUtils.isEmpty(dialogParams2.positiveText)) {
            positiveButton.setText(dialogParams2.positiveText);
        }

        if (!TextUtils.isEmpty(dialogParams2.negativeText)) {
            negativeButton.setText(dialogParams2.negativeText);
        }
    }

    /**
     * Fills only empty fields of dialogParams2 from dialogParams; colors and backgrounds are never
     * merged. If dialogParams2 is null it becomes the same object, so later writes change
     * dialogParams too.
     */
    private void mergeDefaultParams() {
        if (dialogParams == null) {
            return;
        }

        if (dialogParams2 != null) {
            if (TextUtils.isEmpty(dialogParams2.mainTitle)) {
                dialogParams2.mainTitle = dialogParams.mainTitle;
            }

            if (TextUtils.isEmpty(dialogParams2.title)) {
                dialogParams2.title = dialogParams.title;
            }

            if (TextUtils.isEmpty(dialogParams2.content)) {
                dialogParams2.content = dialogParams.content;
            }

            if (TextUtils.isEmpty(dialogParams2.positiveText)) {
                dialogParams2.positiveText = dialogParams.positiveText;
            }

            if (TextUtils.isEmpty(dialogParams2.negativeText)) {
                dialogParams2.negativeText = dialogParams.negativeText;
            }
        } else {
            dialogParams2 = dialogParams;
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

    @Override
    public View getCloseView() {
        return negativeButton;
    }
}
