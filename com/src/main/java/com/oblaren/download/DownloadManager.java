/*
 * Tracks download tasks by key and forwards start, pause and status queries to them, returning an
 * integer code from each public method except getTaskInfo, which returns a TaskInfo or null. A
 * read/write lock guards the task map: lookups take the read lock and addTask takes the write
 * lock, both through tryLock, so a caller that meets contention gets -1 at once instead of
 * waiting. Tasks run on the shared TaskExecutor, whose listener reports their start and completion
 * back. Shared codes: -2 for a null or empty key, -6 for no such task, 0 for success.
 */
package com.oblaren.download;

import android.content.Context;

import com.oblaren.gfc.common.file.ExternalStorage;
import com.oblaren.gfc.b.file.InternalStorage;
import com.oblaren.gfc.download2.RequestSpec;
import com.oblaren.gfc.download2.TaskExecutor;
import com.oblaren.gfc.download2.TaskListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class DownloadManager {
    // downloading status transmitter
    private TaskListener listener = new TaskCallback(this);

    // synchronized access utils
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private final Lock readLock = rwLock.readLock();
    private final Lock writeLock = rwLock.writeLock();

    /**
     * Maps the request URL given to addTask to its DownloadTask; every lookup passes the caller's
     * key straight to this map, so that key must equal the URL.
     */
    private final HashMap tasks = new HashMap();

    private final LinkedList taskOrder = new LinkedList();

    // application context
    private final Context context;

    // core downloader
    public final TaskExecutor downloader;

    // internal storage used
    private final InternalStorage storage;
    private final ExternalStorage fileStore;

    // construction.
    public DownloadManager(Context contextArg) {
        context = contextArg.getApplicationContext();
        // The executor receives the listener built during field initialisation, which already
        // points back at this manager.
        downloader = new TaskExecutor(contextArg, listener);

        storage = new InternalStorage(contextArg);
        fileStore = new ExternalStorage();
    }

    // get the task from manager. thread unsafe!
    private final DownloadTask getTask(String key) {
        // Callers must hold readLock or writeLock; an invalid key returns null without touching
        // the map.
        return isInvalidKey(key) ? null : (DownloadTask)tasks.get(key);
    }

    private final static boolean isInvalidKey(String key) {
        return ((key == null) || (key.length() <= 0));
    }

    // start the task associated with "key"
    public final int startTask(String key) {
        if (isInvalidKey(key))
            return -2;
        // tryLock fails at once while addTask holds the write lock, giving -1 rather than
        // blocking.
        if (!readLock.tryLock())
            return -1;
        DownloadTask task = null;
        try {
            task = getTask(key);
            // The task's own code (0 when submitted, -7 when already running, -3 when the executor
            // refuses it) is returned after the finally block releases the lock.
            if (task != null)
                return task.start();
        }
        finally {
            readLock.unlock();
        }
        return -6;
    }

    // add a new download task
    public final int addTask(String key, RequestSpec request, String tempPath,
            String filePath, String label) {
        // Only tempPath and filePath are checked here; key reaches the job only as a broadcast
        // extra.
        if (request == null || isInvalidKey(tempPath) || isInvalidKey(filePath))
            return -2;
        if (!writeLock.tryLock())
            return -1;

        // The task is stored under the request URL, not key, so a second add with the same URL
        // returns -4 whatever its key.
        try {
            // new task key
            final String newKey = request.getUrl();

            // refuse a task with the same key
            if (getTask(newKey) != null)
                return -4;

            // create new task
            final DownloadJob task = new DownloadJob(context, key, request,
                    fileStore, tempPath, filePath, label);

            // cache it for further usage
            tasks.put(newKey, new DownloadTask(this, task));
            taskOrder.add(newKey);
        }
        finally {
            writeLock.unlock();
        }
        return 0;
    }

    // pause the task
    public final int pauseTask(String key) {
        if (isInvalidKey(key))
            return -2;
        if (!readLock.tryLock())
            return -1;

        DownloadTask task = null;
        try {
            task = getTask(key);
            // pause gives -5 for a task not yet started and -8 for one already paused.
            if (task != null)
                return task.pause();
        }
        finally {
            readLock.unlock();
        }
        return -6;
    }

    // check whether the task is removable
    public final int checkRemovable(String key) {
        if (isInvalidKey(key))
            return -2;
        if (!readLock.tryLock())
            return -1;

        boolean idle;
        try {
            DownloadTask task = getTask(key);
            if (task == null)
                return -6;
            idle = task.isIdle();
        }
        finally {
            readLock.unlock();
        }
        // An idle task, never started or reset after finishing, yields -5; a submitted one still
        // running yields 0.
        return idle ? -5 : 0;
    }

    // get the information associated with specific task
    public final TaskInfo getTaskInfo(String key) {
        if (isInvalidKey(key))
            return null;

        if (!readLock.tryLock())
            return null;
        try {
            DownloadTask task = getTask(key);
            if (task != null)
                return task.job.getStatus();
        }
        finally {
            readLock.unlock();
        }
        // null covers an invalid key, a busy lock and an unknown task alike, so callers cannot
        // tell these apart.
        return null;
    }

    // check whether a specific task exists
    public final int hasTask(String key) {
        if (isInvalidKey(key))
            return -2;
        if (!readLock.tryLock())
            return -1;
        try {
            DownloadTask task = getTask(key);
            if (task == null)
                return -6;
        }
        finally {
            readLock.unlock();
        }
        return 0;
    }
}
