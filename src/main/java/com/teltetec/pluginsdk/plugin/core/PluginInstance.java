/*
 * Loads one plugin archive into the host. It reads the package info, points the application info
 * at the archive and at a private native-library directory, and builds the plugin's resources and
 * class loader. It then indexes activities and services by class name and registers the receivers
 * from the manifest on the host Application. A StandardLauncher and a PluginApplication are wired
 * to the same class loader, resources and library path, so plugin code resolves classes, resources
 * and activity starts through this instance. The class loader must exist before receivers are
 * created, since each receiver class is loaded through it.
 */
package com.teltetec.pluginsdk.plugin.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.interactive.plugin.PluginApplication;
import com.common.interactive.plugin.PluginClassLoader;
import com.teltetec.apkparser.ApkParser;
import com.teltetec.apkparser.model.AndroidComponent;
import com.teltetec.apkparser.model.AndroidManifest;
import com.teltetec.apkparser.model.IntentFilter;
import com.teltetec.pluginsdk.utils.CollectionUtils;
import com.teltetec.pluginsdk.utils.Reflect;
import com.teltetec.pluginsdk.plugin.PluginManager;
import com.teltetec.pluginsdk.tool.statistics.StatisticsHelper;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件实例
 */
public class PluginInstance {
    protected PluginManager manager;
    protected final String packagePath;
    protected final PackageInfo packageInfo;
    protected final File pluginDir;
    protected Resources resources;
    protected PluginClassLoader classLoader;
    protected Context hostContext;
    protected PluginInfo info;
    protected StandardLauncher launcher;
    protected PluginApplication pluginApplication;
    /**
     * One resolver per plugin, so proxy assignments and counters are not shared between plugins.
     */
    protected ProxyActivityResolver proxyResolver = new ProxyActivityResolver();
    /**
     * Keyed by fully qualified class name and made unmodifiable at the end of construction.
     */
    protected Map<String, ActivityInfo> activities;
    protected Map<String, ServiceInfo> services;

