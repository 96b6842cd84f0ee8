/*
 * Tracks which APK is installed and finds downloaded updates. checkInstalledApkChange runs on a
 * new thread and does its work once for each new installed APK digest. It records that digest,
 * stores the digest of the APK with its extra values stripped (the old_md5 that UpdateNetHelper
 * sends), and reports whether the APK came from a diff or a full update. The other methods map a
 * response's diff or full md5 to a stored file path and install that file.
 */
package com.jaltetor.upgradecore.state;

import android.text.TextUtils;

import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.FileUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.pelvivia.util.encrypt.WlbMd5Utils;
import com.jaltetor.commonlib.utils.SPUtil;
import com.jaltetor.upgradecore.bean.UnityUpdateResponse;
import com.jaltetor.upgradecore.download.ApkInstaller;
import com.jaltetor.upgradecore.statistics.EventReporter;
import com.leon.channel.reader.ExtraValueReader;
import com.leon.channel.writer.ExtraValueWriter;

import java.io.File;

public class InstalledApkChecker {
    private static final String logTag = "b";

    /**
     * 初始化安装apk时检查文件的MD5是否有改变
     * 并将安装的apk统计到RemoveExtraString处理后的apk
     */
    public static void checkInstalledApkChange() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long start = System.currentTimeMillis();
                    LogUtils.d(logTag, "AsyncCheckInstalledApkChange() start");
                    File apkFile = new File(CommonUtil.getInstalledApkPath());
                    String md5 = WlbMd5Utils.md5File(apkFile);

                    // An empty digest ends the check without touching any stored value.
                    if (TextUtils.isEmpty(md5)) {
                        return;
                    }

                    String key_installed_apk_md5 = SPUtil.getValue("key_installed_apk_md5", "");
                    // Equal digests mean this APK was already handled, so everything below runs
                    // once per distinct installed APK.
                    if (md5.equals(key_installed_apk_md5)) {
                        return;
                    }

                    LogUtils.d(logTag, "AsyncCheckInstalledApkChange() It's first time init from installed");
                    LogUtils.d(logTag, "AsyncCheckInstalledApkChange() key_installed_apk_md5 : " + md5);
                    SPUtil.setValue("key_installed_apk_md5", md5);

                    //如果检测到apk md5与本地保存的不一致，把原来保存的key_remove_extra_string_installed_apk_md5删除
                    String localHasDeal = SPUtil.getValue("key_remove_extra_string_installed_apk_md5", "");
                    // The old stripped digest is cleared first, so if stripping fails below, the
                    // update request sends an empty old_md5 rather than a value from the previous
                    // APK.
                    if (!TextUtils.isEmpty(localHasDeal)) {
                        SPUtil.remove("key_remove_extra_string_installed_apk_md5");
                    }
                    File cacheFile = new File(CommonUtil.getContext().getFilesDir(), "remove_extra_string_" + apkFile.getName());
                    // removeAll writes a copy of the APK without its extra values into cacheFile.
                    // The copy's digest is stored only when removeAll reports success, and the
                    // copy is deleted either way.
                    boolean resultFlag = ExtraValueWriter.removeAll(apkFile, cacheFile);
                    if (resultFlag) {
                        String remove_extra_string_installed_apk_md5 = WlbMd5Utils.md5File(cacheFile);
                        SPUtil.setValue("key_remove_extra_string_installed_apk_md5", remove_extra_string_installed_apk_md5);
                        LogUtils.d(logTag, "AsyncCheckInstalledApkChange() key_remove_extra_string_installed_apk_md5 : " + remove_extra_string_installed_apk_md5);
                    }
                    if (cacheFile.exists()) {
                        FileUtil.deleteFile(cacheFile);
                    }

                    // Any apk_from value other than diff, including a missing one, is reported
                    // with the full event.
                    String value = ExtraValueReader.getValue(apkFile, "apk_from");
                    if ("diff".equals(value)) {
                        LogUtils.d(logTag, "AsyncCheckInstalledApkChange() apk from diff");
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_init_apk_from_diff");
                    } else if ("full".equals(value)) {
                        LogUtils.d(logTag, "AsyncCheckInstalledApkChange() apk from full");
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_init_apk_from_full");
                    } else {
                        LogUtils.d(logTag, "AsyncCheckInstalledApkChange() apk from unknow");
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_init_apk_from_full");
                    }
                    long costTime = System.currentTimeMillis() - start;
                    LogUtils.d(logTag, "AsyncCheckInstalledApkChange() end  costTime: " + costTime);
                } catch (Exception e) {
                    // Failures are only printed; values already written before the failure stay
                    // stored.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns true once the installer has been called for an existing file; returns false when no
     * path is recorded or the file is gone.
     */
    public static boolean installDownloadedUpdate(UnityUpdateResponse response) {
        File file = getDownloadedFile(response);
        if (file != null && file.exists()) {
            ApkInstaller.installApk(CommonUtil.getContext(), file);
            return true;
        }
        return false;
    }

    /**
     * The SPUtil keys here are the md5 strings themselves, each mapped to a file path. The diff
     * md5 is tried first, so a recorded diff file wins over a full one. This method does not check
     * that the file exists.
     */
    public static File getDownloadedFile(UnityUpdateResponse response) {
        if (response == null) {
            return null;
        }
        String diff_file_md5 = response.getDiff_file_md5();
        if (!TextUtils.isEmpty(diff_file_md5)) {
            String value = SPUtil.getValue(diff_file_md5, "");
            if (!TextUtils.isEmpty(value)) {
                return new File(value);
            }
        }

        String md5 = response.getMd5();
        if (!TextUtils.isEmpty(md5)) {
            String value = SPUtil.getValue(md5, "");
            if (!TextUtils.isEmpty(value)) {
                return new File(value);
            }
        }
        return null;
    }

    public static boolean hasDownloadedFile(UnityUpdateResponse response) {
        File file = getDownloadedFile(response);
        return (file != null && file.exists());
    }

}
