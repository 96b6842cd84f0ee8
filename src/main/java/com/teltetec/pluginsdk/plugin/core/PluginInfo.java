/*
 * Plain holder for a plugin archive's version, package, path and channel.
 */
package com.teltetec.pluginsdk.plugin.core;

/**
 * 插件类
 */
public class PluginInfo {
    public String apkPath;
    public int versionCode;
    public String versionName;
    public String packageName;
    public String channel;
}
