/*
 * Forwards IHttpDelegator calls to the static HttpClient, which does the networking. Each verb
 * method passes the tag, URL, header and parameter maps and the three timeouts through unchanged,
 * and wraps the caller's HttpCallback in an HttpResponseListener. That wrapper skips every event
 * when the callback is null, drops the Request given to onStart, and turns the Call given to
 * onError into the request's URL string. The shorter overloads supply a null tag and null maps and
 * call the full ones. The tag given when a request starts is the handle that cancelHttpRequestTag
 * later passes to HttpClient.cancel.
 */
package com.teltetec.pluginsdk.tool.http;

import com.common.interactive.tool.http.HttpCallback;
import com.common.interactive.tool.http.IHttpDelegator;
import com.teltetec.pluginsdk.network.HttpClient;
import com.teltetec.pluginsdk.network.callback.HttpResponseListener;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Holds no state; every request goes through static HttpClient calls.
 */
public class HttpDelegate implements IHttpDelegator {

    public HttpDelegate() {
    }

    /**
     * Cancels by tag only, so it reaches whatever HttpClient recorded under the same tag object.
     * The overloads without a tag pass null as the tag.
     */
    @Override
    public void cancelHttpRequestTag(Object tag) {
        HttpClient.cancel(tag);
    }


    /**
     * Sends a DELETE request, with the header map before the parameter map, matching the order
     * HttpClient.delete takes.
     */
    @Override
    public void delete(Object tag, String url, Map<String, String> headerMaps, Map<String, String> params, final HttpCallback callback, int connectTimeOut, int readTimeOut, int writeTimeOut) {
        // Every callback method checks callback for null, so with a null callback the request is
        // still sent but no one is told its result.
        HttpClient.delete(tag, url, headerMaps, params, new HttpResponseListener() {
            @Override
            public void onSuccess(String string, String origin) {
                if (null != callback) {
                    callback.onSuccess(string, origin);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Recovers the failed request's URL for the callback. Any exception while reading
                // it, including the NullPointerException a null call would throw, is printed and
                // leaves str empty, so onError still runs, for example onError(e, "") when call is
                // null.
                if (callback != null) {
                    String str = "";
                    try {
                        str = call.request().url().toString();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    callback.onError(e, str);
                }
            }

            @Override
            public void onStart(Request request) {
                if (null != callback) {
                    callback.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (null != callback) {
                    callback.onFinish();
                }
            }
        }, connectTimeOut, readTimeOut, writeTimeOut);
    }

    /**
     * Returns HttpClient's network check unchanged and makes no request.
     */
    @Override
    public boolean isNetWorkable() {
        return HttpClient.isNetworkAvailable();
    }

    /**
     * Sends a PUT request with the same argument order and callback mapping as delete.
     */
    @Override
    public void put(Object tag, String url, Map<String, String> headerMaps, Map<String, String> params, final HttpCallback callback, int connectTimeOut, int readTimeOut, int writeTimeOut) {
        HttpClient.put(tag, url, headerMaps, params, new HttpResponseListener() {
            @Override
            public void onSuccess(String string, String origin) {
                if (null != callback) {
                    callback.onSuccess(string, origin);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (callback != null) {
                    String str = "";
                    // Recovers the URL the same way as delete; str stays empty if it cannot be
                    // read.
                    try {
                        str = call.request().url().toString();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    callback.onError(e, str);
                }
            }

            @Override
            public void onStart(Request request) {
                if (null != callback) {
                    callback.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (null != callback) {
                    callback.onFinish();
                }
            }
        }, connectTimeOut, readTimeOut, writeTimeOut);
    }

    /**
     * Sends a GET request, with headers before params as in delete and put, and maps callbacks the
     * same way.
     */
    @Override
    public void startHttpForGet(Object tag, String url, Map<String, String> headerMaps, Map<String, String> params, final HttpCallback callback, int connectTimeOut, int readTimeOut, int writeTimeOut) {
        HttpClient.get(tag, url, headerMaps, params, new HttpResponseListener() {
            @Override
            public void onSuccess(String string, String original) {
                if (null != callback) {
                    callback.onSuccess(string, original);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (callback != null) {
                    String str = "";
                    try {
                        str = call.request().url().toString();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    callback.onError(e, str);
                }
            }

            @Override
            public void onStart(Request request) {
                if (null != callback) {
                    callback.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (null != callback) {
                    callback.onFinish();
                }
            }
        }, connectTimeOut, readTimeOut, writeTimeOut);
    }


    /**
     * Sends an untagged GET with no header or parameter map, so any query has to be written into
     * url already.
     */
    @Override
    public void startHttpForGet(String url, HttpCallback callback, int connectTimeOut, int readTimeOut, int writeTimeOut) {
        startHttpForGet(null, url, null, null, callback, connectTimeOut, readTimeOut, writeTimeOut);
    }

    /**
     * Untagged GET with params and no headers.
     */
    @Override
    public void startHttpForGet(String url, Map<String, String> parms, HttpCallback callback, int connectTimeOut, int readTimeOut, int writeTimeOut) {
        startHttpForGet(null, url, null, parms, callback, connectTimeOut, readTimeOut, writeTimeOut);
    }


    /**
     * Sends a POST request. Unlike the other verbs, params come before headerMaps both here and in
     * the HttpClient.post call, so any overload that forwards here must keep that order.
     */
    @Override
    public void startHttpForPost(Object tag, String url, Map<String, String> params, Map<String, String> headerMaps, final HttpCallback callback,
                                 int connectTimeOut, int readTimeOut, int writeTimeOut) {

        HttpClient.post(tag, url, params, headerMaps, new HttpResponseListener() {
            @Override
            public void onSuccess(String string, String origin) {
                if (null != callback) {
                    callback.onSuccess(string, origin);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (callback != null) {
                    String str = "";
                    try {
                        str = call.request().url().toString();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    callback.onError(e, str);
                }
            }

            @Override
            public void onStart(Request request) {
                if (null != callback) {
                    callback.onStart();
                }
            }

            @Override
            public void onFinish() {
                if (null != callback) {
                    callback.onFinish();
                }
            }
        }, connectTimeOut, readTimeOut, writeTimeOut);

    }

    @Override
    public void startHttpForPost(String url, Map<String, String> headerMaps, HttpCallback callback, int connectTimeOut, int readTimeOut, int writeTimeOut) {

        // The second argument is the header map and fills the headerMaps slot, while params stays
        // null, so this overload sends no parameter map.
        startHttpForPost(null, url, null, headerMaps, callback, connectTimeOut, readTimeOut, writeTimeOut);
    }

    /**
     * Untagged POST; the tagged overload takes params before headerMaps.
     */
    @Override
    public void startHttpForPost(String url, Map<String, String> headerMaps, Map<String, String> params, HttpCallback callback, int connectTimeOut, int readTimeOut, int writeTimeOut) {
        startHttpForPost(null, url, params, headerMaps, callback, connectTimeOut, readTimeOut, writeTimeOut);
    }


}
