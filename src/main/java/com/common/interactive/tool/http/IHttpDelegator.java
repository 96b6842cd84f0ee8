/*
 * Request methods take a URL, header and parameter maps, an HttpCallback for the outcome and three
 * timeouts; the tagged overloads can later be cancelled together through cancelHttpRequestTag.
 */
package com.common.interactive.tool.http;

import java.util.Map;

/**
 * Http service the host offers a plugin. Timeouts are in seconds; a tag lets the plugin cancel the
 * requests it started with it.
 */
public interface IHttpDelegator {
    void cancelHttpRequestTag(Object tag);

    boolean isNetWorkable();

    void delete(Object tag, String url, Map<String, String> headerMaps, Map<String, String> params, HttpCallback callback, int connectTimeOut, int readTimeOut, int writeTimeOut);

    void put(Object tag, String url, Map<String, String> headerMaps, Map<String, String> params, HttpCallback callback, int connectTimeOut, int readTimeOut, int writeTimeOut);

    void startHttpForGet(Object tag, String url, Map<String, String> headerMaps, Map<String, String> params, HttpCallback callback, int connectTimeOut, int readTimeOut, int writeTimeOut);

    void startHttpForGet(String url, HttpCallback callback, int connectTimeOut, int readTimeOut, int writeTimeOut);

    void startHttpForGet(String url, Map<String, String> parms, HttpCallback callback, int connectTimeOut, int readTimeOut, int writeTimeOut);

    /**
     * Unlike the untagged overload below, this one takes params before headerMaps; both are
     * Map<String, String>, so swapped arguments still compile.
     */
    void startHttpForPost(Object tag, String url, Map<String, String> params, Map<String, String> headerMaps, HttpCallback callback, int connectTimeOut, int readTimeOut, int writeTimeOut);

    /**
     * Sends headers only, with no parameter map.
     */
    void startHttpForPost(String url, Map<String, String> headerMaps, HttpCallback callback, int connectTimeOut, int readTimeOut, int writeTimeOut);

    void startHttpForPost(String url, Map<String, String> headerMaps, Map<String, String> params, HttpCallback callback, int connectTimeOut, int readTimeOut, int writeTimeOut);
}
