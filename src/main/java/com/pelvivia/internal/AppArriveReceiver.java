/*
 * Reports a one-time app-arrive event once a device with a SIM card has been network-connected for
 * long enough. registerIfNeed registers a single receiver in the main process, listening for
 * connectivity changes and for an alarm action aimed at this package, and then checks straight
 * away. Each check runs on WorkerHandler. It adds to a NetConnectRecord of total connected time
 * kept in the global prefs, then either posts the event or schedules an alarm for the remaining
 * time. A successful post sets the complete flag, after which registration and onReceive return
 * early.
 */
package com.pelvivia.internal;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.bean.BodyAppArrive;
import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.model.SdkUsages;
import com.pelvivia.internal.response.SendDataResponse;
import com.pelvivia.util.WlbDeviceUtils;
import com.pelvivia.util.WlbNetworkUtils;
import com.pelvivia.util.WlbUtilities;
import com.pelvivia.util.json.IJsonAble;

import java.util.concurrent.TimeUnit;

/***
 * app arrive broadcast receiver
 */
public class AppArriveReceiver extends BroadcastReceiver {
	/**
	 * Global pref flag. Once it is true, registerIfNeed, onReceive and any later check return
	 * without doing work.
	 */
	public static final String KEY_APP_ARRIVE_COMPLETE = "app_arrive_complete";
	/**
	 * Pref key under which the NetConnectRecord is stored as JSON.
	 */
	private static final String KEY_APP_ARRIVE_NET_RECORD = "app_arrive_net_record";
	/**
	 * Action carried by the alarm intent from sendArriveDataDelay. That intent is restricted to
	 * this package.
	 */
	private static final String ACTION_APP_ARRIVE_ACTION = "com.pelvivia.ACTION_APP_ARRIVE";

	/**
	 * The single registered instance. A non-null value means registration already happened in this
	 * process.
	 */
	private static AppArriveReceiver sReceiver;

	/**
	 * In-memory record, loaded from prefs on first use and reused by every later check on this
	 * instance.
	 */
	private NetConnectRecord mRecord;
	private final long mThrottleMillis;

	private AppArriveReceiver() {
		// Connected time required before sending, taken from config with 6 hours passed as the
		// default. For example, 6 hours becomes 21,600,000 ms.
		int throttleHours = WlbConfigure.getAppArriveIntervalHours(6);
		mThrottleMillis = TimeUnit.HOURS.toMillis(throttleHours);
	}

	private static boolean isFeatureEnable(Context context) {
		return WlbConfigure.isAppArriveEnable() && WlbUtilities.isOnMainProcess(context);
	}

	/**
	 * Synchronized, so concurrent callers cannot register two receivers. The feature gate, the
	 * complete flag and a null context all leave sReceiver unset.
	 */
	public static synchronized void registerIfNeed(Context context) {
		if (context == null) {
			return;
		}
		if (sReceiver != null) {
			return;
		}
		// Uses the application context so the receiver and pref access are not tied to a caller's
		// activity.
		context = context.getApplicationContext();
		if (!isFeatureEnable(context)) {
			return;
		}
		if (isAppArriveComplete(context)) {
			return;
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(ACTION_APP_ARRIVE_ACTION);

		AppArriveReceiver receiver = new AppArriveReceiver();
		// Android 13 and later need an export flag for runtime receivers. Not exported still
		// receives the system connectivity broadcast and this package's own alarm intent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, intentFilter);
		}
		// Checks immediately, so connected time stored by an earlier run is evaluated without
		// waiting for a broadcast.
		receiver.checkAndSendArriveDataAsync(context);

		// Assigned only after registerReceiver returns. If registration throws, sReceiver stays
		// null and a later call can try again.
		sReceiver = receiver;
	}

	public static boolean isAppArriveComplete(Context context) {
		return SdkUsages.getGlobalPref(context).getBoolean(KEY_APP_ARRIVE_COMPLETE, false);
	}

	private void checkAndSendArriveDataAsync(final Context context) {
		WorkerHandler.post(new Runnable() {
			@Override
			public void run() {
				// Any throwable is swallowed. A failed check simply waits for the next
				// connectivity broadcast or alarm.
				try {
					checkAndSendArriveData(context);
				} catch (Throwable ignore) {
				}
			}
		});
	}

	private void checkAndSendArriveData(Context context) {
		// Without a SIM card nothing is recorded or sent, so connected time only accumulates on
		// devices that have one.
		if (!WlbDeviceUtils.hasSimCard(context)) {
			return;
		}
		long totalConnectedMillis = updateConnectRecord(context).getTotalConnectedMillis();
		long throttleMillis = getThrottleMillis();

		// Example with a 6 h threshold and 4 h connected: an alarm is set for 2 h later. If the
		// two values are equal the delay is 0, sendArriveDataDelay schedules nothing, and the next
		// broadcast triggers the send.
		if (totalConnectedMillis > throttleMillis) {
			sendArriveData(context);
		} else {
			sendArriveDataDelay(context, throttleMillis - totalConnectedMillis);
		}
	}

