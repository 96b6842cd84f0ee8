/*
 * Holds the outcome of one HTTP call, built with Builder: each setter stores one value and returns
 * the builder, and build copies the values into final fields. The headers map and body array are
 * kept by reference. Only status 200 counts as success. The body stays raw bytes and is decoded as
 * UTF-8 only when read as json or printed.
 */
package com.pelvivia.http;

import com.pelvivia.util.WlbTextUtils;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** Result of one http call: status code, message, headers and body. */
public final class HttpResponse {
    private final String url;
    private final int code;
    private final String message;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    private HttpResponse(Builder builder) {
        url = builder.url;
        code = builder.code;
        message = builder.message;
        headers = builder.headers;
        body = builder.body;
    }

    public boolean isSuccess() {
        // Any other status, including other 2xx codes such as 204, is not a success.
        return code == HttpURLConnection.HTTP_OK;
    }

    /** The body parsed as a UTF-8 json object; null when there is none or it is not json. */
    public JSONObject getBodyToJson() {
        if (body == null) return null;
        try {
            // Decodes the bytes as UTF-8 and parses them. Bad text or a top-level json array
            // throws, and the catch below turns that into null.
            return new JSONObject(new String(body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // The whole body is printed as text, so a large body gives a long string.
        return WlbTextUtils.format("HttpResponse{url=%s,code=%d,message=%s,body=%s}", url, code, message,
                body == null ? null : new String(body, StandardCharsets.UTF_8));
    }

    public static class Builder {
        String url;
        /**
         * Stays 0 when never set, and isSuccess is then false.
         */
        int code;
        String message;
        Map<String, List<String>> headers;
        byte[] body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder headers(Map<String, List<String>> headers) {
            this.headers = headers;
            return this;
        }

        public Builder body(byte[] body) {
            this.body = body;
            return this;
        }

        public HttpResponse build() {
            return new HttpResponse(this);
        }
    }
}
