package com.oblaren.gfc.download2;

/**
 * Run as a Runnable on the executor's pool threads.
 */
final class WorkerThread extends Thread {
	final TaskExecutor owner;
	
	WorkerThread(TaskExecutor owner) {
		this.owner = owner;
	}
	   
	@Override
	public final void run() {
		while (true) {
			TaskEntry entry = null;
			
			try {
				entry = (TaskEntry) owner.taskQueue.take(); // blocked here
				
				// notify listener
				if (owner.listener != null) {
					owner.listener.onTaskStart(entry.task);
				}
				
				// get data
				TransferTask task = entry.task;
				HttpFetcher  fetcher = new HttpFetcher(task.getRequest());
				fetcher.download(owner.context, task.getCallback(), entry.callback);
				
			} catch (InterruptedException ie) {
				// An interrupt while waiting comes from the executor's shutdown: entry is null, so
				// no onTaskDone fires, and the worker ends.
				return;
				
			} catch (Exception e) {
				
			} finally {
				// Fires once for each taken task, even when an Exception escapes the download.
				if ((entry != null) && (owner.listener != null)) {
					owner.listener.onTaskDone(entry.task, entry.tag);
				}
			}
		}
	}

}
