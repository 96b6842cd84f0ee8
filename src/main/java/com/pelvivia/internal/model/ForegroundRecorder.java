/*
 * Measures how long the app's activities stay in the foreground, driven by onResume and onStop
 * calls from activities. A non-null weak reference to the last resumed activity marks the
 * foreground. The start time, from SystemClock.elapsedRealtime, is taken only on a move from
 * background to foreground. Each span ended by onStop is added both to a total for this process
 * and to a total kept in the global prefs. Both getters also add the span still running.
 */
package com.pelvivia.internal.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.SystemClock;

import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.sp.IPrefAccessor;

import java.lang.ref.WeakReference;

/**
 * 前台状态管理
 */
public class ForegroundRecorder {
	private static final String TAG = "ForegroundRecorder";
	private static final String KEY_FOREGROUND_TOTAL_MILLIS = "foreground_total_millis";
	private static long sStartTimeMillis;
	private static long sStayMillisOfLaunch;
	private static WeakReference<Activity> sActWeakRef;

	/**
	 * 得到当前前台界面，如果有的话
	 */
	public static ComponentName getLastActivityComp() {
		if (sActWeakRef == null) {
			return null;
		}
		Activity activity = sActWeakRef.get();
		return activity == null ? null : activity.getComponentName();
	}

	private static IPrefAccessor getPrefAccessor(Context context) {
		return SdkUsages.getGlobalPref(context);
	}

	public static long getStayMillisOfLaunch() {
		long stayMillis = sStayMillisOfLaunch;
		boolean onForeground = isOnForeground();
		if (onForeground && sStartTimeMillis > 0) {
			long currentMillis = SystemClock.elapsedRealtime()
					- sStartTimeMillis;
			stayMillis += currentMillis;
		}
		return stayMillis;
	}

	public static long getTotalStayMillis(Context context) {
		IPrefAccessor prefAccessor = getPrefAccessor(context);
		long stayTotalMills = prefAccessor.getLong(KEY_FOREGROUND_TOTAL_MILLIS,
				0);
		if (isOnForeground() && sStartTimeMillis > 0) {
			stayTotalMills += (SystemClock.elapsedRealtime() - sStartTimeMillis);
		}
		return stayTotalMills;
	}

	private static void increaseDurationMillis(Context context,
			long durationMillis) {
		if (context == null || durationMillis <= 0) {
			return;
		}
		sStayMillisOfLaunch += durationMillis;
		IPrefAccessor prefAccessor = getPrefAccessor(context);
		long existMillis = prefAccessor.getLong(KEY_FOREGROUND_TOTAL_MILLIS, 0);
		long totalMillis = existMillis + durationMillis;
		prefAccessor.putLong(KEY_FOREGROUND_TOTAL_MILLIS, totalMillis);
	}

	public static boolean isOnForeground() {
		return (sActWeakRef != null && sActWeakRef.get() != null);
	}

	public static void onResume(Activity activity) {
		// Only a move from background to foreground starts the clock. Switching between activities
		// keeps the first start time.
		if (sActWeakRef == null) {
			WlbLogger.t(TAG).d("to foreground");
			sStartTimeMillis = SystemClock.elapsedRealtime();
		}
		sActWeakRef = new WeakReference<Activity>(activity);
	}

	public static void onStop(Activity activity) {
		// Only the stop of the current activity ends the span. After A resumes and then B resumes,
		// A's stop is ignored and B's stop counts. E.g. resumed at 10,000 ms and stopped at 25,000
		// ms adds 15,000 ms to both totals.
		if (sActWeakRef == null || sActWeakRef.get() != activity) {
			return;
		}
		WlbLogger.t(TAG).d("to background");
		sActWeakRef = null;
		if (sStartTimeMillis > 0) {
			increaseDurationMillis(activity, SystemClock.elapsedRealtime()
					- sStartTimeMillis);
		}
	}

}
