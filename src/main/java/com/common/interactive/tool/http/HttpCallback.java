package com.common.interactive.tool.http;

/**
 * Outcome of one request made through IHttpDelegator: onStart, then onSuccess or onError, then
 * onFinish.
 */
public interface HttpCallback {
    void onStart();

    void onSuccess(String result, String origin);

    /**
     * Gets the failed request's url, so one callback can serve several requests.
     */
    void onError(Exception e, String url);

    void onFinish();
}
