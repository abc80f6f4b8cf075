package com.peldaria.qummute;

// Generated resource class holding integer identifiers for string resources.
public final class AppResources {
    /**
     * Names and ids come from the resource build, so edits belong in the resource files; hand
     * edits here would be overwritten when the class is regenerated.
     */
    public static final class string {
        /**
         * Each value is an opaque id for a string lookup. Pass the field rather than its number,
         * because the numbers are assigned by the build and may change when it is regenerated.
         */
        public static int profile_textview_label_my_gender = 2132019979;

        public static int profile_textview_label_status = 2132019980;

        public static int profile_textview_label_subgroup = 2132019981;

        public static int profile_textview_label_upload_photo = 2132019982;

        public static int profile_textview_label_verification_required = 2132019983;

        public static int profile_textview_label_website = 2132019984;

        public static int profile_title = 2132019985;

        /**
         * project_id and qa_app_domain are listed among the screen labels only because of the
         * alphabetical ordering. Their position says nothing about how they are used.
         */
        public static int project_id = 2132019986;

        public static int qa_app_domain = 2132019987;

        public static int race_alert_message_complete_profile = 2132019988;

        public static int race_alert_message_error_downloading = 2132019989;

        public static int race_event_alert_message_create_or_join_team = 2132019990;

        public static int race_event_alert_message_no_org = 2132019991;

        public static int race_event_alert_message_no_org_link = 2132019992;

        public static int race_event_alert_message_no_org_new = 2132019993;

        public static int race_event_alert_message_org_not_participating = 2132019994;

        public static int race_event_alert_message_org_not_participating_link = 2132019995;

        public static int race_event_alert_message_org_not_participating_new = 2132019996;

        public static int race_event_alert_message_org_participated = 2132019997;

        public static int race_event_alert_message_org_participated_new = 2132019998;

        public static int race_event_alert_message_org_participating = 2132019999;

        /**
         * link1 and link2 are separate entries with consecutive ids. Each must be looked up on its
         * own, not derived from the other by adding one.
         */
        public static int race_event_alert_message_org_participating_link1 = 2132020000;

        public static int race_event_alert_message_org_participating_link2 = 2132020001;

        public static int race_event_alert_message_org_participating_new = 2132020002;

        public static int race_event_button_create_a_team = 2132020003;

        public static int race_event_button_join_a_team = 2132020004;

        public static int race_event_button_record_trips = 2132020005;

        public static int race_event_button_view_event = 2132020006;

        public static int race_event_part_alert_message_about_us_hint = 2132020007;

        public static int race_event_part_alert_message_cant_add_member = 2132020008;

        public static int race_event_part_alert_message_captain_other = 2132020009;

        public static int race_event_part_alert_message_captain_other_private = 2132020010;

        public static int race_event_part_alert_message_captain_other_public = 2132020011;

        public static int race_event_part_alert_message_captain_past = 2132020012;

        public static int race_event_part_alert_message_captain_you_active = 2132020013;

        public static int race_event_part_alert_message_captain_you_active_private = 2132020014;

        public static int race_event_part_alert_message_captain_you_active_public = 2132020015;

        public static int race_event_part_alert_message_captain_you_past = 2132020016;

        public static int race_event_part_alert_message_delete_team = 2132020017;

        public static int race_event_part_alert_message_enter_new_nickname = 2132020018;

        public static int race_event_part_alert_message_enter_new_team_name = 2132020019;

        public static int race_event_part_alert_message_error_deleting_team = 2132020020;

        public static int race_event_part_alert_message_error_deleting_team_details = 2132020021;

        public static int race_event_part_alert_message_error_downloading_individual = 2132020022;

        public static int race_event_part_alert_message_error_downloading_team = 2132020023;

        public static int race_event_part_alert_message_error_downloading_teams = 2132020024;

        public static int race_event_part_alert_message_error_joining_individual = 2132020025;

        public static int race_event_part_alert_message_error_joining_individual_bad_nickname = 2132020026;

        public static int race_event_part_alert_message_error_joining_individual_nickname_in_use = 2132020027;

