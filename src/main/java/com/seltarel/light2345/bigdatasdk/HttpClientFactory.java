/*
 * Builds an OkHttp client with default settings plus the given event listener.
 */
package com.seltarel.light2345.bigdatasdk;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;

class HttpClientFactory {
    static OkHttpClient createClient(EventListener listener) {
        return new OkHttpClient.Builder().eventListener(listener).build();
    }
}
