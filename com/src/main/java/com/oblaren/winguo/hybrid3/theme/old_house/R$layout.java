package com.oblaren.winguo.hybrid3.theme.old_house;

/**
 * Each value is a layout ID for setContentView or LayoutInflater.inflate. The IDs run from
 * 0x7f030000 to 0x7f030006 in alphabetical order.
 */
public final class R$layout {
		public static final int downloadutils_notification=0x7f030000;
		public static final int test_layout=0x7f030001;
		public static final int testlock=0x7f030002;
		public static final int thememgr_local_theme_detail=0x7f030003;
		public static final int thememgr_theme_detail_info=0x7f030004;
		public static final int whiteboard_city_selector=0x7f030005;
		public static final int whiteboard_city_selector_expandablelist_item=0x7f030006;
	}
