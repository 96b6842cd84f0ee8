/*
 * Carries choosePlugin's result: where the jar came from, the path to load and the info used to
 * check it.
 */
package com.teltetec.pluginsdk.load;

public class PluginSource {
    /**
     * One of private, public or assets; the path may be empty when resolving failed.
     */
    private String from;
    private String path;
    private PluginPackageInfo packageInfo;
    public PluginSource(String from, String path, PluginPackageInfo packageInfo){
        this.from = from;
        this.path = path;
        this.packageInfo = packageInfo;
    }

    public String getFrom() {
        return from;
    }

    public String getPath() {
        return path;
    }

    public PluginPackageInfo getPackageInfo() {
        return packageInfo;
    }

    @Override
    public String toString() {
        return "Three{" +
                "from='" + from + '\'' +
                ", path='" + path + '\'' +
                ", pluginPackageInfo='" + packageInfo + '\'' +
                '}';
    }
}
