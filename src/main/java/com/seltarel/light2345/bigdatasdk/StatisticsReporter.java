/*
 * Turns a finished report request's CallRecord and status into a string map and hands it to the
 * client's StatisticsInterceptor, if one is set. Nothing happens when the client, its context or
 * the record is null, and exceptions thrown by the interceptor are printed, not rethrown.
 */
package com.seltarel.light2345.bigdatasdk;

import android.content.Context;
import android.text.TextUtils;

import com.seltarel.light2345.bigdatasdk.model.CallRecord;

import java.util.HashMap;

/**
 * Passes the outcome of a report request to the statistics interceptor.
 */
class StatisticsReporter {

    public static void sendStatistics(ReportSDKClient client,
                                      CallRecord callRecord,
                                      int status) {

        if (client == null) {
            return;
        }

        Context context = client.getContext();

        if (callRecord == null || context == null) {
            return;
        }

        ReportSDKClient.StatisticsInterceptor interceptor = client.getStatisticsInterceptor();
        if (interceptor != null) {

            // biz_code and biz_msg stay null when no JSON response was parsed, as with statuses 8,
            // 4 and 3; HashMap accepts these null values.
            HashMap<String, String> map = new HashMap<>();
            map.put("status", String.valueOf(status));
            map.put("module", callRecord.module);
            map.put("count", String.valueOf(callRecord.count));
            map.put("biz_code", callRecord.bizCode);
            map.put("biz_msg", callRecord.bizMsg);

            if (!TextUtils.isEmpty(callRecord.errorResponse)) {
                map.put("error_response", callRecord.errorResponse);
            }

            try {
                interceptor.onRequestEvent(context, map);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

    }

}
