/*
 * Stand-in for the ad SDK's plugin loader under its short name (d() = ready, a() = instance,
 * a(name) = load a plugin class): it answers as PluginLoader does, with no plugin.
 */
package com.galdetix.ads.c;

import com.galdetix.ads.plugin.PluginLoader;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static boolean d() {
        return PluginLoader.isReady();
    }

    public static b_2 a() {
        return INSTANCE;
    }

    public Class<?> a(String name) throws ClassNotFoundException {
        return PluginLoader.getInstance().loadClass(name);
    }
}
