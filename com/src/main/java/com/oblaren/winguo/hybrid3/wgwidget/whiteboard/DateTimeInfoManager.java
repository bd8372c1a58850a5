/*
 * Keeps one runtime receiver for time broadcasts on the application context and turns each
 * broadcast into an app broadcast; register, unregister, tryStop and stop share mRefCount under
 * mLock.
 */
package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 时间小部件: while registered, every minute tick and time, date or time-zone change is broadcast
 * as ACTION_DATETIME_NOTIFY.
 */
public final class DateTimeInfoManager {

	public final static String ACTION_DATETIME_NOTIFY = "com.oblaren.winguo.dateTimeNotify";

	final Context mContext;

	final Object mLock = new Object();

	private int mRefCount = 0;

	private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			sentDateTimeNotify(mContext);
		}
	};

	public DateTimeInfoManager(Context context) {

		// The application context outlives any activity, so the receiver is not tied to one.
		mContext = context.getApplicationContext();
	}

	void sentDateTimeNotify(Context context) {
		Intent intent = new Intent();
		intent.setAction(ACTION_DATETIME_NOTIFY);
		context.sendBroadcast(intent);
	}

	public boolean init() {

		return true;
	}

	public void onDestroy() {

		synchronized (mLock) {

			// mLock is reentrant, so stop can take it again here.
			stop();
		}

	}

	/**
	 * Reference counted like MemoInfoManager: only the first registration listens for time
	 * changes.
	 */
	public void register() {
		synchronized (mLock) {
			mRefCount++;
			// Example: two register calls give a count of 2 but only one receiver; two unregister
			// calls bring the count to 0, and only then does tryStop unregister the receiver.
			if (mRefCount == 1) {
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_TIME_TICK);
				filter.addAction(Intent.ACTION_TIME_CHANGED);
				filter.addAction(Intent.ACTION_DATE_CHANGED);
				filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
				mContext.registerReceiver(mTimeReceiver, filter);
			}
		}
	}

	/**
	 * Drops every registration at once, whatever the count was.
	 */
	public void stop() {
		synchronized (mLock) {
			mRefCount = 0;
			try {
				// Throws IllegalArgumentException when the receiver is not registered; ignoring
				// that lets stop run any number of times.
				mContext.unregisterReceiver(mTimeReceiver);
			} catch (Exception ignored) {
			}
		}
	}

	public void tryStop() {
		synchronized (mLock) {
			if (mRefCount == 0) {
				stop();
			}
		}
	}

	/**
	 * Never stops listening; tryStop does once the count reaches zero.
	 */
	public void unregister() {
		synchronized (mLock) {
			if (mRefCount != 0) {
				mRefCount--;
			}
		}
	}

}
