/*
 * Checks WGThemeResourceManager's three theme sources: the app's own default resources, a file
 * theme read from the theme folder under the app's files directory, and an installed package's
 * theme. Tests write PNG images and XML colour and config files into that folder, switch the
 * manager to it, and read back images, drawables, colours and config strings, also through the
 * bitmap and drawable caches. WGThemePreferences holds the chosen source, and a fresh manager
 * built on the same preferences shows what was stored and whether it was kept. Images and colours
 * fall back to the default theme; config strings do not.
 */
package com.oblaren.gfc.WGTheme2;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.oblaren.gfc.HyperUtils.image.BitmapDrawableHolder;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WGThemeResourceManagerTest {

	// Default theme: lockscreen_bg.png is 32x48, the colour is white, custom_lockscreen_0 is 星期日.
	private static final String COLOR = "hybrid3_desktop_icon_title_color";
	private static final Bitmap.Config ARGB = Bitmap.Config.ARGB_8888;

	private Context context;
	private File themeDir;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// The folder name passed to switchToFileTheme as "theme" resolves here.
		themeDir = new File(context.getFilesDir(), "theme");
		themeDir.mkdirs();
	}

	private void write(String name, byte[] data) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(themeDir, name));
		out.write(data);
		out.close();
	}

	/**
	 * Filled with opaque red, so a pixel read back shows that the file image was used.
	 */
	private void writePng(String name, int w, int h) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(themeDir, name));
		Bitmap png = Bitmap.createBitmap(w, h, ARGB);
		png.eraseColor(0xffff0000);
		png.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private void writeColors(String body) throws Exception {
		write("hybrid3_theme_colors.xml", ("<resources>" + body + "</resources>").getBytes("UTF-8"));
	}

	private static int width(BitmapDrawableHolder holder) {
		return holder.get().getBitmap().getWidth();
	}

	// Native graphics, as the start example draws; file theme bitmaps come from BitmapFactory.decodeFile.
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void servesDefaultFileAndPackageThemes() throws Exception {
		WGThemePreferences prefs = new WGThemePreferences(context);
		WGThemeResourceManager m = new WGThemeResourceManager(context, prefs);
		// Asking for 16x24 scales the default image down to the requested size.
		Bitmap bg = m.getBitmap(context, "lockscreen_bg", 16, 24, ARGB).get().getBitmap();
		assertEquals(16, bg.getWidth());
		assertEquals(24, bg.getHeight());
		assertNotNull(m.getDrawable(context, "lockscreen_time_normal_0"));
		assertEquals(0xffffffff, m.getColor(context, COLOR));
		assertEquals("星期日", m.getConfigVal(context, "custom_lockscreen_0"));
		BitmapDrawableHolder cached = m.getBitmapCache(context, "lockscreen_bg", ARGB);
		// Repeated cache calls return the same instance while the theme is unchanged.
		assertSame(cached, m.getBitmapCache(context, "lockscreen_bg", ARGB));
		Drawable cachedDrawable = m.getDrawableCache(context, "lockscreen_time_normal_0");
		assertSame(cachedDrawable, m.getDrawableCache(context, "lockscreen_time_normal_0"));

		writePng("lockscreen_bg.png", 8, 8);
		writeColors("<color name=\"" + COLOR + "\">#ff00ff00</color>");
		write("hybrid3_theme_config.xml", "<resources><string name=\"custom_lockscreen_0\">Sun</string></resources>".getBytes("UTF-8"));
		// Switching drops cached entries: the bitmap cache now gives the 8-pixel-wide file image,
		// and the drawable cache gives a new object.
		m.switchToFileTheme(context, "theme");
		assertEquals(8, width(m.getBitmapCache(context, "lockscreen_bg", ARGB)));
		assertEquals(0xffff0000, m.getBitmap(context, "lockscreen_bg", 8, 8, ARGB).get().getBitmap().getPixel(1, 1));
		assertNotSame(cachedDrawable, m.getDrawableCache(context, "lockscreen_time_normal_0"));
		assertEquals(0xff00ff00, m.getColor(context, COLOR));
		assertEquals("Sun", m.getConfigVal(context, "custom_lockscreen_0"));
		// No lockscreen_time_normal_0 file was written, so this image falls back to the default
		// one, 20 pixels wide.
		assertEquals(20, width(m.getBitmap(context, "lockscreen_time_normal_0", ARGB)));
		// A new manager on the same preferences reports the file theme, so the switch was stored.
		assertTrue(new WGThemeResourceManager(context, prefs).isUsingFileTheme());

		// The app's own package counts as an installed theme package; its images, strings and
		// colours are the defaults.
		assertTrue(m.switchToPkgTheme(context, context.getPackageName()));
		assertTrue(m.hasImage(context, "lockscreen_bg"));
		assertEquals(32, width(m.getBitmap(context, "lockscreen_bg", ARGB)));
		assertEquals("星期日", m.getConfigVal(context, "custom_lockscreen_0"));
		assertEquals(0xffffffff, m.getColor(context, COLOR));

		// An uninstalled package cannot be used, so the stored choice ends as the default theme.
		m.switchToPkgTheme(context, "com.example.not.installed");
		assertTrue(new WGThemeResourceManager(context, prefs).isUsingDefaultTheme());
		m.switchToFileTheme(context, "theme");
		// With the folder gone, a manager built from the stored file-theme choice falls back to
		// the default.
		for (File f : themeDir.listFiles()) {
			f.delete();
		}
		themeDir.delete();
		assertTrue(new WGThemeResourceManager(context, prefs).isUsingDefaultTheme());
	}

	@Test
	public void imagesAndColoursFallBackToDefaultButConfigDoesNot() throws Exception {
		// An empty colours file in an otherwise empty theme folder.
		writeColors("");
		WGThemeResourceManager m = new WGThemeResourceManager(context);
		m.switchToFileTheme(context, "theme");
		// The missing file image falls back to the default. hasColor reports only the file's own
		// colours, while getColor still returns the default white. getConfigVal gives null, and an
		// image found nowhere gives null.
		assertNotNull(m.getDrawable(context, "lockscreen_bg"));
		assertFalse(m.hasColor(context, COLOR));
		assertEquals(0xffffffff, m.getColor(context, COLOR));
		assertNull(m.getConfigVal(context, "custom_lockscreen_0"));
		assertNull(m.getBitmap(context, "no_such_image", ARGB));

		// With an uninstalled package, images and colours come from the default theme.
		m.switchToPkgTheme(context, "com.example.not.installed");
		assertEquals(32, width(m.getBitmap(context, "lockscreen_bg", ARGB)));
		assertEquals(0xffffffff, m.getColor(context, COLOR));
	}

	@Test
	public void constructionKeepsAStoredThemeOnlyWhileItIsUsable() throws Exception {
		WGThemePreferences prefs = new WGThemePreferences(context);
		prefs.setFileTheme("theme");
		// The constructor without preferences reports the default theme, although a file theme is
		// stored.
		assertTrue(new WGThemeResourceManager(context).isUsingDefaultTheme());
		// Removing the folder makes the stored file theme unusable at the next construction with
		// preferences.
		themeDir.delete();
		new WGThemeResourceManager(context, prefs);
		// The unusable choice was reset, so the folder coming back does not restore it.
		themeDir.mkdirs();
		assertEquals(WGThemePreferences.THEME_LOADER_DEFAULT, prefs.getCurThemeLoader());
		assertTrue(new WGThemeResourceManager(context, prefs).isUsingDefaultTheme());

		prefs.setPkgTheme(context.getPackageName());
		WGThemeResourceManager m = new WGThemeResourceManager(context, prefs);
		assertTrue(m.isUsingPkgTheme());
		assertEquals(context.getPackageName(), m.getThemePkgName());
	}

	@Test
	public void badColourValueKeepsColoursReadBeforeIt() throws Exception {
		writeColors("<color name=\"first\">#ff0000ff</color><color name=\"bad\">#zz</color><color name=\"after\">#ff00ff00</color>");
		WGThemeResourceManager m = new WGThemeResourceManager(context);
		m.switchToFileTheme(context, "theme");
		// Parsing stops at the malformed value #zz: the colour before it is kept, while it and the
		// one after are absent.
		assertEquals(0xff0000ff, m.getColor(context, "first"));
		assertFalse(m.hasColor(context, "bad"));
		assertFalse(m.hasColor(context, "after"));
	}

	// The parser reads the file after getXml returns, past the first buffer of a large file.
	@Test
	public void largeColourFileIsReadToItsEnd() throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < 1000; i++) {
			body.append("<color name=\"c").append(i).append("\">#ff0000ff</color>");
		}
		writeColors(body.toString());
		WGThemeResourceManager m = new WGThemeResourceManager(context);
		m.switchToFileTheme(context, "theme");
		// c999 is the last of 1000 entries, so it is found only if the whole file was read.
		assertEquals(0xff0000ff, m.getColor(context, "c999"));
	}

	@Test
	public void pkgThemeCfgFileIsTakenOverOnceAndDeleted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A hidden hand-over file at the root of external storage, also written by
		// LocalThemeDetailActivity when it opens the launcher.
		File cfg = new File(Environment.getExternalStorageDirectory(), ".WinguoDefaultPkgTheme.cfg");
		WGThemePreferences.setPkgThemeCfg(context.getPackageName());
		assertTrue(cfg.exists());

		WGThemePreferences prefs = new WGThemePreferences(context);
		// Constructing the preferences takes the file over: it is deleted and its package becomes
		// the stored package theme.
		assertFalse(cfg.exists());
		assertEquals(WGThemePreferences.THEME_LOADER_PKG, prefs.getCurThemeLoader());
		assertEquals(context.getPackageName(), prefs.getThemePkgName());
		prefs.setDefaultTheme();
		// With the file gone, a later instance reads the default theme set above instead of taking
		// the package over again.
		assertEquals(WGThemePreferences.THEME_LOADER_DEFAULT, new WGThemePreferences(context).getCurThemeLoader());
	}

}