    public PluginInstance(PluginManager manager, Context base, String pluginPath) throws Exception {
        this.manager = manager;
        hostContext = base;
        packagePath = pluginPath;
        PackageManager pm = base.getPackageManager();
        // An archive the PackageManager cannot parse yields null here, so the next line throws and
        // the load fails.
        packageInfo = pm.getPackageArchiveInfo(packagePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS | PackageManager.GET_SIGNATURES | PackageManager.GET_META_DATA);
        // Pointing both source paths at the archive is what lets getResourcesForApplication read
        // the plugin's resources from it.
        packageInfo.applicationInfo.sourceDir = packagePath;
        packageInfo.applicationInfo.publicSourceDir = packagePath;
        // A package name already in the manager aborts construction, so loading the same plugin
        // twice ends as a load failure.
        if (manager.getPlugin(packageInfo.packageName) != null) {
            throw new RuntimeException("plugin has already been loaded : " + packageInfo.packageName);
        }
        info = new PluginInfo();
        info.versionCode = packageInfo.versionCode;
        info.versionName = packageInfo.versionName;
        info.packageName = packageInfo.packageName;
        info.apkPath = packagePath;
        Bundle metaData = packageInfo.applicationInfo.metaData;
        if (metaData != null) {
            // channel stays null when the archive has no application meta-data, and becomes empty
            // when the key is absent.
            info.channel = metaData.getString("UMENG_CHANNEL", "");
        }
        packageInfo.permissions = new PermissionInfo[0];
        // getDir gives a private host directory, creating it if needed; the name is fixed, so
        // every plugin gets the same libs directory.
        pluginDir = getPluginDir(base, "libs");
        packageInfo.applicationInfo.nativeLibraryDir = pluginDir.getAbsolutePath();
        // Must come after the sourceDir and nativeLibraryDir changes, since the resources are
        // built from this application info.
        resources = pm.getResourcesForApplication(packageInfo.applicationInfo);
        // The host's class loader is the parent, so plugin classes can see host classes.
        classLoader = createClassLoader(base, pluginPath, pluginDir, base.getClassLoader());
        // hasActivity and getActivityInfo look up these names; an archive with no activities gives
        // an empty map, not null.
        Map<String, ActivityInfo> activities = new HashMap<>();
        if (packageInfo.activities != null) {
            for (ActivityInfo a : packageInfo.activities) {
                activities.put(a.name, a);
            }
        }
        this.activities = Collections.unmodifiableMap(activities);
        Map<String, ServiceInfo> services = new HashMap<>();
        if (packageInfo.services != null) {
            for (ServiceInfo s : packageInfo.services) {
                services.put(s.name, s);
            }
        }
        this.services = Collections.unmodifiableMap(services);


        //解析plugin中的 BroadcastReceiver对象
        ApkParser apkParser = ApkParser.create(packagePath);
        // A manifest that fails to parse is only logged; then no receivers are registered and
        // construction carries on.
        AndroidManifest manifest = null;
        try {
            manifest = apkParser.getAndroidManifest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (manifest != null) {
            List<AndroidComponent> components = manifest.receivers;
            for (AndroidComponent component : components) {
                try {
                    // Each receiver is created reflectively through the plugin class loader; any
                    // failure for one receiver is logged and reported, and the loop goes on to the
                    // next.
                    BroadcastReceiver receiver = (BroadcastReceiver) Reflect.on(component.name, true, classLoader).constructor().newInstance();
                    List<IntentFilter> intentFilters = component.intentFilters;
                    android.content.IntentFilter filter = new android.content.IntentFilter();
                    if (!CollectionUtils.isEmpty(intentFilters)) {
                        for (IntentFilter intentFilter : intentFilters) {
                            if (!CollectionUtils.isEmpty(intentFilter.actions)) {
                                for (String action : intentFilter.actions) {
                                    filter.addAction(action);
                                }
                            }
                            if (!CollectionUtils.isEmpty(intentFilter.categories)) {
                                for (String category : intentFilter.categories) {
                                    filter.addCategory(category);
                                }
                            }
                            if (!CollectionUtils.isEmpty(intentFilter.dataList)) {
                                for (IntentFilter.IntentData intentData : intentFilter.dataList) {
                                    if (!TextUtils.isEmpty(intentData.host)) {
                                        // An empty port is passed as null, which IntentFilter
                                        // treats as any port.
                                        filter.addDataAuthority(intentData.host, TextUtils.isEmpty(intentData.port) ? null : intentData.port);
                                    }
                                    if (!TextUtils.isEmpty(intentData.scheme)) {
                                        filter.addDataScheme(intentData.scheme);
                                    }
                                }
                            }
                        }
                    }
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                        // Since Android 14 a receiver needs an export flag; the manifest receivers it stands for were exported.
                        this.manager.getApplication().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
                    } else {
                        this.manager.getApplication().registerReceiver(receiver, filter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StatisticsHelper.reportPluginError(e);
                }

            }
        }
        // Launcher and PluginApplication come last, once class loader, resources and the activity
        // map exist.
        launcher = new StandardLauncher(this);
        pluginApplication = new PluginApplication();
        // The plugin's application gets the host Application as its base, with the plugin's dex
        // path, class loader, library path, launcher and resources layered on top.
        pluginApplication.setHostApplicationContextAsBase(PluginManager.getInstance().getApplication());
        pluginApplication.setDexPath(pluginPath);
        pluginApplication.setPluginClassLoader(classLoader);
        pluginApplication.setLibrarySearchPath(pluginDir.getAbsolutePath());
        pluginApplication.setPluginComponentLauncher(launcher);
        pluginApplication.setPluginResources(resources);
    }

    /**
     * Optimized dex goes to the fixed private dex directory and native code is searched in
     * libsDir; protected so a subclass can change how classes load.
     */
    protected PluginClassLoader createClassLoader(Context context, String apk, File libsDir, ClassLoader parent) throws Exception {
        File dexDir = getPluginDir(context, "dex");
        return new PluginClassLoader(apk, dexDir.getAbsolutePath(), libsDir.getAbsolutePath(), parent);
    }

    protected File getPluginDir(Context context, String path) {
        return context.getDir(path, Context.MODE_PRIVATE);
    }

    public String getPackagePath() {
        return packagePath;
    }

    /**
     * Matches on class name only; the package of the caller's component is not checked.
     */
    public boolean hasActivity(String clazz) {
        return activities.containsKey(clazz);
    }

    public ActivityInfo getActivityInfo(String clazz) {
        return activities.get(clazz);
    }

    public String getLibraryPath() {
        return pluginDir.getAbsolutePath();
    }

    public String getPackageName() {
        return packageInfo.packageName;
    }

    public Resources getResources() {
        return resources;
    }


    public PluginClassLoader getClassLoader() {
        return classLoader;
    }

    public Context getHostContext() {
        return hostContext;
    }

    public PluginApplication getPluginApplication() {
        return pluginApplication;
    }


    public StandardLauncher getLauncher() {
        return launcher;
    }

    public ProxyActivityResolver getProxyResolver() {
        return proxyResolver;
    }
}
