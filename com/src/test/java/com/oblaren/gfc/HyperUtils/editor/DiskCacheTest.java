/*
 * Exercises DiskCache, a size-bounded key store on disk with a journal, through its edit, commit,
 * get and close calls. The write helper opens an editor and writes a UTF-8 value but leaves the
 * commit to the caller, so tests can hold edits open. The read helper returns null where get has
 * no entry. The tests check eviction by least recent use, refusal of a second editor and that
 * uncommitted data stays unseen, all of it also after the folder is closed and reopened.
 */
package com.oblaren.gfc.HyperUtils.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiskCacheTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static Editor write(DiskCache cache, String key, String value) throws IOException
	{
		Editor editor = cache.edit(key);
		OutputStream out = editor.newOutputStream();
		out.write(value.getBytes("UTF-8"));
		out.close();
		return editor;
	}

	private static String read(DiskCache cache, String key) throws IOException
	{
		InputStream in = cache.get(key);
		if(in == null)
		{
			return null;
		}
		String value = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return value;
	}

	@Test
	public void writesReadsEvictsAndReopens() throws IOException
	{
		File dir = new File(folder.getRoot(), "cache");
		DiskCache cache = DiskCache.open(dir, 10);
		// Size limit 10 with 4-byte values: a and b make 8 bytes and c makes 12, so the least
		// recently used entry, a, is evicted.
		write(cache, "a", "aaaa").commit();
		write(cache, "b", "bbbb").commit();
		assertEquals("aaaa", read(cache, "a"));
		assertEquals("bbbb", read(cache, "b"));
		write(cache, "c", "cccc").commit();
		assertNull(read(cache, "a"));
		cache.close();

		cache = DiskCache.open(dir, 10);
		assertNull(read(cache, "a"));
		assertEquals("bbbb", read(cache, "b"));
		assertEquals("cccc", read(cache, "c"));
		cache.close();
	}

	@Test
	public void secondEditorOnKeyBeingEditedIsRefused() throws IOException
	{
		DiskCache cache = DiskCache.open(folder.getRoot(), 100);
		Editor first = write(cache, "k", "one");
		// While an edit of k is open, a second edit returns null.
		assertNull(cache.edit("k"));
		first.commit();
		write(cache, "k", "two").commit();
		assertEquals("two", read(cache, "k"));
		// An editor that has already committed can no longer open a stream.
		assertThrows(IllegalStateException.class, first::newOutputStream);
	}

	@Test
	public void uncommittedEditIsNotReadable() throws IOException
	{
		DiskCache cache = DiskCache.open(folder.getRoot(), 100);
		write(cache, "old", "kept").commit();
		// Left uncommitted, both for an existing key and for a new one; neither edit shows, even
		// after reopening.
		write(cache, "old", "pending");
		write(cache, "new", "pending");
		assertEquals("kept", read(cache, "old"));
		assertNull(read(cache, "new"));
		cache.close();

		cache = DiskCache.open(folder.getRoot(), 100);
		assertEquals("kept", read(cache, "old"));
		assertNull(read(cache, "new"));
		write(cache, "new", "done").commit();
		assertEquals("done", read(cache, "new"));
	}

	@Test
	public void evictsLeastRecentlyUsedAlsoAfterReopen() throws IOException
	{
		DiskCache cache = DiskCache.open(folder.getRoot(), 10);
		write(cache, "a", "aaaa").commit();
		write(cache, "b", "bbbb").commit();
		// Reading a makes b the oldest entry, so c evicts b. Because a is read again before
		// closing, d evicts c after reopening, which shows the journal kept the read order.
		read(cache, "a");
		write(cache, "c", "cccc").commit();
		assertNull(read(cache, "b"));
		read(cache, "a");
		cache.close();

		cache = DiskCache.open(folder.getRoot(), 10);
		write(cache, "d", "dddd").commit();
		assertNull(read(cache, "c"));
		assertEquals("aaaa", read(cache, "a"));
		assertEquals("dddd", read(cache, "d"));
	}

	@Test
	public void rebuildsJournalWhenRedundantOperationsPileUp() throws IOException
	{
		DiskCache cache = DiskCache.open(folder.getRoot(), 100);
		for(int i = 0; i < DiskCache.REDUNDANT_OP_COMPACT_THRESHOLD; i++)
		{
			write(cache, "k", "v" + i).commit();
		}
		File journal = new File(folder.getRoot(), "journal");
		assertTrue(journal.length() < 100);
		cache.close();
		// The expected last value v1999 assumes a threshold of 2000 writes; the short journal
		// shows it was rewritten with the one live entry.
		assertEquals("v1999", read(DiskCache.open(folder.getRoot(), 100), "k"));
	}
}
