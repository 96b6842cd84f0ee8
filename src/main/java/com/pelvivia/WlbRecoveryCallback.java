package com.pelvivia;

import android.content.Context;

/** Called by the crash handler when crash recovery is enabled, after the activities are finished. */
public interface WlbRecoveryCallback {
    void onRecover(Context context, Throwable ex);
}
