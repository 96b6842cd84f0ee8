/*
 * Turns a downloaded package into an installable APK that carries a channel value and an
 * "apk_from" marker, either from a full package (writeChannel) or by patching the installed APK
 * with a diff package (mergeAsync). The diff path strips the channel from the installed APK,
 * patches it, checks the result's MD5 against the expected value, then stamps the installed
 * channel and marker back on. mergeAsync runs that work on the thread pool and hands the result to
 * a MergeCallback on the main thread. Every step reports a statistics event, and any failure ends
 * with a null result rather than a thrown exception.
 */
package com.jaltetor.upgradecore.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.FileUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.pelvivia.util.encrypt.WlbMd5Utils;
import com.jaltetor.commonlib.utils.ThreadPool;
import com.jaltetor.upgradecore.report.ApkPatcher;
import com.jaltetor.upgradecore.report.StatisticApiPatcher;
import com.jaltetor.upgradecore.statistics.EventReporter;
import com.leon.channel.reader.ChannelReader;
import com.leon.channel.writer.ChannelWriter;
import com.leon.channel.writer.ExtraValueWriter;

import java.io.File;

public class ApkMerger {
    private static final String logTag = "";
    /**
     * Bound to the main looper in the static initializer, so merge results are always delivered on
     * the UI thread, whichever thread called mergeAsync.
     */
    static Handler mainHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Exactly one of the two methods is invoked per mergeAsync call, on the main thread; onSuccess
     * receives the existing merged file.
     */
    public interface MergeCallback {
        void onSuccess(File file);

        void onFailure();
    }

