package com.zalritra.appfleet.util;

import android.app.Activity;
import android.view.WindowManager;

/** Hides the status bar while a page shows its splash, shows it again when loaded. */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /**
     * A null activity is ignored. The flag stays until showStatusBar clears it, and calls do not
     * nest.
     */
    public static void hideStatusBar(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void showStatusBar(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
