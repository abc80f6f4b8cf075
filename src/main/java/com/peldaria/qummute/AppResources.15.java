package com.peldaria.qummute;

// =================================================================================
// Generated resource identifiers for string, style and xml resources.
// =================================================================================

public final class AppResources {
	
	/**
	 * Identifiers for xml resources. All three share the type byte 0x17, so they are consecutive
	 * entries of one resource type.
	 */
	public static final class xml {
		/**
		 * Private constructor so this class is never instantiated. It only carries static fields.
		 */
		private xml() {}
		/**
		 * None of these fields is final, so Java does not treat them as compile-time constants.
		 * They cannot be used as switch case labels or annotation values, and each use reads the
		 * field at run time instead of having the number inlined into the caller.
		 */
		public static int backup_rules = 2132213760;
		public static int data_extraction_rules = 2132213761;
		public static int files = 2132213762;
	}
	
	/**
	 * Identifiers for string resources. Each value is unique and rises with the field name in
	 * alphabetical order, so the field order here also reflects entry order. Two string ids that
	 * differ by one are neighbouring entries, not related texts.
	 */
	public static final class string {
		/**
		 * Private constructor so this class is never instantiated. It only carries static fields.
		 */
		private string() {}
		
		/**
		 * Worked number: 2132021011 is 0x7F140F13, so package 0x7F, type 0x14, entry 0xF13 (3859).
		 * Every string id in this class shares the 0x7F14 prefix and differs only in the low 16
		 * bits.
		 */
		public static int trips_alert_message_error_authorizing = 2132021011;
		public static int trips_alert_message_error_disconnecting = 2132021012;
		public static int trips_alert_message_error_loading_trip_sync = 2132021013;
		public static int trips_alert_message_error_updating_trips = 2132021014;
		public static int trips_alert_message_fitbit_connected = 2132021015;
		public static int trips_alert_message_fitbit_not_connected = 2132021016;
		public static int trips_alert_message_garmin_connected = 2132021017;
		public static int trips_alert_message_garmin_not_connected = 2132021018;
		public static int trips_alert_message_love_to_ride_connected = 2132021019;
		public static int trips_alert_message_love_to_ride_not_connected = 2132021020;
		public static int trips_alert_message_strava_connected = 2132021021;
		public static int trips_alert_message_strava_not_connected = 2132021022;
		public static int trips_alert_message_sync_connected_update_link = 2132021023;
		/**
		 * Three separate ids for no trips, one trip and n trips. Each is its own entry, so code
		 * choosing among them by count has to pick the field itself; no single id covers all
		 * counts.
		 */
		public static int trips_alert_message_synced_1_trip = 2132021024;
		public static int trips_alert_message_synced_n_trips = 2132021025;
		public static int trips_alert_message_synced_no_trips = 2132021026;
		public static int trips_alert_title_disconnect = 2132021027;
		public static int trips_completed_alert_message_error_downloading_trips = 2132021028;
		public static int trips_completed_textview_footer = 2132021029;
		public static int trips_completed_textview_no_trips = 2132021030;
		public static int trips_completed_title = 2132021031;
		public static int trips_summary_alert_message_error_downloading = 2132021032;
		public static int trips_summary_menu_calories = 2132021033;
		public static int trips_summary_menu_miles = 2132021034;
		public static int trips_summary_menu_trips = 2132021035;
		public static int trips_summary_textview_footer_show_multimode = 2132021036;
		public static int trips_summary_textview_total = 2132021037;
		public static int trips_summary_title_calories = 2132021038;
		public static int trips_summary_title_miles = 2132021039;
		public static int trips_summary_title_trips = 2132021040;
		public static int trips_textview_header_activity = 2132021041;
		public static int trips_textview_header_record = 2132021042;
		public static int trips_textview_header_sync = 2132021043;
		public static int trips_textview_label_auto_record_trips = 2132021044;
		public static int trips_textview_label_become_a_member = 2132021045;
		public static int trips_textview_label_completed_trips = 2132021046;
		public static int trips_textview_label_points_and_redemptions = 2132021047;
		public static int trips_textview_label_record_a_trip = 2132021048;
		public static int trips_textview_label_trip_calendar = 2132021049;
		public static int trips_textview_label_trip_profiles = 2132021050;
		public static int trips_title_member_benefits = 2132021051;
		public static int trips_title_trips = 2132021052;
		/**
		 * The numbering is not contiguous across the whole class. Here it jumps from 2132021052 to
		 * 2132021055, so an id cannot be computed from a neighbour by adding one. Always refer to
		 * the named field.
		 */
		public static int user_alert_message_redemption_error_already_redeemed = 2132021055;
		public static int user_alert_message_redemption_error_file_upload_failed = 2132021056;
		public static int user_alert_message_redemption_error_file_upload_file_not_found = 2132021057;
		public static int user_alert_message_redemption_error_file_upload_file_too_large = 2132021058;
		public static int user_alert_message_redemption_error_file_upload_file_type_invalid = 2132021059;
		public static int user_alert_message_redemption_error_no_inventory = 2132021060;
		public static int user_alert_message_redemption_error_not_available = 2132021061;
		public static int user_alert_message_redemption_error_not_eligible = 2132021062;
		public static int user_alert_message_redemption_error_not_enough_points = 2132021063;
		public static int user_alert_message_redemption_error_time_passed = 2132021064;
		public static int user_alert_message_wrong_brand_app = 2132021065;
		public static int user_alert_message_wrong_brand_website = 2132021066;
		public static int vanpool_alert_title_vanpool_stop = 2132021069;
		public static int vanpool_provider_email_body = 2132021070;
		public static int vanpool_provider_email_subject = 2132021071;
		public static int vanpool_providers_textview_header = 2132021072;
		public static int vanpool_providers_title = 2132021073;
		public static int vanpool_textview_arrive = 2132021074;
		public static int vanpool_textview_contact = 2132021075;
		public static int vanpool_textview_fees = 2132021076;
		public static int vanpool_textview_leave = 2132021077;
		public static int vanpool_textview_no_fees = 2132021078;
		public static int vanpool_textview_one_way = 2132021079;
		public static int vanpool_textview_operator = 2132021080;
		public static int vanpool_textview_return = 2132021081;
		public static int vanpool_textview_riders_any = 2132021082;
		public static int vanpool_textview_riders_full_time = 2132021083;
		public static int vanpool_textview_riders_part_time = 2132021084;
		public static int vanpool_textview_round_trip = 2132021085;
		public static int vanpool_textview_seats_available = 2132021086;
		public static int vanpool_textview_seats_may_be_available = 2132021087;
		public static int vanpool_title = 2132021088;
		public static int vehicle_add_alert_message_add_vehicle_error = 2132021089;
		public static int vehicle_add_alert_message_download_error = 2132021090;
		public static int vehicle_add_alert_message_vehicle_added = 2132021091;
		public static int vehicle_add_alert_title_vehicle_added = 2132021092;
		public static int vehicle_add_callout_message_enter_description = 2132021093;
		public static int vehicle_add_callout_message_enter_mpg = 2132021094;
		public static int vehicle_add_color_beige = 2132021095;
		public static int vehicle_add_color_black = 2132021096;
		public static int vehicle_add_color_black_blue = 2132021097;
		public static int vehicle_add_color_black_gray = 2132021098;
		public static int vehicle_add_color_blue = 2132021099;
		public static int vehicle_add_color_brown = 2132021100;
		public static int vehicle_add_color_burgundy = 2132021101;
		public static int vehicle_add_color_gold = 2132021102;
		public static int vehicle_add_color_gray = 2132021103;
		public static int vehicle_add_color_green = 2132021104;
		public static int vehicle_add_color_orange = 2132021105;
		public static int vehicle_add_color_purple = 2132021106;
		public static int vehicle_add_color_red = 2132021107;
		public static int vehicle_add_color_silver = 2132021108;
		public static int vehicle_add_color_white = 2132021109;
		public static int vehicle_add_color_yellow = 2132021110;
		public static int vehicle_add_edittext_hint_description = 2132021111;
		public static int vehicle_add_edittext_hint_mpg = 2132021112;
		public static int vehicle_add_textview_label_color = 2132021113;
		public static int vehicle_add_textview_label_description = 2132021114;
		public static int vehicle_add_textview_label_make = 2132021115;
		public static int vehicle_add_textview_label_model = 2132021116;
		public static int vehicle_add_textview_label_mpg = 2132021117;
		public static int vehicle_add_textview_label_options = 2132021118;
		public static int vehicle_add_textview_label_year = 2132021119;
		public static int vehicle_add_textview_view_epa_data = 2132021120;
		public static int vehicle_add_title = 2132021121;
		public static int vehicles_alert_message_delete_vehicle = 2132021122;
		public static int vehicles_alert_message_error_changing_primary = 2132021123;
		public static int vehicles_alert_message_error_deleting_vehicle = 2132021124;
		public static int vehicles_alert_message_error_downloading = 2132021125;
		public static int vehicles_alert_title_delete_vehicle = 2132021126;
		public static int vehicles_button_label_add_vehicle = 2132021127;
		public static int vehicles_default_description = 2132021128;
		public static int vehicles_textview_header_options = 2132021129;
		public static int vehicles_textview_make_primary = 2132021130;
		public static int vehicles_textview_no_vehicles = 2132021131;
		public static int vehicles_textview_view_epa = 2132021132;
		public static int vehicles_title_trips = 2132021133;
		public static int verified_trip_profile_alert_message_commuting = 2132021134;
		public static int verified_trip_profile_alert_message_delete = 2132021135;
		public static int verified_trip_profile_alert_message_destination = 2132021136;
		public static int verified_trip_profile_alert_message_error_deleting = 2132021137;
		public static int verified_trip_profile_alert_message_error_destination = 2132021138;
		public static int verified_trip_profile_alert_message_error_device_id = 2132021139;
		public static int verified_trip_profile_alert_message_error_member = 2132021140;
		public static int verified_trip_profile_alert_message_error_mode = 2132021141;
		public static int verified_trip_profile_alert_message_error_origin = 2132021142;
		public static int verified_trip_profile_alert_message_error_saving = 2132021143;
		public static int verified_trip_profile_alert_message_error_similar_auto_record_trip = 2132021144;
		public static int verified_trip_profile_alert_message_error_similar_recurr_trip_profile = 2132021145;
		public static int verified_trip_profile_alert_message_error_trackers = 2132021146;
		public static int verified_trip_profile_alert_message_error_trip_too_short = 2132021147;
		public static int verified_trip_profile_alert_message_error_trip_too_short_bike = 2132021148;
		public static int verified_trip_profile_alert_message_error_trip_too_short_rideshare = 2132021149;
		public static int verified_trip_profile_alert_message_error_trip_too_short_transit = 2132021150;
		public static int verified_trip_profile_alert_message_error_trip_too_short_walk = 2132021151;
		public static int verified_trip_profile_alert_message_invalid_location = 2132021152;
		public static int verified_trip_profile_alert_message_members = 2132021153;
		public static int verified_trip_profile_alert_message_no_transit_agencies = 2132021154;
		public static int verified_trip_profile_alert_message_origin = 2132021155;
		public static int verified_trip_profile_alert_message_round_trip = 2132021156;
		public static int verified_trip_profile_alert_message_route = 2132021157;
		public static int verified_trip_profile_alert_message_transit_agencies = 2132021158;
		public static int verified_trip_profile_alert_message_travel_mode = 2132021159;
		public static int verified_trip_profile_alert_message_warning_long_bike_trip = 2132021160;
		public static int verified_trip_profile_alert_message_warning_long_rideshare_trip = 2132021161;
		public static int verified_trip_profile_alert_message_warning_long_transit_trip = 2132021162;
		public static int verified_trip_profile_alert_message_warning_long_trip = 2132021163;
		public static int verified_trip_profile_alert_message_warning_long_walk_trip = 2132021164;
		public static int verified_trip_profile_alert_title_destination = 2132021165;
		public static int verified_trip_profile_alert_title_invalid_location = 2132021166;
		public static int verified_trip_profile_alert_title_no_transit_agencies = 2132021167;
		public static int verified_trip_profile_alert_title_origin = 2132021168;
		public static int verified_trip_profile_alert_title_travel_mode = 2132021169;
		public static int verified_trip_profile_textview_footer_rideshare = 2132021170;
		public static int verified_trip_profile_textview_header_details = 2132021171;
		public static int verified_trip_profile_textview_header_members = 2132021172;
		public static int verified_trip_profile_textview_header_route = 2132021173;
		public static int verified_trip_profile_textview_header_type = 2132021174;
		public static int verified_trip_profile_textview_very_important = 2132021175;
		public static int verified_trip_profile_title = 2132021176;
		public static int verified_trip_profile_transit_agencies_alert_message_no_agencies_selected = 2132021177;
		public static int verified_trip_profile_transit_agencies_alert_title_no_agencies_selected = 2132021178;
		public static int verified_trip_profile_transit_agencies_button_label_select_agency = 2132021179;
		public static int verified_trip_profile_transit_agencies_textview_transit_agencies = 2132021180;
		public static int verified_trip_profile_transit_agencies_title = 2132021181;
		public static int verified_trip_profiles_alert_message_auto_record_limit = 2132021182;
		public static int verified_trip_profiles_alert_message_auto_record_on_other_device = 2132021183;
		public static int verified_trip_profiles_alert_message_auto_record_turn_off = 2132021184;
		public static int verified_trip_profiles_alert_message_error_downloading = 2132021185;
		public static int verified_trip_profiles_alert_message_error_downloading_dnd = 2132021186;
		public static int verified_trip_profiles_alert_message_error_downloading_token = 2132021187;
		public static int verified_trip_profiles_alert_message_error_location_permission = 2132021188;
		/**
		 * The trailing letters in these names are part of the resource names as generated.
		 * Renaming a field here without renaming the resource would break the link between them.
		 */
		public static int verified_trip_profiles_alert_message_error_location_permission_q = 2132021189;
		public static int verified_trip_profiles_alert_message_error_location_permission_s = 2132021190;
		public static int verified_trip_profiles_alert_message_error_physical_activity = 2132021191;
		public static int verified_trip_profiles_alert_message_error_turning_on = 2132021192;
		public static int verified_trip_profiles_alert_message_info_not_tracking = 2132021193;
		public static int verified_trip_profiles_alert_message_info_not_tracking_other = 2132021194;
		public static int verified_trip_profiles_alert_message_info_not_tracking_q = 2132021195;
		public static int verified_trip_profiles_alert_message_info_not_tracking_r = 2132021196;
		public static int verified_trip_profiles_alert_message_info_not_tracking_rideshare = 2132021197;
		public static int verified_trip_profiles_alert_message_info_tracking = 2132021198;
		public static int verified_trip_profiles_alert_message_info_tracking_rideshare = 2132021199;
		public static int verified_trip_profiles_alert_message_location = 2132021200;
		public static int verified_trip_profiles_alert_message_location_access = 2132021201;
		public static int verified_trip_profiles_alert_message_location_background = 2132021202;
		public static int verified_trip_profiles_alert_message_location_background_q = 2132021203;
		public static int verified_trip_profiles_alert_message_location_disabled = 2132021204;
		public static int verified_trip_profiles_alert_message_location_settings = 2132021205;
		public static int verified_trip_profiles_alert_message_location_settings_s = 2132021206;
		public static int verified_trip_profiles_alert_message_no_location_services = 2132021207;
		public static int verified_trip_profiles_alert_message_no_physical_activity = 2132021208;
		public static int verified_trip_profiles_alert_message_notifications = 2132021209;
		public static int verified_trip_profiles_alert_message_physical_activity = 2132021210;
		public static int verified_trip_profiles_alert_message_physical_activity_disabled = 2132021211;
		public static int verified_trip_profiles_alert_message_physical_activity_too = 2132021212;
		public static int verified_trip_profiles_alert_title_auto_record_limit = 2132021213;
		public static int verified_trip_profiles_alert_title_auto_record_turn_off = 2132021214;
		public static int verified_trip_profiles_alert_title_auto_recording = 2132021215;
		public static int verified_trip_profiles_alert_title_location_access = 2132021216;
		public static int verified_trip_profiles_alert_title_location_disabled = 2132021217;
		public static int verified_trip_profiles_alert_title_location_permission = 2132021218;
		public static int verified_trip_profiles_alert_title_location_physical_activity_permission = 2132021219;
		public static int verified_trip_profiles_alert_title_location_settings = 2132021220;
		public static int verified_trip_profiles_alert_title_no_location_services = 2132021221;
		public static int verified_trip_profiles_alert_title_no_physical_activity = 2132021222;
		public static int verified_trip_profiles_alert_title_notifications = 2132021223;
		public static int verified_trip_profiles_alert_title_physical_activity = 2132021224;
		public static int verified_trip_profiles_alert_title_physical_activity_disabled = 2132021225;
		public static int verified_trip_profiles_button_label_add_another_trip = 2132021226;
		public static int verified_trip_profiles_button_label_add_trip = 2132021227;
		public static int verified_trip_profiles_button_label_allow_all_the_time = 2132021228;
		public static int verified_trip_profiles_button_label_turn_off = 2132021229;
		public static int verified_trip_profiles_callout_message = 2132021230;
		public static int verified_trip_profiles_textview_header_add_a_trip = 2132021231;
		public static int verified_trip_profiles_textview_header_beta = 2132021232;
		public static int verified_trip_profiles_textview_header_contact_us = 2132021233;
		public static int verified_trip_profiles_textview_header_get_started = 2132021234;
		public static int verified_trip_profiles_textview_header_leave_on = 2132021235;
		public static int verified_trip_profiles_textview_header_recording_all = 2132021236;
		public static int verified_trip_profiles_textview_header_recording_one = 2132021237;
		public static int verified_trip_profiles_textview_header_recording_other_device = 2132021238;
		public static int verified_trip_profiles_textview_header_start_trip = 2132021239;
		public static int verified_trip_profiles_textview_header_start_trips = 2132021240;
		public static int verified_trip_profiles_textview_header_up_to_24_hours = 2132021241;
		public static int verified_trip_profiles_textview_header_up_to_3_days = 2132021242;
		public static int verified_trip_profiles_title = 2132021243;
		/**
		 * Numbering jumps from 2132021243 to 2132021248 between the previous field and this one.
		 * Entry numbers belong to the resource table, not to this list.
		 */
		public static int volunteer_alert_message_error_downloading = 2132021248;
		public static int volunteer_alert_message_explain_volunteering = 2132021249;
		public static int volunteer_alert_title_explain_volunteering = 2132021250;
		public static int volunteer_header_link_text = 2132021251;
		public static int volunteer_header_text = 2132021252;
		public static int volunteer_menu_label_list_view = 2132021253;
		public static int volunteer_profile_alert_message_delete_ride = 2132021254;
		public static int volunteer_profile_alert_message_error_deleting_ride = 2132021255;
		public static int volunteer_profile_alert_message_error_saving = 2132021256;
		public static int volunteer_profile_alert_message_error_saving_days_dates = 2132021257;
		public static int volunteer_profile_alert_message_error_saving_dirty_words = 2132021258;
		public static int volunteer_profile_alert_message_error_saving_dropoff = 2132021259;
		public static int volunteer_profile_alert_message_error_saving_invalid_email = 2132021260;
		public static int volunteer_profile_alert_message_error_saving_pickup = 2132021261;
		public static int volunteer_profile_alert_message_error_saving_ride_exists = 2132021262;
		public static int volunteer_profile_alert_message_error_saving_times = 2132021263;
		public static int volunteer_profile_alert_message_route = 2132021264;
		public static int volunteer_profile_alert_message_when = 2132021265;
		public static int volunteer_profile_alert_title_delete_ride = 2132021266;
		public static int volunteer_profile_alert_title_route = 2132021267;
		public static int volunteer_profile_callout_message_min_characters = 2132021268;
		public static int volunteer_profile_callout_message_select_days = 2132021269;
		public static int volunteer_profile_callout_message_select_time = 2132021270;
		public static int volunteer_profile_edittext_hint_about = 2132021271;
		public static int volunteer_profile_table_column_heading_days = 2132021272;
		public static int volunteer_profile_textview_header_about = 2132021273;
		public static int volunteer_profile_textview_header_route = 2132021274;
		public static int volunteer_profile_textview_header_when = 2132021275;
		public static int volunteer_profile_textview_label_dropoff = 2132021276;
		public static int volunteer_profile_textview_label_from = 2132021277;
		public static int volunteer_profile_textview_label_name = 2132021278;
		public static int volunteer_profile_textview_label_pickup = 2132021279;
		public static int volunteer_profile_textview_label_to = 2132021280;
		public static int volunteer_profile_title = 2132021281;
		public static int volunteer_provider_criteria_header_fees = 2132021282;
		public static int volunteer_provider_criteria_header_rider = 2132021283;
		public static int volunteer_provider_criteria_header_special_requirements = 2132021284;
		public static int volunteer_provider_criteria_header_trip = 2132021285;
		public static int volunteer_provider_criteria_rider_option_disabilities = 2132021286;
		public static int volunteer_provider_criteria_rider_option_older_adult = 2132021287;
		public static int volunteer_provider_criteria_rider_option_veteran = 2132021288;
		public static int volunteer_provider_criteria_rider_option_youth = 2132021289;
		public static int volunteer_provider_criteria_show_services_with_fees = 2132021290;
		public static int volunteer_provider_criteria_special_requirement_mobility_device = 2132021291;
		public static int volunteer_provider_criteria_special_requirement_service_animals = 2132021292;
		public static int volunteer_provider_criteria_special_requirement_travel_aides = 2132021293;
		public static int volunteer_provider_criteria_special_requirement_wheelchair = 2132021294;
		public static int volunteer_provider_criteria_title = 2132021295;
		public static int volunteer_provider_criteria_trip_option_general = 2132021296;
		public static int volunteer_provider_criteria_trip_option_medical = 2132021297;
		public static int volunteer_provider_informational_title = 2132021298;
		public static int volunteer_textview_header_rides_offered = 2132021299;
		public static int volunteer_textview_volunteer_a_ride = 2132021300;
		public static int volunteer_textview_volunteer_another_ride = 2132021301;
		public static int volunteer_title = 2132021302;
		/**
		 * Numbering skips 2132021303 here. As elsewhere, use the field and never derive an id
		 * arithmetically.
		 */
		public static int wallet_alert_message_error_downloading_wallet = 2132021304;
		public static int wallet_textview_empty_wallet = 2132021305;
		public static int wallet_textview_header_transit_passes = 2132021306;
		public static int wallet_textview_label_buy_a_new_pass = 2132021307;
		public static int wallet_textview_label_expired_passes = 2132021308;
		public static int wallet_textview_label_your_passes = 2132021309;
		public static int wallet_title = 2132021310;
		public static int weekday_view_textview_label_bike = 2132021311;
		public static int weekday_view_textview_label_brown_bag = 2132021312;
		public static int weekday_view_textview_label_comp_week = 2132021313;
		public static int weekday_view_textview_label_drive_alone = 2132021314;
		public static int weekday_view_textview_label_multimode = 2132021315;
		public static int weekday_view_textview_label_rideshare = 2132021316;
		public static int weekday_view_textview_label_scooter = 2132021317;
		public static int weekday_view_textview_label_transit = 2132021318;
		public static int weekday_view_textview_label_trip = 2132021319;
		public static int weekday_view_textview_label_walk = 2132021320;
		public static int weekday_view_textview_label_work_from_home = 2132021321;
		
	}
	
