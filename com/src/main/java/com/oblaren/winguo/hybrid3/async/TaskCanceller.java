package com.oblaren.winguo.hybrid3.async;

/**
 * 任务取消类
 * 
 * @see CancelableTask
 */
public final class TaskCanceller {
    final CancelableTask task;
    boolean canceled;

    /**
     * 构造函数
     * @param task 可取消任务
     */
    public TaskCanceller(CancelableTask task) {
        this.task = task;
    }

    /**
     * 检测当前是否已取消
     * @return 是否已取消
     */
    public boolean isCanceled() {
        // Same monitor cancel() writes under, so a cancel from another thread is seen here.
        synchronized(task) {
            return canceled;
        }
    }
}
