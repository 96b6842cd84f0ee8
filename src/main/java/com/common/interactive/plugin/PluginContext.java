package com.common.interactive.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;

/**
 * Context of plugin code (its application and its activities): wraps a host context but answers
 * with the plugin's own resources, class loader and application, and starts plugin activities
 * through the plugin's component launcher.
 */
public class PluginContext extends ContextWrapper {
    private String dexPath;
    private String librarySearchPath;
    private PluginClassLoader pluginClassLoader;
    private PluginComponentLauncher pluginComponentLauncher;
    private Resources pluginResources;
    private PluginApplication pluginApplication;
    private LayoutInflater layoutInflater;

    /**
     * Built with no base context. attachBaseContext must run before any method that reaches the
     * base, or ContextWrapper fails with a NullPointerException.
     */
    public PluginContext() {
        super(null);
    }

    /**
     * Public so the base can be attached after construction. ContextWrapper throws if a base is
     * attached twice.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public void setDexPath(String dexPath) {
        this.dexPath = dexPath;
    }

    public void setLibrarySearchPath(String librarySearchPath) {
        this.librarySearchPath = librarySearchPath;
    }

    public void setPluginClassLoader(PluginClassLoader pluginClassLoader) {
        this.pluginClassLoader = pluginClassLoader;
    }

    public void setPluginComponentLauncher(PluginComponentLauncher pluginComponentLauncher) {
        this.pluginComponentLauncher = pluginComponentLauncher;
    }

    public void setPluginResources(Resources pluginResources) {
        this.pluginResources = pluginResources;
    }

    public void setPluginApplication(PluginApplication pluginApplication) {
        this.pluginApplication = pluginApplication;
    }

    /**
     * This getter and the three below fall back to the host context while their plugin field is
     * unset. A partly set-up context therefore answers with host values.
     */
    @Override
    public Resources getResources() {
        return pluginResources != null ? pluginResources : super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        return pluginResources != null ? pluginResources.getAssets() : super.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return pluginClassLoader != null ? pluginClassLoader : super.getClassLoader();
    }

    @Override
    public Context getApplicationContext() {
        return pluginApplication != null ? pluginApplication : super.getApplicationContext();
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            // The inflater is bound to this context, so plugin layouts resolve plugin resources.
            if (layoutInflater == null) {
                // Cloned once and cached. The clone keeps the host inflater's settings but
                // inflates against this context.
                layoutInflater = ((LayoutInflater) super.getSystemService(name)).cloneInContext(this);
            }
            return layoutInflater;
        }
        return super.getSystemService(name);
    }

    @Override
    public void startActivity(Intent intent) {
        // The launcher gets the first try. When it is absent or returns false, the intent goes to
        // the host unchanged.
        if (pluginComponentLauncher == null || !pluginComponentLauncher.startActivity(this, intent)) {
            super.startActivity(intent);
        }
    }

    /** Starts the intent as it is, for a launcher that has already rewritten it. */
    public void superStartActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * Turns intents aimed at plugin components into intents for the host's proxy components.
     * Each Pair answers (handled by the launcher, result).
     */
    public interface PluginComponentLauncher {
        /**
         * Returns true when the launcher handled the start itself. With false, the caller starts
         * the intent as it is.
         */
        boolean startActivity(PluginContext context, Intent intent);

        boolean startActivityForResult(IActivityDelegator delegator, Intent intent, int requestCode, Bundle options, ComponentName caller);

        Intent convertPluginActivityIntent(Intent intent);

        Pair<Boolean, ComponentName> startService(PluginContext context, Intent service);

        Pair<Boolean, Boolean> stopService(PluginContext context, Intent service);

        Pair<Boolean, Boolean> bindService(PluginContext context, Intent service, ServiceConnection conn, int flags);

        /**
         * The second element has no fixed type, since an unbind yields no result value.
         */
        Pair<Boolean, ?> unbindService(PluginContext context, ServiceConnection conn);
    }
}
