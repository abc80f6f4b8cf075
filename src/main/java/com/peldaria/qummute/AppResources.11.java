package com.peldaria.qummute;

/**
 * Holds nothing but the nested string class. Every value in it lies between 2132019383 and
 * 2132019978, which leaves about 15.5 million below Integer.MAX_VALUE (2147483647). Adding small
 * offsets to one of these ints therefore stays positive.
 */
public final class AppResources {
    /**
     * These fields are static but not final, so none of them is a compile-time constant. They
     * cannot be used as switch case labels or annotation values. Other classes read them at run
     * time instead of copying the number in, so changing a value here takes effect without
     * recompiling callers. Any code can reassign a field, and the new value is then seen by every
     * reader in the process. Since the fields are not volatile, a reassignment on one thread is
     * not guaranteed to be seen by another thread without synchronization.
     */
    public static final class string {
		//messages 
		public static int messages_title = 2132019465;

		//alert
		public static int messages_alert_message_messages = 2132019460;
		/**
		 * Within messages_*, the alert message (2132019460) and title (2132019461) come before the
		 * button labels. no_thanks (2132019462) is numbered below sure (2132019463), even though
		 * it is declared after it.
		 */
		public static int messages_alert_title_messages = 2132019461;
		public static int messages_button_label_sure = 2132019463;
		public static int messages_button_label_no_thanks = 2132019462;
			
		//textview
		public static int messages_textview_no_messages = 2132019464;

		//message
		public static int message_alert_message_error_downloading = 2132019458;
		public static int message_share_title = 2132019459;

 		//me screen
		public static int me_title_me = 2132019385;
		public static int me_title_become_a_member = 2132019384;

		//member screen alert
		public static int member_alert_title_member_preference = 2132019409;
		/**
		 * Declared below member_preference (2132019409), yet numbered lower at 2132019404, because
		 * "active" sorts first among the alert titles.
		 */
		public static int member_alert_title_active_member = 2132019404;
		public static int member_alert_title_dormant_member = 2132019407;
		public static int member_alert_title_commute_days = 2132019405;
		public static int member_alert_title_mask = 2132019408;
		public static int member_alert_title_do_not_contact = 2132019406;
			
		/**
		 * Throughout the file, values rise with the field name in alphabetical order, not with the
		 * order of declaration. This block runs from active_member at 2132019386 to
		 * org_not_entered at 2132019403, even though org_entered is declared first. No two fields
		 * in the file share a value, so a new entry must take an unused number.
		 */
		public static int member_alert_message_org_entered = 2132019402;
		public static int member_alert_message_org_not_entered = 2132019403;
		public static int member_alert_message_active_member = 2132019386;
		public static int member_alert_message_dormant_member = 2132019389;
		public static int member_alert_message_commute_days = 2132019387;
		public static int member_alert_message_mask = 2132019398;
		public static int member_alert_message_covid = 2132019388;
		public static int member_alert_message_flag = 2132019393;
		public static int member_alert_message_flagged_you = 2132019395;
		public static int member_alert_message_flagged_other = 2132019394;
		public static int member_alert_message_error_flagging = 2132019391;
		public static int member_alert_message_error_removing_flag = 2132019392;
		public static int member_alert_message_member_preference = 2132019401;
		public static int member_alert_message_error_changing_preference = 2132019390;
		public static int member_alert_message_member_blocked = 2132019400;
		public static int member_alert_message_member_add_to_do_not_contact = 2132019399;
		public static int member_alert_message_join_sign_in_to_contact_member = 2132019396;
		public static int member_alert_message_join_sign_in_to_refine_matches = 2132019397;

		//button
		public static int member_button_label_flag = 2132019414;
		public static int member_button_set_preference = 2132019415;
			
