package com.oblaren.winguo.hybrid3.theme.old_house;

/** Automatically generated file. DO NOT MODIFY */
public final class R {

	/**
	 * Declares no attribute IDs, so any reference to a member of this class fails to compile.
	 */
	public static final class attr {
	}

	/**
	 * Each value is a color resource ID, not an ARGB color; Resources.getColor(id) returns the actual
	 * color.
	 */
	public static final class color {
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

	/**
	 * These are dimension resource IDs; getDimensionPixelSize(id) resolves them to pixels for the
	 * current screen density.
	 */
	public static final class dimen {
		/**
		 * Callers use this name exactly as spelled; renaming it breaks them.
		 */
		public static final int thememgr_detail_letf_space=0x7f070001;
		public static final int thememgr_detail_tag_width=0x7f070000;
	}

	/**
	 * Every ID here has the form 0x7fTTEEEE. For example, 0x7f02003e splits into package byte 0x7f,
	 * type byte 0x02 (shared by every drawable in this class) and entry index 0x003e. Entries run
	 * alphabetically from index 0x00 to 0xa5, which is 166 drawables. Adding or removing a drawable
	 * shifts the index of every entry that sorts after it, so an ID can differ between builds. Never
	 * store these ints in preferences, databases or files. Store the resource name and resolve it with
	 * Resources.getIdentifier(name, "drawable", package). That call returns 0 when the name is absent,
	 * so check for 0 before use.
	 */
	public static final class drawable {
		public static final int downloadutils_notification_action_btn_bg=0x7f020000;
		public static final int downloadutils_notification_action_btn_normal=0x7f020001;
		public static final int downloadutils_notification_action_btn_press=0x7f020002;
		public static final int downloadutils_notification_bg=0x7f020003;
		public static final int downloadutils_notification_cancelling_btn_bg=0x7f020004;
		public static final int downloadutils_notification_icon=0x7f020005;
		public static final int downloadutils_notification_progress=0x7f020006;
		public static final int downloadutils_notification_progress_bg=0x7f020007;
		public static final int downloadutils_notification_progress_horizontal=0x7f020008;
		public static final int downloadutils_notification_sperater=0x7f020009;
		public static final int hybrid3_2_app_icon_bg=0x7f02000a;
		public static final int hybrid3_2_applist_bg=0x7f02000b;
		public static final int hybrid3_2_hotseat_scrubber_holo=0x7f02000c;
		public static final int hybrid3_2_hotseat_track_holo=0x7f02000d;
		public static final int hybrid3_2_ic_allapps=0x7f02000e;
		public static final int hybrid3_2_tab_host_bottom_bg=0x7f02000f;
		public static final int hybrid3_app_icon_album_theme=0x7f020010;
		public static final int hybrid3_app_icon_browser_theme=0x7f020011;
		public static final int hybrid3_app_icon_calculator_theme=0x7f020012;
		public static final int hybrid3_app_icon_calendar_theme=0x7f020013;
		public static final int hybrid3_app_icon_camera_theme=0x7f020014;
		public static final int hybrid3_app_icon_clock_theme=0x7f020015;
		public static final int hybrid3_app_icon_contact_theme=0x7f020016;
		public static final int hybrid3_app_icon_dial_theme=0x7f020017;
		public static final int hybrid3_app_icon_feedback_theme=0x7f020018;
		public static final int hybrid3_app_icon_fm_theme=0x7f020019;
		public static final int hybrid3_app_icon_gmail_theme=0x7f02001a;
		public static final int hybrid3_app_icon_googleplay_theme=0x7f02001b;
		public static final int hybrid3_app_icon_localsearch_theme=0x7f02001c;
		public static final int hybrid3_app_icon_mail_theme=0x7f02001d;
		public static final int hybrid3_app_icon_music_theme=0x7f02001e;
		public static final int hybrid3_app_icon_myshop_theme=0x7f02001f;
		public static final int hybrid3_app_icon_settings_theme=0x7f020020;
		public static final int hybrid3_app_icon_sms_theme=0x7f020021;
		public static final int hybrid3_app_icon_thememgr_theme=0x7f020022;
		public static final int hybrid3_app_icon_videoplayer_theme=0x7f020023;
		public static final int hybrid3_app_icon_voicesearch_theme=0x7f020024;
		public static final int hybrid3_app_icon_winguomall_theme=0x7f020025;
		public static final int hybrid3_app_icon_winguonews_theme=0x7f020026;
		public static final int hybrid3_folder_box=0x7f020027;
		public static final int hybrid3_folder_open_bg=0x7f020028;
		public static final int hybrid3_folder_open_divider=0x7f020029;
		public static final int hybrid3_folder_open_save=0x7f02002a;
		public static final int hybrid3_folder_open_title=0x7f02002b;
		public static final int hybrid3_home_screen_wallpaper=0x7f02002c;
		public static final int hybrid3_shortcutview_tap_effect=0x7f02002d;
		public static final int hybrid3_side_screen_wallpaper=0x7f02002e;
		public static final int hybrid3_theme_face=0x7f02002f;
		public static final int hybrid3_theme_prev_1=0x7f020030;
		public static final int hybrid3_theme_prev_2=0x7f020031;
		public static final int hybrid3_theme_prev_3=0x7f020032;
		/**
		 * The name icon sorts between hybrid3_theme_prev_3 and lockscreen_bg, which gives it index
		 * 0x33. A new drawable named, for example, "ic_x" would take 0x33 and push this one to
		 * 0x34.
		 */
		public static final int icon=0x7f020033;
		public static final int lockscreen_bg=0x7f020034;
		public static final int lockscreen_bg_black=0x7f020035;
		public static final int lockscreen_city_bg=0x7f020036;
		public static final int lockscreen_city_light_bg=0x7f020037;
		public static final int lockscreen_lock_normal=0x7f020038;
		public static final int lockscreen_lock_select=0x7f020039;
		public static final int lockscreen_prompt_point1=0x7f02003a;
		public static final int lockscreen_prompt_point2=0x7f02003b;
		public static final int lockscreen_prompt_point3=0x7f02003c;
		public static final int lockscreen_prompt_point4=0x7f02003d;
		/**
		 * Digits 0 to 9 have consecutive IDs from 0x7f02003e to 0x7f020047. Only in this
		 * arrangement does 0x7f02003e + 7 equal lockscreen_time_normal_7 (0x7f020045). A drawable
		 * whose name sorts inside this run breaks that arithmetic, so index through an array of
		 * these constants instead.
		 */
		public static final int lockscreen_time_normal_0=0x7f02003e;
		public static final int lockscreen_time_normal_1=0x7f02003f;
		public static final int lockscreen_time_normal_2=0x7f020040;
		public static final int lockscreen_time_normal_3=0x7f020041;
		public static final int lockscreen_time_normal_4=0x7f020042;
		public static final int lockscreen_time_normal_5=0x7f020043;
		public static final int lockscreen_time_normal_6=0x7f020044;
		public static final int lockscreen_time_normal_7=0x7f020045;
		public static final int lockscreen_time_normal_8=0x7f020046;
		public static final int lockscreen_time_normal_9=0x7f020047;
		/**
		 * The space image follows the digits at 0x7f020048. Code that treats the digit series as
		 * ten entries must stop before this one.
		 */
		public static final int lockscreen_time_normal_space=0x7f020048;
		/**
		 * The pressed digits run from 0x7f020049 to 0x7f020052, eleven entries after the normal
		 * series. The two series are separate runs, not one table of twenty.
		 */
		public static final int lockscreen_time_press_0=0x7f020049;
		public static final int lockscreen_time_press_1=0x7f02004a;
		public static final int lockscreen_time_press_2=0x7f02004b;
		public static final int lockscreen_time_press_3=0x7f02004c;
		public static final int lockscreen_time_press_4=0x7f02004d;
		public static final int lockscreen_time_press_5=0x7f02004e;
		public static final int lockscreen_time_press_6=0x7f02004f;
		public static final int lockscreen_time_press_7=0x7f020050;
		public static final int lockscreen_time_press_8=0x7f020051;
		public static final int lockscreen_time_press_9=0x7f020052;
		public static final int lockscreen_time_press_space=0x7f020053;
		public static final int lockscreen_unlock_normal=0x7f020054;
		public static final int old_house_bg=0x7f020055;
		public static final int old_house_encloser_1=0x7f020056;
		public static final int old_house_encloser_2=0x7f020057;
		public static final int old_house_encloser_3=0x7f020058;
		public static final int old_house_encloser_4=0x7f020059;
		public static final int old_house_encloser_en=0x7f02005a;
		public static final int old_house_refresh_normal=0x7f02005b;
		public static final int old_house_refresh_press=0x7f02005c;
		public static final int old_house_separate_line=0x7f02005d;
		/**
		 * Digits 0 to 9 span 0x7f02005e to 0x7f020067. The separator sits directly after, at
		 * 0x7f020068, so a value of 10 added to the base lands on the separator, not on an error.
		 */
		public static final int old_house_time0=0x7f02005e;
		public static final int old_house_time1=0x7f02005f;
		public static final int old_house_time2=0x7f020060;
		public static final int old_house_time3=0x7f020061;
		public static final int old_house_time4=0x7f020062;
		public static final int old_house_time5=0x7f020063;
		public static final int old_house_time6=0x7f020064;
		public static final int old_house_time7=0x7f020065;
		public static final int old_house_time8=0x7f020066;
		public static final int old_house_time9=0x7f020067;
		public static final int old_house_time_separate=0x7f020068;
		public static final int old_house_voice_normal=0x7f020069;
		public static final int old_house_voice_press=0x7f02006a;
		public static final int product_application_icon=0x7f02006b;
		public static final int switcher_airplane_off_white=0x7f02006c;
		public static final int switcher_airplane_on=0x7f02006d;
		public static final int switcher_bluetooth_off_white=0x7f02006e;
		public static final int switcher_bluetooth_on=0x7f02006f;
		public static final int switcher_brightness_auto=0x7f020070;
		public static final int switcher_brightness_hight=0x7f020071;
		public static final int switcher_brightness_low=0x7f020072;
		public static final int switcher_brightness_middle=0x7f020073;
		public static final int switcher_data_off_white=0x7f020074;
		public static final int switcher_data_on=0x7f020075;
		public static final int switcher_flashlight=0x7f020076;
		public static final int switcher_flashlight_white=0x7f020077;
		public static final int switcher_gps_off_white=0x7f020078;
		public static final int switcher_gps_on=0x7f020079;
		public static final int switcher_haptic_feedback_off_white=0x7f02007a;
		public static final int switcher_haptic_feedback_on=0x7f02007b;
		public static final int switcher_lock_screen_off_white=0x7f02007c;
		public static final int switcher_lock_screen_on=0x7f02007d;
		public static final int switcher_more=0x7f02007e;
		public static final int switcher_more1=0x7f02007f;
		public static final int switcher_orientation_off_white=0x7f020080;
		public static final int switcher_orientation_on=0x7f020081;
		public static final int switcher_ring_on=0x7f020082;
		public static final int switcher_ring_vibrate_on=0x7f020083;
		public static final int switcher_silent=0x7f020084;
		public static final int switcher_sync_off_white=0x7f020085;
		public static final int switcher_sync_on=0x7f020086;
		public static final int switcher_vibrate_on=0x7f020087;
		public static final int switcher_widget_bg=0x7f020088;
		public static final int switcher_widget_prev_bg=0x7f020089;
		public static final int switcher_wifi_off_white=0x7f02008a;
		public static final int switcher_wifi_on=0x7f02008b;
		/**
		 * The spelling of "cusor" is part of the name callers look up, and getIdentifier with a
		 * corrected spelling returns 0.
		 */
		public static final int thememgr_detail_preview_cusor_1=0x7f02008c;
		public static final int thememgr_detail_preview_cusor_2=0x7f02008d;
		public static final int thememgr_local_theme_detail_apply_bg=0x7f02008e;
		public static final int thememgr_local_theme_detail_apply_bg_normal=0x7f02008f;
		public static final int thememgr_local_theme_detail_apply_bg_press=0x7f020090;
		public static final int thememgr_local_theme_detail_apply_bg_used=0x7f020091;
		public static final int thememgr_local_theme_detail_apply_left=0x7f020092;
		public static final int thememgr_local_theme_detail_apply_normal=0x7f020093;
		public static final int thememgr_local_theme_detail_apply_press=0x7f020094;
		public static final int thememgr_local_theme_detail_apply_used=0x7f020095;
		public static final int thememgr_local_theme_detail_back_bg=0x7f020096;
		public static final int thememgr_local_theme_detail_back_bg_press=0x7f020097;
		public static final int thememgr_local_theme_detail_cusor_normal=0x7f020098;
		public static final int thememgr_local_theme_detail_cusor_select=0x7f020099;
		public static final int thememgr_local_theme_detail_delete_normal=0x7f02009a;
		public static final int thememgr_local_theme_detail_delete_press=0x7f02009b;
		public static final int thememgr_local_theme_detail_title_bg=0x7f02009c;
		public static final int thememgr_online_theme_detail_download_progress_bg=0x7f02009d;
		public static final int thememgr_progress_horizontal=0x7f02009e;
		public static final int thememgr_theme_detail_info_bg=0x7f02009f;
		public static final int thememgr_theme_detail_info_btn=0x7f0200a0;
		public static final int thememgr_theme_detail_info_btn_normal=0x7f0200a1;
		public static final int thememgr_theme_detail_info_btn_press=0x7f0200a2;
		public static final int whiteboard_city_expandablelist_expanded=0x7f0200a3;
		public static final int whiteboard_city_expandablelist_unexpanded=0x7f0200a4;
		/**
		 * This is the last drawable at index 0xa5. A new name that sorts after
		 * "whiteboard_error_widget" gets 0xa6 without shifting any existing ID.
		 */
		public static final int whiteboard_error_widget=0x7f0200a5;
	}

