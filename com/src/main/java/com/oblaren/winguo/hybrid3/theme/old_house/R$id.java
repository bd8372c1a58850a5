package com.oblaren.winguo.hybrid3.theme.old_house;

/**
 * These are view IDs in type 0x08. findViewById(id) returns null when the inflated layout holds no
 * view with that ID, so check the result for layouts that lack it.
 */
public final class R$id {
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
