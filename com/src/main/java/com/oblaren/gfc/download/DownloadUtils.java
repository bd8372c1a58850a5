/*
 * Builds download paths under the WinguoDownload folder and turns download error codes into short
 * toasts.
 */
package com.oblaren.gfc.download;

import android.content.Context;
import android.widget.Toast;

import com.oblaren.gfc.common.file.ExternalStorage;
import com.oblaren.gfc.resource.ResourceLookup;

public final class DownloadUtils {

    /**
     * Delegates to ExternalStorage.buildPath with a fixed folder name and the given file name.
     */
    public static String getDownloadPath(String fileName) {
        return new ExternalStorage().buildPath("WinguoDownload", fileName);
    }

    /**
     * Codes other than -1, -2, -3, -6 and -7 show nothing. Only -7 uses title, putting it before
     * the message text; an empty title leaves just the message.
     */
    public static final void showErrorToast(Context context, String title, int errorCode) {
        switch (errorCode) {
        case -1:
            Toast.makeText(context, ResourceLookup.getStringResource(context, "downloadutils_toast_busy"),
                    Toast.LENGTH_SHORT).show();
            break;

        case -2:
            Toast.makeText(context, ResourceLookup.getStringResource(context, "downloadutils_toast_invalid_param"),
                    Toast.LENGTH_SHORT).show();
            break;

        case -3:
            Toast.makeText(context, ResourceLookup.getStringResource(context, "downloadutils_toast_max_task"),
                    Toast.LENGTH_SHORT).show();
            break;

        case -6:
            Toast.makeText(context, ResourceLookup.getStringResource(context, "downloadutils_toast_task_not_found"),
                    Toast.LENGTH_SHORT).show();
            break;

        case -7:
            title += ResourceLookup.getStringResource(context, "downloadutils_toast_downloading");
            Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
            break;
        }
    }

}
