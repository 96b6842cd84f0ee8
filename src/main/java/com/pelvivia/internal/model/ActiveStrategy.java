/*
 * Tracks, for each SIM IMSI, whether the newly-installed report and the activation report have
 * been sent, and holds the delays that govern those reports. Records are stored as JSON in the
 * global prefs under a key built from the IMSI. One record is also cached in a static field, which
 * getLocalRecord, getOrCreateRecord and saveRecordLocal all read and replace. Delay values come
 * from prefs once the server has sent them through saveActiveConfigOfServer; until then they come
 * from static defaults, which the host app may change with the two setters. A record built by
 * getOrCreateRecord lives only in memory until it is passed to saveRecordLocal.
 */
package com.pelvivia.internal.model;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.internal.response.SendDataResponse;
import com.pelvivia.util.WlbDeviceUtils;
import com.pelvivia.util.json.IJsonAble;
import com.pelvivia.util.json.WlbJsonUtils;
import com.pelvivia.util.sp.IPrefAccessor;

import java.util.concurrent.TimeUnit;

/**
 * 激活策略
 */
public class ActiveStrategy {

	/**
	 * 默认新安装上报延时(秒)
	 */
	private static final int DEFAULT_NEWLY_THROTTLE_SECONDS = 10;

	/**
	 * 默认时间：两天
	 */
	private static final int DEFAULT_NEWLY_ACTIVE_INTERVAL_SECONDS = ((int) TimeUnit.DAYS
			.toSeconds(2));

	/**
	 * 默认激活上报延时(秒)
	 */
	private static final int DEFAULT_ACTIVE_THROTTLE_SECONDS = 30;

	/**
	 * Pref keys for the three server-supplied delays, written together by
	 * saveActiveConfigOfServer.
	 */
	private static final String KEY_ACTIVE_THROTTLE_SECONDS = "active_act_throttle_seconds";
	private static final String KEY_NEWLY_ACTIVE_INTERVAL_SECONDS = "active_new_act_interval_seconds";
	private static final String KEY_NEWLY_THROTTLE_SECONDS = "active_new_throttle_seconds";
	/**
	 * The record key is this prefix followed by the IMSI, so each SIM keeps a separate stored
	 * record.
	 */
	private static final String KEY_SIM_RECORD_PREFIX = "active_sim_record_";

	/**
	 * These start at the defaults and change only through the setters, which accept positive
	 * values only, so they stay above zero.
	 */
	private static int sAppNewlyThrottleSeconds = DEFAULT_NEWLY_THROTTLE_SECONDS;
	private static int sAppActiveThrottleSeconds = DEFAULT_ACTIVE_THROTTLE_SECONDS;
	/**
	 * Process-wide cache of one record. It is returned only for the IMSI it holds; another IMSI
	 * loads its own record.
	 */
	private static ActiveRecord sRecord;

	/**
	 * 新安装首次上报后，多少秒时间(当前时间)记录为激活上报时间<br>
	 * 默认两天后
	 */
	public static int getActiveIntervalSeconds(Context context) {
		// Returns the stored server value, or two days (172800 seconds) when none has been saved.
		IPrefAccessor prefAccessor = getPrefAccessor(context);
		return prefAccessor.getInt(KEY_NEWLY_ACTIVE_INTERVAL_SECONDS,
				DEFAULT_NEWLY_ACTIVE_INTERVAL_SECONDS);
	}

	/**
	 * 本地保存的激活上报延时(秒)
	 */
	public static int getActiveThrottleSeconds(Context context) {
		IPrefAccessor prefAccessor = getPrefAccessor(context);
		// The fallback is read at call time, so a value given to setAppActivateThrottleSeconds
		// applies until the server sends its own.
		return prefAccessor.getInt(KEY_ACTIVE_THROTTLE_SECONDS,
				getDefaultAppActivateThrottleSeconds());
	}

	/**
	 * 得到，默认的激活上报延时(秒)<br>
	 * 使用接入方设置的值。否则默认
	 */
	public static int getDefaultAppActivateThrottleSeconds() {
		return sAppActiveThrottleSeconds;
	}

	/**
	 * 得到，默认新安装上报延时
	 */
	public static int getDefualtAppNewlyThrottleSeconds() {
		return sAppNewlyThrottleSeconds;
	}

	private static ActiveRecord getLocalRecord(Context context, String simImsi) {
		// An empty IMSI has no record, and the cache is left as it is.
		if (TextUtils.isEmpty(simImsi)) {
			return null;
		}
		ActiveRecord record = sRecord;
		// The cache is used only when it holds this IMSI's record. Otherwise the stored record is
		// loaded and replaces the cache, even when the load returns null.
		if (record == null || !simImsi.equals(record.simImsi)) {
			IPrefAccessor prefAccessor = getPrefAccessor(context);
			String recordKey = KEY_SIM_RECORD_PREFIX + simImsi;
			record = prefAccessor.getJsonAbleObject(recordKey,
					ActiveRecord.class);
			sRecord = record;
		}
		return record;
	}

	/**
	 * 新安装上报延时(秒)
	 */
	public static int getNewlyThrottleSeconds(Context context) {
		IPrefAccessor prefAccessor = getPrefAccessor(context);
		return prefAccessor.getInt(KEY_NEWLY_THROTTLE_SECONDS,
				getDefualtAppNewlyThrottleSeconds());
	}

