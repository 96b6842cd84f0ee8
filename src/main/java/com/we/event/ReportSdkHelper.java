/*
 * Wraps the reporting SDK client. init builds one static client, turns debug output off, routes
 * JSON conversion through JsonHelper, and installs a header interceptor that stamps app, pass,
 * channel and version fields onto requests. The two private reportNow overloads turn a JSON string
 * or a collection of objects into maps and send them at once. Both return without reporting until
 * init has run.
 */
package com.we.event;

import android.text.TextUtils;

import com.galdetix.ads.AdSdk;
import com.galdetix.ads.util.AppInfoUtil;
import com.galdetix.ads.utils.JsonHelper;
import com.seltarel.light2345.bigdatasdk.HeaderInterceptor;
import com.seltarel.light2345.bigdatasdk.ReportSDKClient;
import com.seltarel.light2345.bigdatasdk.model.ReportRequestInfo;
import com.we.config.BusinessConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ReportSdkHelper {

    private static ReportSDKClient sClient;

    /**
     * Filled during init so that the interceptor can normally avoid a fresh lookup. It stays empty
     * before then.
     */
    private static String sVersionCode = "";

    /**
     * Each call replaces sClient with a new client. The interceptor captures appChannel, so
     * sdk_channel carries the value from the latest init.
     */
    public static synchronized void init(String project, String appKey, String uid, String appVersion, String appChannel) {
        ReportSDKClient.Builder builder = new ReportSDKClient.Builder().setProjectName(project)
                .setAppKey(appKey).setUid(uid);
        sVersionCode = AppInfoUtil.getVersionCode();
        sClient = builder.build(AdSdk.getAppContext());
        sClient.enableDebug(false);
        sClient.setJsonProcessor(new ReportSDKClient.JsonProcessor() {
            @Override
            public String toJSONString(Object object) {
                return JsonHelper.getInstance().toJson(object);
            }
        });
        sClient.setHeaderInterceptor(new HeaderInterceptor() {
            @Override
            public ReportRequestInfo.CommonHeader getCommonParams(ReportRequestInfo.CommonHeader header) {
                // Starts from the SDK's default header and then overwrites the fields below.
                // passid is read from BusinessConfig each time the interceptor runs, so a later
                // setPassId shows up in later reports.
                header = super.getCommonParams(header);
                header.app_id = AppInfoUtil.getMetaData("MOBILE_ADS_APPID");
                header.passid = BusinessConfig.getsPassId();
                header.sdk_channel = appChannel;
                header.sdk_version = "2.6.0";
                // Falls back to a live lookup when the value cached at init is empty.
                header.sdk_version_code = TextUtils.isEmpty(sVersionCode) ? AppInfoUtil.getVersionCode() : sVersionCode;
                return header;
            }
        });
    }

    private static void reportNow(String topicName, String jsonString) {
        if (sClient == null) {
            return;
        }
        // The string is parsed into a generic map before being handed to the client.
        Map<String, Object> params = JsonHelper.getInstance().toMap(jsonString);
        sClient.reportImmediately(topicName, params);
    }

    private static void reportNow(String topicName, Collection objects) {
        if (sClient == null) {
            return;
        }

        // An empty collection still produces a call that sends an empty list.
        List<Map<String, Object>> params = new ArrayList<>();
        for (Object entity : objects) {
            // Each element is converted to JSON and parsed back into a map of its fields. For
            // example, a collection of two entities becomes a list of two maps sent as one batch.
            params.add(JsonHelper.getInstance().toMap(JsonHelper.getInstance().toJson(entity)));
        }
        sClient.reportListImmediately(topicName, params);
    }
}