        public static int race_event_part_alert_message_error_joining_individual_no_nickname = 2132020028;

        public static int race_event_part_alert_message_error_joining_team = 2132020029;

        public static int race_event_part_alert_message_error_joining_team_full = 2132020030;

        public static int race_event_part_alert_message_error_joining_team_on_different_team = 2132020031;

        public static int race_event_part_alert_message_error_joining_team_on_team = 2132020032;

        public static int race_event_part_alert_message_error_joining_team_private = 2132020033;

        public static int race_event_part_alert_message_error_leaving_team = 2132020034;

        public static int race_event_part_alert_message_error_saving_team = 2132020035;

        public static int race_event_part_alert_message_error_saving_team_bad_name = 2132020036;

        public static int race_event_part_alert_message_error_saving_team_dirty_about = 2132020037;

        public static int race_event_part_alert_message_error_saving_team_member_on_other_team = 2132020038;

        public static int race_event_part_alert_message_error_saving_team_members_on_other_team = 2132020039;

        public static int race_event_part_alert_message_error_saving_team_name_in_use = 2132020040;

        public static int race_event_part_alert_message_error_saving_team_no_captain = 2132020041;

        public static int race_event_part_alert_message_error_saving_team_no_name = 2132020042;

        public static int race_event_part_alert_message_error_stop_participating = 2132020043;

        public static int race_event_part_alert_message_explain_captain = 2132020044;

        public static int race_event_part_alert_message_explain_team_private_captain_active = 2132020045;

        public static int race_event_part_alert_message_explain_team_private_captain_inactive = 2132020046;

        public static int race_event_part_alert_message_explain_team_private_member_active = 2132020047;

        public static int race_event_part_alert_message_explain_team_private_member_inactive = 2132020048;

        public static int race_event_part_alert_message_explain_team_public_captain_active = 2132020049;

        public static int race_event_part_alert_message_explain_team_public_captain_inactive = 2132020050;

        public static int race_event_part_alert_message_explain_team_public_member_active = 2132020051;

        public static int race_event_part_alert_message_explain_team_public_member_inactive = 2132020052;

        public static int race_event_part_alert_message_leave_team = 2132020053;

        public static int race_event_part_alert_message_max_members = 2132020054;

        public static int race_event_part_alert_message_member_leave = 2132020055;

        public static int race_event_part_alert_message_member_past = 2132020056;

        public static int race_event_part_alert_message_nickname_confirm = 2132020057;

        public static int race_event_part_alert_message_nickname_explain_generic = 2132020058;

        public static int race_event_part_alert_message_nickname_explain_generic_change = 2132020059;

        public static int race_event_part_alert_message_nickname_explain_specific = 2132020060;

        public static int race_event_part_alert_message_pending_individual_activity = 2132020061;

        public static int race_event_part_alert_message_pending_individual_activity_future = 2132020062;

        public static int race_event_part_alert_message_pending_individual_status = 2132020063;

        public static int race_event_part_alert_message_pending_individual_status_future = 2132020064;

        public static int race_event_part_alert_message_pending_team_activity = 2132020065;

        public static int race_event_part_alert_message_pending_team_activity_future = 2132020066;

        public static int race_event_part_alert_message_pending_team_status = 2132020067;

        public static int race_event_part_alert_message_pending_team_status_future = 2132020068;

        public static int race_event_part_alert_message_private_team = 2132020069;

        public static int race_event_part_alert_message_stop_participating = 2132020070;

        public static int race_event_part_alert_message_team_is_full = 2132020071;

        public static int race_event_part_alert_message_team_member = 2132020072;

        public static int race_event_part_alert_title_about_us = 2132020073;

        public static int race_event_part_alert_title_captain_you = 2132020074;

        public static int race_event_part_alert_title_delete_team = 2132020075;

        public static int race_event_part_alert_title_leave_team = 2132020076;

        public static int race_event_part_alert_title_nickname = 2132020077;

        public static int race_event_part_alert_title_pending = 2132020078;

        public static int race_event_part_alert_title_private_team = 2132020079;

        public static int race_event_part_alert_title_stop_participating = 2132020080;