		//textview
		public static int member_textview_no_organization = 2132019456;
		public static int member_textview_label_org = 2132019448;
		public static int member_textview_label_org_affiliation = 2132019449;
		public static int member_textview_label_org_subgroup = 2132019450;
		public static int member_textview_label_active = 2132019434;
		public static int member_textview_label_pref = 2132019451;
		public static int member_textview_label_biking_level = 2132019435;
		public static int member_textview_label_carpool_role = 2132019436;
		public static int member_textview_label_days_times = 2132019439;
		public static int member_textview_label_commute = 2132019437;
		public static int member_textview_label_leaves_work = 2132019446;
		public static int member_textview_label_leaves_home = 2132019444;
		public static int member_textview_label_leaves_for_home = 2132019443;
		public static int member_textview_label_leaves_school = 2132019445;
		public static int member_textview_label_depart = 2132019440;
		public static int member_textview_label_return = 2132019452;
		public static int member_textview_label_smokes = 2132019453;
		public static int member_textview_label_smokes_in_car = 2132019454;
		public static int member_textview_label_has_a_vehicle = 2132019441;
		public static int member_textview_label_mask = 2132019447;
		public static int member_textview_can_wear_mask = 2132019430;
		public static int member_textview_label_covid = 2132019438;
		public static int member_textview_vaccination = 2132019457;
		/**
		 * Sits among the member text views, but its value 2132019589 is next to the partner_orgs_*
		 * values of 2132019590 to 2132019594.
		 */
		public static int partner_org_affiliation_title = 2132019589;
		public static int partner_org_affiliation_textview_header = 2132019588;

			/**
			 * The ten private-organization variants take 2132019578 to 2132019587. Each
			 * _showing_matches variant is one above its base, for example 2132019584 and
			 * 2132019585. The with_org_name_and_affiliation_name pair (580, 581) sorts before the
			 * with_org_name pair (582, 583).
			 */
			public static int organization_private_description = 2132019584;
			public static int organization_private_description_with_org_name = 2132019586;
			public static int organization_private_by_affiliation_description = 2132019578;
			public static int organization_private_by_affiliation_with_org_name_description = 2132019582;
			public static int organization_private_by_affiliation_with_org_name_and_affiliation_name_description = 2132019580;
			public static int organization_private_description_showing_matches = 2132019585;
			public static int organization_private_description_with_org_name_showing_matches = 2132019587;
			public static int organization_private_by_affiliation_description_showing_matches = 2132019579;
			public static int organization_private_by_affiliation_with_org_name_description_showing_matches = 2132019583;
			public static int organization_private_by_affiliation_with_org_name_and_affiliation_name_description_showing_matches = 2132019581;

		public static int member_textview_label_speaks = 2132019455;
		public static int member_textview_label_joined = 2132019442;
		public static int me_textview_label_wallet = 2132019383;
		public static int me_textview_label_rewards_redeemed = 2132019377;
		public static int me_textview_label_vehicles = 2132019381;
		public static int me_textview_label_volunteer = 2132019382;
		public static int me_textview_label_supervisor = 2132019380;
		public static int me_textview_label_sign_in = 2132019378;
		public static int me_textview_label_sign_out = 2132019379;
		public static int member_textview_about = 2132019416;
		public static int member_textview_label_about = 2132019433;
		public static int member_textview_about_members_smoke = 2132019418;
		public static int member_textview_about_members_gender_smoke = 2132019417;
		/**
		 * As the values stand, modes_1 to modes_5 are consecutive (2132019424 to 2132019428), and
		 * modes_default follows at 2132019429. So modes_1 plus 4 equals modes_5. This only holds
		 * while no name that sorts between them is added.
		 */
		public static int member_textview_about_modes_1 = 2132019424;
		public static int member_textview_about_modes_2 = 2132019425;
		public static int member_textview_about_modes_3 = 2132019426;
		public static int member_textview_about_modes_4 = 2132019427;
		public static int member_textview_about_modes_5 = 2132019428;
		public static int member_textview_about_modes_default = 2132019429;
		public static int member_textview_about_mode_walking = 2132019423;
		public static int member_textview_about_mode_biking = 2132019419;
		public static int member_textview_about_mode_carpooling = 2132019420;
		public static int member_textview_about_mode_vanpooling = 2132019422;
		public static int member_textview_about_mode_taking_transit = 2132019421;
		public static int member_textview_contact = 2132019431;
		public static int member_textview_contact_this_member = 2132019432;
		public static int member_benefits_header_textview_find_rides = 2132019410;
		public static int member_benefits_header_textview_record_trips = 2132019412;
		public static int member_benefits_header_textview_get_rewards = 2132019411;
		public static int member_benefits_header_textview_track_savings = 2132019413;

