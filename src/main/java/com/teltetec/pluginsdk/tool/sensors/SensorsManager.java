/*
 * Wraps the shared SensorsDataAPI instance behind a lazily created singleton so that SDK
 * exceptions do not reach callers: every SDK call sits in a try/catch that prints the stack trace
 * and returns. Most methods also drop null or empty names and property objects before making any
 * call. initSensors builds the start options, starts the SDK and then sets the flush policy, and
 * every other method goes through SensorsDataAPI.sharedInstance(). The only state kept here is the
 * socket factory, which is read solely while starting, so setSslSocketFactory has to run before
 * initSensors.
 */
package com.teltetec.pluginsdk.tool.sensors;

import android.app.Application;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.teltetec.pluginsdk.config.AppConfig;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class SensorsManager {
    /**
     * Held until initSensors copies it into the start options. It stays null, which leaves the SDK
     * default, unless setSslSocketFactory got a non-null value, and it cannot be cleared
     * afterwards because null is ignored.
     */
    private SSLSocketFactory sslSocketFactory;

    private SensorsManager() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the JVM creates the single
     * instance lazily and exactly once without explicit locking.
     */
    private static class InstanceHolder {
        private static final SensorsManager INSTANCE = new SensorsManager();
    }

    public static SensorsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setGpsLocation(double latitude, double longitude) {
        try {
            SensorsDataAPI.sharedInstance().setGPSLocation(latitude, longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initSensors calls this with TYPE_ALL right after starting, which replaces any narrower
     * policy set earlier; set a different policy after initialization.
     */
    public void setFlushNetworkPolicy(int networkType) {
        try {
            SensorsDataAPI.sharedInstance().setFlushNetworkPolicy(networkType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMaxCacheSize(long maxCacheSize) {
        try {
            SensorsDataAPI.sharedInstance().setMaxCacheSize(maxCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化神策统计，地址为空时使用默认上报地址
     */
    public void initSensors(Application application, String serverUrl) {
        try {
            // TextUtils.isEmpty is true for both null and an empty string, so either one falls
            // back to the fixed default report address.
            final SAConfigOptions saConfigOptions = new SAConfigOptions(TextUtils.isEmpty(serverUrl) ? "https://sc.tracking.example:8106/sa?project=production" : serverUrl);
            // Logging follows the app-wide flag, and 32 is passed to the SDK as its flush bulk
            // size.
            saConfigOptions.enableLog(AppConfig.logEnabled).setFlushBulkSize(32);
            if (sslSocketFactory != null) {
                saConfigOptions.setSSLSocketFactory(sslSocketFactory);
            }
            // Starting reads the options as they stand, so every option, including the socket
            // factory, must be set before this call.
            SensorsDataAPI.startWithConfigOptions(application, saConfigOptions);
            // 所有网络类型下均上报
            setFlushNetworkPolicy(SensorsDataAPI.NetworkType.TYPE_ALL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty name is dropped without any SDK call.
     */
    public void trackTimerStart(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        try {
            SensorsDataAPI.sharedInstance().trackTimerStart(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void profileIncrement(String propertyName, Number propertyValue) {
        if (TextUtils.isEmpty(propertyName)) {
            return;
        }
        if (null == propertyValue) {
            return;
        }
        try {
            SensorsDataAPI.sharedInstance().profileIncrement(propertyName, propertyValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both a name and a non-null properties object; with null properties the install event
     * is not sent at all.
     */
    public void trackInstallation(String eventName, JSONObject properties) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (null == properties) {
            return;
        }
        try {
            SensorsDataAPI.sharedInstance().trackInstallation(eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a null map is rejected; an empty map is still passed to the SDK.
     */
    public void profileIncrementMap(Map<String, ? extends Number> map) {
        if (null == map) {
            return;
        }
        try {
            SensorsDataAPI.sharedInstance().profileIncrement(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the factory for the next initSensors call, so it has no effect on an SDK that is
     * already started unless initSensors runs again.
     */
    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        if (null == sslSocketFactory) {
            return;
        }
        try {
            // The SDK takes the factory in its start options (initSensors), not once running.
            this.sslSocketFactory = sslSocketFactory;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerSuperProperties(JSONObject superProperties) {
        if (null == superProperties) {
            return;
        }
        try {
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enableTrackScreenOrientation(boolean enable) {
        try {
            SensorsDataAPI.sharedInstance().enableTrackScreenOrientation(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDistinctId() {
        try {
            return SensorsDataAPI.sharedInstance().getDistinctId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure callers get an empty string, not null; getAnonymousId differs and returns
        // null.
        return "";
    }

    public void login(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        try {
            SensorsDataAPI.sharedInstance().login(loginId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An event with a null properties object is dropped rather than sent bare; pass an empty
     * JSONObject to send an event with no properties.
     */
    public void track(String eventName, JSONObject userProperties) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (null == userProperties) {
            return;
        }
        try {
            SensorsDataAPI.sharedInstance().track(eventName, userProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUserProperties(JSONObject properties) {
        if (null == properties) {
            return;
        }
        try {
            SensorsDataAPI.sharedInstance().profileSet(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAnonymousId() {
        try {
            return SensorsDataAPI.sharedInstance().getAnonymousId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null on failure, unlike getDistinctId which returns an empty string.
        return null;
    }

    /**
     * As with track, a null properties object means the timed event is not ended or sent.
     */
    public void trackTimerEnd(String eventName, JSONObject eventProperties) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (null == eventProperties) {
            return;
        }
        try {
            SensorsDataAPI.sharedInstance().trackTimerEnd(eventName, eventProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPropertiesForOnce(JSONObject properties) {
        if (null == properties) {
            return;
        }
        try {
            SensorsDataAPI.sharedInstance().profileSetOnce(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void profileDelete() {
        try {
            SensorsDataAPI.sharedInstance().profileDelete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void flush() {
        try {
            SensorsDataAPI.sharedInstance().flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
