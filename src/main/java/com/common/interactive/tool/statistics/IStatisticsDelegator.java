/*
 * Declares access to device identifiers (Android ID, IMEI, IMSI, ICCID, MAC, UUID, uid) and a
 * common JSONObject, together with event sending, error reports for data, JSON parsing, plugin,
 * HTTP and uncaught failures, and a passid-based header update.
 */
package com.common.interactive.tool.statistics;

import org.json.JSONObject;

public interface IStatisticsDelegator {
    String getAndroidID();

    JSONObject getCommonMsg();

    String getErrorStatue();

    String getICCID();

    String getIMEI();

    String getIMSI();

    String getMAC();

    String getUUID();

    String getUid();

    void onSelfDefinedEvent(JSONObject event);

    void sendDataErrorReport(Throwable throwable);

    void sendErrorReportForHttpRequest(String url, String message);

    void sendEvent(String... params);

    void sendJsonParseErrorReport(String json);

    void sendPluginErrorReport(Throwable throwable);

    void sendUncaughtErrorReport(Throwable throwable);

    void updateStatisticsHeaderExtendForPassid(String passId, String extend);
}