		//more screen
		public static int more_title = 2132019480;
			
		//headers
		public static int more_textview_header_special_events = 2132019469;
		public static int more_textview_header_resources = 2132019468;
		public static int more_textview_header_other = 2132019467;
		public static int more_textview_header_connect = 2132019466;
			
		//resources
		public static int more_textview_label_commute_calculator = 2132019471;
		public static int more_textview_label_faqs = 2132019473;
		public static int more_textview_label_contact_us = 2132019472;
		public static int more_textview_label_preferences = 2132019477;
		public static int more_textview_label_messages = 2132019476;
		public static int more_textview_label_rate_our_app = 2132019478;
		public static int more_textview_label_help = 2132019474;
		public static int more_textview_label_about_us = 2132019470;
		public static int more_textview_label_legal = 2132019475;
		/**
		 * more_textview_label_version (2132019479) is directly followed by more_title
		 * (2132019480), which is declared before the headers.
		 */
		public static int more_textview_label_version = 2132019479;

		//partner orgs screen
		public static int partner_orgs_title = 2132019594;

		//textview
		public static int partner_orgs_textview_error_no_orgs = 2132019593;
		public static int partner_orgs_textview_dont_see_org = 2132019592;
		public static int partner_orgs_textview_contact_us = 2132019591;

		//label
		public static int partner_orgs_label_not_sure = 2132019590;

		//password screen
		public static int password_title = 2132019612;

		//textview
		public static int password_textview_password_description = 2132019611;
		/**
		 * The password_* values span 2132019595 to 2132019612. The hint fields declared below
		 * under edit text share this textview numbering: current_password_hint is 2132019607, one
		 * above current_password.
		 */
		public static int password_textview_current_password = 2132019606;
		public static int password_textview_new_password = 2132019608;
		public static int password_textview_new_password_again = 2132019609;

		//edit text
		public static int password_textview_current_password_hint = 2132019607;
		public static int password_textview_new_password_hint = 2132019610;

		//alert
		public static int password_alert_title_password_changed = 2132019599;
		public static int password_alert_title_password_not_changed = 2132019600;
		public static int password_alert_message_password_changed = 2132019595;
		public static int password_alert_message_password_not_entered_correctly = 2132019598;
		public static int password_alert_message_password_incorrect_length = 2132019596;
		public static int password_alert_message_password_not_changed = 2132019597;

		//callout
		public static int password_callout_message_enter_current_password = 2132019601;
		public static int password_callout_message_enter_new_password = 2132019602;
		public static int password_callout_message_re_enter_new_password = 2132019605;
		public static int password_callout_message_new_password_not_different = 2132019603;
		public static int password_callout_message_passwords_dont_match = 2132019604;

		//photo screen
		public static int photo_title = 2132019630;

		//upload photo
		public static int profile_alert_title_upload_photo = 2132019916;
		/**
		 * Also placed with the photo entries, but numbered 2132019881, between
		 * profile_alert_message_transit_buddy_work (880) and profile_alert_message_username (882).
		 */
		public static int profile_alert_message_upload_photo = 2132019881;
		public static int photo_textview_give_us_big_smile = 2132019629;

