/*
 * Runs the entries of an IdleTaskQueue one at a time on the looper thread, either as a handler
 * message or as an idle callback, and asks the queue to schedule the next entry after each run.
 */
package com.oblaren.winguo.hybrid3.async;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

final class IdleDispatcher extends Handler implements MessageQueue.IdleHandler {
    final IdleTaskQueue owner;

    IdleDispatcher(IdleTaskQueue owner) {
        this.owner = owner;
    }

    public final void handleMessage(Message msg) {
        Runnable task;

        synchronized(owner.queue) {
            if (owner.queue.size() == 0) {
                return;
            }

            task = (Runnable)owner.queue.removeFirst();
        }

        // Runs outside the lock, so other threads can enqueue while a long task is running.
        task.run();

        synchronized(owner.queue) {
            owner.scheduleNext();
        }
    }

    public final boolean queueIdle() {
        handleMessage(null);
        // Returning false removes this idle handler after one call. scheduleNext adds it again
        // when the next head is a QueuedTask.
        return false;
    }
}
