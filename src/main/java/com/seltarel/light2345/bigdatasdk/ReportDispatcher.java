/*
 * Routes report calls from the client to uploads. Batched events get one ReportBatcher per event
 * name, held in a weak map keyed by batcher. Immediate sends create a ReportUploader for each
 * call, and every upload shares one thread pool. The dispatcher also owns the OkHttp client, whose
 * event listener stamps CallRecord tags with start and queue times, and it builds the cached
 * common header for requests.
 */
package com.seltarel.light2345.bigdatasdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.seltarel.light2345.bigdatasdk.model.CallRecord;
import com.seltarel.light2345.bigdatasdk.model.ReportRequestInfo;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.Util;

class ReportDispatcher {

    /**
     * The key is the batcher and the value its event name, so a lookup by name is a scan over the
     * entries; weak keys let a batcher be collected once nothing else holds it.
     */
    private WeakHashMap<ReportBatcher, String> tagByBatcher = new WeakHashMap<ReportBatcher, String>();
    private OkHttpClient httpClient;
    /**
     * Shared by every ReportUploader the dispatcher creates; threads come from OkHttp's Util
     * factory named ReportQueue and are not daemon threads.
     */
    private ExecutorService executor = new ThreadPoolExecutor(2, 5, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            Util.threadFactory("ReportQueue", false));
    private ReportSDKClient client;
    private ReportRequestInfo.CommonHeader commonHeader;

    public ReportDispatcher(ReportSDKClient client) {
        this.client = client;
        initHttpClient();
    }

    //获取对应tag的ReportBatcher实例
    private <T> T findBatcher(String tag) {
        // Returns the first batcher whose name equals tag, or null, and a null tag never matches;
        // the result is cast to whatever type the caller expects.
        for (Map.Entry<ReportBatcher, String> e : tagByBatcher.entrySet()) {
            if (tag != null && tag.equals(e.getValue())) {
                return (T) e.getKey();
            }
        }
        return null;
    }

    private void onCallStart(CallRecord tag) {
        if (tag == null) {
            return;
        }
        if (ReportSDKBuild.DEBUG) {
            Logger.debug("onCallStart, tag=" + tag);
        }
        tag.callStartTime = System.currentTimeMillis();
        // queueDuration is the gap between createTime and now, e.g. created at 1000 and started at
        // 1250 gives 250; callDuration is reset to 0 before the statistics are sent.
        tag.queueDuration = tag.callStartTime - tag.createTime;
        tag.callDuration = 0;
        StatisticsReporter.sendStatistics(client, tag, 0);
    }

    private void onCallStartEvent(Call call) {
        Request request = call.request();
        if (request == null) {
            return;
        }

        Object tagObject = request.tag();

        if (tagObject == null) {
            return;
        }

        // Only requests tagged with a CallRecord are timed; any other tag is ignored.
        if (tagObject instanceof CallRecord) {
            onCallStart((CallRecord) tagObject);
        }
    }

    public void initHttpClient() {
        if (httpClient == null) {
            // Built once; callStart keeps OkHttp's default behaviour and then passes the call on
            // to onCallStartEvent.
            httpClient = HttpClientFactory.createClient(new EventListener() {
                @Override
                public void callStart(Call call) {
                    super.callStart(call);
                    onCallStartEvent(call);
                }
            });
        }
    }

    // 立即发送数据
    public synchronized <T> void sendImmediately(String event, T data) {
        // 发送上报数据
        new ReportUploader(client, executor).reportItem(event, data);
    }

    public synchronized void sendListImmediately(String event, List data) {
        // 发送上报数据
        new ReportUploader(client, executor).reportBatch(event, data);
    }

    public OkHttpClient getHttpClient() {
        if (httpClient == null) {
            initHttpClient();
        }
        return httpClient;
    }

    /**
     * Synchronized so that concurrent first reports of one event create a single batcher; later
     * reports find it by name and add to it.
     */
    public synchronized <T> void reportBatched(String event, T item) {
        //已经实例化了对应tag的ReportBatcher则进行数据的收集组装
        if (tagByBatcher.containsValue(event)) {
            ReportBatcher<T> batcher = findBatcher(event);
            if (batcher != null) {
                batcher.add(item);
            }
        } else {
            ReportBatcher<T> batcher = new ReportBatcher<T>(client, executor, event);
            tagByBatcher.put(batcher, event);
            if (batcher != null) {
                batcher.add(item);
            }
        }
    }

    public ReportRequestInfo.CommonHeader getCommonHeader() {
        Context context = client.getContext();
        // The fixed parts of the header are built once and cached, and later calls reuse them.
        if (commonHeader == null) {
            ReportRequestInfo.CommonHeader header = new ReportRequestInfo.CommonHeader();
            header.os = "Android";
            header.os_version = Build.VERSION.RELEASE;
            header.os_sdk_int = String.valueOf(Build.VERSION.SDK_INT);

            String packageName = context.getPackageName();
            header.package_name = packageName;
            String versionName = client.getAppVersionName();
            if (TextUtils.isEmpty(versionName)) {
                // A client-supplied version name or code wins; DeviceInfoUtil is asked only when
                // it is empty.
                versionName = DeviceInfoUtil.getVersionName(context, packageName);
            }

            String versionCode = client.getAppVersionCode();
            if (TextUtils.isEmpty(versionCode)) {
                versionCode = DeviceInfoUtil.getVersionCode(context, packageName);
            }

            header.app_version = versionName;
            header.app_version_code = versionCode;
            header.model = Build.MODEL;
            header.brand = Build.BRAND;
            String channelName = client.getAppChannel();
            // Channel and uid fall back to empty strings rather than null.
            if (TextUtils.isEmpty(channelName)) {
                channelName = "";
            }
            header.channel_header = channelName;

            String uid = client.getUid();
            if (TextUtils.isEmpty(uid)) {
                uid = "";
            }
            header.uid = uid;

            header.local_id = new ReportRequestInfo.CommonHeader.LocalId();
            commonHeader = header;
        }

        // Device ids are retried on every call while still empty, so a value unavailable earlier
        // can be filled in later.
        ReportRequestInfo.CommonHeader.LocalId localId = commonHeader.local_id;

        if (TextUtils.isEmpty(localId.imei)) {
            localId.imei = DeviceInfoUtil.getImei(context);
        }

        if (TextUtils.isEmpty(localId.wmac)) {
            localId.wmac = DeviceInfoUtil.getMacAddress();
        }

        if (TextUtils.isEmpty(localId.imsi)) {
            localId.imsi = DeviceInfoUtil.getImsi(context);
        }

        HeaderInterceptor interceptor = client.getHeaderInterceptor();
        if (interceptor != null) {
            // When an interceptor is set, whatever it returns for the cached header is used
            // instead.
            return interceptor.getCommonParams(commonHeader);
        }

        return commonHeader;
    }
}
