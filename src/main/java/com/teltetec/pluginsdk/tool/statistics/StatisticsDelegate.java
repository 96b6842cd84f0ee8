/*
 * Implements IStatisticsDelegator by passing each call straight to the static StatisticsHelper. It
 * keeps no state of its own, and how each call behaves before or after StatisticsHelper.init is
 * decided there.
 */
package com.teltetec.pluginsdk.tool.statistics;

import com.common.interactive.tool.statistics.IStatisticsDelegator;

import org.json.JSONObject;

public class StatisticsDelegate implements IStatisticsDelegator {

    @Override
    public String getAndroidID() {
        return StatisticsHelper.getAndroidId();
    }

    /**
     * Before StatisticsHelper.init has built its client, this returns a new empty JSONObject.
     */
    @Override
    public JSONObject getCommonMsg() {
        return StatisticsHelper.getCommonMsg();
    }

    @Override
    public String getErrorStatue() {
        return StatisticsHelper.getErrorStatus();
    }

    @Override
    public String getICCID() {
        return StatisticsHelper.getIccid();
    }

    @Override
    public String getIMEI() {
        return StatisticsHelper.getImei();
    }

    @Override
    public String getIMSI() {
        return StatisticsHelper.getImsi();
    }

    @Override
    public String getMAC() {
        return StatisticsHelper.getMac();
    }

    @Override
    public String getUUID() {
        return StatisticsHelper.getUuid();
    }

    @Override
    public String getUid() {
        return StatisticsHelper.getUid();
    }

    @Override
    public void onSelfDefinedEvent(JSONObject obj) {
        StatisticsHelper.reportSelfDefinedEvent(obj);
    }

    @Override
    public void sendDataErrorReport(Throwable throwable) {
        StatisticsHelper.reportDataParserError(throwable);
    }

    /**
     * error is passed as the failed URL, and the helper sends nothing unless both strings are
     * non-empty.
     */
    @Override
    public void sendErrorReportForHttpRequest(String error, String message) {
        StatisticsHelper.reportError(error, message);
    }

    /**
     * Only one or two names are recorded; with two, a combined name joined by an underscore is
     * sent as well, and any other count is ignored.
     */
    @Override
    public void sendEvent(String... events) {
        StatisticsHelper.recordEvent(events);
    }

    @Override
    public void sendJsonParseErrorReport(String error) {
        StatisticsHelper.reportJsonParseError(error);
    }

    @Override
    public void sendPluginErrorReport(Throwable throwable) {
        StatisticsHelper.reportPluginError(throwable);
    }

    @Override
    public void sendUncaughtErrorReport(Throwable throwable) {
        StatisticsHelper.reportCrash(throwable);
    }

    /**
     * The phone number goes to the client, but only the passid is written into the header
     * extension.
     */
    @Override
    public void updateStatisticsHeaderExtendForPassid(String passId, String phone) {
        StatisticsHelper.updatePassId(passId, phone);
    }

}
