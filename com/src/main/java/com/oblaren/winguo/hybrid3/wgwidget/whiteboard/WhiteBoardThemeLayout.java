/*
 * Keeps the host's widget callback and screen state for subclasses; themes must still implement
 * ViewGroup's abstract onLayout and setIsPreView.
 */
package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

import android.content.Context;
import android.view.ViewGroup;

import com.oblaren.winguo.hybrid3.screen.ScreenState;
import com.oblaren.winguo.hybrid3.wgwidget.WinguoWidgetCallback;

/**
 * Base of a theme's whiteboard widget layout, which a host creates by its class name with this
 * constructor's arguments. The lifecycle and tips calls do nothing here; themes override them.
 */
public abstract class WhiteBoardThemeLayout extends ViewGroup {

	private final WinguoWidgetCallback mWidgetCallback;
	private final ScreenState mScreenState;

	/**
	 * super(context) alone builds the view; cb and scrState are kept for the getters below, and
	 * scrState must not be null for getScreenStateVal to work.
	 */
	public WhiteBoardThemeLayout(Context context, WhiteBoardInfoManager infoMgr, WinguoWidgetCallback cb, ScreenState scrState) {
		super(context);
		mWidgetCallback = cb;
		mScreenState = scrState;
	}

	public void onStart() {
	}

	public void onDestroy() {
	}

	public void showHandwritingTips() {
	}

	public void hideHandwritingTips() {
	}

	/**
	 * true for a preview, which takes taps without acting on them.
	 */
	public abstract void setIsPreView(boolean flag);

	/**
	 * The callback through which the widget asks the host to start activities.
	 */
	public final WinguoWidgetCallback getWidgetCallback() {
		return mWidgetCallback;
	}

	/**
	 * The host screen's state: ScreenDef.SCREEN_STATE_NORMAL or SCREEN_STATE_EDIT.
	 */
	public final int getScreenStateVal() {
		// Reads the shared ScreenState on every call, so it returns that object's current value.
		return mScreenState.getState();
	}

}
