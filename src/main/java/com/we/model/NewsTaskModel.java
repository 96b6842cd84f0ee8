/*
 * Passes the login status to a static method of the plugin's settings class by reflection, and
 * does nothing until PluginLoader reports ready. Any failure is only printed, so callers get no
 * signal.
 */
package com.we.model;

import android.content.Context;

import com.galdetix.ads.constants.AdConstants;
import com.galdetix.ads.plugin.PluginLoader;
import com.galdetix.ads.util.NameResolver;

import java.lang.reflect.Method;

/** Tells the news plugin the account's login state. */
public class NewsTaskModel {
    public static void setAccountState(Context context, int loginStatus) {
        if (!PluginLoader.isReady()) {
            return;
        }
        try {
            Class<?> loadClass = PluginLoader.getInstance().loadClass(AdConstants.ClassNames.SETTING_CLASS);
            // The method name comes from NameResolver, and the signature must be exactly (Context,
            // int).
            Method setAccountState = loadClass.getDeclaredMethod(NameResolver.resolve(""), Context.class, int.class);
            setAccountState.setAccessible(true);
            setAccountState.invoke(null, context, loginStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
