/*
 * Serves theme resources from another installed package, named through setPkgName. It builds that
 * package's context on every lookup and resolves names against its resources. Until a valid name
 * is set, or whenever the package context cannot be created, each lookup returns null, 0 or false.
 * Nothing is cached here, so unLoad does nothing.
 */
package com.oblaren.gfc.WGTheme2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.HyperUtils.image.BitmapDrawableHolder;
import com.oblaren.gfc.HyperUtils.image.DrawableDecoder;
import com.oblaren.gfc.resource.ResourceLookup;

import org.xmlpull.v1.XmlPullParser;

final class PkgResourceLoader implements WGThemeResourceManager.ResourceLoader {
	
	/**
	 * 主题包所在的包名.
	 */
	private String pkgName;

	final WGThemeResourceManager themeManager;

	public PkgResourceLoader(WGThemeResourceManager themeManager) {
		this.themeManager = themeManager;
		this.pkgName = null;
	}

	private Context getPkgContext(Context context) {
		try {
			if (pkgName != null) {
				// A package that is not installed makes this throw; the exception is printed and
				// null returned.
				return context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	public final BitmapDrawableHolder getBitmap(Context context, String name, int dstW, int dstH, Bitmap.Config config) {
		Context pkgContext = getPkgContext(context);
		if (pkgContext != null) {
			// The theme package's context is passed in place of the caller's, together with the
			// manager's shared image cache.
			return BitmapDrawableHolder.createFromResource(pkgContext, name, dstW, dstH, config, themeManager.mImageCache);
		}
		
		return null;
	}
	
	@Override
	public final int getColor(Context context, String name) {
		Context pkgContext = getPkgContext(context);
		if (pkgContext != null) {
			int resId = ResourceLookup.getResourceId(pkgContext, "color", name);
			if (resId > 0) {
				try {
					return pkgContext.getResources().getColor(resId);
				} catch (Exception e) {
				} catch (OutOfMemoryError e) {
				}
			}
		}
		
		// 0 covers a missing package context, an unknown name and a failed read alike.
		return 0;
	}

	@Override
	public final String getConfigVal(Context context, String name) {
		Context pkgContext = getPkgContext(context);
		// Returns null when the package context is unavailable.
		return ((pkgContext != null) ? ResourceLookup.getStringResource(pkgContext, name) : null);
	}

	@Override
	public final Drawable getDrawable(Context context, String name) { 
		Context pkgContext = getPkgContext(context);
		return ((pkgContext != null) ? DrawableDecoder.createFromResource(pkgContext, name) : null); 
	}

	public final String getPkgName() {
		return pkgName;
	}
	
	@Override
	public final XmlPullParser getXml(Context context, String name) {
		Context pkgContext = getPkgContext(context);
		if (pkgContext != null) {
			int resid = ResourceLookup.getResourceId(pkgContext, "xml", name);
			if (resid > 0) {
				try {
					return pkgContext.getResources().getXml(resid);
				} catch (Exception e) {
				} catch (OutOfMemoryError e) {
				}
			}
		}
		
		return null;
	}

	@Override
	public final boolean hasColor(Context context, String name) {
		Context pkgContext = getPkgContext(context);
		return ((pkgContext != null) && (ResourceLookup.getResourceId(pkgContext, "color", name) > 0));
	}

	@Override
	public final boolean hasImage(Context context, String name) {
		Context pkgContext = getPkgContext(context);
		return ((pkgContext != null) && (ResourceLookup.getResourceId(pkgContext, "drawable", name) > 0));
	}

	public final boolean setPkgName(String pkgName) {
		// A null or empty name is refused and the previous name stays in place; for example,
		// setPkgName("") returns false.
		if (!WGThemeResourceManager.isValidParam(pkgName)) {
			return false;
		}
		
		this.pkgName = pkgName;
		return true;
	}
	
	@Override
	public final void unLoad() {
		;
	}
	
}
