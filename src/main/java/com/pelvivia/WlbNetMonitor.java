/*
 * Builder for a single network-request report. Chained setters store every value as a string,
 * turning numbers into text as they arrive. report() packs the fields and any extra pairs into one
 * JSON object, wraps it with EventFactory, adds it to the client and asks the client to send at
 * once. Nothing is cleared after a report, so calling report() again sends the same data.
 */
package com.pelvivia;

import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.event.EventFactory;
import com.pelvivia.util.WlbCollectionUtils;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbTextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 网络监听器
 */
public class WlbNetMonitor {

    private static final String TAG = "WlbNetMonitor";

    /**
     * Client that receives the built event and is asked to flush right after.
     */
    private final IClientImpl mClient;

    private String userId;
    private String pid;
    private String phone;
    private String responseTime;
    private String requestUrl;
    private String requestUrlFunction;
    private String errorType;
    private String errorMessage;
    /**
     * Created lazily on the first accepted extra pair, so it stays null when none are added.
     */
    private Map<String, String> bodyMap;

    public WlbNetMonitor(IClientImpl client) {
        mClient = client;
    }

    /**
     * 设置用户id
     *
     * @param userId 用户id
     */
    public WlbNetMonitor userId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * 设置项目Id
     *
     * @param pid 项目Id
     */
    public WlbNetMonitor productId(String pid) {
        this.pid = pid;
        return this;
    }


    /**
     * 添加请求的服务端手机号
     *
     * @param phone 手机号
     */
    public WlbNetMonitor phone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * 添加请求url
     *
     * @param url 请求的地址
     */
    public WlbNetMonitor url(String url) {
        this.requestUrl = url;
        return this;
    }

    /**
     * 添加请求的具体方法
     *
     * @param function 请求的方法
     */
    public WlbNetMonitor urlFuction(String function) {
        this.requestUrlFunction = function;
        return this;
    }

    /**
     * 添加服务端返回的时间
     *
     * @param time 响应时间，毫秒
     */
    public WlbNetMonitor responseTimeMillis(long time) {
        // Stored as decimal text, so 250 becomes "250".
        responseTime = String.valueOf(time);
        return this;
    }

    /**
     * 添加错误码
     *
     * @param errorType 错误码
     */
    public WlbNetMonitor errorType(int errorType) {
        this.errorType = String.valueOf(errorType);
        return this;
    }

    /**
     * 添加错误信息
     *
     * @param msg 错误信息
     */
    public WlbNetMonitor errorMsg(String msg) {
        this.errorMessage = msg;
        return this;
    }

    /**
     * 添加自定义键值对
     *
     * @param key   键
     * @param value 值
     */
    public WlbNetMonitor addExtendPair(String key, String value) {

        // A pair is dropped silently when WlbTextUtils reports the key or the value as empty. A
        // repeated key replaces the earlier value.
        if (WlbTextUtils.isAnyEmpty(key, value)) {
            return this;
        }

        if (bodyMap == null) {
            bodyMap = new HashMap<>();
        }

        bodyMap.put(key, value);
        return this;
    }

    /**
     * 上报数据
     */
    public void report() {
        try {
            // addEvent runs before sendNow so the new event is already queued when the flush
            // starts.
            mClient.addEvent(EventFactory.createEventNetMonitor(packToSpecificJson()));
            mClient.sendNow();
        } catch (Throwable e) {
            WlbLogger.t(TAG).e(e, "report error");
        }
    }

    private JSONObject packToSpecificJson() throws JSONException {

        JSONObject jsonObject = new JSONObject();

        // With org.json, put with a null value removes the key, so fields that were never set are
        // absent from the JSON. phone is written as "mobile" and errorMessage as "errorContent".
        jsonObject.put("userId", userId);
        jsonObject.put("pid", pid);
        jsonObject.put("mobile", phone);
        jsonObject.put("responseTime", responseTime);
        jsonObject.put("requestUrl", requestUrl);
        jsonObject.put("requestUrlFunction", requestUrlFunction);
        jsonObject.put("errorType", errorType);
        jsonObject.put("errorContent", errorMessage);

        // Extra pairs are written after the fixed keys, so an extra key such as "pid" overwrites
        // the fixed value.
        if (WlbCollectionUtils.isValid(bodyMap)) {
            for (Map.Entry<String, String> entry : bodyMap.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        }

        return jsonObject;
    }
}
