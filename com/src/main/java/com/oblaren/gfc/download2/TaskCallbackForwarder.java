package com.oblaren.gfc.download2;

/**
 * Transfer callback.
 */
final class TaskCallbackForwarder implements TransferCallback {
	final TransferTask task;
	
	TaskCallbackForwarder(TransferTask task) {
		this.task = task;
	}
		
	/**
	 * Called before trying to connect to target host.
	 */
	@Override
	public final void onStart() {
		// Counters are reset on every start, so a task run again reports from zero.
		task.state 		   	= 1; // started
		task.expectedLength = 0;
		task.bytesReceived  = 0;
		task.onStart();
	}
	
	/**
	 * Called when data to transfer is ready to be read
	 * (HTTP header pre-processed).
	 * @param length	Overall length of data to be transfered.
	 * 					If the length cannot be determined,
	 * 					it's a negative number.
	 */
	@Override
	public final boolean onLengthKnown(long length /* in */) {
		// The length is stored even when negative (unknown). The task's return value decides
		// whether the transfer continues.
		task.state			= 4; // length known
		task.expectedLength = length;
		return task.onLengthKnown(length);
	}
	
	/**
	 * Called each time data are fetched from target resource.
	 * 
	 * @param buffer 	Buffer.
	 * @param length  	Number of valid bytes in buffer.
	 */
	@Override
	public final boolean onData(byte[] buffer /* in */, long length/* in */) {
		// Running total of per-read lengths. Reads of 4096, 4096 and 1000 give 9192.
		task.bytesReceived += length;
		return task.onData(buffer, length);
	}
	
	/**
	 * Called when the response has been received.
	 */
	@Override
	public final boolean prepare() {
		// Set before state 4 because HttpFetcher calls prepare before onLengthKnown.
		task.state = 2; // response received
		return task.prepare();
	}
	
	/**
	 * Called just before downloading the data.
	 */
	@Override
	public final void onDataStart() {
		task.state = 8; // data transfer
		task.onDataStart();
	}
	
	/**
	 * Called when the resource was downloaded.
	 */
	@Override
	public final void onSuccess() {
		task.state = 240; // success
		task.onSuccess();
	}
	
	/**
	 * Called when the transfer was cancelled.
	 */
	@Override
	public final void onCancel() {
		task.state = 241; // cancelled
		task.onCancel();

	}
	
	/**
	 * Called when the transfer failed because of errors.
	 */
	@Override
	public final void onError() {
		task.state = 242; // error
		task.onError();
	}
	
	/**
	 * Called when the transfer was aborted by the task.
	 */
	@Override
	public final void onFinish() {
		// 244 means the task refused (prepare, onLengthKnown or onData returned false), as
		// distinct from 242 for network errors.
		task.state = 244; // aborted
		task.onFinish();
	}
}
