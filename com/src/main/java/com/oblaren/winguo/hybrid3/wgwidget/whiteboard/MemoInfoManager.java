/*
 * Keeps an in-memory list of memos, sorted by update time, read from the content provider whose
 * URI comes from the config key GBMemoInfoProviderURI. Callers pair register and unregister as a
 * reference count: the first register attaches a change observer and loads the list, and tryStop
 * (at count zero) or onDestroy (always) detach it. On each change the observer rereads the table
 * and broadcasts ACTION_MEMOINFO_NOTIFY so listeners can call requestUpdate.
 */
package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.BaseColumns;

import com.oblaren.gfc.util.config.ConfigReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 便签小部件
 */
public final class MemoInfoManager {

	public final static String ACTION_MEMOINFO_NOTIFY = "com.oblaren.winguo.memoinfoNotify";

	/**
	 * Sorts ascending by updateTime compared as text, so equal-length digit strings order
	 * numerically, e.g. "1700" before "1800".
	 */
	private Comparator mComparator = new Comparator() {
		public int compare(Object mainObject, Object assistObject) {

			return ((MemoInfo) mainObject).updateTime
					.compareTo(((MemoInfo) assistObject).updateTime);
		}
	};

	final Context mContext;

	/**
	 * requestUpdate hands out this same object, so later clears and rereads change what callers
	 * already hold.
	 */
	private List mMemoInfoList;

	final Object mLock = new Object();
	private final Uri CONTENT_URI;

	private final MyContentObserver mObserver = new MyContentObserver(
			new Handler());

	private int mRefCount = 0;

	private class MyContentObserver extends ContentObserver {

		public MyContentObserver(Handler handler) {
			super(handler);
		}

		/**
		 * Runs on the thread that built the manager, because the Handler binds to that thread; it
		 * rereads before broadcasting so receivers see the new rows.
		 */
		public void onChange(boolean selfChange) {

			synchronized (mLock) {
				super.onChange(selfChange);
				readMemoInfo();
				sentMemoInfoNotify(mContext);
			}

		}
	}

	public MemoInfoManager(Context context) {

		mContext = context.getApplicationContext();

		mMemoInfoList = new ArrayList();

		String uriPath = ConfigReader.getString(context, "GBMemoInfoProviderURI");
		CONTENT_URI = Uri.parse(uriPath);
	}

	void readMemoInfo() {

		// 读数据库

		Cursor cr = null;
		// The list is cleared before the try, so an early return leaves it empty and the next
		// requestUpdate reads again.
		mMemoInfoList.clear();
		try {
			if (CONTENT_URI == null)
				return;

			ContentResolver cv = mContext.getContentResolver();
			if (cv == null)
				return;

			cr = cv.query(CONTENT_URI, null, null, null, null);
			if (cr == null)
				return;

			while (cr.moveToNext()) {
				MemoInfo memoInfo = new MemoInfo();

				memoInfo._id = cr.getString(cr.getColumnIndex(BaseColumns._ID));

				memoInfo.value = cr.getString(cr
						.getColumnIndex("memoinfo_string"));
				memoInfo.createTime = cr.getString(cr
						.getColumnIndex("memoinfo_create_time"));

				memoInfo.updateTime = cr.getString(cr
						.getColumnIndex("memoinfo_update_time"));
				// A null or non-numeric clock time leaves clockTime 0; the memo is still read.
				try {
					memoInfo.clockTime = Long
							.valueOf(cr.getString(cr
									.getColumnIndex("memoinfo_clock_time")));
				} catch (NumberFormatException e) {
				}

				// Only the exact text "1" marks a memo as shown on the desktop; null or any other
				// value means hidden.
				if ("1".equals(cr.getString(cr
						.getColumnIndex("memoinfo_is_show_desktop")))) {
					memoInfo.mIsShowDesktop = true;
				} else {
					memoInfo.mIsShowDesktop = false;
				}

				mMemoInfoList.add(memoInfo);
			}

			Collections.sort(mMemoInfoList, mComparator);

		} catch (Exception e) {

		} finally {
			if (cr != null && !cr.isClosed())
				cr.close();
		}

	}

	void sentMemoInfoNotify(Context context) {
		Intent intent = new Intent();
		intent.setAction(ACTION_MEMOINFO_NOTIFY);
		context.sendBroadcast(intent);
	}

	public boolean init() {

		return true;
	}

	public void onDestroy() {

		synchronized (mLock) {

			stop();
		}

	}

	public void register() {
		synchronized (mLock) {
			mRefCount++;
			// Only the first registration attaches the observer (also for descendant URIs) and
			// loads the list; later ones just count.
			if (mRefCount == 1) {
				mContext.getContentResolver().registerContentObserver(
						CONTENT_URI, true, mObserver);
				readMemoInfo();
			}
		}
	}

	public List requestUpdate() {
		synchronized (mLock) {

			if (mMemoInfoList.size() == 0) {
				readMemoInfo();
			}

			return mMemoInfoList;
		}
	}

	public void stop() {
		synchronized (mLock) {
			// The count is reset outright, so the next register attaches the observer again
			// however many registrations were outstanding.
			mRefCount = 0;
			mMemoInfoList.clear();
			mContext.getContentResolver().unregisterContentObserver(mObserver);
		}
	}

	public void tryStop() {
		synchronized (mLock) {
			if (mRefCount == 0) {
				stop();
			}
		}
	}

	public void unregister() {
		synchronized (mLock) {
			// Stops at zero so extra calls cannot make the count negative; detaching is left to
			// tryStop.
			if (mRefCount != 0) {
				mRefCount--;
			}
		}
	}

}
