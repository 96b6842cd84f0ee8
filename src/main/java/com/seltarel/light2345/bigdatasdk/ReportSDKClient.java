/*
 * Entry point that apps create through Builder and then use to report events. The constructor
 * copies the builder's settings, creates the ReportDispatcher and checks that projectName, appKey
 * and uid are present. If any of them is missing the client stays uninitialized, and each report
 * method logs the missing name and returns. Reports go to the dispatcher either batched or sent at
 * once. The dispatcher reads settings, interceptors and the JSON processor back through the
 * package-private getters.
 */
package com.seltarel.light2345.bigdatasdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

public class ReportSDKClient {

    private Context context; // 上下文
    private String appKey; // APP 秘钥
    private String projectName; // 工程名
    private String appVersionName; // APP 版本名
    private String appVersionCode; // APP 版本code
    private String uid; // 用户id
    private String encryptProject;
    private String encryptKey;
    /**
     * This is the same ReportConfig object the Builder filled, so its clamped delay and threshold
     * are the values ReportBatcher uses.
     */
    private ReportConfig config; // 配置
    private ReportDispatcher dispatcher; // 事件调度
    private StatisticsInterceptor statisticsInterceptor; // okhttp 事件监听回调
    private HeaderInterceptor headerInterceptor; // header 处理Interceptor
    private JsonProcessor jsonProcessor; // json 序列化处理
    /**
     * False whenever validateParams found a required field empty; every report method checks it
     * first.
     */
    private boolean initialized; // 是否初始化
    private String errorMessage; // 错误消息
    /**
     * Static and shared by every client; once it holds a non-empty value it is never replaced.
     */
    private static String appChannel;
    private boolean encryptEnabled = true; // post 数据是否加密

    private ReportSDKClient() {
        this.initialized = true;
    }

    public ReportSDKClient(Context context, Builder builder) {
        this.context = context;
        // Batchers read config from this client only when they are created on the first batched
        // report, which is after construction has finished.
        this.dispatcher = new ReportDispatcher(this);
        this.projectName = builder.projectName;
        this.appKey = builder.appKey;
        this.appVersionName = builder.appVersionName;
        this.appVersionCode = builder.appVersionCode;
        this.uid = builder.uid;
        this.config = builder.config;
        this.encryptEnabled = builder.encryptEnabled;
        this.encryptProject = builder.encryptProject;
        this.encryptKey = builder.encryptKey;

        validateParams();
    }

    /**
     * Checks projectName, then appKey, then uid, and stops at the first empty one, so errorMessage
     * names only that field; e.g. an empty appKey and uid report just appKey.
     */
    private void validateParams() {
        initialized = true;
        errorMessage = null;

        if (TextUtils.isEmpty(projectName)) {
            initialized = false;
            errorMessage = "projectName";
            return;
        }

        if (TextUtils.isEmpty(appKey)) {
            initialized = false;
            errorMessage = "appKey";
            return;
        }

        if (TextUtils.isEmpty(uid)) {
            initialized = false;
            errorMessage = "uid";
        }
    }

    public static void setAppChannel(String appChannel) {
        // The first non-empty value wins; later calls are ignored even with a different channel.
        if (TextUtils.isEmpty(ReportSDKClient.appChannel)) {
            ReportSDKClient.appChannel = appChannel;
        }
    }

    Context getContext() {
        return context;
    }

    String getProjectName() {
        return projectName;
    }

    String getAppKey() {
        return appKey;
    }

    String getAppVersionName() {
        return appVersionName;
    }

    String getAppVersionCode() {
        return appVersionCode;
    }

    // 是否开启debug模式
    public void enableDebug(boolean enabled) {
        // Writes the static ReportSDKBuild.DEBUG, so it switches debug output for every client,
        // not just this one.
        ReportSDKBuild.DEBUG = enabled;
    }

    String getUid() {
        return uid;
    }

    ReportConfig getConfig() {
        return config;
    }

    String getErrorMessage() {
        return errorMessage;
    }

    StatisticsInterceptor getStatisticsInterceptor() {
        return statisticsInterceptor;
    }

    String getAppChannel() {
        return appChannel;
    }

    ReportDispatcher getDispatcher() {
        return dispatcher;
    }

    JsonProcessor getJsonProcessor() {
        return jsonProcessor;
    }

    HeaderInterceptor getHeaderInterceptor() {
        return headerInterceptor;
    }

    boolean isEncryptEnabled() {
        return encryptEnabled;
    }

    String getEncryptKey() {
        return encryptKey;
    }

    String getEncryptProject() {
        return encryptProject;
    }

    /**
     * 批量上报数据
     *
     * @param event  事件名
     * @param object 数据对象
     */
    public void reportBatch(String event, Object object) {
        // An uninitialized client drops the event after logging which field was missing.
        if (!initialized) {
            Logger.error("client init params missing: " + getErrorMessage());
            return;
        }

        dispatcher.reportBatched(event, object);
    }

