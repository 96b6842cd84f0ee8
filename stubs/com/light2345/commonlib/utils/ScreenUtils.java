/* Stand-in for the maker's common library screen helper (com.light2345.commonlib, not served). */
package com.light2345.commonlib.utils;

import android.content.res.Resources;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
