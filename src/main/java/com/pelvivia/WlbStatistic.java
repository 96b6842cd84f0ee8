/*
 * One-time SDK setup plus access to a cached main client. init() is synchronized and runs its
 * checks in order: already initialised, a usable Application, a non-empty project name, app key
 * and main channel from the manifest, then the process check. Each failed check returns without
 * setting sInitSuccess, so init() can be called again later. Only after every check passes does it
 * initialise SdkAppState and mark success. getAppClient() caches the client it gets from
 * WlbClientManager.
 */
package com.pelvivia;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.internal.SdkAppState;
import com.pelvivia.internal.client.ClientBuilder;
import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbProjectInfoUtils;
import com.pelvivia.util.WlbUtilities;

public final class WlbStatistic {

    public static final String TAG = "WlbStatistic";

    /**
     * Set only at the end of a successful init, after SdkAppState.initialize returns; if that call
     * throws, the flag stays false.
     */
    private static boolean sInitSuccess;

    private static IWlbClient sAppClient;

    /**
     * 应用入口初始化函数
     * @param app 全局application
     */
    public static synchronized void init(Application app) {
        final boolean isDebugEnable = WlbLogger.isDebugEnable();
        final long startTime = System.currentTimeMillis();

        // A repeated call after success only logs a warning.
        if(sInitSuccess){
            WlbLogger.t(TAG).w("has init success once");
            return;
        }

        if (app == null || app.getApplicationContext() == null) {
            WlbLogger.t(TAG).e("init fail, app can not be null");
            return;
        }

        // 检查 projectName
        if (TextUtils.isEmpty(WlbProjectInfoUtils.getProjectName(app, ""))){
            WlbLogger.t(TAG).e("init fail, projectName is empty in manifest, key=WLB_PROJECT_NAME");
            return;
        }

        // 检查 wlbAppKey
        if(TextUtils.isEmpty(WlbProjectInfoUtils.getAppKey(app, ""))){
            WlbLogger.t(TAG).e("init fail, appKey is empty in manifest, key=WLB_APPKEY");
            return;
        }

        // 检查 渠道值
        if (TextUtils.isEmpty(WlbProjectInfoUtils.getMainChannel(app, ""))){
            WlbLogger.t(TAG).e("init fail, umeng channel and wlb channel can not both empty");
            return;
        }

        // Outside the main process, init stops unless WlbConfigure.setMultiProcessEnable(true) was
        // called beforehand.
        if(!WlbUtilities.isOnMainProcess(app) && !WlbConfigure.istMultiProcessEnable()){
            WlbLogger.t(TAG).e("multiprocess is disable");
            return;
        }

        // 初始化App状态信息
        SdkAppState.initialize(app);

        sInitSuccess = true;

        // The debug flag was read at entry, and the elapsed time is measured from the start of
        // this call, including the checks.
        if(isDebugEnable){
            WlbLogger.t(TAG).i("---  init success  ---");
            WlbLogger.t(TAG).i("init spend: %d ms", System.currentTimeMillis() - startTime);
        }
    }

    /**
     * 创建统计客户端
     */
    public static ClientBuilder newClientBuilder(Context context){
        // Each call returns a new builder; nothing here is cached.
        return new ClientBuilder(context);
    }


    /**
     * 获取主客户端
     */
    public static IWlbClient getAppClient(Context context){
        if(context == null){
            WlbLogger.t(TAG).e("context 不能为空");
            return null;
        }

        // Once cached, the client is returned regardless of the context passed in. A null result
        // from WlbClientManager is not cached, so the next call looks it up again.
        if(sAppClient != null){
            return sAppClient;
        }

        sAppClient = WlbClientManager.getMainClient(context);
        return sAppClient;
    }
}
