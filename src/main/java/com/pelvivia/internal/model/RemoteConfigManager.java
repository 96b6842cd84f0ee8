/*
 * Fetches a remote config at most once per calendar day and applies it, which switches orientation
 * tracking on or off. On success the config and the fetch time are stored in the global
 * preferences, and on later calls the same day the stored config is applied again. Failed requests
 * are counted in sFailCount and retried by recursion up to the limit. After that the stored config
 * is used, or a default one if none is stored.
 */
package com.pelvivia.internal.model;

import android.content.Context;
import android.text.format.DateUtils;

import com.pelvivia.internal.HttpRequestHelper;
import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.higuard.OrientationUtils;
import com.pelvivia.internal.response.RemoteConfigResponse;

public class RemoteConfigManager {
	private static final String S_KEY_REMOTE_CONFIG = "remote_config";
	private static final String S_KEY_REMOTE_CONFIG_UPDATE_DATE_TIME = "remote_config_update_datetime";
	private static final int FAIL_COUNT_LIMIT = 3;
	private static int sFailCount = 0;

	public static void updateConfigIfNeed(Context ctx) {
		if (isTimeToUpdate(ctx)) {
			// sFailCount is static and is never reset in this class, so once it reaches 3, every
			// later due update in the process skips the request.
			if (sFailCount >= FAIL_COUNT_LIMIT) {
				RemoteConfigResponse.RemoteConfig config =
						SdkUsages.getGlobalPref(ctx).getJsonAbleObject(S_KEY_REMOTE_CONFIG,
								RemoteConfigResponse.RemoteConfig.class);
				if (config == null) {
					configWithDefault(ctx);
				} else {
					execConfig(ctx, config);
				}
				return;
			}
			RemoteConfigResponse res = HttpRequestHelper.getRemoteConfig(WlbClientManager.getMainClient(ctx));
			if (res == null || res.code != 0
					|| res.data == null) {
				++sFailCount;
				// Example: three failed requests raise sFailCount from 0 to 1, 2 and 3. The fourth
				// recursive call then takes the branch above and applies the fallback.
				updateConfigIfNeed(ctx);
				return;
			}
			updateRemoteConfig(ctx, res.data);
		} else {
			RemoteConfigResponse.RemoteConfig config = SdkUsages.getGlobalPref(ctx).getJsonAbleObject(S_KEY_REMOTE_CONFIG,
					RemoteConfigResponse.RemoteConfig.class);
			execConfig(ctx, config);
		}
	}

	private static void execConfig(Context ctx, RemoteConfigResponse.RemoteConfig config) {
		if (config.screenAngle) {
			OrientationUtils.getInstance().init(ctx);
		} else {
			OrientationUtils.getInstance().stop();
		}
	}

	private static void configWithDefault(Context ctx) {
		execConfig(ctx, new RemoteConfigResponse.RemoteConfig());
	}

	private static boolean isTimeToUpdate(Context ctx) {
		long lastTime = SdkUsages.getGlobalPref(ctx).getLong(S_KEY_REMOTE_CONFIG_UPDATE_DATE_TIME, 0);
		// A stored time of 0 means no fetch has happened yet. isToday compares against the
		// device's current local date.
		if (lastTime == 0) {
			return true;
		}
		return !DateUtils.isToday(lastTime);
	}

	private static void updateRemoteConfig(Context ctx, RemoteConfigResponse.RemoteConfig config) {
		SdkUsages.getGlobalPref(ctx).putJsonAbleObject(S_KEY_REMOTE_CONFIG, config);
		SdkUsages.getGlobalPref(ctx).putLong(S_KEY_REMOTE_CONFIG_UPDATE_DATE_TIME, System.currentTimeMillis());
		execConfig(ctx, config);
	}
}
