/*
 * Gives FileUtils the root of external storage as its base path.
 */
package com.oblaren.gfc.common.file;

import android.os.Environment;

import com.oblaren.gfc.b.file.FileUtils;

/**
 * Files on external storage. The base path is null while the storage is not mounted.
 */
public final class ExternalStorage extends FileUtils {

    @Override
    public final String getBasePath() {
        // Only read-write mounting counts; storage mounted read-only also yields null.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

}
