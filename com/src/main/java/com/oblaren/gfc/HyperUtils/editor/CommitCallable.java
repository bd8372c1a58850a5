package com.oblaren.gfc.HyperUtils.editor;

import java.io.IOException;
import java.util.concurrent.Callable;

final class CommitCallable implements Callable
{
	final DiskCache editor;
	
	CommitCallable(DiskCache editor)
	{
		this.editor = editor;
	}
	
	private Void commitEdit() throws IOException
	{
		// Holding the cache's monitor keeps trimming and journal rebuild from interleaving with
		// edits. Nothing is done once journalWriter is null.
		synchronized(editor)
		{
			if(editor.journalWriter != null)
			{
				editor.trimToSize();
				if(editor.journalRebuildRequired())
				{
					editor.rebuildJournal();
					// The count restarts after a rebuild, so the next rebuild check starts from
					// zero.
					editor.redundantOpCount = 0;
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
