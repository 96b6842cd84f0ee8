/*
 * Provides the upgrade prompt layout. bindContentView locates its buttons and text views, and the
 * getters return them so the caller can fill in text and attach listeners. destory clears every
 * reference.
 */
package com.jaltetor.upgradeui.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltetor.commonlib.interfacz.IUpgradeDialogMaker;
import com.jaltetor.upgradeui.R;

public class DefaultUpgradeDialogMaker implements IUpgradeDialogMaker {
    private ImageView cancelButton;
    private TextView confirmButton;
    private TextView versionCodeView;
    /**
     * This field has the same name as the bindContentView parameter, so it is hidden inside that
     * method.
     */
    private TextView contentView;
    private TextView ignoreVersionView;
    private View downloadFinishView;

    @Override
    public int getContentViewId() {
        return R.layout.update2345_dialog_update_auto;
    }

    @Override
    public void bindContentView(View contentView) {
        if (contentView != null) {
            cancelButton = contentView.findViewById(R.id.bt_cancel_update);
            confirmButton = contentView.findViewById(R.id.bt_confirm_update);
            versionCodeView = contentView.findViewById(R.id.tv_version_code);
            // The lookup runs on the parameter, and the `this.` prefix is what stores the result
            // in the field rather than back into the parameter.
            this.contentView = contentView.findViewById(R.id.tv_update_log);
            ignoreVersionView = contentView.findViewById(R.id.tv_ignore_this_version);
            downloadFinishView = contentView.findViewById(R.id.tv_download_finish);

        }
    }

    @Override
    public View getCancelView() {
        return cancelButton;
    }

    @Override
    public TextView getConfirmView() {
        return confirmButton;
    }

    @Override
    public String getFreeFlowConfirmContent() {
        // Returns null, so this maker supplies no replacement confirm text.
        return null;
    }

    @Override
    public TextView getVersionTiTleView() {
        return versionCodeView;
    }

    @Override
    public TextView getContentView() {
        return contentView;
    }

    /**
     * Asking for this view also makes it visible, so callers should request it only when the
     * ignore option is meant to be shown.
     */
    @Override
    public View getIgnoreVersionView() {
        if (ignoreVersionView != null) {
            ignoreVersionView.setVisibility(View.VISIBLE);
        }
        return ignoreVersionView;
    }

    @Override
    public View getDownloadFinishView() {
        return downloadFinishView;
    }

    @Override
    public void destory() {
        cancelButton = null;
        confirmButton = null;
        versionCodeView = null;
        contentView = null;
        ignoreVersionView = null;
        downloadFinishView = null;
    }
}
