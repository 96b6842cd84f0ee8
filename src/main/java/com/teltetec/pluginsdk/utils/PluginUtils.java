package com.teltetec.pluginsdk.utils;

import android.app.Application;
import android.text.TextUtils;

import com.teltetec.pluginsdk.config.AppConfig;
import com.teltetec.pluginsdk.load.PluginPackageInfo;
import com.teltetec.pluginsdk.load.PluginSpKeys;

import org.json.JSONObject;

/**
 * Facts about the host and the plugin in use, for the statistics headers and error tags.
 */
public class PluginUtils {

    /** Header extension of the statistics client: the host package and the plugin version. */
    public static String getHeaderExtend(Application application) {
        // The result is always a JSON object string, at worst "{}" when a field fails to go in.
        JSONObject json = new JSONObject();
        try {
            json.put("host_package", application == null ? "" : application.getPackageName());
            json.put("plugin_version", getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** The plugin chosen last (saved by PluginLoader), else the bundled one. */
    private static PluginPackageInfo pluginInUse() {
        try {
            // Read and parsed on every call, so a newly saved choice shows at once. A value that
            // fails to parse falls back to the bundled plugin.
            String info = PreferenceUtil.getString(PluginSpKeys.PLUGIN_INFO_KEY, "");
            if (!TextUtils.isEmpty(info)) {
                return GsonUtil.getInstance().fromJson(info, PluginPackageInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new PluginPackageInfo(AppConfig.VERSION, AppConfig.VERSION_NAME, AppConfig.MD5, AppConfig.PACK_NAME);
    }

    public static String getVersionName() {
        return pluginInUse().getVersionName();
    }

    public static int getVersionCode() {
        return pluginInUse().getVersion();
    }
}
