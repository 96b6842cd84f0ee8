/*
 * Asks the user whether to download over a non-wifi network, using a view built by the configured
 * INotWifiDialogMaker. onInstallReady inflates the view into the activity root, makes the activity
 * the click listener of the confirm and cancel views, and reads the response from the intent.
 * onInstallClick then routes the clicks. Confirm starts a mode-4 download. Cancel, and
 * onInstallStart, record the ignore time for automatic checks and end the upgrade. onInstallFinish
 * destroys the view.
 */
package com.jaltetor.upgradecore.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jaltetor.commonlib.interfacz.INotWifiDialogMaker;
import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.upgradecore.bean.UnityUpdateResponse;
import com.jaltetor.upgradecore.callback.DialogInstallListener;
import com.jaltetor.upgradecore.download.DownloadEngine;
import com.jaltetor.upgradecore.download.UpgradeCallbackDispatcher;
import com.jaltetor.upgradecore.manager.UpgradeManager;
import com.jaltetor.upgradecore.state.VersionRecord;
import com.jaltetor.upgradecore.statistics.EventReporter;
import com.jaltetor.upgradecore.ui.DialogAppInstallForUpdateActivity;

public class NotWifiDialogImpl implements DialogInstallListener {
    private Activity activity;
    private View cancelView;
    private TextView confirmView;
    private INotWifiDialogMaker notWifiDialog;
    private UnityUpdateResponse updateResponse;

    /**
     * Reports the cancel event, notifies wifi-dialog dismiss with false, then finishes. Manual
     * checks leave no ignore time.
     */
    private void cancelDownload() {
        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_g_download_failure_warning_cancel");
        if (!this.updateResponse.isFromManualCheck()) {
            VersionRecord.recordIgnoreTime();
        }
        UpgradeCallbackDispatcher.notifyWifiDialogDismiss(false);
        UpgradeCallbackDispatcher.notifyFinishUpgrade();
    }

    @Override
    public void onInstallStart() {
        // onInstallStart is handled the same as a cancel click.
        cancelDownload();
    }

    @Override
    public void onInstallReady(DialogAppInstallForUpdateActivity activity) {
        this.activity = activity;
        // A missing config or maker is reported as error 603, and the activity closes before any
        // view is bound.
        if (UpgradeManager.getUpgradeConfig() == null || (this.notWifiDialog = UpgradeManager.getUpgradeConfig().getNotWifiDialogMaker()) == null) {
            UpgradeCallbackDispatcher.notifyError(603, "");
            activity.finish();
            return;
        }
        this.notWifiDialog.bindContentView(LayoutInflater.from(activity).inflate(this.notWifiDialog.getContentViewId(), activity.rootView));
        this.confirmView = this.notWifiDialog.getConfirmView();
        if (this.confirmView != null) {
            this.confirmView.setOnClickListener(activity);
        }
        this.cancelView = this.notWifiDialog.getCancelView();
        if (this.cancelView != null) {
            this.cancelView.setOnClickListener(activity);
        }
        // The response is read after the views are wired, and cancelDownload depends on it.
        this.updateResponse = (UnityUpdateResponse) activity.getIntent().getSerializableExtra("unityUpdateResponse");
    }

    @Override
    public void onInstallClick(DialogAppInstallForUpdateActivity activity, View v) {
        int id = v.getId();
        // Views are matched by id, and a click on any other view is ignored without finishing.
        if (this.cancelView != null && id == this.cancelView.getId()) {
            cancelDownload();
        } else if (this.confirmView != null && id == this.confirmView.getId()) {
            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_g_download_failure_warning_click");
            UpgradeCallbackDispatcher.notifyWifiDialogDismiss(true);
            // Mode 4 is the download started from this prompt. The activity closes right after.
            new DownloadEngine().startDownload(this.activity, this.updateResponse, 4);
            activity.finish();
            return;
        } else {
            return;
        }
        // Reached only after a cancel click.
        activity.finish();
    }

    @Override
    public void onInstallFinish(DialogAppInstallForUpdateActivity activity) {
        // Null when onInstallReady exited early, so there is nothing to destroy.
        if (this.notWifiDialog != null) {
            this.notWifiDialog.destory();
            LogUtils.d("NotWifiDialogImpl", "unbind parent");
        }
    }
}
