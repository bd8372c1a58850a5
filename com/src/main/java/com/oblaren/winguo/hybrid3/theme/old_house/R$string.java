package com.oblaren.winguo.hybrid3.theme.old_house;

/**
 * These are string IDs in type 0x05 and hold no text. getString(id) returns the text for the
 * current locale, and an ID absent from the package makes it throw Resources.NotFoundException.
 * The declaration order is arbitrary: use_tap_effect comes first but its index is 0x13. The
 * indices span 0x00 to 0x5e.
 */
public final class R$string {
		public static final int use_tap_effect=0x7f050013;
		/**
		 * This ID (0x7f050042) is distinct from thememgr_theme_info_about (0x7f050037) and
		 * thememgr_default_theme_info_about (0x7f050056). Resolving one never yields another's
		 * text.
		 */
		public static final int about=0x7f050042;
		public static final int downloadutils_toast_busy=0x7f05000b;
		public static final int thememgr_online_theme_download_state_unzip_fail=0x7f05004c;
		/**
		 * The spelling of "selete" in this name and in city_selete is what lookups by name must
		 * match.
		 */
		public static final int whiteboard_city_name_selete=0x7f05005c;
		public static final int icon_background=0x7f050012;
		public static final int copy_launcher=0x7f050021;
		public static final int downloadutils_button_label_restart=0x7f050011;
		public static final int theme_details=0x7f050023;
		public static final int winguo_name=0x7f05003c;
		public static final int thememgr_default_theme_info_about=0x7f050056;
		public static final int download_process=0x7f050020;
		public static final int downloadutils_notification_state_canceled=0x7f050002;
		public static final int downloadutils_notification_state_finished=0x7f050004;
		public static final int thememgr_theme_info_team=0x7f050055;
		public static final int thememgr_pull_to_refresh_pull_label=0x7f050043;
		public static final int size=0x7f050040;
		public static final int theme_test=0x7f05001f;
		public static final int thememgr_theme_info_about=0x7f050037;
		public static final int thememgr_online_theme_title=0x7f05004e;
		public static final int thememgr_theme_info_size=0x7f050035;
		public static final int theme_summary=0x7f050027;
		public static final int thememgr_pull_to_refresh_footer_refreshing_label=0x7f05004a;
		public static final int thememgr_pull_to_refresh_succ=0x7f050046;
		public static final int thememgr_download_fail=0x7f050039;
		public static final int app_name=0x7f05003d;
		/**
		 * The custom_lockscreen_N IDs are consecutive. _0 is 0x7f050015 and _6 is 0x7f05001b,
		 * while the base custom_lockscreen is 0x7f050014, directly before _0. Base + 1 is
		 * therefore _0, not _1.
		 */
		public static final int custom_lockscreen_0=0x7f050015;
		public static final int downloadutils_notification_state_connecting=0x7f050006;
		public static final int thememgr_pull_to_refresh_footer_pull_label=0x7f050049;
		public static final int theme_name=0x7f05003e;
		public static final int downloadutils_toast_task_not_found=0x7f05000e;
		public static final int thememgr_theme_info_update_time=0x7f050036;
		public static final int custom_lockscreen_4=0x7f050019;
		public static final int thememgr_theme_info_title=0x7f050033;
		public static final int thememgr_local_theme_apply=0x7f05002b;
		public static final int theme_author=0x7f050024;
		public static final int thememgr_local_theme_again_download=0x7f050032;
		public static final int thememgr_apply_theme_error_version=0x7f05003b;
		public static final int thememgr_theme_info_author=0x7f050034;
		public static final int download_launcher=0x7f050022;
		public static final int whiteboard_resources_load_error=0x7f05005e;
		public static final int thememgr_default_theme_name=0x7f050057;
		public static final int thememgr_apply_theme_error_other=0x7f05005b;
		public static final int thememgr_online_theme_download_state_wait_download=0x7f05002a;
		/**
		 * This ID (0x7f05003f) differs from theme_author (0x7f050024) and
		 * thememgr_theme_info_author (0x7f050034). Each is looked up separately.
		 */
		public static final int auther=0x7f05003f;
		public static final int update=0x7f050041;
		/**
		 * Only getString(id) gives the value. The ID alone carries no pattern text to pass to a
		 * date formatter.
		 */
		public static final int date_format=0x7f05001d;
		public static final int thememgr_sdcard_error_no_exist=0x7f05005a;
		public static final int downloadutils_notification_state_failed=0x7f050003;
		public static final int theme_update_time=0x7f050026;
		public static final int downloadutils_notification_first_ticker=0x7f050007;
		public static final int thememgr_local_theme_title=0x7f05004d;
		public static final int downloadutils_toast_download_begin=0x7f05000c;
		public static final int custom_lockscreen_2=0x7f050017;
		public static final int theme_size=0x7f050025;
		public static final int thememgr_local_theme_setup=0x7f05002d;
		public static final int thememgr_local_theme_download_error=0x7f05002f;
		public static final int custom_lockscreen_5=0x7f05001a;
		public static final int thememgr_local_theme_update=0x7f05002c;
		public static final int thememgr_local_theme_copy=0x7f050030;
		public static final int downloadutils_button_label_cancelling=0x7f050010;
		public static final int city_selete=0x7f05001c;
		public static final int custom_lockscreen_1=0x7f050016;
		public static final int thememgr_online_theme_download_state_done=0x7f050028;
		public static final int downloadutils_notification_state_transfering=0x7f050005;
		public static final int thememgr_download_fail_sdcard_error=0x7f050059;
		public static final int thememgr_download_task_max=0x7f050058;
		public static final int custom_lockscreen_3=0x7f050018;
		public static final int custom_lockscreen_6=0x7f05001b;
		public static final int thememgr_delete_theme_fail=0x7f050054;
		public static final int thememgr_local_theme_used=0x7f050031;
		public static final int downloadutils_button_label_cancel=0x7f05000f;
		public static final int downloadutils_notification_state_cancelling=0x7f050001;
		public static final int five_word_test=0x7f05001e;
		public static final int thememgr_download=0x7f05003a;
		public static final int custom_lockscreen=0x7f050014;
		public static final int downloadutils_toast_insert_sd=0x7f050009;
		/**
		 * Copying has index 0x00, ahead of cancelling (0x01), canceled (0x02), failed (0x03),
		 * finished (0x04), transfering (0x05) and connecting (0x06). These indices do not encode a
		 * download-state order and must not be compared as one.
		 */
		public static final int downloadutils_notification_state_copying=0x7f050000;
		public static final int thememgr_local_theme_download=0x7f05002e;
		public static final int downloadutils_toast_max_task=0x7f05000d;
		public static final int thememgr_pull_to_refresh_refreshing_label=0x7f050045;
		public static final int thememgr_online_theme_download_state_download=0x7f050029;
		public static final int downloadutils_toast_invalid_param=0x7f05000a;
		public static final int thememgr_pull_to_refresh_fail=0x7f050047;
		public static final int thememgr_pull_to_refresh_release_label=0x7f050044;
		public static final int thememgr_online_theme_download_state_unziping=0x7f05004b;
		public static final int downloadutils_toast_downloading=0x7f050008;
		public static final int thememgr_online_theme_type_free=0x7f050050;
		public static final int thememgr_download_ing=0x7f050038;
		public static final int thememgr_theme_no_data=0x7f050051;
		public static final int thememgr_pull_to_refresh_footer_release_label=0x7f050048;
		public static final int thememgr_theme_request_data_ing=0x7f050052;
		public static final int thememgr_delete_theme_succ=0x7f050053;
		public static final int thememgr_theme_manager=0x7f05004f;
		public static final int whiteboard_resources_already_deleted=0x7f05005d;
	}