	private long getThrottleMillis() {
		return mThrottleMillis;
	}

	/**
	 * Closes the current span using the present connection state and saves after every check, so
	 * the total survives process restarts.
	 */
	private NetConnectRecord updateConnectRecord(Context context) {
		boolean currNetConnected = WlbNetworkUtils.isNetworkConnected(context);
		NetConnectRecord record = getOrCreateRecord(context);

		record.onConnectChanged(currNetConnected);

		saveRecordLoacal(context, record);
		return record;
	}

	private NetConnectRecord getOrCreateRecord(Context context) {
		if (mRecord != null) {
			return mRecord;
		}
		NetConnectRecord recordPref = SdkUsages.getGlobalPref(context).getJsonAbleObject(
			KEY_APP_ARRIVE_NET_RECORD, NetConnectRecord.class);
		// Starts a fresh record with zero time when the pref yields nothing.
		if (recordPref == null) {
			recordPref = new NetConnectRecord();
		}
		mRecord = recordPref;
		return recordPref;
	}

	private void saveRecordLoacal(Context context, NetConnectRecord record) {
		SdkUsages.getGlobalPref(context).putJsonAbleObject(KEY_APP_ARRIVE_NET_RECORD, record);
	}

	private void sendArriveData(Context context) {
		IClientImpl client = WlbClientManager.getMainClient(context);
		if (client == null) {
			return;
		}
		// The body also carries the threshold in milliseconds.
		BodyAppArrive body = BodyAppArrive.createBodyAppArrive(client, getThrottleMillis());
		SendDataResponse res = HttpRequestHelper.postAppArriveData(client, body);

		// Only a successful response marks completion. A null or failed reply leaves the flag
		// false, so a later broadcast or alarm retries.
		if (res != null && res.isSuccess()) {
			setAppArriveComplete(context);
		}
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return;
		}
		// Once the event is complete, broadcasts still arriving at the registered receiver are
		// ignored.
		if (isAppArriveComplete(context)) {
			return;
		}
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
			|| action.equals(ACTION_APP_ARRIVE_ACTION)) {
			checkAndSendArriveDataAsync(context);
		}
	}

	public static void setAppArriveComplete(Context context) {
		SdkUsages.getGlobalPref(context).putBoolean(KEY_APP_ARRIVE_COMPLETE, true);
	}

	/**
	 * Sums the time spent connected across checks. Each call adds the span since the previous call
	 * if the network was connected then, and opens a new span only if it is connected now.
	 */
	public static class NetConnectRecord implements IJsonAble {
		private long totalConnectedMillis;
		private long lastConnectTimeMillis;
		private boolean oldNetConnected;

		public long getTotalConnectedMillis() {
			return totalConnectedMillis;
		}

		/**
		 * Example: a connected call at t=1000 sets last=1000 and old=true. A disconnected call at
		 * t=4000 adds 3000 and sets last=-1. A later connected call adds nothing and opens a new
		 * span.
		 */
		public void onConnectChanged(boolean currNetConnected) {
			long currentTimeMillis = System.currentTimeMillis();
			if (oldNetConnected && lastConnectTimeMillis > 0) {
				long duration = currentTimeMillis - lastConnectTimeMillis;
				// Skips non-positive spans, so a wall clock that moves backwards never subtracts
				// time.
				if (duration > 0) {
					totalConnectedMillis += duration;
				}
			}
			// -1 marks that no span is open, and the greater-than-zero check above then adds
			// nothing on the next call.
			lastConnectTimeMillis = currNetConnected ? currentTimeMillis : -1;
			oldNetConnected = currNetConnected;
		}
	}

	private static void sendArriveDataDelay(Context context, long delayMillis) {
		if (context == null) {
			return;
		}
		if (delayMillis <= 0) {
			return;
		}
		// Wall-clock trigger, to match RTC_WAKEUP, which wakes the device at that time.
		final long triggerTime = System.currentTimeMillis() + delayMillis;
		Intent intent = new Intent(ACTION_APP_ARRIVE_ACTION);
		intent.setPackage(context.getPackageName());

		// The same request code and intent are used each time, so a new alarm replaces the pending
		// one instead of adding another. FLAG_IMMUTABLE is passed only from API 23, where it first
		// exists.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
				WlbUtilities.ATLEAST_API_23 ? PendingIntent.FLAG_IMMUTABLE : 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null) {
			alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pi);
		}
	}
}
