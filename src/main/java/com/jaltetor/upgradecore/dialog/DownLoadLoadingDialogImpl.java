/*
 * Shows the host-supplied loading view inside the dialog activity while a DownloadEngine download
 * is still in its initial state. The instance registers itself in the static
 * DownloadEngine.upgradeListener. dismiss stops the animation and finishes the activity, and
 * onInstallFinish clears the static listener and destroys the view.
 */
package com.jaltetor.upgradecore.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.jaltetor.commonlib.interfacz.ILoadingDialogMaker;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.upgradecore.callback.DialogInstallListener;
import com.jaltetor.upgradecore.callback.DialogLifecycleCallback;
import com.jaltetor.upgradecore.download.DownloadEngine;
import com.jaltetor.upgradecore.manager.UpgradeManager;
import com.jaltetor.upgradecore.ui.DialogAppInstallForUpdateActivity;

public class DownLoadLoadingDialogImpl implements DialogLifecycleCallback, DialogInstallListener {
    private Activity activity;
    private ILoadingDialogMaker loadingDialog;

    @Override
    public void onInstallStart() {
    }

    @Override
    public void onInstallClick(DialogAppInstallForUpdateActivity activity, View view) {
    }

    @Override
    public void onInstallReady(DialogAppInstallForUpdateActivity activity) {
        this.activity = activity;
        // With no config or no loading maker, the activity just finishes at the end of the method.
        if (!(UpgradeManager.getUpgradeConfig() == null || (this.loadingDialog = UpgradeManager.getUpgradeConfig().getDownLoadLoadingDialogMaker()) == null)) {
            this.loadingDialog.bindContentView(LayoutInflater.from(activity).inflate(this.loadingDialog.getContentViewId(), activity.rootView));
            LogUtils.d("DownLoadLoadingDialogImpl", "start loading");
            this.loadingDialog.startLoading();
            // The download already left its initial state, so there is nothing to wait for
            if (DownloadEngine.downloadState != 0) {
                // The listener is cleared before finishing so that the engine holds no reference
                // to a closing dialog.
                DownloadEngine.upgradeListener = null;
                activity.finish();
                return;
            }
            // The listener field is static and shared with DownloadEngine, so one loading dialog
            // is registered at a time. onInstallFinish clears it.
            DownloadEngine.upgradeListener = this;
            return;
        }
        // this.activity was set above, so this always finishes the activity passed in.
        this.activity.finish();
    }

    @Override
    public void dismiss() {
        if (this.loadingDialog != null) {
            this.loadingDialog.stopLoading();
        }
        LogUtils.d("DownLoadLoadingDialogImpl", "dismiss");
        // The isFinishing check avoids finishing an activity that is already closing.
        if (this.activity != null && !this.activity.isFinishing()) {
            LogUtils.d("DownLoadLoadingDialogImpl", "finish");
            this.activity.finish();
        }
    }

    @Override
    public void onInstallFinish(DialogAppInstallForUpdateActivity activity) {
        // Clearing the static listener first keeps the destroyed view from being reached through
        // it.
        DownloadEngine.upgradeListener = null;
        if (this.loadingDialog != null) {
            this.loadingDialog.destory();
            LogUtils.d("DownLoadLoadingDialogImpl", "unbind parent");
        }
    }
}
