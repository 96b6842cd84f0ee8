package com.galdetix.permissionsdk.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetix.epermission.R;
import com.galdetix.permissionsdk.helper.DrawableUtils;
import com.galdetix.permissionsdk.ui.model.PrivacyDialogParams;

/**
 * 权限申请原因或权限弹窗
 */
public class PmsWarningDialog extends PmsBaseDialog {

    private TextView titleView;
    private TextView warningTitleView;
    private TextView warningContentView;
    private TextView positiveButton;
    private ImageView iconView;
    private ImageView backgroundView;

    /**
     * Chooses both the layout and the positive button id; must be set before the layout is
     * inflated and initViews runs.
     */
    private int dialogType = 0;
    private PrivacyDialogParams dialogParams3 = null;

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setDialogParams(PrivacyDialogParams params) {
        this.dialogParams3 = params;
    }

    @Override
    public void initViews(@NonNull View root, @Nullable Bundle savedInstanceState) {
        titleView = root.findViewById(R.id.pms_title_tv);

        warningTitleView = root.findViewById(R.id.pms_warning_title_tv);

        warningContentView = root.findViewById(R.id.pms_warning_content_tv);

        // The two layouts use different ids for the positive button, matching getLayoutRes.
        if (dialogType == 0) {
            positiveButton = root.findViewById(R.id.pms_warning_positive_btn);
        } else {
            positiveButton = root.findViewById(R.id.pms_runtime_warning_positive_btn);
        }

        iconView = root.findViewById(R.id.pms_warning_icon_iv);

        backgroundView = root.findViewById(R.id.pms_warning_bg_iv);

        mergeDefaultParams();
        bindParams();
    }

    /**
     * Title, icon and background views are null-checked, but warningContentView and positiveButton
     * must exist in both layouts.
     */
    private void bindParams() {
        if (dialogParams3 == null) {
            return;
        }

        if (!TextUtils.isEmpty(dialogParams3.mainTitle) && titleView != null) {
            titleView.setText(dialogParams3.mainTitle);
        }
        if (!TextUtils.isEmpty(dialogParams3.title) && warningTitleView != null) {
            warningTitleView.setText(dialogParams3.title);
        }
        // Content is shown only when non-empty; otherwise the layout's own visibility stands
        // unless the check below hides it.
        if (!TextUtils.isEmpty(dialogParams3.content)) {
            warningContentView.setText(dialogParams3.content);
            warningContentView.setVisibility(View.VISIBLE);
        }

        if (dialogParams3.iconDrawable != null && iconView != null) {
            iconView.setImageDrawable(dialogParams3.iconDrawable);
            iconView.setVisibility(View.VISIBLE);
        }

        // With neither icon nor content the whole body is hidden; a non-empty content with no icon
        // keeps the icon's layout visibility.
        if (dialogParams3.iconDrawable == null && TextUtils.isEmpty(dialogParams3.content)) {
            if (iconView != null) {
                iconView.setVisibility(View.GONE);
            }
            if (warningContentView != null) {
                warningContentView.setVisibility(View.GONE);
            }
        }

        if (dialogParams3.backgroundDrawable != null && backgroundView != null) {
            backgroundView.setImageDrawable(dialogParams3.backgroundDrawable);
        }

        if (!TextUtils.isEmpty(dialogParams3.positiveText)) {
            positiveButton.setText(dialogParams3.positiveText);
        }

        if (dialogParams3.positiveTextColor != 0) {
            positiveButton.setTextColor(dialogParams3.positiveTextColor);
        }

        if (dialogParams3.positiveBackgroundRes != 0) {
            positiveButton.setBackgroundResource(dialogParams3.positiveBackgroundRes);
        } else {
            if (dialogParams3.positiveBackgroundColor == 0) {
                // Written back into the params, so the default persists on a second bind.
                dialogParams3.positiveBackgroundColor = Color.parseColor("#FF3097FD");
            }

            Drawable drawable = DrawableUtils.createButtonBackground(getContext(), dialogParams3.positiveBackgroundColor,
                    dialogParams3.positiveRadius, false);

            if (drawable != null) {
                positiveButton.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Fills only empty texts and null drawables; button colors and resources are not merged. A
     * null dialogParams3 takes the base object itself.
     */
    private void mergeDefaultParams() {
        if (dialogParams == null) {
            return;
        }

        if (dialogParams3 != null) {
            if (TextUtils.isEmpty(dialogParams3.mainTitle)) {
                dialogParams3.mainTitle = dialogParams.mainTitle;
            }

            if (TextUtils.isEmpty(dialogParams3.title)) {
                dialogParams3.title = dialogParams.title;
            }

            if (TextUtils.isEmpty(dialogParams3.content)) {
                dialogParams3.content = dialogParams.content;
            }

            if (dialogParams3.iconDrawable == null) {
                dialogParams3.iconDrawable = dialogParams.iconDrawable;
            }

            if (dialogParams3.backgroundDrawable == null) {
                dialogParams3.backgroundDrawable = dialogParams.backgroundDrawable;
            }

            if (TextUtils.isEmpty(dialogParams3.positiveText)) {
                dialogParams3.positiveText = dialogParams.positiveText;
            }
        } else {
            dialogParams3 = dialogParams;
        }
    }

    @Override
    public int getLayoutRes() {
        return dialogType == 0 ?
                R.layout.pms_dialog_warning : R.layout.pms_dialog_runtime_warning;
    }

    @Override
    public View getPositiveView() {
        return positiveButton;
    }

    @Override
    public View getCloseView() {
        // No close button: this dialog can only be left through the positive view.
        return null;
    }
}