        public static int race_event_part_alert_title_team_captain = 2132020081;

        public static int race_event_part_alert_title_team_is_full = 2132020082;

        public static int race_event_part_alert_title_team_member = 2132020083;

        public static int race_event_part_alert_title_you = 2132020084;

        public static int race_event_part_button_label_captain = 2132020085;

        public static int race_event_part_button_label_create_private_team = 2132020086;

        public static int race_event_part_button_label_create_public_team = 2132020087;

        public static int race_event_part_button_label_join_this_team = 2132020088;

        public static int race_event_part_button_label_leave_team = 2132020089;

        public static int race_event_part_button_label_private_team = 2132020090;

        public static int race_event_part_button_label_remove_from_team = 2132020091;

        public static int race_event_part_button_label_team_is_full = 2132020092;

        public static int race_event_part_button_label_view_captain = 2132020093;

        public static int race_event_part_button_label_you = 2132020094;

        public static int race_event_part_callout_message_enter_nickname = 2132020095;

        public static int race_event_part_callout_message_enter_team_name = 2132020096;

        public static int race_event_part_callout_message_nickname_length = 2132020097;

        public static int race_event_part_callout_message_team_name_length = 2132020098;

        public static int race_event_part_details_textview_status_active = 2132020099;

        public static int race_event_part_details_textview_status_existing_member = 2132020100;

        public static int race_event_part_details_textview_status_member = 2132020101;

        public static int race_event_part_details_textview_status_new_member = 2132020102;

        public static int race_event_part_details_textview_status_not_active = 2132020103;

        public static int race_event_part_details_textview_status_not_participating = 2132020104;

        public static int race_event_part_details_textview_status_participating = 2132020105;

        public static int race_event_part_details_textview_you = 2132020106;

        public static int race_event_part_edittext_hint_enter_nickname = 2132020107;

        public static int race_event_part_textview_header_activity = 2132020108;

        public static int race_event_part_textview_header_create_a_team = 2132020109;

        public static int race_event_part_textview_header_no_teams = 2132020110;

        public static int race_event_part_textview_header_status = 2132020111;

        public static int race_event_part_textview_label_create_add_member = 2132020112;

        public static int race_event_part_textview_label_create_team = 2132020113;

        public static int race_event_part_textview_label_delete_team = 2132020114;

        public static int race_event_part_textview_label_leave_team = 2132020115;

        public static int race_event_part_textview_label_nickname = 2132020116;

        public static int race_event_part_textview_label_no_results = 2132020117;

        public static int race_event_part_textview_label_place = 2132020118;

        public static int race_event_part_textview_label_place_with = 2132020119;

        public static int race_event_part_textview_label_private_teams = 2132020120;

        public static int race_event_part_textview_label_public_teams = 2132020121;

        public static int race_event_part_textview_label_stop_participating = 2132020122;

        public static int race_event_part_textview_label_team_name = 2132020123;

        public static int race_event_part_textview_label_view_member = 2132020124;

        public static int race_event_part_textview_listing_member = 2132020125;

        public static int race_event_part_textview_listing_members = 2132020126;

        public static int race_event_part_textview_overview_individual = 2132020127;

        public static int race_event_part_textview_overview_team = 2132020128;

        public static int race_event_textview_date_time = 2132020129;

        public static int race_event_textview_header_participation_options = 2132020130;

        public static int race_event_textview_this_event = 2132020131;

        public static int race_event_title = 2132020132;

        public static int race_textview_description = 2132020133;

        public static int race_textview_header_active_events = 2132020134;

        public static int race_textview_header_past_events = 2132020135;

        public static int race_textview_select_race = 2132020136;

        public static int race_title = 2132020137;

        public static int record_trip_alert_message_commuting = 2132020138;

        public static int record_trip_alert_message_complete_profile = 2132020139;

        public static int record_trip_alert_message_delete_trip = 2132020140;

        public static int record_trip_alert_message_delete_trip_profile = 2132020141;

        public static int record_trip_alert_message_delete_trip_profile_recurring = 2132020142;

        public static int record_trip_alert_message_drive_alone_trip = 2132020143;

