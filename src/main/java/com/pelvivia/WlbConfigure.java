package com.pelvivia;

import com.pelvivia.internal.model.ActiveStrategy;

/**
 * 描述：统计配置文件
 */

public class WlbConfigure {

    /**
     * Lower bound applied by getSendIntervalSeconds, so an unset (0) or too-small interval still
     * yields 30 seconds.
     */
    private static final int MIIN_SEND_INTERVAL_SECONDS = 30;

    /**
     * 主渠道值
     */
    private static String sMainChannel;

    /**
     * 一次上传时间间隔 单位 秒，最小为{@link #MIIN_SEND_INTERVAL_SECONDS}秒
     */
    private static int sSendIntervalSeconds;

    /**
     * 动态申请权限开关
     */
    private static boolean sRequestPermissionEnable;


    /**
     * 崩溃恢复
     */
    private static WlbRecoveryCallback sRecoveryCallback;

    /**
     * 是否开启崩溃恢复
     */
    private static boolean sCrashRecoveryEnable;

    /**
     * 数据上传开关
     */
    private static volatile boolean sCommitSwitchEnable = true;

    /**
     * 应用到达统计开关
     */
    private static boolean sAppArriveEnable;

    /**
     * 应用活跃开关
     */
    private static boolean sAppActiveEnable;

    /**
     * 两次应用到达的间隔，单位 小时
     */
    private static int sAppArriveIntervalHours;

    /**
     * debug模式开关
     */
    private static boolean sDebugEnable;

    /**
     * 支持多进程
     */
    private static boolean sSupportMultiProcess;


    /**
     * 设置主要渠道
     */
    public static void setMainChannel(String mainChannel) {
        sMainChannel = mainChannel;
    }

    public static String getMainChannel() {
        return sMainChannel;
    }


    /**
     * 设置多进程支持,默认情况下是只支持主进程的
     *
     * @param enable 是否支持多进程
     */
    public static void setMultiProcessEnable(boolean enable) {
        sSupportMultiProcess = enable;
    }

    /**
     * 是否支持多进程
     */
    public static boolean istMultiProcessEnable() {
        return sSupportMultiProcess;
    }


    /**
     * 是否使用debug模式
     *
     * @param enable true 使用，false 反之
     * @default {@code false}
     */
    public static void setDebugEnable(boolean enable) {
        sDebugEnable = enable;
    }

    /**
     * @return true or false
     * @see #setDebugEnable(boolean)
     */
    public static boolean isDebugEnable() {
        return sDebugEnable;
    }


    /**
     * 设置应用到达统计
     * 默认不会统计应用到达
     *
     * @param enable true 使用，false 反之
     * @default {@code false}
     */
    public static void setAppArriveEnable(boolean enable) {
        sAppArriveEnable = enable;
    }

    /**
     * @return true or false
     * @see #setAppArriveEnable(boolean)
     */
    public static boolean isAppArriveEnable() {
        return sAppArriveEnable;
    }


    /**
     * 设置两次应用到达的间隔, 同时开启应用到达统计
     *
     * @param hours 小时
     */
    public static void setAppArriveIntervalHours(int hours) {
        // Zero or negative hours are ignored entirely: the interval keeps its previous value and
        // arrival tracking is not switched on.
        if (hours > 0) {
            setAppArriveEnable(true);
            sAppArriveIntervalHours = hours;
        }
    }

    /**
     * @return defaultHours or hours
     * @see #setAppArriveIntervalHours(int)
     */
    public static int getAppArriveIntervalHours(int defaultHours) {
        // Any non-positive stored value falls back to the caller's default, e.g. unset (0) with
        // defaultHours 24 returns 24.
        return sAppArriveIntervalHours > 0 ? sAppArriveIntervalHours : defaultHours;
    }


    /**
     * 激活标准，两次激活之间的时间间隔, 用于记录活跃用户
     *
     * @param seconds 秒
     */
    public static void setAppActivateThrottleSeconds(int seconds) {
        // Setting a throttle also turns on active tracking as a side effect, so calling this after
        // setAppActiveEnable(false) re-enables it.
        setAppActiveEnable(true);
        ActiveStrategy.setAppActivateThrottleSeconds(seconds);
    }

    /**
     * 新用户的激活标准，表示app安装一段时间内激活的时间间隔
     *
     * @param seconds 秒
     */
    public static void setAppNewlyThrottleSeconds(int seconds) {
        // Like setAppActivateThrottleSeconds, this forces active tracking on before storing the
        // value.
        setAppActiveEnable(true);
        ActiveStrategy.setAppNewlyThrottleSeconds(seconds);
    }

    /**
     * @return true or false
     * @see #setAppActiveEnable(boolean)
     */
    public static boolean isAppActiveEnable() {
        return sAppActiveEnable;
    }

    public static void setAppActiveEnable(boolean isEnable) {
        sAppActiveEnable = isEnable;
    }


    /**
     * 动态申请权限
     *
     * @param enable 是否开启
     */
    public static void setRequestPermissionsEnable(boolean enable) {
        sRequestPermissionEnable = enable;
    }

    /**
     * 是否动态申请权限
     *
     * @return true or false
     * @see #setRequestPermissionsEnable(boolean)
     */
    public static boolean isRequestPermissionsEnable() {
        return sRequestPermissionEnable;
    }


    /**
     * 设置崩溃恢复回调
     *
     * @param callback 回调
     */
    public static void setRecoveryCallback(WlbRecoveryCallback callback) {
        sRecoveryCallback = callback;
    }


    /**
     * 获取恢复回调
     */
    public static WlbRecoveryCallback getRecoveryCallback() {
        return sRecoveryCallback;
    }

    /**
     * 是否开启崩溃恢复
     */
    public static boolean isCrashRecoveryEnable() {
        return sCrashRecoveryEnable;
    }

    public static void setCrashRecoveryEnable(boolean crashRecoveryEnable) {
        sCrashRecoveryEnable = crashRecoveryEnable;
    }

    /**
     * 开启数据上传存储开关
     *
     * @param isCommit true or falses
     */
    public static void setCommitSwitchEnable(boolean isCommit) {
        // The field is volatile, so a change made on one thread is seen by upload code running on
        // another.
        sCommitSwitchEnable = isCommit;
    }


    /**
     * 数据上传开关，默认开启
     *
     * @return true or false
     */
    public static boolean isCommitSwitchEnable() {
        return sCommitSwitchEnable;
    }


    /**
     * 设置上传事件间隔
     *
     * @param seconds 间隔秒数
     */
    public static void setSendIntervalSeconds(int seconds) {
        sSendIntervalSeconds = seconds;
    }

    /**
     * 获取一次上传事件间隔时间
     * 单位秒
     *
     * @return seconds
     * @see #setSendIntervalSeconds(int)
     */
    public static int getSendIntervalSeconds() {
        // The clamp is applied on read, not on write, so the stored value may stay below 30. For
        // example, setSendIntervalSeconds(10) still yields 30, while 120 yields 120.
        return Math.max(sSendIntervalSeconds, MIIN_SEND_INTERVAL_SECONDS);
    }

}
