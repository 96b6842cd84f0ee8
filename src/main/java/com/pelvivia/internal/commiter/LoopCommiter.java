package com.pelvivia.internal.commiter;

import android.os.Handler;

import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.WorkerHandler;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.reporter.SelfReporter;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbNetworkUtils;

import java.util.concurrent.TimeUnit;

/**
 * Runs one upload step on the worker thread, then again after the send interval; a failed step is
 * retried after 1, 2, 4 ... up to 32 minutes, and a step that reports DONE ends the loop.
 */
abstract class LoopCommiter {
    static final int OK = 0;
    static final int FAIL = 1;
    static final int DONE = 2;
    private static final long FIRST_RETRY_MILLIS = TimeUnit.MINUTES.toMillis(1);
    private static final long MAX_RETRY_MILLIS = TimeUnit.MINUTES.toMillis(32);

    final IClientImpl mClient;
    private final String mTag;
    /**
     * Every step runs on the single worker looper, so commit never runs twice at once for one
     * commiter.
     */
    private final Handler mHandler = new Handler(WorkerHandler.getWorkerLooper());
    private final Runnable mLoop = new Runnable() {
        @Override
        public void run() {
            loop();
        }
    };
    private boolean mStarted;
    private long mRetryMillis;

    LoopCommiter(IClientImpl client) {
        mClient = client;
        mTag = getClass().getSimpleName() + "-" + client.getProjectName();
    }

    /** One upload step: OK, FAIL (retry later) or DONE (nothing more to send in this process). */
    abstract int commit();

    public synchronized void startLoopCommit() {
        // Repeated starts are ignored so only one chain of posts exists.
        if (mStarted) return;
        mStarted = true;
        mHandler.post(mLoop);
    }

    /** Runs the next step at once, keeping the loop going afterwards. */
    public synchronized void commitNow() {
        if (!mStarted) return;
        // Removing first leaves a single pending run instead of two chains.
        mHandler.removeCallbacks(mLoop);
        mHandler.post(mLoop);
    }

    private void loop() {
        long intervalMillis = TimeUnit.SECONDS.toMillis(WlbConfigure.getSendIntervalSeconds());
        long next = intervalMillis;
        // When switched off or offline no step runs, the retry delay stays, and the next check is
        // one send interval later.
        if (WlbConfigure.isCommitSwitchEnable() && WlbNetworkUtils.isNetworkConnected(mClient.getContext())) {
            int result;
            try {
                result = commit();
            } catch (Exception e) {
                WlbLogger.t(mTag).e(e, "commit error");
                result = FAIL;
            }
            // DONE posts nothing more; mStarted stays true, so only commitNow can run this
            // commiter again.
            if (result == DONE) return;
            if (result == FAIL) {
                // Gives 1, 2, 4, 8, 16, 32, 32 ... minutes; the cap stops the doubling from
                // growing further.
                mRetryMillis = mRetryMillis == 0 ? FIRST_RETRY_MILLIS : Math.min(mRetryMillis * 2, MAX_RETRY_MILLIS);
                SelfReporter.reportCommitRetry(mClient.getContext(), mRetryMillis);
                next = mRetryMillis;
            } else {
                // A successful step resets the backoff, so the next failure waits 1 minute again.
                mRetryMillis = 0;
            }
        }
        // Drops a run that commitNow posted during this step, so exactly one run stays pending.
        mHandler.removeCallbacks(mLoop);
        mHandler.postDelayed(mLoop, next);
    }
}
