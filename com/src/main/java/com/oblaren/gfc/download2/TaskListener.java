package com.oblaren.gfc.download2;

/**
 * Task event listener.
 */
public interface TaskListener {

	/**
	 * Called on task start, before any processing.
	 * 
	 * @param task 	The task.
	 */
	public abstract void onTaskStart(TransferTask task);
	
	/**
	 * Called on task finish.
	 * 
	 * @param task 	The task.
	 * @hide
	 */
	public abstract void onTaskDone(TransferTask task, Object tag);
	
}
