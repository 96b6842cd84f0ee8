/*
 * Reports a page-start event when a page is shown, and a page-usage event with its visible time
 * when the page ends, through the client handler given at construction. Each page name gets one
 * PageLifecycle in mLifecycleMap, kept for the manager's life, which holds the start time between
 * onPageStart and onPageEnd. Events carry the version name, read once in the constructor.
 */
package com.pelvivia.internal.model;

import android.text.TextUtils;

import com.pelvivia.internal.SdkAppState;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.event.EventPageStart;
import com.pelvivia.internal.event.EventPageUsage;
import com.pelvivia.util.WlbLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * dest: 用于发送页面显示事件及页面使用时间
 * </p>
 */
public class PageLifecycleManager {
	private static final String TAG = PageLifecycleManager.class.getSimpleName();

	private Map<String, PageLifecycle> mLifecycleMap;
	private IClientImpl mClientHandler;
	private String mVersionName;
	private String mLastPageName;

	public PageLifecycleManager(IClientImpl handler) {
		mClientHandler = handler;
		mLifecycleMap = new HashMap<>();
		mVersionName = handler.getVersionName("unknown");
	}

	private PageLifecycle getOrCreateLifecycle(String pageName) {
		PageLifecycle life = mLifecycleMap.get(pageName);
		if (life == null) {
			life = new PageLifecycle(pageName);
			mLifecycleMap.put(pageName, life);
		}
		return life;
	}

	private void sendEventPageStart(String pageName) {
		// 过滤两次启动的页面相同问题
		if (pageName.equals(mLastPageName)) {
			return;
		}
		// Only consecutive starts are compared: the sequence A, A sends one start event, while A,
		// B, A sends three. Usage timing is still reset by the later onStart either way.
		mLastPageName = pageName;
		EventPageStart event = EventPageStart.create(pageName, SdkAppState.LAUNCH_SESSION, mVersionName);
		if (event == null) {
			return;
		}
		WlbLogger.t(TAG).v("sendEventPageStart: %s", event);
		mClientHandler.addEvent(event);
	}

	private void sendEventPageUsage(String pageName,long durationMills) {
		// Each usage event counts one visit.
		EventPageUsage event = EventPageUsage.create(pageName, durationMills, 1,
				mVersionName);
		if (event == null) {
			return;
		}
		WlbLogger.t(TAG).v("sendEventPageUsage: %s", event);
		mClientHandler.addEvent(event);
	}

	public void onPageEnd(String pageName) {
		if (TextUtils.isEmpty(pageName)) {
			return;
		}
		WlbLogger.t(TAG).v("onPageEnd: %s", pageName);
		PageLifecycle life = getOrCreateLifecycle(pageName);
		life.onEnd();
	}

	public void onPageStart(String pageName) {
		if (TextUtils.isEmpty(pageName)) {
			return;
		}
		WlbLogger.t(TAG).v("onPageStart: %s", pageName);
		sendEventPageStart(pageName);
		PageLifecycle life = getOrCreateLifecycle(pageName);
		life.onStart();
	}

	private class PageLifecycle {
		private static final int STATE_UNKNOWN = 0;
		private static final int STATE_START = 1;
		private static final int STATE_END = 2;
		private final String mPageName;
		private int mState;
		private long mStartEnterTime;

		public PageLifecycle(String pageName) {
			mPageName = pageName;
			mState = STATE_UNKNOWN;
		}

		private void onEnd() {
			// An onEnd with no prior onStart, or a second onEnd, sends nothing. The state moves to
			// END after the send attempt, so repeated ends do not duplicate usage.
			if (mState == STATE_START && mStartEnterTime > 0L) {
				sendPageUsage();
				mState = STATE_END;
			}
		}

		private void onStart() {
			mState = STATE_START;
			// A second start before an end just restarts the timer, which drops the earlier
			// interval.
			mStartEnterTime = System.currentTimeMillis();
		}

		private void sendPageUsage() {
			// Example: a start at 1000 ms and an end at 4000 ms report 3000 ms. A zero or negative
			// span from a clock change is dropped.
			long du = System.currentTimeMillis() - mStartEnterTime;
			if (du <= 0) {
				return;
			}
			sendEventPageUsage(mPageName, du);
		}
	}
}
