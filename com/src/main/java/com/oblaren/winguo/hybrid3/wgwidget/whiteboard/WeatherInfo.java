/*
 * Holds one weather reading in public fields, with a copy constructor and a completeness check.
 */
package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

public final class WeatherInfo {

	public WeatherInfo() {

	}

	public WeatherInfo(WeatherInfo wi) {

		mCityName = wi.mCityName;
		mCurTemp = wi.mCurTemp;
		mHighTemp = wi.mHighTemp;
		mLowTemp = wi.mLowTemp;
		mStateDescription = wi.mStateDescription;
		mStateIconLable = wi.mStateIconLable;
		mLastUpdateTimeStamp = wi.mLastUpdateTimeStamp;
	}

	/**
	 * True when any text field is null; the int icon label is never checked, so 0 counts as
	 * present.
	 */
	public boolean isInvalid() {

		return mCityName == null || mCurTemp == null || mHighTemp == null
				|| mLowTemp == null || mStateDescription == null
				|| mLastUpdateTimeStamp == null;
	}

	public int mStateIconLable;
	public String mCityName;
	public String mCurTemp;
	public String mLowTemp;
	public String mHighTemp;
	public String mLastUpdateTimeStamp;
	public String mStateDescription;

}
