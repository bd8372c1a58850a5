/*
 * Base for runnable tasks that carry a context and a cancel flag. The flag lives in a
 * TaskCanceller built for each task, and both cancel and the canceller's isCanceled lock on the
 * task object, so the flag is written and read under one monitor.
 */
package com.oblaren.winguo.hybrid3.async;

import android.content.Context;

public abstract class CancelableTask implements Runnable {
    private final Context mContext;
    private final TaskCanceller mTaskCanceller;

    public CancelableTask(Context context) {
        mContext = context;
        mTaskCanceller = new TaskCanceller(this);
    }

    /**
     * Cancel this task.
     */
    public final void cancel() {
        // Locks the task itself, the same monitor isCanceled reads under. notify then wakes one
        // thread waiting on the task, if there is one.
        synchronized (mTaskCanceller.task) {
            mTaskCanceller.canceled = true;
            mTaskCanceller.task.notify();
        }
    }

    /**
     * Get the TaskCanceller of this task.
     */
    public final TaskCanceller getCanceller() {
        return mTaskCanceller;
    }

    /**
     * 获得应用上下文
     */
    public final Context getContext() {
        return mContext;
    }

    /**
     * 检测当前是否已取消
     * @return 是否已取消
     */
    public final boolean isCanceled() {
        return mTaskCanceller.isCanceled();
    }
}
