/*
 * Events that one transfer reports to its listener; onLengthKnown, onData and prepare return a
 * boolean to the transfer code, which decides what it means.
 */
package com.oblaren.gfc.download2;

/**
 * Transfer callback.
 */
public interface TransferCallback {

	public abstract void onStart();

	public abstract boolean onLengthKnown(long length);

	public abstract boolean onData(byte[] buffer, long length);

	public abstract boolean prepare();

	public abstract void onDataStart();

	public abstract void onSuccess();

	public abstract void onCancel();

	public abstract void onError();

	public abstract void onFinish();

}
