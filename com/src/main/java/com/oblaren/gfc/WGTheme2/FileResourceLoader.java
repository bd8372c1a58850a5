/*
 * Serves theme resources from plain files in the manager's theme directory: images as name.9.png
 * or name.png, XML by exact file name, and colours and config strings from two XML files parsed
 * into maps. The colour map fills on the first getColor or hasColor call, and the config map on
 * the first getConfigVal call; each reads its file through this loader's getXml. unLoad empties
 * both maps and clears the flags, so the next call reads the files again. The directory path is
 * read from the manager on every call rather than kept here.
 */
package com.oblaren.gfc.WGTheme2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.android.internal.util.XmlUtils;
import com.oblaren.gfc.HyperUtils.image.BitmapDrawableHolder;
import com.oblaren.gfc.HyperUtils.image.DrawableDecoder;
import com.oblaren.gfc.b.file.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

final class FileResourceLoader implements WGThemeResourceManager.ResourceLoader {

	private static final String PIC_FILE_EXT_NAME_NINE = ".9.png";
	private static final String PIC_FILE_EXT_NAME = ".png";

	final WGThemeResourceManager themeManager;

	/**
	 * Maps a colour name to its Integer ARGB value, and a config name to its string; only
	 * loadColors and loadConfig fill them.
	 */
	private final HashMap colorMap;
	private final HashMap configMap;
	
	/**
	 * Set once a load has been attempted, even if the file was missing or parsing failed, so a
	 * failed load is not retried until unLoad.
	 */
	private boolean colorLoaded;
	private boolean configLoaded;

	public FileResourceLoader(WGThemeResourceManager themeManager) {
		this.themeManager = themeManager;
		
		colorMap = new HashMap();
		configMap = new HashMap();
		
		colorLoaded = false;
		configLoaded = false;
	}

	private String getImageFileAbsPath(String resFileName) {
		// The nine-patch name is tried first, so for the name btn a file btn.9.png wins over
		// btn.png; null is returned when neither exists.
		String strFileAbsPath = themeManager.mFileThemeDir + File.separator + resFileName + PIC_FILE_EXT_NAME_NINE;
		if (!FileUtils.exists(strFileAbsPath)) {
			strFileAbsPath = themeManager.mFileThemeDir + File.separator + resFileName + PIC_FILE_EXT_NAME;
			if (!FileUtils.exists(strFileAbsPath)) {
				strFileAbsPath = null;
			}
		}
		
		return strFileAbsPath;
	}

	final String getResFileAbsPath(String resFileName) {
		// Unlike image lookups, the name must already carry its extension.
		String strFileAbsPath = themeManager.mFileThemeDir + File.separator + resFileName;
		if (!FileUtils.exists(strFileAbsPath)) {
			strFileAbsPath = null;
		}
		
		return strFileAbsPath;
	}

