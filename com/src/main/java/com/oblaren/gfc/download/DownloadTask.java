/*
 * Holds one URL's notification, id, title and last drawn percent, which the receiver uses to space
 * out redraws.
 */
package com.oblaren.gfc.download;

import android.app.Notification;

final class DownloadTask
{
    final DownloadNotifier owner;

    Notification notification;
    int notificationId;
    int progress;

    public String title;

    DownloadTask(DownloadNotifier owner)
    {
        this.owner = owner;
        this.progress = 0;
    }
}
