/*
 * Receives copyFile callbacks: onStart once, then onProgress with each chunk's byte count.
 */
package com.oblaren.gfc.b.file;

public interface ProgressListener {

    public void onStart();
    public void onProgress(long length);

}
