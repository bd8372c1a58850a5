/*
 * Keeps one file per key in a directory and logs every change in an append-only journal, which
 * open replays to rebuild the index. edit logs DIRTY and hands out an Editor. completeEdit then
 * either renames that editor's temp file over the clean file and logs CLEAN, or deletes the temp
 * file and logs REMOVE. get streams the clean file. The public methods and completeEdit hold the
 * cache's monitor while they use lruEntries, size, redundantOpCount and journalWriter.
 */
package com.oblaren.gfc.HyperUtils.editor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

// A journalled disk cache: one file per key, least recently used keys evicted past maxSize.
// The journal holds one line per operation: DIRTY key, CLEAN key length, REMOVE key, READ key.
public final class DiskCache
{
	/**
	 * With 2100 redundant lines, the journal is compacted if at most 2100 keys are live, but not
	 * if 3000 are.
	 */
	static final int REDUNDANT_OP_COMPACT_THRESHOLD = 2000;

	final File directory;
	final File journalFile;
	final File journalFileTmp;
	final long maxSize;
	/**
	 * Access order: iteration runs from the least to the most recently used key, and get and put
	 * move a key to the end, which trimToSize relies on.
	 */
	final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<String, Entry>(0, 0.75f, true);
	long size;
	/**
	 * Journal lines that no longer describe a live entry; journalRebuildRequired weighs this count
	 * against the number of entries.
	 */
	int redundantOpCount;
	Writer journalWriter;

	private DiskCache(File directory, long maxSize)
	{
		this.directory = directory;
		this.journalFile = new File(directory, "journal");
		this.journalFileTmp = new File(directory, "journal.tmp");
		this.maxSize = maxSize;
	}

	public static DiskCache open(File directory, long maxSize) throws IOException
	{
		DiskCache cache = new DiskCache(directory, maxSize);
		if(cache.journalFile.exists())
		{
			cache.readJournal();
			cache.journalWriter = new BufferedWriter(new FileWriter(cache.journalFile, true));
		}
		else
		{
			directory.mkdirs();
			cache.rebuildJournal();
		}
		return cache;
	}

	private void readJournal() throws IOException
	{
		BufferedReader reader = new BufferedReader(new FileReader(journalFile));
		int lineCount = 0;
		for(String line; (line = reader.readLine()) != null; lineCount++)
		{
			// lruEntries.get also replays a READ: it makes the key the most recently used.
			String[] parts = line.split(" ");
			Entry entry = lruEntries.get(parts[1]);
			if(entry == null)
			{
				entry = new Entry(directory, parts[1]);
				lruEntries.put(parts[1], entry);
			}
			if(parts[0].equals("CLEAN"))
			{
				entry.currentEditor = null;
				entry.readable = true;
				entry.length = Long.parseLong(parts[2]);
			}
			else if(parts[0].equals("DIRTY"))
			{
				entry.currentEditor = new Editor(this, entry);
			}
			else if(parts[0].equals("REMOVE"))
			{
				lruEntries.remove(parts[1]);
			}
		}
		reader.close();
		// Every line beyond one per surviving key is redundant: 10 lines that leave 3 keys give 7.
		redundantOpCount = lineCount - lruEntries.size();
		// An edit left open by the last run is dropped with its files.
		for(Iterator<Entry> it = lruEntries.values().iterator(); it.hasNext();)
		{
			Entry entry = it.next();
			if(entry.currentEditor == null)
			{
				size += entry.length;
			}
			else
			{
				entry.getCleanFile(0).delete();
				entry.getTempFile(0).delete();
				it.remove();
			}
		}
	}

	void rebuildJournal() throws IOException
	{
		if(journalWriter != null)
		{
			journalWriter.close();
		}
		// The compacted journal, one line per live key, goes to journal.tmp and replaces journal
		// only after it is fully written and closed.
		Writer writer = new BufferedWriter(new FileWriter(journalFileTmp));
		for(Entry entry : lruEntries.values())
		{
			writer.write(entry.currentEditor != null ? "DIRTY " + entry.key + '\n' : "CLEAN " + entry.key + ' ' + entry.length + '\n');
		}
		writer.close();
		journalFileTmp.renameTo(journalFile);
		journalWriter = new BufferedWriter(new FileWriter(journalFile, true));
	}

