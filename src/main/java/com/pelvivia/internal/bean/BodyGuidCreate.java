/*
 * Builds the guid request from the stored uid and uuid, the manifest channel, the old-user flag,
 * the usage day count and the given device parameters. create returns null for a null context,
 * null parameters or an empty uid, so a null result means no body can be made yet.
 */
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
    DeviceParams params;

    public static BodyGuidCreate create(Context context, DeviceParams deviceParams) {
        if (context == null || deviceParams == null) return null;
        String uid = WlbIdentifier.getUID(context, "");
        // For example, a uid still "" at this point gives null.
        if (WlbTextUtils.isEmpty(uid)) return null;
        BodyGuidCreate body = new BodyGuidCreate();
        body.uid = uid;
        body.uuid = WlbIdentifier.getUUID(context, "");
        // The channel from the app's metadata, not the client channel that BeanHeader uses.
        body.channel = WlbProjectInfoUtils.getMetaChannel(context, "");
        body.oldUser = SdkUsages.isOldUserBeforeGuid(context);
        body.useDays = SdkUsages.getUseDaysCout(context);
        body.params = deviceParams;
        return body;
    }
}
