/*
 * Unbounded map from key to drawable; adding a key again replaces its drawable, and entries leave
 * only through clear.
 */
package com.oblaren.gfc.HyperUtils.image;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * Drawables by key, kept until cleared.
 */
public final class DrawableCache {

	private final HashMap<String, Drawable> map = new HashMap<String, Drawable>();

	public final Drawable get(String key) {
		return map.get(key);
	}

	public final void add(String key, Drawable drawable) {
		map.put(key, drawable);
	}

	public final void clear() {
		map.clear();
	}

}
