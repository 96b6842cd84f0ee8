/*
 * Splits app use into launch sessions and reports a start and an end event for each through the
 * main client. onResume either extends the current session or opens a new one. It opens a new one
 * on the first resume in the process, when no session is stored, or when more than 30 seconds have
 * passed since the last update, and it counts the usage day when it does. onPause extends the
 * current session and ends page timing. The session lives in sCurSession and is persisted as JSON
 * in the shared "wlb_global_usages" preferences, so the next process can close a session left by
 * an earlier one.
 */
package com.pelvivia.internal.model;

import android.app.Activity;
import android.content.Context;

import com.pelvivia.IWlbClient;
import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.event.EventFactory;
import com.pelvivia.internal.event.EventJsonData;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.json.IJsonAble;
import com.pelvivia.util.json.WlbJsonUtils;
import com.pelvivia.util.sp.IPrefAccessor;
import com.pelvivia.util.sp.WlbSpUtils;

import java.util.concurrent.TimeUnit;

/**
 * <p> dest: 启动数据 </p>
 */
public class LaunchData {
	private final static String TAG = LaunchData.class.getSimpleName();

	private final static Long LAUNCH_INTERVAL_MILLISECONDS = TimeUnit.SECONDS
			.toMillis(30);

	/**
	 * True until the first resume of the process, so the first onResume always starts a new
	 * session whatever the timing.
	 */
	private static boolean sColdLaunch = true;
	private static LaunchSession sCurSession;
	private static final String KEY_CURRENT_LAUNCH_SESSION = "launch_session_current";

	private static LaunchSession getLaunchSession(Context ctx) {
		if (sCurSession == null) {
			// Can still be null when nothing has been stored yet; onResume treats that as a first
			// launch.
			sCurSession = getPrefAccessor(ctx).getJsonAbleObject(KEY_CURRENT_LAUNCH_SESSION, LaunchSession.class);
		}
		return sCurSession;
	}

	private static IPrefAccessor getPrefAccessor(Context context) {
		return WlbSpUtils.getPrefAccessor(context,
				"wlb_global_usages");
	}

	private static void onNewLaunchSession(Context ctx, LaunchSession last) {
		WlbLogger.isDebugEnable();
		IClientImpl client = WlbClientManager.getMainClient(ctx);
		// When the main client is missing, no new session is saved and sCurSession keeps the
		// previous one.
		if (client == null) {
			WlbLogger.t(TAG).w("not find main project client");
			return;
		}
		// The previous session's end event is emitted only here, when the next session opens,
		// using the end time and foreground total from its last update.
		if (last != null) {
			EventJsonData event = last.getLaunchEndEvent();
			if (event != null) {
				client.addEvent(event);
			}
		}
		LaunchSession newSession = LaunchSession.createNewSession(ctx);
		saveLaunchSession(ctx, newSession);
		EventJsonData event = newSession.getLaunchStartEvent();
		if (event != null) {
			WlbLogger.t(TAG).i("新增启动事件");
			client.addEvent(event);
			client.sendNow();
		}
	}

	public static void onPause(Activity act) {
		if (act == null) {
			return;
		}
		Context ctx = act.getApplicationContext();
		IWlbClient client = WlbClientManager.getMainClient(ctx);
		if (client != null) {
			client.onPageEnd(act.getLocalClassName());
		}
		// Extending on pause sets endTimeMillis to the moment the app last left the foreground,
		// and onResume measures the 30-second gap from that moment.
		LaunchSession cur = getLaunchSession(ctx);
		if (cur == null) {
			return;
		}
		updateLaunchSession(ctx, cur);
	}

