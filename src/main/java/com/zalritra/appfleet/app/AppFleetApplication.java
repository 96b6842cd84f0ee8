/*
 * Application entry point that sets up process-wide services. onCreate publishes a static
 * instance, hands the context to AppContextHolder and then runs initAll. The global tweaks
 * (WebView debugging, the RxJava error handler and the finalizer watchdog workaround) run in every
 * process, and so do push, upgrade and optional SDK setup. Analytics, preferences, WebView
 * preload, plugins, channel reading and routing run only in the main process.
 */
package com.zalritra.appfleet.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.zenrilio.httplibrary.AppContextHolder;
import com.zalritra.appfleet.AppConfig;
import com.zalritra.appfleet.statistic.AnalyticsInit;
import com.zalritra.appfleet.statistic.UmengAnalytics;
import com.zalritra.appfleet.util.RomDetectorKt;
import com.zalritra.appfleet.util.FortuneDataHelper;
import com.zalritra.appfleet.util.PluginManager;
import com.zalritra.appfleet.util.RouterInit;
import com.zalritra.appfleet.util.SplashCache;
import com.zalritra.appfleet.util.UserInfoUtils;
import com.zalritra.appfleet.upgrade.OptionalSdkInitializer;
import com.zalritra.appfleet.upgrade.UpgradeHelper;
import com.zalritra.appfleet.widget.PreloadWebView;
import com.meituan.android.walle.WalleChannelReader;
import com.squareup.leakcanary.RefWatcher;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class AppFleetApplication extends Application {
    public static String TAG = "AppFleetApplication";
    /**
     * Set in onCreate, so getInstance returns null until the framework has created the
     * application.
     */
    public static AppFleetApplication instance = null;
    private static boolean initialized = false;
    private RefWatcher refWatcher;
    /**
     * Fallback channel. readChannel overwrites it with the value WalleChannelReader reads from the
     * APK, and uses this same value again when that read comes back empty.
     */
    private String channel = "official";

    public static AppFleetApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files here rather than in onCreate, so they are in place
        // before any class outside the primary dex is needed.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initAll, so any initialiser it runs already sees a non-null instance.
        instance = this;
        initialized = true;
        AppContextHolder.initialize(this);
        initAll();
    }

    private void initAll() {
        enableWebViewDebugging();
        setRxErrorHandler();
        disableFinalizerWatchdog();
        // Limits the heavier setup to the process whose name equals the package name. A secondary
        // process such as one named "<package>:push" fails the name test and skips this block.
        if (isMainProcess()) {
            AnalyticsInit.init(this, this.channel, "", "");
            initPrefs();
            prepareWebView();
            initPlugins();
            readChannel();
            // Runs after readChannel, so Umeng receives the channel read from the APK instead of
            // the default.
            UmengAnalytics.initUmeng(getApplicationContext(), this.channel, "YOUR_APP_KEY");
            initModules();
        }
        initPush();
        initUpgrade();
        initOptionalSdk();
    }

    private void prepareWebView() {
        PreloadWebView.getInstance().prepareNewWebView();
    }

    private void initModules() {
        RouterInit.initRouter(this);
    }

    private void initPlugins() {
        PluginManager.init(this);
    }

    private void readChannel() {
        try {
            this.channel = WalleChannelReader.getChannel(this, "official");
            // TextUtils.isEmpty is true for null as well as "", so setChannelId always gets a
            // non-empty channel.
            if (TextUtils.isEmpty(this.channel)) {
                this.channel = "official";
            }
            FortuneDataHelper.setChannelId(this.channel);
        } catch (Exception e) {
            // A read failure keeps the previous channel and skips FortuneDataHelper.setChannelId.
            e.printStackTrace();
        }
    }

    private void initPrefs() {
        FortuneDataHelper.initPrefs();
        UserInfoUtils.initPrefs();
        SplashCache.initPrefs();
    }

    public RefWatcher getRefWatcher() {
        return this.refWatcher;
    }

    private void initPush() {
        JPushInterface.setDebugMode(AppConfig.DEBUG_MODE.booleanValue());
        JPushInterface.init(this);
    }

    private void initUpgrade() {
        UpgradeHelper.initUpgrade(this);
    }

    private void initOptionalSdk() {
        try {
            OptionalSdkInitializer.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enableWebViewDebugging() {
        // setWebContentsDebuggingEnabled exists only from API 19 (KITKAT), hence the version check
        // alongside the debug flag.
        if (AppConfig.DEBUG_MODE.booleanValue() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void setRxErrorHandler() {
        // Handles errors RxJava cannot deliver to a subscriber. They are logged under TAG instead
        // of going to the thread's uncaught-exception handler, which would end the process.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e(AppFleetApplication.TAG, "Undeliverable exception", throwable);
            }
        });
    }

    // Stops the finalizer watchdog daemon on affected devices below Android 7.0.
    private static void disableFinalizerWatchdog() {
        if (RomDetectorKt.isRom(RomDetectorKt.getOppoRom()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                // Reaches the hidden daemon class through reflection. Each failure is caught and
                // printed, so startup continues on devices where the class or its fields differ.
                Class<?> watchdogClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Field instanceField = watchdogClass.getDeclaredField("INSTANCE");
                instanceField.setAccessible(true);
                Object watchdog = instanceField.get(null);
                try {
                    // The first attempt clears the daemon's thread field. If that throws, the
                    // fallback invokes the superclass's stop method instead.
                    Field threadField = watchdogClass.getSuperclass().getDeclaredField("thread");
                    threadField.setAccessible(true);
                    threadField.set(watchdog, null);
                } catch (Throwable e) {
                    e.printStackTrace();
                    try {
                        Method stopMethod = watchdogClass.getSuperclass().getDeclaredMethod("stop");
                        stopMethod.setAccessible(true);
                        stopMethod.invoke(watchdog);
                    } catch (Throwable e2) {
                        e2.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isMainProcess() {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        String packageName = getPackageName();
        int myPid = android.os.Process.myPid();
        // A process matches only when both its pid and its name equal this process's pid and the
        // package name; if no entry matches, the method returns false.
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.pid == myPid && packageName.equals(appProcess.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
