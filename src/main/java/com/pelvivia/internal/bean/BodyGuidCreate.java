package com.pelvivia.internal.bean;

import android.content.Context;

import com.pelvivia.annotations.WlbJsonAlias;
import com.pelvivia.internal.identify.DeviceParams;
import com.pelvivia.internal.identify.WlbIdentifier;
import com.pelvivia.internal.model.SdkUsages;
import com.pelvivia.util.WlbProjectInfoUtils;
import com.pelvivia.util.WlbTextUtils;

/** Asks the server for a guid (action guidCreate); null while the uid is not there yet. */
public class BodyGuidCreate extends BaseBean {
    String uid;
    String uuid;
    String channel;
    @WlbJsonAlias("old_user")
    boolean oldUser;
    @WlbJsonAlias("use_days")
    int useDays;
    String imei1;
    String imei2;
    String meid;
    String mac;
    String bluth;
    String androidid;
    String serial;
    String device;

    public static BodyGuidCreate create(Context context, DeviceParams deviceParams) {
        if (context == null || deviceParams == null) return null;
        String uid = WlbIdentifier.getUID(context, "");
        if (WlbTextUtils.isEmpty(uid)) return null;
        BodyGuidCreate body = new BodyGuidCreate();
        body.uid = uid;
        body.uuid = WlbIdentifier.getUUID(context, "");
        body.channel = WlbProjectInfoUtils.getMetaChannel(context, "");
        body.oldUser = SdkUsages.isOldUserBeforeGuid(context);
        body.useDays = SdkUsages.getUseDaysCout(context);
        body.imei1 = deviceParams.getImei1();
        body.imei2 = deviceParams.getImei2();
        body.meid = deviceParams.getMeid();
        body.mac = deviceParams.getMac();
        body.bluth = deviceParams.getBluetooth();
        body.androidid = deviceParams.getAndroidId();
        body.serial = deviceParams.getSerial();
        body.device = deviceParams.getDevice();
        return body;
    }
}
