package com.oblaren.winguo.hybrid3.theme.old_house;

/**
 * Every ID here has the form 0x7fTTEEEE. For example, 0x7f02003e splits into package byte 0x7f,
 * type byte 0x02 (shared by every drawable in this class) and entry index 0x003e. Entries run
 * alphabetically from index 0x00 to 0xa5, which is 166 drawables. Adding or removing a drawable
 * shifts the index of every entry that sorts after it, so an ID can differ between builds. Never
 * store these ints in preferences, databases or files. Store the resource name and resolve it with
 * Resources.getIdentifier(name, "drawable", package). That call returns 0 when the name is absent,
 * so check for 0 before use.
 */
public final class R$drawable {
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