	public static ActiveRecord getOrCreateRecord(Context context, String simImsi) {
		if (context == null || TextUtils.isEmpty(simImsi)) {
			return null;
		}
		ActiveRecord localRecord = sRecord;
		// On a cache miss a stored record is preferred. Only when none exists is a fresh record
		// built, with both flags false and both times zero. It goes into the cache but is not
		// written to prefs until saveRecordLocal.
		if (localRecord == null || !simImsi.equals(localRecord.simImsi)) {
			localRecord = getLocalRecord(context, simImsi);
			if (localRecord == null) {
				localRecord = new ActiveRecord();
				localRecord.simImsi = simImsi;
			}
			sRecord = localRecord;
		}
		return localRecord;
	}

	private static IPrefAccessor getPrefAccessor(Context context) {
		return SdkUsages.getGlobalPref(context);
	}

	/**
	 * 是否发送过激活上报，通过sim卡唯一码判断
	 */
	public static boolean hasSendActive(Context context) {
		if (context == null) {
			return false;
		}
		// An empty IMSI makes the method return false, so with no readable SIM the activation
		// report counts as unsent.
		String simImsi = WlbDeviceUtils.getIMSI(context, "");
		if (TextUtils.isEmpty(simImsi)) {
			return false;
		}
		boolean hasSend = false;
		ActiveRecord record = getLocalRecord(context, simImsi);
		if (record != null) {
			hasSend = record.hasSendActive;
		}
		return hasSend;
	}

	/**
	 * 是否发送过新安装上报，通过sim卡唯一码判断
	 */
	public static boolean hasSendNewly(Context context) {
		if (context == null) {
			return false;
		}
		String simImsi = WlbDeviceUtils.getIMSI(context, "");
		if (TextUtils.isEmpty(simImsi)) {
			return false;
		}
		boolean hasSend = false;
		ActiveRecord record = getLocalRecord(context, simImsi);
		if (record != null) {
			hasSend = record.hasSendNewly;
		}
		return hasSend;
	}

	/**
	 * 保存服务器返回的激活设置
	 */
	public static void saveActiveConfigOfServer(Context context,
			SendDataResponse response) {
		// Only successful responses are read for settings.
		if (response == null || !response.isSuccess()) {
			return;
		}
		// Once the current SIM's activation report has been sent, later server settings are
		// ignored. With no IMSI, hasSendActive returns false, so the settings are still saved.
		if (hasSendActive(context)) {// 上报过不设置
			return;
		}
		SendDataResponse.ActiveConfig activeConfig = response.getActiveConfig();
		if (activeConfig != null && activeConfig.isValid()) {
			int newlyThrottleSeconds = activeConfig
					.getNewlyThrottleSeconds();// 新安装上报设置
			int activeThrottleSeconds = activeConfig
					.getActiveThrottleSeconds();// 激活上报设置
			int newlyActiveIntervalSeconds = activeConfig
					.getNewlyActiveIntervalSeconds();// 新安装,首次上报后，多少秒时间(当前时间)记录为激活上报时间
			// The three values are stored with no range check here beyond isValid. From then on
			// the three getters return them instead of the defaults.
			IPrefAccessor prefAccessor = getPrefAccessor(context);
			prefAccessor.putInt(KEY_NEWLY_THROTTLE_SECONDS,
					newlyThrottleSeconds);
			prefAccessor.putInt(KEY_ACTIVE_THROTTLE_SECONDS,
					activeThrottleSeconds);
			prefAccessor.putInt(KEY_NEWLY_ACTIVE_INTERVAL_SECONDS,
					newlyActiveIntervalSeconds);
		}
	}

	/**
	 * 保存激活配置到本地
	 */
	public static void saveRecordLocal(Context context, ActiveRecord record) {
		if (context == null || record == null) {
			return;
		}
		String simImsi = record.simImsi;
		if (TextUtils.isEmpty(simImsi)) {
			return;
		}
		// Replaces the cache before writing, so later getters for this IMSI see this record.
		sRecord = record;
		IPrefAccessor prefAccessor = getPrefAccessor(context);
		String recordKey = KEY_SIM_RECORD_PREFIX + simImsi;
		prefAccessor.putJsonAbleObject(recordKey, record);
	}

	/**
	 * 设置，接入方设置的，默认的激活上报延时(秒)
	 */
	public static void setAppActivateThrottleSeconds(
			int appActivateThrottleSeconds) {
		// Zero or negative input is ignored and the previous default is kept, e.g. 30 seconds if
		// it was never set.
		if (appActivateThrottleSeconds > 0) {
			sAppActiveThrottleSeconds = appActivateThrottleSeconds;
		}
	}

	/**
	 * 设置，默认新安装上报延时(秒)
	 */
	public static void setAppNewlyThrottleSeconds(int newlyThrottleSeconds) {
		if (newlyThrottleSeconds > 0) {
			sAppNewlyThrottleSeconds = newlyThrottleSeconds;
		}
	}

	/**
	 * 激活上报记录
	 */
	public static class ActiveRecord implements IJsonAble {
		/**
		 * sim卡唯一码
		 */
		public String simImsi;

		/**
		 * 是否发送过激活上报
		 */
		public boolean hasSendActive;

		/**
		 * 激活上报时间
		 */
		public long activeTimeMillis;

		/**
		 * 是否发送过新安装上报
		 */
		public boolean hasSendNewly;

		/**
		 * 新安装上报时间
		 */
		public long newlyLaunchTimeMills;

		@Override
		public String toString() {
			return "ActiveRecord" + WlbJsonUtils.packToJsonStr(this);
		}
	}
}
