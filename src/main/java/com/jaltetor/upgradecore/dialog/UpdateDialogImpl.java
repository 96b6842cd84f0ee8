/*
 * Fills the configured IUpgradeDialogMaker view from the response and reacts to its buttons.
 * onInstallReady reads the response and disableBackKey from the intent, binds the title, log,
 * ready state and buttons, and reports the show. Confirm runs DownloadEngine.checkAndDownload.
 * Cancel, and onInstallStart, record the show action and ignore time for automatic checks. The
 * ignore view marks the version ignored. When disableBackKey is true, the cancel and ignore views
 * are hidden and the dialog stays open after confirm. StatisticsEngine button codes are 1 for
 * confirm, 2 for cancel and 3 for ignore.
 */
package com.jaltetor.upgradecore.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jaltetor.commonlib.interfacz.IUpgradeDialogMaker;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.upgradecore.R;
import com.jaltetor.upgradecore.bean.UnityUpdateResponse;
import com.jaltetor.upgradecore.callback.DialogInstallListener;
import com.jaltetor.upgradecore.download.DownloadEngine;
import com.jaltetor.upgradecore.download.UpgradeCallbackDispatcher;
import com.jaltetor.upgradecore.manager.UpgradeManager;
import com.jaltetor.upgradecore.state.IgnoreStatus;
import com.jaltetor.upgradecore.state.UpdateTipsCache;
import com.jaltetor.upgradecore.state.VersionRecord;
import com.jaltetor.upgradecore.statistics.StatisticsEngine;
import com.jaltetor.upgradecore.ui.DialogAppInstallForUpdateActivity;

public class UpdateDialogImpl implements DialogInstallListener {
    private View cancelView;
    private TextView confirmView;
    private boolean disableBackKey;
    private IUpgradeDialogMaker updateDialog;
    private UnityUpdateResponse updateResponse;

    /**
     * Reports button code 2. For automatic checks it records the show action, which
     * UpdateTipsCache.shouldSuppressTips later reads, and the ignore time. With a null response
     * only the finish notice is sent.
     */
    private void finishUpdate() {
        if (this.updateResponse != null) {
            StatisticsEngine.onDialogButtonClick(this.disableBackKey, this.updateResponse.isTagApkReady(), 2);
            if (!this.updateResponse.isFromManualCheck()) {
                UpdateTipsCache.recordShowAction(this.updateResponse.getUser_version(), this.updateResponse.getNotice_type());
                VersionRecord.recordIgnoreTime();
            }
            UpgradeCallbackDispatcher.notifyUpdateDialogDismiss(false, this.updateResponse.isTagApkReady());
        }
        UpgradeCallbackDispatcher.notifyFinishUpgrade();
    }

    @Override
    public void onInstallStart() {
        finishUpdate();
    }

