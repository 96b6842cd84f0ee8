/*
 * Tracks activity lifecycles for the SDK. It keeps every activity from creation until destruction
 * so finishAllActivity can close them. It forwards resume and stop events to ForegroundRecorder,
 * and resume and pause events to LaunchData. On the first resume it makes one attempt to request
 * permissions, and only when the config allows it and the device is on API 23 or above.
 */
package com.pelvivia.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.model.ForegroundRecorder;
import com.pelvivia.internal.model.LaunchData;
import com.pelvivia.util.WlbCollectionUtils;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbUtilities;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/***
 * activity life monitor
 * using to fetch launch data and fetch running activity
 */
public class ActivityLifeMonitor implements Application.ActivityLifecycleCallbacks {
	private static final String TAG = "ActivityLifeMonitor";

	/**
	 * Holds the activities in creation order. Entries are added in onActivityCreated and removed
	 * in onActivityDestroyed, and finishAllActivity reads them.
	 */
	private List<Activity> mRunningActivityList = new LinkedList<>();
	/**
	 * Set on the first resume whether or not a request was made, so each instance decides only
	 * once.
	 */
	private boolean mHasRequestPermissions;

	private Context mContext;

	public ActivityLifeMonitor(Context context) {
		mContext = context;
	}

	/**
	 * Both branches set the flag. A disabled config or a pre-23 device therefore never gets a
	 * later request from this instance, even if the config is enabled afterwards.
	 */
	private void requestPermissionOnce(Activity activity) {
		if (mHasRequestPermissions) {
			return;
		}
		if (WlbConfigure.isRequestPermissionsEnable() && WlbUtilities.ATLEAST_API_23) {
			SdkAppState.requestNecessaryPermissions(activity);
			mHasRequestPermissions = true;
		} else {
			mHasRequestPermissions = true;
		}
	}

	/**
	 * finish all running activity
	 */
	public void finishAllActivity() {
		WlbLogger.t(TAG).i("finishAllActivity");
		if (WlbCollectionUtils.isNotValid(mRunningActivityList)) {
			return;
		}
		// Iterates a snapshot so that removals made by onActivityDestroyed cannot change the list
		// while this loop walks it.
		List<Activity> activityList = new ArrayList<>(mRunningActivityList);
		for (Activity activity : activityList) {
			// Activities that are already finishing are skipped, so finish is not called on them
			// again.
			if (activity.isFinishing()) {
				continue;
			}
			WlbLogger.t(TAG).i("finish activity： %s", activity.getComponentName().flattenToShortString());
			activity.finish();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		mRunningActivityList.add(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityResumed(Activity activity) {
		ForegroundRecorder.onResume(activity);
		// Uses the resumed activity, which is in the foreground at this point, as the host for the
		// permission request.
		requestPermissionOnce(activity);
		LaunchData.onResume(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		LaunchData.onPause(activity);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		ForegroundRecorder.onStop(activity);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		mRunningActivityList.remove(activity);
	}
}
