/*
 * Decides what happens to an update-check response: ignore it, start a silent download, or open
 * the upgrade dialog. handleUpdateResponse is the entry point. It checks whether the version is
 * ignored and whether the package is already on disk, and it chooses a silent download by network
 * type and size. The response then goes through showDialogIfTopActivityAllowed, which checks the
 * foreground and the top-activity lists, and showDialogIfNotNoticed, which checks tip suppression.
 * Last comes showUpgradeDialog, which starts DialogAppInstallForUpdateActivity with an
 * UpdateDialogImpl. Most exits report to UpgradeCallbackDispatcher with error 603 for null input,
 * a finish, or a dialog-show or static-download notice.
 */
package com.jaltetor.upgradecore.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.commonlib.utils.NetStateUtils;
import com.jaltetor.commonlib.utils.PackageUtil;
import com.jaltetor.commonlib.utils.TypeConversionUtil;
import com.jaltetor.upgradecore.bean.UnityUpdateResponse;
import com.jaltetor.upgradecore.download.DownloadEngine;
import com.jaltetor.upgradecore.download.UpgradeCallbackDispatcher;
import com.jaltetor.upgradecore.manager.UpgradeManager;
import com.jaltetor.upgradecore.state.IgnoreStatus;
import com.jaltetor.upgradecore.state.InstalledApkChecker;
import com.jaltetor.upgradecore.state.UpdateTipsCache;
import com.jaltetor.upgradecore.state.VersionRecord;
import com.jaltetor.upgradecore.statistics.EventReporter;
import com.jaltetor.upgradecore.ui.DialogAppInstallForUpdateActivity;

import java.util.ArrayList;

public class DialogManager {

    /**
     * Opens the same dialog activity as the upgrade dialog, but passes a NotWifiDialogImpl under
     * "type", so the activity shows the non-wifi download prompt instead.
     */
    public static void showUpdateActivity(Context context, UnityUpdateResponse updateResponse) {
        if (context == null || updateResponse == null) {
            UpgradeCallbackDispatcher.notifyError(603, "");
            return;
        }
        NotWifiDialogImpl notWifiDialogImpl = new NotWifiDialogImpl();
        Intent intent = new Intent(context, DialogAppInstallForUpdateActivity.class);
        // The context may not be an Activity, and Android requires this flag to start an activity
        // from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("unityUpdateResponse", updateResponse);
        intent.putExtra("type", notWifiDialogImpl);
        context.startActivity(intent);
    }

