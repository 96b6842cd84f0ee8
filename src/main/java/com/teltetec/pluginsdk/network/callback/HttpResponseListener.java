package com.teltetec.pluginsdk.network.callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Outcome of one HttpClient request: onStart, then onSuccess or onError, then onFinish.
 */
public interface HttpResponseListener {
    void onStart(Request request);

    /** The response body, and the url it came from. */
    void onSuccess(String result, String origin);

    /**
     * call is null when the request failed before being sent.
     */
    void onError(Call call, Exception e);

    void onFinish();
}
