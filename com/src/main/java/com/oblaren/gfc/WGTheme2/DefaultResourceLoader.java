/*
 * Resolves theme resources by name from the application's own resources. The manager uses this
 * loader for the default theme, and falls back to it when the current theme has no matching image,
 * drawable or colour. Each lookup asks ResourceLookup for an id and treats an id of 0 or below as
 * not found. Nothing is held between calls, so unLoad has nothing to release.
 */
package com.oblaren.gfc.WGTheme2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.HyperUtils.image.BitmapDrawableHolder;
import com.oblaren.gfc.HyperUtils.image.DrawableDecoder;
import com.oblaren.gfc.resource.ResourceLookup;

import org.xmlpull.v1.XmlPullParser;

final class DefaultResourceLoader implements WGThemeResourceManager.ResourceLoader {

	final WGThemeResourceManager themeManager;

	public DefaultResourceLoader(WGThemeResourceManager themeManager) {
		this.themeManager = themeManager;
	}
	
	@Override
	public final BitmapDrawableHolder getBitmap(Context context, String name, int dstW, int dstH, Bitmap.Config config) {
		// Decoded bitmaps share the manager's image cache with the other loaders.
		return BitmapDrawableHolder.createFromResource(context, name, dstW, dstH, config, themeManager.mImageCache);
	}
	
	@Override
	public final int getColor(Context context, String name) {
		int resId = ResourceLookup.getResourceId(context, "color", name);
		if (resId > 0) {
			try {
				return context.getResources().getColor(resId);
			} catch (Exception e) {
			} catch (OutOfMemoryError e) {
			}
		}
		
		// 0 is returned both for an unknown name and for a failed read, yet 0 is also a valid
		// colour, so callers check hasColor first to tell them apart.
		return 0;
	}

	@Override
	public final String getConfigVal(Context context, String name) {
		return ResourceLookup.getStringResource(context, name);
	}

	@Override
	public final Drawable getDrawable(Context context, String name) {
		return DrawableDecoder.createFromResource(context, name);
	}

	@Override
	public final XmlPullParser getXml(Context context, String name) {
		int resId = ResourceLookup.getResourceId(context, "xml", name);
		if (resId > 0) {
			try {
				return context.getResources().getXml(resId);
			} catch (Exception e) {
			} catch (OutOfMemoryError e) {	
			}
		}
		
		return null;
	}

	@Override
	public final boolean hasColor(Context context, String name) {
		return (ResourceLookup.getResourceId(context, "color", name) > 0);
	}

	@Override
	public final boolean hasImage(Context context, String name) {
		return (ResourceLookup.getResourceId(context, "drawable", name) > 0);
	}

	@Override
	public final void unLoad() {
		;
	}

}
