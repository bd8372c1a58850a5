/*
 * Runs cache upkeep as a Callable: holding the cache's monitor, and only when journalWriter is
 * non-null, it trims the cache, then rebuilds the journal if required and zeroes redundantOpCount.
 */
package com.oblaren.gfc.HyperUtils.editor;

import java.io.IOException;
import java.util.concurrent.Callable;

final class CommitCallable implements Callable
{
	final DiskCache cache;
	
	CommitCallable(DiskCache cache)
	{
		this.cache = cache;
	}
	
	private Void commitEdit() throws IOException
	{
		synchronized(cache)
		{
			if(cache.journalWriter != null)
			{
				cache.trimToSize();
				if(cache.journalRebuildRequired())
				{
					cache.rebuildJournal();
					cache.redundantOpCount = 0;
				}
			}
			return null;
		}
	}

	@Override
	public final Object call() throws IOException
	{
		return commitEdit();
	}
}
