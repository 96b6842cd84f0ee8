/*
 * Shows a short toast using the application instance as context, so callers need no Context.
 */
package com.zalritra.appfleet.util;

import android.widget.Toast;

import com.zalritra.appfleet.app.AppFleetApplication;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(String text) {
        Toast.makeText(AppFleetApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
