/*
 * Decodes in two passes. A bounds-only pass reads the image's size, setSampleOptions picks a
 * power-of-two sample size from it, and a second pass decodes the pixels.
 */
package com.oblaren.gfc.HyperUtils.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes bitmaps sampled down towards a requested size. With a cache, a bitmap already decoded
 * for the same image, size and config is returned from it, and a new one is added to it.
 */
public final class BitmapDecoder {

	private BitmapDecoder() {
	}

	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight, Bitmap.Config config, ImageCache cache) {
		// The resource name carries the package, so resources of different packages never share
		// a key.
		String key = (cache == null) ? null : res.getResourceName(resId) + "_" + reqWidth + "_" + reqHeight + "_" + config;
		// Without a cache the key is null, so every call decodes anew; the config is part of the
		// key, so an image cached as ARGB_8888 is decoded again when RGB_565 is requested.
		Bitmap bitmap = (key == null) ? null : cache.get(key);
		if (bitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds only: fills outWidth and outHeight without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, resId, options);
			setSampleOptions(options, reqWidth, reqHeight, config);
			bitmap = BitmapFactory.decodeResource(res, resId, options);
			if ((bitmap != null) && (key != null)) {
				cache.put(key, bitmap);
			}
		}

		return bitmap;
	}

	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight, Bitmap.Config config, ImageCache cache) {
		String key = (cache == null) ? null : path + "_" + reqWidth + "_" + reqHeight + "_" + config;
		Bitmap bitmap = (key == null) ? null : cache.get(key);
		if (bitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			setSampleOptions(options, reqWidth, reqHeight, config);
			bitmap = BitmapFactory.decodeFile(path, options);
			if ((bitmap != null) && (key != null)) {
				cache.put(key, bitmap);
			}
		}

		return bitmap;
	}

	/**
	 * The sample size is the largest power of two that keeps both sides at least the requested
	 * size, so Integer.MAX_VALUE decodes the full image.
	 */
	private static void setSampleOptions(BitmapFactory.Options options, int reqWidth, int reqHeight, Bitmap.Config config) {
		int sampleSize = 1;
		// Example: a 1000x800 image requested at 200x200 goes from 1 to 2 (500, 400), then to 4
		// (250, 200), and stops because 125 is below 200, so it decodes at 250x200; a request of 0
		// or less counts as 1.
		while ((options.outWidth / (sampleSize * 2) >= Math.max(reqWidth, 1)) && (options.outHeight / (sampleSize * 2) >= Math.max(reqHeight, 1))) {
			sampleSize *= 2;
		}

		// Cleared so that the second decode returns a bitmap rather than only bounds.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		options.inPreferredConfig = config;
	}

}
