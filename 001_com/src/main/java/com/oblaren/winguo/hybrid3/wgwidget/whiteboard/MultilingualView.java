package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

	interface MultilingualView {
		void onStart();
		void onDestroy();
		void setIsPreView(boolean isPreview);
		void hideHandwritingTips();
		void showHandwritingTips();
	}
