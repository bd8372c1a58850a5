/*
 * Turns download-status broadcasts and package added, removed or replaced broadcasts into updates
 * of the theme detail screen. A status broadcast's stage number is mapped to a message code that
 * is posted on activity.handler, so the view changes run there. Package broadcasts update the
 * button directly.
 */
package com.oblaren.winguo.hybrid3.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblaren.gfc.util.pkg.PackageUtils;
import com.oblaren.winguo.hybrid3.R;

final class DownloadStatusReceiver extends BroadcastReceiver {

    final LocalThemeDetailActivity activity;

    DownloadStatusReceiver(LocalThemeDetailActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Status broadcasts are acted on only when their "key" extra equals this app's package
        // name, so status for other apps' downloads is ignored.
        if (action
                .equals("com.oblaren.gdm.GBHttpFileDownloadTask.action.status")) {
            //download status broadcast
            if (intent.getStringExtra("key").equals(activity.getPackageName())) {
                // A missing stage reads as 0 and matches no case, and any stage not listed here is
                // dropped.
                switch (intent.getIntExtra("stage", 0)) {
                case 32:
                    activity.handler.sendEmptyMessage(2);
                    break;
                case 20:
                    activity.handler.sendEmptyMessage(3);
                    break;
                case 18:
                    activity.handler.sendEmptyMessage(512);
                    break;
                case 61440:
                    activity.handler.sendEmptyMessage(256);
                    break;
                case 48:
                    activity.handler.sendEmptyMessage(1);
                    break;
                }
            }
        } else if ("android.intent.action.PACKAGE_ADDED".equals(action)
                || "android.intent.action.PACKAGE_REMOVED".equals(action)
                || "android.intent.action.PACKAGE_REPLACED".equals(action)) {
            //package process
            if (PackageUtils.isPackageInstalled(context,
                    activity.launcherPackage)
                    && activity.isLauncherUpToDate()) {

                // A launcher that is installed and passes the version check marks the activity as
                // installed and relabels the button.
                activity.installed = true;
                activity.actionButton
                .setText(R.string.install_button_text);
            } else {
                // Removed, or below the version the theme needs: the button as the screen sets it.
                activity.refreshButtons();
            }
        }

    }

}
