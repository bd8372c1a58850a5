package com.oblaren.gfc.download2;

/**
 * Cancel checking.
 */
public abstract interface CancelCheck {


	/**
	 * Returns <code>true</code> if the operation was cancelled,
	 * <code>false</code> otherwise.
	 *
	 * @return <code>true</code> if the operation was cancelled.
	 */
	public abstract boolean isCancelled();
	
}
