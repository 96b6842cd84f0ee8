package com.zalritra.appfleet.util;

import android.app.Application;

import com.teltetec.shell.StarNewsShell;

/**
 * Starts the news plugin shell, which loads the news plugin that NewsFragment shows; the user is
 * the app's stored user id (empty before the first save).
 */
public final class PluginManager {
    private PluginManager() {
    }

    public static void init(Application application) {
        // The user id is read once, at init. A user id saved later does not reach the shell
        // through this call.
        StarNewsShell.init(application, 0, "", "", "", UserInfoUtils.getUserId());
    }
}
