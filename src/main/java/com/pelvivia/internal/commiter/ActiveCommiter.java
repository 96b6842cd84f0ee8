/*
 * Decides, on each loop step, whether to post a new-install report or an activation report. The
 * decision uses the SIM's stored record, kept through ActiveStrategy under the IMSI, and how long
 * the app has been in the foreground in this launch. A successful reply's config and the updated
 * record are saved before the next step reads them.
 */
package com.pelvivia.internal.commiter;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.internal.HttpRequestHelper;
import com.pelvivia.internal.bean.BodyActive;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.model.ActiveStrategy;
import com.pelvivia.internal.model.ForegroundRecorder;
import com.pelvivia.internal.response.SendDataResponse;
import com.pelvivia.util.WlbDeviceUtils;

import java.util.concurrent.TimeUnit;

/**
 * Per SIM card: a new-install report once the app was used for the newly throttle, then an
 * activation report once the active interval has passed since it and the app was used for the
 * active throttle in this launch.
 */
public class ActiveCommiter extends LoopCommiter {
    public ActiveCommiter(IClientImpl client) {
        super(client);
    }

    @Override
    int commit() {
        Context context = mClient.getContext();
        String imsi = WlbDeviceUtils.getIMSI(context, "");
        // Without a readable IMSI there is no record key, so the loop ends for this process.
        if (TextUtils.isEmpty(imsi)) return DONE;
        ActiveStrategy.ActiveRecord record = ActiveStrategy.getOrCreateRecord(context, imsi);
        // Both reports go out once per SIM, so an already activated record ends the loop.
        if (record.hasSendActive) return DONE;
        long stayMillis = ForegroundRecorder.getStayMillisOfLaunch();
        long now = System.currentTimeMillis();
        String type;
        if (!record.hasSendNewly) {
            // Returning OK keeps polling; e.g. with a 30-second throttle and 12 seconds in the
            // foreground, the check runs again at the next interval.
            if (stayMillis < TimeUnit.SECONDS.toMillis(ActiveStrategy.getNewlyThrottleSeconds(context))) return OK;
            type = BodyActive.TYPE_NEWLY;
        } else {
            long sinceNewly = now - record.newlyLaunchTimeMills;
            // Both conditions must pass; e.g. a new-install report at time T with an 86400-second
            // interval allows activation only from T + 86400000 ms, and only once this launch has
            // reached the active throttle.
            if (sinceNewly < TimeUnit.SECONDS.toMillis(ActiveStrategy.getActiveIntervalSeconds(context))
                    || stayMillis < TimeUnit.SECONDS.toMillis(ActiveStrategy.getActiveThrottleSeconds(context))) {
                return OK;
            }
            type = BodyActive.TYPE_ACTIVE;
        }
        SendDataResponse response = HttpRequestHelper.postActivateData(mClient, BodyActive.create(mClient, type, imsi));
        // FAIL leaves the record unchanged, so the same report is retried with backoff.
        if (response == null || !response.isSuccess()) return FAIL;
        ActiveStrategy.saveActiveConfigOfServer(context, response);
        if (BodyActive.TYPE_NEWLY.equals(type)) {
            record.hasSendNewly = true;
            record.newlyLaunchTimeMills = now;
        } else {
            record.hasSendActive = true;
            record.activeTimeMillis = now;
        }
        ActiveStrategy.saveRecordLocal(context, record);
        return OK;
    }
}
