/*
 * Stand-in for the ad SDK's plugin manager, which finds and installs the ad/news plugin. That plugin is
 * not here: there is nothing to prepare and no plugin to hand out.
 */
package com.galdetix.ads.plugin;

import android.content.Context;

public final class PluginManager {
    private PluginManager() {
    }

    public static void prepare(Context context) {
    }

    public static Object getPlugin(Context context) {
        return null;
    }

    public static boolean isAvailable(Object plugin) {
        return plugin != null;
    }
}
