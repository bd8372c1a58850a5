package com.oblaren.gfc.WGTheme2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.oblaren.gfc.HyperUtils.image.BitmapDrawableHolder;

import org.xmlpull.v1.XmlPullParser;

/**
 * One source of theme resources (default, file or package theme), looked up by name.
 */
interface WGThemeResourceManager$ResourceLoader {

	BitmapDrawableHolder getBitmap(Context context, String name, int dstW, int dstH, Bitmap.Config config);

	int getColor(Context context, String name);

	String getConfigVal(Context context, String name);

	Drawable getDrawable(Context context, String name);

	XmlPullParser getXml(Context context, String name);

	boolean hasColor(Context context, String name);

	boolean hasImage(Context context, String name);

	void unLoad();

}
