package com.oblaren.winguo.hybrid3.theme.old_house;

/**
 * These are dimension resource IDs; getDimensionPixelSize(id) resolves them to pixels for the
 * current screen density.
 */
public final class R$dimen {
		/**
		 * Callers use this name exactly as spelled; renaming it breaks them.
		 */
		public static final int thememgr_detail_letf_space=0x7f070001;
		public static final int thememgr_detail_tag_width=0x7f070000;
	}
