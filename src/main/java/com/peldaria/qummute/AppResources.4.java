package com.peldaria.qummute;

public final class AppResources {
    /**
     * Every field here is public static int but not final, so any code can reassign an id at
     * runtime, and every later lookup will see the new value. Because these are not compile-time
     * constants, they cannot be used as case labels in a switch. Branch with if/else or a map
     * keyed by these values instead.
     */
    public static final class string {
        // text values: Dashboard
        public static int dashboard_activity_title = 2132017606;
        public static int dashboard_activity_x_axis_chart_over_time_week = 2132017607;
        /**
         * Plural summary texts, one per mode for each period. The numbers run in alphabetical
         * order of the period names, not in the order declared here: custom_time starts at
         * 2132017411, then last_month, last_week, last_year, this_month, this_week, this_year, and
         * total ends at 2132017602. That is 24 ids per period, 12 modes each with a singular and a
         * plural form.
         */
        public static int dashboard_activity_chart_over_time_summary_total_all_trips = 2132017580;
        public static int dashboard_activity_chart_over_time_summary_total_drive_alone_trips = 2132017588;
        public static int dashboard_activity_chart_over_time_summary_total_rideshare_trips = 2132017594;
        public static int dashboard_activity_chart_over_time_summary_total_transit_trips = 2132017598;
        public static int dashboard_activity_chart_over_time_summary_total_brown_bags = 2132017584;
        public static int dashboard_activity_chart_over_time_summary_total_comp_weeks = 2132017586;
        public static int dashboard_activity_chart_over_time_summary_total_walk_trips = 2132017600;
        public static int dashboard_activity_chart_over_time_summary_total_bike_trips = 2132017582;
        public static int dashboard_activity_chart_over_time_summary_total_scooter_trips = 2132017596;
        public static int dashboard_activity_chart_over_time_summary_total_multimode_trips = 2132017592;
        public static int dashboard_activity_chart_over_time_summary_total_work_from_home_days = 2132017602;
        public static int dashboard_activity_chart_over_time_summary_total_greener_trips = 2132017590;

        public static int dashboard_activity_chart_over_time_summary_this_year_all_trips = 2132017556;
        public static int dashboard_activity_chart_over_time_summary_this_year_drive_alone_trips = 2132017564;
        public static int dashboard_activity_chart_over_time_summary_this_year_rideshare_trips = 2132017570;
        public static int dashboard_activity_chart_over_time_summary_this_year_transit_trips = 2132017574;
        public static int dashboard_activity_chart_over_time_summary_this_year_brown_bags = 2132017560;
        public static int dashboard_activity_chart_over_time_summary_this_year_comp_weeks = 2132017562;
        public static int dashboard_activity_chart_over_time_summary_this_year_walk_trips = 2132017576;
        public static int dashboard_activity_chart_over_time_summary_this_year_bike_trips = 2132017558;
        public static int dashboard_activity_chart_over_time_summary_this_year_scooter_trips = 2132017572;
        public static int dashboard_activity_chart_over_time_summary_this_year_multimode_trips = 2132017568;
        public static int dashboard_activity_chart_over_time_summary_this_year_work_from_home_days = 2132017578;
        public static int dashboard_activity_chart_over_time_summary_this_year_greener_trips = 2132017566;

        public static int dashboard_activity_chart_over_time_summary_this_month_all_trips = 2132017508;
        public static int dashboard_activity_chart_over_time_summary_this_month_drive_alone_trips = 2132017516;
        public static int dashboard_activity_chart_over_time_summary_this_month_rideshare_trips = 2132017522;
        public static int dashboard_activity_chart_over_time_summary_this_month_transit_trips = 2132017526;
        public static int dashboard_activity_chart_over_time_summary_this_month_brown_bags = 2132017512;
        public static int dashboard_activity_chart_over_time_summary_this_month_comp_weeks = 2132017514;
        public static int dashboard_activity_chart_over_time_summary_this_month_walk_trips = 2132017528;
        public static int dashboard_activity_chart_over_time_summary_this_month_bike_trips = 2132017510;
        public static int dashboard_activity_chart_over_time_summary_this_month_scooter_trips = 2132017524;
        public static int dashboard_activity_chart_over_time_summary_this_month_multimode_trips = 2132017520;
        public static int dashboard_activity_chart_over_time_summary_this_month_work_from_home_days = 2132017530;
        public static int dashboard_activity_chart_over_time_summary_this_month_greener_trips = 2132017518;

