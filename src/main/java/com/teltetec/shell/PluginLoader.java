package com.teltetec.shell;

import android.app.Application;

import com.teltetec.pluginsdk.PluginLoadListener;
import com.teltetec.pluginsdk.plugin.PluginManager;

/**
 * StarNewsShell's entry to loading: attaches the host application to the PluginManager, then loads
 * the plugin in the background and reports to the listener.
 */
public class PluginLoader {
    private static final PluginLoader INSTANCE = new PluginLoader();

    public static PluginLoader getInstance() {
        return INSTANCE;
    }

    /** The account values are the shell's; only the application is needed to load. */
    public void init(Application application, int accountId, String userName, String password,
                     String token, String user, PluginLoadListener listener) {
        // Must come first: preferences and the network check reach the application through
        // PluginManager.
        PluginManager.getInstance().attachContext(application);
        // Called on the caller's thread before loading starts.
        listener.onPreLoad();
        // Fully qualified because this class shares the name PluginLoader.
        new com.teltetec.pluginsdk.load.PluginLoader(application).loadPlugin(listener);
    }
}
