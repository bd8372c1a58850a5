/*
 * Holds one process-wide DownloadManager created lazily; getInstance returns null until
 * getOrCreateInstance has run, and only the first call's context is used.
 */
package com.oblaren.download;

import android.content.Context;

import com.oblaren.gfc.base.AbstractBase;

public final class DownloadManagerHolder extends AbstractBase {
    private static DownloadManager instance = null;

    public static final DownloadManager getInstance() {
        return instance;
    }

    public static final DownloadManager getOrCreateInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }
}