        public static int dashboard_activity_chart_over_time_summary_last_year_all_trips = 2132017484;
        public static int dashboard_activity_chart_over_time_summary_last_year_drive_alone_trips = 2132017492;
        public static int dashboard_activity_chart_over_time_summary_last_year_rideshare_trips = 2132017498;
        public static int dashboard_activity_chart_over_time_summary_last_year_transit_trips = 2132017502;
        public static int dashboard_activity_chart_over_time_summary_last_year_brown_bags = 2132017488;
        public static int dashboard_activity_chart_over_time_summary_last_year_comp_weeks = 2132017490;
        public static int dashboard_activity_chart_over_time_summary_last_year_walk_trips = 2132017504;
        public static int dashboard_activity_chart_over_time_summary_last_year_bike_trips = 2132017486;
        public static int dashboard_activity_chart_over_time_summary_last_year_scooter_trips = 2132017500;
        public static int dashboard_activity_chart_over_time_summary_last_year_multimode_trips = 2132017496;
        public static int dashboard_activity_chart_over_time_summary_last_year_work_from_home_days = 2132017506;
        public static int dashboard_activity_chart_over_time_summary_last_year_greener_trips = 2132017494;

        public static int dashboard_activity_chart_over_time_summary_last_month_all_trips = 2132017436;
        public static int dashboard_activity_chart_over_time_summary_last_month_drive_alone_trips = 2132017444;
        public static int dashboard_activity_chart_over_time_summary_last_month_rideshare_trips = 2132017450;
        public static int dashboard_activity_chart_over_time_summary_last_month_transit_trips = 2132017454;
        public static int dashboard_activity_chart_over_time_summary_last_month_brown_bags = 2132017440;
        public static int dashboard_activity_chart_over_time_summary_last_month_comp_weeks = 2132017442;
        public static int dashboard_activity_chart_over_time_summary_last_month_walk_trips = 2132017456;
        public static int dashboard_activity_chart_over_time_summary_last_month_bike_trips = 2132017438;
        public static int dashboard_activity_chart_over_time_summary_last_month_scooter_trips = 2132017452;
        public static int dashboard_activity_chart_over_time_summary_last_month_multimode_trips = 2132017448;
        public static int dashboard_activity_chart_over_time_summary_last_month_work_from_home_days = 2132017458;
        public static int dashboard_activity_chart_over_time_summary_last_month_greener_trips = 2132017446;

        public static int dashboard_activity_chart_over_time_summary_this_week_all_trips = 2132017532;
        public static int dashboard_activity_chart_over_time_summary_this_week_drive_alone_trips = 2132017540;
        public static int dashboard_activity_chart_over_time_summary_this_week_rideshare_trips = 2132017546;
        public static int dashboard_activity_chart_over_time_summary_this_week_transit_trips = 2132017550;
        public static int dashboard_activity_chart_over_time_summary_this_week_brown_bags = 2132017536;
        public static int dashboard_activity_chart_over_time_summary_this_week_comp_weeks = 2132017538;
        public static int dashboard_activity_chart_over_time_summary_this_week_walk_trips = 2132017552;
        public static int dashboard_activity_chart_over_time_summary_this_week_bike_trips = 2132017534;
        public static int dashboard_activity_chart_over_time_summary_this_week_scooter_trips = 2132017548;
        public static int dashboard_activity_chart_over_time_summary_this_week_multimode_trips = 2132017544;
        public static int dashboard_activity_chart_over_time_summary_this_week_work_from_home_days = 2132017554;
        public static int dashboard_activity_chart_over_time_summary_this_week_greener_trips = 2132017542;

