/*
 * Reports statistics and crashes through one static Wlb statistics client and reads device
 * identifiers for the plugin host. init must run first, because it builds the client that every
 * report method and setVersion use; until then those methods do nothing, since each checks for a
 * null client. The identifier getters do not need the client and instead query WlbInfoUtils with
 * the application held by PluginManager. recordEvent also repeats each event to the host's main
 * client under a prefixed name.
 */
package com.teltetec.pluginsdk.tool.statistics;

import android.app.Application;
import android.text.TextUtils;

import com.teltetec.pluginsdk.config.AppConfig;
import com.teltetec.pluginsdk.config.AppVersion;
import com.teltetec.pluginsdk.plugin.PluginManager;
import com.teltetec.pluginsdk.utils.PluginUtils;
import com.pelvivia.IWlbClient;
import com.pelvivia.WlbInfoUtils;
import com.pelvivia.WlbStatistic;
import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.client.ability.IClientImpl;

import org.json.JSONObject;

public class StatisticsHelper {

    /**
     * Null until init runs; each init call replaces it with a newly built client.
     */
    private static IWlbClient client;

    public static String getUid() {
        return WlbInfoUtils.getWlbUid(PluginManager.getInstance().getApplication(), "");
    }

    /**
     * Overrides the version given to init; before init the call is skipped without any effect.
     */
    public static void setVersion(int code, String name) {
        if (client != null) {
            client.setVersionCode(code);
            client.setVersionName(name);
        }
    }

    /**
     * 数据统计初始化方法
     *
     * @param context
     * @param appKey
     * @param projectName
     * @param versionCode
     * @param versionName
     */
    public static void init(Application context, String appKey, String projectName, int versionCode, String versionName) {
        WlbStatistic.init(context);
        client = WlbStatistic.newClientBuilder(context)
                .projectName(projectName)
                // 项目Key
                .appKey(appKey)
                // 项目版本名
                .versionName(versionName)
                // 渠道号
                .channel(AppConfig.channel)
                // 项目版本号
                .versionCode(versionCode)
                .build();

        // The header extension is built from PluginManager's application rather than the context
        // argument; updatePassId later passes a header string that holds only the passid.
        client.setHeaderExtend(PluginUtils.getHeaderExtend(PluginManager.getInstance().getApplication()));
        // sdk启动统计
        client.onSdkLaunch();
    }

    /**
     * 统计各种json解析失败的异常
     *
     * @param jsonStr
     */
    public static void reportJsonParseError(String jsonStr) {
        // Null or empty input is replaced by the text "null" so the error is still reported under
        // the fixed JSON-parse tag.
        if (TextUtils.isEmpty(jsonStr)) {
            jsonStr = "null";
        }

        if (client != null) {
            client.reportError("sdk_json_parser_error", jsonStr);
        }
    }

    /**
     * 网络请求异常信息统计
     *
     * @param failUrl    失败的请求url
     * @param stackTrace 异常堆栈字符串
     */
    public static void reportError(String failUrl, String stackTrace) {
        // Unlike the other reports, this one is dropped when either the URL or the stack trace is
        // null or empty.
        if (client != null && !TextUtils.isEmpty(failUrl) && !TextUtils.isEmpty(stackTrace)) {
            client.reportError(failUrl, stackTrace);
        }
    }

    /**
     * 保存 crash 信息
     *
     * @param e
     */
    public static void reportCrash(Throwable e) {
        // Every crash shares one fixed tag, and the throwable itself is handed to the client.
        if (client != null) {
            client.reportError("News_Sdk_crash", e);
        }
    }

    /**
     * 自定义事件上传
     *
     * @param obj
     */
    public static void reportSelfDefinedEvent(JSONObject obj) {
        if (client != null) {
            client.onSelfDefinedEvent(obj);
        }
    }

