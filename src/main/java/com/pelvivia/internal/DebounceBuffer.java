/*
 * Batches items added from any thread and delivers them to the callback on the worker looper once
 * 300 ms pass with no further add. Each add cancels the pending flush message and queues a new
 * one, so a steady stream keeps postponing delivery. The list is guarded by the instance lock, and
 * the callback runs outside that lock.
 */
package com.pelvivia.internal;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;
import java.util.List;

/***
 * collects items and flushes them once no new item arrives for a short delay
 */
public class DebounceBuffer<T> {
	private static final int MESSAGE_FLUSH = 101;
	/**
	 * Quiet period in milliseconds. For example, adds at 0 ms and 200 ms produce one flush at 500
	 * ms.
	 */
	private static final int THROTTLE_MILLISECONDS = 300;
	private final FlushCallback mCallback;

	private final Handler mHandler;
	private final List<T> mList = new LinkedList<>();

	public DebounceBuffer(FlushCallback callback) {
		mCallback = callback;
		// Every message this handler receives triggers flush, whatever its what value.
		mHandler = new Handler(WorkerHandler.getWorkerLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				flush();
				return true;
			}
		});
	}

	/**
	 * Copies and clears the list under the lock, then calls back without holding it. When nothing
	 * is buffered, onFlush receives an empty list.
	 */
	private void flush() {
		List<T> list = new LinkedList<>();
		synchronized (this) {
			if (mList.size() > 0) {
				list.addAll(mList);
				mList.clear();
			}
		}
		mCallback.onFlush(list);
	}

	public void add(T t) {
		if (t == null) {
			return;
		}
		synchronized (this) {
			mList.add(t);
			mHandler.removeMessages(MESSAGE_FLUSH);
			mHandler.sendEmptyMessageDelayed(MESSAGE_FLUSH, THROTTLE_MILLISECONDS);
		}
	}

	public void add(List<T> t) {
		if (t == null) {
			return;
		}
		if (t.size() == 0) {
			return;
		}
		synchronized (this) {
			mList.addAll(t);
			mHandler.removeMessages(MESSAGE_FLUSH);
			mHandler.sendEmptyMessageDelayed(MESSAGE_FLUSH, THROTTLE_MILLISECONDS);
		}
	}

	/**
	 * Queues an extra flush without cancelling the delayed message, which may later flush anything
	 * added in the meantime.
	 */
	public void flushAsync() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				flush();
			}
		});
	}

	public interface FlushCallback<T> {
		void onFlush(List<T> list);
	}
}