    /**
     * Returns an APK carrying a channel, or null if the file is missing, no channel can be found
     * or any write step fails. The result is the input file itself when it already holds an
     * acceptable channel; otherwise it is a new channel-stamped copy in the same directory, and
     * the input file is then deleted.
     */
    public static File writeChannel(File file, String retChannel) {
        File result = null;
        if (file != null && file.exists()) {
            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_full_package_write_channel_start");
            String fullApkChannel = ChannelReader.getChannel(file);

            // Keep the file untouched when it already has a channel and either no channel was
            // requested or the requested one matches it. Example: file channel "abc" with
            // retChannel "" or "abc" is returned as-is; with retChannel "xyz" it is rewritten.
            // This early return skips the "apk_from" marker and the permission grant.
            if (!TextUtils.isEmpty(fullApkChannel) &&
                    (TextUtils.isEmpty(retChannel) || TextUtils.equals(retChannel, fullApkChannel))) {
                LogUtils.i(logTag, "full apk has writed channel , channel:" + fullApkChannel);
                EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_full_package_write_update_info_success");
                result = file;
            } else {
                try {
                    // The requested channel wins; only when it is empty does the code fall back to
                    // the channel of the currently installed APK.
                    String channel = retChannel;
                    if (TextUtils.isEmpty(channel)) {
                        String currInstalledPath = CommonUtil.getInstalledApkPath();
                        if (!TextUtils.isEmpty(currInstalledPath)) {
                            channel = ChannelReader.getChannel(new File(currInstalledPath));
                        }
                    }
                    if (TextUtils.isEmpty(channel)) {
                        LogUtils.e(logTag, "read installed apk channel failed, channel:" + channel);
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_full_package_read_installed_apk_channel_failed");
                    } else {
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_full_package_start_write_channel");
                        // The copy keeps the original name with the channel as a prefix, e.g.
                        // channel "abc" and "app.apk" give "abc-app.apk" next to the original.
                        String upgradeApkFileName = channel + "-" + file.getName();
                        File upgradeApk = new File(file.getParent(), upgradeApkFileName);
                        // putChannel reads from the original and writes the channel-stamped copy
                        // to the new file, so the original stays intact until the final step.
                        if (ChannelWriter.putChannel(file, upgradeApk, channel)) {
                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_full_package_write_channel_success");
                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_full_package_start_write_update_info");
                            // The marker is written in place, with the same file as source and
                            // destination, and records that this APK came from a full package.
                            if (ExtraValueWriter.putValue(upgradeApk, upgradeApk, "apk_from", "full")) {
                                EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_full_package_write_update_info_success");
                                if (FileUtil.grantFilePermission(upgradeApk.getAbsolutePath())) {
                                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_full_package_add_permission_success");
                                    // The source package is removed only once every step has
                                    // succeeded; on any earlier failure both the original and any
                                    // partial copy remain on disk.
                                    FileUtil.deleteFile(file);
                                    LogUtils.i(logTag, "merge full apk success , FileName:" + upgradeApk.getName());
                                    result = upgradeApk;
                                } else {
                                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_full_package_add_permission_failed");
                                }
                            } else {
                                LogUtils.e(logTag, "upgrade apk write channel failed");
                                EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_full_package_write_update_info_failed");
                            }
                        } else {
                            LogUtils.e(logTag, "upgrade apk write channel failed");
                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_full_package_write_channel_failed");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_full_package_file_unknown");
                }
            }
        } else {
            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_full_package_file_not_exist");
        }
        return result;

    }

    /**
     * Both arguments are passed unchanged to mergeDiffPackage on a pool thread, and this method
     * returns at once. callback may be null; the success or failure event is reported either way.
     */
    public static void mergeAsync(final File diffFile, final String fullApkMd5, final MergeCallback callback) {
        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_merge_start");
        ThreadPool.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // Runs the slow patch and MD5 check off the caller's thread; mergeDiffPackage
                // returns null on every failure path.
                final File mergedApk = mergeDiffPackage(diffFile, fullApkMd5);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success also requires the file to still exist at delivery time, so a
                        // file removed in between is reported as a failure.
                        if (mergedApk != null && mergedApk.exists()) {
                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_merge_success");
                            if (callback != null) {
                                callback.onSuccess(mergedApk);
                            }
                        } else {
                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_merge_failure");
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Rebuilds the full new APK from the installed APK and diffFile in six steps: read the
     * installed channel, write a channel-free copy of the installed APK, patch that copy with the
     * diff, compare the result's MD5 with fullApkMd5, stamp the installed channel back on, then
     * add the "diff" marker and grant permissions. Each step runs only if the previous one
     * succeeded, and each failure reports its own event and returns null. All work files are
     * written in diffFile's directory.
     */
    private static File mergeDiffPackage(File diffFile, String fullApkMd5) {
        File mergedApk = null;
        if (diffFile != null && diffFile.exists()) {
            if (!TextUtils.isEmpty(fullApkMd5)) {
                LogUtils.d(logTag, "diffFile : " + diffFile.getAbsolutePath());
                LogUtils.d(logTag, "fullApkMd5 : " + fullApkMd5);
                try {
                    // A null installed path makes the File constructor throw, which the catch
                    // below turns into the unknown-reason failure.
                    File installedApk = new File(CommonUtil.getInstalledApkPath());
                    String installedApkChannel = ChannelReader.getChannel(installedApk);
                    if (!TextUtils.isEmpty(installedApkChannel)) {
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_merge_start_remove_channel");
                        // The patch is applied to this channel-free copy of the installed APK, not
                        // to the installed APK itself; the fixed name means each merge overwrites
                        // the previous copy.
                        File removeChannelBase = new File(diffFile.getParent(), "remove_channel_base.apk");
                        if (ChannelWriter.removeChannel(installedApk, removeChannelBase)) {

                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_merge_remove_channel_success");
                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_merge_start_update_apk");

                            long startTime = System.currentTimeMillis();
                            LogUtils.i(logTag, "start merge update apk");
                            // The patcher writes the merged output to upgradeApk; its success is
                            // judged only by the MD5 comparison that follows, not by a return
                            // value.
                            ApkPatcher patcher = new StatisticApiPatcher();
                            File upgradeApk = new File(diffFile.getParent(), "upgrade_base.apk");
                            patcher.patch(removeChannelBase.getAbsolutePath(), diffFile.getAbsolutePath(),
                                    upgradeApk.getAbsolutePath());

                            long costTime = System.currentTimeMillis() - startTime;
                            LogUtils.i(logTag, "end merge update apk, costTime:" + costTime);

                            String upgradeApkMd5 = WlbMd5Utils.md5File(upgradeApk);
                            // Uses case-sensitive equals, so fullApkMd5 must use the same letter
                            // case as the string md5File returns; an empty computed hash counts as
                            // a mismatch.
                            if (!TextUtils.isEmpty(upgradeApkMd5) && upgradeApkMd5.equals(fullApkMd5)) {
                                EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_merge_update_apk_success");
                                EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_merge_start_write_channel");
                                // The final name is the installed channel plus the intermediate
                                // name, e.g. channel "abc" gives "abc-upgrade_base.apk".
                                String upgradeApkFileName = installedApkChannel + "-" +
                                        upgradeApk.getName();
                                File upgradeApkWithChannel = new File(diffFile.getParent(), upgradeApkFileName);
                                if (ChannelWriter.putChannel(upgradeApk, upgradeApkWithChannel, installedApkChannel)) {
                                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_merge_write_channel_success");
                                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_merge_start_write_update_info");
                                    // Marks the merged APK as built from a diff, in the same way
                                    // writeChannel marks full packages with "full".
                                    if (ExtraValueWriter.putValue(upgradeApkWithChannel, upgradeApkWithChannel, "apk_from", "diff")) {
                                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_merge_write_update_info_success");
                                        if (FileUtil.grantFilePermission(upgradeApkWithChannel.getAbsolutePath())) {
                                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_merge_add_permission_success");
                                            // The diff, the channel-free base and the unstamped
                                            // patch output are deleted only after full success;
                                            // failed merges leave them all on disk.
                                            FileUtil.deleteFile(diffFile);
                                            FileUtil.deleteFile(removeChannelBase);
                                            FileUtil.deleteFile(upgradeApk);
                                            LogUtils.i(logTag, "merge apk success , FileName:" + upgradeApkWithChannel.getName());
                                            mergedApk = upgradeApkWithChannel;
                                        } else {
                                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_merge_failure_for_add_permission_failed");
                                        }
                                    } else {
                                        LogUtils.e(logTag, "upgrade apk write channel failed");
                                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_merge_failure_for_write_update_info_failed");
                                    }

                                } else {
                                    LogUtils.e(logTag, "upgrade apk write channel failed");
                                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_merge_failure_for_write_channel_failed");
                                }
                            } else {
                                LogUtils.e(logTag, "UpgradeApk size:" + upgradeApk.length() + upgradeApkMd5);
                                LogUtils.e(logTag, "fullApkMd5 md5:" + fullApkMd5);
                                LogUtils.e(logTag, "check update apk md5 failed");
                                EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_merge_failure_for_check_update_apk_md5_failed");
                            }
                        } else {
                            LogUtils.e(logTag, "remove installed apk channel failed");
                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_merge_failure_for_remove_channel_failed");
                        }
                    } else {
                        LogUtils.e(logTag, "read installed apk channel failed, channel:" + installedApkChannel);
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_merge_failure_for_read_installed_apk_channel_failed");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(logTag, "merge apk failed for unknow reason, Exception:" + e.toString());
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_merge_failure_for_unknow_reason");
                }
            } else {
                LogUtils.e(logTag, diffFile + "fullApkMd5 is null");
                EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_merge_failure_for_full_file_md5_null");
            }
        } else {
            LogUtils.e(logTag, diffFile + " not exists");
            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_merge_failure_for_diff_file_not_exist");
        }

        return mergedApk;
    }

}
