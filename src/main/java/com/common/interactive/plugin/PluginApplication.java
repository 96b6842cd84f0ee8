/*
 * Acts as the plugin's Application by wrapping the host Application as its base context.
 * setHostApplicationContextAsBase must be called first, because it sets both the base and the host
 * reference used by the register and unregister methods. Activity lifecycle callbacks are wrapped
 * and registered with the host, and a map ties each callback to its wrapper so it can be
 * unregistered later.
 */
package com.common.interactive.plugin;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件容器的Application, 以宿主Application为base context, 生命周期回调转交给宿主Application注册.
 */
public class PluginApplication extends PluginContext {

    private Application mHostApplication;
    private Map<IActivityLifecycleCallbacks, Application.ActivityLifecycleCallbacks> mActivityLifecycleCallbacksMap
            = new HashMap<>();

    public void setHostApplicationContextAsBase(Context base) {
        // Calls the superclass version directly because this class's own attachBaseContext
        // override ignores its argument.
        super.attachBaseContext(base);
        // The cast throws ClassCastException if base is not an Application.
        mHostApplication = (Application) base;
    }

    public void registerActivityLifecycleCallbacks(IActivityLifecycleCallbacks callbacks) {
        // 包装调用
        IActivityLifecycleCallbacks.Wrapper wrapper = new IActivityLifecycleCallbacks.Wrapper(callbacks, this);
        mActivityLifecycleCallbacksMap.put(callbacks, wrapper);

        // 宿主调用
        mHostApplication.registerActivityLifecycleCallbacks(wrapper);
    }

    public void unregisterActivityLifecycleCallbacks(IActivityLifecycleCallbacks callbacks) {
        // The host only knows the wrapper object, so the wrapper is looked up by the original
        // callback; an unknown callback is ignored.
        Application.ActivityLifecycleCallbacks wrapper = mActivityLifecycleCallbacksMap.get(callbacks);
        if (wrapper != null) {
            mHostApplication.unregisterActivityLifecycleCallbacks(wrapper);
            mActivityLifecycleCallbacksMap.remove(callbacks);
        }
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        getBaseContext().registerComponentCallbacks(callback);
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        getBaseContext().unregisterComponentCallbacks(callback);
    }

    @Override
    public void attachBaseContext(Context base) {
        // 有意为空, base context 由 setHostApplicationContextAsBase 设置
    }

    @Override
    public Context getApplicationContext() {
        return this;
    }
}
