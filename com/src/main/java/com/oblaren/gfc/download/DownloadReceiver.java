/*
 * Turns download broadcasts into notification changes on the DownloadNotifier that created it.
 * Status broadcasts carry url, stage, progress and lastError extras, and each stage value picks an
 * updateState call or a direct edit of the task's RemoteViews, made under notifier.lock before
 * notify. Cancel and restart broadcasts from the notification buttons call the shared
 * DownloadManager's pauseTask or startTask. Broadcasts whose packageName extra differs from this
 * app's package are ignored.
 */
package com.oblaren.gfc.download;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.oblaren.gfc.util.config.BuildSwitcher;
import com.oblaren.gfc.resource.ResourceLookup;
import com.oblaren.winguo.hybrid3.R;

import java.util.Calendar;

final class DownloadReceiver extends BroadcastReceiver {

    final DownloadNotifier notifier;

    DownloadReceiver(DownloadNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public final void onReceive(Context context, Intent i) {
        String action = i.getAction();

        if (action.equals("com.oblaren.gdm.GBHttpFileDownloadTask.action.status")) {
            String packageName = i.getStringExtra("packageName");
            // A missing packageName extra is null and also fails the equals, so such broadcasts
            // are ignored too.
            if (notifier.packageName.equals(packageName) != true) {
                return;
            }

            String url = i.getStringExtra("url");
            int stage = i.getIntExtra("stage", 0);
            switch (stage) {
            case 20: {
                int progress = i.getIntExtra("progress", 0);
                // At 0 percent the state text switches to transferring before the bar is drawn.
                if (progress == 0) {
                    notifier.updateState(url, notifier.transferringText, false, false);
                }

                synchronized (notifier.lock) {
                    DownloadTask task = (DownloadTask) notifier.tasks.get(url);
                    if (task != null) {
                        // Only refresh at start, end, or every 5 percent.
                        if (progress != 0 && progress != 100 && (progress - task.progress) < 5) {
                            // This break leaves the whole switch and the synchronized block, so
                            // nothing is posted. With a last drawn value of 40, 43 is skipped and
                            // 45 is drawn; 100 is always drawn.
                            break;
                        }

                        RemoteViews rv = task.notification.contentView;

                        if (progress >= 0) {
                            // Stored only when drawn, so the 5-percent gap is measured from the
                            // last drawn value.
                            task.progress = progress;

                            rv.setViewVisibility(R.id.download_notification_progress_textView, View.VISIBLE);
                            rv.setViewVisibility(R.id.download_notification_progressBar, View.VISIBLE);
                            rv.setTextViewText(R.id.download_notification_progress_textView, progress + "%");
                            rv.setProgressBar(R.id.download_notification_progressBar, 100, progress, false);
                        }

                        notifier.notificationManager.notify(task.notificationId, task.notification);
                    }
                }

                break;
            }

            case 1: {
                // remove is true here, hiding the progress bar while cancelling.
                notifier.updateState(url, notifier.cancellingText, false, true);

                break;
            }

            case 32: {
                // Finished shows a ticker and the done icon.
                notifier.updateState(url, notifier.finishedText, true, true);

                break;
            }

            case 18: {
                notifier.updateState(url, notifier.copyingText, false, true);

                break;
            }

            // Resets a task for a new transfer: a cancel button wired to the cancel broadcast, the
            // connecting text and first ticker, the download icon, the start time, and a bar at 0
            // percent.
            case 61440: {
                RemoteViews rv;
                synchronized (notifier.lock) {
                    DownloadTask task = (DownloadTask) notifier.tasks.get(url);
                    if (task != null) {
                        rv = task.notification.contentView;
                        if (BuildSwitcher.isDownloadNotificationEnabled()) {
                            rv.setViewVisibility(R.id.download_notification_cancelling_button, View.INVISIBLE);
                            rv.setViewVisibility(R.id.download_notification_action_button, View.VISIBLE);
                            rv.setTextViewText(
                                    R.id.download_notification_action_button,
                                    ResourceLookup.getStringResource(notifier.context, "downloadutils_button_label_cancel"));

                            Intent intent = new Intent("com.oblaren.winguo.hybrid3.downloadnotification.action.cancel");
                            intent.putExtra("url", url);
                            intent.putExtra("packageName", notifier.packageName);
                            // This intent differs from the restart intent by action, which is
                            // enough for PendingIntent to keep them apart under the same request
                            // code.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                                    notifier.context, task.notificationId, intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                            rv.setOnClickPendingIntent(R.id.download_notification_action_button, pendingIntent);

                        }

                        rv.setTextViewText(R.id.download_notification_state_textView, notifier.connectingText);
                        task.notification.tickerText = task.title + notifier.firstTickerText;
                        task.notification.icon = android.R.drawable.stat_sys_download;

                        Calendar now = Calendar.getInstance();
                        int minute = now.get(Calendar.MINUTE);

                        String timeString = new String();
                        // The hour is not padded but the minute is, so a time of 9 and 5 minutes
                        // shows as 9:05 and 14 and 30 as 14:30.
                        String hour = "" + now.get(Calendar.HOUR_OF_DAY);
                        timeString = timeString + hour + ":";
                        if (minute < 10) {
                            timeString = timeString + "0";
                        }
                        timeString = timeString + minute;
                        rv.setTextViewText(R.id.download_notification_download_time_textView, timeString);

                        // Later progress is measured from 0 again, so a first broadcast of 3
                        // percent is skipped by the throttle.
                        task.progress = 0;
                        rv.setViewVisibility(R.id.download_notification_progress_textView, View.VISIBLE);
                        rv.setViewVisibility(R.id.download_notification_progressBar, View.VISIBLE);
                        rv.setTextViewText(R.id.download_notification_progress_textView, task.progress + "%");
                        rv.setProgressBar(R.id.download_notification_progressBar, 100, task.progress, false);
                        notifier.notificationManager.notify(task.notificationId, task.notification);
                    }
                }
                break;
            }

            case 48: {
                // lastError -20 maps to the canceled text and any other value to failed; both show
                // a ticker, hide progress and, through updateState, get the restart button.
                switch (i.getIntExtra("lastError", 0)) {
                case -20: {
                    notifier.updateState(url, notifier.canceledText, true, true);
                    break;
                }
                default: {
                    notifier.updateState(url, notifier.failedText, true, true);
                    break;
                }
                }

                break;
            }

            default: {
                break;
            }
            }
        } else if (action.equals("com.oblaren.winguo.hybrid3.downloadnotification.action.cancel")) {
            String packageName = i.getStringExtra("packageName");
            if (notifier.packageName.equals(packageName) != true) {
                return;
            }

            String url = i.getStringExtra("url");
            // Only pauses; the task and its notification stay, and later status broadcasts update
            // them.
            notifier.downloader.pauseTask(url);

        } else if (action.equals("com.oblaren.winguo.hybrid3.downloadnotification.action.restart")) {
            String packageName = i.getStringExtra("packageName");
            if (notifier.packageName.equals(packageName) != true) {
                return;
            }

            final String url = i.getStringExtra("url");
            // A nonzero result goes to showErrorToast with an empty title, so only codes that
            // method knows show a message.
            int ret = notifier.downloader.startTask(url);
            if (ret != 0) {
                DownloadUtils.showErrorToast(notifier.context, "", ret);
            }
        } else if (action.equals("com.oblaren.winguo.hybrid3.downloadnotification.action.click.notification")) {
            String url = i.getStringExtra("url");
        }
    }

}
