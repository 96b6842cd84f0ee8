/*
 * Performs one blocking HTTP exchange for an HttpRequest through HttpURLConnection, using settings
 * from an EasyOkHttpClient. The steps run in a fixed order: rewrite the URL through the client,
 * open and configure the connection, copy the request headers, set the method and write any POST
 * body, then read the status. Only a 200 reply has its headers and body read into the
 * HttpResponse; any other status returns code and message alone, and any exception becomes a
 * response with code -1. Once opened, the connection is disconnected on every path.
 */
package com.pelvivia.http.internal;

import com.pelvivia.http.HttpRequest;
import com.pelvivia.http.HttpResponse;
import com.pelvivia.util.WlbCollectionUtils;
import com.pelvivia.util.WlbLogger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HurlCall {

    private static final String TAG = "HurlCall";

    private static void addBody(HttpURLConnection connection, HttpRequest request, byte[] body)
            throws IOException {

        // Prepare output. There is no need to set Content-Length explicitly,
        // since this is handled by HttpURLConnection using the size of the prepared
        // output stream.
        connection.setDoOutput(true);
        // Set the content-type unless it was already set by the request headers.
        if (!connection.getRequestProperties().containsKey("Content-Type")) {
            // Headers are copied before this runs, so a Content-Type supplied in the request
            // headers wins over the form content type.
            connection.setRequestProperty("Content-Type", request.getBodyContentType());
        }
        // The whole body is written and the stream closed here, before the caller asks for the
        // response code.
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        out.write(body);
        out.close();
    }

    private static void addBodyIfExists(HttpURLConnection connection, HttpRequest request)
            throws IOException {
        byte[] body = request.getBody();
        // A null body, from an empty parameter map or an encoding failure, leaves the POST with no
        // output stream and no Content-Type set here.
        if (body != null) {
            addBody(connection, request, body);
        }
    }

    static HurlCall newHurlCall(EasyOkHttpClient client, HttpRequest request) {
        return new HurlCall(client, request);
    }

    private static void setConnectionParametersForRequest(HttpURLConnection connection,
                                                          HttpRequest request) throws IOException {
        // GET never writes a body even if parameters were given; a method value outside the two
        // constants throws, which the caller turns into a code -1 response.
        switch (request.getMethod()) {
            case HttpRequest.Method.GET:
                connection.setRequestMethod("GET");
                break;

            case HttpRequest.Method.POST:
                connection.setRequestMethod("POST");
                addBodyIfExists(connection, request);
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static void setHeadersForRequest(HttpURLConnection connection, HttpRequest request) {
        Map<String, String> headers = request.getHeaders();
        // Each header goes through setRequestProperty, so a key already present on the connection
        // is replaced rather than added twice.
        if (WlbCollectionUtils.isNotValid(headers)) return;

        for (String key : headers.keySet()) {
            connection.setRequestProperty(key, headers.get(key));
        }
    }

    private final EasyOkHttpClient mClient;
    private final HttpRequest mRequest;

    private HurlCall(EasyOkHttpClient client, HttpRequest request) {
        mClient = client;
        mRequest = request;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams; a
     * null stream gives a null body.
     */
    private byte[] inputStreamToBytes(InputStream inputStream) throws IOException {

        if (inputStream == null) return null;

        ByteArrayOutputStream result = new ByteArrayOutputStream();

        // 申请缓冲区
        byte[] cache = new byte[1024];

        int length;
        while ((length = inputStream.read(cache)) != -1) {
            result.write(cache, 0, length);
        }
        result.close();
        inputStream.close();

        return result.toByteArray();
    }

    private HttpURLConnection openConnection(EasyOkHttpClient client, URL originUrl) throws IOException {
        // The URL passed in is the rewritten one, so the socket goes to the substitute address
        // when one is mapped.
        HttpURLConnection connection = (HttpURLConnection) originUrl.openConnection();
        connection.setConnectTimeout(client.getConnectTimeout());
        connection.setReadTimeout(client.getReadTimeout());

        // Caching is off so each call reaches the server.
        connection.setUseCaches(false);
        connection.setDoInput(true);

        // The protocol check guards the cast: only https URLs produce an HttpsURLConnection, and
        // only those get this client's verifier and socket factory.
        if ("https".equals(originUrl.getProtocol())) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
            httpsURLConnection.setHostnameVerifier(client.getHostnameVerifier());
            httpsURLConnection.setSSLSocketFactory(client.getSSLSocketFactory());
        }
        return connection;
    }

    private HttpResponse requestWidthHttpsURLConnection() {
        final HttpResponse.Builder builder = new HttpResponse.Builder();

        HttpURLConnection connection = null;
        try {
            String requestUrl = mRequest.getUrl();
            builder.url(requestUrl);

            // new URL throws for a malformed string, which ends in the catch below as code -1.
            URL originUrl = new URL(requestUrl);
            URL finalUrl = mClient.interceptUrl(originUrl);
            connection = openConnection(mClient, finalUrl);

            setHeadersForRequest(connection, mRequest);
            setConnectionParametersForRequest(connection, mRequest);

            // getResponseCode connects and sends the request if that has not happened yet, so an
            // unreachable host or a timeout throws here.
            final int status = connection.getResponseCode();
            final String message = connection.getResponseMessage();

            builder.code(status);
            builder.message(message);

            // Only exactly 200 counts as success; other 2xx codes and all error codes return
            // without headers or body.
            if (status != HttpURLConnection.HTTP_OK) {
                builder.code(status);
                return builder.build();
            }

            Map<String, List<String>> headers = connection.getHeaderFields();
            builder.headers(headers);

            InputStream inputStream = connection.getInputStream();
            byte[] body = inputStreamToBytes(inputStream);
            builder.body(body);
            return builder.build();
        } catch (Exception e) {
            WlbLogger.t(TAG).e(e, "requestWidthHttpsURLConnection occur error");

            // -1 cannot be a real HTTP status, so callers can tell a setup or transport failure
            // from a server reply.
            builder.code(-1);
            builder.message("requestWidthHttpsURLConnection occur error, please read log for more detail");
            return builder.build();
        } finally {
            // connection stays null when the failure happened before openConnection returned, so
            // there is nothing to disconnect.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public HttpResponse execute() {

        // The debug flag is read once so that both log lines appear or neither does.
        final boolean debug = WlbLogger.isDebugEnable();
        if (debug) {
            WlbLogger.t(TAG).v("execute: %s", mRequest);
        }
        HttpResponse response = requestWidthHttpsURLConnection();

        if (debug) {
            WlbLogger.t(TAG).v("response: %s", response);
        }

        return response;
    }
}
