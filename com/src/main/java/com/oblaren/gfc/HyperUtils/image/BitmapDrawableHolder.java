/*
 * Wraps a bitmap from BitmapDecoder, sampled towards dstW by dstH and optionally cached, in a
 * BitmapDrawable built on the context's resources, so it draws at the screen's density.
 */
package com.oblaren.gfc.HyperUtils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.oblaren.gfc.resource.ResourceLookup;

/**
 * A BitmapDrawable decoded from a drawable resource or an image file.
 */
public final class BitmapDrawableHolder {

	private final BitmapDrawable drawable;

	private BitmapDrawableHolder(BitmapDrawable drawable) {
		this.drawable = drawable;
	}

	public final BitmapDrawable get() {
		return drawable;
	}

	/**
	 * Returns null when the drawable is missing or cannot be decoded.
	 */
	public static BitmapDrawableHolder createFromResource(Context context, String name, int dstW, int dstH, Bitmap.Config config, ImageCache cache) {
		int resId = ResourceLookup.getResourceId(context, "drawable", name);
		// A non-positive id is treated as no such drawable.
		if (resId > 0) {
			// Any exception or OutOfMemoryError from decoding becomes a null result, so a failed
			// or oversized decode yields null instead of propagating.
			try {
				return create(context, BitmapDecoder.decodeSampledBitmapFromResource(context.getResources(), resId, dstW, dstH, config, cache));
			} catch (Exception e) {
			} catch (OutOfMemoryError e) {
			}
		}

		return null;
	}

	/**
	 * Returns null when the file cannot be decoded.
	 */
	public static BitmapDrawableHolder createFromFile(Context context, String path, int dstW, int dstH, Bitmap.Config config, ImageCache cache) {
		try {
			return create(context, BitmapDecoder.decodeSampledBitmapFromFile(path, dstW, dstH, config, cache));
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}

		return null;
	}

	private static BitmapDrawableHolder create(Context context, Bitmap bitmap) {
		// A failed decode gives a null bitmap, which yields a null holder rather than an empty
		// drawable.
		return ((bitmap == null) ? null : new BitmapDrawableHolder(new BitmapDrawable(context.getResources(), bitmap)));
	}

}
