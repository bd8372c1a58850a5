/*
 * Sizes entries by their pixel bytes, so the LruCache limit is a budget in bytes.
 */
package com.oblaren.gfc.HyperUtils.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Decoded bitmaps kept in memory, up to the given fraction of the largest heap the VM allows.
 * The least recently used bitmaps are dropped first.
 */
public final class ImageCache {

	private final LruCache<String, Bitmap> memoryCache;

	public ImageCache(float memPercent) {
		// For example, a 64 MiB heap limit and a memPercent of 0.25 give 16777216 bytes; a result
		// of 0 or less makes LruCache throw.
		memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() * memPercent)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// A 100x100 ARGB_8888 bitmap counts as 400 * 100 = 40000 bytes.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	/**
	 * A bitmap its user has recycled since is not returned.
	 */
	final Bitmap get(String key) {
		Bitmap bitmap = memoryCache.get(key);
		return (((bitmap == null) || bitmap.isRecycled()) ? null : bitmap);
	}

	final void put(String key, Bitmap bitmap) {
		memoryCache.put(key, bitmap);
	}

	public final void clear() {
		memoryCache.evictAll();
	}

}
