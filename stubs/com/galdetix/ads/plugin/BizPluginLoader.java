/*
 * Stand-in for the ad SDK's plugin loader as the 2345 business modules call it (isReady, getInstance,
 * loadClass of a plugin class): it answers as PluginLoader does, with no plugin.
 */
package com.galdetix.ads.plugin;

public final class BizPluginLoader {
    private static final BizPluginLoader INSTANCE = new BizPluginLoader();

    public static boolean isReady() {
        return PluginLoader.isReady();
    }

    public static BizPluginLoader getInstance() {
        return INSTANCE;
    }

    public Class<?> loadClass(String name) throws ClassNotFoundException {
        return PluginLoader.getInstance().loadClass(name);
    }
}