	private boolean loadColors(Context context) {
		colorMap.clear();
		
		colorLoaded = true;

		try {
			if (FileUtils.exists(getResFileAbsPath("hybrid3_theme_colors.xml"))) {
				XmlPullParser pullParser = getXml(context, "hybrid3_theme_colors.xml");
				if (pullParser != null) {
					XmlUtils.beginDocument(pullParser, "resources");
					// This is the depth of the resources element; an end tag at this depth or
					// shallower closes it and ends the loop with true.
					int firstElementDepth = pullParser.getDepth();

					while (true) {
						int next = pullParser.next();
						if ((next == XmlPullParser.END_TAG) && pullParser.getDepth() <= firstElementDepth || next == XmlPullParser.END_DOCUMENT) {
							return true;
						}

						if ((next == XmlPullParser.START_TAG) && pullParser.getName().equals("color")) {
							// The first attribute is taken as the key whatever it is called. For a
							// color element with name red and text #FF0000, the map gets red
							// mapped to 0xFFFF0000, since parseColor adds full alpha to six-digit
							// values.
							String strName = pullParser.getAttributeValue(0);
							String strValue = pullParser.nextText();
							if ((strValue != null) && (strValue.length() > 0)) {
								// A value parseColor cannot read throws, which ends the whole load
								// in the catch below with false; colours stored before it stay in
								// the map.
								colorMap.put(strName, Color.parseColor(strValue));
							}
						}
					}
				}
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}

		// Reached when the file is missing, its parser could not be built, or parsing threw.
		return false;
	}

	private boolean loadConfig(Context context) {
		configMap.clear();
		
		configLoaded = true;
		
		try {
			if (FileUtils.exists(getResFileAbsPath("hybrid3_theme_config.xml"))) {
				XmlPullParser pullParser = getXml(context, "hybrid3_theme_config.xml");
				if (pullParser != null) {
					XmlUtils.beginDocument(pullParser, "resources");
					int firstElementDepth = pullParser.getDepth();
					
					while (true) {
						int next = pullParser.next();
						if ((next == XmlPullParser.END_TAG) && pullParser.getDepth() <= firstElementDepth || next == XmlPullParser.END_DOCUMENT) {
							return true;
						}

						// Same walk as loadColors, but over string elements, with their text kept
						// as is.
						if ((next == XmlPullParser.START_TAG) && pullParser.getName().equals("string")) {
							String name = pullParser.getAttributeValue(0);
							String value = pullParser.nextText();
							if ((value != null) && (value.length() > 0)) {
								configMap.put(name, value);
							}
						}
					}
				}
			}
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}

		return false;
	}

	private void unloadColors() {
		colorMap.clear();
		colorLoaded = false;
	}

	private void unloadConfig() {
		configMap.clear();
		configLoaded = false;
	}

	@Override
	public final BitmapDrawableHolder getBitmap(Context context, String name, int dstW, int dstH, Bitmap.Config config) {
		String strImgFilePath = getImageFileAbsPath(name);
		if (strImgFilePath != null) {
			return BitmapDrawableHolder.createFromFile(context, strImgFilePath, dstW, dstH, config, themeManager.mImageCache);
		}
		
		return null;
	}

	@Override
	public final int getColor(Context context, String name) {
		if (!colorLoaded) {
			loadColors(context);
		}
		
		// Returns 0 for an unknown name; the manager calls hasColor first so this 0 is not taken
		// for a real colour.
		return (colorMap.containsKey(name) ? ((Integer)colorMap.get(name)).intValue() : 0);
	}

	@Override
	public final String getConfigVal(Context context, String name) {
		if (!configLoaded) {
			loadConfig(context);
		}
		
		// Returns null when the name is absent or the config file could not be loaded.
		return ((String)configMap.get(name));
	}

	@Override
	public final Drawable getDrawable(Context context, String name) {
		String strImgFileAbsPath = getImageFileAbsPath(name);
		if (strImgFileAbsPath != null) {
			return DrawableDecoder.createFromFile(context, strImgFileAbsPath);
		}
		
		return null;
	}

	@Override
	public final XmlPullParser getXml(Context context, String name) {
		String strXmlFileAbsPath = getResFileAbsPath(name);
		if (strXmlFileAbsPath != null) {
			FileInputStream io = null;
			try {
				io = new FileInputStream(strXmlFileAbsPath);

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser pullParser = factory.newPullParser();

				// The parser reads on after this returns and io is closed below, so it is given
				// the whole file.
				byte[] data = new byte[io.available()];
				io.read(data);
				pullParser.setInput(new ByteArrayInputStream(data), "UTF-8");

				// Any exception or OutOfMemoryError while opening or reading falls through to the
				// null return below.
				return pullParser;
			} catch (Exception e) {
			} catch (OutOfMemoryError e) {
			} finally {
				if (io != null) {
					try {
						io.close();
					} catch (IOException e) {
					}
				}
			}
		}
		
		return null;
	}

	@Override
	public final boolean hasColor(Context context, String name) {
		if (!colorLoaded) {
			loadColors(context);
		}
		
		return colorMap.containsKey(name);
	}

	@Override
	public final boolean hasImage(Context context, String name) {
		return (getImageFileAbsPath(name) != null);
	}

	@Override
	public final void unLoad() {
		unloadColors();
		unloadConfig();
	}
}
