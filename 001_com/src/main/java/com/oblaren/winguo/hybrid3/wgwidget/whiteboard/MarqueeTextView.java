package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

import android.content.Context;
import android.widget.TextView;

	class MarqueeTextView extends TextView {
		public MarqueeTextView(OldHouseThemeLayout owner,	Context context) {
			super(context);
		}
		
		@Override
		public boolean isFocused() { return true; }
	}