	boolean journalRebuildRequired()
	{
		return redundantOpCount >= REDUNDANT_OP_COMPACT_THRESHOLD && redundantOpCount >= lruEntries.size();
	}

	void trimToSize() throws IOException
	{
		// Least recently used first; a key being edited stays.
		for(Iterator<Entry> it = lruEntries.values().iterator(); size > maxSize && it.hasNext();)
		{
			Entry entry = it.next();
			if(entry.currentEditor == null)
			{
				entry.getCleanFile(0).delete();
				size -= entry.length;
				redundantOpCount++;
				journalWriter.write("REMOVE " + entry.key + '\n');
				it.remove();
			}
		}
		journalWriter.flush();
	}

	// Returns null while the key is being edited.
	public synchronized Editor edit(String key) throws IOException
	{
		Entry entry = lruEntries.get(key);
		if(entry == null)
		{
			entry = new Entry(directory, key);
			lruEntries.put(key, entry);
		}
		else if(entry.currentEditor != null)
		{
			return null;
		}
		Editor editor = new Editor(this, entry);
		entry.currentEditor = editor;
		// Flushed at once, so that after a crash mid-edit the replay finds this DIRTY line and
		// discards the half-written files.
		journalWriter.write("DIRTY " + key + '\n');
		journalWriter.flush();
		return editor;
	}

	// The last committed value, or null if there is none.
	public synchronized InputStream get(String key) throws IOException
	{
		Entry entry = lruEntries.get(key);
		if(entry == null || !entry.readable)
		{
			return null;
		}
		redundantOpCount++;
		// Only records the access; the line reaches disk with the next flush or close.
		journalWriter.write("READ " + key + '\n');
		return new FileInputStream(entry.getCleanFile(0));
	}

	// abort drops the edit; otherwise what the editor has written becomes the entry's value.
	static void completeEdit(DiskCache cache, Editor editor, boolean abort) throws IOException
	{
		synchronized(cache)
		{
			Entry entry = editor.entry;
			// An editor that was already completed, or is not the key's current one, is refused,
			// so one edit is never committed twice.
			if(entry.currentEditor != editor)
			{
				throw new IllegalStateException();
			}
			entry.currentEditor = null;
			if(!abort && editor.written)
			{
				File clean = entry.getCleanFile(0);
				clean.delete();
				entry.getTempFile(0).renameTo(clean);
				// Size changes by the difference: replacing a 100-byte value with a 250-byte file
				// adds 150, and a first commit subtracts the initial length of 0.
				cache.size += clean.length() - entry.length;
				entry.length = clean.length();
				entry.readable = true;
			}
			else
			{
				entry.getTempFile(0).delete();
			}
			cache.redundantOpCount++;
			// An aborted first edit leaves the entry unreadable, so the entry is removed; an
			// aborted edit of an existing value logs that value's CLEAN line again.
			if(entry.readable)
			{
				cache.journalWriter.write("CLEAN " + entry.key + ' ' + entry.length + '\n');
			}
			else
			{
				cache.lruEntries.remove(entry.key);
				cache.journalWriter.write("REMOVE " + entry.key + '\n');
			}
			cache.journalWriter.flush();
			new CommitCallable(cache).call();
		}
	}

	public synchronized void close() throws IOException
	{
		// Iterates over a copy because aborting a key's first edit removes the key from
		// lruEntries, which would break a live iterator.
		for(Entry entry : new ArrayList<Entry>(lruEntries.values()))
		{
			if(entry.currentEditor != null)
			{
				completeEdit(this, entry.currentEditor, true);
			}
		}
		journalWriter.close();
		journalWriter = null;
	}
}
