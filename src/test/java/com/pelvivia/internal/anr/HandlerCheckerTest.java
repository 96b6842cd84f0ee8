/*
 * Tests the watchdog's check of a Handler's thread: scheduleCheckLocked posts a check to the main
 * looper, and getCompletionStateLocked reports WAITING, WAITED_HALF past half the 5000 ms wait,
 * OVERDUE past all of it, or COMPLETED once the looper has run the check.
 */
package com.pelvivia.internal.anr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandlerCheckerTest {
    @Test
    public void checkTheMainThreadDoesNotRunIsOverdueAfterTheWait() {
        HandlerChecker checker = new HandlerChecker(new Handler(Looper.getMainLooper()), "main", 5000);
        checker.scheduleCheckLocked();
        assertEquals(HandlerChecker.WAITING, checker.getCompletionStateLocked());
        // The looper is not idled, so the posted check has not run yet.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        assertEquals(HandlerChecker.WAITED_HALF, checker.getCompletionStateLocked());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        assertEquals(HandlerChecker.OVERDUE, checker.getCompletionStateLocked());
        // while the watchdog collects the trace it waits without limit, then gets its timeout back
        checker.setmWaitMax(Long.MAX_VALUE);
        assertEquals(HandlerChecker.WAITING, checker.getCompletionStateLocked());
        checker.resoreWaitTime();
        assertEquals(HandlerChecker.OVERDUE, checker.getCompletionStateLocked());
        // Running the main looper's queue runs the posted check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HandlerChecker.COMPLETED, checker.getCompletionStateLocked());
    }
}
