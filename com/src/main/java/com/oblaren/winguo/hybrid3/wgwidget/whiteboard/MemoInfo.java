/*
 * Plain holder of one memo's fields, with helpers that render its stored times.
 */
package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One memo row of MemoInfoProvider. The times are milliseconds as text.
 */
public final class MemoInfo {

	public String _id;
	public String value;
	public String createTime;
	public String updateTime;
	public long clockTime;
	public boolean mIsShowDesktop;

	public String getCreateTime(String format) {
		return formatTime(createTime, format);
	}

	public String getUpdateTime(String format) {
		return formatTime(updateTime, format);
	}

	/**
	 * Parses the millisecond text and formats it with a new SimpleDateFormat in the default locale
	 * and time zone; null or non-numeric text throws NumberFormatException.
	 */
	private static String formatTime(String millis, String format) {
		return new SimpleDateFormat(format).format(new Date(Long.parseLong(millis)));
	}

}
