/*
 * Posts a delayed runnable on ACTION_DOWN and cancels it on up, on cancel, or on a move past the
 * touch slop. If the runnable survives the long-press timeout, the listener gets the down event.
 */
package com.oblaren.winguo.hybrid3.wgwidget;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Detects a long press only: a down held in place for the long-press timeout.
 */
public class CustomGestureDetector {

	public interface OnGestureListener {
		public void onLongPress(MotionEvent e);
	}

	private final OnGestureListener mListener;
	/**
	 * Bound to the Looper of the thread that constructs the detector, so onLongPress also runs on
	 * that thread.
	 */
	private final Handler mHandler = new Handler();
	private MotionEvent mDownEvent;

	private final Runnable mLongPress = new Runnable() {
		public void run() {
			mListener.onLongPress(mDownEvent);
		}
	};

	public CustomGestureDetector(OnGestureListener listener) {
		mListener = listener;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownEvent = ev;
			mHandler.removeCallbacks(mLongPress);
			mHandler.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
			int slop = ViewConfiguration.getTouchSlop();
			// Strictly greater than the slop: with a slop of 8, a move of 9 pixels on either axis
			// cancels the long press, but 8 does not.
			if (mDownEvent != null && (Math.abs(ev.getX() - mDownEvent.getX()) > slop
					|| Math.abs(ev.getY() - mDownEvent.getY()) > slop)) {
				mHandler.removeCallbacks(mLongPress);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mHandler.removeCallbacks(mLongPress);
			break;
		}
		// Never consumes the event, so the caller still handles it.
		return false;
	}

}
