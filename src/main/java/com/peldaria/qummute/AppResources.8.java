package com.peldaria.qummute;

// Integer identifiers for the dashboard status summary strings, grouped by mode and time period.
public final class AppResources {

    /**
     * Every field here is a plain public static int, not final, so none is a compile-time
     * constant. Java will not inline these values into callers, and they cannot serve as case
     * labels in a switch. Any code can also reassign one at run time, and readers then see the new
     * value.
     */
    public static final class string {
        /**
         * The multimode group opens with only the four percent_members variants of this_week,
         * numbered 2132018374 to 2132018377. They are followed by the full set of nine for
         * this_year.
         */
        public static int dashboard_status_summary_multimode_trips_this_week_percent_members = 2132018374;
        public static int dashboard_status_summary_multimode_trips_this_week_percent_members_from_org = 2132018375;
        public static int dashboard_status_summary_multimode_trips_this_week_percent_members_from_org_location = 2132018376;
        public static int dashboard_status_summary_multimode_trips_this_week_percent_members_who_live = 2132018377;
        /**
         * The nine variants of one period always come in this order: all_members,
         * all_members_from_org, all_members_from_org_location, all_members_who_live, none,
         * percent_members, percent_members_from_org, percent_members_from_org_location,
         * percent_members_who_live. That is plain alphabetical order. For example, multimode
         * this_year runs from 2132018378 to 2132018386.
         */
        public static int dashboard_status_summary_multimode_trips_this_year_all_members = 2132018378;
        public static int dashboard_status_summary_multimode_trips_this_year_all_members_from_org = 2132018379;
        public static int dashboard_status_summary_multimode_trips_this_year_all_members_from_org_location = 2132018380;
        public static int dashboard_status_summary_multimode_trips_this_year_all_members_who_live = 2132018381;
        /**
         * Each period has a single none variant. None of the from_org, from_org_location or
         * who_live qualifiers is paired with it.
         */
        public static int dashboard_status_summary_multimode_trips_this_year_none = 2132018382;
        public static int dashboard_status_summary_multimode_trips_this_year_percent_members = 2132018383;
        public static int dashboard_status_summary_multimode_trips_this_year_percent_members_from_org = 2132018384;
        public static int dashboard_status_summary_multimode_trips_this_year_percent_members_from_org_location = 2132018385;
        public static int dashboard_status_summary_multimode_trips_this_year_percent_members_who_live = 2132018386;
        /**
         * From here on, each mode covers seven periods of nine values, 63 in all. Rideshare runs
         * from 2132018387 to 2132018449.
         */
        public static int dashboard_status_summary_rideshare_trips_custom_all_members = 2132018387;
        public static int dashboard_status_summary_rideshare_trips_custom_all_members_from_org = 2132018388;
        public static int dashboard_status_summary_rideshare_trips_custom_all_members_from_org_location = 2132018389;
        public static int dashboard_status_summary_rideshare_trips_custom_all_members_who_live = 2132018390;
        /**
         * Within a full mode block, a value equals the block start plus nine times the period
         * position plus the variant position, with both positions counted from zero. For rideshare
         * custom none, that is 2132018387 + 0 * 9 + 4 = 2132018391.
         */
        public static int dashboard_status_summary_rideshare_trips_custom_none = 2132018391;
        public static int dashboard_status_summary_rideshare_trips_custom_percent_members = 2132018392;
        public static int dashboard_status_summary_rideshare_trips_custom_percent_members_from_org = 2132018393;
        public static int dashboard_status_summary_rideshare_trips_custom_percent_members_from_org_location = 2132018394;
        public static int dashboard_status_summary_rideshare_trips_custom_percent_members_who_live = 2132018395;
        /**
         * The rideshare last_month block starts nine past rideshare custom: 2132018387 + 9 =
         * 2132018396.
         */
        public static int dashboard_status_summary_rideshare_trips_last_month_all_members = 2132018396;
        public static int dashboard_status_summary_rideshare_trips_last_month_all_members_from_org = 2132018397;
        public static int dashboard_status_summary_rideshare_trips_last_month_all_members_from_org_location = 2132018398;
        public static int dashboard_status_summary_rideshare_trips_last_month_all_members_who_live = 2132018399;
        public static int dashboard_status_summary_rideshare_trips_last_month_none = 2132018400;
        public static int dashboard_status_summary_rideshare_trips_last_month_percent_members = 2132018401;
        public static int dashboard_status_summary_rideshare_trips_last_month_percent_members_from_org = 2132018402;
        public static int dashboard_status_summary_rideshare_trips_last_month_percent_members_from_org_location = 2132018403;
        public static int dashboard_status_summary_rideshare_trips_last_month_percent_members_who_live = 2132018404;
        public static int dashboard_status_summary_rideshare_trips_last_week_all_members = 2132018405;
        public static int dashboard_status_summary_rideshare_trips_last_week_all_members_from_org = 2132018406;
        public static int dashboard_status_summary_rideshare_trips_last_week_all_members_from_org_location = 2132018407;
        public static int dashboard_status_summary_rideshare_trips_last_week_all_members_who_live = 2132018408;
        public static int dashboard_status_summary_rideshare_trips_last_week_none = 2132018409;
        public static int dashboard_status_summary_rideshare_trips_last_week_percent_members = 2132018410;
        public static int dashboard_status_summary_rideshare_trips_last_week_percent_members_from_org = 2132018411;
        public static int dashboard_status_summary_rideshare_trips_last_week_percent_members_from_org_location = 2132018412;
        public static int dashboard_status_summary_rideshare_trips_last_week_percent_members_who_live = 2132018413;
        public static int dashboard_status_summary_rideshare_trips_last_year_all_members = 2132018414;
        public static int dashboard_status_summary_rideshare_trips_last_year_all_members_from_org = 2132018415;
        public static int dashboard_status_summary_rideshare_trips_last_year_all_members_from_org_location = 2132018416;
        public static int dashboard_status_summary_rideshare_trips_last_year_all_members_who_live = 2132018417;
        public static int dashboard_status_summary_rideshare_trips_last_year_none = 2132018418;
        public static int dashboard_status_summary_rideshare_trips_last_year_percent_members = 2132018419;
        public static int dashboard_status_summary_rideshare_trips_last_year_percent_members_from_org = 2132018420;
        public static int dashboard_status_summary_rideshare_trips_last_year_percent_members_from_org_location = 2132018421;
        public static int dashboard_status_summary_rideshare_trips_last_year_percent_members_who_live = 2132018422;
        public static int dashboard_status_summary_rideshare_trips_this_month_all_members = 2132018423;
        public static int dashboard_status_summary_rideshare_trips_this_month_all_members_from_org = 2132018424;
        public static int dashboard_status_summary_rideshare_trips_this_month_all_members_from_org_location = 2132018425;
        public static int dashboard_status_summary_rideshare_trips_this_month_all_members_who_live = 2132018426;
        public static int dashboard_status_summary_rideshare_trips_this_month_none = 2132018427;
        public static int dashboard_status_summary_rideshare_trips_this_month_percent_members = 2132018428;
        public static int dashboard_status_summary_rideshare_trips_this_month_percent_members_from_org = 2132018429;
        public static int dashboard_status_summary_rideshare_trips_this_month_percent_members_from_org_location = 2132018430;
        public static int dashboard_status_summary_rideshare_trips_this_month_percent_members_who_live = 2132018431;
        public static int dashboard_status_summary_rideshare_trips_this_week_all_members = 2132018432;
        public static int dashboard_status_summary_rideshare_trips_this_week_all_members_from_org = 2132018433;
        public static int dashboard_status_summary_rideshare_trips_this_week_all_members_from_org_location = 2132018434;
        public static int dashboard_status_summary_rideshare_trips_this_week_all_members_who_live = 2132018435;
        public static int dashboard_status_summary_rideshare_trips_this_week_none = 2132018436;
        public static int dashboard_status_summary_rideshare_trips_this_week_percent_members = 2132018437;
        public static int dashboard_status_summary_rideshare_trips_this_week_percent_members_from_org = 2132018438;
        public static int dashboard_status_summary_rideshare_trips_this_week_percent_members_from_org_location = 2132018439;
        public static int dashboard_status_summary_rideshare_trips_this_week_percent_members_who_live = 2132018440;
        /**
         * This is the last rideshare period, spanning 2132018441 to 2132018449. The next mode
         * starts right after it, at 2132018450.
         */
        public static int dashboard_status_summary_rideshare_trips_this_year_all_members = 2132018441;
        public static int dashboard_status_summary_rideshare_trips_this_year_all_members_from_org = 2132018442;
        public static int dashboard_status_summary_rideshare_trips_this_year_all_members_from_org_location = 2132018443;
        public static int dashboard_status_summary_rideshare_trips_this_year_all_members_who_live = 2132018444;
        public static int dashboard_status_summary_rideshare_trips_this_year_none = 2132018445;
        public static int dashboard_status_summary_rideshare_trips_this_year_percent_members = 2132018446;
        public static int dashboard_status_summary_rideshare_trips_this_year_percent_members_from_org = 2132018447;
        public static int dashboard_status_summary_rideshare_trips_this_year_percent_members_from_org_location = 2132018448;
        public static int dashboard_status_summary_rideshare_trips_this_year_percent_members_who_live = 2132018449;
        /**
         * Scooter begins 63 past rideshare: 2132018387 + 63 = 2132018450. It ends at 2132018512.
         */
        public static int dashboard_status_summary_scooter_trips_custom_all_members = 2132018450;
        public static int dashboard_status_summary_scooter_trips_custom_all_members_from_org = 2132018451;
        public static int dashboard_status_summary_scooter_trips_custom_all_members_from_org_location = 2132018452;
        public static int dashboard_status_summary_scooter_trips_custom_all_members_who_live = 2132018453;
        public static int dashboard_status_summary_scooter_trips_custom_none = 2132018454;
        public static int dashboard_status_summary_scooter_trips_custom_percent_members = 2132018455;
        public static int dashboard_status_summary_scooter_trips_custom_percent_members_from_org = 2132018456;
        public static int dashboard_status_summary_scooter_trips_custom_percent_members_from_org_location = 2132018457;
        public static int dashboard_status_summary_scooter_trips_custom_percent_members_who_live = 2132018458;
        public static int dashboard_status_summary_scooter_trips_last_month_all_members = 2132018459;
        public static int dashboard_status_summary_scooter_trips_last_month_all_members_from_org = 2132018460;
        public static int dashboard_status_summary_scooter_trips_last_month_all_members_from_org_location = 2132018461;
        public static int dashboard_status_summary_scooter_trips_last_month_all_members_who_live = 2132018462;
        public static int dashboard_status_summary_scooter_trips_last_month_none = 2132018463;
        public static int dashboard_status_summary_scooter_trips_last_month_percent_members = 2132018464;
        public static int dashboard_status_summary_scooter_trips_last_month_percent_members_from_org = 2132018465;
        public static int dashboard_status_summary_scooter_trips_last_month_percent_members_from_org_location = 2132018466;
        public static int dashboard_status_summary_scooter_trips_last_month_percent_members_who_live = 2132018467;
        public static int dashboard_status_summary_scooter_trips_last_week_all_members = 2132018468;
        public static int dashboard_status_summary_scooter_trips_last_week_all_members_from_org = 2132018469;
        public static int dashboard_status_summary_scooter_trips_last_week_all_members_from_org_location = 2132018470;
        public static int dashboard_status_summary_scooter_trips_last_week_all_members_who_live = 2132018471;
        public static int dashboard_status_summary_scooter_trips_last_week_none = 2132018472;
        public static int dashboard_status_summary_scooter_trips_last_week_percent_members = 2132018473;
        public static int dashboard_status_summary_scooter_trips_last_week_percent_members_from_org = 2132018474;
        public static int dashboard_status_summary_scooter_trips_last_week_percent_members_from_org_location = 2132018475;
        public static int dashboard_status_summary_scooter_trips_last_week_percent_members_who_live = 2132018476;
        public static int dashboard_status_summary_scooter_trips_last_year_all_members = 2132018477;
        public static int dashboard_status_summary_scooter_trips_last_year_all_members_from_org = 2132018478;
        public static int dashboard_status_summary_scooter_trips_last_year_all_members_from_org_location = 2132018479;
        public static int dashboard_status_summary_scooter_trips_last_year_all_members_who_live = 2132018480;
        public static int dashboard_status_summary_scooter_trips_last_year_none = 2132018481;
        public static int dashboard_status_summary_scooter_trips_last_year_percent_members = 2132018482;
        public static int dashboard_status_summary_scooter_trips_last_year_percent_members_from_org = 2132018483;
        public static int dashboard_status_summary_scooter_trips_last_year_percent_members_from_org_location = 2132018484;
        public static int dashboard_status_summary_scooter_trips_last_year_percent_members_who_live = 2132018485;
        public static int dashboard_status_summary_scooter_trips_this_month_all_members = 2132018486;
        public static int dashboard_status_summary_scooter_trips_this_month_all_members_from_org = 2132018487;
        public static int dashboard_status_summary_scooter_trips_this_month_all_members_from_org_location = 2132018488;
        public static int dashboard_status_summary_scooter_trips_this_month_all_members_who_live = 2132018489;
        public static int dashboard_status_summary_scooter_trips_this_month_none = 2132018490;
        /**
         * As a worked check of the layout, scooter this_month percent_members is the start plus
         * period 4 times nine plus variant 5: 2132018450 + 36 + 5 = 2132018491.
         */
        public static int dashboard_status_summary_scooter_trips_this_month_percent_members = 2132018491;
        public static int dashboard_status_summary_scooter_trips_this_month_percent_members_from_org = 2132018492;
        public static int dashboard_status_summary_scooter_trips_this_month_percent_members_from_org_location = 2132018493;
        public static int dashboard_status_summary_scooter_trips_this_month_percent_members_who_live = 2132018494;
        public static int dashboard_status_summary_scooter_trips_this_week_all_members = 2132018495;
        public static int dashboard_status_summary_scooter_trips_this_week_all_members_from_org = 2132018496;
        public static int dashboard_status_summary_scooter_trips_this_week_all_members_from_org_location = 2132018497;
        public static int dashboard_status_summary_scooter_trips_this_week_all_members_who_live = 2132018498;
        public static int dashboard_status_summary_scooter_trips_this_week_none = 2132018499;
        public static int dashboard_status_summary_scooter_trips_this_week_percent_members = 2132018500;
        public static int dashboard_status_summary_scooter_trips_this_week_percent_members_from_org = 2132018501;
        public static int dashboard_status_summary_scooter_trips_this_week_percent_members_from_org_location = 2132018502;
        public static int dashboard_status_summary_scooter_trips_this_week_percent_members_who_live = 2132018503;
        public static int dashboard_status_summary_scooter_trips_this_year_all_members = 2132018504;
        public static int dashboard_status_summary_scooter_trips_this_year_all_members_from_org = 2132018505;
        public static int dashboard_status_summary_scooter_trips_this_year_all_members_from_org_location = 2132018506;
        public static int dashboard_status_summary_scooter_trips_this_year_all_members_who_live = 2132018507;
        public static int dashboard_status_summary_scooter_trips_this_year_none = 2132018508;
        public static int dashboard_status_summary_scooter_trips_this_year_percent_members = 2132018509;
        public static int dashboard_status_summary_scooter_trips_this_year_percent_members_from_org = 2132018510;
        public static int dashboard_status_summary_scooter_trips_this_year_percent_members_from_org_location = 2132018511;
        public static int dashboard_status_summary_scooter_trips_this_year_percent_members_who_live = 2132018512;
        /**
         * Transit starts at 2132018513, which is 63 after scooter, and ends at 2132018575.
         */
        public static int dashboard_status_summary_transit_trips_custom_all_members = 2132018513;
        public static int dashboard_status_summary_transit_trips_custom_all_members_from_org = 2132018514;
        public static int dashboard_status_summary_transit_trips_custom_all_members_from_org_location = 2132018515;
        public static int dashboard_status_summary_transit_trips_custom_all_members_who_live = 2132018516;
        public static int dashboard_status_summary_transit_trips_custom_none = 2132018517;
        public static int dashboard_status_summary_transit_trips_custom_percent_members = 2132018518;
        public static int dashboard_status_summary_transit_trips_custom_percent_members_from_org = 2132018519;
        public static int dashboard_status_summary_transit_trips_custom_percent_members_from_org_location = 2132018520;
        public static int dashboard_status_summary_transit_trips_custom_percent_members_who_live = 2132018521;
        public static int dashboard_status_summary_transit_trips_last_month_all_members = 2132018522;
        public static int dashboard_status_summary_transit_trips_last_month_all_members_from_org = 2132018523;
        public static int dashboard_status_summary_transit_trips_last_month_all_members_from_org_location = 2132018524;
        public static int dashboard_status_summary_transit_trips_last_month_all_members_who_live = 2132018525;
        public static int dashboard_status_summary_transit_trips_last_month_none = 2132018526;
        public static int dashboard_status_summary_transit_trips_last_month_percent_members = 2132018527;
        public static int dashboard_status_summary_transit_trips_last_month_percent_members_from_org = 2132018528;
        public static int dashboard_status_summary_transit_trips_last_month_percent_members_from_org_location = 2132018529;
        public static int dashboard_status_summary_transit_trips_last_month_percent_members_who_live = 2132018530;
        public static int dashboard_status_summary_transit_trips_last_week_all_members = 2132018531;
        public static int dashboard_status_summary_transit_trips_last_week_all_members_from_org = 2132018532;
        public static int dashboard_status_summary_transit_trips_last_week_all_members_from_org_location = 2132018533;
        public static int dashboard_status_summary_transit_trips_last_week_all_members_who_live = 2132018534;
        public static int dashboard_status_summary_transit_trips_last_week_none = 2132018535;
        public static int dashboard_status_summary_transit_trips_last_week_percent_members = 2132018536;
        public static int dashboard_status_summary_transit_trips_last_week_percent_members_from_org = 2132018537;
        public static int dashboard_status_summary_transit_trips_last_week_percent_members_from_org_location = 2132018538;
        public static int dashboard_status_summary_transit_trips_last_week_percent_members_who_live = 2132018539;
        public static int dashboard_status_summary_transit_trips_last_year_all_members = 2132018540;
        public static int dashboard_status_summary_transit_trips_last_year_all_members_from_org = 2132018541;
        public static int dashboard_status_summary_transit_trips_last_year_all_members_from_org_location = 2132018542;
        public static int dashboard_status_summary_transit_trips_last_year_all_members_who_live = 2132018543;
        public static int dashboard_status_summary_transit_trips_last_year_none = 2132018544;
        public static int dashboard_status_summary_transit_trips_last_year_percent_members = 2132018545;
        public static int dashboard_status_summary_transit_trips_last_year_percent_members_from_org = 2132018546;
        public static int dashboard_status_summary_transit_trips_last_year_percent_members_from_org_location = 2132018547;
        public static int dashboard_status_summary_transit_trips_last_year_percent_members_who_live = 2132018548;
        public static int dashboard_status_summary_transit_trips_this_month_all_members = 2132018549;
        public static int dashboard_status_summary_transit_trips_this_month_all_members_from_org = 2132018550;
        public static int dashboard_status_summary_transit_trips_this_month_all_members_from_org_location = 2132018551;
        public static int dashboard_status_summary_transit_trips_this_month_all_members_who_live = 2132018552;
        public static int dashboard_status_summary_transit_trips_this_month_none = 2132018553;
        public static int dashboard_status_summary_transit_trips_this_month_percent_members = 2132018554;
        public static int dashboard_status_summary_transit_trips_this_month_percent_members_from_org = 2132018555;
        public static int dashboard_status_summary_transit_trips_this_month_percent_members_from_org_location = 2132018556;
        public static int dashboard_status_summary_transit_trips_this_month_percent_members_who_live = 2132018557;
        public static int dashboard_status_summary_transit_trips_this_week_all_members = 2132018558;
        public static int dashboard_status_summary_transit_trips_this_week_all_members_from_org = 2132018559;
        public static int dashboard_status_summary_transit_trips_this_week_all_members_from_org_location = 2132018560;
        public static int dashboard_status_summary_transit_trips_this_week_all_members_who_live = 2132018561;
        public static int dashboard_status_summary_transit_trips_this_week_none = 2132018562;
        public static int dashboard_status_summary_transit_trips_this_week_percent_members = 2132018563;
        public static int dashboard_status_summary_transit_trips_this_week_percent_members_from_org = 2132018564;
        public static int dashboard_status_summary_transit_trips_this_week_percent_members_from_org_location = 2132018565;
        public static int dashboard_status_summary_transit_trips_this_week_percent_members_who_live = 2132018566;
        /**
         * Transit this_year holds the last nine transit values, 2132018567 to 2132018575.
         */
        public static int dashboard_status_summary_transit_trips_this_year_all_members = 2132018567;
        public static int dashboard_status_summary_transit_trips_this_year_all_members_from_org = 2132018568;
        public static int dashboard_status_summary_transit_trips_this_year_all_members_from_org_location = 2132018569;
        public static int dashboard_status_summary_transit_trips_this_year_all_members_who_live = 2132018570;
        public static int dashboard_status_summary_transit_trips_this_year_none = 2132018571;
        public static int dashboard_status_summary_transit_trips_this_year_percent_members = 2132018572;
        public static int dashboard_status_summary_transit_trips_this_year_percent_members_from_org = 2132018573;
        public static int dashboard_status_summary_transit_trips_this_year_percent_members_from_org_location = 2132018574;
        public static int dashboard_status_summary_transit_trips_this_year_percent_members_who_live = 2132018575;
        /**
         * Walk starts at 2132018576, again 63 after the previous mode.
         */
        public static int dashboard_status_summary_walk_trips_custom_all_members = 2132018576;
        public static int dashboard_status_summary_walk_trips_custom_all_members_from_org = 2132018577;
        public static int dashboard_status_summary_walk_trips_custom_all_members_from_org_location = 2132018578;
        public static int dashboard_status_summary_walk_trips_custom_all_members_who_live = 2132018579;
        public static int dashboard_status_summary_walk_trips_custom_none = 2132018580;
        public static int dashboard_status_summary_walk_trips_custom_percent_members = 2132018581;
        public static int dashboard_status_summary_walk_trips_custom_percent_members_from_org = 2132018582;
        public static int dashboard_status_summary_walk_trips_custom_percent_members_from_org_location = 2132018583;
        public static int dashboard_status_summary_walk_trips_custom_percent_members_who_live = 2132018584;
        public static int dashboard_status_summary_walk_trips_last_month_all_members = 2132018585;
        public static int dashboard_status_summary_walk_trips_last_month_all_members_from_org = 2132018586;
        public static int dashboard_status_summary_walk_trips_last_month_all_members_from_org_location = 2132018587;
        public static int dashboard_status_summary_walk_trips_last_month_all_members_who_live = 2132018588;
        public static int dashboard_status_summary_walk_trips_last_month_none = 2132018589;
        public static int dashboard_status_summary_walk_trips_last_month_percent_members = 2132018590;
        public static int dashboard_status_summary_walk_trips_last_month_percent_members_from_org = 2132018591;
        public static int dashboard_status_summary_walk_trips_last_month_percent_members_from_org_location = 2132018592;
        public static int dashboard_status_summary_walk_trips_last_month_percent_members_who_live = 2132018593;
        public static int dashboard_status_summary_walk_trips_last_week_all_members = 2132018594;
        public static int dashboard_status_summary_walk_trips_last_week_all_members_from_org = 2132018595;
        public static int dashboard_status_summary_walk_trips_last_week_all_members_from_org_location = 2132018596;
        public static int dashboard_status_summary_walk_trips_last_week_all_members_who_live = 2132018597;
        public static int dashboard_status_summary_walk_trips_last_week_none = 2132018598;
        public static int dashboard_status_summary_walk_trips_last_week_percent_members = 2132018599;
        public static int dashboard_status_summary_walk_trips_last_week_percent_members_from_org = 2132018600;
        public static int dashboard_status_summary_walk_trips_last_week_percent_members_from_org_location = 2132018601;
        public static int dashboard_status_summary_walk_trips_last_week_percent_members_who_live = 2132018602;
        /**
         * Walk last_year uses period position 3, so its block starts at 2132018576 + 27 =
         * 2132018603.
         */
        public static int dashboard_status_summary_walk_trips_last_year_all_members = 2132018603;
        public static int dashboard_status_summary_walk_trips_last_year_all_members_from_org = 2132018604;
        public static int dashboard_status_summary_walk_trips_last_year_all_members_from_org_location = 2132018605;
        public static int dashboard_status_summary_walk_trips_last_year_all_members_who_live = 2132018606;
        public static int dashboard_status_summary_walk_trips_last_year_none = 2132018607;
        public static int dashboard_status_summary_walk_trips_last_year_percent_members = 2132018608;
        /**
         * This is the highest value in the table. It is still far below Integer.MAX_VALUE, so
         * stepping by one leaves room without overflowing a Java int.
         */
        public static int dashboard_status_summary_walk_trips_last_year_percent_members_from_org = 2132018609;
    }
}
