/*
 * Gives write access to one cache entry: newOutputStream checks, under the cache lock, that this
 * editor is still the entry's current editor, then opens a stream on temp file 0; commit passes
 * the edit to DiskCache.completeEdit.
 */
package com.oblaren.gfc.HyperUtils.editor;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Editor
{
	public final DiskCache cache;
	public final Entry entry;

	Editor(DiskCache cache, Entry entry)
	{
		this.cache = cache;
		this.entry = entry;
	}

	public final OutputStream newOutputStream() throws FileNotFoundException
	{
		synchronized(cache)
		{
			if(entry.currentEditor != this)
			{
				throw new IllegalStateException();
			}
			return new EditorOutputStream(this, new FileOutputStream(entry.getTempFile(0)));
		}
	}

	public boolean written;

	public final void commit() throws IOException
	{
		DiskCache.completeEdit(cache, this, false);
	}
}
