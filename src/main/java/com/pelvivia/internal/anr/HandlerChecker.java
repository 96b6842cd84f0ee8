package com.pelvivia.internal.anr;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Posts itself to the front of a handler's queue and tells how long that post has been waiting
 * to run: COMPLETED, WAITING (under half the wait limit), WAITED_HALF, or OVERDUE.
 */
class HandlerChecker implements Runnable {
    /**
     * The states are ordered by how late the check is.
     */
    static final int COMPLETED = 0;
    static final int WAITING = 1;
    static final int WAITED_HALF = 2;
    static final int OVERDUE = 3;

    private final Handler mHandler;
    private final String mName;
    private final long mDefaultWaitMax;
    private long mWaitMax;
    /**
     * Starts as true so that the first scheduleCheckLocked posts at once.
     */
    private boolean mCompleted = true;
    private long mStartTime;

    HandlerChecker(Handler handler, String name, long waitMaxMillis) {
        mHandler = handler;
        mName = name;
        mDefaultWaitMax = waitMaxMillis;
        mWaitMax = waitMaxMillis;
    }

    /** Posts a new check unless the last one has not run yet. */
    synchronized void scheduleCheckLocked() {
        // A check that is still waiting is not posted again, so mStartTime keeps the first post
        // time and the latency keeps growing.
        if (!mCompleted) return;
        mCompleted = false;
        mStartTime = SystemClock.uptimeMillis();
        // Posting at the front means messages already queued do not count as delay; only a blocked
        // thread does.
        mHandler.postAtFrontOfQueue(this);
    }

    synchronized int getCompletionStateLocked() {
        if (mCompleted) return COMPLETED;
        // uptimeMillis stops in deep sleep, so time spent asleep does not count as waiting.
        long latency = SystemClock.uptimeMillis() - mStartTime;
        // With mWaitMax 5000, a latency of 2000 is WAITING, 3000 is WAITED_HALF, and 5000 or more
        // is OVERDUE.
        if (latency < mWaitMax / 2) return WAITING;
        if (latency < mWaitMax) return WAITED_HALF;
        return OVERDUE;
    }

    /**
     * Applies to later state reads, including for a check that is already posted.
     */
    synchronized void setmWaitMax(long waitMax) {
        mWaitMax = waitMax;
    }

    /**
     * Goes back to the limit given in the constructor.
     */
    synchronized void resoreWaitTime() {
        mWaitMax = mDefaultWaitMax;
    }

    @Override
    public synchronized void run() {
        // Runs on the handler's thread. The lock makes the flag visible to the thread that reads
        // the state.
        mCompleted = true;
    }

    @Override
    public String toString() {
        return "HandlerChecker{" + mName + "}";
    }
}
