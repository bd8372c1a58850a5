/*
 * Passes every broadcast it receives to its layout's updateTime, without checking the action.
 */
package com.oblaren.winguo.hybrid3.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the clock of a LockActionLayout on the time tick, time change and time zone change it
 * is registered for.
 */
final class TimeChangedReceiver extends BroadcastReceiver {
    /**
     * The layout whose clock this receiver refreshes; set once.
     */
    final LockActionLayout layout;

    TimeChangedReceiver(final LockActionLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        this.layout.updateTime();
    }
}
