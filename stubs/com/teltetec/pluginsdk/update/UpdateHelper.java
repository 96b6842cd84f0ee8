/*
 * STAND-IN for the plugin update check: the plugin update server is not available here, so this
 * reports no update. A real check would download a newer plugin to
 * files/startNewsPluginPublic/Start_News_Business.jar and save its PluginPackageInfo as JSON under
 * the preference PluginSpKeys.PUBLIC_INFO_KEY, where PluginLoader picks it up on the next start.
 */
package com.teltetec.pluginsdk.update;

import android.content.Context;

import com.teltetec.pluginsdk.load.PluginPackageInfo;
import com.teltetec.pluginsdk.utils.Logger;

public class UpdateHelper {
    private final PluginPackageInfo current;

    public UpdateHelper(Context context, PluginPackageInfo current) {
        this.current = current;
    }

    /** Returns whether an update was fetched: never, here. */
    public boolean checkForUpdate() {
        Logger.info("UpdateHelper", "no plugin update (current " + current + ")");
        return false;
    }
}
