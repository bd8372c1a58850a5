package com.oblaren.gfc.download2;

/**
 * An entry in the task queue.
 */
final class TaskEntry {
	/**
	 * Pairs a task with the cancel check and tag given to submit. The tag is handed back in
	 * onTaskDone.
	 */
	final TaskExecutor 	owner;
	public final TransferTask 	  task;
	public final CancelCheck		  callback;
	public final Object 		  tag;
	
	TaskEntry(TaskExecutor 	 the_owner /* in */,
			  TransferTask 	 the_task  /* in */,
			  CancelCheck   the_callback	/* in */,
			  Object 		 the_tag /* in */) {
		owner 	 	  =   the_owner;
		task 	      =   the_task;
		callback	  =   the_callback;
		tag 	   	  =   the_tag;
	}
}
