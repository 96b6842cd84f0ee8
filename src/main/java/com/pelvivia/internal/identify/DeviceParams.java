/*
 * Holds a snapshot of device identifiers gathered through WlbDeviceUtils, each with an
 * empty-string fallback, plus Build.DEVICE. createNewestParams fills a fresh instance, equals
 * compares all eight fields, and the getters expose them.
 */
package com.pelvivia.internal.identify;

import android.content.Context;
import android.os.Build;

import com.pelvivia.util.WlbDeviceUtils;
import com.pelvivia.util.json.IJsonAble;

public class DeviceParams implements IJsonAble {
    private String imei1;
    private String imei2;
    private String meid;
    private String mac;
    private String bluetooth;
    private String androidId;
    private String serial;
    private String device;

    /**
     * Returns null for a null context; otherwise a new object read at call time.
     */
    public static DeviceParams createNewestParams(Context context) {
        if (context == null) return null;
        DeviceParams params = new DeviceParams();
        // Each lookup passes "" as its fallback, so a missing identifier is stored as an empty
        // string.
        params.imei1 = WlbDeviceUtils.getIMEI(context, "");
        params.imei2 = WlbDeviceUtils.getIMEI2(context, "");
        params.meid = WlbDeviceUtils.getMEID(context, "");
        params.mac = WlbDeviceUtils.getMAC(context, "");
        params.bluetooth = WlbDeviceUtils.getBtAddress(context, "");
        params.androidId = WlbDeviceUtils.getAndroidID(context, "");
        params.serial = WlbDeviceUtils.getSerial("");
        params.device = Build.DEVICE;
        return params;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof DeviceParams) {
            DeviceParams p = (DeviceParams) obj;
            // Equal only when all eight fields match, compared through the other object's fields.
            return p.imei1.equals(this.imei1) &&
                    p.imei2.equals(this.imei2) &&
                    p.meid.equals(this.meid) &&
                    p.mac.equals(this.mac) &&
                    p.bluetooth.equals(this.bluetooth) &&
                    p.serial.equals(this.serial) &&
                    p.device.equals(this.device) &&
                    p.androidId.equals(this.androidId);
        }
        return false;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public String getDevice() {
        return device;
    }

    public String getImei1() {
        return imei1;
    }

    public String getImei2() {
        return imei2;
    }

    public String getMac() {
        return mac;
    }

    public String getMeid() {
        return meid;
    }

    public String getSerial() {
        return serial;
    }
}
