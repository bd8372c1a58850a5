package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EngListViewBroadcastReceiver extends BroadcastReceiver {
		final OldHouseThemeLayout.EngListView engListView;
		
		EngListViewBroadcastReceiver(OldHouseThemeLayout.EngListView elv) {
			engListView = elv;
		}
		
		/**
		 * Handles only time and memo notifications. Any other action is ignored.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if ("com.oblaren.winguo.dateTimeNotify".equals(action)) {
					engListView.onUpdateTime();
				} else if ("com.oblaren.winguo.memoinfoNotify".equals(action)) {
					engListView.mRefreshMemoInfoRun.run();
				}
			} catch (Exception e) {

			}
		}
	};
