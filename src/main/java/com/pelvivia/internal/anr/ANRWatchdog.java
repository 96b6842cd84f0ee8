/*
 * Polls the main thread for hangs from its own thread. Each cycle schedules a HandlerChecker check
 * on the main looper, sleeps two seconds of uptime, then reads the completion state. An OVERDUE
 * state outside a debugger stretches the checker's wait limit and hands off to the ITrace. If the
 * trace fails, the normal wait time is restored and monitoring goes on.
 */
package com.pelvivia.internal.anr;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.pelvivia.util.WlbLogger;

public class ANRWatchdog extends Thread {
    private static final String TAG = "Wlb-ANR-Watchdog";
    private static final long DEFAULT_TIMEOUT = 5000;
    private static final long CHECK_INTERVAL = 2 * 1000;

    private static ANRWatchdog sWatchdog;
    private final HandlerChecker handlerChecker;
    private ITrace iTrace;

    /**
     * The checker is bound to the main looper with a 5000 ms timeout, so it can run only one check
     * per thread instance.
     */
    private ANRWatchdog() {
        super(TAG);
        handlerChecker = new HandlerChecker(new Handler(Looper.getMainLooper()), "main thread",
                DEFAULT_TIMEOUT);
    }

    public static ANRWatchdog getInstance() {
        if (sWatchdog == null) {
            sWatchdog = new ANRWatchdog();
        }
        return sWatchdog;
    }

    /**
     * 设置ANR捕捉栈
     *
     * @param iTrace 获取堆栈信息
     */
    public ANRWatchdog iTrace(ITrace iTrace) {
        // The field is read on every detection, so it can be set before or after start.
        this.iTrace = iTrace;
        return this;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            handlerChecker.scheduleCheckLocked();
            long startSleepTm = SystemClock.uptimeMillis();
            // Recomputes the remaining time from uptime after each wake-up, so an interrupted
            // sleep still adds up to the full 2000 ms before the state is read.
            for (long sleepTime = CHECK_INTERVAL; sleepTime > 0; ) {
                try {
                    sleep(sleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                long curSleepTm = SystemClock.uptimeMillis();
                long deltaTime = curSleepTm - startSleepTm;
                sleepTime = CHECK_INTERVAL - deltaTime;
            }

            // An OVERDUE check is taken as a possible ANR; any negative value is clamped to 0 and
            // never matches.
            if (Math.max(0, handlerChecker.getCompletionStateLocked()) == HandlerChecker.OVERDUE) {
                boolean isDebugging = Debug.isDebuggerConnected() || Debug.waitingForDebugger();
                // 开发调试情况下不收集ANR
                if (isDebugging) {
                    WlbLogger.t(TAG).w("An ANR was detected but ignored because the debugger is connected (you can prevent this with setIgnoreDebugger(true))");
                    continue;
                }
                WlbLogger.t(TAG).d("maybe some anr appear");
                
                boolean deepCollected = false;
                // 延长下次检测任务的超时时间（此过程ANR已经产生），同时获取ANR 详细堆栈信息
                handlerChecker.setmWaitMax(Long.MAX_VALUE);

                if (iTrace != null) {
                    WlbLogger.t(TAG).d("try collect anr trace info");
                    deepCollected = iTrace.startTrace();
                }

                if (!deepCollected) {
                    WlbLogger.t(TAG).d("anr trace info collect unsuccessfully,anr may not show to user,so try to monitor again");
                    // anr 有可能不会展示给用户，重置检测周期和超时时间
                    handlerChecker.resoreWaitTime();
                }

            }
        }
    }

}