    /**
     * 默认只支持两层的事件统计
     *
     * @param events
     */
    public static void recordEvent(String... events) {
        // Arrays of length zero or more than two record nothing. Example: ("share", "wx") sends
        // "share" and "share_wx" to this client and "newssdk_share" and "newssdk_share_wx" to the
        // host's main client.
        if (client != null && events != null) {
            if (events.length == 1) {
                client.onEvent(events[0]);
                
                // The main client is looked up on every call and may be absent, so mirroring is
                // skipped when either the host application or that client is null.
                if (PluginManager.getInstance().getApplication() != null) {
                    IClientImpl mainClient = WlbClientManager.getMainClient(PluginManager.getInstance().getApplication());
                    if (mainClient != null) {
                        mainClient.onEvent("newssdk_" + events[0]);
                    }
                }
            } else if (events.length == 2) {
                client.onEvent(events[0]);
                client.onEvent(events[0] + "_" + events[1]);
                
                if (PluginManager.getInstance().getApplication() != null) {
                    IClientImpl mainClient = WlbClientManager.getMainClient(PluginManager.getInstance().getApplication());
                    if (mainClient != null) {
                        mainClient.onEvent("newssdk_" + events[0]);
                        mainClient.onEvent("newssdk_" + events[0] + "_" + events[1]);
                    }
                }
            }
        }
    }

    /**
     * 获取到应用的uuid
     *
     * @return
     */
    public static String getUuid() {
        return WlbInfoUtils.getWlbUUid(PluginManager.getInstance().getApplication(), "");
    }

    /**
     * 统计更新 passid
     *
     * @param passId
     * @param phone
     */
    public static void updatePassId(String passId, String phone) {
        if (client != null) {
            JSONObject object = new JSONObject();
            
            try {
                // Null or empty values become empty strings so the passid key is always written;
                // org.json's put would remove the key for a null value.
                if (TextUtils.isEmpty(passId)) {
                    passId = "";
                }
                if (TextUtils.isEmpty(phone)) {
                    phone = "";
                }
                
                object.put("passid", passId);
                // The header sent is a JSON string whose only key is passid, e.g.
                // {"passid":"abc"}; the phone number goes only to setPhone.
                client.setHeaderExtend(object.toString());
                
                client.setPassId(passId);
                client.setPhone(phone);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 插件相关的异常信息统计
     *
     * @param throwable
     */
    public static void reportPluginError(Throwable throwable) {
        if (client != null) {
            client.reportError("sdk_plugin_error", throwable);
        }
    }

    /**
     * 手机IMEI
     *
     * @return
     */
    public static String getImei() {
        return WlbInfoUtils.getIMEI(PluginManager.getInstance().getApplication(), "");
    }

    /**
     * 回调数据解析异常信息统计
     *
     * @param throwable
     */
    public static void reportDataParserError(Throwable throwable) {
        if (client != null) {
            client.reportError("sdk_data_parser_error", throwable);
        }
    }

    /**
     * 手机卡ICCID
     *
     * @return
     */
    public static String getIccid() {
        return WlbInfoUtils.getICCID(PluginManager.getInstance().getApplication(), "");
    }

    /**
     * Android 设备机器码
     *
     * @return
     */
    public static String getAndroidId() {
        return WlbInfoUtils.getAndroidID(PluginManager.getInstance().getApplication(), "");
    }

    /**
     * 手机卡IMSI
     *
     * @return
     */
    public static String getImsi() {
        return WlbInfoUtils.getIMSI(PluginManager.getInstance().getApplication(), "");
    }

    /**
     * 获取手机Wi-Fi地址硬件地址，MAC地址
     *
     * @return
     */
    public static String getMac() {
        return WlbInfoUtils.getMAC(PluginManager.getInstance().getApplication(), "");
    }

    /**
     * 获取到基础信息
     *
     * @return
     */
    public static JSONObject getCommonMsg() {
        // Before init the caller gets a new empty object; after init the client's own object is
        // returned.
        JSONObject json = new JSONObject();
        if (client != null) {
            return client.getCommonMsg();
        }

        return json;
    }

    /**
     * 获取到错误信息状态码
     *
     * @return
     */
    public static String getErrorStatus() {
        // With the host running, the status is the package name, version name and version code
        // joined by underscores, e.g. "pkg_1.2_12"; otherwise a fixed prefix is joined to
        // AppVersion's name and code.
        if (PluginManager.getInstance().getApplication() != null) {
            // 宿主运行中
            return PluginManager.getInstance().getApplication().getPackageName() + "_" + PluginUtils.getVersionName() + "_" + PluginUtils.getVersionCode();
        }
        // 宿主未初始化
        return "StarNewsCrash_" + AppVersion.versionName + "_" + AppVersion.versionCode;
    }

}