        public static int dashboard_activity_chart_over_time_summary_last_week_all_trips = 2132017460;
        public static int dashboard_activity_chart_over_time_summary_last_week_drive_alone_trips = 2132017468;
        public static int dashboard_activity_chart_over_time_summary_last_week_rideshare_trips = 2132017474;
        public static int dashboard_activity_chart_over_time_summary_last_week_transit_trips = 2132017478;
        public static int dashboard_activity_chart_over_time_summary_last_week_brown_bags = 2132017464;
        public static int dashboard_activity_chart_over_time_summary_last_week_comp_weeks = 2132017466;
        public static int dashboard_activity_chart_over_time_summary_last_week_walk_trips = 2132017480;
        public static int dashboard_activity_chart_over_time_summary_last_week_bike_trips = 2132017462;
        public static int dashboard_activity_chart_over_time_summary_last_week_scooter_trips = 2132017476;
        public static int dashboard_activity_chart_over_time_summary_last_week_multimode_trips = 2132017472;
        public static int dashboard_activity_chart_over_time_summary_last_week_work_from_home_days = 2132017482;
        public static int dashboard_activity_chart_over_time_summary_last_week_greener_trips = 2132017470;

        public static int dashboard_activity_chart_over_time_summary_custom_time_all_trips = 2132017412;
        public static int dashboard_activity_chart_over_time_summary_custom_time_drive_alone_trips = 2132017420;
        public static int dashboard_activity_chart_over_time_summary_custom_time_rideshare_trips = 2132017426;
        public static int dashboard_activity_chart_over_time_summary_custom_time_transit_trips = 2132017430;
        public static int dashboard_activity_chart_over_time_summary_custom_time_brown_bags = 2132017416;
        public static int dashboard_activity_chart_over_time_summary_custom_time_comp_weeks = 2132017418;
        public static int dashboard_activity_chart_over_time_summary_custom_time_walk_trips = 2132017432;
        public static int dashboard_activity_chart_over_time_summary_custom_time_bike_trips = 2132017414;
        public static int dashboard_activity_chart_over_time_summary_custom_time_scooter_trips = 2132017428;
        public static int dashboard_activity_chart_over_time_summary_custom_time_multimode_trips = 2132017424;
        public static int dashboard_activity_chart_over_time_summary_custom_time_work_from_home_days = 2132017434;
        public static int dashboard_activity_chart_over_time_summary_custom_time_greener_trips = 2132017422;

        /**
         * Singular forms for a count of one. Each pairs with the plural constant of the same
         * period and mode above. In every such pair the singular id is one below the plural
         * (total_all_trip 2132017579, total_all_trips 2132017580), but only because the numbers
         * follow name order. Look each one up through its own field rather than by adding or
         * subtracting one.
         */
        public static int dashboard_activity_chart_over_time_summary_total_all_trip = 2132017579;
        public static int dashboard_activity_chart_over_time_summary_total_drive_alone_trip = 2132017587;
        public static int dashboard_activity_chart_over_time_summary_total_rideshare_trip = 2132017593;
        public static int dashboard_activity_chart_over_time_summary_total_transit_trip = 2132017597;
        public static int dashboard_activity_chart_over_time_summary_total_brown_bag = 2132017583;
        public static int dashboard_activity_chart_over_time_summary_total_comp_week = 2132017585;
        public static int dashboard_activity_chart_over_time_summary_total_walk_trip = 2132017599;
        public static int dashboard_activity_chart_over_time_summary_total_bike_trip = 2132017581;
        public static int dashboard_activity_chart_over_time_summary_total_scooter_trip = 2132017595;
        public static int dashboard_activity_chart_over_time_summary_total_multimode_trip = 2132017591;
        public static int dashboard_activity_chart_over_time_summary_total_work_from_home_day = 2132017601;
        public static int dashboard_activity_chart_over_time_summary_total_greener_trip = 2132017589;

        public static int dashboard_activity_chart_over_time_summary_this_year_all_trip = 2132017555;
        public static int dashboard_activity_chart_over_time_summary_this_year_drive_alone_trip = 2132017563;
        public static int dashboard_activity_chart_over_time_summary_this_year_rideshare_trip = 2132017569;
        public static int dashboard_activity_chart_over_time_summary_this_year_transit_trip = 2132017573;
        public static int dashboard_activity_chart_over_time_summary_this_year_brown_bag = 2132017559;
        public static int dashboard_activity_chart_over_time_summary_this_year_comp_week = 2132017561;
        public static int dashboard_activity_chart_over_time_summary_this_year_walk_trip = 2132017575;
        public static int dashboard_activity_chart_over_time_summary_this_year_bike_trip = 2132017557;
        public static int dashboard_activity_chart_over_time_summary_this_year_scooter_trip = 2132017571;
        public static int dashboard_activity_chart_over_time_summary_this_year_multimode_trip = 2132017567;
        public static int dashboard_activity_chart_over_time_summary_this_year_work_from_home_day = 2132017577;
        public static int dashboard_activity_chart_over_time_summary_this_year_greener_trip = 2132017565;

