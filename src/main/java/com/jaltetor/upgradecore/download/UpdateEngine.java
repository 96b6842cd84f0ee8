/*
 * Runs an update check against the server and routes the outcome to dialogs, toasts, statistics
 * and UpgradeCallbackDispatcher. checkUpdate is the full path: it checks for a network connection,
 * shows a loading activity when the check is manual, requests the config, then dealUpdateResult
 * either opens the update dialog or reports that no update is available. checkUpdateWithCallback
 * does the same request but only hands results to the caller's callback, with no UI or statistics.
 * The static checkState and updateListener are shared by all instances, while context, manualCheck
 * and updateResponse are overwritten by each check.
 */
package com.jaltetor.upgradecore.download;

import android.content.Context;
import android.content.Intent;

import com.jaltetor.commonlib.bean.UpgradeResponse;
import com.jaltetor.commonlib.interfacz.ICheckUpdateCallback;
import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.commonlib.utils.NetStateUtils;
import com.jaltetor.commonlib.utils.PackageUtil;
import com.jaltetor.upgradecore.R;
import com.jaltetor.upgradecore.dialog.DialogManager;
import com.jaltetor.upgradecore.dialog.LoadingDialogImpl;
import com.jaltetor.upgradecore.bean.CommonResponse;
import com.jaltetor.upgradecore.bean.UnityUpdateResponse;
import com.jaltetor.upgradecore.callback.DialogLifecycleCallback;
import com.jaltetor.upgradecore.statistics.EventReporter;
import com.jaltetor.upgradecore.statistics.StatisticsEngine;
import com.jaltetor.upgradecore.state.VersionRecord;
import com.jaltetor.upgradecore.ui.DialogAppInstallForUpdateActivity;
import com.jaltetor.upgradecore.ui.Upgrade2345Toast;

/**
 * 更新引擎，负责检测更新
 */
public class UpdateEngine {

    /**
     * Static and set from outside; finishCheck dismisses it and then clears it, so each registered
     * listener is dismissed at most once.
     */
    public static DialogLifecycleCallback updateListener;
    /**
     * Starts at -1; becomes 0 when the manual loading screen is launched and 1 when any
     * checkUpdate result arrives.
     */
    public static int checkState = -1;
    private Context context;

    /**
     * Decides whether toasts and the loading screen appear, and is passed to every statistics call
     * for the current check.
     */
    private boolean manualCheck = false;
    private UnityUpdateResponse updateResponse;

    /**
     * Converts the server data into the UpgradeResponse handed to callbacks, or returns null when
     * there is no data. The upgrade flag is set when update_level is 2 or when the comma-separated
     * need_update list contains the current version code, compared ignoring case.
     */
    private UpgradeResponse convertResponse(UnityUpdateResponse unityUpdateResponse) {
        if (unityUpdateResponse != null) {
            // Example: need_update "100,101" with version code 101 sets upgrade to true even when
            // update_level is 0.
            boolean upgrade = unityUpdateResponse.getUpdate_level() == 2 ||
                    VersionRecord.listContainsIgnoreCase(VersionRecord.splitCommaList(unityUpdateResponse.getNeed_update()), String.valueOf(PackageUtil.getVersionCode()));

            return new UpgradeResponse(
                    upgrade,
                    unityUpdateResponse.getPackname(),
                    unityUpdateResponse.getUpdatelog(),
                    unityUpdateResponse.getVersion(),
                    unityUpdateResponse.getUser_version(),
                    unityUpdateResponse.getDownurl(),
                    unityUpdateResponse.getFilesize()
            );
        }

        return null;
    }


    public UpdateEngine() {
    }

    /**
     * Deal with check update procedure
     */
    private void dealUpdateResult() {
        if (updateResponse != null) {
            LogUtils.d("UpdateEngineImp", "deal update, config infor is " + updateResponse.toString());
            StatisticsEngine.onRequestFinish(manualCheck, true);
            if (("update".equals(updateResponse.getUpdatetype()) && updateResponse.getUpdate_level() == -1) ||
                    ("update".equals(updateResponse.getUpdatetype()) && updateResponse.getUpdate_level() > 0)) {
                StatisticsEngine.onRequestFinishNeedUpgrade(manualCheck);
                // The dialog needs to know whether the user asked for this check.
                updateResponse.setFromManualCheck(manualCheck);
                DialogManager.showDialog(context, updateResponse);
                return;
            }
            //无更新
            StatisticsEngine.onRequestFinishNoUpgrade(manualCheck);
        } else {
            LogUtils.d("UpdateEngineImp", "deal update is error, config is null");
            StatisticsEngine.onRequestFinish(manualCheck, false);
        }
        showLatestVersion();
        UpgradeCallbackDispatcher.notifyError(603, "");
    }

    /**
     * Show checking dialog
     */
    private void showUpdateDialog() {
        if (manualCheck && context != null) {
            checkState = 0;
            LoadingDialogImpl loadingDialog = new LoadingDialogImpl();

            Intent intent = new Intent(context, DialogAppInstallForUpdateActivity.class);
            // NEW_TASK is needed because the stored context may not be an Activity; NO_HISTORY
            // keeps the loading screen out of the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", loadingDialog);
            context.startActivity(intent);
        }
    }

    /**
     * Called first in every checkUpdate result path, so the loading screen is closed before any
     * toast or dialog appears.
     */
    private void finishCheck() {
        checkState = 1;
        if (updateListener != null) {
            updateListener.dismiss();
            updateListener = null;
        }
    }