        public static int record_trip_alert_message_edit_auto_record_trip = 2132020144;

        public static int record_trip_alert_message_enter_your_organization_brown_bag = 2132020145;

        public static int record_trip_alert_message_enter_your_organization_link = 2132020146;

        public static int record_trip_alert_message_enter_your_organization_wfh_comp = 2132020147;

        public static int record_trip_alert_message_error_downloading_trip = 2132020148;

        public static int record_trip_alert_message_error_downloading_trip_profile = 2132020149;

        public static int record_trip_alert_message_error_recording_trip = 2132020150;

        public static int record_trip_alert_message_error_recording_trip_profile = 2132020151;

        public static int record_trip_alert_message_error_saving_auto_recorded = 2132020152;

        public static int record_trip_alert_message_error_saving_brown_bag = 2132020153;

        public static int record_trip_alert_message_error_saving_brown_bag_recurring = 2132020154;

        public static int record_trip_alert_message_error_saving_brown_bag_work_from_home = 2132020155;

        public static int record_trip_alert_message_error_saving_brown_bag_work_from_home_recurring = 2132020156;

        public static int record_trip_alert_message_error_saving_comp_week = 2132020157;

        public static int record_trip_alert_message_error_saving_comp_week_recurring = 2132020158;

        public static int record_trip_alert_message_error_saving_past = 2132020159;

        public static int record_trip_alert_message_error_saving_recurring_day = 2132020160;

        public static int record_trip_alert_message_error_saving_recurring_days = 2132020161;

        public static int record_trip_alert_message_error_saving_similar_auto_recorded = 2132020162;

        public static int record_trip_alert_message_error_saving_too_many_trip_profiles = 2132020163;

        public static int record_trip_alert_message_error_saving_trip = 2132020164;

        public static int record_trip_alert_message_error_saving_trip_profile = 2132020165;

        public static int record_trip_alert_message_error_saving_work_from_home = 2132020166;

        public static int record_trip_alert_message_error_saving_work_from_home_brown_bag = 2132020167;

        public static int record_trip_alert_message_error_saving_work_from_home_brown_bag_recurring = 2132020168;

        public static int record_trip_alert_message_error_saving_work_from_home_recurring = 2132020169;

        public static int record_trip_alert_message_every_week = 2132020170;

        public static int record_trip_alert_message_explanation_calories_not_calculated = 2132020171;

        public static int record_trip_alert_message_explanation_emissions = 2132020172;

        public static int record_trip_alert_message_explanation_emissions_drove = 2132020173;

        public static int record_trip_alert_message_explanation_emissions_drove_alone = 2132020174;

        public static int record_trip_alert_message_explanation_emissions_lbs_co2_per_gallon = 2132020175;

        public static int record_trip_alert_message_explanation_emissions_no_vehicle = 2132020176;

        public static int record_trip_alert_message_explanation_emissions_no_vehicle_link = 2132020177;

        public static int record_trip_alert_message_explanation_emissions_not_calculated = 2132020178;

        public static int record_trip_alert_message_explanation_gas = 2132020179;

        public static int record_trip_alert_message_explanation_gas_drove = 2132020180;

        public static int record_trip_alert_message_explanation_gas_drove_alone = 2132020181;

        public static int record_trip_alert_message_explanation_gas_link = 2132020182;

        public static int record_trip_alert_message_explanation_gas_no_vehicle = 2132020183;

        public static int record_trip_alert_message_explanation_gas_no_vehicle_link = 2132020184;

        public static int record_trip_alert_message_explanation_members = 2132020185;

        public static int record_trip_alert_message_explanation_miles_brown_bag = 2132020186;

        public static int record_trip_alert_message_explanation_miles_comp_week = 2132020187;

        public static int record_trip_alert_message_explanation_miles_distance_of_trip = 2132020188;

        public static int record_trip_alert_message_explanation_miles_number_of_miles_not_driven = 2132020189;

        public static int record_trip_alert_message_explanation_miles_work_from_home = 2132020190;

        public static int record_trip_alert_message_explanation_points = 2132020191;

        public static int record_trip_alert_message_explanation_points_brown_bag = 2132020192;

