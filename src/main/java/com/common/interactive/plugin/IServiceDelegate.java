/*
 * Mirrors the lifecycle callbacks of an Android Service with the same signatures, so an
 * implementing object can receive them.
 */
package com.common.interactive.plugin;

import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public interface IServiceDelegate {

    @Nullable
    IBinder onBind(Intent intent);

    boolean onUnbind(Intent intent);

    void onRebind(Intent intent);

    void onTaskRemoved(Intent rootIntent);

    void onCreate();

    int onStartCommand(Intent intent, int flags, int startId);

    void onDestroy();
}