		//labels
		public static int photo_label_add_your_photo = 2132019624;
		public static int photo_label_change_your_photo = 2132019625;
		public static int photo_label_delete_photo = 2132019626;
		public static int photo_label_select_photo = 2132019627;
		public static int photo_label_take_photo = 2132019628;

		/**
		 * Numbered alphabetically: couldnt_access is 2132019618, couldnt_delete is 619,
		 * couldnt_download is 620 and couldnt_upload is 621. The declaration order here differs
		 * from that.
		 */
		public static int photo_alert_message_couldnt_download_photo = 2132019620;
		public static int photo_alert_message_couldnt_upload_photo = 2132019621;
		public static int photo_alert_message_couldnt_access_photo = 2132019618;
		public static int photo_alert_message_couldnt_delete_photo = 2132019619;

		public static int photo_imageview_member_photo_placeholder = 2132019622;
		public static int photo_imageview_member_photo_your_photo = 2132019623;

		//points awarded screen
		public static int points_awarded_title = 2132019769;

		//textview
		public static int points_awarded_textview_get_points = 2132019768;
		public static int points_awarded_textview_bonus_points = 2132019766;
		public static int points_awarded_textview_footer = 2132019767;

		//alert
		public static int points_awarded_alert_message_download_error = 2132019765;

		//points redeemed screen
		public static int points_redeemed_title = 2132019784;

		//textview
		public static int points_redeemed_textview_redeem_points = 2132019774;
		public static int points_redeemed_textview_footer = 2132019773;

		public static int points_redeemed_textview_redemption_reward = 2132019777;
		public static int points_redeemed_textview_redemption_value = 2132019779;
		public static int points_redeemed_textview_redemption_delivery = 2132019775;
		public static int points_redeemed_textview_redemption_via_mobile = 2132019782;
		public static int points_redeemed_textview_redemption_via_mail = 2132019781;
		public static int points_redeemed_textview_redemption_via_email = 2132019780;
		public static int points_redeemed_textview_redemption_unable_to_deliver = 2132019778;
		public static int points_redeemed_textview_redemption_redeemed = 2132019776;
		public static int points_redeemed_textview_reward_no_longer_available = 2132019783;

		//alerts
		public static int points_redeemed_alert_title_redemption = 2132019772;
		public static int points_redeemed_alert_message_error_downloading_list = 2132019771;
		public static int points_redeemed_alert_message_error_downloading_details = 2132019770;

		//poll screen
		public static int poll_alert_title_thank_you = 2132019794;
		public static int poll_alert_message_view_responses = 2132019793;

		//titles
		public static int poll_title = 2132019797;

		//buttons
		public static int poll_button_label_responses = 2132019795;

		//edit text hint
		public static int poll_edittext_hint_tell_us_more = 2132019796;

		//points redemptions screen
		public static int points_redemptions_title = 2132019792;
			
		//textviews
		public static int points_redemptions_textview_label_awarded = 2132019789;
		public static int points_redemptions_textview_label_redeemed = 2132019791;
		public static int points_redemptions_textview_label_balance = 2132019790;
		public static int points_redemptions_textview_header_points = 2132019788;
			
		//points redemptions alerts
		public static int points_redemptions_alert_title_points_balance = 2132019787;
		public static int points_redemptions_alert_message_points_balance = 2132019786;
		public static int points_redemptions_alert_message_error_downloading = 2132019785;

		//preferences screen
		public static int preferences_title = 2132019802;
			
		//alert
		public static int preferences_alert_title_launch_screen = 2132019800;
		public static int preferences_alert_message_launch_screen = 2132019799;
			
		//textview
		public static int preferences_textview_skip_launch_screen = 2132019801;

		//profile screen

		//headers
		public static int profile_textview_header_general = 2132019959;
		public static int profile_textview_header_home = 2132019960;

