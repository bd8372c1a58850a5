package com.oblaren.winguo.hybrid3.theme.old_house;

/**
 * Each value is a color resource ID, not an ARGB color; Resources.getColor(id) returns the actual
 * color.
 */
public final class R$color {
		/**
		 * Only the value matters, so declaration order means nothing: blue is listed first but has
		 * index 0x0002.
		 */
		public static final int blue=0x7f060002;
		public static final int red=0x7f060000;
		public static final int yellow=0x7f060001;
		public static final int delete_target_hover_tint=0x7f060004;
		public static final int hybrid3_screen_border_color=0x7f060003;
		public static final int drag_view_multiply_color=0x7f060005;
		public static final int hybrid3_all_apps_sort_color=0x7f060006;
		public static final int hybrid3_all_apps_sort_hover_color=0x7f060007;
		public static final int hybrid3_screen_line_color=0x7f060008;
		public static final int delete_color_filter=0x7f060009;
		public static final int desktoppanel_icon_text_white=0x7f06000a;
		public static final int hybrid3_desktop_icon_title_color=0x7f06000b;
		public static final int hybrid3_miss_call_text_color=0x7f06000c;
		public static final int hybrid3_shortcutview_tap_color=0x7f06000d;
	}
