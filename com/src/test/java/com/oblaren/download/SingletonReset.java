/*
 * Drops both singletons through reflection so that the next onCreate builds them again.
 * Robolectric calls it before each test's application is set up, and LauncherDownloadTest also
 * calls reset between onTerminate and onCreate.
 */
package com.oblaren.download;

import com.oblaren.gfc.download.DownloadNotifier;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The download manager and notifier are static singletons, made once per process on a device.
 * Robolectric keeps statics from test to test but ends each test's application (ThemeApplication
 * then releases the notifier and shuts the workers down), so before each test's application is
 * made both are dropped and ThemeApplication.onCreate makes them anew.
 */
public final class SingletonReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        reset();
    }

    static void reset() {
        try {
            for (Class<?> c : new Class<?>[] {DownloadManagerHolder.class, DownloadNotifier.class}) {
                Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