		//textview
		public static int profile_textview_label_about_me = 2132019961;
		public static int profile_textview_label_home_address = 2132019967;
		public static int profile_textview_label_i_leave_to_go_home = 2132019971;
		public static int profile_textview_label_i_speak = 2132019974;
		public static int profile_textview_label_languages = 2132019976;
		public static int profile_textview_label_affiliation = 2132019962;
		public static int profile_textview_label_baseline_commute = 2132019963;
		public static int profile_textview_label_baseline_work_from_home = 2132019964;
		public static int profile_textview_label_i_will_travel_with = 2132019975;
		public static int profile_textview_label_i_am_interest_in = 2132019968;
		public static int profile_textview_label_carpooling = 2132019965;
		public static int profile_textview_label_my_commute_days_and_times = 2132019978;
		public static int profile_textview_label_i_leave_work = 2132019972;
		public static int profile_textview_label_i_leave_home = 2132019969;
		public static int profile_textview_label_i_leave_school = 2132019970;
		public static int profile_textview_label_my_biking_level = 2132019977;
		public static int profile_textview_label_i_smoke_in_car = 2132019973;
		public static int profile_textview_label_have_vehicle = 2132019966;

		//edit text hint
		public static int profile_edittext_hint_username = 2132019949;
		public static int profile_edittext_hint_about_me = 2132019948;
		public static int profile_edittext_hint_website_place = 2132019950;
		public static int profile_edittext_hint_website_school = 2132019951;
		public static int profile_edittext_hint_website_work = 2132019952;

		//button
		public static int profile_button_label_resend_email = 2132019922;
		public static int profile_button_label_add_email = 2132019919;
		public static int profile_button_label_save_profile = 2132019923;
		public static int profile_button_label_remove_long_mode = 2132019921;
		public static int profile_button_label_edit_website = 2132019920;

		//options
		public static int profile_menu_option_i_dont_commute = 2132019957;
		public static int profile_menu_option_i_commute_to = 2132019954;
		public static int profile_menu_option_i_commute_to_work = 2132019956;
		public static int profile_menu_option_i_commute_to_school = 2132019955;
		public static int profile_menu_option_i_commute_someplace_else = 2132019953;
		public static int profile_menu_option_i_work_from_home = 2132019958;

		//profile alert titles
		public static int profile_alert_title_enter_your_email = 2132019906;
		public static int profile_alert_title_verify_your_email = 2132019918;
		public static int profile_alert_title_reverify_email_sent = 2132019913;
		public static int profile_alert_title_change_employer = 2132019901;
		public static int profile_alert_title_change_school = 2132019903;
		public static int profile_alert_title_baseline = 2132019898;
		public static int profile_alert_title_baseline_wfh = 2132019899;
		public static int profile_alert_title_school_address = 2132019914;
		public static int profile_alert_title_employer_address = 2132019904;
		public static int profile_alert_title_smoke_in_the_car = 2132019915;
		public static int profile_alert_title_vehicle_explanation = 2132019917;
		public static int profile_alert_title_error_saving_email = 2132019907;
		public static int profile_alert_title_enter_website = 2132019905;
		public static int profile_alert_title_biking_level = 2132019900;
		public static int profile_alert_title_leave_home = 2132019908;
		public static int profile_alert_title_leave_school = 2132019910;
		public static int profile_alert_title_leave_work = 2132019911;
		public static int profile_alert_title_place_address = 2132019912;
		public static int profile_alert_title_change_place = 2132019902;
		public static int profile_alert_title_leave_place = 2132019909;

