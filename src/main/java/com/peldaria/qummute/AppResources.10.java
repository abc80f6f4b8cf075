package com.peldaria.qummute;

/**
 * Holds resource identifiers. The nested string class contains the integer
 * constants for the string resources, covering global labels and messages
 * through the map options and "me" screen texts.
 */
public final class AppResources {
    /**
     * Every field is an int id. The fields are static but not final, so they are not compile-time
     * constants. javac does not inline them into callers, so each use reads this field when it
     * runs. They also cannot be used as case labels in a switch, so callers must branch with
     * if/else or a lookup map. Any code can reassign them, and a reassignment is seen by every
     * later read.
     */
    public static final class string {
        /**
         * Values rise in the same order as the alphabetically sorted names, mostly one apart. For
         * example, global_edittext_hint_email is 2132018958 and global_edittext_hint_enter_address
         * is 2132018959. Treat each value as opaque and refer to the field by name. Arithmetic
         * between ids holds only where a run is unbroken.
         */
        public static int global_edittext_hint_email = 2132018958;
        public static int global_edittext_hint_enter_address = 2132018959;
        public static int global_edittext_hint_enter_email = 2132018960;
        public static int global_edittext_hint_enter_name = 2132018961;
        public static int global_edittext_hint_firstname = 2132018962;
        public static int global_edittext_hint_lastname = 2132018963;
        public static int global_edittext_hint_name = 2132018964;
        public static int global_edittext_hint_phone = 2132018965;
        public static int global_edittext_hint_street = 2132018966;
        public static int global_edittext_hint_username = 2132018967;
        public static int global_edittext_hint_zip = 2132018968;
        public static int global_imageview_content_description_add_location = 2132018969;
        public static int global_imageview_content_description_close = 2132018970;
        public static int global_imageview_content_description_compare_options = 2132018971;
        public static int global_imageview_content_description_decorative = 2132018972;
        public static int global_imageview_content_description_hide_details = 2132018973;
        public static int global_imageview_content_description_hide_options = 2132018974;
        public static int global_imageview_content_description_hide_password = 2132018975;
        public static int global_imageview_content_description_mobile_coupon_available = 2132018976;
        public static int global_imageview_content_description_pinned_view = 2132018977;
        public static int global_imageview_content_description_refine_your_matches = 2132018978;
        public static int global_imageview_content_description_selected = 2132018979;
        public static int global_imageview_content_description_share = 2132018980;
        public static int global_imageview_content_description_show_details = 2132018981;
        public static int global_imageview_content_description_show_map_options = 2132018982;
        public static int global_imageview_content_description_show_more_information = 2132018983;
        public static int global_imageview_content_description_show_next_match = 2132018984;
        public static int global_imageview_content_description_show_options = 2132018985;
        public static int global_imageview_content_description_show_password = 2132018986;
        public static int global_imageview_content_description_show_previous_match = 2132018987;
        public static int global_imageview_content_description_show_transit_route = 2132018988;
        public static int global_imageview_content_description_show_website = 2132018989;
        public static int global_imageview_content_description_switch_origin_destination = 2132018990;
        public static int global_imageview_content_description_unpinned_view = 2132018991;
        public static int global_imageview_content_description_view_bike_routes_and_buddies = 2132018992;
        public static int global_imageview_content_description_view_carpool_matches = 2132018993;
        public static int global_imageview_content_description_view_transit_routes_and_buddies = 2132018994;
        public static int global_imageview_content_description_view_vanpool_matches = 2132018995;
        public static int global_imageview_content_description_view_walk_routes_and_buddies = 2132018996;
        public static int global_imageview_content_description_your_trip_posts = 2132018997;
        public static int global_menu_label_list_view = 2132018998;
        public static int global_menu_label_map_view = 2132018999;
        public static int global_menu_label_refine_search = 2132019000;
        public static int global_spinner_label_any = 2132019001;
        public static int global_spinner_label_carpool_role_drive = 2132019002;
        public static int global_spinner_label_carpool_role_either = 2132019003;
        public static int global_spinner_label_carpool_role_ride = 2132019004;
        public static int global_spinner_label_other = 2132019005;
        public static int global_spinner_label_select = 2132019006;
        public static int global_textview_abbreviation_feet = 2132019007;
        public static int global_textview_abbreviation_miles = 2132019008;
        public static int global_textview_abbreviation_points = 2132019009;
        public static int global_textview_explanation_calories_bike = 2132019010;
        public static int global_textview_explanation_calories_walk = 2132019011;
        public static int global_textview_explanation_link_calories_female = 2132019012;
        public static int global_textview_explanation_link_calories_gender_unknown = 2132019013;
        public static int global_textview_explanation_link_calories_male = 2132019014;
        public static int global_textview_header_email = 2132019015;
        public static int global_textview_header_message = 2132019016;
        public static int global_textview_header_text_message = 2132019017;
        public static int global_textview_label_address = 2132019018;
        public static int global_textview_label_agency = 2132019019;
        public static int global_textview_label_apartment = 2132019020;
        public static int global_textview_label_biking_level_beginner = 2132019021;
        public static int global_textview_label_biking_level_experienced = 2132019022;
        public static int global_textview_label_biking_level_intermediate = 2132019023;
        public static int global_textview_label_biking_level_unknown = 2132019024;
        public static int global_textview_label_carma = 2132019025;
        public static int global_textview_label_city = 2132019026;
        public static int global_textview_label_commuting = 2132019027;
        public static int global_textview_label_date = 2132019028;
        public static int global_textview_label_day_off = 2132019029;
        public static int global_textview_label_days = 2132019030;
        public static int global_textview_label_destination = 2132019031;
        public static int global_textview_label_drive_or_ride = 2132019032;
        public static int global_textview_label_driver = 2132019033;
        public static int global_textview_label_email = 2132019034;
        public static int global_textview_label_employer = 2132019035;
        public static int global_textview_label_every = 2132019036;
        public static int global_textview_label_every_day = 2132019037;
        public static int global_textview_label_facebook = 2132019038;
        public static int global_textview_label_firstname = 2132019039;
        public static int global_textview_label_fitbit = 2132019040;
        public static int global_textview_label_from = 2132019041;
        public static int global_textview_label_garmin = 2132019042;
        public static int global_textview_label_gender = 2132019043;
        public static int global_textview_label_gender_prefer_not_to_say = 2132019044;
        public static int global_textview_label_gocarma = 2132019045;
        public static int global_textview_label_hytch = 2132019046;
        public static int global_textview_label_individual = 2132019047;
        public static int global_textview_label_instagram = 2132019048;
        public static int global_textview_label_lastname = 2132019049;
        public static int global_textview_label_launch_text = 2132019050;
        public static int global_textview_label_launch_title = 2132019051;
        public static int global_textview_label_linkedin = 2132019052;
        public static int global_textview_label_love_to_ride = 2132019053;
        public static int global_textview_label_lyft = 2132019054;
        public static int global_textview_label_lyft_shared = 2132019055;
        public static int global_textview_label_map_my_fitness = 2132019056;
        public static int global_textview_label_map_my_hike = 2132019057;
        public static int global_textview_label_map_my_ride = 2132019058;
        public static int global_textview_label_map_my_run = 2132019059;
        public static int global_textview_label_map_my_walk = 2132019060;
        public static int global_textview_label_members = 2132019061;
        public static int global_textview_label_mode = 2132019062;
        public static int global_textview_label_mode_bike = 2132019063;
        public static int global_textview_label_mode_bike_buddy = 2132019064;
        public static int global_textview_label_mode_brown_bag = 2132019065;
        public static int global_textview_label_mode_carpool = 2132019066;
        public static int global_textview_label_mode_carpool_or_vanpool = 2132019067;
        public static int global_textview_label_mode_compressed_work_week = 2132019068;
        public static int global_textview_label_mode_drove_alone = 2132019069;
        public static int global_textview_label_mode_mulitmode = 2132019070;
        public static int global_textview_label_mode_scooter = 2132019071;
        public static int global_textview_label_mode_transit = 2132019072;
        public static int global_textview_label_mode_transit_buddy = 2132019073;
        public static int global_textview_label_mode_vanpool = 2132019074;
        public static int global_textview_label_mode_walk = 2132019075;
        public static int global_textview_label_mode_walk_buddy = 2132019076;
        public static int global_textview_label_mode_work_from_home = 2132019077;
        public static int global_textview_label_name = 2132019078;
        public static int global_textview_label_needs_a_ride = 2132019079;
        public static int global_textview_label_new = 2132019080;
        public static int global_textview_label_non_smokers = 2132019081;
        public static int global_textview_label_none = 2132019082;
        public static int global_textview_label_organization = 2132019083;
        public static int global_textview_label_origin = 2132019084;
        public static int global_textview_label_password = 2132019085;
        public static int global_textview_label_pending = 2132019086;
        public static int global_textview_label_phone = 2132019087;
        public static int global_textview_label_points = 2132019088;
        public static int global_textview_label_recommended = 2132019089;
        public static int global_textview_label_round_trip = 2132019090;
        public static int global_textview_label_route_shown = 2132019091;
        public static int global_textview_label_route_shown_approximate_link = 2132019092;
        public static int global_textview_label_school = 2132019093;
        public static int global_textview_label_scoop = 2132019094;
        public static int global_textview_label_smokers = 2132019095;
        public static int global_textview_label_state = 2132019096;
        public static int global_textview_label_strava = 2132019097;
        public static int global_textview_label_street = 2132019098;
        public static int global_textview_label_team = 2132019099;
        public static int global_textview_label_tiktok = 2132019100;
        public static int global_textview_label_to = 2132019101;
        public static int global_textview_label_today = 2132019102;
        public static int global_textview_label_trip_listing_points = 2132019103;
        public static int global_textview_label_trip_name = 2132019104;
        public static int global_textview_label_trip_on_date = 2132019105;
        public static int global_textview_label_twitter = 2132019106;
        public static int global_textview_label_uber = 2132019107;
        public static int global_textview_label_uber_pool = 2132019108;
        public static int global_textview_label_underarmour = 2132019109;
        public static int global_textview_label_username = 2132019110;
        public static int global_textview_label_verified = 2132019111;
        public static int global_textview_label_view_website = 2132019112;
        public static int global_textview_label_where_I_commute_to = 2132019113;
        public static int global_textview_label_work_school = 2132019114;
        public static int global_textview_label_youtube = 2132019115;
        public static int global_textview_label_zip = 2132019116;
        public static int global_textview_members = 2132019117;
        public static int global_textview_message_check_internet_error = 2132019118;
        public static int global_textview_message_download_error = 2132019119;
        /**
         * The eight or_list ids run from 2132019120 (or_list_1) through 2132019127 (or_list_8).
         * Picking one as "base plus n - 1" works only while they stay adjacent, and nothing here
         * enforces that. An explicit array of these fields keeps the choice correct if values
         * move.
         */
        public static int global_textview_or_list_1 = 2132019120;
        public static int global_textview_or_list_2 = 2132019121;
        public static int global_textview_or_list_3 = 2132019122;
        public static int global_textview_or_list_4 = 2132019123;
        public static int global_textview_or_list_5 = 2132019124;
        public static int global_textview_or_list_6 = 2132019125;
        public static int global_textview_or_list_7 = 2132019126;
        public static int global_textview_or_list_8 = 2132019127;
        public static int global_textview_word_and = 2132019128;
        public static int global_textview_word_or = 2132019129;
        public static int global_textview_word_to = 2132019130;
        /**
         * The google_* fields hold the int ids of string resources, not the key, app id or bucket
         * text. That text is only available after the id is resolved at runtime, and code that
         * compares or logs these ints never sees it.
         */
        public static int google_api_key = 2132019131;
        public static int google_app_id = 2132019132;
        public static int google_crash_reporting_api_key = 2132019133;
        /**
         * Adjacent fields are not always one apart here. google_crash_reporting_api_key is
         * 2132019133, but google_maps_key is 2132019135 and google_storage_bucket is 2132019138.
         */
        public static int google_maps_key = 2132019135;
        public static int google_storage_bucket = 2132019138;
        public static int help_topic_alert_message_download_error = 2132019139;
        public static int help_topic_share_title = 2132019140;
        public static int help_topic_title = 2132019141;
        public static int help_topics_textview_download_error = 2132019142;
        public static int help_topics_title = 2132019143;
        /**
         * Another break: help_topics_title is 2132019143, while
         * join_email_alert_message_email_in_use is 2132019149.
         */
        public static int join_email_alert_message_email_in_use = 2132019149;
        public static int join_email_alert_message_error_creating_account = 2132019150;
        public static int join_email_callout_message_enter_firstname = 2132019151;
        public static int join_email_callout_message_enter_lastname = 2132019152;
        public static int join_email_textview_member_terms = 2132019153;
        public static int join_email_textview_password_description = 2132019154;
        public static int join_email_textview_password_hint = 2132019155;
        public static int join_email_title = 2132019156;
        /**
         * languages_title sorts between languages_tagalog and languages_vietnamese, so it is
         * 2132019173 inside the 2132019157–2132019174 span. Walking that span to list language
         * names would include the title id.
         */
        public static int languages_american_sign_language = 2132019157;
        public static int languages_arabic = 2132019158;
        public static int languages_chinese = 2132019159;
        public static int languages_english = 2132019160;
        public static int languages_french = 2132019161;
        public static int languages_german = 2132019162;
        public static int languages_greek = 2132019163;
        public static int languages_hindi = 2132019164;
        public static int languages_italian = 2132019165;
        public static int languages_japanese = 2132019166;
        public static int languages_korean = 2132019167;
        public static int languages_polish = 2132019168;
        public static int languages_portuguese = 2132019169;
        public static int languages_russian = 2132019170;
        public static int languages_spanish = 2132019171;
        public static int languages_tagalog = 2132019172;
        public static int languages_title = 2132019173;
        public static int languages_vietnamese = 2132019174;
        public static int launch_label_find_a_ride = 2132019175;
        public static int launch_label_get_started = 2132019176;
        public static int legal_documents_textview_download_error = 2132019177;
        public static int legal_documents_textview_legal_disclaimer = 2132019178;
        public static int legal_documents_title = 2132019179;
        public static int legal_share_title_ = 2132019180;
        public static int location_services_textview_services_disabled_for_app = 2132019181;
        public static int location_services_textview_services_disabled_for_device = 2132019182;
        public static int location_services_textview_unable_to_determine_location = 2132019183;
        public static int locations_alert_message_add_bike_share = 2132019184;
        public static int locations_alert_message_add_car_share = 2132019185;
        public static int locations_alert_message_add_ev_charging = 2132019186;
        public static int locations_alert_message_add_park_ride = 2132019187;
        public static int locations_alert_message_add_special_location = 2132019188;
        public static int locations_alert_message_cant_delete_home = 2132019189;
        public static int locations_alert_message_cant_delete_org = 2132019190;
        /**
         * Plural and singular texts are separate ids, as with this pair and the
         * plus_other/plus_others pair. This class holds no count rule, so a caller must choose the
         * matching field itself.
         */
        public static int locations_alert_message_cant_delete_other_plural = 2132019191;
        public static int locations_alert_message_cant_delete_other_singular = 2132019192;
        public static int locations_alert_message_error_adding = 2132019193;
        public static int locations_alert_message_error_deleting = 2132019194;
        public static int locations_alert_message_error_downloading = 2132019195;
        public static int locations_alert_message_error_renaming = 2132019196;
        public static int locations_alert_message_error_repositioning = 2132019197;
        public static int locations_alert_message_name_bike_share = 2132019198;
        public static int locations_alert_message_name_car_share = 2132019199;
        public static int locations_alert_message_name_ev_charging = 2132019200;
        public static int locations_alert_message_name_park_ride = 2132019201;
        public static int locations_alert_message_name_special_location = 2132019202;
        public static int locations_alert_message_plus_other = 2132019203;
        public static int locations_alert_message_plus_others = 2132019204;
        public static int locations_alert_message_rename_location = 2132019205;
        public static int locations_alert_message_warn_edit_other_plural = 2132019206;
        public static int locations_alert_message_warn_edit_other_singular = 2132019207;
        public static int locations_alert_title_add_location = 2132019208;
        public static int locations_alert_title_cant_delete = 2132019209;
        public static int locations_button_label_add_location = 2132019210;
        public static int locations_textview_add_location = 2132019211;
        public static int locations_textview_label_change_address = 2132019212;
        public static int locations_textview_label_rename_address = 2132019213;
        public static int locations_textview_suggested_name_bike_share = 2132019214;
        public static int locations_textview_suggested_name_car_share = 2132019215;
        public static int locations_textview_suggested_name_ev_charging = 2132019216;
        public static int locations_textview_suggested_name_park_ride = 2132019217;
        public static int locations_title = 2132019218;
        /**
         * Break in the sequence: locations_title is 2132019218, and
         * map_options_alert_message_bike_share is 2132019238.
         */
        public static int map_options_alert_message_bike_share = 2132019238;
        public static int map_options_alert_message_error_downloading = 2132019239;
        public static int map_options_alert_message_ev_charging = 2132019240;
        public static int map_options_alert_message_hitching_posts = 2132019241;
        public static int map_options_alert_message_too_many_bike_racks = 2132019242;
        public static int map_options_alert_message_too_many_bike_share = 2132019243;
        public static int map_options_alert_message_too_many_car_share = 2132019244;
        public static int map_options_alert_message_too_many_ev_locations = 2132019245;
        public static int map_options_alert_message_too_many_hitching_posts = 2132019246;
        public static int map_options_alert_message_too_many_park_and_ride = 2132019247;
        public static int map_options_alert_message_too_many_special_locations = 2132019248;
        public static int map_options_alert_title_bike_share = 2132019249;
        public static int map_options_alert_title_ev_charging = 2132019250;
        public static int map_options_alert_title_hitching_posts = 2132019251;
        public static int map_options_textview_bike_racks = 2132019252;
        public static int map_options_textview_bike_share_locations = 2132019253;
        public static int map_options_textview_car_share_locations = 2132019254;
        public static int map_options_textview_ev_charging_locations = 2132019255;
        public static int map_options_textview_header_map_type = 2132019256;
        public static int map_options_textview_header_overlay = 2132019257;
        public static int map_options_textview_header_show = 2132019258;
        public static int map_options_textview_hitching_posts = 2132019259;
        public static int map_options_textview_hybrid = 2132019260;
        public static int map_options_textview_park_and_ride_lots = 2132019261;
        public static int map_options_textview_satellite = 2132019262;
        public static int map_options_textview_standard = 2132019263;
        public static int map_options_textview_traffic = 2132019264;
        public static int map_options_title = 2132019265;
        /**
         * Break in the sequence: map_options_title is 2132019265, and
         * me_alert_message_email_verified is 2132019293.
         */
        public static int me_alert_message_email_verified = 2132019293;
        public static int me_alert_message_email_verify_failed = 2132019294;
        /**
         * Each me_alert_message_explanation_* group is one id per account state, such as
         * not_setup, no_trips or no_vehicle. Code that picks among them by state must name the
         * exact field, because the suffixes differ between groups. For example, gas and miles use
         * unknown_reason while emissions uses unknown.
         */
        public static int me_alert_message_explanation_calories_account_no_trips = 2132019295;
        public static int me_alert_message_explanation_calories_account_not_setup = 2132019296;
        public static int me_alert_message_explanation_calories_account_unknown = 2132019297;
        public static int me_alert_message_explanation_emissions = 2132019298;
        public static int me_alert_message_explanation_emissions_account_not_setup = 2132019299;
        public static int me_alert_message_explanation_emissions_account_not_setup_no_vehicle = 2132019300;
        public static int me_alert_message_explanation_emissions_always_drove = 2132019301;
        public static int me_alert_message_explanation_emissions_lbs_co2_per_gallon = 2132019302;
        public static int me_alert_message_explanation_emissions_no_trips = 2132019303;
        public static int me_alert_message_explanation_emissions_no_trips_no_vehicle = 2132019304;
        public static int me_alert_message_explanation_emissions_no_vehicle = 2132019305;
        public static int me_alert_message_explanation_emissions_unknown = 2132019306;
        public static int me_alert_message_explanation_gas = 2132019307;
        public static int me_alert_message_explanation_gas_account_not_setup = 2132019308;
        public static int me_alert_message_explanation_gas_account_not_setup_no_vehicle = 2132019309;
        public static int me_alert_message_explanation_gas_always_drove = 2132019310;
        public static int me_alert_message_explanation_gas_no_trips = 2132019311;
        public static int me_alert_message_explanation_gas_no_trips_no_vehicle = 2132019312;
        public static int me_alert_message_explanation_gas_no_vehicle = 2132019313;
        public static int me_alert_message_explanation_gas_unknown_reason = 2132019314;
        /**
         * The *_link_* ids are separate resources from the sentences they belong with. Showing a
         * full explanation may take several ids, such as a sentence plus its link text.
         */
        public static int me_alert_message_explanation_link_calories_record_walk_or_bike_trips_sentence = 2132019315;
        public static int me_alert_message_explanation_link_complete_profile = 2132019316;
        public static int me_alert_message_explanation_link_contact_us_sentence = 2132019317;
        public static int me_alert_message_explanation_link_enter_your_vehicle = 2132019318;
        public static int me_alert_message_explanation_link_enter_your_vehicle_in_sentence = 2132019319;
        public static int me_alert_message_explanation_link_gas = 2132019320;
        public static int me_alert_message_explanation_link_miles = 2132019321;
        public static int me_alert_message_explanation_link_record_trips = 2132019322;
        public static int me_alert_message_explanation_link_record_trips_in_sentence = 2132019323;
        public static int me_alert_message_explanation_link_record_your_trips_in_sentence = 2132019324;
        public static int me_alert_message_explanation_link_redeem_for_rewards_in_sentence = 2132019325;
        public static int me_alert_message_explanation_link_rewards_you_got_in_sentence = 2132019326;
        public static int me_alert_message_explanation_miles = 2132019327;
        public static int me_alert_message_explanation_miles_account_not_setup = 2132019328;
        public static int me_alert_message_explanation_miles_account_not_setup_no_vehicle = 2132019329;
        public static int me_alert_message_explanation_miles_always_drove = 2132019330;
        public static int me_alert_message_explanation_miles_no_trips = 2132019331;
        public static int me_alert_message_explanation_miles_no_trips_no_vehicle = 2132019332;
        public static int me_alert_message_explanation_miles_no_vehicle = 2132019333;
        public static int me_alert_message_explanation_miles_unknown_reason = 2132019334;
        public static int me_alert_message_explanation_money_saved = 2132019335;
        public static int me_alert_message_explanation_money_saved_account_not_setup = 2132019336;
        public static int me_alert_message_explanation_money_saved_account_not_setup_no_vehicle = 2132019337;
        public static int me_alert_message_explanation_money_saved_always_drove = 2132019338;
        public static int me_alert_message_explanation_money_saved_link_to_mileage_rate = 2132019339;
        public static int me_alert_message_explanation_money_saved_no_trips = 2132019340;
        public static int me_alert_message_explanation_money_saved_no_trips_no_vehicle = 2132019341;
        public static int me_alert_message_explanation_money_saved_no_vehicle = 2132019342;
        public static int me_alert_message_explanation_money_saved_unknown_reason = 2132019343;
        public static int me_alert_message_explanation_points = 2132019344;
        public static int me_alert_message_explanation_points_no_points_account_not_setup = 2132019345;
        public static int me_alert_message_explanation_points_no_points_account_setup = 2132019346;
        public static int me_alert_message_explanation_points_no_points_trips = 2132019347;
        public static int me_alert_message_explanation_points_no_trips = 2132019348;
        public static int me_alert_message_explanation_rewards_redeemed = 2132019349;
        public static int me_alert_message_explanation_rewards_redeemed_account_not_setup = 2132019350;
        public static int me_alert_message_explanation_rewards_redeemed_account_setup = 2132019351;
        public static int me_alert_message_explanation_rewards_redeemed_redeem_now = 2132019352;
        public static int me_alert_message_signed_out = 2132019353;
        public static int me_alert_title_email_verify_failed = 2132019354;
        public static int me_alert_title_signed_out = 2132019355;
        public static int me_textview_footer_terms_privacy = 2132019356;
        public static int me_textview_header_account = 2132019357;
        public static int me_textview_header_good_stuff = 2132019358;
        public static int me_textview_header_members = 2132019359;
        public static int me_textview_header_other = 2132019360;
        public static int me_textview_label_calories_burned = 2132019361;
        public static int me_textview_label_contact_info = 2132019362;
        public static int me_textview_label_delete_account = 2132019363;
        public static int me_textview_label_do_not_contact = 2132019364;
        public static int me_textview_label_emails = 2132019365;
        public static int me_textview_label_emissions_prevented = 2132019366;
        public static int me_textview_label_gas_saved = 2132019367;
        public static int me_textview_label_join = 2132019368;
        public static int me_textview_label_locations = 2132019369;
        public static int me_textview_label_miles_not_driven = 2132019370;
        public static int me_textview_label_money_saved = 2132019371;
        public static int me_textview_label_password = 2132019372;
        public static int me_textview_label_photo = 2132019373;
        public static int me_textview_label_points_earned = 2132019374;
        public static int me_textview_label_profile = 2132019375;
        public static int me_textview_label_racing = 2132019376;
    }
}
