/*
 * Posts a snapshot of the stored events of a fixed set of types in one batch with any saved
 * database error. On success it deletes the snapshot's rows and clears the error. Subclasses
 * change the types through the package-private constructor and change the error source and the
 * endpoint through the two hooks.
 */
package com.pelvivia.internal.commiter;

import com.pelvivia.internal.HttpRequestHelper;
import com.pelvivia.internal.bean.BodyEvents;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.client.ability.IEventRecorder;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.internal.model.DbErrorModel;
import com.pelvivia.internal.response.SendDataResponse;

import java.util.ArrayList;
import java.util.List;

/** Sends the stored events (and a kept database error) and deletes what the server took. */
public class EventsCommiter extends LoopCommiter {
    private static final int[] EVENT_TYPES = {IEvent.TYPE_COUNT, IEvent.TYPE_ERROR, IEvent.TYPE_LAUNCH_START,
            IEvent.TYPE_LAUNCH_END, IEvent.TYPE_NET_MONITOR, IEvent.TYPE_POS_CLICK, IEvent.TYPE_PAGE_START,
            IEvent.TYPE_PAGE_USAGE};
    private final IEventRecorder mRecorder;
    private final int[] mEventTypes;

    public EventsCommiter(IClientImpl client, IEventRecorder recorder) {
        this(client, recorder, EVENT_TYPES);
    }

    EventsCommiter(IClientImpl client, IEventRecorder recorder, int[] eventTypes) {
        super(client);
        mRecorder = recorder;
        mEventTypes = eventTypes;
    }

    IEvent getDbError() {
        return DbErrorModel.getDbError(mClient.getProjectPrefAccessor());
    }

    SendDataResponse post(List<IEvent> events) {
        return HttpRequestHelper.postBodyEvents(mClient, BodyEvents.create(mClient, events));
    }

    @Override
    int commit() {
        IEventRecorder.EventsSnapshot snapshot = mRecorder.getEventsSnapshot(mEventTypes);
        IEvent dbError = getDbError();
        List<IEvent> events = new ArrayList<>();
        if (snapshot != null && snapshot.isValid()) {
            events.addAll(snapshot.getEvents());
        }
        if (dbError != null) {
            events.add(dbError);
        }
        // With no stored events and no error, no request is made and OK keeps the loop polling.
        if (events.isEmpty()) return OK;
        SendDataResponse response = post(events);
        if (response == null || !response.isSuccess()) return FAIL;
        // Rows are deleted only after the server accepted the batch; on FAIL the rows and the
        // error stay and go out again on the retry.
        mRecorder.removeEventsSnapshot(snapshot);
        if (dbError != null) {
            DbErrorModel.clearDbError(mClient.getProjectPrefAccessor());
        }
        return OK;
    }
}
