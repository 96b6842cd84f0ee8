/*
 * Repeats the Service lifecycle callbacks and adds super-prefixed methods named after Service's
 * foreground and stop calls.
 */
package com.common.interactive.plugin;

import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public interface IServiceDelegator {

    @Nullable
    IBinder onBind(Intent intent);

    boolean onUnbind(Intent intent);

    void onRebind(Intent intent);

    void onTaskRemoved(Intent rootIntent);

    void onCreate();

    int onStartCommand(Intent intent, int flags, int startId);

    void onDestroy();

    /**
     * These seven methods take the parameters of Service's startForeground, setForeground,
     * stopForeground and stopSelf variants, but superStopSelfResult returns nothing.
     */
    void superStartForeground(int id, Notification notification);

    void superSetForeground(boolean isForeground);

    void superStopForeground(boolean removeNotification);

    void superStopForeground(int flags);

    void superStopSelf();

    void superStopSelf(int startId);

    void superStopSelfResult(int startId);
}
