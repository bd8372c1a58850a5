/*
 * Registers a screen-off receiver in onCreate and removes it in onDestroy; the static flag keeps a
 * second lock screen from launching while one is up.
 */
package com.oblaren.winguo.hybrid3.lock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Shows CustomLockScreenActivity each time the screen goes off while this service runs.
 */
public class LockScreenService extends Service {
    /**
     * Set when the lock screen is started; CustomLockScreenActivity.finish() clears it.
     */
    static boolean isLockShowing = false;

    /**
     * Registered in code because the system delivers ACTION_SCREEN_OFF only to receivers
     * registered at runtime, not to manifest ones.
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isLockShowing) {
                isLockShowing = true;
                Intent lockIntent = new Intent(context, CustomLockScreenActivity.class);
                // Needed to start an activity from a service context.
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockIntent);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; it runs only while started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }
}