        public static int dashboard_activity_chart_over_time_summary_this_month_all_trip = 2132017507;
        public static int dashboard_activity_chart_over_time_summary_this_month_drive_alone_trip = 2132017515;
        public static int dashboard_activity_chart_over_time_summary_this_month_rideshare_trip = 2132017521;
        public static int dashboard_activity_chart_over_time_summary_this_month_transit_trip = 2132017525;
        public static int dashboard_activity_chart_over_time_summary_this_month_brown_bag = 2132017511;
        public static int dashboard_activity_chart_over_time_summary_this_month_comp_week = 2132017513;
        public static int dashboard_activity_chart_over_time_summary_this_month_walk_trip = 2132017527;
        public static int dashboard_activity_chart_over_time_summary_this_month_bike_trip = 2132017509;
        public static int dashboard_activity_chart_over_time_summary_this_month_scooter_trip = 2132017523;
        public static int dashboard_activity_chart_over_time_summary_this_month_multimode_trip = 2132017519;
        public static int dashboard_activity_chart_over_time_summary_this_month_work_from_home_day = 2132017529;
        public static int dashboard_activity_chart_over_time_summary_this_month_greener_trip = 2132017517;

        public static int dashboard_activity_chart_over_time_summary_last_year_all_trip = 2132017483;
        public static int dashboard_activity_chart_over_time_summary_last_year_drive_alone_trip = 2132017491;
        public static int dashboard_activity_chart_over_time_summary_last_year_rideshare_trip = 2132017497;
        public static int dashboard_activity_chart_over_time_summary_last_year_transit_trip = 2132017501;
        public static int dashboard_activity_chart_over_time_summary_last_year_brown_bag = 2132017487;
        public static int dashboard_activity_chart_over_time_summary_last_year_comp_week = 2132017489;
        public static int dashboard_activity_chart_over_time_summary_last_year_walk_trip = 2132017503;
        public static int dashboard_activity_chart_over_time_summary_last_year_bike_trip = 2132017485;
        public static int dashboard_activity_chart_over_time_summary_last_year_scooter_trip = 2132017499;
        public static int dashboard_activity_chart_over_time_summary_last_year_multimode_trip = 2132017495;
        public static int dashboard_activity_chart_over_time_summary_last_year_work_from_home_day = 2132017505;
        public static int dashboard_activity_chart_over_time_summary_last_year_greener_trip = 2132017493;

        public static int dashboard_activity_chart_over_time_summary_last_month_all_trip = 2132017435;
        public static int dashboard_activity_chart_over_time_summary_last_month_drive_alone_trip = 2132017443;
        public static int dashboard_activity_chart_over_time_summary_last_month_rideshare_trip = 2132017449;
        public static int dashboard_activity_chart_over_time_summary_last_month_transit_trip = 2132017453;
        public static int dashboard_activity_chart_over_time_summary_last_month_brown_bag = 2132017439;
        public static int dashboard_activity_chart_over_time_summary_last_month_comp_week = 2132017441;
        public static int dashboard_activity_chart_over_time_summary_last_month_walk_trip = 2132017455;
        public static int dashboard_activity_chart_over_time_summary_last_month_bike_trip = 2132017437;
        public static int dashboard_activity_chart_over_time_summary_last_month_scooter_trip = 2132017451;
        public static int dashboard_activity_chart_over_time_summary_last_month_multimode_trip = 2132017447;
        public static int dashboard_activity_chart_over_time_summary_last_month_work_from_home_day = 2132017457;
        public static int dashboard_activity_chart_over_time_summary_last_month_greener_trip = 2132017445;