		//profile alerts
		public static int profile_alert_message_verified_explanation = 2132019889;
		public static int profile_alert_message_verified_explanation_affiliation = 2132019890;
		public static int profile_alert_message_verified_enter_primary_email = 2132019887;
		public static int profile_alert_message_verified_enter_secondary_email = 2132019888;
		public static int profile_alert_message_verify_your_email = 2132019891;
		public static int profile_alert_message_verification_email_sent = 2132019886;
		public static int profile_alert_message_reverify_email_sent = 2132019873;
		public static int profile_alert_message_profile_saved = 2132019872;
		public static int profile_alert_message_error_saving_profile = 2132019843;
		public static int profile_alert_message_error_username = 2132019845;
		public static int profile_alert_message_error_username_invalid = 2132019846;
		public static int profile_alert_message_error_username_taken = 2132019847;
		public static int profile_alert_message_username = 2132019882;
		public static int profile_alert_message_firstname = 2132019849;
		public static int profile_alert_message_employer = 2132019833;
		public static int profile_alert_message_school = 2132019874;
		public static int profile_alert_message_home_address = 2132019852;
		public static int profile_alert_message_employer_address = 2132019834;
		public static int profile_alert_message_employer_website = 2132019835;
		public static int profile_alert_message_school_address = 2132019875;
		public static int profile_alert_message_school_website = 2132019876;
		public static int profile_alert_message_employer_wfh_address = 2132019836;
		public static int profile_alert_message_languages = 2132019856;
		public static int profile_alert_message_invalid_commute_location = 2132019853;
		public static int profile_alert_message_invalid_school_location = 2132019854;
		public static int profile_alert_message_invalid_work_location = 2132019855;
		public static int profile_alert_message_warn_walk = 2132019897;
		public static int profile_alert_message_warn_bike = 2132019895;
		public static int profile_alert_message_warn_bike_and_walk = 2132019896;
		public static int profile_alert_message_leave_home_time_vanpool = 2132019859;
		public static int profile_alert_message_leave_home_time_members = 2132019857;
		public static int profile_alert_message_leave_home_time_members_and_vanpool = 2132019858;
		public static int profile_alert_message_carpool_drive_or_ride = 2132019825;
		public static int profile_alert_message_biking_level = 2132019824;
		public static int profile_alert_message_vanpool_work = 2132019885;
		public static int profile_alert_message_carpool_work = 2132019828;
		public static int profile_alert_message_transit_buddy_work = 2132019880;
		public static int profile_alert_message_walk_buddy_work = 2132019894;
		public static int profile_alert_message_bike_buddy_work = 2132019823;
		public static int profile_alert_message_vanpool_school = 2132019884;
		public static int profile_alert_message_carpool_school = 2132019827;
		public static int profile_alert_message_transit_buddy_school = 2132019879;
		public static int profile_alert_message_walk_buddy_school = 2132019893;
		public static int profile_alert_message_bike_buddy_school = 2132019822;
		public static int profile_alert_message_leave_work_time_vanpool = 2132019868;
		public static int profile_alert_message_leave_work_time_members = 2132019866;
		public static int profile_alert_message_leave_work_time_members_and_vanpool = 2132019867;
		public static int profile_alert_message_leave_school_time_vanpool = 2132019865;
		public static int profile_alert_message_leave_school_time_members = 2132019863;
		public static int profile_alert_message_leave_school_time_members_and_vanpool = 2132019864;
		public static int profile_alert_message_smoke_in_car = 2132019877;
		public static int profile_alert_message_have_vehicle = 2132019851;
		public static int profile_alert_message_email_in_use = 2132019832;
		public static int profile_alert_message_error_saving_email = 2132019842;
		public static int profile_alert_message_gender = 2132019850;
		public static int profile_alert_message_enter_website_first = 2132019837;
		public static int profile_alert_message_place_address = 2132019870;
		public static int profile_alert_message_place_website = 2132019871;
		public static int profile_alert_message_place = 2132019869;
		public static int profile_alert_message_carpool_place = 2132019826;
		public static int profile_alert_message_vanpool_place = 2132019883;
		public static int profile_alert_message_transit_buddy_place = 2132019878;
		public static int profile_alert_message_walk_buddy_place = 2132019892;
		public static int profile_alert_message_bike_buddy_place = 2132019821;
		public static int profile_alert_message_baseline = 2132019819;
		public static int profile_alert_message_baseline_wfh = 2132019820;
		public static int profile_alert_message_leave_place_time_vanpool = 2132019862;
		public static int profile_alert_message_leave_place_time_members = 2132019860;
		public static int profile_alert_message_leave_place_time_members_and_vanpool = 2132019861;
		public static int profile_alert_message_error_resending_verify_email = 2132019841;
		/**
		 * Singular and plural variants are numbered apart. The affected_profile_* entries use
		 * 2132019803 to 2132019809, and the affected_profiles_* entries use 2132019810 to
		 * 2132019818. For home, home_place, home_school and home_work the plural is the singular
		 * plus 7 (803 to 810). For place it is plus 8 (807 to 815), because profiles_one_more
		 * takes 814 in between.
		 */
		public static int profile_alert_message_affected_profile_home_place = 2132019804;
		public static int profile_alert_message_affected_profiles_home_place = 2132019811;
		public static int profile_alert_message_affected_profile_home = 2132019803;
		public static int profile_alert_message_affected_profiles_home = 2132019810;
		public static int profile_alert_message_affected_profile_home_work = 2132019806;
		public static int profile_alert_message_affected_profiles_home_work = 2132019813;
		public static int profile_alert_message_affected_profile_home_school = 2132019805;
		public static int profile_alert_message_affected_profiles_home_school = 2132019812;
		public static int profile_alert_message_affected_profiles_one_more = 2132019814;
		public static int profile_alert_message_affected_profiles_two_or_more = 2132019817;
		public static int profile_alert_message_affected_profile_work = 2132019809;
		public static int profile_alert_message_affected_profiles_work = 2132019818;
		public static int profile_alert_message_affected_profile_school = 2132019808;
		public static int profile_alert_message_affected_profiles_school = 2132019816;
		public static int profile_alert_message_affected_profile_place = 2132019807;
		public static int profile_alert_message_affected_profiles_place = 2132019815;
		public static int profile_alert_message_error_downloading_profile = 2132019839;
		public static int profile_alert_message_change_employer = 2132019829;
		public static int profile_alert_message_change_place = 2132019830;
		public static int profile_alert_message_change_school = 2132019831;
		public static int profile_alert_message_error_about_me = 2132019838;
		public static int profile_alert_message_error_place_name = 2132019840;
		public static int profile_alert_message_error_school_name = 2132019844;
		public static int profile_alert_message_error_work_name = 2132019848;

