/*
 * Keeps a first-in, first-out list of runnables bound to the looper of the thread that built the
 * queue. Work wrapped by post waits until that looper goes idle, while runnables passed straight
 * to enqueue go out as handler messages. enqueue schedules a dispatch when the list grows from
 * empty to one entry, and the dispatcher schedules again after each run.
 */
package com.oblaren.winguo.hybrid3.async;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

/**
 * 线程队列管理
 * 控制线程队列的按顺序分派
 */
public final class IdleTaskQueue {
    LinkedList queue = new LinkedList();
    /**
     * The queue must be built on a thread that has a looper, because idle handlers and messages go
     * to that thread's message queue.
     */
    private MessageQueue messageQueue = Looper.myQueue();
    private IdleDispatcher handler;

    public IdleTaskQueue() {
        handler = new IdleDispatcher(this);
    }

    final void scheduleNext() {
        if (queue.size() > 0) {
            if (queue.getFirst() instanceof QueuedTask) {
                messageQueue.addIdleHandler(handler);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    }

    public final void enqueue(Runnable runnable) {
        synchronized(queue) {
            queue.add(runnable);
            if (queue.size() == 1) {
                scheduleNext();
            }
        }
    }

    public final void post(Runnable runnable) {
        enqueue(new QueuedTask(this, runnable));
    }
}
