/*
 * Analytics calls a plugin routes through the host. They span setup (server address, flush network
 * policy, cache size and SSL socket factory), user identity, profile property writes, and event
 * tracking with JSON properties, including timed events.
 */
package com.common.interactive.tool.sensors;

import android.app.Application;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

/**
 * Sensors analytics service the host offers a plugin.
 */
public interface ISensorsDelegator {
    void enableTrackScreenOrientation(boolean enable);

    void flush();

    String getAnonymousId();

    String getDistinctId();

    void initSensor(Application application, String serverUrl);

    void login(String loginId);

    void profileDelete();

    void profileIncrement(String propertyName, Number propertyValue);

    /**
     * Increments several numeric profile properties in one call, keyed by property name.
     */
    void profileIncrement(Map<String, ? extends Number> map);

    void registerSuperProperties(JSONObject superProperties);

    void setFlushNetworkPolicy(int networkType);

    void setGPSLocation(double latitude, double longitude);

    void setMaxCacheSize(long maxCacheSize);

    void setPropertiesForOnce(JSONObject properties);

    void setSSLSocketFactory(SSLSocketFactory sslSocketFactory);

    void setUserProperties(JSONObject properties);

    void track(String eventName, JSONObject userProperties);

    void trackInstallation(String eventName, JSONObject userProperties);

    void trackTimerEnd(String eventName, JSONObject eventProperties);

    void trackTimerStart(String eventName);

}
