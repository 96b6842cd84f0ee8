/*
 * Single-top and single-task classes rotate through four numbered proxies, single-instance classes
 * through three, and standard or unknown modes share one standard proxy. All state sits in the
 * three counters and the name cache, with no locking.
 */
package com.teltetec.pluginsdk.plugin.core;

import android.content.pm.ActivityInfo;

import java.util.HashMap;

/**
 * 按启动模式为插件 Activity 分配代理 Activity，结果按类名缓存
 */
public class ProxyActivityResolver {
    /**
     * Each counter holds the last number handed out, starting at 0 before the first class of that
     * mode.
     */
    public int singleTopCounter = 0;
    public int singleTaskCounter = 0;
    public int singleInstanceCounter = 0;
    private HashMap<String, String> proxyNames = new HashMap();

    public ProxyActivityResolver() {
    }

    /**
     * A cached class gets its earlier proxy back even if launchMode differs now. Single-top
     * example: the counter goes 0 to 1, then 2, 3, 4, and 4 % 4 + 1 wraps back to 1, so a fifth
     * single-top class shares proxy 1 with the first.
     */
    public String resolveProxyActivity(String clazz, int launchMode) {
        String name = this.proxyNames.get(clazz);
        if (name != null) {
            return name;
        } else {
            switch(launchMode) {
                case ActivityInfo.LAUNCH_SINGLE_TOP:
                    this.singleTopCounter = this.singleTopCounter % 4 + 1;
                    name = String.format("com.teltetec.pluginsdk.plugin.delegate.SingleTopProxyActivity%d", this.singleTopCounter);
                    this.proxyNames.put(clazz, name);
                    return name;
                case ActivityInfo.LAUNCH_SINGLE_TASK:
                    this.singleTaskCounter = this.singleTaskCounter % 4 + 1;
                    name = String.format("com.teltetec.pluginsdk.plugin.delegate.SingleTaskProxyActivity%d", this.singleTaskCounter);
                    this.proxyNames.put(clazz, name);
                    return name;
                case ActivityInfo.LAUNCH_SINGLE_INSTANCE:
                    // Only three slots here, so the fourth single-instance class gets proxy 1
                    // again.
                    this.singleInstanceCounter = this.singleInstanceCounter % 3 + 1;
                    name = String.format("com.teltetec.pluginsdk.plugin.delegate.SingleInstanceProxyActivity%d", this.singleInstanceCounter);
                    this.proxyNames.put(clazz, name);
                    return name;
                // Unknown launch modes get the standard proxy, the same result as LAUNCH_MULTIPLE
                // below.
                default:
                    name = "com.teltetec.pluginsdk.plugin.delegate.StandardProxyActivity";
                    this.proxyNames.put(clazz, name);
                    return name;
                case ActivityInfo.LAUNCH_MULTIPLE:
                    name = "com.teltetec.pluginsdk.plugin.delegate.StandardProxyActivity";
                    this.proxyNames.put(clazz, name);
                    return name;
            }
        }
    }
}