    @Override
    public void onInstallReady(DialogAppInstallForUpdateActivity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            this.updateResponse = (UnityUpdateResponse) intent.getSerializableExtra("unityUpdateResponse");
            // disableBackKey defaults to false when the extra is absent.
            this.disableBackKey = intent.getBooleanExtra("disableBackKey", false);
        }
        // A missing config, maker or response is reported as error 603, and the activity closes.
        if (UpgradeManager.getUpgradeConfig() == null || (this.updateDialog = UpgradeManager.getUpgradeConfig().getUpgradeDialogMaker()) == null || this.updateResponse == null) {
            UpgradeCallbackDispatcher.notifyError(603, "");
            activity.finish();
            return;
        }
        this.updateDialog.bindContentView(LayoutInflater.from(activity).inflate(this.updateDialog.getContentViewId(), activity.rootView));
        TextView versionTitileView = this.updateDialog.getVersionTiTleView();
        if (versionTitileView != null) {
            // The title string is formatted with user_version.
            versionTitileView.setText(activity.getString(R.string.update2345_update_title_text, this.updateResponse.getUser_version()));
        }
        View downFinishView = this.updateDialog.getDownloadFinishView();
        if (downFinishView != null) {
            // tagApkReady is set by DialogManager.handleUpdateResponse when the package is already
            // downloaded.
            if (this.updateResponse.isTagApkReady()) {
                downFinishView.setVisibility(View.VISIBLE);
            } else {
                downFinishView.setVisibility(View.GONE);
            }
        }
        TextView contentTextView = this.updateDialog.getContentView();
        if (contentTextView != null) {
            contentTextView.setText(this.updateResponse.getUpdatelog());
            contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        this.confirmView = this.updateDialog.getConfirmView();
        if (this.confirmView != null) {
            this.confirmView.setOnClickListener(activity);
            if (this.updateResponse.isTagApkReady()) {
                // A non-empty free-flow text from the maker is preferred over the built-in
                // zero-traffic string.
                if (!TextUtils.isEmpty(this.updateDialog.getFreeFlowConfirmContent())) {
                    this.confirmView.setText(this.updateDialog.getFreeFlowConfirmContent());
                } else {
                    this.confirmView.setText(R.string.update2345_zero_traffic_upgrade);
                }
            }
        }
        this.cancelView = this.updateDialog.getCancelView();
        if (this.cancelView != null) {
            this.cancelView.setOnClickListener(activity);
            // A forced upgrade hides cancel, so confirm is the only button left.
            if (this.disableBackKey) {
                this.cancelView.setVisibility(View.GONE);
            }
        }
        View updataView = this.updateDialog.getIgnoreVersionView();
        // The ignore view is handled only if the layout already shows it, and it is hidden for a
        // forced upgrade.
        if (updataView != null && updataView.getVisibility() == View.VISIBLE) {
            if (this.disableBackKey) {
                updataView.setVisibility(View.GONE);
            } else {
                updataView.setVisibility(View.VISIBLE);
                updataView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsEngine.onDialogButtonClick(UpdateDialogImpl.this.disableBackKey, UpdateDialogImpl.this.updateResponse.isTagApkReady(), 3);
                        // The ignore flag is stored only for automatic checks with a non-empty
                        // user_version. DialogManager.handleUpdateResponse checks it through
                        // IgnoreStatus.isTipsIgnored.
                        if (!TextUtils.isEmpty(UpdateDialogImpl.this.updateResponse.getUser_version()) && !UpdateDialogImpl.this.updateResponse.isFromManualCheck()) {
                            IgnoreStatus.setTipsIgnored(UpdateDialogImpl.this.updateResponse.getUser_version(), true);
                        }
                        UpgradeCallbackDispatcher.notifyUpdateDialogDismiss(false, UpdateDialogImpl.this.updateResponse.isTagApkReady());
                        UpgradeCallbackDispatcher.notifyFinishUpgrade();
                        activity.finish();
                        LogUtils.d("UpdateDialogImpl", "ignore be choosed");
                    }
                });
            }
        }
        // Reached only after a successful setup, so early exits report no show.
        StatisticsEngine.onDialogShow(this.disableBackKey, this.updateResponse.isTagApkReady());
    }

    @Override
    public void onInstallClick(DialogAppInstallForUpdateActivity activity, View v) {
        int id = v.getId();
        // Cancel finishes the upgrade, then falls through to close the activity.
        if (this.cancelView != null && id == this.cancelView.getId()) {
            finishUpdate();
        } else if (this.confirmView != null && id == this.confirmView.getId()) {
            if (this.updateResponse == null) {
                UpgradeCallbackDispatcher.notifyFinishUpgrade();
            } else {
                StatisticsEngine.onDialogButtonClick(this.disableBackKey, this.updateResponse.isTagApkReady(), 1);
                // A forced upgrade sends no dismiss notice, because its dialog stays open.
                if (!this.disableBackKey) {
                    UpgradeCallbackDispatcher.notifyUpdateDialogDismiss(true, this.updateResponse.isTagApkReady());
                }
                new DownloadEngine().checkAndDownload(activity, this.updateResponse);
                // A forced upgrade keeps the dialog open
                if (this.disableBackKey) {
                    return;
                }
            }
        } else {
            // Clicks on any other view neither finish the upgrade nor close the activity.
            return;
        }
        activity.finish();
    }

    @Override
    public void onInstallFinish(DialogAppInstallForUpdateActivity activity) {
        // Null when onInstallReady exited early, so there is nothing to destroy.
        if (this.updateDialog != null) {
            this.updateDialog.destory();
            LogUtils.d("UpdateDialogImpl", "unbind parent");
        }
    }
}
