package com.peldaria.qummute;

/**
 * This class holds no instance state. It is final so it cannot be subclassed, and it only serves
 * as a namespace for the nested table below.
 */
public final class AppResources {
    /**
     * Every field here is a public static int that is not final, so none of them is a constant
     * expression. Callers read the current value at run time instead of having it folded into
     * their own code. None of these fields can be used as a case label in a switch, and an
     * assignment to any of them changes what every later reader sees.
     */
    public static final class string {
        /**
         * Values rise by exactly one in declaration order, and the names are declared
         * alphabetically, so every value in this table is distinct. For example, this field is
         * 2132020308 and the next is 2132020309. Between two neighbours there is no unused value
         * except at the gaps noted further down.
         */
        public static int reward_email_textview_label_email_it_to_me = 2132020308;
        public static int reward_email_textview_label_sure = 2132020309;
        public static int reward_email_title = 2132020310;
        public static int reward_mail_callout_message_enter_phone = 2132020311;
        public static int reward_mail_dialog_title = 2132020312;
        public static int reward_mail_textview_label_delivery = 2132020313;
        public static int reward_mail_textview_section_header_confirm_email = 2132020314;
        public static int reward_mail_textview_section_header_enter_mailing = 2132020315;
        public static int reward_mail_textview_section_header_where_to_mail = 2132020316;
        public static int reward_mail_title = 2132020317;
        public static int reward_question_alert_message_error_answer_question = 2132020318;
        public static int reward_question_alert_message_error_file_too_big = 2132020319;
        public static int reward_question_alert_message_error_file_type_upload_error = 2132020320;
        public static int reward_question_alert_message_error_file_upload_error = 2132020321;
        public static int reward_question_alert_message_error_photo_type_upload_error = 2132020322;
        public static int reward_question_alert_message_error_photo_upload_error = 2132020323;
        public static int reward_question_alert_message_error_select_answer = 2132020324;
        public static int reward_question_alert_message_error_select_file_or_photo = 2132020325;
        public static int reward_question_label_got_it = 2132020326;
        public static int reward_question_label_select = 2132020327;
        public static int reward_question_label_select_file = 2132020328;
        public static int reward_question_textview_action_add_location = 2132020329;
        public static int reward_question_textview_action_change_phone_number = 2132020330;
        public static int reward_question_textview_select_a_file_type_size = 2132020331;
        public static int reward_question_title = 2132020332;
        public static int reward_redeemed_alert_message_reward_provided_by_agile_mile = 2132020333;
        public static int reward_redeemed_button_label_display_coupon = 2132020334;
        public static int reward_redeemed_textview_thank_you_entering_drawing = 2132020335;
        public static int reward_redeemed_textview_thank_you_reward_redemption = 2132020336;
        public static int reward_redeemed_title_drawing = 2132020337;
        public static int reward_redeemed_title_reward = 2132020338;
        public static int reward_redeemed_title_your_redemption = 2132020339;
        public static int reward_textview_header_eligibility = 2132020340;
        public static int reward_textview_header_terms = 2132020341;
        public static int reward_textview_only_valid_at_address = 2132020342;
        public static int reward_textview_only_valid_at_n_locations = 2132020343;
        public static int reward_title_drawing = 2132020344;
        public static int reward_title_reward = 2132020345;
        public static int rewards_alert_message_complete_profile = 2132020346;
        public static int rewards_alert_message_join_or_sign_in = 2132020347;
        public static int rewards_alert_message_mobile_coupon = 2132020348;
        public static int rewards_alert_title_mobile_coupon = 2132020349;
        public static int rewards_textview_error_no_rewards = 2132020350;
        public static int rewards_textview_footer_explain_points = 2132020351;
        public static int rewards_textview_footer_explain_points_faqs_link = 2132020352;
        public static int rewards_textview_footer_explain_points_record_your_trips_link = 2132020353;
        /**
         * Singular and count forms are separate fields with separate values, and nothing here
         * chooses between them, so the caller picks by count. For example, header_1_activity is
         * 2132020354 and header_n_activities is 2132020361. The singular names are also not always
         * the plural stem: 1_activity pairs with n_activities, and 1_service with n_services.
         */
        public static int rewards_textview_header_1_activity = 2132020354;
        public static int rewards_textview_header_1_dining = 2132020355;
        public static int rewards_textview_header_1_drawing = 2132020356;
        public static int rewards_textview_header_1_featured = 2132020357;
        public static int rewards_textview_header_1_online = 2132020358;
        public static int rewards_textview_header_1_service = 2132020359;
        public static int rewards_textview_header_1_shopping = 2132020360;
        /**
         * The plural headers sort after all of the header_1_ names, so each pair sits seven values
         * apart: 2132020354 and 2132020361, 2132020360 and 2132020367.
         */
        public static int rewards_textview_header_n_activities = 2132020361;
        public static int rewards_textview_header_n_dining = 2132020362;
        public static int rewards_textview_header_n_drawing = 2132020363;
        public static int rewards_textview_header_n_featured = 2132020364;
        public static int rewards_textview_header_n_online = 2132020365;
        public static int rewards_textview_header_n_services = 2132020366;
        public static int rewards_textview_header_n_shopping = 2132020367;
        public static int rewards_textview_header_points = 2132020368;
        public static int rewards_textview_label_activities = 2132020369;
        public static int rewards_textview_label_available_until = 2132020370;
        public static int rewards_textview_label_dining = 2132020371;
        public static int rewards_textview_label_drawings = 2132020372;
        public static int rewards_textview_label_featured = 2132020373;
        public static int rewards_textview_label_online = 2132020374;
        public static int rewards_textview_label_services = 2132020375;
        public static int rewards_textview_label_shopping = 2132020376;
        public static int rewards_textview_locations = 2132020377;
        public static int rewards_textview_no_rewards = 2132020378;
        public static int rewards_textview_no_rewards_later = 2132020379;
        public static int rewards_title_rewards = 2132020380;
        public static int rewards_title_rewards_count = 2132020381;
        public static int rides_criteria_alert_message_covid = 2132020382;
        public static int rides_criteria_alert_message_join_or_sign_in = 2132020383;
        public static int rides_criteria_alert_message_mask = 2132020384;
        public static int rides_criteria_alert_message_no_organization = 2132020385;
        public static int rides_criteria_alert_message_organization = 2132020386;
        public static int rides_criteria_alert_title_mask = 2132020387;
        public static int rides_criteria_alert_title_no_organization = 2132020388;
        public static int rides_criteria_button_label_reset_search = 2132020389;
        /**
         * A single hour and a count of hours use different fields: 1_hour is 2132020390 and
         * x_hours is 2132020393. There is only an x_minutes form and no single-minute field, so
         * any singular wording for minutes is not drawn from this table.
         */
        public static int rides_criteria_spinner_label_1_hour = 2132020390;
        /**
         * in_last_month (2132020391) and in_last_x_months (2132020392) are likewise separate, and
         * the caller decides which one applies.
         */
        public static int rides_criteria_spinner_label_in_last_month = 2132020391;
        public static int rides_criteria_spinner_label_in_last_x_months = 2132020392;
        public static int rides_criteria_spinner_label_x_hours = 2132020393;
        public static int rides_criteria_spinner_label_x_minutes = 2132020394;
        public static int rides_criteria_textview_header_trip_planner = 2132020395;
        public static int rides_criteria_textview_label_active = 2132020396;
        public static int rides_criteria_textview_label_affiliation = 2132020397;
        public static int rides_criteria_textview_label_biking_level = 2132020398;
        public static int rides_criteria_textview_label_covid = 2132020399;
        public static int rides_criteria_textview_label_days = 2132020400;
        public static int rides_criteria_textview_label_depart_time = 2132020401;
        public static int rides_criteria_textview_label_flexibility = 2132020402;
        public static int rides_criteria_textview_label_gender = 2132020403;
        public static int rides_criteria_textview_label_join_after = 2132020404;
        public static int rides_criteria_textview_label_language = 2132020405;
        public static int rides_criteria_textview_label_organization = 2132020406;
        public static int rides_criteria_textview_label_return_time = 2132020407;
        public static int rides_criteria_textview_label_smokers = 2132020408;
        public static int rides_criteria_textview_label_subgroup = 2132020409;
        public static int rides_criteria_textview_label_wear_mask = 2132020410;
        public static int rides_criteria_title_refine = 2132020411;
        public static int route_step_arrive_at = 2132020412;
        public static int route_step_bike_to_place = 2132020413;
        /**
         * One stop and several stops are separate entries: for_1_stop is 2132020414 and
         * for_x_stops is 2132020415.
         */
        public static int route_step_for_1_stop = 2132020414;
        public static int route_step_for_x_stops = 2132020415;
        public static int route_step_get_off_at = 2132020416;
        public static int route_step_proceed_to_place = 2132020417;
        public static int route_step_start_at = 2132020418;
        /**
         * The take_agency_ names differ only by which parts they carry (line, mode, headsign,
         * trip, place). Each combination is its own value, so picking the wrong one still
         * compiles.
         */
        public static int route_step_take_agency_instructions = 2132020419;
        public static int route_step_take_agency_line_instructions = 2132020420;
        public static int route_step_take_agency_line_mode_towards_headsign = 2132020421;
        public static int route_step_take_agency_line_to_place = 2132020422;
        public static int route_step_take_agency_line_trip_instructions = 2132020423;
        public static int route_step_take_agency_mode_towards_headsign = 2132020424;
        public static int route_step_take_agency_to_place = 2132020425;
        public static int route_step_walk_to_place = 2132020426;
        /**
         * Gap: the previous field is 2132020426 and this one is 2132020431. The four values
         * 2132020427 through 2132020430 belong to no name in this table.
         */
        public static int select_location_alert_message_error_google_places = 2132020431;
        public static int select_location_alert_message_error_saving_location = 2132020432;
        public static int select_location_alert_message_error_saving_location_missing_info = 2132020433;
        public static int select_location_textview_add_new_location = 2132020434;
        public static int select_location_textview_current_location = 2132020435;
        public static int select_location_textview_name_location = 2132020436;
        public static int select_location_textview_no_location = 2132020437;
        public static int select_location_textview_no_matching_locations = 2132020438;
        public static int select_location_title = 2132020439;
        public static int select_member_alert_message_error_adding_do_not_contact = 2132020440;
        public static int select_member_textview_no_matches = 2132020441;
        public static int select_org_alert_message_error_adding_org = 2132020442;
        public static int select_org_alert_title_add_org = 2132020443;
        public static int select_org_edittext_hint_enter_new_org_name = 2132020444;
        public static int select_org_edittext_hint_enter_org_name = 2132020445;
        public static int select_org_label_add_employer = 2132020446;
        public static int select_org_label_add_place = 2132020447;
        public static int select_org_label_add_school = 2132020448;
        public static int select_org_label_search_prompt_employer = 2132020449;
        public static int select_org_label_search_prompt_place = 2132020450;
        public static int select_org_label_search_prompt_school = 2132020451;
        public static int select_org_textview_add_org = 2132020452;
        public static int select_org_textview_no_name = 2132020453;
        public static int select_transit_pass_purchasing_app_button = 2132020454;
        public static int select_transit_pass_purchasing_app_textview_header_buy_passes = 2132020455;
        public static int select_transit_pass_purchasing_app_textview_header_go_to_app = 2132020456;
        public static int select_transit_pass_purchasing_app_title = 2132020457;
        /**
         * Gap: the previous field is 2132020457 and this one is 2132020461. The three values
         * 2132020458 through 2132020460 belong to no name in this table.
         */
        public static int signin_alert_message_account_locked = 2132020461;
        public static int signin_alert_message_error_bad_credentials = 2132020462;
        public static int signin_alert_message_error_sending_password = 2132020463;
        public static int signin_alert_message_error_signing_in = 2132020464;
        public static int signin_alert_message_password_sent = 2132020465;
        public static int signin_alert_message_password_sent_whitelist = 2132020466;
        public static int signin_alert_title_account_locked = 2132020467;
        public static int signin_alert_title_error_signing_in = 2132020468;
        public static int signin_alert_title_password_sent = 2132020469;
        public static int signin_forgot_password_button_reset_password = 2132020470;
        public static int signin_forgot_password_textview_instructions = 2132020471;
        public static int signin_textview_forgot_password = 2132020472;
        public static int signin_textview_password_hint = 2132020473;
        public static int signin_title = 2132020474;
        public static int social_networks_textview_no_networks = 2132020475;
        public static int social_networks_title = 2132020476;
        public static int special_event_leaders_criteria_textview_cumulative_results = 2132020477;
        public static int special_event_leaders_criteria_textview_header_category = 2132020478;
        public static int special_event_leaders_criteria_textview_header_participants = 2132020479;
        public static int special_event_leaders_criteria_title = 2132020480;
        public static int special_event_menu_about = 2132020481;
        public static int special_event_menu_find_individual = 2132020482;
        public static int special_event_menu_find_org = 2132020483;
        public static int special_event_menu_find_team = 2132020484;
        public static int special_event_menu_results = 2132020485;
        public static int special_event_menu_rules_prizes = 2132020486;
        public static int special_event_participant_alert_message_error_downloading = 2132020487;
        public static int special_event_participant_textview_message_download_error = 2132020488;
        public static int special_event_participants_alert_message_error_downloading = 2132020489;
        public static int special_event_participants_textview_message_download_error = 2132020490;
        public static int special_event_participants_title_individuals = 2132020491;
        public static int special_event_participants_title_organizations = 2132020492;
        public static int special_event_participants_title_teams = 2132020493;
        /**
         * The result_ and results_ families differ by a single letter but are different entries.
         * For example, special_event_result_active_members is 2132020494 while
         * special_event_results_active_members is 2132020518, so swapping the two compiles and
         * refers to another value.
         */
        public static int special_event_result_active_members = 2132020494;
        public static int special_event_result_bike_trips = 2132020495;
        public static int special_event_result_brown_bags = 2132020496;
        public static int special_event_result_calories_burned = 2132020497;
        public static int special_event_result_carpool_trips = 2132020498;
        public static int special_event_result_compressed_work_weeks = 2132020499;
        public static int special_event_result_emissions_prevented = 2132020500;
        public static int special_event_result_gallons_of_gas_saved = 2132020501;
        public static int special_event_result_greener_trips = 2132020502;
        public static int special_event_result_miles_not_driven = 2132020503;
        public static int special_event_result_money_saved = 2132020504;
        public static int special_event_result_multimode_trips = 2132020505;
        public static int special_event_result_new_members = 2132020506;
        public static int special_event_result_participants = 2132020507;
        public static int special_event_result_participation_rate = 2132020508;
        public static int special_event_result_participation_rate_registered = 2132020509;
        public static int special_event_result_reduced_car_trips = 2132020510;
        public static int special_event_result_rideshare_trips = 2132020511;
        public static int special_event_result_scooter_trips = 2132020512;
        public static int special_event_result_total_members = 2132020513;
        public static int special_event_result_transit_trips = 2132020514;
        public static int special_event_result_vanpool_trips = 2132020515;
        public static int special_event_result_walk_trips = 2132020516;
        public static int special_event_result_work_from_home = 2132020517;
        /**
         * Not every metric has every variant. Active members, new members and total members have
         * only _org and _team forms with no _individual. Calories, emissions, gas, miles and money
         * have no _percent forms. Code that expects a variant must confirm it is declared here.
         */
        public static int special_event_results_active_members = 2132020518;
        public static int special_event_results_active_members_org = 2132020519;
        public static int special_event_results_active_members_team = 2132020520;
        public static int special_event_results_bike_trips = 2132020521;
        public static int special_event_results_bike_trips_individual = 2132020522;
        public static int special_event_results_bike_trips_org = 2132020523;
        public static int special_event_results_bike_trips_percent = 2132020524;
        public static int special_event_results_bike_trips_percent_individual = 2132020525;
        public static int special_event_results_bike_trips_percent_org = 2132020526;
        public static int special_event_results_bike_trips_percent_team = 2132020527;
        public static int special_event_results_bike_trips_team = 2132020528;
        public static int special_event_results_brown_bags = 2132020529;
        /**
         * An _explanation entry exists only for brown bags, compressed, greener trips, multimode
         * and rideshare trips.
         */
        public static int special_event_results_brown_bags_explanation = 2132020530;
        public static int special_event_results_brown_bags_individual = 2132020531;
        public static int special_event_results_brown_bags_org = 2132020532;
        public static int special_event_results_brown_bags_percent = 2132020533;
        public static int special_event_results_brown_bags_percent_individual = 2132020534;
        public static int special_event_results_brown_bags_percent_org = 2132020535;
        public static int special_event_results_brown_bags_percent_team = 2132020536;
        public static int special_event_results_brown_bags_team = 2132020537;
        public static int special_event_results_calories = 2132020538;
        public static int special_event_results_calories_individual = 2132020539;
        public static int special_event_results_calories_org = 2132020540;
        public static int special_event_results_calories_team = 2132020541;
        public static int special_event_results_carpool_trips = 2132020542;
        public static int special_event_results_carpool_trips_individual = 2132020543;
        public static int special_event_results_carpool_trips_org = 2132020544;
        public static int special_event_results_carpool_trips_percent = 2132020545;
        public static int special_event_results_carpool_trips_percent_individual = 2132020546;
        public static int special_event_results_carpool_trips_percent_org = 2132020547;
        public static int special_event_results_carpool_trips_percent_team = 2132020548;
        public static int special_event_results_carpool_trips_team = 2132020549;
        public static int special_event_results_compressed = 2132020550;
        public static int special_event_results_compressed_explanation = 2132020551;
        public static int special_event_results_compressed_individual = 2132020552;
        public static int special_event_results_compressed_org = 2132020553;
        public static int special_event_results_compressed_percent = 2132020554;
        public static int special_event_results_compressed_percent_individual = 2132020555;
        public static int special_event_results_compressed_percent_org = 2132020556;
        public static int special_event_results_compressed_percent_team = 2132020557;
        public static int special_event_results_compressed_team = 2132020558;
        public static int special_event_results_emissions = 2132020559;
        public static int special_event_results_emissions_individual = 2132020560;
        public static int special_event_results_emissions_org = 2132020561;
        public static int special_event_results_emissions_team = 2132020562;
        public static int special_event_results_gas = 2132020563;
        public static int special_event_results_gas_individual = 2132020564;
        public static int special_event_results_gas_org = 2132020565;
        public static int special_event_results_gas_team = 2132020566;
        /**
         * Greener trips has _individual, _org and _team forms but no _percent forms, unlike the
         * other trip counts.
         */
        public static int special_event_results_greener_trips = 2132020567;
        public static int special_event_results_greener_trips_explanation = 2132020568;
        public static int special_event_results_greener_trips_individual = 2132020569;
        public static int special_event_results_greener_trips_org = 2132020570;
        public static int special_event_results_greener_trips_team = 2132020571;
        public static int special_event_results_miles = 2132020572;
        public static int special_event_results_miles_individual = 2132020573;
        public static int special_event_results_miles_org = 2132020574;
        public static int special_event_results_miles_team = 2132020575;
        public static int special_event_results_money = 2132020576;
        public static int special_event_results_money_individual = 2132020577;
        public static int special_event_results_money_org = 2132020578;
        public static int special_event_results_money_team = 2132020579;
        public static int special_event_results_multimode = 2132020580;
        public static int special_event_results_multimode_explanation = 2132020581;
        public static int special_event_results_multimode_individual = 2132020582;
        public static int special_event_results_multimode_org = 2132020583;
        public static int special_event_results_multimode_percent = 2132020584;
        public static int special_event_results_multimode_percent_individual = 2132020585;
        public static int special_event_results_multimode_percent_org = 2132020586;
        public static int special_event_results_multimode_percent_team = 2132020587;
        public static int special_event_results_multimode_team = 2132020588;
        public static int special_event_results_new_members = 2132020589;
        public static int special_event_results_new_members_org = 2132020590;
        public static int special_event_results_new_members_team = 2132020591;
        public static int special_event_results_participants = 2132020592;
        public static int special_event_results_participants_org = 2132020593;
        public static int special_event_results_participants_team = 2132020594;
        /**
         * Participation rate has _org and _team forms, while the registered rate has only an _org
         * form. A team lookup for the registered rate has no field in this table.
         */
        public static int special_event_results_participation_rate = 2132020595;
        public static int special_event_results_participation_rate_org = 2132020596;
        public static int special_event_results_participation_rate_registered = 2132020597;
        public static int special_event_results_participation_rate_registered_org = 2132020598;
        public static int special_event_results_participation_rate_team = 2132020599;
        /**
         * Reduced car trips has _individual, _org and _team forms but no _percent forms.
         */
        public static int special_event_results_reduced_car_trips = 2132020600;
        public static int special_event_results_reduced_car_trips_individual = 2132020601;
        public static int special_event_results_reduced_car_trips_org = 2132020602;
        public static int special_event_results_reduced_car_trips_team = 2132020603;
        public static int special_event_results_rideshare_trips = 2132020604;
        public static int special_event_results_rideshare_trips_explanation = 2132020605;
        public static int special_event_results_rideshare_trips_individual = 2132020606;
        public static int special_event_results_rideshare_trips_org = 2132020607;
        public static int special_event_results_rideshare_trips_percent = 2132020608;
        public static int special_event_results_rideshare_trips_percent_individual = 2132020609;
        public static int special_event_results_rideshare_trips_percent_org = 2132020610;
        public static int special_event_results_rideshare_trips_percent_team = 2132020611;
        public static int special_event_results_rideshare_trips_team = 2132020612;
        public static int special_event_results_scooter_trips = 2132020613;
        public static int special_event_results_scooter_trips_individual = 2132020614;
        public static int special_event_results_scooter_trips_org = 2132020615;
        public static int special_event_results_scooter_trips_percent = 2132020616;
        public static int special_event_results_scooter_trips_percent_individual = 2132020617;
        public static int special_event_results_scooter_trips_percent_org = 2132020618;
        public static int special_event_results_scooter_trips_percent_team = 2132020619;
        public static int special_event_results_scooter_trips_team = 2132020620;
        public static int special_event_results_total_members = 2132020621;
        public static int special_event_results_total_members_org = 2132020622;
        public static int special_event_results_total_members_team = 2132020623;
        public static int special_event_results_transit_trips = 2132020624;
        public static int special_event_results_transit_trips_individual = 2132020625;
        public static int special_event_results_transit_trips_org = 2132020626;
        public static int special_event_results_transit_trips_percent = 2132020627;
        public static int special_event_results_transit_trips_percent_individual = 2132020628;
        public static int special_event_results_transit_trips_percent_org = 2132020629;
        public static int special_event_results_transit_trips_percent_team = 2132020630;
        public static int special_event_results_transit_trips_team = 2132020631;
        public static int special_event_results_vanpool_trips = 2132020632;
        public static int special_event_results_vanpool_trips_individual = 2132020633;
        public static int special_event_results_vanpool_trips_org = 2132020634;
        public static int special_event_results_vanpool_trips_percent = 2132020635;
        public static int special_event_results_vanpool_trips_percent_individual = 2132020636;
        public static int special_event_results_vanpool_trips_percent_org = 2132020637;
        public static int special_event_results_vanpool_trips_percent_team = 2132020638;
        public static int special_event_results_vanpool_trips_team = 2132020639;
        public static int special_event_results_walk_trips = 2132020640;
        public static int special_event_results_walk_trips_individual = 2132020641;
        public static int special_event_results_walk_trips_org = 2132020642;
        public static int special_event_results_walk_trips_percent = 2132020643;
        public static int special_event_results_walk_trips_percent_individual = 2132020644;
        public static int special_event_results_walk_trips_percent_org = 2132020645;
        public static int special_event_results_walk_trips_percent_team = 2132020646;
        public static int special_event_results_walk_trips_team = 2132020647;
        public static int special_event_results_work_from_home = 2132020648;
        public static int special_event_results_work_from_home_individual = 2132020649;
        public static int special_event_results_work_from_home_org = 2132020650;
        public static int special_event_results_work_from_home_percent = 2132020651;
        public static int special_event_results_work_from_home_percent_individual = 2132020652;
        public static int special_event_results_work_from_home_percent_org = 2132020653;
        public static int special_event_results_work_from_home_percent_team = 2132020654;
        public static int special_event_results_work_from_home_team = 2132020655;
        /**
         * cum_results (2132020656) and cum_results_as_of (2132020657) are separate entries, and
         * the caller chooses whether a date is shown.
         */
        public static int special_event_textview_cum_results = 2132020656;
        public static int special_event_textview_cum_results_as_of = 2132020657;
        public static int special_event_textview_leaders = 2132020658;
        public static int special_event_textview_no_race_results = 2132020659;
        public static int special_location_type_name_bike_rack = 2132020660;
        public static int special_location_type_name_bike_share = 2132020661;
        public static int special_location_type_name_car_share = 2132020662;
        public static int special_location_type_name_ev_charging = 2132020663;
        public static int special_location_type_name_hitching_post = 2132020664;
        public static int special_location_type_name_park_and_ride = 2132020665;
        /**
         * Gap: the previous field is 2132020665 and this one is 2132020669. The three values
         * 2132020666 through 2132020668 belong to no name in this table.
         */
        public static int supervisor_alert_message_changes_saved = 2132020669;
        public static int supervisor_alert_message_email = 2132020670;
        /**
         * email and email_or_phone are separate messages and titles. Messages are 2132020670 and
         * 2132020671, and titles are 2132020678 and 2132020679.
         */
        public static int supervisor_alert_message_email_or_phone = 2132020671;
        public static int supervisor_alert_message_error_downloading = 2132020672;
        public static int supervisor_alert_message_error_saving = 2132020673;
        public static int supervisor_alert_message_firstname = 2132020674;
        public static int supervisor_alert_message_instructions = 2132020675;
        public static int supervisor_alert_message_lastname = 2132020676;
        public static int supervisor_alert_message_phone = 2132020677;
        public static int supervisor_alert_title_email = 2132020678;
        /**
         * This is the highest value in the table. Counting from 2132020308 and allowing for the
         * ten values skipped at the three gaps, the last field is 2132020679.
         */
        public static int supervisor_alert_title_email_or_phone = 2132020679;
    }
}