        public static int dashboard_activity_chart_over_time_summary_this_week_all_trip = 2132017531;
        public static int dashboard_activity_chart_over_time_summary_this_week_drive_alone_trip = 2132017539;
        public static int dashboard_activity_chart_over_time_summary_this_week_rideshare_trip = 2132017545;
        public static int dashboard_activity_chart_over_time_summary_this_week_transit_trip = 2132017549;
        public static int dashboard_activity_chart_over_time_summary_this_week_brown_bag = 2132017535;
        public static int dashboard_activity_chart_over_time_summary_this_week_comp_week = 2132017537;
        public static int dashboard_activity_chart_over_time_summary_this_week_walk_trip = 2132017551;
        public static int dashboard_activity_chart_over_time_summary_this_week_bike_trip = 2132017533;
        public static int dashboard_activity_chart_over_time_summary_this_week_scooter_trip = 2132017547;
        public static int dashboard_activity_chart_over_time_summary_this_week_multimode_trip = 2132017543;
        public static int dashboard_activity_chart_over_time_summary_this_week_work_from_home_day = 2132017553;
        public static int dashboard_activity_chart_over_time_summary_this_week_greener_trip = 2132017541;

        public static int dashboard_activity_chart_over_time_summary_last_week_all_trip = 2132017459;
        public static int dashboard_activity_chart_over_time_summary_last_week_drive_alone_trip = 2132017467;
        public static int dashboard_activity_chart_over_time_summary_last_week_rideshare_trip = 2132017473;
        public static int dashboard_activity_chart_over_time_summary_last_week_transit_trip = 2132017477;
        public static int dashboard_activity_chart_over_time_summary_last_week_brown_bag = 2132017463;
        public static int dashboard_activity_chart_over_time_summary_last_week_comp_week = 2132017465;
        public static int dashboard_activity_chart_over_time_summary_last_week_walk_trip = 2132017479;
        public static int dashboard_activity_chart_over_time_summary_last_week_bike_trip = 2132017461;
        public static int dashboard_activity_chart_over_time_summary_last_week_scooter_trip = 2132017475;
        public static int dashboard_activity_chart_over_time_summary_last_week_multimode_trip = 2132017471;
        public static int dashboard_activity_chart_over_time_summary_last_week_work_from_home_day = 2132017481;
        public static int dashboard_activity_chart_over_time_summary_last_week_greener_trip = 2132017469;

        public static int dashboard_activity_chart_over_time_summary_custom_time_all_trip = 2132017411;
        public static int dashboard_activity_chart_over_time_summary_custom_time_drive_alone_trip = 2132017419;
        public static int dashboard_activity_chart_over_time_summary_custom_time_rideshare_trip = 2132017425;
        public static int dashboard_activity_chart_over_time_summary_custom_time_transit_trip = 2132017429;
        public static int dashboard_activity_chart_over_time_summary_custom_time_brown_bag = 2132017415;
        public static int dashboard_activity_chart_over_time_summary_custom_time_comp_week = 2132017417;
        public static int dashboard_activity_chart_over_time_summary_custom_time_walk_trip = 2132017431;
        public static int dashboard_activity_chart_over_time_summary_custom_time_bike_trip = 2132017413;
        public static int dashboard_activity_chart_over_time_summary_custom_time_scooter_trip = 2132017427;
        public static int dashboard_activity_chart_over_time_summary_custom_time_multimode_trip = 2132017423;
        public static int dashboard_activity_chart_over_time_summary_custom_time_work_from_home_day = 2132017433;
        public static int dashboard_activity_chart_over_time_summary_custom_time_greener_trip = 2132017421;

        /**
         * Plural texts for the bar selected in the over-time chart, one per listed mode. The
         * singular forms for the same modes follow below and must be chosen by the same count.
         */
        public static int dashboard_activity_chart_over_time_selected_rideshare_trips = 2132017401;
        public static int dashboard_activity_chart_over_time_selected_transit_trips = 2132017405;
        public static int dashboard_activity_chart_over_time_selected_walk_trips = 2132017407;
        public static int dashboard_activity_chart_over_time_selected_scooter_trips = 2132017403;
        public static int dashboard_activity_chart_over_time_selected_multimode_trips = 2132017399;
        public static int dashboard_activity_chart_over_time_selected_work_from_home_days = 2132017410;
        public static int dashboard_activity_chart_over_time_selected_greener_trips = 2132017397;

        public static int dashboard_activity_chart_over_time_selected_rideshare_trip = 2132017400;
        public static int dashboard_activity_chart_over_time_selected_transit_trip = 2132017404;
        public static int dashboard_activity_chart_over_time_selected_walk_trip = 2132017406;
        public static int dashboard_activity_chart_over_time_selected_scooter_trip = 2132017402;
        public static int dashboard_activity_chart_over_time_selected_multimode_trip = 2132017398;
        public static int dashboard_activity_chart_over_time_selected_work_from_home_day = 2132017408;

