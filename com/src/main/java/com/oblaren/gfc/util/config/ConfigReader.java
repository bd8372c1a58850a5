/*
 * Each getter fetches the manifest meta-data Bundle from the package manager anew, with no
 * caching, and falls back to null or 0 when it is absent.
 */
package com.oblaren.gfc.util.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from its manifest.
 */
public final class ConfigReader {

    private ConfigReader() {
    }

    private static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static final String getString(Context context, String name) {
        Bundle metaData = getMetaData(context);
        // A numeric manifest value is stored as a number, so getString returns null for it.
        return metaData != null ? metaData.getString(name) : null;
    }

    public static final int getInt(Context context, String name) {
        Bundle metaData = getMetaData(context);
        return metaData != null ? metaData.getInt(name) : 0;
    }

}