	/**
	 * These are view IDs in type 0x08. findViewById(id) returns null when the inflated layout holds no
	 * view with that ID, so check the result for layouts that lack it.
	 */
	public static final class id {
		/**
		 * The list is alphabetical but the indices are not. download_notification_imageView is
		 * 0x7f080000 while this entry is 0x7f08000a, so a name's position says nothing about its
		 * value.
		 */
		public static final int download_notification_action_button=0x7f08000a;
		public static final int download_notification_cancelling_button=0x7f08000b;
		public static final int download_notification_download_time_textView=0x7f080007;
		public static final int download_notification_imageView=0x7f080000;
		public static final int download_notification_label_textView=0x7f080009;
		public static final int download_notification_progressBar=0x7f080001;
		public static final int download_notification_progress_textView=0x7f080005;
		public static final int download_notification_state_textView=0x7f080004;
		public static final int download_notification_title_textView=0x7f080006;
		public static final int intoLlock=0x7f080019;
		public static final int linearLayout1=0x7f080003;
		public static final int local_theme_detail_apply_textView=0x7f08001f;
		public static final int local_theme_detail_cusor_view=0x7f08001e;
		public static final int local_theme_detail_name_textView=0x7f08001c;
		public static final int local_theme_detail_preview_gallery=0x7f08001d;
		public static final int local_theme_download_progressBar=0x7f080020;
		public static final int local_theme_download_progress_textView=0x7f080021;
		public static final int local_theme_title_bar=0x7f08001b;
		public static final int lock_perview_layout=0x7f08001a;
		public static final int test_layout1=0x7f08000e;
		public static final int test_layout2=0x7f08000f;
		public static final int test_load=0x7f08000c;
		/**
		 * The test_memoinfo IDs fill the range 0x7f080010 to 0x7f080018 out of name order. The
		 * input ID is 0x10 and the delete ID is 0x13, for example.
		 */
		public static final int test_memoinfo_content=0x7f080014;
		public static final int test_memoinfo_create_time=0x7f080015;
		public static final int test_memoinfo_delete=0x7f080013;
		public static final int test_memoinfo_input=0x7f080010;
		public static final int test_memoinfo_inset=0x7f080011;
		public static final int test_memoinfo_next=0x7f080018;
		public static final int test_memoinfo_up=0x7f080017;
		public static final int test_memoinfo_update=0x7f080012;
		public static final int test_memoinfo_update_time=0x7f080016;
		public static final int test_remove=0x7f08000d;
		/**
		 * These numbered names are independent IDs. textView1 is 0x02, textView2 is 0x08 and
		 * textView3 is 0x23, so the number in a name is not an offset.
		 */
		public static final int textView1=0x7f080002;
		public static final int textView2=0x7f080008;
		public static final int textView3=0x7f080023;
		public static final int textView5=0x7f080025;
		public static final int textView7=0x7f080027;
		public static final int theme_info_about=0x7f080028;
		public static final int theme_info_auther=0x7f080022;
		public static final int theme_info_size=0x7f080024;
		public static final int theme_info_update_time=0x7f080026;
		public static final int whiteboard_allCitys=0x7f080029;
		public static final int whiteboard_city_name=0x7f08002b;
		public static final int whiteboard_img=0x7f08002a;
	}

