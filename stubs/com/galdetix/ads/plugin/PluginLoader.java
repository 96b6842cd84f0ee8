/*
 * Stand-in for the ad SDK's plugin loader. The ad/news plugin it loads at run time is not here, so this
 * loader has no plugin: it is never ready, and every class or object asked of it is missing.
 */
package com.galdetix.ads.plugin;

import android.content.Context;

public final class PluginLoader {
    private static final PluginLoader INSTANCE = new PluginLoader();

    public static PluginLoader getInstance() {
        return INSTANCE;
    }

    public static boolean isReady() {
        return false;
    }

    public Class<?> loadClass(String name) throws ClassNotFoundException {
        throw new ClassNotFoundException("no ad plugin loaded: " + name);
    }

    public Class<?> getCoreClass() throws ClassNotFoundException {
        return loadClass("core class");
    }

    public Object getCoreInstance() {
        throw new IllegalStateException("no ad plugin loaded");
    }

    public Context getPluginContext() {
        throw new IllegalStateException("no ad plugin loaded");
    }
}
