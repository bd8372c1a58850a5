/*
 * Chooses one of three resource loaders, default, file or package, from stored theme preferences
 * and routes every name lookup through it. Bitmap, drawable and colour lookups fall back to the
 * default loader when the current one has no match. Config values, XML and the has-checks ask only
 * the current loader. getBitmapCache and getDrawableCache memoize successful lookups in caches
 * owned here. Each switch method clears those caches and unloads the outgoing loader before
 * installing the new one, so entries from an old theme are not served under the new one.
 */
package com.oblaren.gfc.WGTheme2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.HyperUtils.image.BitmapCache;
import com.oblaren.gfc.HyperUtils.image.BitmapDrawableHolder;
import com.oblaren.gfc.HyperUtils.image.DrawableCache;
import com.oblaren.gfc.HyperUtils.image.ImageCache;
import com.oblaren.gfc.b.file.FileUtils;
import com.oblaren.gfc.b.file.InternalStorage;
import com.oblaren.gfc.util.pkg.PackageUtils;

import org.xmlpull.v1.XmlPullParser;

public final class WGThemeResourceManager {

	/**
	 * One source of theme resources (default, file or package theme), looked up by name.
	 */
	interface ResourceLoader {

		BitmapDrawableHolder getBitmap(Context context, String name, int dstW, int dstH, Bitmap.Config config);

		int getColor(Context context, String name);

		String getConfigVal(Context context, String name);

		Drawable getDrawable(Context context, String name);

		XmlPullParser getXml(Context context, String name);

		boolean hasColor(Context context, String name);

		boolean hasImage(Context context, String name);

		void unLoad();

	}

	private static final String TAG = "WGThemeResourceManager";
	private static final String CONFIG_FILE_NAME = "hybrid3_theme_config.xml";
	private static final String COLOR_FILE_NAME = "hybrid3_theme_colors.xml";
	
	private final WGThemePreferences mThemePreferences; 

	/**
	 * The loaders are built with this during field initialisation and keep only the reference;
	 * they read mFileThemeDir and mImageCache at lookup time, after the constructor has set them.
	 */
	private final DefaultResourceLoader mDefaultResourceLoader = new DefaultResourceLoader(this);
	private final FileResourceLoader mFileResourceLoader = new FileResourceLoader(this);
	private final PkgResourceLoader mPkgResourceLoader = new PkgResourceLoader(this);
	/**
	 * Holds a non-null loader by the end of the constructor and is replaced only by the switch
	 * methods.
	 */
	private ResourceLoader mCurResourceLoader = null;
	
	/**
	 * Package-visible so each loader can hand it to BitmapDrawableHolder when decoding.
	 */
	final ImageCache mImageCache = new ImageCache(0.25f);
	private final DrawableCache mDrawableCache = new DrawableCache();
	private final BitmapCache mBitmapCache = new BitmapCache();

	final String mFileThemeDir;

	/**
	 * Construct a WGThemeResourceManager with no (null) preferences. It will use
	 * default theme.
	 */
	public WGThemeResourceManager(Context context) {
		this(context, null);
	}

	/**
	 * Construct a WGThemeResourceManager with given preferences.
	 */
	public WGThemeResourceManager(Context context, WGThemePreferences themePreferences) {
		mThemePreferences = themePreferences;
		
		InternalStorage fs = new InternalStorage(context);
		mFileThemeDir = fs.buildPath(null, "theme");
		
		if (mThemePreferences != null) {
			int pref_loaderId = mThemePreferences.getCurThemeLoader();
			// 1: file theme
			if (pref_loaderId == WGThemePreferences.THEME_LOADER_FILE) {
				// If a file theme's directory is missing, or a package theme's package is not
				// installed, the stored preference resets to default and the loader stays null for
				// the default assignment below.
				if (FileUtils.exists(mFileThemeDir)) {
					mCurResourceLoader = mFileResourceLoader;
				} else {
					mThemePreferences.setDefaultTheme();
				}
			}
			// 2: package theme
			else if (pref_loaderId == WGThemePreferences.THEME_LOADER_PKG) {
				if (PackageUtils.isPackageInstalled(context, mThemePreferences.getThemePkgName())) {
					mCurResourceLoader = mPkgResourceLoader;
					mPkgResourceLoader.setPkgName(mThemePreferences.getThemePkgName());
				} else {
					mThemePreferences.setDefaultTheme();
				}
			}
		}

		// Also covers null preferences and any loader id other than file or package.
		if (mCurResourceLoader == null) {
			mCurResourceLoader = mDefaultResourceLoader;
		}
	}

	private final void clearCache() {
		mImageCache.clear();
		mDrawableCache.clear();
		mBitmapCache.clear();
	}

