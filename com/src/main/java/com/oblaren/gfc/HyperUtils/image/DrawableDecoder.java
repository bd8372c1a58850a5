/*
 * Loads drawables through platform calls: resources through the context's Resources, files through
 * Drawable.createFromResourceStream. Any failure, including OutOfMemoryError, turns into null.
 */
package com.oblaren.gfc.HyperUtils.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.resource.ResourceLookup;

import java.io.FileInputStream;

/**
 * Drawables from a drawable resource or an image file. Both return null when nothing can be
 * decoded.
 */
public final class DrawableDecoder {

	private DrawableDecoder() {
	}

	public static Drawable createFromResource(Context context, String name) {
		int resId = ResourceLookup.getResourceId(context, "drawable", name);
		// A non-positive id means the drawable name was not found.
		if (resId > 0) {
			try {
				return context.getResources().getDrawable(resId);
			} catch (Exception e) {
			} catch (OutOfMemoryError e) {
			}
		}

		return null;
	}

	public static Drawable createFromFile(Context context, String path) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
			// Through the context's resources, so the image gets the screen's density like a
			// resource does; a compiled nine-patch file becomes a NinePatchDrawable.
			return Drawable.createFromResourceStream(context.getResources(), null, in, path);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		} finally {
			// Runs after the return too, so the stream is closed whether or not decoding
			// succeeded; a failure to close is dropped.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}

		return null;
	}

}
