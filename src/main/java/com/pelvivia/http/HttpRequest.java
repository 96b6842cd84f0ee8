/*
 * Describes one HTTP call (URL, GET or POST, headers, form parameters and charset), put together
 * through the nested Builder, which rejects an empty URL in build(). execute() passes the request
 * to the shared EasyOkHttpClient instance. The call code reads the URL, method and headers back
 * through the public getters, and for POST it asks getBody() and getBodyContentType() for the
 * form-encoded payload. The body and its content type use the same charset, so the declared
 * charset matches the encoded bytes.
 */
package com.pelvivia.http;

import android.text.TextUtils;

import com.pelvivia.http.internal.EasyOkHttpClient;
import com.pelvivia.util.WlbCollectionUtils;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbTextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Http请求的数据模型
 */
public final class HttpRequest {

    private static final String TAG = "HttpRequest";

    /**
     * http请求方式
     */
    public interface Method {
        /**
         * Plain int constants rather than an enum; the builder only ever sets one of these two
         * values.
         */
        int GET = 0;
        int POST = 1;
    }

    private final String url;
    private final int method;
    private final Map<String, String> headers;
    private final Map<String, String> bodyParams;
    private final String charset;

    /**
     * Copies the builder's fields by reference, so the request shares the builder's header and
     * parameter maps; calling addHeaders or post on the same builder after build() also changes
     * requests already built.
     */
    private HttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.bodyParams = builder.bodyParams;
        this.charset = builder.charset;
    }

    /**
     * Joins each pair as URL-encoded key=value followed by '&', then turns the text into bytes in
     * the same charset; for example {q: "a b"} in UTF-8 gives q=a+b&. Pair order follows the map's
     * iteration order, which for the builder's HashMap is unspecified.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A pair with a null key or value is left out of the body and only logged, so the
                // request still goes out without it.
                if (entry.getKey() != null && entry.getValue() != null) {
                    encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                    encodedParams.append('=');
                    encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                    encodedParams.append('&');
                } else {
                    WlbLogger.t(TAG)
                            .e("params key or value can not be null");
                }
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            WlbLogger.t(TAG)
                    .e(uee, "Encoding not supported: %s", paramsEncoding);
            // An unknown charset name yields null, which getBody passes on, so the POST is sent
            // with no body at all.
            return null;
        }
    }

    private Map<String, String> getBodyParams() {
        return this.bodyParams;
    }

    private String getMethodDes() {
        switch (this.method) {
            case HttpRequest.Method.GET:
                return "GET";

            case HttpRequest.Method.POST:
                return "POST";

            default:
                return "Unknown";
        }
    }

    private String getParamsEncoding() {
        return this.charset;
    }

    /**
     * Blocks the calling thread until the exchange finishes; exceptions inside the call come back
     * as a response with code -1 rather than being thrown.
     */
    public HttpResponse execute() {
        return EasyOkHttpClient.getDefault().execute(this);
    }

    /**
     * Returns the POST body to be sent: the request parameters in
     * application/x-www-form-urlencoded format, or null when there are none.
     */
    public byte[] getBody() {
        Map<String, String> params = this.getBodyParams();
        // A null or empty parameter map means no body, which the call code treats as nothing to
        // write.
        if (params != null && params.size() > 0) {
            return this.encodeParameters(params, this.getParamsEncoding());
        }
        return null;
    }

    /**
     * Returns the content type of the POST body.
     */
    public String getBodyContentType() {
        // With the default charset this yields application/x-www-form-urlencoded; charset=UTF-8.
        return "application/x-www-form-urlencoded; charset=" + this.getParamsEncoding();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return WlbTextUtils.format("HttpRequest{method=%s,url=%s}", getMethodDes(), url);
    }

    /**
     * Starts as a GET with UTF-8 and empty header and parameter maps; each setter returns the
     * builder so calls can be chained.
     */
    public static class Builder {
        String url;
        Map<String, String> headers = new HashMap<>();
        Map<String, String> bodyParams = new HashMap<>();
        int method = HttpRequest.Method.GET;
        String charset = "UTF-8";

        /**
         * Merges into the existing map, so repeated calls accumulate and a later value replaces an
         * earlier one for the same key; a map that fails the validity check is ignored.
         */
        public Builder addHeaders(Map<String, String> headers) {
            if (WlbCollectionUtils.isValid(headers)) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public HttpRequest build() {

            // Only the URL is checked here: null or an empty string throws, while a malformed URL
            // passes and fails later when the call parses it.
            if (TextUtils.isEmpty(url)) throw new IllegalArgumentException("url can not be empty");

            return new HttpRequest(this);
        }

        public Builder encoding(String charset) {
            this.charset = charset;
            return this;
        }

        public Builder post(Map<String, String> bodyParams) {
            // Switches to POST even when the given map is null or empty, which produces a POST
            // without a body.
            this.method = HttpRequest.Method.POST;
            if (WlbCollectionUtils.isValid(bodyParams)) {
                this.bodyParams.putAll(bodyParams);
            }
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }
}