	private final BitmapDrawableHolder getBitmapInner(Context context, String name, int dstW, int dstH, Bitmap.Config config) {
		if (mCurResourceLoader == null) {
			return null;
		}

		BitmapDrawableHolder ret = mCurResourceLoader.getBitmap(context, name, dstW, dstH, config);
		if (ret != null) {
			return ret;
		}

		// Fall back to the default theme
		if (!isUsingDefaultTheme()) {
			ret = mDefaultResourceLoader.getBitmap(context, name, dstW, dstH, config);
			if (ret != null) {
				return ret;
			}
		}

		return null;
	}

	/**
	 * Get BitmapDrawableHolder from specified themePkgName.
	 */
	public final static BitmapDrawableHolder getPkgBitmap(Context context, String themePkgName, String name, int dstW, int dstH, Bitmap.Config config) {
		
		BitmapDrawableHolder holder = null;	 
		try {
			if (themePkgName != null) {
				// Independent of the current theme: the package's resources are read directly and
				// no image cache is passed.
				Context tmpContext = context.createPackageContext(themePkgName, Context.CONTEXT_IGNORE_SECURITY);  
				holder = BitmapDrawableHolder.createFromResource(tmpContext, name, dstW, dstH, config, null);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		// A null themePkgName, a missing package or a decoding exception all give null.
		return holder;
		
	}

	static final boolean isValidParam(String str) {
		// For example, null and "" are invalid, while " " is valid, since only the length is
		// checked.
		return ((str != null) && (str.length() > 0));
	}

	/**
	 * 获取位图,在不同的主题均可获的相同的Key下的位图.
	 */
	public final BitmapDrawableHolder getBitmap(Context context, String name, int dstW, int dstH, Bitmap.Config config) {
		return getBitmapInner(context, name, dstW, dstH, config);
	}

	/**
	 * 获取位图,在不同的主题均可获的相同的Key下的位图.
	 */
	public final BitmapDrawableHolder getBitmap(Context context, String name, Bitmap.Config config) {
		return getBitmap(context, name, Integer.MAX_VALUE, Integer.MAX_VALUE, config);
	}

	/**
	 * 获取BitmapCache
	 */
	public final BitmapCache getBitmapCache() {
		return mBitmapCache;
	}

	/**
	 * 在不同的主题均可获的相同的Key下的位图,此函数优先从Cache中取,付出一些空间获取更快的速度. 
	 * 缓存的Key由名称和目标宽高组成.
	 */
	public final BitmapDrawableHolder getBitmapCache(Context context, String name, int dstW, int dstH, Bitmap.Config config) {
		
		// The key ties an entry to its target size, so bg at 100 by 200 is stored as bg_100_200,
		// apart from bg at other sizes. Null results are not cached, so a missing name is looked
		// up again each time.
		String strKey = name + "_" + dstW + "_" + dstH;
		
		BitmapDrawableHolder holder = mBitmapCache.get(strKey);
		if (holder == null) {
			holder = getBitmap(context, name, dstW, dstH, config);
			if (holder != null) {
				mBitmapCache.add(strKey, holder);
			}
		}
		
		return holder;
		
	}

	/**
	 * 优先从Cache中取位图,未命中时加载并以名称为Key缓存.
	 */
	public final BitmapDrawableHolder getBitmapCache(Context context, String name, Bitmap.Config config) {
		
		// Keyed by the bare name, so these entries are separate from the sized ones of the other
		// overload even for the same image.
		BitmapDrawableHolder holder = mBitmapCache.get(name);
		if (holder == null) {
			holder = getBitmap(context, name, config);
			if (holder != null) {
				mBitmapCache.add(name, holder);
			}
		}
		
		return holder;
		
	}

	/**
	 * 获取颜色
	 */
	public final int getColor(Context context, String name) {
		if (mCurResourceLoader != null) {
			// hasColor is checked before getColor because getColor's 0 cannot be told apart from a
			// real colour; for the file loader, this first call also loads the colour file.
			if (mCurResourceLoader.hasColor(context, name)) {
				return mCurResourceLoader.getColor(context, name);
			}
			if (!isUsingDefaultTheme()) {
				if (mDefaultResourceLoader.hasColor(context, name)) {
					return mDefaultResourceLoader.getColor(context, name);
				}
			}
		}
		
		return 0;
		
	}

	/**
	 * 获取配置字符串
	 */
	public final String getConfigVal(Context context, String name) {
		return ((mCurResourceLoader == null) ? null : mCurResourceLoader.getConfigVal(context, name));
	}

	/**
	 * 获取Drawable
	 */
	public final Drawable getDrawable(Context context, String name) {
		
		if (mCurResourceLoader != null) {
			Drawable ret = mCurResourceLoader.getDrawable(context, name);
			if (ret != null) {
				return ret;
			}
			if (!isUsingDefaultTheme()) {
				ret = mDefaultResourceLoader.getDrawable(context, name);
				if (ret != null) {
					return ret;
				}
			}
		}
		
		return null;
		
	}

	/**
	 * 获取Drawable,如果成功获取,将会被缓存下来.
	 */
	public final Drawable getDrawableCache(Context context, String name) {
		
		// Keyed by name alone; results from the default fallback are cached too, and a null result
		// is not cached.
		Drawable ret = mDrawableCache.get(name);
		if (ret == null) {
			ret = getDrawable(context, name);
			if (ret != null) {
				mDrawableCache.add(name, ret);
			}
		}
		
		return ret;
		
	}

	/**
	 * 获取DrawableCache
	 */
	public final DrawableCache getDrawableCache() {
		return mDrawableCache;
	}

	/**
	 * 获取主题目录.
	 */
	public final String getThemeDirPath() {
		return mFileThemeDir;
	}

	/**
	 * 获取主题文件的绝对路径.
	 * 
	 * @return 文件不存在时返回null.
	 */
	public final String getThemeFilePath(String resFileName) {
		// Answers from the file loader whatever theme is current.
		return mFileResourceLoader.getResFileAbsPath(resFileName);
	}

	/**
	 * 获取主题包名.
	 * 
	 * @return 包主题加载器中设置的包名,未设置时返回null.
	 */
	public final String getThemePkgName() {
		// Returns the name set on the package loader, which is kept even after switching to
		// another theme.
		return mPkgResourceLoader.getPkgName();
	}

	/**
	 * 获取XmlPullParser
	 */
	public final XmlPullParser getXml(Context context, String name) {
		return ((mCurResourceLoader == null) ? null : mCurResourceLoader.getXml(context, name));
	}

	/**
	 * 检测颜色名称,是否存在.
	 */
	public final boolean hasColor(Context context, String name) {
		return ((mCurResourceLoader == null) ? false : mCurResourceLoader.hasColor(context, name));
	}

	/**
	 * 检测图片名称,是否存在
	 */
	public final boolean hasImage(Context context, String name) {
		// Only the current loader is asked, so a name the default theme would supply through
		// fallback can still report false.
		return ((mCurResourceLoader == null) ? false : mCurResourceLoader.hasImage(context, name));
	}

	/**
	 * 是否使用默认主题?
	 */
	public final boolean isUsingDefaultTheme() {
		return (mCurResourceLoader instanceof DefaultResourceLoader);
	}

	/**
	 * 是否使用文件主题?
	 */
	public final boolean isUsingFileTheme() {
		return (mCurResourceLoader instanceof FileResourceLoader);
	}

	/**
	 * 是否在使用包主题
	 * 
	 * @return 当前使用的是包主题时,返回true.其它情况下均返回false.
	 */
	public final boolean isUsingPkgTheme() {
		return (mCurResourceLoader instanceof PkgResourceLoader);
	}

	/**
	 * 卸载当前加载器并清空缓存.
	 */
	public final void  onDestroy() {
	
		if (mCurResourceLoader != null) { 
			// This clears the file loader's maps; the default and package loaders hold nothing.
			mCurResourceLoader.unLoad();
		}
		clearCache();
		
	}

	/**
	 * Change the theme to default one.
	 */
	public final void switchToDefaultTheme(Context context) {
		
		// Clearing the caches first drops images resolved from the old theme; unLoad then empties
		// the outgoing loader's state before the swap.
		clearCache();
		mCurResourceLoader.unLoad();
		mCurResourceLoader = mDefaultResourceLoader;
		
		if (mThemePreferences != null) {
			mThemePreferences.setDefaultTheme();
		}
		
	}

	/**
	 * Change the theme to the file theme and store themeName in the preferences.
	 */
	public final void switchToFileTheme(Context context, String themeName) {
		
		clearCache();
		mCurResourceLoader.unLoad();
		// themeName goes only to the preferences; the file loader always reads the single theme
		// directory.
		mCurResourceLoader = mFileResourceLoader;
		
		if (mThemePreferences != null) {
			mThemePreferences.setFileTheme(themeName);
		}
		
	}

	/**
	 * Change the theme to package theme named themePkgName.
	 * 
	 * @return false if themePkgName is null or empty.
	 */
	public final boolean switchToPkgTheme(Context context, String themePkgName) {
		
		clearCache();
		mCurResourceLoader.unLoad();
		mCurResourceLoader = mPkgResourceLoader;
		
		if (mThemePreferences != null) {
			mThemePreferences.setPkgTheme(themePkgName);
		}
		
		return mPkgResourceLoader.setPkgName(themePkgName);
		
	}

}