	/**
	 * Identifiers for style resources. They sit in their own type range, separate from strings and
	 * xml, so a style id and a string id never collide even when their low bits are close.
	 */
	public static final class style {
		/**
		 * Private constructor so this class is never instantiated. It only carries static fields.
		 */
		private style() {}
		
		/**
		 * Worked number: 2132082699 is 0x7F15000B, so package 0x7F, type 0x15, entry 11.
		 * DashboardWelcomeButton at 2132082992 is entry 0x130 (304), so the entries between them
		 * are not listed here.
		 */
		public static int AppTheme = 2132082699;
		/**
		 * Style ids rise with the field name in the same sorted order as the string ids.
		 * Capitalised names sort as shown, with AppTheme first and TripPlannerTopEntry last.
		 */
		public static int DashboardWelcomeButton = 2132082992;
		public static int DatePickerDialog = 2132082993;
		public static int EditText = 2132082994;
		public static int HeaderSpinner = 2132082996;
		public static int HowItWorksCloseButton = 2132082997;
		public static int MultilineText = 2132083035;
		public static int ProgressBar = 2132083088;
		public static int RadioButtonGroup = 2132083089;
		public static int SearchView = 2132083107;
		public static int SeekBar = 2132083108;
		/**
		 * Spinner and HeaderSpinner are distinct entries with unrelated numbers. Passing one where
		 * the other is expected still compiles, because both are plain ints.
		 */
		public static int Spinner = 2132083253;
		public static int SubmitButton = 2132083254;
		public static int Switch = 2132083255;
		/**
		 * Numbering jumps from 2132083255 to 2132083774 here. The gap is in the entry numbers only
		 * and says nothing about how the styles relate to each other.
		 */
		public static int TimePickerDialog = 2132083774;
		public static int TripPlannerFloatingImageButton = 2132083775;
		public static int TripPlannerMatchModeImageView = 2132083776;
		public static int TripPlannerMatchModeLayout = 2132083777;
		public static int TripPlannerMatchModeProgressBar = 2132083778;
		public static int TripPlannerMatchModeTextView = 2132083779;
		public static int TripPlannerMatchSpacer = 2132083780;
		public static int TripPlannerTopEntry = 2132083781;
		
	}
	
}
