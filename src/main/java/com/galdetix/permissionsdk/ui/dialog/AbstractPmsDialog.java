/*
 * Base for the library's dialogs: a DialogFragment that inflates a subclass layout, lets the
 * subclass bind views, then sizes the window and wires two buttons. The framework calls the final
 * onViewCreated, which calls initViews, before the final onActivityCreated. onActivityCreated
 * styles the window, makes the dialog non-cancelable, and wraps the views from getPositiveView and
 * getCloseView in DebouncedClickListener. Each click notifies clickCallback first and
 * legacyCallback second. A saved-state flag makes any recreated instance dismiss itself instead of
 * showing again.
 */
package com.galdetix.permissionsdk.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galdetix.epermission.R;
import com.galdetix.epermission.util.Logger;
import com.galdetix.permissionsdk.listener.ClickCallback;
import com.galdetix.permissionsdk.listener.DebouncedClickListener;
import com.galdetix.permissionsdk.listener.ViewActionListener;
import com.galdetix.permissionsdk.ui.model.PrivacyDialogParams;

public abstract class AbstractPmsDialog extends DialogFragment {

    /**
     * 旧的按钮点击回调，和 {@link #clickCallback} 一起被通知
     */
    @Deprecated
    public ViewActionListener legacyCallback = null;
    @Deprecated
    public PrivacyDialogParams dialogParams = null;
    /**
     * 按钮点击回调
     */
    private ViewActionListener clickCallback;
    /**
     * True from view creation until dismiss or onDestroy; read through isViewCreated.
     */
    private boolean viewCreated = false;
    /**
     * Set in onActivityCreated and cleared by the next getDialog call, so it only lets that one
     * call through.
     */
    private boolean activityCreated = false;

    public boolean isViewCreated() {
        return viewCreated;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment adds the returned view itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // Runs before onActivityCreated, so getPositiveView and getCloseView can return views that
        // initViews has found.
        initViews(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // isRestored is written only by onSaveInstanceState, so its presence means this instance
        // was recreated from saved state, for example after a configuration change. Such a dialog
        // is closed instead of being shown again, and state loss is allowed because this runs
        // during restoration.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isRestored")) {
            try {
                dismissAllowingStateLoss();
                Logger.debug("onViewStateRestored dismissAllowingStateLoss " + getClass().getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // 保存状态标志
        outState.putBoolean("isRestored", true);
        super.onSaveInstanceState(outState);
        Logger.debug("onSaveInstanceState " + getClass().getSimpleName());
    }

    /**
     * Returns the dialog only on the first call after onActivityCreated and clears the flag. Later
     * calls get null until onActivityCreated runs again.
     */
    @Override
    public Dialog getDialog() {
        if (activityCreated) {
            activityCreated = false;
            return super.getDialog();
        } else {
            return null;
        }
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        // This call receives the real dialog because activityCreated was just set.
        Dialog dialog = getDialog();
        if (dialog != null) {
            setupWindow(dialog);
            // The subclass hook runs after the base window settings, so it can override them, and
            // before the cancel flags are set.
            onDialogConfigured(dialog);
            setupDialogFlags(dialog);
        }
        // Either view may be null, and then no listener is attached for it.
        View positiveView = getPositiveView();
        View closeView = getCloseView();

        // 设置确认按钮点击事件
        if (positiveView != null) {
            // Positive clicks go to onPrimaryClick on both callbacks, clickCallback first.
            positiveView.setOnClickListener(new DebouncedClickListener(new ClickCallback() {
                @Override
                public void onClicked(View v) {

                    // 新方式回调
                    if (clickCallback != null) {
                        clickCallback.onPrimaryClick(v);
                    }

                    // 兼容旧代码回调
                    if (legacyCallback != null) {
                        legacyCallback.onPrimaryClick(v);
                    }

                }
            }));
        }

        // 设置关闭按钮点击事件
        if (closeView != null) {
            // Clicks on the close view go to onSecondaryClick on both callbacks.
            closeView.setOnClickListener(new DebouncedClickListener(new ClickCallback() {
                @Override
                public void onClicked(View v) {

                    // 新方式回调
                    if (clickCallback != null) {
                        clickCallback.onSecondaryClick(v);
                    }

                    // 兼容旧代码回调
                    if (legacyCallback != null) {
                        legacyCallback.onSecondaryClick(v);
                    }

                }
            }));
        }

    }

    /**
     * 获取弹窗布局资源
     */
    public abstract int getLayoutRes();

    /**
     * 子类实现视图初始化
     */
    public abstract void initViews(@NonNull View contentView, @Nullable Bundle savedInstanceState);

    /**
     * Called after initViews. Clicks on the returned view go to onPrimaryClick; null means no
     * listener is attached.
     */
    public abstract View getPositiveView();

    /**
     * Called after initViews. Clicks on the returned view go to onSecondaryClick.
     */
    public abstract View getCloseView();

    /**
     * 子类实现 Dialog 配置完成的回调（可选，用于特殊窗口设置）
     */
    public void onDialogConfigured(@NonNull Dialog dialog) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewCreated = false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        viewCreated = false;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        viewCreated = false;
    }

    /**
     * After hiding the title divider, this dims the content behind to half and clears the window
     * background so the layout's own shape shows. It then fixes the width from a dimension
     * resource and lets the height wrap the content.
     */
    final void setupWindow(Dialog dialog) {
        if (dialog == null) return;
        // 移除分割线
        removeTitleDivider(dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setDimAmount(0.5f);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = (int) getResources().getDimension(R.dimen.pms_dialog_width);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Back presses and taps outside leave the dialog open.
     */
    private void setupDialogFlags(Dialog dialog) {
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 移除分割线，防止titleDivider为null空指针
     */
    private void removeTitleDivider(Dialog dialog) {

        // If the platform has no such id or view, the null check skips it; any exception is
        // printed and ignored.
        try {
            if (dialog == null || dialog.getContext() == null) return;
            // 移除分割线
            int dividerId = dialog.getContext().getResources()
                    .getIdentifier("android:id/titleDivider", null, null);
            View titleDivider = dialog.findViewById(dividerId);
            if (titleDivider != null) {
                titleDivider.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
