/*
 * Refreshes a TestTheme's memos when the memo-info notify broadcast arrives, asking the theme's
 * info manager for a fresh list and passing it to setMemos.
 */
package test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MemoInfoReceiver extends BroadcastReceiver {
	final TestTheme theme;

	MemoInfoReceiver(TestTheme theme) {
		super();
		this.theme = theme;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("com.oblaren.winguo.memoinfoNotify".equals(intent.getAction())) {
			theme.setMemos(theme.infoManager.getMemoInfoManager()
					.requestUpdate());
		}
	}
}