	/**
	 * Each value is a layout ID for setContentView or LayoutInflater.inflate. The IDs run from
	 * 0x7f030000 to 0x7f030006 in alphabetical order.
	 */
	public static final class layout {
		public static final int downloadutils_notification=0x7f030000;
		public static final int test_layout=0x7f030001;
		public static final int testlock=0x7f030002;
		public static final int thememgr_local_theme_detail=0x7f030003;
		public static final int thememgr_theme_detail_info=0x7f030004;
		public static final int whiteboard_city_selector=0x7f030005;
		public static final int whiteboard_city_selector_expandablelist_item=0x7f030006;
	}

	/**
	 * Each value is a raw resource ID. Resources.openRawResource(id) returns an InputStream of the
	 * file's bytes as stored, and the caller must close it.
	 */
	public static final class raw {
		public static final int lock_custom_layout=0x7f040000;
		public static final int metainfo=0x7f040001;
		public static final int whiteboard_theme_layout=0x7f040002;
	}

	/**
	 * These are string IDs in type 0x05 and hold no text. getString(id) returns the text for the
	 * current locale, and an ID absent from the package makes it throw Resources.NotFoundException.
	 * The declaration order is arbitrary: use_tap_effect comes first but its index is 0x13. The
	 * indices span 0x00 to 0x5e.
	 */
	public static final class string {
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
}
