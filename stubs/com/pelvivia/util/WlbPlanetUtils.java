/*
 * Stand-in for the account part of the sibling "planet" SDK (not in this project): it would give
 * the signed-in user's pass id and phone. Without that SDK there is no signed-in user, so both
 * calls give the caller's default.
 */
package com.pelvivia.util;

import android.content.Context;

public class WlbPlanetUtils {
    public static String getPlanetPassId(Context context, String defaultValue) {
        return defaultValue;
    }

    public static String getPlanetPhone(Context context, String defaultValue) {
        return defaultValue;
    }
}
