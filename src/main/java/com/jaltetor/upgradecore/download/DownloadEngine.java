/*
 * Drives an update download from an update response. It first decides whether to install an
 * already downloaded package, download at once on Wi-Fi, or show the update screen. The download
 * itself runs on a pool thread: it clears stale okgo tasks, then fetches either a diff package,
 * which is merged into a full APK, or the full package. Each file is MD5-checked and may be
 * retried once, and a failed diff falls back to the full package under the rules in
 * startDownloadByMode. The static downloadState and upgradeListener are shared with other code,
 * and results go out through UpgradeCallbackDispatcher.
 */
package com.jaltetor.upgradecore.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.pelvivia.util.encrypt.WlbMd5Utils;
import com.jaltetor.commonlib.utils.NetStateUtils;
import com.jaltetor.commonlib.utils.SPUtil;
import com.jaltetor.commonlib.utils.ThreadPool;
import com.jaltetor.commonlib.utils.TypeConversionUtil;
import com.jaltetor.upgradecore.R;
import com.jaltetor.upgradecore.dialog.DialogManager;
import com.jaltetor.upgradecore.dialog.DownLoadLoadingDialogImpl;
import com.jaltetor.upgradecore.bean.UnityUpdateResponse;
import com.jaltetor.upgradecore.callback.DialogLifecycleCallback;
import com.jaltetor.upgradecore.callback.FileDownloadCallback;
import com.jaltetor.upgradecore.statistics.StatisticsEngine;
import com.jaltetor.upgradecore.state.InstalledApkChecker;
import com.jaltetor.upgradecore.state.IgnoreStatus;
import com.jaltetor.upgradecore.ui.DialogAppInstallForUpdateActivity;
import com.jaltetor.upgradecore.ui.Upgrade2345Toast;

import java.io.File;

public class DownloadEngine {
    private static final String LOG_TAG = "DownLoadEngine";

    /**
     * Posts UI work, such as dismissing the listener or showing toasts, to the main thread,
     * because the pool task and the download callbacks may run on other threads.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Static, so it is shared by every engine instance: -1 before any download, 0 once the loading
     * screen is launched for a manual check, and 1 once markFinished runs.
     */
    public static int downloadState = -1;

    /**
     * Not assigned in this class. markFinished dismisses it on the main thread and then clears it,
     * so each listener is dismissed at most once.
     */
    public static DialogLifecycleCallback upgradeListener;


    /**
     * If InstalledApkChecker reports that the downloaded update was installed, the upgrade
     * finishes. Otherwise, on Wi-Fi the download starts at once as source 3, and on any other
     * network the update screen is shown instead. A null context or response is reported as 603.
     */
    public void checkAndDownload(final Context context, final UnityUpdateResponse response) {
        if (null == context || null == response) {
            UpgradeCallbackDispatcher.notifyError(603, "");
            return;
        }
        if(InstalledApkChecker.installDownloadedUpdate(response)) {
            LogUtils.d(LOG_TAG, "target apk is reday and be installed");
            UpgradeCallbackDispatcher.notifyFinishUpgrade();
        } else if (NetStateUtils.isWifiNetwork(context.getApplicationContext())) {
            startDownload(context, response, 3);
        } else {
            LogUtils.d(LOG_TAG, "there is not wifi");
            DialogManager.showUpdateActivity(context, response);
        }
    }