	public static void onResume(Activity act) {
		if (act == null) {
			return;
		}
		Context ctx = act.getApplicationContext();
		IWlbClient client = WlbClientManager.getMainClient(ctx);
		if (client != null) {
			client.onPageStart(act.getLocalClassName());
		}

		LaunchSession cur = getLaunchSession(ctx);
		// Example: last update at 100 s and resume at 120 s gives a 20 s gap, so the session
		// continues. Resume at 140 s gives 40 s and starts a new one. Math.abs also counts a clock
		// set back by up to 30 s as within the window.
		if (!sColdLaunch && cur != null
				&& Math.abs(System.currentTimeMillis() - cur.getEndTimeMillis()) <= LAUNCH_INTERVAL_MILLISECONDS) {
			updateLaunchSession(ctx, cur);
			return;
		}
		if (WlbLogger.isDebugEnable()) {
			String logInfo;
			if (sColdLaunch) {
				logInfo = "冷启动";
			} else if (cur == null) {
				logInfo = "首次启动";
			} else {
				logInfo = "后台使用间隔超过30s";
			}
			WlbLogger.t(TAG).d(logInfo);
		}
		sColdLaunch = false;
		// Day counting runs before the session switch, so it happens even if onNewLaunchSession
		// then finds no main client.
		SdkUsages.recordUsage(ctx);
		onNewLaunchSession(ctx, cur);
	}

	private static void saveLaunchSession(Context ctx,
										  LaunchSession launchSession) {
		if (launchSession == null) {
			return;
		}
		sCurSession = launchSession;
		IPrefAccessor pref = getPrefAccessor(ctx);
		pref.putJsonAbleObject(KEY_CURRENT_LAUNCH_SESSION, launchSession);
	}

	private static void updateLaunchSession(Context ctx,
											LaunchSession launchSession) {
		if (launchSession == null) {
			return;
		}
		sCurSession = launchSession;
		launchSession.update(ctx);
		saveLaunchSession(ctx, launchSession);
	}

	public static class LaunchSession implements IJsonAble {
		private String sessionId;
		private long createTimeMillis;
		private long endTimeMillis;
		private long createForeTimeMills;
		private long endForeTimeMillis;

		public static LaunchSession createNewSession(Context ctx) {
			LaunchSession session = new LaunchSession();
			long curTime = System.currentTimeMillis();
			// The session id is the creation time in milliseconds as text, so two sessions created
			// in the same millisecond share an id.
			session.sessionId = String.valueOf(curTime);
			session.createTimeMillis = curTime;
			session.endTimeMillis = curTime;
			session.createForeTimeMills = ForegroundRecorder
					.getTotalStayMillis(ctx);
			session.endForeTimeMillis = ForegroundRecorder
					.getTotalStayMillis(ctx);
			return session;
		}

		private long getEndTimeMillis() {
			return endTimeMillis;
		}

		private EventJsonData getLaunchEndEvent() {
			// The duration is the foreground time accrued between creation and the last update,
			// clamped at zero. Example: createForeTimeMills 5000 and endForeTimeMillis 65000 give
			// 60000 ms.
			long duration = Math.max(0, endForeTimeMillis
					- createForeTimeMills);
			return EventFactory.createEventLaunchEnd(sessionId, endTimeMillis,
					duration);
		}

		private EventJsonData getLaunchStartEvent() {
			return EventFactory
					.createEventLaunchStart(sessionId, createTimeMillis);
		}

		/**
		 * Called on every pause and on each resume inside the window; it moves both end markers to
		 * now.
		 */
		private void update(Context ctx) {
			endTimeMillis = System.currentTimeMillis();
			endForeTimeMillis = ForegroundRecorder.getTotalStayMillis(ctx);
			if (WlbLogger.isDebugEnable()) {
				long duration = endForeTimeMillis - createForeTimeMills;
				long duSec = TimeUnit.MILLISECONDS.toSeconds(duration);
				WlbLogger.t(TAG).d("前台使用时长： %d秒", duSec);
			}
		}

		@Override
		public String toString() {
			return LaunchSession.class.getSimpleName()
					+ WlbJsonUtils.packToJson(this);
		}
	}
}
