/*
 * Stand-in for the ad SDK's core loader (the core side of the ad/news plugin, which is not here):
 * it answers as PluginLoader does, with no plugin.
 */
package com.galdetix.ads.core;

import com.galdetix.ads.plugin.PluginLoader;

public final class CoreLoader {
    private static final CoreLoader INSTANCE = new CoreLoader();

    public static CoreLoader getInstance() {
        return INSTANCE;
    }

    public static boolean isReady() {
        return PluginLoader.isReady();
    }

    public Class<?> loadClass(String name) throws ClassNotFoundException {
        return PluginLoader.getInstance().loadClass(name);
    }

    public Object getCoreObject() {
        return PluginLoader.getInstance().getCoreInstance();
    }
}
