package com.pelvivia.internal.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelvivia.IWlbService;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.event.AbstractEvent;
import com.pelvivia.internal.event.EventRemote;
import com.pelvivia.internal.event.EventUtils;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbUtilities;

/** Runs in the main process and hands the events of other processes to the client of their project. */
public class WlbService extends Service {
    private static final String TAG = "WlbService";

    private final IWlbService.Stub mBinder = new IWlbService.Stub() {
        @Override
        public void addEvent(String remoteEvent) {
            // only the main process stores events; elsewhere its clients would forward them back here
            if (!WlbUtilities.isOnMainProcess(WlbService.this)) return;
            // Only a remote wrapper is accepted; any other type, or an unreadable string, is
            // dropped without a log.
            AbstractEvent event = EventUtils.unpackFromStr(remoteEvent, IEvent.TYPE_REMOTE);
            if (!(event instanceof EventRemote)) return;
            EventRemote remote = (EventRemote) event;
            // The inner event goes to the client of the project it carries; with no such client it
            // is logged and lost.
            IClientImpl client = WlbClientManager.getClientOfProject(remote.getProjectName());
            if (client == null) {
                WlbLogger.t(TAG).w("no client of project %s", remote.getProjectName());
                return;
            }
            // This is null when the inner content is empty or cannot be unpacked, and the client
            // receives it as is.
            client.addEvent(remote.getInnerEvent());
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
