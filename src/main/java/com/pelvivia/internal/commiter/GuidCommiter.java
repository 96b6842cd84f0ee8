/*
 * Keeps the device guid in step with the device identifiers. It compares the newest identifiers
 * with those stored after the last successful send. With no saved guid it posts a create request;
 * otherwise it posts an update only when the identifiers changed. A successful reply saves the
 * guid, sign and first-install channel, and the sent identifiers are stored so the next step can
 * end the loop.
 */
package com.pelvivia.internal.commiter;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.internal.HttpRequestHelper;
import com.pelvivia.internal.bean.BodyGuidCreate;
import com.pelvivia.internal.bean.BodyGuidUpdate;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.identify.DeviceParams;
import com.pelvivia.internal.identify.WlbIdentifier;
import com.pelvivia.internal.model.SdkUsages;
import com.pelvivia.internal.reporter.SelfReporter;
import com.pelvivia.internal.response.GuidResponse;
import com.pelvivia.util.WlbProjectInfoUtils;

/**
 * Gets a guid from the server once the uid exists, and sends the device identifiers again when they
 * differ from the ones last sent.
 */
public class GuidCommiter extends LoopCommiter {
    private static final String KEY_SENT_DEVICE_PARAMS = "guid_sent_device_params";

    public GuidCommiter(IClientImpl client) {
        super(client);
    }

    @Override
    int commit() {
        Context context = mClient.getContext();
        DeviceParams params = DeviceParams.createNewestParams(context);
        DeviceParams sent = SdkUsages.getGlobalPref(context).getJsonAbleObject(KEY_SENT_DEVICE_PARAMS, DeviceParams.class);
        boolean create = TextUtils.isEmpty(WlbIdentifier.getGUID(context, ""));
        // DONE needs both a saved guid and equal identifiers; under the equals contract a null
        // stored value is never equal.
        if (!create && params.equals(sent)) return DONE;
        GuidResponse response;
        if (create) {
            BodyGuidCreate body = BodyGuidCreate.create(context, params);
            // Without a create body the step returns OK, so the request is tried again at the next
            // interval.
            if (body == null) return OK;
            response = HttpRequestHelper.postGuidCreate(context, body);
        } else {
            // The flag passes whether any identifiers were stored from an earlier successful send.
            response = HttpRequestHelper.postGuidUpdate(context, BodyGuidUpdate.create(context, params, sent != null));
        }
        if (response == null || !response.isSuccess()) {
            String event = create ? SelfReporter.EVENT_GUID_CREATE_ERROR : SelfReporter.EVENT_GUID_UPDATE_ERROR;
            SelfReporter.reportEvent(context, event);
            if (response != null) {
                String prefix = create ? SelfReporter.EVENT_GUID_CREATE_ERROR_CODE : SelfReporter.EVENT_GUID_UPDATE_ERROR_CODE;
                // The reply code is appended to the prefix, giving one self-report event name per
                // code.
                SelfReporter.reportEvent(context, prefix + response.getCode());
            }
            return FAIL;
        }
        // An empty guid or sign in the reply keeps the value already saved.
        WlbIdentifier.saveGUID(context, TextUtils.isEmpty(response.getGuid()) ? WlbIdentifier.getGUID(context, "")
                : response.getGuid(), TextUtils.isEmpty(response.getGsign()) ? WlbIdentifier.getGsign(context, "")
                : response.getGsign(), true);
        WlbProjectInfoUtils.setFirstInstallChannel(context, response.getChannel());
        // The identifiers are stored only here, after success, so a failed send is compared and
        // sent again.
        SdkUsages.getGlobalPref(context).putJsonAbleObject(KEY_SENT_DEVICE_PARAMS, params);
        return DONE;
    }
}
