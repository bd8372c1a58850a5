/*
 * Roots the FileUtils path helpers at the app's private files directory, read once when
 * constructed.
 */
package com.oblaren.gfc.b.file;

import android.content.Context;

public final class InternalStorage extends FileUtils {

    private final String filesPath;

    public InternalStorage(Context context) {
        filesPath = context.getFilesDir().getAbsolutePath();
    }

    @Override
    public final String getBasePath() {
        return filesPath;
    }

}
