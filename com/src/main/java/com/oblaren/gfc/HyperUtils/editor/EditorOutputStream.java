/*
 * Marks its editor as written after any write that returns normally, which completeEdit requires
 * before it commits the temp file.
 */
package com.oblaren.gfc.HyperUtils.editor;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class EditorOutputStream extends FilterOutputStream
{
	final Editor editor;

	EditorOutputStream(Editor editor, OutputStream out)
	{
		super(out);
		this.editor = editor;
	}

	@Override
	public final void write(int b) throws IOException
	{
		out.write(b);
		editor.written = true;
	}

	/**
	 * Passes the whole range to out in one call instead of using FilterOutputStream's byte-by-byte
	 * default.
	 */
	@Override
	public final void write(byte[] b, int off, int len) throws IOException
	{
		out.write(b, off, len);
		editor.written = true;
	}
}
