/*
 * Reuses the events upload step for self-defined events only, posting them to their own endpoint.
 */
package com.pelvivia.internal.commiter;

import com.pelvivia.internal.HttpRequestHelper;
import com.pelvivia.internal.bean.BodySelfDefined;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.client.ability.IEventRecorder;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.internal.response.SendDataResponse;

import java.util.List;

/** Sends the stored self-defined events to their own action. */
public class SelfDefEventsCommiter extends EventsCommiter {
    public SelfDefEventsCommiter(IClientImpl client, IEventRecorder recorder) {
        super(client, recorder, new int[]{IEvent.TYPE_SELF_DEFINED});
    }

    @Override
    IEvent getDbError() {
        // Returning null keeps database errors out of this loop, so only EventsCommiter sends and
        // clears them.
        return null;
    }

    @Override
    SendDataResponse post(List<IEvent> events) {
        return HttpRequestHelper.postBodySelfDfined(mClient, BodySelfDefined.create(mClient, events));
    }
}