        public static int record_trip_alert_message_explanation_points_comp_week = 2132020193;

        public static int record_trip_alert_message_explanation_points_drive_alone = 2132020194;

        public static int record_trip_alert_message_explanation_points_drive_alone_no_points = 2132020195;

        public static int record_trip_alert_message_explanation_points_no_points = 2132020196;

        public static int record_trip_alert_message_explanation_points_not_calculated = 2132020197;

        public static int record_trip_alert_message_explanation_points_work_from_home = 2132020198;

        public static int record_trip_alert_message_explanation_savings = 2132020199;

        public static int record_trip_alert_message_explanation_savings_drove = 2132020200;

        public static int record_trip_alert_message_explanation_savings_drove_alone = 2132020201;

        public static int record_trip_alert_message_explanation_savings_link = 2132020202;

        public static int record_trip_alert_message_explanation_savings_no_vehicle = 2132020203;

        public static int record_trip_alert_message_explanation_savings_no_vehicle_link = 2132020204;

        public static int record_trip_alert_message_explanation_savings_not_calculated = 2132020205;

        public static int record_trip_alert_message_locations_the_same = 2132020206;

        public static int record_trip_alert_message_locations_the_same_brown_bag = 2132020207;

        public static int record_trip_alert_message_locations_the_same_comp_week = 2132020208;

        public static int record_trip_alert_message_locations_the_same_work_from_home = 2132020209;

        public static int record_trip_alert_message_locations_too_close = 2132020210;

        public static int record_trip_alert_message_problem_home_address = 2132020211;

        public static int record_trip_alert_message_problem_home_org_address = 2132020212;

        public static int record_trip_alert_message_problem_org_address = 2132020213;

        public static int record_trip_alert_message_route = 2132020214;

        public static int record_trip_alert_message_trip_deleted = 2132020215;

        public static int record_trip_alert_message_trip_profile_deleted = 2132020216;

        public static int record_trip_alert_message_warn_long_bike_trip = 2132020217;

        public static int record_trip_alert_message_warn_long_brown_bag_comp_week = 2132020218;

        public static int record_trip_alert_message_warn_long_rideshare_trip = 2132020219;

        public static int record_trip_alert_message_warn_long_scooter_trip = 2132020220;

        public static int record_trip_alert_message_warn_long_transit_trip = 2132020221;

        public static int record_trip_alert_message_warn_long_trip = 2132020222;

        public static int record_trip_alert_message_warn_long_walk_trip = 2132020223;

        public static int record_trip_alert_message_warn_long_work_from_home = 2132020224;

        public static int record_trip_alert_title_auto_recorded_trip = 2132020225;

        public static int record_trip_alert_title_delete_trip_profile = 2132020226;

        public static int record_trip_alert_title_drive_alone_trip = 2132020227;

        public static int record_trip_alert_title_every_week = 2132020228;

        public static int record_trip_alert_title_locations_the_same = 2132020229;

        public static int record_trip_alert_title_locations_too_close = 2132020230;

        public static int record_trip_alert_title_organization_required = 2132020231;

        public static int record_trip_alert_title_select_mode = 2132020232;

        public static int record_trip_alert_title_trip_deleted = 2132020233;

        public static int record_trip_alert_title_trip_profile_deleted = 2132020234;

        public static int record_trip_button_label_record = 2132020235;

        public static int record_trip_callout_message_after_depart_time = 2132020236;

        public static int record_trip_callout_message_select_a_day = 2132020237;

        public static int record_trip_callout_message_select_time = 2132020238;

        public static int record_trip_spinner_label_new_trip = 2132020239;

        public static int record_trip_spinner_label_you = 2132020240;

        /**
         * The digits in these two names are part of the names as they stand. Refer to them only
         * through the fields.
         */
        public static int record_trip_textview_440 = 2132020241;

        public static int record_trip_textview_980 = 2132020242;

        public static int record_trip_textview_auto_record = 2132020243;

        public static int record_trip_textview_header_benefit = 2132020244;

        public static int record_trip_textview_header_details = 2132020245;

        public static int record_trip_textview_header_route = 2132020246;

