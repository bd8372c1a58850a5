package com.oblaren.download;

import com.oblaren.gfc.download2.TaskListener;
import com.oblaren.gfc.download2.TransferTask;

final class TaskCallback implements TaskListener {
    final DownloadManager manager;

    TaskCallback(DownloadManager managerArg) {
        manager = managerArg;
    }

    // when task started, report it as connecting.
    @Override
    public final void onTaskStart(TransferTask task) {
        ((DownloadJob) task).notifyConnecting();
    }

    // when task finished, set it to ready status
    @Override
    public final void onTaskDone(TransferTask task, Object param) {
        // param is the DownloadTask given to submit in start. Resetting it lets the task be
        // started again.
        DownloadTask tk = (DownloadTask) param;
        tk.reset();

        DownloadJob dj = (DownloadJob) task;
        dj.notifyTaskDone();
    }
}
