/*
 * Drives the theme detail screen's download UI: each message code switches the action button, the
 * progress bar and its text between idle, running, finished and install states by writing straight
 * into the activity's views. Progress messages carry no data, so on each one the handler fetches
 * the current TaskInfo for activity.downloadUrl from activity.downloader. It shares
 * activity.downloadProgress with the activity as the last shown percentage. The start case and the
 * zero-size case reset that value to 0 so later progress can climb again.
 */
package com.oblaren.winguo.hybrid3.theme;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.oblaren.download.TaskInfo;
import com.oblaren.gfc.download.DownloadUtils;
import com.oblaren.gfc.util.pkg.PackageUtils;
import com.oblaren.winguo.hybrid3.R;

final class DownloadProgressHandler extends Handler {

    final LocalThemeDetailActivity activity;

    DownloadProgressHandler(LocalThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        // Finished: the button comes back enabled with the completion label, and the progress
        // views are hidden.
        case 1:
            activity.actionButton.setVisibility(View.VISIBLE);
            Toast.makeText(
                    activity.getApplicationContext(),
                    R.string.toast_download_finish,
                            Toast.LENGTH_SHORT).show();
            activity.actionButton
            .setText(R.string.download_complete_button_text);
            activity.actionButton.setEnabled(true);
            activity.progressText.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.GONE);
            break;
        // The launcher check picks the outcome. If the launcher is installed and up to date, the
        // button gets the install label. Otherwise it gets the error label, and
        // PackageUtils.installApk is given the download path built from activity.apkName.
        case 2:
            if (PackageUtils.isPackageInstalled(
                    activity.getApplicationContext(),
                    activity.launcherPackage)
                    && activity.isLauncherUpToDate()) {

                activity.progressText.setVisibility(View.GONE);
                activity.progressBar.setVisibility(View.GONE);
                activity.actionButton.setVisibility(View.VISIBLE);
                activity.actionButton
                .setText(R.string.install_button_text);
            } else {

                activity.actionButton.setVisibility(View.VISIBLE);
                activity.actionButton
                .setText(R.string.download_error_button_text);
                activity.progressText.setVisibility(View.GONE);
                activity.progressBar.setVisibility(View.GONE);

                PackageUtils.installApk(
                        activity
                        .getApplicationContext(),
                        DownloadUtils.getDownloadPath(activity.apkName));

            }
            break;
        // This case runs for every progress update, so each view below is touched only when its
        // visibility differs from the wanted one.
        case 3:
            //正在下载
            if (activity.actionButton.getVisibility() != View.GONE) {
                activity.actionButton.setVisibility(View.GONE);
            }
            if (activity.progressBar.getVisibility() != View.VISIBLE) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            if (activity.progressText.getVisibility() != View.VISIBLE) {
                activity.progressText.setVisibility(View.VISIBLE);
            }

            TaskInfo task = activity.downloader.getTaskInfo(activity.downloadUrl);
            // A null task means the downloader has no entry for the URL, and the views are left as
            // they are.
            if (task != null) {
                String detailReportStr;
                // A zero total size is handled separately so that the percentage below never
                // divides by zero.
                if (task.totalSize == 0) {

                    activity.progressBar.setProgress(0);
                    activity.downloadProgress = 0;

                    detailReportStr = 0 + "%  " + 0 + "/" + 0 + " (kb)";
                    activity.progressText.setText(detailReportStr);
                } else {
                    // The multiply comes before the divide so the integer percentage keeps its
                    // precision; for 512000 of 2048000 bytes this gives 51200000 / 2048000 = 25.
                    int progress = (int) (task.downloadedSize * 100 / task.totalSize);

                    // Only a rise over the last shown percentage redraws, so a repeated or lower
                    // value leaves the bar and text unchanged.
                    if (progress - activity.downloadProgress > 0) {

                        activity.progressBar.setProgress(progress);
                        activity.downloadProgress = progress;

                        detailReportStr = progress + "%  " + task.downloadedSize / 1000
                        + "/" + task.totalSize / 1000 + " (kb)";
                        activity.progressText.setText(detailReportStr);
                    }
                }
            }
            break;
        // Start state: the progress views are shown at zero, and the stored percentage is reset so
        // the first real update passes the rise check.
        case 256:
            activity.actionButton.setVisibility(View.GONE);
            activity.progressText.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.VISIBLE);

            activity.progressBar.setProgress(0);

            activity.downloadProgress = 0;
            String detailReportStr = 0 + "%  " + 0 + "/" + 0 + " (kb)";
            activity.progressText.setText(detailReportStr);
            break;
        // Back to idle: the progress views are hidden and the button offers the download again.
        case 512:
            activity.progressText.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.GONE);
            activity.actionButton.setVisibility(View.VISIBLE);
            activity.actionButton
            .setText(R.string.download_button_text);
            break;
        default:
            break;
        }
    }

}
