/*
 * Keeps one process-wide registry of loaded plugins, keyed by package name, plus a pending table
 * that maps a proxy ComponentName to the plugin and real activity class it stands in for.
 * attachContext must run before loadPlugin: createPlugin hands the stored context to each
 * PluginInstance, and that instance registers its receivers on the stored Application. If the
 * context is still null, construction throws, and loadPlugin reports the exception as a load
 * failure. Listeners are told each outcome while the listener list is locked.
 */
package com.teltetec.pluginsdk.plugin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.teltetec.pluginsdk.utils.Reflect;
import com.teltetec.pluginsdk.plugin.core.PluginInstance;
import com.teltetec.pluginsdk.tool.statistics.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插件管理器
 */
public class PluginManager{

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built manager to other
     * threads.
     */
    private static volatile PluginManager instance;
    private Context context;
    private Application application;

    private final Map<String, PluginInstance> plugins = new ConcurrentHashMap<>();
    /**
     * Filled when the launcher rewrites an intent to a proxy; a second put for the same proxy
     * component replaces the earlier entry.
     */
    private final Map<ComponentName, Pair<PluginInstance, String>> pendingComponents = new ConcurrentHashMap<>();

    /**
     * A plain ArrayList, so every read and write synchronizes on the list itself.
     */
    private final List<PluginListener> listeners = new ArrayList<>();


    private PluginManager() {

    }

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = newInstance();
                }
            }
        }
        return instance;
    }

    private static PluginManager newInstance() {
        return new PluginManager();
    }

    /**
     * Removing rather than reading means each pending pair is handed out once; a null key or
     * missing entry yields null.
     */
    public Pair<PluginInstance, String> removePendingComponent(ComponentName key) {
        if (key != null) {
            return pendingComponents.remove(key);
        }
        return null;
    }

    /**
     * Protected so a subclass can supply its own PluginInstance; anything thrown here turns into a
     * load failure in loadPlugin.
     */
    protected PluginInstance createPlugin(String path) throws Exception {
        return new PluginInstance(this, context, path);
    }

    public void addPendingComponent(ComponentName key, Pair<PluginInstance, String> pair) {
        if (key != null && pair != null) {
            pendingComponents.put(key, pair);
        }
    }

    /**
     * For an Application, or any context whose application context is set, the stored context
     * becomes that Application's base context; the early return in the fallback branch is what
     * keeps the passed context instead.
     */
    public void attachContext(@NonNull Context context) {
        if (context instanceof Application) {
            application = (Application) context;
        } else {
            Context appContext;
            if ((appContext = context.getApplicationContext()) == null) {
                // 没有 ApplicationContext 时保留传入的 context，并通过反射取当前 Application
                this.context = context;
                try {
                    application = (Application) Reflect.on("android.app.ActivityThread").method("currentApplication").invoke();
                } catch (Reflect.ReflectException e) {
                    e.printStackTrace();
                    // After this fallback, application is non-null on every path through this
                    // method.
                    application =new Application();
                }
                return;
            } else {
                application = (Application) appContext;
            }
        }
        this.context = application.getBaseContext();
    }

    /**
     * Null is ignored; adding a listener already in the list (by equals) throws RuntimeException.
     */
    public void addListener(PluginListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                throw new RuntimeException("Already added " + listener + "!");
            }
            listeners.add(listener);
        }
    }

    public Application getApplication() {
        return application;
    }

    /**
     * A null or empty path fails at once with no build attempt. If construction throws, for
     * instance because the package is already registered, the error is reported and each listener
     * gets onPluginLoadFailed; plugin then stays null so nothing is stored. On success the plugin
     * is stored under its package name before listeners hear of it.
     */
    public void loadPlugin(String path){
        PluginInstance plugin = null;
        if (TextUtils.isEmpty(path)) {
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onPluginLoadFailed(path);
                }
            }
            return;
        }
        try {
            plugin = createPlugin(path);
        } catch (Exception e) {
            StatisticsHelper.reportPluginError(e);
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onPluginLoadFailed(path);
                }
            }
        }
        if (plugin != null) {
            plugins.put(plugin.getPackageName(), plugin);
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onPluginLoaded(plugin);
                }
            }
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Exact package-name lookup; returns null when no plugin of that name is loaded.
     */
    public PluginInstance getPlugin(String pluginPackageName) {
        return plugins.get(pluginPackageName);
    }

    /**
     * Callbacks run on the thread that called loadPlugin while the listener list is locked.
     */
    public interface PluginListener {
        void onPluginLoaded(@NonNull PluginInstance plugin);

        void onPluginLoadFailed(String path);
    }
}
