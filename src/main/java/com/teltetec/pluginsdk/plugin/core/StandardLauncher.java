/*
 * Lets plugin code start its own activities by redirecting them to host proxy activities.
 * startActivity, startActivityForResult and convertPluginActivityIntent first check that the
 * target class is one of this plugin's activities. If so, rewriteIntent asks the plugin's resolver
 * for a proxy, points a copy of the intent at it, and records the real class in the manager's
 * pending table under the proxy component. Every service call returns false with no result, so
 * only activity intents are rewritten.
 */
package com.teltetec.pluginsdk.plugin.core;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.common.interactive.plugin.IActivityDelegator;
import com.common.interactive.plugin.PluginContext;
import com.teltetec.pluginsdk.plugin.PluginManager;

/**
 * 标准启动器
 */
public class StandardLauncher implements PluginContext.PluginComponentLauncher {

    @NonNull
    protected final PluginInstance plugin;

    protected StandardLauncher(@NonNull PluginInstance plugin) {
        this.plugin = plugin;
    }

    /**
     * Works on a copy, so the caller's intent is left untouched. Setting the extras class loader
     * to the plugin's lets extras built from plugin classes be read. For example, the first
     * single-task plugin activity becomes SingleTaskProxyActivity1 in the host package, and the
     * pending table maps that component to this plugin and the real class.
     */
    private Intent rewriteIntent(Intent intent) {
        if (intent == null || intent.getComponent() == null) {
            return new Intent();
        }
        String className = intent.getComponent().getClassName();
        ActivityInfo activityInfo = plugin.getActivityInfo(className);
        if (activityInfo == null) {
            return intent;
        }
        int launchMode = activityInfo.launchMode;
        String target = plugin.getProxyResolver().resolveProxyActivity(className, launchMode);
        Intent newIntent = new Intent(intent);
        newIntent.setClassName(plugin.getHostContext(), target);
        newIntent.setExtrasClassLoader(plugin.getClassLoader());
        Pair<PluginInstance, String> pair = new Pair(plugin, className);
        PluginManager.getInstance().addPendingComponent(newIntent.getComponent(), pair);
        return newIntent;
    }

    /**
     * Only the class name is checked against this plugin's activities; a null component never
     * counts.
     */
    private boolean isPluginComponent(ComponentName component) {
        if (component != null) {
            String className = component.getClassName();
            return plugin.hasActivity(className);
        }
        return false;
    }

    @Override
    public Pair<Boolean, Boolean> bindService(PluginContext thisContext, Intent service, ServiceConnection conn, int flags) {
        return new Pair<>(false, false);
    }

    @Override
    public Intent convertPluginActivityIntent(Intent intent) {
        // Intents for non-plugin targets come back as the same object.
        if (!isPluginComponent(intent.getComponent())) {
            return intent;
        }
        return rewriteIntent(intent);
    }

    @Override
    public boolean startActivity(PluginContext thisContext, Intent intent) {
        if (isPluginComponent(intent.getComponent())) {
            Intent newIntent = rewriteIntent(intent);
            // The start goes through the host's own startActivity; returning true tells the caller
            // this launcher handled it.
            thisContext.superStartActivity(newIntent);
            return true;
        }
        return false;
    }

    @Override
    public boolean startActivityForResult(IActivityDelegator del, Intent intent, int requestCode, Bundle options, ComponentName caller) {
        if (isPluginComponent(intent.getComponent())) {
            Intent shadow = rewriteIntent(intent);
            // The caller's component travels in the calling_activity extra of the rewritten
            // intent.
            shadow.putExtra("calling_activity", caller);
            del.startActivityForResult(shadow, requestCode, options);
            return true;
        }
        return false;
    }

    @Override
    public Pair<Boolean, ComponentName> startService(PluginContext thisContext, Intent service) {
        return new Pair<>(false, null);
    }

    @Override
    public Pair<Boolean, Boolean> stopService(PluginContext thisContext, Intent service) {
        return new Pair<>(false, false);
    }

    @Override
    public Pair<Boolean, ?> unbindService(PluginContext thisContext, ServiceConnection conn) {
        return new Pair<>(false, null);
    }
}