        public static int record_trip_textview_header_type = 2132020247;

        public static int record_trip_textview_label_calories = 2132020248;

        public static int record_trip_textview_label_day_off = 2132020249;

        public static int record_trip_textview_label_day_off_first = 2132020250;

        public static int record_trip_textview_label_day_off_second = 2132020251;

        public static int record_trip_textview_label_days = 2132020252;

        public static int record_trip_textview_label_days_hours = 2132020253;

        public static int record_trip_textview_label_depart_date = 2132020254;

        public static int record_trip_textview_label_depart_time = 2132020255;

        public static int record_trip_textview_label_emissions = 2132020256;

        public static int record_trip_textview_label_every_week = 2132020257;

        public static int record_trip_textview_label_gas = 2132020258;

        public static int record_trip_textview_label_miles = 2132020259;

        public static int record_trip_textview_label_modes = 2132020260;

        public static int record_trip_textview_label_new_saved = 2132020261;

        public static int record_trip_textview_label_remove_from_trip = 2132020262;

        public static int record_trip_textview_label_return_date = 2132020263;

        public static int record_trip_textview_label_return_time = 2132020264;

        public static int record_trip_textview_label_route_start = 2132020265;

        public static int record_trip_textview_label_route_stop = 2132020266;

        public static int record_trip_textview_label_route_then = 2132020267;

        public static int record_trip_textview_label_save_profile = 2132020268;

        public static int record_trip_textview_label_savings = 2132020269;

        public static int record_trip_textview_label_starting_on = 2132020270;

        public static int record_trip_textview_label_travelers = 2132020271;

        public static int record_trip_textview_label_week_of = 2132020272;

        public static int record_trip_textview_week_number = 2132020273;

        public static int record_trip_textview_your_day_off = 2132020274;

        public static int record_trip_title_trip = 2132020275;

        public static int record_trip_title_trip_profile = 2132020276;

        public static int regions_textview_message_download_error = 2132020277;

        public static int regions_textview_section_header_select_region = 2132020278;

        public static int regions_title_availability = 2132020279;

        public static int regions_title_region = 2132020280;

        /**
         * The ids 2132020282 through 2132020288 belong to no field in this class, so the next
         * value jumps from 2132020281 to 2132020289. Never compute an id by offsetting from a
         * neighbour, because a gap like this one makes the result point at a different or unknown
         * string.
         */
        public static int regions_title_regions = 2132020281;

        /**
         * The reward_ group begins after that gap. Its ids rise by one again, from 2132020289 up
         * to 2132020307.
         */
        public static int reward_alert_message_error_downloading_details = 2132020289;

        public static int reward_alert_message_error_invalid_redemption_options = 2132020290;

        public static int reward_alert_message_error_not_enough_points_for_drawing = 2132020291;

        public static int reward_alert_message_error_not_enough_points_for_reward = 2132020292;

        public static int reward_alert_message_error_points_needed_for_drawing = 2132020293;

        public static int reward_alert_message_error_points_needed_for_reward = 2132020294;

        public static int reward_alert_message_expiry = 2132020295;

        public static int reward_alert_message_reward_rules = 2132020296;

        public static int reward_alert_message_reward_rules_drawing = 2132020297;

        public static int reward_alert_title_expiry = 2132020298;

        /**
         * The two "x_points" labels share a prefix and have adjacent ids. Whether a caller needs
         * the "enter" or the "redeem" label has to come from its own logic, since nothing in the
         * ids links them.
         */
        public static int reward_button_label_enter_for_x_points = 2132020299;

        public static int reward_button_label_redeem_for_x_points = 2132020300;

        public static int reward_coupon_title = 2132020301;

        public static int reward_email_alert_message_mobile_redemption = 2132020302;

        public static int reward_email_alert_title_mobile_redemption = 2132020303;

        public static int reward_email_textview_header_email_drawing = 2132020304;

        public static int reward_email_textview_header_email_reward = 2132020305;

        public static int reward_email_textview_header_use_now = 2132020306;

        public static int reward_email_textview_label_change_my_email = 2132020307;
    }
}
