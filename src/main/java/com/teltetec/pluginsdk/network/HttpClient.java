/*
 * Builds okhttp requests from a url plus header and parameter maps, then runs them asynchronously
 * and reports each outcome to an HttpResponseListener. get puts the parameters in the query
 * string, while post, put and delete build a form body through withBody; all of them end in send.
 * send applies the headers, the tag and the per-call timeouts. Bad urls, transport errors, non-2xx
 * statuses and body read errors all go through fail, so the listener hears onError then onFinish
 * on the main thread. Success posts onSuccess then onFinish there. cancel matches calls by the tag
 * given when they were started.
 */
package com.teltetec.pluginsdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.teltetec.pluginsdk.network.callback.HttpResponseListener;
import com.teltetec.pluginsdk.plugin.PluginManager;
import com.teltetec.pluginsdk.utils.ThreadUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's http stack on okhttp. GET sends params in the query, POST/PUT/DELETE as a form body;
 * headers go into the request headers. Timeouts are in seconds (0 or less: okhttp's default). The
 * listener hears onStart at once and the outcome on the main thread.
 */
public class HttpClient {
    /**
     * send derives a per-call client from this one with newBuilder; the derived clients share its
     * dispatcher, which is why cancel can find their calls here.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void get(Object tag, String url, Map<String, String> headers, Map<String, String> params,
                           HttpResponseListener listener, int connect, int read, int write) {
        // HttpUrl.parse returns null rather than throwing for a malformed url or a scheme other
        // than http or https.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            // On this path the listener gets onError with a null call, then onFinish, but never
            // onStart.
            fail(listener, null, new IllegalArgumentException("bad url: " + url));
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        send(new Request.Builder().url(urlBuilder.build()).get(), tag, headers, listener, connect, read, write);
    }

    /**
     * Argument order differs here: params comes before headers, unlike get, put and delete.
     */
    public static void post(Object tag, String url, Map<String, String> params, Map<String, String> headers,
                            HttpResponseListener listener, int connect, int read, int write) {
        withBody("POST", tag, url, headers, params, listener, connect, read, write);
    }

    public static void put(Object tag, String url, Map<String, String> headers, Map<String, String> params,
                           HttpResponseListener listener, int connect, int read, int write) {
        withBody("PUT", tag, url, headers, params, listener, connect, read, write);
    }

    public static void delete(Object tag, String url, Map<String, String> headers, Map<String, String> params,
                              HttpResponseListener listener, int connect, int read, int write) {
        withBody("DELETE", tag, url, headers, params, listener, connect, read, write);
    }

    private static void withBody(String method, Object tag, String url, Map<String, String> headers, Map<String, String> params,
                                 HttpResponseListener listener, int connect, int read, int write) {
        // A body is always passed, even an empty one when params is null or empty.
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.add(e.getKey(), e.getValue());
            }
        }
        Request.Builder builder;
        try {
            // A malformed url makes url() throw IllegalArgumentException. It is caught so the
            // listener hears onError with a null call and onFinish instead of the caller seeing
            // the exception, and here too onStart never runs.
            builder = new Request.Builder().url(url).method(method, body.build());
        } catch (IllegalArgumentException e) {
            fail(listener, null, e);
            return;
        }
        send(builder, tag, headers, listener, connect, read, write);
    }

    private static void send(Request.Builder builder, Object tag, Map<String, String> headers,
                             final HttpResponseListener listener, int connect, int read, int write) {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // header() replaces any earlier value under the same name rather than adding a
                // second one.
                builder.header(e.getKey(), e.getValue());
            }
        }
        // The tag is stored on the request so cancel can match it later.
        Request request = builder.tag(tag).build();
        OkHttpClient.Builder client = CLIENT.newBuilder();
        // Each timeout is set only when positive, so connect 10 with read 0 gives a 10-second
        // connect timeout and the shared client's read timeout.
        if (connect > 0) {
            client.connectTimeout(connect, TimeUnit.SECONDS);
        }
        if (read > 0) {
            client.readTimeout(read, TimeUnit.SECONDS);
        }
        if (write > 0) {
            client.writeTimeout(write, TimeUnit.SECONDS);
        }
        // onStart runs on the caller's thread, before the call is queued.
        listener.onStart(request);
        client.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException such as "http 404", so it takes
                        // the same error path as a transport failure.
                        throw new IOException("http " + response.code());
                    }
                    // The body is read here on okhttp's background thread because string() blocks;
                    // only the finished text is posted to the main thread.
                    final String body = response.body().string();
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(body, call.request().url().toString());
                            listener.onFinish();
                        }
                    });
                } catch (IOException e) {
                    fail(listener, call, e);
                } finally {
                    // The response is closed on every path, including the error ones.
                    response.close();
                }
            }
        });
    }

    /**
     * The call is null when the failure happened before any request was sent.
     */
    private static void fail(final HttpResponseListener listener, final Call call, final Exception e) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(call, e);
                listener.onFinish();
            }
        });
    }

    /** Cancels the waiting and running requests started with this tag (a null tag cancels nothing). */
    public static void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        // Queued calls are cancelled before running ones. Tags are compared with equals, so an
        // equal tag object also matches.
        for (Call call : CLIENT.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : CLIENT.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Returns false when there is no active connected network, or when anything in the lookup
     * throws, for instance a null application or service.
     */
    public static boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) PluginManager.getInstance().getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
