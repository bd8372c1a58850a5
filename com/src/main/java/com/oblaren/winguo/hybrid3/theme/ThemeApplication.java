/*
 * Sets up the process-wide download machinery: onCreate creates the download manager holder and
 * starts its workers, then creates the notifier with the application, so activities' later
 * getInstance calls find both; onTerminate releases the notifier and shuts the workers down.
 */
package com.oblaren.winguo.hybrid3.theme;

import android.app.Application;

import com.oblaren.download.DownloadManagerHolder;
import com.oblaren.gfc.download.DownloadNotifier;

public final class ThemeApplication extends Application {
        @Override
        public final void onCreate() {
                super.onCreate();

                // Init download manager.
                DownloadManagerHolder.getOrCreateInstance(this).downloader.startWorkers();
                
                // Init download notifier.
                DownloadNotifier.getInstance(this);
        }
        
        @Override
        public final void onTerminate() {
                super.onTerminate();

                // Stop download notifier.
                DownloadNotifier.getInstance().release();
                
                // Release download manager.
                DownloadManagerHolder.getInstance().downloader.shutdown();
        }
}
