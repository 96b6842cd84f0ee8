/*
 * Sends lists of report items to a collection endpoint and passes each request's outcome on as
 * statistics. reportItem wraps one item in a list for reportBatch, which hands the list to the
 * executor. On that thread uploadBatch builds a form body with project, key, module, encrypt flag
 * and JSON data (optionally encrypted), then enqueues it on the dispatcher's OkHttp client. The
 * CallRecord created for each upload is captured by the callback, timed and classified by
 * onRequestFailed or onResponseReceived, and forwarded to StatisticsReporter with a numeric
 * status.
 */
package com.seltarel.light2345.bigdatasdk;

import android.text.TextUtils;

import com.seltarel.light2345.bigdatasdk.model.CallRecord;
import com.seltarel.light2345.bigdatasdk.model.ReportRequestInfo;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * push report data
 */
class ReportUploader {

    private ReportSDKClient client;
    private ExecutorService executor;

    public ReportUploader(ReportSDKClient client, ExecutorService executor) {
        this.client = client;
        this.executor = executor;
    }

    /**
     * requestId joins module, current millis and count with "|". For example, module "click" with
     * 3 items gives "click|<millis>|3", so two batches of the same module and size in the same
     * millisecond get the same id.
     */
    private CallRecord createRecord(String module, int count) {
        CallRecord record = new CallRecord();
        record.count = count;
        record.module = module;
        record.requestId = module + "|" + System.currentTimeMillis() + "|" + count;
        record.createTime = System.currentTimeMillis();
        return record;
    }

    /**
     * Called from the OkHttp failure callback on a network or I/O error. costTime is endTime minus
     * the record's startTime, and status 8 is reported.
     */
    private void onRequestFailed(CallRecord tag) {
        if (tag == null) return;

        tag.endTime = System.currentTimeMillis();
        tag.costTime = tag.endTime - tag.startTime;
        if (ReportSDKBuild.DEBUG) {
            Logger.debug("onFailure, tag=" + tag);
        }
        StatisticsReporter.sendStatistics(client, tag, 8);
    }


    /**
     * Picks the status from the response: a null body gives 4 and an empty body string gives 3.
     * Parsed JSON whose "code" is "111" gives 1, and any other code gives 2. The code and msg are
     * copied onto the record so StatisticsReporter can send them.
     */
    private void onResponseReceived(ResponseBody responseBody, CallRecord tag) {
        if (tag == null) return;

        tag.endTime = System.currentTimeMillis();
        tag.costTime = tag.endTime - tag.startTime;

        int status = 1;
        if (responseBody != null) {

            String responseStr = null;

            // When reading the body fails, status 8 is sent here and nothing else.
            try {
                responseStr = responseBody.string();
            } catch (Exception e) {
                e.printStackTrace();
                StatisticsReporter.sendStatistics(client, tag, 8);
                return;
            }

            if (ReportSDKBuild.DEBUG) {
                Logger.debug("onResponse, tag=" + tag);
                Logger.debug("onResponse, responseStr=" + responseStr);
            }

            if (!TextUtils.isEmpty(responseStr)) {

                JSONObject jsonObject = ResponseParser.parse(responseStr);
                // When the text cannot be parsed into JSON, the method returns here and no
                // statistics are sent for this call.
                if (jsonObject == null) return;

                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");

                tag.bizCode = code;
                tag.bizMsg = msg;

                if ("111".equals(code)) {
                    status = 1;
                } else {
                    status = 2;
                }
            } else {
                // responseStr is null or empty here, so StatisticsReporter's isEmpty check leaves
                // error_response out of the map.
                tag.errorResponse = responseStr;
                status = 3;
            }


        } else {
            status = 4;
        }

        StatisticsReporter.sendStatistics(client, tag, status);
    }

