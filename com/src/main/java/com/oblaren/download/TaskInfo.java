/*
 * Immutable snapshot of a download job: its stage, three byte counters, error code and two paths,
 * all fixed when the object is built.
 */
package com.oblaren.download;

/**
 * Snapshot of a download job's state.
 */
public final class TaskInfo {
    public final int stage;

    // expected length of the data
    public final long totalSize;

    // bytes received
    public final long downloadedSize;

    // bytes copied to the destination
    public final long copiedSize;

    public final int errorCode;
    public final String tempDir;
    public final String outputFilePath;

    /**
     * Package-private, so only code in com.oblaren.download creates snapshots; code elsewhere only
     * reads the final fields.
     */
    TaskInfo(int stage, long totalSize, long downloadedSize, long copiedSize, int errorCode,
            String tempDir, String outputFilePath) {
        this.stage = stage;
        this.totalSize = totalSize;
        this.downloadedSize = downloadedSize;
        this.copiedSize = copiedSize;
        this.errorCode = errorCode;
        this.tempDir = tempDir;
        this.outputFilePath = outputFilePath;
    }
}