    /**
     * from == 1 marks a call that came from the download path. With the dialog switch off, only
     * manual checks get through. Otherwise the dialog opens unless from is 1, the static-download
     * dialog switch is off, and the check is automatic. For example, from 1, switch off and
     * automatic means finish without a dialog.
     */
    public static void showUpgradeDialog(Context context, UnityUpdateResponse updateResponse, int from) {
        if (context == null || updateResponse == null) {
            UpgradeCallbackDispatcher.notifyError(603, "");
            return;
        }
        if (!UpgradeManager.issUpgradeDialogShowSwitch() && !updateResponse.isFromManualCheck()) {
            UpgradeCallbackDispatcher.notifyFinishUpgrade();
            return;
        } else if (from != 1 || UpgradeManager.isStaticDownLoadUpgradeDialogShowSwitch() || updateResponse.isFromManualCheck()) {
            // Forced upgrade, or the installed version code is listed as needing the update
            boolean disableBackKey = true;
            // Example: need_update "100,101" with version code 101 keeps disableBackKey true.
            // UpdateDialogImpl reads this flag to hide the cancel and ignore views and to keep the
            // dialog open after confirm.
            if (!(updateResponse.getUpdate_level() == 2 || VersionRecord.listContainsIgnoreCase(VersionRecord.splitCommaList(updateResponse.getNeed_update()), String.valueOf(PackageUtil.getVersionCode())))) {
                disableBackKey = false;
            }
            // The show notice goes out before the activity starts, not when it becomes visible.
            UpgradeCallbackDispatcher.notifyUpdateDialogShow();
            UpdateDialogImpl updateDialogImpl = new UpdateDialogImpl();
            Intent intent = new Intent(context, DialogAppInstallForUpdateActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("unityUpdateResponse", updateResponse);
            intent.putExtra("type", updateDialogImpl);
            intent.putExtra("disableBackKey", disableBackKey);
            context.startActivity(intent);
        } else {
            UpgradeCallbackDispatcher.notifyFinishUpgrade();
        }
    }

    /**
     * Entry point for a normal, non-download check, which always passes from = 0.
     */
    public static void showDialog(Context context, UnityUpdateResponse updateResponse) {
        handleUpdateResponse(context, updateResponse, 0);
    }

    /**
     * Only shows while the app is in front. Manual checks skip the lists. A non-empty whitelist
     * takes precedence and the blacklist is then ignored, so the dialog shows only if the top
     * activity is whitelisted. Otherwise the dialog shows unless the top activity is blacklisted.
     * Example: whitelist empty, blacklist ["Splash"], top "Main" means the dialog shows.
     */
    public static void showDialogIfTopActivityAllowed(Context context, UnityUpdateResponse updateResponse, int from) {
        ArrayList<String> blackList;
        if (UpgradeManager.isAppInfront()) {
            if (updateResponse == null) {
                UpgradeCallbackDispatcher.notifyError(603, "");
                return;
            } else if (updateResponse.isFromManualCheck()) {
                showDialogIfNotNoticed(context, updateResponse, from);
                return;
            } else {
                String topActivityName = UpgradeManager.getTopActivitySimpleName();
                ArrayList<String> whiteList = null;
                // Without a config both lists stay null, so the dialog is shown.
                if (UpgradeManager.getUpgradeConfig() != null) {
                    whiteList = UpgradeManager.getUpgradeConfig().getPopWhiteList();
                    blackList = UpgradeManager.getUpgradeConfig().getPopBlackList();
                } else {
                    blackList = null;
                }
                if (whiteList != null && whiteList.size() > 0) {
                    if (whiteList.contains(topActivityName)) {
                        LogUtils.d("DialogManager", "top activity is in white pop list");
                        showDialogIfNotNoticed(context, updateResponse, from);
                        return;
                    }
                    // Falls through to the finish notice below.
                    LogUtils.d("DialogManager", "top activity is not in white pop list");
                } else if (blackList == null || blackList.size() <= 0) {
                    LogUtils.d("DialogManager", "top activity is not in black pop list");
                    showDialogIfNotNoticed(context, updateResponse, from);
                    return;
                } else if (blackList.contains(topActivityName)) {
                    LogUtils.d("DialogManager", "top activity is in black pop list");
                } else {
                    LogUtils.d("DialogManager", "top activity is not in black pop list");
                    showDialogIfNotNoticed(context, updateResponse, from);
                    return;
                }
            }
        }
        // Reached when the app is not in front, the top activity is missing from a non-empty
        // whitelist, or it is blacklisted.
        UpgradeCallbackDispatcher.notifyFinishUpgrade();
    }

    public static void showDialogIfNotNoticed(Context context, UnityUpdateResponse updateResponse, int from) {
        if (updateResponse != null) {
            // Only automatic checks at update_level 1 can be suppressed. notice_num is parsed as
            // an int, with 0 when it cannot be parsed. UpdateTipsCache.recordShowAction in
            // UpdateDialogImpl records the show actions that this check reads.
            if (!updateResponse.isFromManualCheck() && updateResponse.getUpdate_level() == 1 && UpdateTipsCache.shouldSuppressTips(updateResponse.getUser_version(), updateResponse.getNotice_type(), TypeConversionUtil.parseInt(updateResponse.getNotice_num(), 0))) {
                UpgradeCallbackDispatcher.notifyFinishUpgrade();
                return;
            }
            showUpgradeDialog(context, updateResponse, from);
            return;
        }
        UpgradeCallbackDispatcher.notifyError(603, "");
    }

    /**
     * Ignored versions are skipped unless the check is manual. A downloaded package marks the
     * response ready and goes to the dialog. With from == 1 and no package, the method returns
     * with no callback. Otherwise it may start a silent download instead of a dialog.
     */
    public static void handleUpdateResponse(Context context, UnityUpdateResponse updateResponse, int from) {
        if (updateResponse != null) {
            if (updateResponse.isFromManualCheck() || !IgnoreStatus.isTipsIgnored(updateResponse.getUser_version())) {
                if (InstalledApkChecker.hasDownloadedFile(updateResponse)) {
                    LogUtils.d("DialogManager", "target install file is ready");
                    if (from != 1) {
                        UpgradeCallbackDispatcher.notifyStaticDownload(false);
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_success_package_is_ready");
                    } else {
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_success_package_is_ready_from_down_load");
                    }
                    // UpdateDialogImpl reads this flag to show the download-finished view and the
                    // zero-traffic confirm text.
                    updateResponse.setTagApkReady(true);
                } else if (from != 1) {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_success_package_is_not_ready");
                    // Static download is never used for manual checks or when the static download
                    // switch is off.
                    if (updateResponse.isFromManualCheck() || !UpgradeManager.isStaticDownloadSwitch()) {
                        LogUtils.d("DialogManager", "normal dialog show");
                        UpgradeCallbackDispatcher.notifyStaticDownload(false);
                    } else {
                        String nowNetWorkType = NetStateUtils.getNetworkType();
                        // On wifi with no diff_network_type list, the silent download uses mode 1.
                        if ("wifi".equals(nowNetWorkType) && TextUtils.isEmpty(updateResponse.getDiff_network_type())) {
                            LogUtils.d("DialogManager", "start silent download, nowNetWorkType is wifi");
                            UpgradeCallbackDispatcher.notifyStaticDownload(true);
                            new DownloadEngine().startDownload(context, updateResponse, 1);
                            return;
                        } else if (!VersionRecord.listContainsIgnoreCase(VersionRecord.splitCommaList(updateResponse.getDiff_network_type()), nowNetWorkType)) {
                            LogUtils.d("DialogManager", "have to dialog show");
                            UpgradeCallbackDispatcher.notifyStaticDownload(false);
                        } else if ("wifi".equals(nowNetWorkType)) {
                            LogUtils.d("DialogManager", "start silent download, nowNetWorkType is dex wifi");
                            UpgradeCallbackDispatcher.notifyStaticDownload(true);
                            new DownloadEngine().startDownload(context, updateResponse, 1);
                            return;
                        } else {
                            // Size ceiling for a silent download on this network; 0 means no ceiling
                            float g = updateResponse.getDiff_g_ceil() * 1000.0f * 1000.0f;
                            if (g == 0.0f) {
                                LogUtils.d("DialogManager", "start silent download,g is 0");
                                UpgradeCallbackDispatcher.notifyStaticDownload(true);
                                new DownloadEngine().startDownload(context, updateResponse, 2);
                                return;
                            } else if (updateResponse.getDiff_filesize() <= g) {
                                LogUtils.d("DialogManager", "start silent download,");
                                UpgradeCallbackDispatcher.notifyStaticDownload(true);
                                new DownloadEngine().startDownload(context, updateResponse, 2);
                                return;
                            } else {
                                LogUtils.d("DialogManager", "have to dialog show,g is " + g);
                                UpgradeCallbackDispatcher.notifyStaticDownload(false);
                            }
                        }
                    }
                } else {
                    // A from == 1 call without a ready package ends here silently, with no finish
                    // or error notice.
                    return;
                }
                // Every branch that did not start a silent download reaches the dialog gate.
                showDialogIfTopActivityAllowed(context, updateResponse, from);
                return;
            }
            // A version the user chose to ignore is reported, logged and finished without a
            // dialog.
            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_success_ignored");
            LogUtils.d("DialogManager", "version " + updateResponse.getUser_version() + " is ignored");
            UpgradeCallbackDispatcher.notifyFinishUpgrade();
            return;
        }
        // A null response is reported as error 603.
        UpgradeCallbackDispatcher.notifyError(603, "");
    }
}
