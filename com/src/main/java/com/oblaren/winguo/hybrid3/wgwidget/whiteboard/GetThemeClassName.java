/*
 * A single string constant naming this theme's layout class.
 */
package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

/**
 * Names the whiteboard layout class of this theme, which hosts load by this name.
 */
public final class GetThemeClassName {

	/**
	 * Must match OldHouseThemeLayout's package and class name exactly.
	 */
	public static final String THEME_CLASS_NAME = "com.oblaren.winguo.hybrid3.wgwidget.whiteboard.OldHouseThemeLayout";

}
