/*
 * Holds process-wide static settings: a pass id, two channel values and two state flags, each
 * written by a static setter. destroyActivity reaches into the plugin by reflection: it loads a
 * class and invokes a static no-argument method on it, with both names decoded at call time.
 */
package com.we.config;

import com.galdetix.ads.plugin.PluginLoader;
import com.galdetix.ads.util.StringCodec;

import java.lang.reflect.Method;

public class BusinessConfig {

    /**
     * Both flags are true until their setters are called.
     */
    private static boolean sLiveTaskState = true;
    private static boolean sLockNewsState = true;

    //pass   channel
    private static String sPassId = "";
    private static String sUmengChannel = "";
    private static String sChannelId;

    public static void setLiveTaskState(boolean liveTaskState) {
        sLiveTaskState = liveTaskState;
    }

    public static void setLockNewsState(boolean lockNewsState) {
        sLockNewsState = lockNewsState;
    }

    public static void setPassId(String sPassId) {
        BusinessConfig.sPassId = sPassId;
    }

    public static String getsPassId() {
        return sPassId;
    }

    public static void setUmengChannel(String sUmengChannel) {
        BusinessConfig.sUmengChannel = sUmengChannel;
    }

    public static void setChannelId(String sChannelId) {
        BusinessConfig.sChannelId = sChannelId;
    }

    public static String getChannelId() {
        return sChannelId;
    }

    /**
     * These are stored in encoded form and only become class and method names after passing
     * through StringCodec.decode.
     */
    private static final String DESTROY_METHOD = "";
    private static final String INVOKEIMPL_NAME = "";

    public static void destroyActivity() {
        try {
            // The class is resolved through PluginLoader, not this class's own loader, so the
            // plugin must already be available.
            Class destroyClass = PluginLoader.getInstance().loadClass(StringCodec.decode(INVOKEIMPL_NAME));
            // With no parameter types given, this finds only a no-argument method declared
            // directly on that class. Invoking it with a null target requires the method to be
            // static. setAccessible lets it run even if it is not public, and any failure is
            // printed and ignored.
            Method destroy = destroyClass.getDeclaredMethod(StringCodec.decode(DESTROY_METHOD));
            destroy.setAccessible(true);
            destroy.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
