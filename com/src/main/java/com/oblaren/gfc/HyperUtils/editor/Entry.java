/*
 * Index record of one DiskCache key, plus the names of its files.
 */
package com.oblaren.gfc.HyperUtils.editor;

import java.io.File;

final class Entry
{
	final File directory;
	final String key;
	long length;
	boolean readable;
	Editor currentEditor;

	Entry(File directory, String key)
	{
		this.directory = directory;
		this.key = key;
	}

	final File getCleanFile(int i)
	{
		return new File(directory, key + "." + i);
	}

	/**
	 * For key abc and index 0 this is abc.0.tmp, beside the clean file abc.0.
	 */
	final File getTempFile(int i)
	{
		return new File(directory, key + "." + i + ".tmp");
	}
}
