/*
 * Captures the device state when create runs: brand, model, system and ROM, screen resolution,
 * network type, root state, last known location, usage day count and orientation angle. The values
 * come from Build constants and the statistics SDK's utilities.
 */
package com.pelvivia.internal.bean;

import android.content.Context;
import android.os.Build;

import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.higuard.OrientationUtils;
import com.pelvivia.internal.model.SdkUsages;
import com.pelvivia.util.WlbDeviceUtils;
import com.pelvivia.util.WlbLocationUtils;
import com.pelvivia.util.WlbNetworkUtils;
import com.pelvivia.util.WlbOsUtils;
import com.pelvivia.util.WlbUtilities;
import com.pelvivia.util.json.IJsonAble;

/** The device and its state: model, system, network, location, and the pitch angle ("angle"). */
public class BodyCommonMsg implements IJsonAble {
    /** The key of the higuard value, left out by getCommonMsgWithoutHlguard. */
    public static final String KEY_ANGLE = "angle";

    String brand;
    String model;
    String os;
    int sdkInt;
    String rom;
    String romVersion;
    String resolution;
    String net;
    boolean root;
    /**
     * Boxed so that they stay null when no last location is known, rather than reading as 0,0.
     */
    Double latitude;
    Double longitude;
    int useDays;
    float angle;

    public static BodyCommonMsg create(IClientImpl client) {
        Context context = client.getContext();
        BodyCommonMsg msg = new BodyCommonMsg();
        msg.brand = Build.BRAND;
        msg.model = Build.MODEL;
        msg.os = Build.VERSION.RELEASE;
        msg.sdkInt = Build.VERSION.SDK_INT;
        // The ROM name and version come from two separate getRomInfo calls.
        msg.rom = WlbOsUtils.getRomInfo().getRomName();
        msg.romVersion = WlbOsUtils.getRomInfo().getRomVersion();
        msg.resolution = WlbDeviceUtils.getResolution(context);
        msg.net = WlbNetworkUtils.getNetworkTypeDes(context);
        msg.root = WlbUtilities.isDeviceRoot();
        WlbLocationUtils.WlbLocation location = WlbLocationUtils.getLastLocation(context);
        // Without a stored location, both coordinates stay null.
        if (location != null) {
            msg.latitude = location.getLatitude();
            msg.longitude = location.getLongitude();
        }
        msg.useDays = SdkUsages.getUseDaysCout(context);
        // The angle read from the OrientationUtils singleton at this moment.
        msg.angle = OrientationUtils.getInstance().getAngle();
        return msg;
    }
}
