/*
 * Holds the single shared HTTP client setup: fixed timeouts, a TLS socket factory backed by the
 * platform's default trust store, and a table that maps hostnames to substitute addresses. For
 * each request, interceptUrl first rewrites the URL to the mapped address. HurlCall then opens the
 * connection with this client's timeouts, socket factory and hostname verifier. Because the
 * rewritten URL carries the address instead of the name, the verifier looks in the same table so
 * the server certificate is checked against the original hostname. addLocalHostProxy and
 * removeLocalHostProxy edit that table, and later calls see the change in both interceptUrl and
 * the verifier.
 */
package com.pelvivia.http.internal;

import android.text.TextUtils;

import com.pelvivia.http.HttpRequest;
import com.pelvivia.http.HttpResponse;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbTextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class EasyOkHttpClient {

    private static final String TAG = "EasyOkHttpClient";

    /**
     * Checks certificates against the platform's default trust store.
     */
    private static class DefaultX509TrustManager implements X509TrustManager {

        private final X509TrustManager mSystemTrustManager;

        /**
         * Initialising the factory with a null KeyStore loads the platform's default CA set; the
         * first X509TrustManager it offers is kept, and every check is delegated to it.
         */
        DefaultX509TrustManager() throws GeneralSecurityException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager systemTrustManager = null;
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    systemTrustManager = (X509TrustManager) trustManager;
                    break;
                }
            }
            // Without an X.509 manager there is nothing to delegate to, so construction fails
            // instead of holding a null delegate.
            if (systemTrustManager == null) {
                throw new GeneralSecurityException("no default X509TrustManager");
            }
            mSystemTrustManager = systemTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            mSystemTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            mSystemTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return mSystemTrustManager.getAcceptedIssuers();
        }
    }

    public static EasyOkHttpClient sInstance;

    /**
     * Creates the instance lazily on first use, checking again under the class lock so that two
     * threads arriving together create only one.
     */
    public static EasyOkHttpClient getDefault() {
        if (sInstance == null) {
            synchronized (EasyOkHttpClient.class) {
                if (sInstance == null) {
                    sInstance = new EasyOkHttpClient();
                }
            }
        }
        return sInstance;
    }

    private final HostnameVerifier mHostnameVerifier;
    private final SSLSocketFactory mSslSocketFactory;
    private final Map<String, String> mLocalHostProxyMap;

    /**
     * All three timeouts are in milliseconds, so 3 * 1000 is three seconds.
     */
    private final int mConnectTimeout = 3 * 1000;
    private final int mReadTimeout = 3 * 1000;
    private final int mWriteTimeout = 3 * 1000;

    private EasyOkHttpClient() {
        // Both TLS pieces are built once here and reused by every HTTPS connection of this client.
        mHostnameVerifier = getProxyAwareHostnameVerifier();
        mSslSocketFactory = getDefaultSslSocketFactory();
        mLocalHostProxyMap = new HashMap<>();
    }

    /**
     * Any failure while building the TLS context is printed and turned into null;
     * setSSLSocketFactory rejects a null factory on an HTTPS connection, and the call reports that
     * as a failed response with code -1.
     */
    private SSLSocketFactory getDefaultSslSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new DefaultX509TrustManager()}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private HostnameVerifier getProxyAwareHostnameVerifier() {
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Example: if hostname H maps to address A, interceptUrl connects to A and the
                // handshake reports A here, so the entry whose value is A lets the certificate
                // pass when it is valid for H. If no entry matches or the certificate does not
                // fit, the platform verifier decides for the name as given.
                for (Map.Entry<String, String> entry : mLocalHostProxyMap.entrySet()) {
                    if (TextUtils.equals(entry.getValue(), hostname)
                            && defaultVerifier.verify(entry.getKey(), session)) {
                        return true;
                    }
                }
                return defaultVerifier.verify(hostname, session);
            }
        };
    }

    /**
     * Keys are hostnames and values are their substitute addresses; an empty name or address is
     * ignored, and a second call for the same hostname replaces the earlier address.
     */
    public void addLocalHostProxy(String hostname, String hostAddress) {
        if (WlbTextUtils.isAnyEmpty(hostname, hostAddress)) return;

        WlbLogger.t(TAG).i("addLocalHostProxy,  %s : %s ", hostname, hostAddress);
        mLocalHostProxyMap.put(hostname, hostAddress);
    }

    public HttpResponse execute(HttpRequest request) {
        return HurlCall.newHurlCall(this, request).execute();
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public HostnameVerifier getHostnameVerifier() {
        return mHostnameVerifier;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return mSslSocketFactory;
    }

    public int getWriteTimeout() {
        return mWriteTimeout;
    }

    /**
     * 解决ip直连情况下的DNS解析问题
     *
     * @param originUrl 原始的url对象
     * @return 处理过后可以直接进行Http请求的URL对象
     */
    public URL interceptUrl(URL originUrl) {
        String hostname = originUrl.getHost();
        String hostAddress = mLocalHostProxyMap.get(hostname);

        // A hostname with no entry passes through as the same URL object.
        if (TextUtils.isEmpty(hostAddress)) return originUrl;
        WlbLogger.t(TAG).i("interceptUrl,  %s : %s ", hostname, hostAddress);

        URL finalURL = originUrl;
        try {
            // Keeps the protocol, port, and path with query, swapping only the host; getPort() is
            // -1 when the URL has no explicit port, which makes the new URL use the protocol's
            // default port. If the new URL cannot be built, the original one is returned
            // unchanged.
            finalURL = new URL(originUrl.getProtocol(), hostAddress, originUrl.getPort(), originUrl.getFile());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return finalURL;
    }

    public void removeLocalHostProxy(String hostname) {
        if (WlbTextUtils.isEmpty(hostname)) return;
        // Nothing is logged or removed for a hostname that has no entry.
        if (mLocalHostProxyMap.get(hostname) == null) return;

        WlbLogger.t(TAG).i("removeLocalHostProxy,  %s", hostname);
        mLocalHostProxyMap.remove(hostname);
    }
}
