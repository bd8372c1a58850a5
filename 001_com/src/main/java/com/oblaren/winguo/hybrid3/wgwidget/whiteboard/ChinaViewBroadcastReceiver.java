package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收
 * 
 */
class ChinaViewBroadcastReceiver extends BroadcastReceiver {
	final OldHouseThemeLayout.ChinaView chinaView;
	
	ChinaViewBroadcastReceiver(OldHouseThemeLayout.ChinaView cv) {
		chinaView = cv;
	}
	
	/**
	 * Dispatches each broadcast action to a refresh step on the ChinaView. Actions not listed here
	 * are ignored.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			if ("com.oblaren.winguo.weather.startLoad".equals(action)) {
				chinaView.mStartRefreshAnimationRun.run();
			} else if ("com.oblaren.winguo.weahther.loadEnd".equals(action)) {
				chinaView.mStopRefreshAnimationRun.run();
			} else if ("com.oblaren.winguo.weahther.loadFailed"
					.equals(action)) {
				chinaView.mRefreshWeatherFailedRun.run();
			} else if ("com.oblaren.winguo.weahther.loadSuccess".equals(action)) {
				chinaView.mRefreshWeatherRun.run();
			} else if ("com.oblaren.winguo.city_replace".equals(action)) {
				// If the intent carries no city extra, getStringExtra gives null and that null is
				// passed straight to setText.
				String cityName = intent.getStringExtra("com.oblaren.winguo.replace_city_name");
				chinaView.mCity.setText(cityName);
			} else if ("com.oblaren.winguo.dateTimeNotify".equals(action)) {
				chinaView.onUpdateTime();
			} else if ("com.oblaren.winguo.memoinfoNotify".equals(action)) {
				chinaView.mRefreshMemoInfoRun.run();
			}
		} catch (Exception e) {
			
		}
	}
};
