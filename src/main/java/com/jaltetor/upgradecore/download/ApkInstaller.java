/*
 * Launches the system package installer for a downloaded APK file and reports a statistics event
 * once the launch call returns. On Android 7.0 and later it builds a content URI through
 * FileProvider; before that it uses a plain file URI.
 */
package com.jaltetor.upgradecore.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.upgradecore.statistics.EventReporter;

import java.io.File;

public class ApkInstaller {

    private static final String logTag;

    private static final String fileProviderAuthority;

    static {
        logTag = "";
        // The authority is built once at class load from the application's package name, so
        // CommonUtil's application must exist before this class is first used. It must also match
        // a FileProvider declared for the app, or getUriForFile throws.
        fileProviderAuthority = CommonUtil.getApplication().getPackageName() + ".upgrade.fileprovider";
    }

    public static void installApk(final Context context, File file) {
        // A null argument or a missing file returns silently, with no event and no error.
        if (null == context || null == file) {
            return;
        }

        if (!file.exists()) {
            return;
        }
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            // The caller may pass a non-activity context, which needs NEW_TASK to start an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri fileUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(context, fileProviderAuthority, file);
                LogUtils.d(logTag, "FileProvider uri:" + fileUri);
                // Lets the installer app read the content URI it receives.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                fileUri = Uri.fromFile(file);
            }
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_install_dlg_success");
        } catch (Exception e) {
            // Any failure, such as no matching provider or no activity for the intent, is only
            // printed, and the success event is then not reported.
            e.printStackTrace();
        }
    }

}
