/*
 * Nothing here changes mState, so getState always returns SCREEN_STATE_NORMAL.
 */
package com.oblaren.winguo.hybrid3.screen;

/**
 * The host screen's state (ScreenDef.SCREEN_STATE_*), shared with the widgets placed on it.
 */
public class ScreenState {

	private int mState = ScreenDef.SCREEN_STATE_NORMAL;

	public int getState() {
		return mState;
	}

}