    /**
     * Applies the per-source retry and ignore rules on the caller's thread, then does the cleanup
     * and download on a ThreadPool task.
     */
    public void startDownload(final Context context, final UnityUpdateResponse response, int from) {
        if (null == context || null == response) {
            UpgradeCallbackDispatcher.notifyError(603, "");
            return;
        }
        LogUtils.d(LOG_TAG, "deal download,from is " + from);
        boolean retry = false;
        // Sources 1 and 3 allow one retry per download. Source 2 gets no retry and runs at most
        // once per user version. Any other source, such as 4, gets no retry and no ignore check.
        switch (from) {
            case 1:
            case 3:
                retry = true;
                break;
            case 2:
                // 该版本已处理过时不再下载
                if (IgnoreStatus.isGDownloadIgnored(response.getUser_version())) {
                    UpgradeCallbackDispatcher.notifyFinishUpgrade();
                    return;
                }
                // The version is marked before downloading, so a later source-2 call for the same
                // user version finishes at once even if this download fails.
                IgnoreStatus.setGDownloadIgnored(response.getUser_version(), true);
                break;
        }
        final boolean retryFinal = retry;
        ThreadPool.getInstance().addTask(new Runnable() {

            @Override
            public void run() {
                // Defaults to 0 when nothing is stored, so the first run with a version above 0
                // always clears.
                int lastUpgradeCode = SPUtil.getValue("lastVersionCode", 0);
                // 新版本时清理旧的下载任务
                if (TypeConversionUtil.parseInt(response.getVersion()) > lastUpgradeCode) {
                    // Restores every task recorded in okgo's download database into OkDownload so
                    // removeAll covers them, then stores the new version so the cleanup runs once
                    // per newer version code. Example: with 120 stored, response 121 clears and
                    // stores 121; a later 121 skips the cleanup.
                    OkDownload instance = OkDownload.getInstance();
                    OkDownload.restore(DownloadManager.getInstance().getAll());
                    instance.removeAll(true);
                    SPUtil.setValue("lastVersionCode", TypeConversionUtil.parseInt(response.getVersion()));
                    LogUtils.d(LOG_TAG, "clear okgo，version is " + response.getVersion() + " ,lastVersionCode is " + lastUpgradeCode);

                }
                launchInstallDialog(response.isFromManualCheck(), context);
                // A non-empty diff URL means the diff package is tried first; otherwise the full
                // package is fetched directly.
                if (!TextUtils.isEmpty(response.getDiff_downurl())) {
                    downloadDiffPackage(context, response, retryFinal, from);
                } else {
                    downloadFullPackage(context, response, retryFinal, from);
                }
            }
        });
    }

