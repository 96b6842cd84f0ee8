/*
 * Keeps SDK usage counters in the "wlb_global_usages" preferences: the number of distinct days the
 * SDK was used, the last such day, and whether the user predates guid use. When ctx is null, each
 * method returns a default or does nothing.
 */
package com.pelvivia.internal.model;

import android.content.Context;

import com.pelvivia.util.WlbUtilities;
import com.pelvivia.util.sp.IPrefAccessor;
import com.pelvivia.util.sp.WlbSpUtils;

/**
 * <p> dest: 记录SDK使用信息 </p>
 */
public class SdkUsages {
	// 当前使用天数
	private static final String KEY_HAS_USED_DAYS_COUNT = "has_used_days_count";
	// 使用SDK以来最后使用的天数，用于判断当天第一次打开
	private static final String KEY_LAST_USED_TIMEDAYS = "last_used_timedays";
	// 是否在使用guid之前就运行了
	private static final String KEY_OLD_USER_BEFORE_GUID = "old_user_before_guid";

	public static IPrefAccessor getGlobalPref(Context ctx) {
		return WlbSpUtils.getPrefAccessor(ctx,
				"wlb_global_usages");
	}

	public static int getUseDaysCout(Context ctx) {
		if (ctx == null) {
			return 0;
		}
		IPrefAccessor pref = getGlobalPref(ctx);
		return pref.getInt(KEY_HAS_USED_DAYS_COUNT, 0);
	}

	public static boolean isOldUserBeforeGuid(Context ctx) {
		if (ctx == null) {
			return false;
		}
		IPrefAccessor pref = getGlobalPref(ctx);
		return pref.getBoolean(KEY_OLD_USER_BEFORE_GUID, false);
	}

	public static void migrateUsedDays(Context ctx, int usedDaysCount) {
		if (ctx == null){
			return;
		}
		// Only a positive count overwrites the stored one; zero or negative values are ignored.
		if (usedDaysCount > 0){
			IPrefAccessor pref = getGlobalPref(ctx);
			pref.putInt(KEY_HAS_USED_DAYS_COUNT, usedDaysCount);
		}
	}

	/**
	 * 记录使用天数，累加计天
	 */
	public static void recordUsage(Context ctx) {
		if (ctx == null) {
			return;
		}
		IPrefAccessor pref = getGlobalPref(ctx);
		long lastUseDay = pref.getLong(KEY_LAST_USED_TIMEDAYS, 0);
		long nowTimeDays = WlbUtilities.currentTimeDays();
		// A day is counted whenever the stored day differs from today, in either direction.
		// Example: last day 100 and today 101 turn a count of 5 into 6, and a second call on day
		// 101 changes nothing.
		if (lastUseDay != nowTimeDays) {
			int count = pref.getInt(KEY_HAS_USED_DAYS_COUNT, 0);
			pref.putInt(KEY_HAS_USED_DAYS_COUNT, ++count);
			pref.putLong(KEY_LAST_USED_TIMEDAYS, nowTimeDays);
		}
	}

	public static void setOldUserBeforeGuid(Context ctx, boolean beforeGuid) {
		if (ctx == null) {
			return;
		}
		IPrefAccessor pref = getGlobalPref(ctx);
		pref.putBoolean(KEY_OLD_USER_BEFORE_GUID, beforeGuid);
	}
}
