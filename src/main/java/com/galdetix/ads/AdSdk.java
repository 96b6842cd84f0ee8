package com.galdetix.ads;

import android.content.Context;
import android.provider.Settings;

import com.galdetix.ads.constant.Constants;
import com.galdetix.ads.plugin.PluginLoader;
import com.galdetix.ads.plugin.PluginManager;
import com.galdetix.ads.utils.LogUtils;
import com.galdetix.ads.utils.ProcessUtils;
import com.galdetix.ads.utils.StringUtils;
import com.galdetix.ads.util.AppInfoUtil;
import com.we.config.BusinessConfig;
import com.we.event.ReportSdkHelper;
import com.we.interfaces.SdkInitListener;

/**
 * sdk 对外入口
 */

public class AdSdk {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    private static SdkInitListener initListener;

    public static void setInitListener(SdkInitListener listener) {
        initListener = listener;
    }

    public static void initSdk(final Context context) {
        appContext = context.getApplicationContext();
        ReportSdkHelper.init(context.getPackageName(), AppInfoUtil.getMetaData("MOBILE_ADS_APPID"),
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
                AppInfoUtil.getVersionCode(), BusinessConfig.getChannelId());
        LogUtils.log("MobileAds", "initSdkFromPermissionActivity, mainProcess : " + ProcessUtils.isMainProcess(context));

        try {
            new Thread() {
                @Override
                public void run() {
                    try {
                        PluginManager.prepare(context);
                        if (PluginManager.isAvailable(PluginManager.getPlugin(context))) {
                            initCoreConfig(context);
                            loadAdModule(context);
                        } else {
                            if (null != initListener) {
                                initListener.onFail();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (null != initListener) {
                            initListener.onFail();
                        }
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != initListener) {
                initListener.onFail();
            }
        }
    }

    // Invokes the static entry method of the ad module class loaded from the plugin
    private static void loadAdModule(Context context) {
        try {
            PluginLoader.getInstance().loadClass(Constants.PluginClass.AD_MODULE)
                    .getDeclaredMethod(StringUtils.decode(""), Context.class).invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != initListener) {
                initListener.onFail();
            }
        }
    }

    // Invokes the init method on the plugin's core instance via reflection
    private static void initCoreConfig(Context context) {
        LogUtils.log("MobileAds", "initCoreConfig");
        try {
            PluginLoader.getInstance().getCoreClass()
                    .getDeclaredMethod(StringUtils.decode(""), Context.class)
                    .invoke(PluginLoader.getInstance().getCoreInstance(), context);
            if (null != initListener) {
                initListener.onSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != initListener) {
                initListener.onFail();
            }
        }
    }

}