    private void showRequestError() {
        if (manualCheck) {
            Upgrade2345Toast.getInstance().showShort(CommonUtil.getApplication().getString(R.string.update2345_network_request_error));
        }
    }

    private void showResponseError() {
        if (manualCheck) {
            Upgrade2345Toast.getInstance().showShort(CommonUtil.getApplication().getString(R.string.update2345_network_response_error));
        }
    }

    private void showLatestVersion() {
        if (manualCheck) {
            Upgrade2345Toast.getInstance().showShort(CommonUtil.getApplication().getString(R.string.update2345_version_is_recent));
        }
    }

    /**
     * A standalone check that only reports to the given callback: 602 for a null context, 601 with
     * no network, 603 for a null response, or the server's own code and message. It does not touch
     * manualCheck, checkState, statistics or the dispatcher, and always requests with the
     * non-manual flag.
     */
    public void checkUpdateWithCallback(Context context, final ICheckUpdateCallback callback) {
        this.context = context;
        if (context == null) {
            if (callback != null) {
                callback.onError(602,"");
            }
            return;
        }

        if (!NetStateUtils.isNetworkConnected(CommonUtil.getContext())) {
            if (callback != null) {
                callback.onError(601,"");
            }
            return;
        }

        UpdateNetHelper.requestFullConfig(this.context, false, new UpdateNetHelper.UpdateCallback<CommonResponse>() {

            @Override
            public void onError(int errCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errCode, errorMessage);
                }
            }

            @Override
            public void onSuccess(CommonResponse response) {
                if (response == null) {
                    if (callback != null) {
                        callback.onError(603,"");
                    }
                    return;
                }

                // Only codes 200, 201 and 202 count as success; any other code is passed to
                // onError with the server message.
                if (response.getCode() != 200 && response.getCode() != 201 && response.getCode() != 202) {
                    if (callback != null) {
                        callback.onError(response.getCode(), response.getMsg());
                    }
                    return;
                }

                // onSuccess gets the status code before onResponse gets the converted data, which
                // is null when the response has no data; with a null callback nothing is converted
                // at all.
                if (callback != null) {
                    callback.onSuccess(response.getCode());
                    UpgradeResponse upgradeResponse = convertResponse(response.getData());
                    callback.onResponse(upgradeResponse);
                }

            }
        });
    }


    /**
     * Full check: 602 when context is null, 601 with no network, otherwise a request whose result
     * ends in dealUpdateResult or an error sent to UpgradeCallbackDispatcher. isManual controls
     * the loading screen, toasts and statistics labels.
     */
    public void checkUpdate(Context context, final boolean isManual) {
        this.context = context;
        if (this.context == null) {
            UpgradeCallbackDispatcher.notifyError(602, "");
            return;
        }

        this.manualCheck = isManual;
        // Cleared so that a previous check's data can never drive this check's result.
        updateResponse = null;
        if (NetStateUtils.isNetworkConnected(CommonUtil.getContext())) {
            //checking
            StatisticsEngine.onRequestStart(isManual);
            LogUtils.d("UpdateEngineImp", "start check update, isManual " + isManual);
            showUpdateDialog();

            // A request failure reports an error toast and counts as an unfinished request, while
            // a server reply with a non-success code is shown as "latest version" and counted as a
            // finished request with no upgrade.
            UpdateNetHelper.requestFullConfig(this.context, manualCheck, new UpdateNetHelper.UpdateCallback<CommonResponse>() {

                @Override
                public void onError(int errCode, String errorMessage) {
                    LogUtils.e("UpdateEngineImp", "check update is error, error code is " + errCode + ",error message is " + errorMessage);
                    finishCheck();
                    showResponseError();
                    //requrest fall,no update
                    StatisticsEngine.onRequestFinish(isManual, false);
                    UpgradeCallbackDispatcher.notifyError(errCode, errorMessage);
                }

                @Override
                public void onSuccess(CommonResponse response) {
                    finishCheck();
                    if (response != null) {
                        if (response.getCode() != 200 && response.getCode() != 201 && response.getCode() != 202) {
                            showLatestVersion();
                            //requrest true,no update
                            StatisticsEngine.onRequestFinish(isManual, true);
                            StatisticsEngine.onRequestFinishNoUpgrade(isManual);
                            UpgradeCallbackDispatcher.notifyError(response.getCode(), response.getMsg());
                            LogUtils.e("UpdateEngineImp", "check update is error, error code is " + response.getCode() + ",error message is " + response.getMsg());
                            return;
                        }

                        updateResponse = response.getData();
                        // The test id is reset to null when the response has no data, so an old
                        // value does not carry over to later events.
                        EventReporter.setUpgradeTestId(updateResponse == null ? null : updateResponse.getTest_id());
                        // Listeners get the converted response before dealUpdateResult runs, so on
                        // the no-update path they receive notifyResponse and then a 603 error.
                        UpgradeCallbackDispatcher.notifyResponse(convertResponse(updateResponse));

                        dealUpdateResult();
                    } else {
                        showResponseError();
                        StatisticsEngine.onRequestFinish(isManual, false);
                        UpgradeCallbackDispatcher.notifyError(603, "");
                    }

                }
            });
        } else {
            // With no network, checkState is still set and any listener dismissed, even though no
            // loading screen was shown.
            LogUtils.d("UpdateEngineImp", "check update is error,because there is no net");
            finishCheck();
            if (manualCheck) {
                showRequestError();
            }
            UpgradeCallbackDispatcher.notifyError(601, "");

        }
    }
}