        /**
         * Work from home is the only selection with a third, _none form next to the singular and
         * plural. Its ids are 2132017408 (day), 2132017409 (none) and 2132017410 (days), so the
         * none form sits between the other two. Use it, as its name marks, when there are no days,
         * rather than falling back to the plural.
         */
        public static int dashboard_activity_chart_over_time_selected_work_from_home_day_none = 2132017409;

        /**
         * In numeric order chart_by_mode (2132017603) comes before chart_over_time (2132017604),
         * the reverse of the order declared. Refer to each menu entry by its field, not by
         * position.
         */
        public static int dashboard_activity_menu_chart_over_time = 2132017604;
        public static int dashboard_activity_menu_chart_by_mode = 2132017603;

        public static int dashboard_activity_textview_share_title = 2132017605;

        public static int dashboard_badges_title = 2132017611;
        public static int dashboard_badges_button_badges_earned = 2132017609;
        public static int dashboard_badges_button_badges_available = 2132017608;

        public static int dashboard_badges_textview_share_title = 2132017610;

        /**
         * Emissions have two labels, pounds and tons. Only one of them matches the number
         * displayed, so choose it by the unit the figure is shown in.
         */
        public static int dashboard_impact_label_gallons_gas_saved = 2132017626;
        public static int dashboard_impact_label_miles_not_driven = 2132017628;
        public static int dashboard_impact_label_lbs_emissions_prevented = 2132017627;
        public static int dashboard_impact_label_tons_emissions_prevented = 2132017630;
        public static int dashboard_impact_label_money_saved = 2132017629;
        public static int dashboard_impact_label_calories_burned = 2132017625;

        /**
         * Ten money bands, whose names read as upper bounds 10, 50, 100, 200, 500, 1000, 5000,
         * 10000, 15000 and 20000. The ids do not rise with the bound. They follow the names sorted
         * as text, so less_than_10 is 2132017631, less_than_100 is 2132017632 and less_than_50 is
         * 2132017638. Choose a band by comparing the amount against each bound in turn, never by
         * stepping through the ids.
         */
        public static int dashboard_impact_money_less_than_10 = 2132017631;
        public static int dashboard_impact_money_less_than_50 = 2132017638;
        public static int dashboard_impact_money_less_than_100 = 2132017632;
        public static int dashboard_impact_money_less_than_200 = 2132017636;
        public static int dashboard_impact_money_less_than_500 = 2132017639;
        public static int dashboard_impact_money_less_than_1000 = 2132017633;
        public static int dashboard_impact_money_less_than_5000 = 2132017640;
        public static int dashboard_impact_money_less_than_10000 = 2132017634;
        public static int dashboard_impact_money_less_than_15000 = 2132017635;
        public static int dashboard_impact_money_less_than_20000 = 2132017637;

        /**
         * Most analogy texts come in pairs of a base form and a plural or _times form, such as
         * gas_tank with gas_tanks and driving_us with driving_us_times. Choose the form from the
         * computed count so the wording agrees with the number shown.
         */
        public static int dashboard_impact_analogy_gas_tank = 2132017621;
        public static int dashboard_impact_analogy_gas_tanks = 2132017622;
        public static int dashboard_impact_analogy_driving_us = 2132017617;
        public static int dashboard_impact_analogy_driving_us_times = 2132017618;
        public static int dashboard_impact_analogy_emissions_tree = 2132017619;
        public static int dashboard_impact_analogy_emissions_trees = 2132017620;
        public static int dashboard_impact_analogy_calories_bike_A_B = 2132017614;
        public static int dashboard_impact_analogy_calories_bike_A_B_times = 2132017615;
        public static int dashboard_impact_analogy_miles_A_B = 2132017623;
        public static int dashboard_impact_analogy_miles_A_B_times = 2132017624;
        public static int dashboard_impact_analogy_calories_bike_miles = 2132017616;
        public static int dashboard_impact_analogy_biking_us = 2132017612;
        public static int dashboard_impact_analogy_biking_us_times = 2132017613;

    }
}
