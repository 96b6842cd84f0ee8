/*
 * Builds, once per process, a snapshot of which packages from a hot-app filter list are installed,
 * plus a count of third-party apps, and keeps that filter list fresh from the server. create gets
 * the filter list through getFilterPkgs (memory first, then preferences, then a bundled string
 * array), scans every installed package and caches the result in sInstallApks.
 * updateFilterPkgsIfNeed runs separately: when the saved list is more than seven days old it
 * fetches a new one and writes it to the global preferences. getFilterPkgs reads those preferences
 * only while sFilterPkgs holds no valid list.
 */
package com.pelvivia.internal.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelvivia.R;
import com.pelvivia.annotations.Nullable;
import com.pelvivia.internal.HttpRequestHelper;
import com.pelvivia.internal.bean.BeanHotInstallApks;
import com.pelvivia.internal.response.HotAppsResponse;
import com.pelvivia.util.WlbCollectionUtils;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbPMUtils;
import com.pelvivia.util.sp.IPrefAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * <p> dest: 过滤统计热门应用 </p>
 */
public class HotInstallApks {
	private static final String TAG = HotInstallApks.class.getSimpleName();
	private static List<String> sFilterPkgs;
	private static final long UPDATE_INTERVAL_TIMEMILLIS = TimeUnit.DAYS.toMillis(7);
	private static final String KEY_HOT_APP_UPDATE_TIMEMILLIS = "hot_app_update_timemillis";
	private static final String KEY_HOT_APP_PACKAGES = "hot_app_packages";
	private static BeanHotInstallApks sInstallApks;

	@Nullable
	public static BeanHotInstallApks create(Context ctx) {
		if (ctx == null) {
			return null;
		}
		// Once a result is built, every later call returns it, so new installs or a newer filter
		// list do not change it within the process.
		if (sInstallApks != null) {
			return sInstallApks;
		}
		List<String> filterPkgs = getFilterPkgs(ctx);
		if (WlbCollectionUtils.isNotValid(filterPkgs)) {
			WlbLogger.t(TAG).d("filterPkgs is empty");
			return null;
		}

		List<PackageInfo> allPkgs = WlbPMUtils.getAllPackages(ctx);
		if (WlbCollectionUtils.isNotValid(allPkgs)) {
			return null;
		}

		PackageManager pm = ctx.getPackageManager();
		int thirdAppCount = 0;
		List<BeanHotInstallApks.HotApp> hotApps =
				new ArrayList<BeanHotInstallApks.HotApp>();
		for (PackageInfo pi : allPkgs) {
			ApplicationInfo appInfo = pi.applicationInfo;
			String name = appInfo.loadLabel(pm).toString();
			// thirdAppCount covers every installed third-party app, not only the ones on the
			// filter list.
			if (WlbPMUtils.isThirdApp(appInfo)) {
				++thirdAppCount;
			}
			String pkg = pi.packageName;
			// Example: with filter [a, b] and installed third-party apps a and c, the result holds
			// one HotApp for a and a thirdAppCount of 2.
			if (filterPkgs.contains(pkg)) {
				hotApps.add(new BeanHotInstallApks.HotApp(name, pkg));
			}
		}
		return (sInstallApks = BeanHotInstallApks.create(hotApps, thirdAppCount));
	}

	private static void fetchAndUpdate(Context ctx) {
		WlbLogger.t(TAG).d("fetchAndUpdate");
		HotAppsResponse response = HttpRequestHelper.getHotApps();
		if (response == null || !response.isSuccess()) {
			return;
		}
		WlbLogger.t(TAG).d("请求成功： %s", response);
		List<String> pkgList = response.getPkgList();
		if (WlbCollectionUtils.isNotValid(pkgList)) {
			return;
		}
		saveFilterPkgs(ctx, pkgList);
	}

	private static List<String> getFilterPkgs(Context ctx) {
		if (WlbCollectionUtils.isValid(sFilterPkgs)) {
			return sFilterPkgs;
		}
		IPrefAccessor pref = SdkUsages.getGlobalPref(ctx);
		List<String> list = pref.getStrList(KEY_HOT_APP_PACKAGES);
		if (WlbCollectionUtils.isNotValid(list)) {
			String[] array = ctx.getResources().getStringArray(R.array.wlb_hot_apps_filter_packages);
			// Arrays.asList gives a fixed-size list backed by the resource array, and that list is
			// cached as is.
			list = Arrays.asList(array);
		}
		sFilterPkgs = list;
		return list;
	}

	private static boolean isTimeToUpdate(Context ctx) {
		IPrefAccessor pref = SdkUsages.getGlobalPref(ctx);
		long lastTime = pref.getLong(KEY_HOT_APP_UPDATE_TIMEMILLIS, 0);
		// With no stored time, lastTime is 0, so the first call is always due. Math.abs also
		// triggers an update when the stored time lies more than seven days in the future.
		// Example: saved on day 0, checked on day 8, gives 8 > 7, so a fetch runs.
		return Math.abs(System.currentTimeMillis() - lastTime) > UPDATE_INTERVAL_TIMEMILLIS;
	}

	private static void saveFilterPkgs(Context ctx, List<String> pkgList) {
		if (ctx == null || WlbCollectionUtils.isNotValid(pkgList)) {
			return;
		}
		IPrefAccessor pref = SdkUsages.getGlobalPref(ctx);
		pref.putStrList(KEY_HOT_APP_PACKAGES, pkgList);
		// The timestamp is written only after a non-empty list is saved, so a failed or empty
		// response leaves the update due and the next call tries again.
		pref.putLong(KEY_HOT_APP_UPDATE_TIMEMILLIS, System.currentTimeMillis());
	}

	public static void updateFilterPkgsIfNeed(Context ctx) {
		// Any exception from the check, the request or the save is logged and swallowed here.
		try {
			if (isTimeToUpdate(ctx)) {
				fetchAndUpdate(ctx);
			}
		} catch (Exception e) {
			WlbLogger.t(TAG).e(e, "updateFilterPkgsIfNeed occur error");
		}
	}
}
