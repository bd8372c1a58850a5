package com.oblaren.download;

import com.oblaren.gfc.download2.CancelCheck;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Wraps one DownloadJob. ready means idle, and paused is what the executor sees as cancellation.
 */
final class DownloadTask implements CancelCheck {
    final DownloadManager manager;

    // pause flag
    private boolean paused;

    // state flag
    private boolean ready;

    // key used to identiy the task
    public final int slot;

    // synchronized access utils
    private ReentrantReadWriteLock rwLock;
    private Lock readLock;
    private Lock writeLock;

    // the actually executed job
    public final DownloadJob job;

    public DownloadTask(DownloadManager managerArg, DownloadJob taskArg) {
        this.manager = managerArg;
        this.paused = false;
        this.ready = true;
        this.rwLock = new ReentrantReadWriteLock();
        this.readLock = this.rwLock.readLock();
        this.writeLock = this.rwLock.writeLock();

        // assign actual job and id
        this.job = taskArg;
        // slot is always -1 here.
        this.slot = -1;
        this.reset();
    }

    public final int start() {
        // isIdle and isCancelled take the read lock while this write lock is held.
        // ReentrantReadWriteLock lets the same thread do that, so it does not deadlock.
        writeLock.lock();
        try {
            // if already running
            if (!isIdle())
                return -7;

            // submit to downloader
            this.paused = false;
            // On refusal the job is marked failed through cancel and ready stays true, so start
            // may be tried again.
            if (!this.manager.downloader.submit(this.job, this, this)) {
                this.job.cancel();
                return -3;
            }
            this.ready = false;
        }
        finally {
            writeLock.unlock();
        }
        return 0;
    }

    // reset to initial status
    public final void reset() {
        writeLock.lock();
        this.paused = false;
        this.ready = true;
        writeLock.unlock();
    }

    // pause the task
    public final int pause() {
        writeLock.lock();
        try {
            // not started yet
            if (isIdle())
                return -5;

            // already paused
            if (isCancelled())
                return -8;

            // send a pause message
            this.job.notifyCancelling();
            // Setting paused makes isCancelled return true, which the executor polls through
            // CancelCheck.
            this.paused = true;
        }
        finally {
            writeLock.unlock();
        }
        return 0;
    }

    // test whether the task is idle
    public final boolean isIdle() {
        readLock.lock();
        try {
            return this.ready;
        }
        finally {
            readLock.unlock();
        }
    }

    // cancel check
    @Override
    public final boolean isCancelled() {
        readLock.lock();
        try {
            return this.paused;
        }
        finally {
            readLock.unlock();
        }
    }
}
