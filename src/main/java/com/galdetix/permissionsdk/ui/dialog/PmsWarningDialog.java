/*
 * Shows the dialog that explains why a permission is wanted before it is requested. dialogType
 * picks both the layout and which positive button id is looked up, so getLayoutRes and initViews
 * must see the same value. initViews finds the views, mergeDefaultParams fills the caller's empty
 * fields from the inherited dialogParams, and bindParams pushes texts, icon, background and button
 * styling onto them. Only a positive view is exposed; there is no close view.
 */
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
     * 0 selects the warning layout; any other value selects the runtime warning layout and its own
     * button id.
     */
    private int dialogType = 0;
    private PrivacyDialogParams customParams = null;

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setDialogParams(PrivacyDialogParams params) {
        this.customParams = params;
    }

    @Override
    public void initViews(@NonNull View root, @Nullable Bundle savedInstanceState) {
        titleView = root.findViewById(R.id.pms_title_tv);

        warningTitleView = root.findViewById(R.id.pms_warning_title_tv);

        warningContentView = root.findViewById(R.id.pms_warning_content_tv);

        // The button id has to match the layout getLayoutRes chose for the same dialogType;
        // otherwise findViewById returns null and the button setters in bindParams would fail.
        if (dialogType == 0) {
            positiveButton = root.findViewById(R.id.pms_warning_positive_btn);
        } else {
            positiveButton = root.findViewById(R.id.pms_runtime_warning_positive_btn);
        }

        iconView = root.findViewById(R.id.pms_warning_icon_iv);

        backgroundView = root.findViewById(R.id.pms_warning_bg_iv);

        // Merge before bind so defaults from dialogParams reach the views.
        mergeDefaultParams();
        bindParams();
    }

    private void bindParams() {
        if (customParams == null) {
            return;
        }

        // Texts are set only when non-empty, so an empty field leaves whatever text the layout
        // supplies.
        if (!TextUtils.isEmpty(customParams.mainTitle) && titleView != null) {
            titleView.setText(customParams.mainTitle);
        }
        if (!TextUtils.isEmpty(customParams.title) && warningTitleView != null) {
            warningTitleView.setText(customParams.title);
        }
        // Content is made visible only when there is text; otherwise its visibility stays as the
        // layout set it, unless the check below hides it.
        if (!TextUtils.isEmpty(customParams.content)) {
            warningContentView.setText(customParams.content);
            warningContentView.setVisibility(View.VISIBLE);
        }

        if (customParams.iconDrawable != null && iconView != null) {
            iconView.setImageDrawable(customParams.iconDrawable);
            iconView.setVisibility(View.VISIBLE);
        }

        // With neither icon nor content, both views are hidden; when just one is present, only
        // that one was shown above.
        if (customParams.iconDrawable == null && TextUtils.isEmpty(customParams.content)) {
            if (iconView != null) {
                iconView.setVisibility(View.GONE);
            }
            if (warningContentView != null) {
                warningContentView.setVisibility(View.GONE);
            }
        }

        if (customParams.backgroundDrawable != null && backgroundView != null) {
            backgroundView.setImageDrawable(customParams.backgroundDrawable);
        }

        if (!TextUtils.isEmpty(customParams.positiveText)) {
            positiveButton.setText(customParams.positiveText);
        }

        if (customParams.positiveTextColor != 0) {
            positiveButton.setTextColor(customParams.positiveTextColor);
        }

        // A background resource takes precedence; otherwise a drawable is built from
        // positiveBackgroundColor and positiveRadius, with a fixed default color written back into
        // customParams when the color is 0.
        if (customParams.positiveBackgroundRes != 0) {
            positiveButton.setBackgroundResource(customParams.positiveBackgroundRes);
        } else {
            if (customParams.positiveBackgroundColor == 0) {
                customParams.positiveBackgroundColor = Color.parseColor("#FF3097FD");
            }

            // Uses getContext rather than an activity; a null result leaves the layout's own
            // background in place.
            Drawable drawable = DrawableUtils.createButtonBackground(getContext(), customParams.positiveBackgroundColor,
                    customParams.positiveRadius, false);

            if (drawable != null) {
                positiveButton.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Fills only empty texts and null drawables; button colors and resources are not merged. A
     * null customParams takes the base object itself.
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

            if (customParams.iconDrawable == null) {
                customParams.iconDrawable = dialogParams.iconDrawable;
            }

            if (customParams.backgroundDrawable == null) {
                customParams.backgroundDrawable = dialogParams.backgroundDrawable;
            }

            if (TextUtils.isEmpty(customParams.positiveText)) {
                customParams.positiveText = dialogParams.positiveText;
            }
        } else {
            customParams = dialogParams;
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

    /**
     * This dialog offers no close or negative view.
     */
    @Override
    public View getCloseView() {
        return null;
    }
}
