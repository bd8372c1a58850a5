package com.oblaren.gfc.download2;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;

/**
 * Task executor ( fixed count of working threads ).<br>
 * @see TransferTask
 * @see RequestSpec
 */
public final class TaskExecutor {
	/**
	 * A fair SynchronousQueue holds nothing. offer succeeds only if a worker is already blocked in
	 * take, so submit returns false when all workers are busy or not yet started.
	 */
	final SynchronousQueue taskQueue = new SynchronousQueue(true);
	private final int poolSize;
	private final ExecutorService executor;
	final Context 	  context;
	final TaskListener listener;
	
	public TaskExecutor(Context		  context,
					    TaskListener  listener) {
		assert(context != null);
		assert(listener != null);
		
		// Holds the application context rather than the caller's, since the workers keep this
		// reference.
		this.context  = context.getApplicationContext();
		this.poolSize = 5;
		this.executor = Executors.newFixedThreadPool(this.poolSize);
		this.listener = listener;
	}
	
	/**
	 * Starts workers ( which will be blocked waitting incoming tasks).<br>
	 * Only called once in object's life.
	 */
	public final void startWorkers() {
		// One looping worker per pool thread, so every pool thread is taken by a worker.
		for (int i = 0; i < poolSize; i++) {
			executor.submit(new WorkerThread(this));
		}
	}
	
	/**
	 * Submit a task.
	 * 
	 * @param 	task 		The task.
	 * @param 	callback 	Cancellation check callback.
	 * @param 	tag 		Tag object.
	 * 
	 * @return 				<code>true</code> if task is submitted successfully.
	 */
	public final boolean submit(TransferTask  task 		/* in */,
								CancelCheck  callback  	/* in */,
								Object		 tag	 	/* in */) {
		assert(task 	 != null);
		assert(callback  != null);
		
		try {
			TaskEntry entry = new TaskEntry(this, task, callback, tag);
			return taskQueue.offer(entry);
			
		} catch (Exception e) {
		
			return false;
		}
	}

	/**
	 * Shutdowns the executor. The executor is not usable in future.<br>
	 * Workers are interrupted: a waiting one ends at once, a busy one after its task.
	 */
	public final void shutdown() {
		if (!executor.isShutdown()) {
			executor.shutdownNow();
		}
	}
	
}
