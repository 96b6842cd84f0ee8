/*
 * Static wrappers around UpgradeManager. initUpgrade configures it with the debug flag and an app
 * key when the application starts. checkUpdate runs the library's update check with an optional
 * toast. checkUpdateOnly only stores in FortuneDataHelper whether a new version is available.
 */
package com.zalritra.appfleet.upgrade;

import android.app.Application;
import android.content.Context;

import com.zalritra.appfleet.AppConfig;
import com.zalritra.appfleet.util.FortuneDataHelper;
import com.jaltetor.commonlib.bean.UpgradeResponse;
import com.jaltetor.commonlib.interfacz.ICheckUpdateCallback;
import com.jaltetor.upgradecore.config.UpgradeConfig;
import com.jaltetor.upgradecore.manager.UpgradeManager;

import java.util.ArrayList;

public class UpgradeHelper {
    public static void initUpgrade(Application application) {
        // Catches Throwable, so a failure in the upgrade library cannot abort
        // Application.onCreate, which calls this method.
        try {
            ArrayList<String> list = new ArrayList<>();
            UpgradeManager.init(application, AppConfig.DEBUG_MODE.booleanValue(), new UpgradeConfig.UpgradeConfigBuilder().setAppkey("YOUR_UPGRADE_APP_KEY").setPopBlackList(list).build());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void checkUpdate(Context context, boolean showToast) {
        try {
            // Catches only Exception, whereas initUpgrade also swallows Errors.
            UpgradeManager.checkUpdate(context, showToast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void checkUpdateOnly(Context context) {
        UpgradeManager.onlyCheckUpdate(context, new ICheckUpdateCallback() {
            @Override
            public void onResponse(UpgradeResponse response) {
            }

            @Override
            public void onSuccess(int flag) {
                // Any success flag marks a new version as available and any error clears it, while
                // onResponse leaves the stored state unchanged.
                FortuneDataHelper.setHasNewVersion(true);
            }

            @Override
            public void onError(int code, String msg) {
                FortuneDataHelper.setHasNewVersion(false);
            }
        });
    }
}
