/*
 * Thin wrappers over PackageManager and activity intents; launch and installApk start activities
 * from any context, which is why both add the new-task flag.
 */
package com.oblaren.gfc.util.pkg;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Installed packages: look-up, launch and install.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    public static final boolean isPackageInstalled(Context context, String pkgName) {
        if (pkgName == null) {
            return false;
        }
        try {
            // Throws NameNotFoundException when the package is absent, which gives the false
            // result.
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the package's launcher activity; false when it has none. */
    public static final boolean launch(Context context, String pkgName) {
        // Null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent == null) {
            return false;
        }
        // Required when the context is not an activity, such as a service or the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Asks the system installer to install the APK at path. */
    public static final void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file URI with the APK MIME type, which the system's package installer handles.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
