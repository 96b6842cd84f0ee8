/*
 * Bootstraps the SDK once per process and finishes its setup on a background worker thread.
 * initialize stores the application context and sets up the client manager in every process. In
 * the main process it also installs lifecycle, broadcast, crash and ANR hooks, then posts
 * MSG_ASYNC_SETUP to sHander. On the worker looper, setupAsync migrates data, creates the user
 * identifier (possibly after delayed retries), refreshes filter lists and remote config, and
 * finally calls markReady. isReady turns true only after markReady, so in other processes it stays
 * false.
 */
package com.pelvivia.internal;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelvivia.annotations.Nullable;
import com.pelvivia.internal.anr.ANRTrace;
import com.pelvivia.internal.anr.ANRWatchdog;
import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.crash.CrashHandler;
import com.pelvivia.internal.higuard.OrientationUtils;
import com.pelvivia.internal.identify.WlbIdentifier;
import com.pelvivia.internal.model.ForegroundRecorder;
import com.pelvivia.internal.model.HotInstallApks;
import com.pelvivia.internal.model.RemoteConfigManager;
import com.pelvivia.internal.reporter.SelfReporter;
import com.pelvivia.internal.upgrade.UpgradeManager;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbPermissionUtils;
import com.pelvivia.util.WlbUtilities;

import java.util.concurrent.TimeUnit;

public class SdkAppState {
    /**
     * Computed once, when the class is first initialized, so every reader in the same process sees
     * the same session string.
     */
    public static final String LAUNCH_SESSION = String.valueOf(System.currentTimeMillis());
    @Nullable
    private static Context sContext;
    /**
     * Volatile because markReady writes it on the worker thread while isReady may be read from any
     * thread.
     */
    private static volatile boolean sReady;
    private static final String TAG = "SdkAppState";
    private static final int MSG_ASYNC_SETUP = 1;
    private static final String[] NECESSARY_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    /**
     * Runs on the WorkerHandler looper, so setupAsync and the delayed markReady never block the
     * caller's thread. Exceptions are logged and swallowed so that a failing step does not kill
     * the worker thread.
     */
    private static Handler sHander = new Handler(WorkerHandler.getWorkerLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null && msg.what == MSG_ASYNC_SETUP) {
                try {
                    WlbLogger.t(TAG).d("setupAsync");
                    setupAsync();
                } catch (Exception e) {
                    WlbLogger.t(TAG).e(e, "setupAsync error");
                }
            }
            return false;
        }
    });

    /**
     * Only read and incremented inside setupAsync on the single worker thread, which caps the
     * identifier-creation delay at three retries.
     */
    private static int sRetryCount = 0;
    @Nullable
    private static ActivityLifeMonitor sActLifeMonitor;

    @Nullable
    public static ActivityLifeMonitor getActLifeMonitor() {
        return sActLifeMonitor;
    }

    /**
     * Synchronized together with the sContext null check, so only the first call with a non-null
     * application has any effect; a null application or any later call does nothing.
     */
    public static synchronized void initialize(Application application) {
        if (application != null && sContext == null) {
            sContext = application;
            WlbClientManager.init(application);
            // 在主进程进行初始化
            if (WlbUtilities.isOnMainProcess(application)) {
                setupOnMainProcess(application);

                SelfReporter.reportLaunch(application);
            }
        }
    }

    public static boolean isReady() {
        return sReady;
    }

    /**
     * Flag first, then notify, so code reacting to onReady already sees isReady() as true.
     */
    private static void markReady() {
        sReady = true;
        WlbClientManager.onReady();
    }

    /**
     * 请求必要的权限。
     */
    public static void requestNecessaryPermissions(Activity activity) {
        // A null activity is ignored; 1 is the request code passed to the permission request.
        if (activity != null) {
            if (WlbPermissionUtils.hasPermissions(activity, NECESSARY_PERMISSIONS)) {
                return;
            } else {
                WlbPermissionUtils.requestPermissions(activity, 1, NECESSARY_PERMISSIONS);
            }
        }
    }

    private static void setupAsync() {
        if (sContext != null) {
            Context context = sContext;
            // 必要时升级并迁移旧数据
            UpgradeManager.upgradeAndMigrageIfNeed(context);
            // 用户识别码创建
            if (!WlbIdentifier.isReady(context)) {
                WlbLogger.t(TAG).d("uid不存在");
                boolean hasReadPhonePermission = WlbPermissionUtils.hasPermissions(context, Manifest.permission.READ_PHONE_STATE);
                long totalForegroundStayTime = ForegroundRecorder.getTotalStayMillis(context);
                // Example: without phone permission and with 12 s in the foreground, runs one to
                // three each schedule another attempt 10 s later. On the fourth run sRetryCount is
                // 3, so the identifier is created whatever the permission or time.
                long limitForegroundStayTime = TimeUnit.SECONDS.toMillis(30);
                // 如果没有获得用户授权且前台使用时间少于30s，稍后再尝试创建guid（最多重试3次）
                if (!hasReadPhonePermission && totalForegroundStayTime < limitForegroundStayTime
                        && sRetryCount < 3) {
                    sRetryCount++;
                    WlbLogger.t(TAG).w("无权限，前台使用时间不足%ds,延迟用户识别码创建， 重试：%d", 30, sRetryCount);
                    long delay = TimeUnit.SECONDS.toMillis(10);
                    sHander.sendEmptyMessageDelayed(MSG_ASYNC_SETUP, delay);
                    return;
                }
                WlbLogger.t(TAG).d("guid新建");
                WlbIdentifier.setup(context);
            }

            // 被检测应用过滤名单更新
            HotInstallApks.updateFilterPkgsIfNeed(context);
            // 远程配置更新
            RemoteConfigManager.updateConfigIfNeed(context);

            // The Runnable is posted to the worker handler, so markReady still runs on the worker
            // thread after the 1 s delay.
            if (OrientationUtils.isReady()) {
                markReady();
            } else {
                // 未就绪的情况下延迟1s再标识Sdk已就绪
                sHander.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        markReady();
                    }
                }, 1000);
            }

        }
    }

    private static void setupOnMainProcess(Application application) {
        // 注册Activity生命周期回调
        ActivityLifeMonitor lifeMonitor = new ActivityLifeMonitor(application);
        application.registerActivityLifecycleCallbacks(lifeMonitor);
        sActLifeMonitor = lifeMonitor;
        // 应用到达广播接收注册
        AppArriveReceiver.registerIfNeed(application);
        // 注册 UncaughtExceptionHandler
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(application));

        // anr观测线程
        ANRWatchdog.getInstance()
                .iTrace(ANRTrace.getInstance(application.getApplicationContext()))
                .start();

        // Sent last, after the hooks are registered, so the asynchronous setup starts only once
        // the main-process monitoring is in place.
        sHander.sendEmptyMessage(MSG_ASYNC_SETUP);
    }
}
