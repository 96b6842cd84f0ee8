/*
 * Preference keys for the JSON-saved private, public and backup plugin infos.
 */
package com.teltetec.pluginsdk.load;

public class PluginSpKeys {
    public static String PLUGIN_INFO_KEY = "plugin_info";
    public static String PUBLIC_INFO_KEY = "plugin_info_public";
    public static String BACKUP_INFO_KEY = "plugin_backup_info";
}