		//profile screen callouts
		public static int profile_callout_message_create_your_username = 2132019930;
		public static int profile_callout_message_check_username_too_short = 2132019928;
		public static int profile_callout_message_check_username_too_long = 2132019927;
		public static int profile_callout_message_check_username_valid = 2132019929;
		public static int profile_callout_message_check_username_already_in_use = 2132019924;
		public static int profile_callout_message_check_username_invalid_character = 2132019926;
		public static int profile_callout_message_check_username_enter = 2132019925;
		public static int profile_callout_message_username_taken = 2132019947;
		public static int profile_callout_message_dirty_language = 2132019931;
		public static int profile_callout_message_enter_first_name = 2132019933;
		public static int profile_callout_message_enter_last_name = 2132019934;
		public static int profile_callout_message_inappropriate_name = 2132019938;
		public static int profile_callout_message_invalid_name = 2132019940;
		public static int profile_callout_message_select_gender = 2132019945;
		public static int profile_callout_message_select_affiliation = 2132019941;
		public static int profile_callout_message_select_subgroup = 2132019946;
		public static int profile_callout_message_enter_organization = 2132019935;
		public static int profile_callout_message_select_commute = 2132019943;
		public static int profile_callout_message_select_biking_level = 2132019942;
		public static int profile_callout_message_select_days = 2132019944;
		public static int profile_callout_message_home_address = 2132019937;
		public static int profile_callout_message_invalid_location = 2132019939;
		public static int profile_callout_message_enter_address = 2132019932;
		public static int profile_callout_message_enter_website = 2132019936;
}
}
