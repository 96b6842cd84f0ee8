/*
 * Implements ISensorsDelegator by forwarding each call unchanged to the SensorsManager singleton,
 * which keeps all state and does all argument checks and exception handling. A few methods reach
 * differently named manager methods; for example, the Map overload of profileIncrement goes to
 * profileIncrementMap. The manager reads its socket factory only while starting the SDK, so
 * setSSLSocketFactory must be called before initSensor to have any effect.
 */
package com.teltetec.pluginsdk.tool.sensors;

import android.app.Application;

import com.common.interactive.tool.sensors.ISensorsDelegator;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class SensorsDelegate implements ISensorsDelegator{

    @Override
    public void enableTrackScreenOrientation(boolean enable) {
        SensorsManager.getInstance().enableTrackScreenOrientation(enable);
    }

    @Override
    public void flush() {
        SensorsManager.getInstance().flush();
    }

    @Override
    public String getAnonymousId() {
        return SensorsManager.getInstance().getAnonymousId();
    }

    @Override
    public String getDistinctId() {
        return SensorsManager.getInstance().getDistinctId();
    }

    /**
     * A null or empty serverUrl makes the manager use its built-in report address, and any socket
     * factory set earlier is applied during this call.
     */
    @Override
    public void initSensor(Application application, String serverUrl) {
        SensorsManager.getInstance().initSensors(application, serverUrl);
    }

    @Override
    public void login(String loginId) {
        SensorsManager.getInstance().login(loginId);
    }

    @Override
    public void profileDelete() {
        SensorsManager.getInstance().profileDelete();
    }

    @Override
    public void profileIncrement(String propertyName, Number propertyValue) {
        SensorsManager.getInstance().profileIncrement(propertyName,propertyValue);
    }

    @Override
    public void profileIncrement(Map<String, ? extends Number> map) {
        SensorsManager.getInstance().profileIncrementMap(map);
    }

    @Override
    public void registerSuperProperties(JSONObject superProperties) {
        SensorsManager.getInstance().registerSuperProperties(superProperties);
    }

    /**
     * initSensor resets the policy to all network types, so a narrower policy only holds if it is
     * set after initialization.
     */
    @Override
    public void setFlushNetworkPolicy(int networkType) {
        SensorsManager.getInstance().setFlushNetworkPolicy(networkType);
    }

    @Override
    public void setGPSLocation(double latitude, double longitude) {
        SensorsManager.getInstance().setGpsLocation(latitude,longitude);
    }

    @Override
    public void setMaxCacheSize(long maxCacheSize) {
        SensorsManager.getInstance().setMaxCacheSize(maxCacheSize);
    }

    @Override
    public void setPropertiesForOnce(JSONObject properties) {
        SensorsManager.getInstance().setPropertiesForOnce(properties);
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        SensorsManager.getInstance().setSslSocketFactory(sslSocketFactory);
    }

    /**
     * Goes through the SDK's profileSet, whereas setPropertiesForOnce goes through profileSetOnce.
     */
    @Override
    public void setUserProperties(JSONObject properties) {
        SensorsManager.getInstance().setUserProperties(properties);
    }

    /**
     * A null userProperties object makes the manager drop the event entirely rather than send it
     * without properties.
     */
    @Override
    public void track(String eventName, JSONObject userProperties) {
        SensorsManager.getInstance().track(eventName, userProperties);
    }

    @Override
    public void trackInstallation(String eventName, JSONObject userProperties) {
        SensorsManager.getInstance().trackInstallation(eventName, userProperties);
    }

    @Override
    public void trackTimerEnd(String eventName, JSONObject eventProperties) {
        SensorsManager.getInstance().trackTimerEnd(eventName,eventProperties);
    }

    @Override
    public void trackTimerStart(String eventName) {
        SensorsManager.getInstance().trackTimerStart(eventName);
    }
}