    /**
     * 立即上报一条数据
     *
     * @param event  事件名
     * @param object 数据对象
     */
    public void reportImmediately(String event, Object object) {
        if (!initialized) {
            Logger.error("client init params missing: " + getErrorMessage());
            return;
        }

        dispatcher.sendImmediately(event, object);
    }

    /**
     * 立即上报一组数据
     *
     * @param event 事件名
     * @param data  数据列表
     */
    public void reportListImmediately(String event, List data) {
        if (!initialized) {
            Logger.error("client init params missing: " + getErrorMessage());
            return;
        }

        dispatcher.sendListImmediately(event, data);
    }

    /**
     * 处理client的参数信息 {@link HeaderInterceptor}
     */
    public void setHeaderInterceptor(HeaderInterceptor interceptor) {
        // Can be set any time after build; getCommonHeader reads it on every call.
        this.headerInterceptor = interceptor;
    }

    /**
     * post 处理 {@link JsonProcessor}
     */
    public void setJsonProcessor(JsonProcessor processor) {
        this.jsonProcessor = processor;
    }

    /**
     * okhttp 事件监听设置 {@link StatisticsInterceptor}
     */
    public void setStatisticsInterceptor(StatisticsInterceptor interceptor) {
        this.statisticsInterceptor = interceptor;
    }

    /**
     * json 序列化接口
     */
    public interface JsonProcessor {
        /**
         * 对象序列化
         *
         * @param data 对象数据
         * @return JSON 字符串
         */
        String toJSONString(Object data);
    }

    /**
     * okhttp 统计事件监听接口
     */
    public interface StatisticsInterceptor {
        /**
         * okhttp阶段状态回调接口
         *
         * @param context 上下文
         * @param data    每个阶段的状态信息
         */
        void onRequestEvent(Context context, HashMap<String, String> data);
    }

    /**
     * Collects settings for a client; build can be called more than once, and every client it
     * creates gets this builder's same config object.
     */
    public static final class Builder {
        String projectName; // 项目名
        String appKey; // 秘钥
        String appVersionName; // app 版本名
        String appVersionCode; // app 版本code
        String uid; // 用户id
        String encryptProject;
        String encryptKey;
        ReportConfig config = new ReportConfig(); // 上报配置
        /**
         * Encryption stays on unless enableEncrypt(false) is called.
         */
        boolean encryptEnabled = true; // 是否需要数据加密

        public ReportSDKClient build(Context context) {
            // The application context is kept, so the client never holds on to a shorter-lived
            // Context such as an Activity.
            return new ReportSDKClient(context.getApplicationContext(), this);
        }

        /**
         * post data加密处理
         */
        public Builder enableEncrypt(boolean enabled) {
            encryptEnabled = enabled;
            return this;
        }

        /**
         * 设置appKey
         */
        public Builder setAppKey(String appKey) {
            // Required: an empty appKey leaves the built client uninitialized.
            this.appKey = appKey;
            return this;
        }

        /**
         * 设置app的版本code
         */
        public Builder setAppVersionCode(String versionCode) {
            this.appVersionCode = versionCode;
            return this;
        }

        /**
         * 设置app的版本名
         */
        public Builder setAppVersionName(String versionName) {
            this.appVersionName = versionName;
            return this;
        }

        /**
         * 设置上报间隔
         *
         * @param delay 单位ms，时长取值范围：1000~3000
         */
        public Builder setPostDelay(long delay) {
            long postDelay = delay;
            // Clamped to 1000..3000 ms: 500 becomes 1000, 5000 becomes 3000, and 2000 stays.
            if (postDelay > 3000) {
                postDelay = 3000;
            } else if (postDelay < 1000) {
                postDelay = 1000;
            }
            config.postDelay = postDelay;
            return this;
        }

        /**
         * 设置批量上报阈值
         *
         * @param threshold 取值范围：20~50
         */
        public Builder setPostThreshold(int threshold) {
            int postThreshold = threshold;
            // Clamped to 20..50 items: 10 becomes 20 and 60 becomes 50; the default of 20 is
            // already the lower bound.
            if (postThreshold > 50) {
                postThreshold = 50;
            } else if (postThreshold < 20) {
                postThreshold = 20;
            }

            config.postThreshold = postThreshold;
            return this;
        }

        /**
         * 设置项目名
         */
        public Builder setProjectName(String name) {
            // projectName is the first field validateParams checks.
            this.projectName = name;
            return this;
        }

        public Builder setEncryptProject(String encryptProject) {
            this.encryptProject = encryptProject;
            return this;
        }

        public Builder setEncryptKey(String encryptKey) {
            this.encryptKey = encryptKey;
            return this;
        }

        /**
         * 设置用户uid
         */
        public Builder setUid(String uid) {
            // uid is required; build still succeeds without it, but the client ends up
            // uninitialized.
            this.uid = uid;
            return this;
        }
    }
}
