/*
 * Relays file-copy progress into its DownloadJob: onStart sets stage 18, resets the percentage and
 * broadcasts, and onProgress adds each chunk to downloadedBytes.
 */
package com.oblaren.download;

final class ProgressListener implements com.oblaren.gfc.b.file.ProgressListener {
    final DownloadJob job;

    ProgressListener(DownloadJob jobArg) {
        this.job = jobArg;
    }

    @Override
    public final void onStart() {
        this.job.stage = 18;
        this.job.lastPercent = 0;
        this.job.sendStatusBroadcast();
    }

    @Override
    public final void onProgress(long bytes) {
        this.job.downloadedBytes += bytes;
    }
}