    /**
     * Runs on the executor thread and serializes the list before it returns, which is what lets
     * reportBatch clear the list right afterwards.
     */
    @SuppressWarnings("unchecked")
    private <T> void uploadBatch(final String module, final List<T> data) {

        // When reporting is disabled for the context, no record or request is created, yet
        // reportBatch still clears the list afterwards, so the items are dropped.
        if (!DeviceInfoUtil.isReportEnabled(client.getContext())) {
            return;
        }

        ReportRequestInfo.CommonHeader header = client.getDispatcher().getCommonHeader();
        ReportRequestInfo<T> requestInfo = new ReportRequestInfo<>();
        requestInfo.data = data;
        requestInfo.header = header;

        OkHttpClient okHttpClient = client.getDispatcher().getHttpClient();
        // count is taken from the list size here, before reportBatch clears the list.
        final CallRecord record = createRecord(module, data.size());

        FormBody.Builder builder = new FormBody.Builder();
        String project = client.getProjectName();
        String key = client.getAppKey();

        // These fields are added before encryption is decided, so the "key" form field carries the
        // app key even when encryptKey is used for encryption below.
        builder.add("project", project);
        builder.add("key", key);
        builder.add("module", module);

        boolean encrypt = client.isEncryptEnabled();
        builder.add("encrypt", encrypt ? "1" : "0");

        // Errors are swallowed by the catch. If no JsonProcessor is set or serialization throws,
        // the request is still sent, but without a data field.
        try {
            ReportSDKClient.JsonProcessor jsonProcessor = client.getJsonProcessor();

            if (ReportSDKBuild.DEBUG) {
                if (jsonProcessor == null)
                    Logger.error("JsonProcessor missing");
            }

            if (jsonProcessor != null) {
                if (encrypt) {

                    String encryptProject = client.getEncryptProject();
                    String encryptKey = client.getEncryptKey();

                    // without dedicated encryption values the plain key and project are used
                    if (!TextUtils.isEmpty(encryptProject) && !TextUtils.isEmpty(encryptKey)) {
                        key = encryptKey;
                    } else {
                        encryptProject = project;
                    }

                    String jsonText = jsonProcessor.toJSONString(requestInfo);
                    // The encrypted text is URL-encoded here, and FormBody encodes form values
                    // again when building the body, whereas the plain JSON in the else branch is
                    // added as is.
                    String data_enc = SecService.encrypt(client.getContext(), jsonText, key, encryptProject);
                    builder.add("data", URLEncoder.encode(data_enc, "UTF-8"));

                } else {
                    String json = jsonProcessor.toJSONString(requestInfo);
                    builder.add("data", json);
                }

            }

        } catch (Throwable e) {
            if (ReportSDKBuild.DEBUG) e.printStackTrace();
        }

        FormBody formBody = builder.build();
        // The host can be overridden with the system property bigdata.report.host; otherwise the
        // default host is used, and the path and action query are always appended.
        String url = System.getProperty("bigdata.report.host", "https://stats.example") + "/index.php?action=clickData";

        // The record is also set as the request tag, but both callbacks use the captured record
        // directly.
        Request request = new Request.Builder().url(url)
                .post(formBody)
                .tag(record)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (ReportSDKBuild.DEBUG) {
                    e.printStackTrace();
                    Logger.debug("onFailure, e=" + e);
                }
                onRequestFailed(record);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // onResponseReceived reads the body with string(), which also closes it; a null
                // body leads to status 4.
                if (response != null) {
                    ResponseBody responseBody = response.body();
                    onResponseReceived(responseBody, record);
                }
            }
        });
    }

    /**
     * Reports a single item by wrapping it in a list and sending it as a batch.
     *
     * @param module module
     * @param item   report data
     * @param <T>    Report model
     */
    public <T> void reportItem(String module, T item) {
        // The list is sized for exactly one item; a null item is still added and sent.
        List<T> list = new ArrayList<>(1);
        list.add(item);
        reportBatch(module, list);
    }

    /**
     * Uploads the data on the executor; the list is cleared after the upload has been started.
     *
     * @param module module
     * @param data   report data
     * @param <T>    Report model
     */
    public <T> void reportBatch(final String module, final List<T> data) {

        // Null or empty lists return at once, so no task, request or statistics event follows.
        if (data == null)
            return;

        if (data.size() == 0)
            return;

        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        uploadBatch(module, data);
                        // Clearing runs only after uploadBatch has returned, when the data is
                        // already in the form body. The caller's list is emptied in place. If
                        // uploadBatch throws, this line is skipped and the list keeps its items.
                        data.clear();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            // If the executor refuses the task, for example after shutdown, the exception is
            // printed and the list is left unchanged.
            e.printStackTrace();
        }

    }
}