    /**
     * NO_HISTORY stops the activity from being kept once the user leaves it, and NEW_TASK allows
     * starting it from a non-activity context.
     */
    private void launchInstallDialog(boolean showDialog, Context context) {
        if (showDialog && context != null) {
            downloadState = 0;
            DownLoadLoadingDialogImpl type = new DownLoadLoadingDialogImpl();
            Intent intent = new Intent(context, DialogAppInstallForUpdateActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }

    /**
     * 下载完整包：来源为 1 或 2 时弹框提示更新，其余直接安装
     */
    private void downloadFullPackage(final Context context, final UnityUpdateResponse response, final boolean retry, final int from) {
        // Without a network this reports 601, with a toast for manual checks, and a missing URL or
        // MD5 reports 604. A download error or missing file retries once if allowed, otherwise
        // reports 605. An MD5 mismatch does the same but reports 606. If writing the channel into
        // a verified file yields no file, 607 is reported.
        LogUtils.d(LOG_TAG, "start download full package");
        final String downUrl = response.getDownurl();
        final String md5Check = response.getMd5();
        if (!NetStateUtils.isNetworkConnected(CommonUtil.getContext())) {
            LogUtils.e(LOG_TAG, "download net error");
            markFinished();
            showNetworkErrorToast(response.isFromManualCheck());
            UpgradeCallbackDispatcher.notifyError(601, "");
            return;
        }
        if (TextUtils.isEmpty(downUrl) || TextUtils.isEmpty(md5Check)) {
            LogUtils.e(LOG_TAG, "download url or md5 error");
            markFinished();
            UpgradeCallbackDispatcher.notifyError(604, "");
            return;
        }
        StatisticsEngine.onDownloadStart(response.isFromManualCheck(), false);
        UpdateNetHelper.checkFullUpdate(downUrl, md5Check, new FileDownloadCallback<File>() {
            @Override
            public void onFileDownloaded(File responseFile, Progress progress) {
                if (responseFile == null || !responseFile.exists()) {
                    LogUtils.d(LOG_TAG, "download dex finished, file is not exist");
                    StatisticsEngine.onDownloadFinish(response.isFromManualCheck(), false, false);
                    // The retry passes false, so one call chain of downloadFullPackage tries at
                    // most twice.
                    if (retry)
                        downloadFullPackage(context, response, false, from);
                    else {
                        markFinished();
                        showDownloadErrorToast(response.isFromManualCheck());
                        UpgradeCallbackDispatcher.notifyError(605, "");
                    }
                } else {
                    LogUtils.d(LOG_TAG, "download full finished, file is exist");
                    StatisticsEngine.onDownloadFinish(response.isFromManualCheck(), false, true);
                    // The comparison ignores case, so an upper- or lower-case hex MD5 in the
                    // response both match.
                    if (md5Check.equalsIgnoreCase(WlbMd5Utils.md5File(responseFile))) {
                        LogUtils.d(LOG_TAG, "download full finished,and detection pass");
                        StatisticsEngine.onCheckDownload(false, true);
                        File file = ApkMerger.writeChannel(responseFile, response.getChannel());
                        if (file != null && file.exists()) {
                            // The path of the channel-written APK is stored under the full
                            // package's MD5.
                            SPUtil.setValue(md5Check, file.getAbsolutePath());
                            if (from == 1 || from == 2) {
                                LogUtils.d(LOG_TAG, "download full finish, show dialog");
                                DialogManager.handleUpdateResponse(context, response, 1);
                                // Returns before markFinished, so for sources 1 and 2
                                // downloadState is not set to 1 and upgradeListener is not
                                // dismissed here.
                                return;
                            } else {
                                LogUtils.d(LOG_TAG, "download full finish,start install");
                                ApkInstaller.installApk(CommonUtil.getContext(), file);
                                UpgradeCallbackDispatcher.notifyFinishUpgrade();
                            }
                        } else {
                            UpgradeCallbackDispatcher.notifyError(607, "");
                        }
                        // Reached after the install or after error 607. The mismatch branch below
                        // calls markFinished itself, and only when it gives up.
                        markFinished();
                    } else {
                        LogUtils.d(LOG_TAG, "download full finished,and detection failed");
                        StatisticsEngine.onCheckDownload(false, false);
                        if (retry)
                            downloadFullPackage(context, response, false, from);
                        else {
                            markFinished();
                            showDownloadErrorToast(response.isFromManualCheck());
                            UpgradeCallbackDispatcher.notifyError(606, "");
                        }
                    }

                }
            }

            @Override
            public void onError(Progress progress) {
                LogUtils.e(LOG_TAG, "download full is error");
                StatisticsEngine.onDownloadFinish(response.isFromManualCheck(), false, false);
                if (retry)
                    downloadFullPackage(context, response, false, from);
                else {
                    markFinished();
                    showDownloadErrorToast(response.isFromManualCheck());
                    UpgradeCallbackDispatcher.notifyError(605, "");
                }
            }
        });
    }

    /**
     * Network and input checks mirror the full download (601, 604). A missing file, download error
     * or MD5 mismatch retries once if allowed, then goes to startDownloadByMode instead of
     * reporting an error. A merge failure falls back at once, so the full package can still be
     * fetched.
     */
    private void downloadDiffPackage(final Context context, final UnityUpdateResponse response, final boolean retry, final int from) {
        LogUtils.d(LOG_TAG, "start download diff package");
        final String diffUrl = response.getDiff_downurl();
        final String diffMd5 = response.getDiff_file_md5();
        if (!NetStateUtils.isNetworkConnected(CommonUtil.getContext())) {
            LogUtils.e(LOG_TAG, "download net error");
            markFinished();
            showNetworkErrorToast(response.isFromManualCheck());
            UpgradeCallbackDispatcher.notifyError(601, "");
            return;
        }
        if (TextUtils.isEmpty(diffUrl) || TextUtils.isEmpty(diffMd5)) {
            LogUtils.e(LOG_TAG, "download url or md5 error");
            markFinished();
            UpgradeCallbackDispatcher.notifyError(604, "");
            return;
        }
        StatisticsEngine.onDownloadStart(response.isFromManualCheck(), true);
        UpdateNetHelper.checkDexUpdate(diffUrl, diffMd5, new FileDownloadCallback<File>() {
            @Override
            public void onFileDownloaded(final File responseFile, Progress progress) {
                if (responseFile == null || !responseFile.exists()) {
                    LogUtils.d(LOG_TAG, "download dex finished, file is not exist");
                    StatisticsEngine.onDownloadFinish(response.isFromManualCheck(), true, false);
                    if (retry)
                        downloadDiffPackage(context, response, false, from);
                    else
                        startDownloadByMode(context, response, from);
                } else {
                    LogUtils.d(LOG_TAG, "download dex finished, file is exist");
                    StatisticsEngine.onDownloadFinish(response.isFromManualCheck(), true, true);
                    final String diffCheckMergeMd5 = response.getDiff_check_merge_md5();
                    if (diffMd5.equalsIgnoreCase(WlbMd5Utils.md5File(responseFile))) {
                        LogUtils.d(LOG_TAG, "download dex finished,and detection pass");
                        StatisticsEngine.onCheckDownload(true, true);
                        ApkMerger.mergeAsync(responseFile, diffCheckMergeMd5, new ApkMerger.MergeCallback() {
                            @Override
                            public void onSuccess(File file) {
                                // Unlike the full-package path, markFinished runs before the
                                // dialog or install for every source.
                                markFinished();
                                // The merged APK's path is stored under the diff package's MD5,
                                // not the full package's.
                                SPUtil.setValue(diffMd5, file.getAbsolutePath());
                                if (from == 1 || from == 2) {
                                    LogUtils.d(LOG_TAG, "merge dex finish,  show dialog");
                                    DialogManager.handleUpdateResponse(context, response, 1);
                                } else {
                                    LogUtils.d(LOG_TAG, "merge dex finish, start install");
                                    ApkInstaller.installApk(CommonUtil.getContext(), file);
                                    UpgradeCallbackDispatcher.notifyFinishUpgrade();
                                }
                            }

                            @Override
                            public void onFailure() {
                                LogUtils.d(LOG_TAG, "merge faild");
                                startDownloadByMode(context, response, from);
                            }
                        });

                    } else {
                        LogUtils.d(LOG_TAG, "download dex finished,and detection failed");
                        StatisticsEngine.onCheckDownload(true, false);
                        if (retry)
                            downloadDiffPackage(context, response, false, from);
                        else
                            startDownloadByMode(context, response, from);
                    }
                }

            }

            @Override
            public void onError(Progress progress) {
                LogUtils.e(LOG_TAG, "download dex is error");
                StatisticsEngine.onDownloadFinish(response.isFromManualCheck(), true, false);
                if (retry)
                    downloadDiffPackage(context, response, false, from);
                else
                    startDownloadByMode(context, response, from);
            }
        });
    }

    /**
     * 增量失败后，按来源和流量上限决定是否改为下载完整包
     */
    private void startDownloadByMode(Context context, UnityUpdateResponse response, int from) {
        // Picks the fallback after a failed diff. Sources 1 and 3 download the full package with
        // one retry, and source 4 downloads it with no retry. Any other source downloads with no
        // retry only if the ceiling is 0 or the diff size plus the full size fits within ceiling ×
        // 1,000,000; otherwise the upgrade finishes without downloading. Example: a ceiling of 30
        // allows 30,000,000, and diff 8,000,000 plus full 25,000,000 makes 33,000,000, so nothing
        // more is fetched.
        if (response != null) {
            boolean retry = true;
            if (from != 3 && from != 1) {
                retry = false;
                if (from != 4
                        && response.getDiff_g_ceil() != 0.0F
                        && !(response.getDiff_filesize() + Long.valueOf(response.getFilesize()) <= response.getDiff_g_ceil() * 1000.0F * 1000.0F)) {
                    markFinished();
                    UpgradeCallbackDispatcher.notifyFinishUpgrade();
                    return;
                }
            }
            downloadFullPackage(context, response, retry, from);
        } else {
            markFinished();
            UpgradeCallbackDispatcher.notifyError(603, "");
        }
    }

    /**
     * Sets downloadState to 1 at once, but dismisses and clears upgradeListener only when the
     * posted task runs on the main thread.
     */
    private void markFinished() {
        downloadState = 1;
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (upgradeListener != null) {
                    upgradeListener.dismiss();
                    upgradeListener = null;
                }
            }
        });
    }

    /**
     * Shown only for manual checks; background failures surface only through the error callback
     * their callers send.
     */
    private void showDownloadErrorToast(final boolean isManualDownload) {
        if (isManualDownload) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Upgrade2345Toast.getInstance().showShort(CommonUtil.getApplication().getString(R.string.update2345_network_download_error));
                }
            });

        }
    }

    /**
     * Same main-thread posting as the download error toast, but with the request-error message,
     * used when no network is connected.
     */
    private void showNetworkErrorToast(final boolean isFromManualCheck) {
        if (isFromManualCheck) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Upgrade2345Toast.getInstance().showShort(CommonUtil.getApplication().getString(R.string.update2345_network_download_request_error));
                }
            });

        }
    }
}
