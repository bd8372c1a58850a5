package com.oblaren.winguo.hybrid3.async;

/**
 * Wraps a task so it runs only when the owner's looper is idle.
 */
final class QueuedTask implements Runnable {
    final IdleTaskQueue owner;
    Runnable task;

	/**
	 * 构造函数
	 * @param owner 所有
	 * @param task 任务
	 */
    QueuedTask(IdleTaskQueue owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    public final void run() {
        task.run();
    }
}
