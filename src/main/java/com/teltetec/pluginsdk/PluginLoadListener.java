package com.teltetec.pluginsdk;

import android.support.annotation.NonNull;

import com.teltetec.pluginsdk.plugin.core.PluginInstance;

/**
 * Hears how loading the plugin goes: onPreLoad before it starts, then onLoaded with the loaded
 * plugin or onLoadFailed.
 */
public interface PluginLoadListener {
    void onPreLoad();

    /**
     * Gets only a loaded instance; a failed load goes to onLoadFailed instead.
     */
    void onLoaded(@NonNull PluginInstance instance);

    void onLoadFailed();
}
