/*
 * Unbounded map from key to drawable holder; adding an existing key replaces its holder, and
 * nothing is evicted except by clear.
 */
package com.oblaren.gfc.HyperUtils.image;

import java.util.HashMap;

/**
 * Bitmaps by key, kept until cleared.
 */
public final class BitmapCache {

	private final HashMap<String, BitmapDrawableHolder> map = new HashMap<String, BitmapDrawableHolder>();

	public final BitmapDrawableHolder get(String key) {
		return map.get(key);
	}

	public final void add(String key, BitmapDrawableHolder holder) {
		map.put(key, holder);
	}

	public final void clear() {
		map.clear();
	}

}
