/*
 * Keeps one status-bar notification per download URL and redraws it as the download moves through
 * its states. addTask registers a URL and builds its notification without posting it; updateState
 * and DownloadReceiver then change its text, icon, progress bar and buttons and post it, and
 * removeTask or release drop it. DownloadReceiver, registered in the constructor, turns status
 * broadcasts and button clicks into these changes, and both classes touch the tasks map only while
 * holding lock. getInstance(Context) must run before the no-argument getInstance returns anything
 * but null.
 */
package com.oblaren.gfc.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RemoteViews;

import com.oblaren.download.DownloadManager;
import com.oblaren.download.DownloadManagerHolder;
import com.oblaren.gfc.util.config.BuildSwitcher;
import com.oblaren.gfc.resource.ResourceLookup;
import com.oblaren.winguo.hybrid3.R;

import java.util.HashMap;

public final class DownloadNotifier {

	private static DownloadNotifier instance = null;

	/**
	 * Returns null until getInstance(Context) has created the notifier, and again after release.
	 */
	public static final DownloadNotifier getInstance() {
	    return instance;
	}

	public static final DownloadNotifier getInstance(Context context) {
	    if (instance == null) {
	        instance = new DownloadNotifier(context);
	    }
	    return instance;
	}

    /**
     * Maps URL strings to DownloadTask; guarded by lock, which DownloadReceiver also takes.
     */
    final HashMap tasks = new HashMap();
    final Object lock = new Object();

    final DownloadManager downloader;
    final NotificationManager notificationManager;

    final String packageName;
    final Context context;

    /**
     * Becomes each task's notification id and PendingIntent request code; it only grows on a
     * successful addTask, so ids differ within one notifier.
     */
    private int nextTaskId = 0;

    /**
     * Loaded once in the constructor; updateState picks the button layout by comparing its state
     * argument to these with equals, so callers pass these same strings.
     */
    final String connectingText;
    final String failedText;
    final String copyingText;
    final String finishedText;
    final String cancellingText;
    final String canceledText;
    final String transferringText;
    final String firstTickerText;

    /**
     * Field initializers run before the constructor body, so the receiver exists when it is
     * registered.
     */
    private BroadcastReceiver receiver = new DownloadReceiver(this);

    private DownloadNotifier(Context context) {
        // The application context lets the singleton keep a context that outlives whichever
        // activity first called getInstance.
        this.context = context.getApplicationContext();

        notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        downloader = DownloadManagerHolder.getInstance();

        packageName = this.context.getPackageName();

        canceledText = ResourceLookup.getStringResource(this.context, "downloadutils_notification_state_canceled");
        cancellingText = ResourceLookup.getStringResource(this.context, "downloadutils_notification_state_cancelling");
        connectingText = ResourceLookup.getStringResource(this.context, "downloadutils_notification_state_connecting");
        copyingText = ResourceLookup.getStringResource(this.context, "downloadutils_notification_state_copying");
        transferringText = ResourceLookup.getStringResource(this.context, "downloadutils_notification_state_transfering");
        failedText = ResourceLookup.getStringResource(this.context, "downloadutils_notification_state_failed");
        finishedText = ResourceLookup.getStringResource(this.context, "downloadutils_notification_state_finished");
        firstTickerText = ResourceLookup.getStringResource(this.context, "downloadutils_notification_first_ticker");

        // The download status action plus the three actions that the notification's own
        // PendingIntents send.
        IntentFilter intf = new IntentFilter();
        intf.addAction("com.oblaren.gdm.GBHttpFileDownloadTask.action.status");
        intf.addAction("com.oblaren.winguo.hybrid3.downloadnotification.action.cancel");
        intf.addAction("com.oblaren.winguo.hybrid3.downloadnotification.action.restart");
        intf.addAction("com.oblaren.winguo.hybrid3.downloadnotification.action.click.notification");
        this.context.registerReceiver(receiver, intf);
    }

