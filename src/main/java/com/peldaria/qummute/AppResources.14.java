package com.peldaria.qummute;

/**
 * Holds only the nested string table; it declares no fields or methods of its own. Touching
 * AppResources alone does not initialize the nested class, whose fields are set the first time
 * string itself is used.
 */
public final class AppResources {

    /**
     * Each field maps a name to an int. The fields are public static but not final, so they are
     * not compile-time constants. Other classes read them at run time instead of copying the
     * number into their own bytecode. They cannot appear as switch case labels or annotation
     * values, and any code can overwrite them, changing the value every later reader sees.
     */
    public static final class string {
        /**
         * Values are all distinct and rise by exactly one in field order, which is also
         * alphabetical name order. Adding or moving a field by hand keeps neither property, so
         * check both when editing.
         */
        public static int supervisor_alert_title_firstname = 2132020680;
        public static int supervisor_alert_title_lastname = 2132020681;
        public static int supervisor_alert_title_phone = 2132020682;
        public static int supervisor_alert_title_supervisor = 2132020683;
        public static int supervisor_callout_message_firstname = 2132020684;
        public static int supervisor_callout_message_lastname = 2132020685;
        public static int supervisor_textview_hint_email = 2132020686;
        public static int supervisor_textview_hint_extension = 2132020687;
        public static int supervisor_textview_hint_firstname = 2132020688;
        public static int supervisor_textview_hint_lastname = 2132020689;
        public static int supervisor_textview_hint_phone = 2132020690;
        public static int supervisor_textview_label_extension = 2132020691;
        public static int supervisor_textview_section_explanation = 2132020692;
        public static int supervisor_title = 2132020693;
        /**
         * The system_activity_dialog_ entries continue the same run. Each differs only in the
         * trailing verb, so a caller choosing by operation picks the field directly.
         */
        public static int system_activity_dialog_activating = 2132020694;
        public static int system_activity_dialog_adding = 2132020695;
        public static int system_activity_dialog_checking = 2132020696;
        public static int system_activity_dialog_connecting = 2132020697;
        public static int system_activity_dialog_deleting = 2132020698;
        public static int system_activity_dialog_entering = 2132020699;
        public static int system_activity_dialog_joining = 2132020700;
        public static int system_activity_dialog_loading = 2132020701;
        public static int system_activity_dialog_posting = 2132020702;
        public static int system_activity_dialog_purchasing = 2132020703;
        public static int system_activity_dialog_recording = 2132020704;
        public static int system_activity_dialog_redeeming = 2132020705;
        public static int system_activity_dialog_refreshing = 2132020706;
        public static int system_activity_dialog_removing = 2132020707;
        public static int system_activity_dialog_saving = 2132020708;
        public static int system_activity_dialog_searching = 2132020709;
        public static int system_activity_dialog_sending = 2132020710;
        public static int system_activity_dialog_signing_in = 2132020711;
        public static int system_activity_dialog_submitting = 2132020712;
        public static int system_activity_dialog_updating = 2132020713;
        /**
         * One number is skipped here: system_activity_dialog_updating is 2132020713 and this field
         * is 2132020715. No field in this class uses 2132020714.
         */
        public static int token_transit_terms_alert_title = 2132020715;
        public static int token_transit_terms_button_i_agree = 2132020716;
        public static int token_transit_terms_text = 2132020717;
        public static int token_transit_terms_text_privacy_policy = 2132020718;
        public static int token_transit_terms_text_terms_of_service = 2132020719;
        /**
         * Channel title and description are separate fields from the notification text, so each
         * can change without affecting the others.
         */
        public static int track_me_notification_channel_description = 2132020720;
        public static int track_me_notification_channel_title = 2132020721;
        public static int track_me_notification_text = 2132020722;
        /**
         * "eligiblity" is spelled this way in both the alert field and the textview label field
         * below. Any reference must use the same spelling or it will not compile.
         */
        public static int transit_criteria_alert_message_eligiblity_requirements = 2132020723;
        public static int transit_criteria_alert_message_reservations_required = 2132020724;
        public static int transit_criteria_spinner_arrive_by = 2132020725;
        public static int transit_criteria_spinner_depart_at = 2132020726;
        /**
         * The walk spinner fields are ordered by their numeric suffix, 0 through 5, and their
         * values rise in the same order. A caller that assumes the ids are consecutive across this
         * run gets 2132020727 for walk_0 and 2132020734 for walk_5. Inserting a field between them
         * breaks that assumption.
         */
        public static int transit_criteria_spinner_walk_0 = 2132020727;
        public static int transit_criteria_spinner_walk_0_25 = 2132020728;
        public static int transit_criteria_spinner_walk_0_5 = 2132020729;
        public static int transit_criteria_spinner_walk_0_75 = 2132020730;
        public static int transit_criteria_spinner_walk_1 = 2132020731;
        public static int transit_criteria_spinner_walk_2 = 2132020732;
        public static int transit_criteria_spinner_walk_3 = 2132020733;
        public static int transit_criteria_spinner_walk_5 = 2132020734;
        public static int transit_criteria_textview_label_eligiblity_requirements = 2132020735;
        public static int transit_criteria_textview_label_reservations_required = 2132020736;
        public static int transit_criteria_textview_label_walk_up_to = 2132020737;
        public static int transit_criteria_title = 2132020738;
        public static int transit_directions_alert_message_join_sign_in = 2132020739;
        public static int transit_directions_textview_approx_walk_distance_time = 2132020740;
        public static int transit_directions_textview_header_apps = 2132020741;
        public static int transit_directions_textview_header_buy_passes = 2132020742;
        public static int transit_directions_textview_more = 2132020743;
        public static int transit_directions_title = 2132020744;
        /**
         * The transit_pass_ groups follow the screens named in their prefixes: activate, expired,
         * purchase. Each group has its own _title field, so titles are not shared across these
         * screens.
         */
        public static int transit_pass_activate_alert_message_error_activate = 2132020745;
        public static int transit_pass_activate_button_activate = 2132020746;
        public static int transit_pass_activate_textview_activate_warning = 2132020747;
        public static int transit_pass_activate_title = 2132020748;
        public static int transit_pass_expired_textview_for_pass_book = 2132020749;
        public static int transit_pass_expired_textview_for_passes = 2132020750;
        public static int transit_pass_expired_textview_label_activated = 2132020751;
        public static int transit_pass_expired_textview_label_agency = 2132020752;
        public static int transit_pass_expired_textview_label_expired = 2132020753;
        public static int transit_pass_expired_textview_label_id = 2132020754;
        public static int transit_pass_expired_textview_label_pass = 2132020755;
        public static int transit_pass_expired_textview_label_price = 2132020756;
        public static int transit_pass_expired_textview_label_purchased = 2132020757;
        public static int transit_pass_expired_textview_label_status = 2132020758;
        public static int transit_pass_expired_title = 2132020759;
        /**
         * Error, confirmation and success messages each have a separate message field. The alert
         * titles are separate fields from the messages, and not every message has a matching title
         * field.
         */
        public static int transit_pass_purchase_alert_message_error_getting_fares = 2132020760;
        public static int transit_pass_purchase_alert_message_error_loading_keys = 2132020761;
        public static int transit_pass_purchase_alert_message_error_purchase = 2132020762;
        public static int transit_pass_purchase_alert_message_no_fares = 2132020763;
        public static int transit_pass_purchase_alert_message_purchase_confirmation = 2132020764;
        public static int transit_pass_purchase_alert_message_purchase_successful = 2132020765;
        public static int transit_pass_purchase_alert_message_purchase_successful_planner = 2132020766;
        public static int transit_pass_purchase_alert_message_visit_website = 2132020767;
        public static int transit_pass_purchase_alert_title_do_you_want_to_buy_pass = 2132020768;
        public static int transit_pass_purchase_alert_title_no_fares = 2132020769;
        public static int transit_pass_purchase_alert_title_purchase_successful = 2132020770;
        public static int transit_pass_purchase_alert_title_restricted_purchase = 2132020771;
        public static int transit_pass_purchase_button_buy = 2132020772;
        public static int transit_pass_purchase_button_confirm_purchase = 2132020773;
        public static int transit_pass_purchase_button_dont_buy = 2132020774;
        public static int transit_pass_purchase_button_go_to_passes = 2132020775;
        public static int transit_pass_purchase_button_ready_to_pay = 2132020776;
        public static int transit_pass_purchase_button_visit_website = 2132020777;
        public static int transit_pass_purchase_textview_google_pay_payee = 2132020778;
        public static int transit_pass_purchase_textview_label_cost = 2132020779;
        public static int transit_pass_purchase_textview_label_pass = 2132020780;
        public static int transit_pass_purchase_textview_label_payment = 2132020781;
        public static int transit_pass_purchase_textview_pass_activation_note = 2132020782;
        public static int transit_pass_purchase_title = 2132020783;
        /**
         * transit_passes_expired_ entries sort inside this group by name, so they sit between the
         * plain transit_passes_alert_ and transit_passes_notice_ fields, not next to
         * transit_pass_expired_.
         */
        public static int transit_passes_alert_message_active_on_other_device = 2132020784;
        public static int transit_passes_alert_message_error_downloading = 2132020785;
        public static int transit_passes_alert_message_error_pass_cant_be_displayed = 2132020786;
        public static int transit_passes_alert_message_error_pass_expired = 2132020787;
        public static int transit_passes_alert_title_active_on_other_device = 2132020788;
        public static int transit_passes_expired_alert_message_error_downloading = 2132020789;
        public static int transit_passes_expired_download_error = 2132020790;
        public static int transit_passes_expired_title = 2132020791;
        public static int transit_passes_notice_other_device = 2132020792;
        public static int transit_passes_notice_start_using = 2132020793;
        public static int transit_passes_notice_time_left = 2132020794;
        public static int transit_passes_notice_tomorrow = 2132020795;
        public static int transit_passes_textview_header_active_passes = 2132020796;
        public static int transit_passes_textview_header_ready_to_use = 2132020797;
        public static int transit_passes_title = 2132020798;
        /**
         * The trip_calendar_ button fields come in add/remove pairs for day off and holiday,
         * except observe_actual_holiday, which has no matching remove field here.
         */
        public static int trip_calendar_alert_message_delete_trips = 2132020799;
        public static int trip_calendar_alert_message_error_downloading_trips = 2132020800;
        public static int trip_calendar_alert_message_error_updating_calendar = 2132020801;
        public static int trip_calendar_alert_title_delete_trips = 2132020802;
        public static int trip_calendar_button_mark_day_off = 2132020803;
        public static int trip_calendar_button_observe_actual_holiday = 2132020804;
        public static int trip_calendar_button_observe_holiday = 2132020805;
        public static int trip_calendar_button_remove_day_off = 2132020806;
        public static int trip_calendar_button_remove_holiday = 2132020807;
        public static int trip_calendar_menu_print = 2132020808;
        public static int trip_calendar_menu_refresh = 2132020809;
        public static int trip_calendar_textview_record_in_future = 2132020810;
        public static int trip_calendar_textview_record_in_past = 2132020811;
        public static int trip_calendar_title = 2132020812;
        /**
         * The trip_listing_ textview fields and the trip_modes_ fields below are separate entries
         * for similar modes. Changing one set leaves the other unchanged.
         */
        public static int trip_listing_textview_biking = 2132020813;
        public static int trip_listing_textview_brown_bag_lunch = 2132020814;
        public static int trip_listing_textview_compressed_work_week = 2132020815;
        public static int trip_listing_textview_driving_alone = 2132020816;
        public static int trip_listing_textview_multimode_trip = 2132020817;
        public static int trip_listing_textview_rideshare = 2132020818;
        public static int trip_listing_textview_scooter_trip = 2132020819;
        public static int trip_listing_textview_transit_trip = 2132020820;
        public static int trip_listing_textview_walking = 2132020821;
        public static int trip_listing_textview_work_from_home = 2132020822;
        public static int trip_modes_bike = 2132020823;
        /**
         * brown_bag and multimode each have an extra _short field. The other modes have only one.
         */
        public static int trip_modes_brown_bag = 2132020824;
        public static int trip_modes_brown_bag_short = 2132020825;
        public static int trip_modes_carpool_or_vanpool = 2132020826;
        public static int trip_modes_compressed_week = 2132020827;
        public static int trip_modes_drive_alone = 2132020828;
        public static int trip_modes_multimode = 2132020829;
        public static int trip_modes_multimode_short = 2132020830;
        public static int trip_modes_scooter = 2132020831;
        public static int trip_modes_transit = 2132020832;
        public static int trip_modes_walk = 2132020833;
        public static int trip_modes_work_from_home = 2132020834;
        /**
         * The trip_planner_ block is the largest run, from 2132020835 to 2132020948. Its entries
         * are still strictly in name order, so alert_, button_, marker_info_ and textview_ entries
         * appear in that sequence.
         */
        public static int trip_planner_alert_message_bike_buddies = 2132020835;
        public static int trip_planner_alert_message_error_calculating_route = 2132020836;
        public static int trip_planner_alert_message_error_downloading_carpool_matches = 2132020837;
        public static int trip_planner_alert_message_error_downloading_events_destinations = 2132020838;
        public static int trip_planner_alert_message_error_downloading_matches = 2132020839;
        public static int trip_planner_alert_message_error_downloading_member_details = 2132020840;
        public static int trip_planner_alert_message_error_downloading_trip_posts = 2132020841;
        public static int trip_planner_alert_message_error_downloading_user_info = 2132020842;
        public static int trip_planner_alert_message_error_downloading_vanpool_matches = 2132020843;
        public static int trip_planner_alert_message_join_or_sign_in_to_post_trip = 2132020844;
        public static int trip_planner_alert_message_missing_home_and_org = 2132020845;
        public static int trip_planner_alert_message_missing_org = 2132020846;
        public static int trip_planner_alert_message_no_events_or_destinations = 2132020847;
        public static int trip_planner_alert_message_no_trips_posted = 2132020848;
        public static int trip_planner_alert_message_to_post_enter_ending = 2132020849;
        public static int trip_planner_alert_message_to_post_enter_starting = 2132020850;
        public static int trip_planner_alert_message_to_post_enter_starting_and_ending = 2132020851;
        public static int trip_planner_alert_message_to_post_enter_starting_select_event_dest = 2132020852;
        public static int trip_planner_alert_message_to_post_select_event_dest = 2132020853;
        public static int trip_planner_alert_message_transit_buddies = 2132020854;
        public static int trip_planner_alert_message_walk_buddies = 2132020855;
        public static int trip_planner_alert_message_zoom_too_close = 2132020856;
        public static int trip_planner_alert_title_closed_organization = 2132020857;
        public static int trip_planner_alert_title_events_and_destinations = 2132020858;
        public static int trip_planner_alert_title_missing_home_and_org = 2132020859;
        public static int trip_planner_alert_title_missing_org = 2132020860;
        public static int trip_planner_alert_title_zoom_too_close = 2132020861;
        /**
         * Many button entries come in singular/plural pairs, such as carpool_driver and
         * carpool_drivers. Nothing in this class chooses between them.
         */
        public static int trip_planner_button_arrive_at = 2132020862;
        public static int trip_planner_button_assisted_ride = 2132020863;
        public static int trip_planner_button_assisted_rides = 2132020864;
        public static int trip_planner_button_bike_buddies = 2132020865;
        public static int trip_planner_button_bike_routes = 2132020866;
        public static int trip_planner_button_buddies = 2132020867;
        public static int trip_planner_button_buddy = 2132020868;
        public static int trip_planner_button_buy_passes = 2132020869;
        public static int trip_planner_button_carpool_driver = 2132020870;
        public static int trip_planner_button_carpool_drivers = 2132020871;
        public static int trip_planner_button_carpool_rider = 2132020872;
        public static int trip_planner_button_carpool_riders = 2132020873;
        public static int trip_planner_button_carpooler = 2132020874;
        public static int trip_planner_button_carpoolers = 2132020875;
        public static int trip_planner_button_depart_at = 2132020876;
        public static int trip_planner_button_directions = 2132020877;
        public static int trip_planner_button_drive = 2132020878;
        public static int trip_planner_button_drive_or_ride = 2132020879;
        public static int trip_planner_button_end_trip_here = 2132020880;
        public static int trip_planner_button_ride = 2132020881;
        public static int trip_planner_button_route = 2132020882;
        public static int trip_planner_button_routes = 2132020883;
        public static int trip_planner_button_start_trip_from_here = 2132020884;
        public static int trip_planner_button_transit_buddies = 2132020885;
        public static int trip_planner_button_transit_routes = 2132020886;
        public static int trip_planner_button_vanpool = 2132020887;
        public static int trip_planner_button_vanpools = 2132020888;
        public static int trip_planner_button_walk_buddies = 2132020889;
        public static int trip_planner_button_walk_routes = 2132020890;
        /**
         * The origin/destination marker entries come in three forms each: plain, commute_ and
         * your_.
         */
        public static int trip_planner_marker_info_commute_destination = 2132020891;
        public static int trip_planner_marker_info_commute_origin = 2132020892;
        public static int trip_planner_marker_info_destination = 2132020893;
        public static int trip_planner_marker_info_origin = 2132020894;
        public static int trip_planner_marker_info_your_destination = 2132020895;
        public static int trip_planner_marker_info_your_origin = 2132020896;
        public static int trip_planner_textview_header_show_carpoolers_who_want_to = 2132020897;
        public static int trip_planner_textview_header_view = 2132020898;
        public static int trip_planner_textview_hint_ending_at = 2132020899;
        public static int trip_planner_textview_hint_find_rides = 2132020900;
        public static int trip_planner_textview_hint_starting_from = 2132020901;
        public static int trip_planner_textview_label_commuter = 2132020902;
        public static int trip_planner_textview_label_find_rides_for_commute = 2132020903;
        public static int trip_planner_textview_label_find_rides_for_commute_school = 2132020904;
        public static int trip_planner_textview_label_find_rides_for_commute_work = 2132020905;
        public static int trip_planner_textview_label_find_rides_for_single_trip = 2132020906;
        public static int trip_planner_textview_label_find_rides_to_event_destination = 2132020907;
        public static int trip_planner_textview_label_find_rides_to_get_kids_to_school = 2132020908;
        public static int trip_planner_textview_label_volunteer_driver = 2132020909;
        public static int trip_planner_textview_link_adjusting_date_and_time = 2132020910;
        public static int trip_planner_textview_link_join = 2132020911;
        public static int trip_planner_textview_link_post_your_trip = 2132020912;
        public static int trip_planner_textview_link_refine_your_matches = 2132020913;
        public static int trip_planner_textview_link_sign_in = 2132020914;
        public static int trip_planner_textview_link_trip_posted = 2132020915;
        public static int trip_planner_textview_link_try_refining_your_matches = 2132020916;
        public static int trip_planner_textview_message_assisted_rides_please_contact = 2132020917;
        public static int trip_planner_textview_message_assisted_rides_still_need_help = 2132020918;
        public static int trip_planner_textview_message_assisted_rides_view_additional_resources = 2132020919;
        public static int trip_planner_textview_message_best_matches = 2132020920;
        public static int trip_planner_textview_message_contact_vanpool_operators = 2132020921;
        public static int trip_planner_textview_message_join_sign_in_to_be_contacted = 2132020922;
        public static int trip_planner_textview_message_join_sign_in_to_post_trip = 2132020923;
        public static int trip_planner_textview_message_no_assisted_rides = 2132020924;
        public static int trip_planner_textview_message_no_assisted_rides_criteria = 2132020925;
        public static int trip_planner_textview_message_no_bike_buddies = 2132020926;
        public static int trip_planner_textview_message_no_bike_routes = 2132020927;
        public static int trip_planner_textview_message_no_carpoolers = 2132020928;
        public static int trip_planner_textview_message_no_transit_buddies = 2132020929;
        public static int trip_planner_textview_message_no_transit_routes = 2132020930;
        public static int trip_planner_textview_message_no_vanpools = 2132020931;
        public static int trip_planner_textview_message_no_walk_buddies = 2132020932;
        public static int trip_planner_textview_message_no_walk_routes = 2132020933;
        public static int trip_planner_textview_message_show_refine_matches = 2132020934;
        public static int trip_planner_textview_message_show_x_matches_refine_matches = 2132020935;
        public static int trip_planner_textview_message_so_others_can_contact_you = 2132020936;
        public static int trip_planner_textview_message_start_vanpool = 2132020937;
        public static int trip_planner_textview_message_to_view_others = 2132020938;
        public static int trip_planner_textview_message_trip_already_posted = 2132020939;
        public static int trip_planner_textview_message_view_vanpool_providers = 2132020940;
        /**
         * Each buddy or match kind has a _you_have_1_ field and a matching _you_have_x_ field. The
         * four _1_ fields come first, then the four _x_ fields, because of name order, not
         * pairing.
         */
        public static int trip_planner_textview_message_you_have_1_bike_buddy = 2132020941;
        public static int trip_planner_textview_message_you_have_1_carpool_match = 2132020942;
        public static int trip_planner_textview_message_you_have_1_transit_buddy = 2132020943;
        public static int trip_planner_textview_message_you_have_1_walk_buddy = 2132020944;
        public static int trip_planner_textview_message_you_have_x_bike_buddies = 2132020945;
        public static int trip_planner_textview_message_you_have_x_carpool_matches = 2132020946;
        public static int trip_planner_textview_message_you_have_x_transit_buddies = 2132020947;
        public static int trip_planner_textview_message_you_have_x_walk_buddies = 2132020948;
        public static int trip_post_alert_message_error = 2132020949;
        /**
         * The specific trip_post error fields share the trip_post_alert_message_error prefix with
         * the general error field above. They are separate values, so a lookup by prefix would
         * match all five.
         */
        public static int trip_post_alert_message_error_already_posted = 2132020950;
        public static int trip_post_alert_message_error_dirty_words = 2132020951;
        public static int trip_post_alert_message_error_invalid_email = 2132020952;
        public static int trip_post_alert_message_error_not_a_human = 2132020953;
        public static int trip_post_button_find_rides = 2132020954;
        public static int trip_post_button_post_trip = 2132020955;
        public static int trip_post_callout_message_describe_your_trip = 2132020956;
        public static int trip_post_menu_post = 2132020957;
        public static int trip_post_spinner_label_id_like_to_go_between = 2132020958;
        public static int trip_post_spinner_label_id_like_to_go_on = 2132020959;
        /**
         * "ide_like_to_go" is spelled this way in the field name, unlike the two "id_like_to_go"
         * spinner labels above. References must match it exactly.
         */
        public static int trip_post_textview_header_ide_like_to_go = 2132020960;
        public static int trip_post_textview_header_im_willing_to = 2132020961;
        public static int trip_post_textview_header_message = 2132020962;
        public static int trip_post_textview_header_when = 2132020963;
        public static int trip_post_textview_hint_message = 2132020964;
        public static int trip_post_textview_label_bike_together = 2132020965;
        public static int trip_post_textview_label_drive_carpool = 2132020966;
        public static int trip_post_textview_label_ride_carpool = 2132020967;
        public static int trip_post_textview_label_take_transit_together = 2132020968;
        public static int trip_post_textview_label_walk_together = 2132020969;
        /**
         * trip_post_title_post_trip and trip_post_title_trip_post are two separate fields with
         * different values, 2132020970 and 2132020971.
         */
        public static int trip_post_title_post_trip = 2132020970;
        public static int trip_post_title_trip_post = 2132020971;
        public static int trip_posts_alert_title_trip_post = 2132020972;
        public static int trip_posts_button_label_find_rides = 2132020973;
        public static int trip_posts_menu_button_post_trip = 2132020974;
        public static int trip_posts_textview_footer_post_trip = 2132020975;
        public static int trip_posts_textview_header_active_posts = 2132020976;
        public static int trip_posts_textview_header_new_post = 2132020977;
        public static int trip_posts_textview_label_post_new_trip = 2132020978;
        public static int trip_posts_title_trip_posts = 2132020979;
        /**
         * The profile deletion message has a plain form and a _recurring form, but only one
         * delete_profile alert title field covers both.
         */
        public static int trip_profiles_alert_message_delete_profile = 2132020980;
        public static int trip_profiles_alert_message_delete_profile_recurring = 2132020981;
        public static int trip_profiles_alert_message_error_downloading_profiles = 2132020982;
        public static int trip_profiles_alert_message_keep_recording_trips = 2132020983;
        public static int trip_profiles_alert_message_max_profiles_delete_one = 2132020984;
        public static int trip_profiles_alert_title_delete_profile = 2132020985;
        public static int trip_profiles_alert_title_keep_recording_trips = 2132020986;
        public static int trip_profiles_alert_title_limit_reached = 2132020987;
        public static int trip_profiles_imageview_auto_recorded_trip = 2132020988;
        public static int trip_profiles_menu_add_a_profile = 2132020989;
        public static int trip_profiles_textview_add_a_profile = 2132020990;
        public static int trip_profiles_textview_recorded_every_day = 2132020991;
        public static int trip_profiles_textview_recorded_every_x = 2132020992;
        public static int trip_profiles_textview_recorded_manually = 2132020993;
        public static int trip_profiles_title = 2132020994;
        /**
         * Sync error fields share the error_connecting prefix. The plain one is 2132020996 and the
         * three longer variants follow it in name order.
         */
        public static int trip_sync_settings_button_trips_not_syncing = 2132020995;
        public static int trip_sync_settings_error_connecting = 2132020996;
        public static int trip_sync_settings_error_connecting_another_user_connected_to_account = 2132020997;
        public static int trip_sync_settings_error_connecting_could_not_authenticate = 2132020998;
        public static int trip_sync_settings_error_connecting_strava_permissions = 2132020999;
        /**
         * The trip_type_ for_my_commute entries have plain, _place, _school and _work forms. The
         * trip_planner find_rides_for_commute labels above have only plain, _school and _work.
         */
        public static int trip_type_textview_for_a_single_trip = 2132021000;
        public static int trip_type_textview_for_my_commute = 2132021001;
        public static int trip_type_textview_for_my_commute_place = 2132021002;
        public static int trip_type_textview_for_my_commute_school = 2132021003;
        public static int trip_type_textview_for_my_commute_work = 2132021004;
        public static int trip_type_textview_to_an_event_or_destination = 2132021005;
        public static int trip_type_title = 2132021006;
        /**
         * The last value in the table is 2132021010, for trips_alert_message_disconnect. A new
         * field sorted after it would continue from 2132021011 if the one-step pattern is kept.
         */
        public static int trips_alert_message_carma_connected_update_option = 2132021007;
        public static int trips_alert_message_carma_not_connected = 2132021008;
        public static int trips_alert_message_complete_profile_before_syncing = 2132021009;
        public static int trips_alert_message_disconnect = 2132021010;
    }
}
