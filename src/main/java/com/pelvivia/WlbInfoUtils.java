/*
 * Static helpers that hand device and identifier lookups to WlbDeviceUtils and WlbIdentifier,
 * passing each caller's defaultValue through unchanged, and that turn an absolute click point into
 * a position relative to a view's size.
 */
package com.pelvivia;

import android.content.Context;
import android.view.View;

import com.pelvivia.internal.identify.WlbIdentifier;
import com.pelvivia.util.WlbDeviceUtils;
import com.pelvivia.util.WlbProjectInfoUtils;

/**
 * 描述：获取设备信息
 */

public class WlbInfoUtils {

    public static String getFirstInstallChannel(Context context) {
        // Unlike the other getters, this one takes no default from the caller and supplies a fixed
        // one itself.
        return WlbProjectInfoUtils.getFirstInstallChannel(context, "");
    }

    public static String getAndroidID(Context context, String defaultValue) {
        return WlbDeviceUtils.getAndroidIDUseCache(context, defaultValue);
    }

    public static String getBlueToothAddress(Context context, String defaultValue) {
        return WlbDeviceUtils.getBtAddressUseCache(context, defaultValue);
    }

    public static String getIMEI(Context context, String defaultValue) {
        return WlbDeviceUtils.getIMEIUseCache(context, defaultValue);
    }

    public static String getIMSI(Context context, String defaultValue) {
        return WlbDeviceUtils.getIMSI(context, defaultValue);
    }

    public static String getICCID(Context context, String defaultValue) {
        return WlbDeviceUtils.getICCID(context, defaultValue);
    }

    public static String getMAC(Context context, String defaultValue) {
        return WlbDeviceUtils.getMACUseCache(context, defaultValue);
    }

    public static String getSerial(Context context, String defaultValue) {
        return WlbDeviceUtils.getSerial(defaultValue);
    }

    public static String getWlbGSign(Context context, String defaultValue) {
        return WlbIdentifier.getGsign(context, defaultValue);
    }

    public static String getWlbUid(Context context, String defaultValue) {
        return WlbIdentifier.getOrCreateUID(context, defaultValue);
    }

    public static String getWlbGUid(Context context, String defaultValue) {
        return WlbIdentifier.getGUID(context, defaultValue);
    }

    public static String getWlbUUid(Context context, String defaultValue) {
        return WlbIdentifier.getUUID(context, defaultValue);
    }

    /**
     * 获取当前点击的相对坐标
     *
     * @param v 点击事件的view
     * @param x 绝对坐标点击的坐标X
     * @param y 绝对面点击的坐标Y
     * @return 相对坐标
     */
    public static float[] getClickRelativePos(View v, float x, float y) {
        // Slot 0 holds the X result and slot 1 the Y result.
        float[] pos = new float[2];
        // A null view or one with zero width or height, such as one not yet laid out, takes the
        // fallback branch, which also keeps the division below from dividing by zero.
        if (v != null && v.getWidth() > 0 && v.getHeight() > 0) {
            // Divides by the view size and rounds to three decimals: x=100 on a 300-wide view
            // gives 0.3333, then 333.33, rounded to 333, then 0.333. Points outside the view are
            // not clamped, so they can yield values below 0 or above 1.
            float relativeX = Math.round(x / v.getWidth() * 1000.0f) / 1000.0f;
            float relativeY = Math.round(y / v.getHeight() * 1000.0f) / 1000.0f;
            pos[0] = relativeX;
            pos[1] = relativeY;
        } else {
            // -1 in both slots is how callers can tell that no relative position could be
            // computed.
            pos[0] = -1.0f;
            pos[1] = -1.0f;
        }

        return pos;
    }

}