    public final boolean addTask(String url, String title, Intent appIntent) {
        boolean bRet = false;

        synchronized (lock) {
            // A URL that is already tracked is rejected with false, leaving its notification
            // unchanged.
            if (tasks.containsKey(url) != true) {
                DownloadTask task = new DownloadTask(this);

                task.notificationId = nextTaskId;
                task.title = title;

                int notificationId = task.notificationId;
                
                Notification notification = new Notification();
                notification.icon = android.R.drawable.stat_sys_download;
                notification.contentView = new RemoteViews(context.getPackageName(), R.layout.downloadutils_notification);
                   
                // Both buttons start hidden; the receiver shows the cancel button when the
                // connecting stage arrives.
                notification.contentView.setViewVisibility(R.id.download_notification_cancelling_button, View.INVISIBLE);
                notification.contentView.setViewVisibility(R.id.download_notification_action_button, View.INVISIBLE);

                if (appIntent == null) {
                    Intent intent = new Intent(
                            "com.oblaren.winguo.hybrid3.downloadnotification.action.click.notification");
                    intent.putExtra("url", url);

                    // Using notificationId as the request code with FLAG_UPDATE_CURRENT keeps each
                    // task's PendingIntent separate, so one task's url extra does not replace
                    // another's.
                    PendingIntent clickNotificationIntent = PendingIntent.getBroadcast(context, notificationId, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = clickNotificationIntent;
                } else {
                    PendingIntent clickNotificationIntent = PendingIntent.getActivity(context, notificationId, appIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = clickNotificationIntent;
                }

                task.notification = notification;

                task.notification.contentView.setTextViewText(R.id.download_notification_label_textView, title);

                // Nothing is posted yet; the notification first appears on the next notify from
                // updateState or the receiver.
                tasks.put(url, task);

                nextTaskId++;
                bRet = true;
            }
        }

        return bRet;
    }
       
    public final void removeTask(String url) {
        synchronized (lock) {
            DownloadTask task = (DownloadTask) tasks.get(url);
            if (task != null) {
            	task.notification = null;
            	
                tasks.remove(url);

                // Cancels by id, so the posted notification is removed along with the map entry.
                notificationManager.cancel(task.notificationId);
            }
        }
    }
    
    /**
     * Ignores unknown URLs and a null state. remove hides the progress views and sets the done
     * icon; showTicker sets the ticker to title and state joined with no separator. When
     * BuildSwitcher allows, the state picks the buttons: connecting and transferring leave them,
     * cancelling shows the cancelling label, copying and finished hide both, and any other text,
     * such as failed or canceled, shows a restart button. The state text and notify always happen.
     */
    public final void updateState(String url, String state, boolean showTicker, boolean remove) {
        synchronized (lock) {
            DownloadTask task = (DownloadTask) tasks.get(url);
            if (task == null || state == null) {
                return;
            }

            RemoteViews view = task.notification.contentView;
            if (remove) {
                view.setViewVisibility(R.id.download_notification_progress_textView, View.INVISIBLE);
                view.setViewVisibility(R.id.download_notification_progressBar, View.INVISIBLE);
                task.notification.icon = android.R.drawable.stat_sys_download_done;
            }

            if (showTicker == true) {
                task.notification.tickerText = task.title + state;
            }

            if (BuildSwitcher.isDownloadNotificationEnabled()) {
                if (state.equals(connectingText) || state.equals(transferringText)) {
                    // Buttons stay as they are while connecting or transferring.
                } else if (state.equals(cancellingText)) {
                    view.setViewVisibility(R.id.download_notification_action_button, View.INVISIBLE);
                    view.setViewVisibility(R.id.download_notification_cancelling_button, View.VISIBLE);
                    task.notification.contentView.setTextViewText(
                            R.id.download_notification_cancelling_button,
                            ResourceLookup.getStringResource(context, "downloadutils_button_label_cancelling")
                            );
                } else if (state.equals(copyingText) || state.equals(finishedText)) {
                    view.setViewVisibility(R.id.download_notification_action_button, View.INVISIBLE);
                    view.setViewVisibility(R.id.download_notification_cancelling_button, View.INVISIBLE);
                } else {
                    view.setViewVisibility(R.id.download_notification_cancelling_button, View.INVISIBLE);
                    view.setViewVisibility(R.id.download_notification_action_button, View.VISIBLE);
                    view.setTextViewText(
                            R.id.download_notification_action_button,
                            ResourceLookup.getStringResource(context, "downloadutils_button_label_restart")
                            );

                    // Tapping restart sends this broadcast back to DownloadReceiver, which calls
                    // startTask for the URL.
                    Intent intent = buildIntent(url, "com.oblaren.winguo.hybrid3.downloadnotification.action.restart");

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, task.notificationId,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    view.setOnClickPendingIntent(R.id.download_notification_action_button, pendingIntent);
                }
            }
            view.setTextViewText(R.id.download_notification_state_textView, state);
            notificationManager.notify(task.notificationId, task.notification);
        }
    }
    
    private Intent buildIntent(String url, String action) {
    	Intent intent = new Intent(action);
    	intent.putExtra("url", url);
    	// DownloadReceiver drops cancel and restart broadcasts whose packageName differs from its
    	// own.
    	intent.putExtra("packageName", packageName);
    	
    	return intent;
    }
    
    /**
     * Clears the task map; notifications already posted are not cancelled here.
     */
    public final void release() {
        synchronized (lock) {
            tasks.clear();
            // Dropped once released, so getInstance(context) makes a live notifier again.
            if (instance == this) {
                instance = null;
                context.unregisterReceiver(receiver);
            }
        }
    }

}
