/*
 * Stores which theme loader is active (default, file directory or package) and its directory path
 * or package name in a private SharedPreferences. A static helper writes a package name into a
 * config file in external storage. The next constructor call reads that file, records the name as
 * the package theme and deletes the file, so the file hands a package theme over to the
 * preferences.
 */
package com.oblaren.gfc.WGTheme2;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblaren.gfc.common.file.ExternalStorage;
import com.oblaren.gfc.b.file.FileUtils;
import com.oblaren.gfc.b.file.InternalStorage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final public class WGThemePreferences {
	final private static String TAG = "WGThemePreferences";

	final public static int THEME_LOADER_DEFAULT = 0;
	final public static int THEME_LOADER_FILE = 1;
	final public static int THEME_LOADER_PKG = 2;
	final public static String DEFAULT_THEME_NAME = "default";

	// 名称
	final private static String KEY_CUR_THEME_LOADER = "cur_theme_loader";
	final private static String KEY_CUR_THEME_NAME = "cur_theme_name";
	final private static String KEY_THEME_PKG_NAME = "theme_pkg_name";
	final private static String KEY_THEME_DIR_PATH = "theme_dir_path";

	private final SharedPreferences mSharedPreferences;

	public WGThemePreferences(Context context) {
		final String name = "WGThemePreferences";
		mSharedPreferences = context.getSharedPreferences(name,
				Context.MODE_PRIVATE);

		// Take over a package theme stored in the config file, then delete the file
		final FileUtils storage = new ExternalStorage();
		final String path = storage.buildPath(null,
				DEFAULT_PKG_THEME_CFG_FILE);
		// A null path or no data skips the takeover; the bytes decode with the platform default
		// charset, matching getBytes in setPkgThemeCfg.
		final byte[] data = (path == null) ? null : FileUtils.readBytes(path);
		final String defaultPkgName = (data == null) ? null : new String(data);
		if (defaultPkgName != null) {
			setPkgTheme(defaultPkgName);
			// Deleting the file keeps later constructions from re-applying it over a theme chosen
			// since.
			FileUtils.deleteFile(storage.buildPath(null,
					DEFAULT_PKG_THEME_CFG_FILE));
		}
	}

	/**
	 * Each setter calls this first and then commits its argument separately, so the loader type
	 * and its value are two writes; commit persists synchronously.
	 */
	private void setCurThemeLoader(int type) {
		mSharedPreferences.edit().putInt(KEY_CUR_THEME_LOADER, type).commit();
	}

	public final int getCurThemeLoader() {
		return mSharedPreferences.getInt(KEY_CUR_THEME_LOADER,
				THEME_LOADER_DEFAULT);
	}

	public final String getThemeDirPath() {
		return mSharedPreferences.getString(KEY_THEME_DIR_PATH, null);
	}

	public final String getThemePkgName() {
		return mSharedPreferences.getString(KEY_THEME_PKG_NAME, null);
	}

	/**
	 * Only the loader type changes; a stored directory path and package name stay and are still
	 * returned by their getters.
	 */
	public final void setDefaultTheme() {
		setCurThemeLoader(THEME_LOADER_DEFAULT);
	}

	public final void setFileTheme(String dir) {
		setCurThemeLoader(THEME_LOADER_FILE);
		mSharedPreferences.edit().putString(KEY_THEME_DIR_PATH, dir).commit();
	}

	public final void setPkgTheme(String name) {
		setCurThemeLoader(THEME_LOADER_PKG);
		mSharedPreferences.edit().putString(KEY_THEME_PKG_NAME, name).commit();
	}

	private final static String DEFAULT_PKG_THEME_CFG_FILE = ".WinguoDefaultPkgTheme.cfg";
	public static void setPkgThemeCfg(String pkgName) {
		final FileUtils storage = new ExternalStorage();
		FileOutputStream os = null;
		try {
			final String path = storage.buildPath(null,
					DEFAULT_PKG_THEME_CFG_FILE);
			if (path == null) {
				return;
			}
			// Any previous config is removed first, so the file holds only this package name.
			InternalStorage.deleteFile(path);

			final File file = new File(path);
			file.createNewFile();

			os = new FileOutputStream(file);
			final BufferedOutputStream bos = new BufferedOutputStream(os);

			bos.write(pkgName.getBytes());
			bos.flush();
			bos.close();

			os.flush();
			os.close();
		} catch (IOException e) {
			// Failures are only printed; callers get no signal that the config was not written.
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
