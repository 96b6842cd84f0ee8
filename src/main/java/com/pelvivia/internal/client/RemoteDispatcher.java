/*
 * Used outside the main process to forward events to WlbService over a bound AIDL interface
 * instead of storing them locally. Binding happens only when multi-process support is enabled in
 * WlbConfigure. Each event is wrapped with the project name in an EventRemote, packed to a string
 * and passed to the service's addEvent.
 */
package com.pelvivia.internal.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelvivia.IWlbService;
import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.client.ability.IEventDispatcher;
import com.pelvivia.internal.event.EventRemote;
import com.pelvivia.internal.event.EventUtils;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.util.WlbLogger;

public class RemoteDispatcher implements IEventDispatcher {

    private static final String TAG = "RemoteDispatcher";
    private final Context mContext;
    private final String mProjectName;
    private final boolean mEnable;
    private IWlbService mService;
    /**
     * Holds the binder proxy while connected. On disconnect it clears the proxy and binds again,
     * so later events resume once the service reconnects.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IWlbService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            bindRemoteService(mContext);
        }
    };

    RemoteDispatcher(Context context, String projectName) {
        mContext = context;
        mProjectName = projectName;

        mEnable = WlbConfigure.istMultiProcessEnable();
        if (mEnable) {
            bindRemoteService(context);
        }
    }

    /**
     * Binding errors are swallowed; mService then stays null and addEvent drops events.
     */
    private void bindRemoteService(Context context) {
        try {
            Intent intent = new Intent(context, WlbService.class);
            context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable ignored) {

        }
    }

    private boolean isEnable() {
        return mEnable;
    }

    @Override
    public void addEvent(IEvent event) {
        if (!isEnable()) return;
        if (!EventUtils.isEventValid(event)) return;
        // Events that arrive before the connection callback, or after a disconnect, are dropped
        // rather than queued.
        if (mService == null) return;
        EventRemote eventRemote = EventRemote.create(mProjectName, event);
        if (!EventUtils.isEventValid(eventRemote)) return;

        if (WlbLogger.isDebugEnable()) {
            WlbLogger.t(TAG).v("addEvent : %s", event.toString());
        }
        try {
            // Remote call failures, such as a dead binder, are logged at verbose level and the
            // event is lost.
            String remoteEvent = EventUtils.packToStr(eventRemote);
            mService.addEvent(remoteEvent);
        } catch (Exception e) {
            WlbLogger.t(TAG).v("addEvent error : %s", e.getMessage());
        }
    }

    @Override
    public void flushAndSendNow() {

    }

    @Override
    public void sendNow() {

    }

    @Override
    public void startCommit() {

    }
}
