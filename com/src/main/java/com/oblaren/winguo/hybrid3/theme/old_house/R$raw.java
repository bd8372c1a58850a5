package com.oblaren.winguo.hybrid3.theme.old_house;

/**
 * Each value is a raw resource ID. Resources.openRawResource(id) returns an InputStream of the
 * file's bytes as stored, and the caller must close it.
 */
public final class R$raw {
		public static final int lock_custom_layout=0x7f040000;
		public static final int metainfo=0x7f040001;
		public static final int whiteboard_theme_layout=0x7f040002;
	}
