package com.oblaren.winguo.hybrid3.wgwidget;

import android.content.Intent;
import android.os.Bundle;

/**
 * Requests a widget makes of its host launcher.
 */
public interface WinguoWidgetCallback {

	/**
	 * Asks the host to start an activity for the widget; requestCode 1 is the voice input.
	 */
	public void onRequestStartActivity(Intent intent, int requestCode, Bundle options);

}
