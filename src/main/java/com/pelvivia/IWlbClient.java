package com.pelvivia;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

/**
 * description: 数据收集客户端
 */
public interface IWlbClient {

    /**
     * 设置渠道信息
     *
     * @param channel 渠道信息
     */
    @Deprecated
    void setChannel(String channel);

    /**
     * 设置核心版本号
     *
     * @param versionCode 　版本号  e.g. 60000
     */
    void setVersionCode(int versionCode);

    /**
     * 设置版本名
     *
     * @param versionName 版本名 app 的版本信息  x.x.x
     */
    void setVersionName(String versionName);

    /**
     * 设置位置信息
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    void setLocation(double longitude, double latitude);

    /**
     * 设置用户手机号
     *
     * @param phone 手机号
     */
    void setPhone(String phone);

    /**
     * 设置用户的账号id
     *
     * @param passId passId
     */
    void setPassId(String passId);

    /**
     * 设置头信息拓展字段, 可用于添加一些自定义的头
     *
     * @param headerExtend 头拓展字段
     */
    void setHeaderExtend(String headerExtend);

    /**
     * 请求位置信息
     *
     * @param context non-null object
     */
    void requestLocation(Context context);

    /**
     * 当前SDK被启动
     */
    void onSdkLaunch();

    /**
     * 页面开始统计
     *
     * @param pageName 页面名称
     */
    void onPageStart(String pageName);

    /**
     * 页面结束统计
     *
     * @param pageName 页面名称
     */
    void onPageEnd(String pageName);

    /**
     * 添加SDK报错信息
     *
     * @param tag 标记
     * @param e   错误原因
     */
    void reportError(String tag, Throwable e);

    /**
     * 添加SDK报错信息
     *
     * @param tag 标记
     * @param msg 错误
     */
    void reportError(String tag, String msg);

    /**
     * 新建一个单次事件统计
     *
     * @param eventId 事件标记
     */
    void onEvent(String eventId);

    /**
     * 新建一个自定义的事件统计
     *
     * @param customJson 自定义数据
     */
    void onSelfDefinedEvent(JSONObject customJson);

    /**
     * 新建一个点击事件统计
     *
     * @param pageName 页面名称
     * @param view     所在视图
     * @param x        点击的x
     * @param y        点击的y
     */
    void onClickPosEvent(String pageName, View view, float x, float y);

    /**
     * 新建一个统计事件构造器
     *
     * @param eventId 事件标识
     */
    WlbPropEvent newPropEvent(final String eventId);

    /**
     * 新建一个网络监听器
     */
    WlbNetMonitor newNetMonitor();

    /**
     * Returns the header fields this client attaches to its reports as a JSON object. Only the
     * interface is declared here, so whether the result is a live view or a copy depends on the
     * implementation.
     */
    JSONObject getHeaderInfo();

    /**
     * Returns the common message fields as a JSON object. As with getHeaderInfo, the interface
     * does not say whether callers may mutate the result.
     */
    JSONObject getCommonMsg();

    /**
     * Returns the common message fields without the higuard values (the pitch angle).
     */
    JSONObject getCommonMsgWithoutHlguard();
}
