package com.oblaren.gfc.download2;

/**
 * Base class for a transfer task.
 */
public abstract class TransferTask {

	/**
	 * A snapshot of current state.
	 */
	public int 	  state  		  = 0; // pending
	/**
	 * state goes 0 pending, 1 started, 2 response, 4 length known, 8 data, then 240 success, 241
	 * cancelled, 242 error or 244 aborted. expectedLength may be negative when unknown.
	 */
	public long 	  expectedLength  = 0; // bytes
	public long	  bytesReceived   = 0; // bytes
	
	/**
	 * Request. Valid for all states.
	 */
	public final RequestSpec request;
	
	/**
	 * Callback for this task.
	 */
	private TransferCallback callback = new TaskCallbackForwarder(this);

	/**
	 * Tag associated with this task.
	 */
	private final Object tag;
	
	public TransferTask(RequestSpec request /* in */) {
		assert(request != null);
		this.request = request;
		this.tag	 = null;
	}
	
	/*
	 * @return	<code>true</code> when prepared, <code>false</code> for errors.
	 * @hide
	 */
	protected abstract boolean prepare();
	
	/*
	 * @hide
	 */
	protected void onStart() {}
	
	/*
	 * @hide
	 */
	protected abstract boolean onLengthKnown(long length);
	
	/*
	 * @hide
	 */
	protected void onDataStart() {}
	
	/*
	 * @hide
	 */
	protected abstract boolean onData(byte[] buffer /* in */, long length/* in */);
	
	/*
	 * @hide
	 */
	protected void onSuccess() {};
	
	/*
	 * @hide
	 */
	protected void onCancel() {};
	
	/*
	 * @hide
	 */
	protected void onError() {};
	
	/*
	 * @hide
	 */
	protected void onFinish() {};
	
	public final RequestSpec getRequest() {
		return request;
	}
	
	/**
	 * This forwarder updates state and the counters before calling the matching hook on this task.
	 * HttpFetcher.download receives it.
	 */
	public final TransferCallback getCallback() {
		return callback;
	}
	
	/**
	 * Always null here. The tag given to submit travels in TaskEntry instead.
	 */
	public final Object getTag() {
		return tag;
	}
	
	private int retryCount = -1;
}
