package com.teltetec.pluginsdk.plugin.core;

import java.util.HashMap;

/**
 * 按启动模式为插件 Activity 分配代理 Activity，结果按类名缓存
 */
public class ProxyActivityResolver {
    public int singleTopCounter = 0;
    public int singleTaskCounter = 0;
    public int singleInstanceCounter = 0;
    private HashMap<String, String> proxyNames = new HashMap();

    public ProxyActivityResolver() {
    }

    public String resolveProxyActivity(String clazz, int launchMode) {
        String name = this.proxyNames.get(clazz);
        if (name != null) {
            return name;
        } else {
            switch(launchMode) {
                case 1:
                    this.singleTopCounter = this.singleTopCounter % 4 + 1;
                    name = String.format("com.teltetec.pluginsdk.plugin.delegate.SingleTopProxyActivity%d", this.singleTopCounter);
                    this.proxyNames.put(clazz, name);
                    return name;
                case 2:
                    this.singleTaskCounter = this.singleTaskCounter % 4 + 1;
                    name = String.format("com.teltetec.pluginsdk.plugin.delegate.SingleTaskProxyActivity%d", this.singleTaskCounter);
                    this.proxyNames.put(clazz, name);
                    return name;
                case 3:
                    this.singleInstanceCounter = this.singleInstanceCounter % 3 + 1;
                    name = String.format("com.teltetec.pluginsdk.plugin.delegate.SingleInstanceProxyActivity%d", this.singleInstanceCounter);
                    this.proxyNames.put(clazz, name);
                    return name;
                default:
                    name = "com.teltetec.pluginsdk.plugin.delegate.StandardProxyActivity";
                    this.proxyNames.put(clazz, name);
                    return name;
                case 0:
                    name = "com.teltetec.pluginsdk.plugin.delegate.StandardProxyActivity";
                    this.proxyNames.put(clazz, name);
                    return name;
            }
        }
    }
}
