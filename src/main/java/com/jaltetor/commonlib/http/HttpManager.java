/*
 * Builds a form body from the params, posts it asynchronously on one shared OkHttpClient and hops
 * back to the main thread for the callback. Transport failures reach onError with code -1. A
 * response with status 200 goes to onBody; any other status goes to onError with that status and
 * the body.
 */
package com.jaltetor.commonlib.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Form POSTs of the SDK; the callback runs on the main thread. */
public class HttpManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void startHttpForPost(String url, Map<String, String> params, final NormalJsonCallback callback, String tag) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        Request request = new Request.Builder().url(url).tag(tag).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(() -> callback.onError(-1, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read here on OkHttp's background thread, before posting, so the main
                // thread never does network I/O.
                final String body = response.body().string();
                MAIN.post(() -> {
                    if (code == 200) {
                        callback.onBody(body);
                    } else {
                        callback.onError(code, body);
                    }
                });
            }
        });
    }
}
