package com.peldaria.qummute;

/**
 * AppResources only groups nested holders of int values. Being final, it cannot be subclassed, so
 * no subclass can hide these fields under the same qualified names.
 */
public final class AppResources {

    /**
     * The lowercase name string is a separate identifier from java.lang.String because Java names
     * are case-sensitive, and callers reach a value as AppResources.string.<field>. Every field is
     * public static int without final, so none is a compile-time constant. Each value is read from
     * this class at run time rather than copied into callers, and no field can appear as a switch
     * case label or an annotation argument.
     */
    public static final class string {
        /**
         * Values rise by exactly one per declaration, in the alphabetical order of the field
         * names, so no two fields share a value and each value maps back to one name. Inserting or
         * reordering a name without renumbering would break the match between declaration order
         * and numeric order. Periods follow the same alphabetical order: custom, last_month,
         * last_week, last_year, this_month, this_week, this_year. Custom therefore comes first,
         * and last_year sorts ahead of this_month.
         */
        public static int dashboard_status_summary_greener_trips_custom_all_members_from_org = 2132018136;
        public static int dashboard_status_summary_greener_trips_custom_all_members_from_org_location = 2132018137;
        public static int dashboard_status_summary_greener_trips_custom_all_members_who_live = 2132018138;
        /**
         * The _none variant sorts between the all_members_ names and the percent_members names.
         * Here it is 2132018139, three above the _from_org entry at 2132018136 and one below
         * percent_members at 2132018140.
         */
        public static int dashboard_status_summary_greener_trips_custom_none = 2132018139;
        public static int dashboard_status_summary_greener_trips_custom_percent_members = 2132018140;
        public static int dashboard_status_summary_greener_trips_custom_percent_members_from_org = 2132018141;
        public static int dashboard_status_summary_greener_trips_custom_percent_members_from_org_location = 2132018142;
        public static int dashboard_status_summary_greener_trips_custom_percent_members_who_live = 2132018143;
        /**
         * From here on, every period holds nine ids with the suffixes always in this order:
         * all_members, all_members_from_org, all_members_from_org_location, all_members_who_live,
         * none, percent_members, percent_members_from_org, percent_members_from_org_location,
         * percent_members_who_live. For greener_trips last_month, that runs from 2132018144 to
         * 2132018152, with _none at 2132018148, four above all_members.
         */
        public static int dashboard_status_summary_greener_trips_last_month_all_members = 2132018144;
        public static int dashboard_status_summary_greener_trips_last_month_all_members_from_org = 2132018145;
        public static int dashboard_status_summary_greener_trips_last_month_all_members_from_org_location = 2132018146;
        public static int dashboard_status_summary_greener_trips_last_month_all_members_who_live = 2132018147;
        public static int dashboard_status_summary_greener_trips_last_month_none = 2132018148;
        public static int dashboard_status_summary_greener_trips_last_month_percent_members = 2132018149;
        public static int dashboard_status_summary_greener_trips_last_month_percent_members_from_org = 2132018150;
        public static int dashboard_status_summary_greener_trips_last_month_percent_members_from_org_location = 2132018151;
        public static int dashboard_status_summary_greener_trips_last_month_percent_members_who_live = 2132018152;
        /**
         * The next period starts nine above the previous one's first id. Greener_trips last_week
         * all_members is 2132018153, which is 2132018144 + 9, and its percent_members_who_live is
         * 2132018161, which is 2132018153 + 8.
         */
        public static int dashboard_status_summary_greener_trips_last_week_all_members = 2132018153;
        public static int dashboard_status_summary_greener_trips_last_week_all_members_from_org = 2132018154;
        public static int dashboard_status_summary_greener_trips_last_week_all_members_from_org_location = 2132018155;
        public static int dashboard_status_summary_greener_trips_last_week_all_members_who_live = 2132018156;
        public static int dashboard_status_summary_greener_trips_last_week_none = 2132018157;
        public static int dashboard_status_summary_greener_trips_last_week_percent_members = 2132018158;
        public static int dashboard_status_summary_greener_trips_last_week_percent_members_from_org = 2132018159;
        public static int dashboard_status_summary_greener_trips_last_week_percent_members_from_org_location = 2132018160;
        public static int dashboard_status_summary_greener_trips_last_week_percent_members_who_live = 2132018161;
        /**
         * Last_year sits between last_week and this_month only because of alphabetical order.
         * Greener_trips last_year all_members is 2132018162, which is 2132018153 + 9.
         */
        public static int dashboard_status_summary_greener_trips_last_year_all_members = 2132018162;
        public static int dashboard_status_summary_greener_trips_last_year_all_members_from_org = 2132018163;
        public static int dashboard_status_summary_greener_trips_last_year_all_members_from_org_location = 2132018164;
        public static int dashboard_status_summary_greener_trips_last_year_all_members_who_live = 2132018165;
        public static int dashboard_status_summary_greener_trips_last_year_none = 2132018166;
        public static int dashboard_status_summary_greener_trips_last_year_percent_members = 2132018167;
        public static int dashboard_status_summary_greener_trips_last_year_percent_members_from_org = 2132018168;
        public static int dashboard_status_summary_greener_trips_last_year_percent_members_from_org_location = 2132018169;
        public static int dashboard_status_summary_greener_trips_last_year_percent_members_who_live = 2132018170;
        /**
         * The this_ periods follow every last_ period. Greener_trips this_month all_members is
         * 2132018171, this_week starts at 2132018180 and this_year at 2132018189, each nine apart.
         */
        public static int dashboard_status_summary_greener_trips_this_month_all_members = 2132018171;
        public static int dashboard_status_summary_greener_trips_this_month_all_members_from_org = 2132018172;
        public static int dashboard_status_summary_greener_trips_this_month_all_members_from_org_location = 2132018173;
        public static int dashboard_status_summary_greener_trips_this_month_all_members_who_live = 2132018174;
        public static int dashboard_status_summary_greener_trips_this_month_none = 2132018175;
        public static int dashboard_status_summary_greener_trips_this_month_percent_members = 2132018176;
        public static int dashboard_status_summary_greener_trips_this_month_percent_members_from_org = 2132018177;
        public static int dashboard_status_summary_greener_trips_this_month_percent_members_from_org_location = 2132018178;
        public static int dashboard_status_summary_greener_trips_this_month_percent_members_who_live = 2132018179;
        public static int dashboard_status_summary_greener_trips_this_week_all_members = 2132018180;
        public static int dashboard_status_summary_greener_trips_this_week_all_members_from_org = 2132018181;
        public static int dashboard_status_summary_greener_trips_this_week_all_members_from_org_location = 2132018182;
        public static int dashboard_status_summary_greener_trips_this_week_all_members_who_live = 2132018183;
        public static int dashboard_status_summary_greener_trips_this_week_none = 2132018184;
        public static int dashboard_status_summary_greener_trips_this_week_percent_members = 2132018185;
        public static int dashboard_status_summary_greener_trips_this_week_percent_members_from_org = 2132018186;
        public static int dashboard_status_summary_greener_trips_this_week_percent_members_from_org_location = 2132018187;
        public static int dashboard_status_summary_greener_trips_this_week_percent_members_who_live = 2132018188;
        public static int dashboard_status_summary_greener_trips_this_year_all_members = 2132018189;
        public static int dashboard_status_summary_greener_trips_this_year_all_members_from_org = 2132018190;
        public static int dashboard_status_summary_greener_trips_this_year_all_members_from_org_location = 2132018191;
        public static int dashboard_status_summary_greener_trips_this_year_all_members_who_live = 2132018192;
        public static int dashboard_status_summary_greener_trips_this_year_none = 2132018193;
        public static int dashboard_status_summary_greener_trips_this_year_percent_members = 2132018194;
        public static int dashboard_status_summary_greener_trips_this_year_percent_members_from_org = 2132018195;
        public static int dashboard_status_summary_greener_trips_this_year_percent_members_from_org_location = 2132018196;
        /**
         * This is the last greener_trips id, 2132018197. The next metric begins one above it.
         */
        public static int dashboard_status_summary_greener_trips_this_year_percent_members_who_live = 2132018197;
        /**
         * Metrics also sort alphabetically: greener_trips, miles_not_driven, money_saved,
         * multimode_trips. A full metric block spans 63 ids, seven periods of nine.
         * Miles_not_driven runs from custom all_members at 2132018198 to this_year
         * percent_members_who_live at 2132018260, which is 2132018198 + 62.
         */
        public static int dashboard_status_summary_miles_not_driven_custom_all_members = 2132018198;
        public static int dashboard_status_summary_miles_not_driven_custom_all_members_from_org = 2132018199;
        public static int dashboard_status_summary_miles_not_driven_custom_all_members_from_org_location = 2132018200;
        public static int dashboard_status_summary_miles_not_driven_custom_all_members_who_live = 2132018201;
        public static int dashboard_status_summary_miles_not_driven_custom_none = 2132018202;
        public static int dashboard_status_summary_miles_not_driven_custom_percent_members = 2132018203;
        public static int dashboard_status_summary_miles_not_driven_custom_percent_members_from_org = 2132018204;
        public static int dashboard_status_summary_miles_not_driven_custom_percent_members_from_org_location = 2132018205;
        public static int dashboard_status_summary_miles_not_driven_custom_percent_members_who_live = 2132018206;
        /**
         * Miles_not_driven last_month all_members is 2132018207, which is 2132018198 + 9. The same
         * nine-id step continues through the metric's later periods: 2132018216, 2132018225,
         * 2132018234, 2132018243 and 2132018252.
         */
        public static int dashboard_status_summary_miles_not_driven_last_month_all_members = 2132018207;
        public static int dashboard_status_summary_miles_not_driven_last_month_all_members_from_org = 2132018208;
        public static int dashboard_status_summary_miles_not_driven_last_month_all_members_from_org_location = 2132018209;
        public static int dashboard_status_summary_miles_not_driven_last_month_all_members_who_live = 2132018210;
        public static int dashboard_status_summary_miles_not_driven_last_month_none = 2132018211;
        public static int dashboard_status_summary_miles_not_driven_last_month_percent_members = 2132018212;
        public static int dashboard_status_summary_miles_not_driven_last_month_percent_members_from_org = 2132018213;
        public static int dashboard_status_summary_miles_not_driven_last_month_percent_members_from_org_location = 2132018214;
        public static int dashboard_status_summary_miles_not_driven_last_month_percent_members_who_live = 2132018215;
        public static int dashboard_status_summary_miles_not_driven_last_week_all_members = 2132018216;
        public static int dashboard_status_summary_miles_not_driven_last_week_all_members_from_org = 2132018217;
        public static int dashboard_status_summary_miles_not_driven_last_week_all_members_from_org_location = 2132018218;
        public static int dashboard_status_summary_miles_not_driven_last_week_all_members_who_live = 2132018219;
        public static int dashboard_status_summary_miles_not_driven_last_week_none = 2132018220;
        public static int dashboard_status_summary_miles_not_driven_last_week_percent_members = 2132018221;
        public static int dashboard_status_summary_miles_not_driven_last_week_percent_members_from_org = 2132018222;
        public static int dashboard_status_summary_miles_not_driven_last_week_percent_members_from_org_location = 2132018223;
        public static int dashboard_status_summary_miles_not_driven_last_week_percent_members_who_live = 2132018224;
        public static int dashboard_status_summary_miles_not_driven_last_year_all_members = 2132018225;
        public static int dashboard_status_summary_miles_not_driven_last_year_all_members_from_org = 2132018226;
        public static int dashboard_status_summary_miles_not_driven_last_year_all_members_from_org_location = 2132018227;
        public static int dashboard_status_summary_miles_not_driven_last_year_all_members_who_live = 2132018228;
        public static int dashboard_status_summary_miles_not_driven_last_year_none = 2132018229;
        public static int dashboard_status_summary_miles_not_driven_last_year_percent_members = 2132018230;
        public static int dashboard_status_summary_miles_not_driven_last_year_percent_members_from_org = 2132018231;
        public static int dashboard_status_summary_miles_not_driven_last_year_percent_members_from_org_location = 2132018232;
        public static int dashboard_status_summary_miles_not_driven_last_year_percent_members_who_live = 2132018233;
        public static int dashboard_status_summary_miles_not_driven_this_month_all_members = 2132018234;
        public static int dashboard_status_summary_miles_not_driven_this_month_all_members_from_org = 2132018235;
        public static int dashboard_status_summary_miles_not_driven_this_month_all_members_from_org_location = 2132018236;
        public static int dashboard_status_summary_miles_not_driven_this_month_all_members_who_live = 2132018237;
        public static int dashboard_status_summary_miles_not_driven_this_month_none = 2132018238;
        public static int dashboard_status_summary_miles_not_driven_this_month_percent_members = 2132018239;
        public static int dashboard_status_summary_miles_not_driven_this_month_percent_members_from_org = 2132018240;
        public static int dashboard_status_summary_miles_not_driven_this_month_percent_members_from_org_location = 2132018241;
        public static int dashboard_status_summary_miles_not_driven_this_month_percent_members_who_live = 2132018242;
        public static int dashboard_status_summary_miles_not_driven_this_week_all_members = 2132018243;
        public static int dashboard_status_summary_miles_not_driven_this_week_all_members_from_org = 2132018244;
        public static int dashboard_status_summary_miles_not_driven_this_week_all_members_from_org_location = 2132018245;
        public static int dashboard_status_summary_miles_not_driven_this_week_all_members_who_live = 2132018246;
        public static int dashboard_status_summary_miles_not_driven_this_week_none = 2132018247;
        public static int dashboard_status_summary_miles_not_driven_this_week_percent_members = 2132018248;
        public static int dashboard_status_summary_miles_not_driven_this_week_percent_members_from_org = 2132018249;
        public static int dashboard_status_summary_miles_not_driven_this_week_percent_members_from_org_location = 2132018250;
        public static int dashboard_status_summary_miles_not_driven_this_week_percent_members_who_live = 2132018251;
        public static int dashboard_status_summary_miles_not_driven_this_year_all_members = 2132018252;
        public static int dashboard_status_summary_miles_not_driven_this_year_all_members_from_org = 2132018253;
        public static int dashboard_status_summary_miles_not_driven_this_year_all_members_from_org_location = 2132018254;
        public static int dashboard_status_summary_miles_not_driven_this_year_all_members_who_live = 2132018255;
        public static int dashboard_status_summary_miles_not_driven_this_year_none = 2132018256;
        public static int dashboard_status_summary_miles_not_driven_this_year_percent_members = 2132018257;
        public static int dashboard_status_summary_miles_not_driven_this_year_percent_members_from_org = 2132018258;
        public static int dashboard_status_summary_miles_not_driven_this_year_percent_members_from_org_location = 2132018259;
        public static int dashboard_status_summary_miles_not_driven_this_year_percent_members_who_live = 2132018260;
        /**
         * Money_saved starts 63 above miles_not_driven: 2132018261 = 2132018198 + 63. Its periods
         * start at 2132018261, 2132018270, 2132018279, 2132018288, 2132018297, 2132018306 and
         * 2132018315, and the block ends at 2132018323.
         */
        public static int dashboard_status_summary_money_saved_custom_all_members = 2132018261;
        public static int dashboard_status_summary_money_saved_custom_all_members_from_org = 2132018262;
        public static int dashboard_status_summary_money_saved_custom_all_members_from_org_location = 2132018263;
        public static int dashboard_status_summary_money_saved_custom_all_members_who_live = 2132018264;
        /**
         * Money_saved custom _none is 2132018265, four above that period's all_members at
         * 2132018261, matching the offset used in every other period.
         */
        public static int dashboard_status_summary_money_saved_custom_none = 2132018265;
        public static int dashboard_status_summary_money_saved_custom_percent_members = 2132018266;
        public static int dashboard_status_summary_money_saved_custom_percent_members_from_org = 2132018267;
        public static int dashboard_status_summary_money_saved_custom_percent_members_from_org_location = 2132018268;
        public static int dashboard_status_summary_money_saved_custom_percent_members_who_live = 2132018269;
        public static int dashboard_status_summary_money_saved_last_month_all_members = 2132018270;
        public static int dashboard_status_summary_money_saved_last_month_all_members_from_org = 2132018271;
        public static int dashboard_status_summary_money_saved_last_month_all_members_from_org_location = 2132018272;
        public static int dashboard_status_summary_money_saved_last_month_all_members_who_live = 2132018273;
        public static int dashboard_status_summary_money_saved_last_month_none = 2132018274;
        public static int dashboard_status_summary_money_saved_last_month_percent_members = 2132018275;
        public static int dashboard_status_summary_money_saved_last_month_percent_members_from_org = 2132018276;
        public static int dashboard_status_summary_money_saved_last_month_percent_members_from_org_location = 2132018277;
        public static int dashboard_status_summary_money_saved_last_month_percent_members_who_live = 2132018278;
        public static int dashboard_status_summary_money_saved_last_week_all_members = 2132018279;
        public static int dashboard_status_summary_money_saved_last_week_all_members_from_org = 2132018280;
        public static int dashboard_status_summary_money_saved_last_week_all_members_from_org_location = 2132018281;
        public static int dashboard_status_summary_money_saved_last_week_all_members_who_live = 2132018282;
        public static int dashboard_status_summary_money_saved_last_week_none = 2132018283;
        public static int dashboard_status_summary_money_saved_last_week_percent_members = 2132018284;
        public static int dashboard_status_summary_money_saved_last_week_percent_members_from_org = 2132018285;
        public static int dashboard_status_summary_money_saved_last_week_percent_members_from_org_location = 2132018286;
        public static int dashboard_status_summary_money_saved_last_week_percent_members_who_live = 2132018287;
        public static int dashboard_status_summary_money_saved_last_year_all_members = 2132018288;
        public static int dashboard_status_summary_money_saved_last_year_all_members_from_org = 2132018289;
        public static int dashboard_status_summary_money_saved_last_year_all_members_from_org_location = 2132018290;
        public static int dashboard_status_summary_money_saved_last_year_all_members_who_live = 2132018291;
        public static int dashboard_status_summary_money_saved_last_year_none = 2132018292;
        public static int dashboard_status_summary_money_saved_last_year_percent_members = 2132018293;
        public static int dashboard_status_summary_money_saved_last_year_percent_members_from_org = 2132018294;
        public static int dashboard_status_summary_money_saved_last_year_percent_members_from_org_location = 2132018295;
        public static int dashboard_status_summary_money_saved_last_year_percent_members_who_live = 2132018296;
        public static int dashboard_status_summary_money_saved_this_month_all_members = 2132018297;
        public static int dashboard_status_summary_money_saved_this_month_all_members_from_org = 2132018298;
        public static int dashboard_status_summary_money_saved_this_month_all_members_from_org_location = 2132018299;
        public static int dashboard_status_summary_money_saved_this_month_all_members_who_live = 2132018300;
        public static int dashboard_status_summary_money_saved_this_month_none = 2132018301;
        public static int dashboard_status_summary_money_saved_this_month_percent_members = 2132018302;
        public static int dashboard_status_summary_money_saved_this_month_percent_members_from_org = 2132018303;
        public static int dashboard_status_summary_money_saved_this_month_percent_members_from_org_location = 2132018304;
        public static int dashboard_status_summary_money_saved_this_month_percent_members_who_live = 2132018305;
        public static int dashboard_status_summary_money_saved_this_week_all_members = 2132018306;
        public static int dashboard_status_summary_money_saved_this_week_all_members_from_org = 2132018307;
        public static int dashboard_status_summary_money_saved_this_week_all_members_from_org_location = 2132018308;
        public static int dashboard_status_summary_money_saved_this_week_all_members_who_live = 2132018309;
        public static int dashboard_status_summary_money_saved_this_week_none = 2132018310;
        public static int dashboard_status_summary_money_saved_this_week_percent_members = 2132018311;
        public static int dashboard_status_summary_money_saved_this_week_percent_members_from_org = 2132018312;
        public static int dashboard_status_summary_money_saved_this_week_percent_members_from_org_location = 2132018313;
        public static int dashboard_status_summary_money_saved_this_week_percent_members_who_live = 2132018314;
        public static int dashboard_status_summary_money_saved_this_year_all_members = 2132018315;
        public static int dashboard_status_summary_money_saved_this_year_all_members_from_org = 2132018316;
        public static int dashboard_status_summary_money_saved_this_year_all_members_from_org_location = 2132018317;
        public static int dashboard_status_summary_money_saved_this_year_all_members_who_live = 2132018318;
        public static int dashboard_status_summary_money_saved_this_year_none = 2132018319;
        public static int dashboard_status_summary_money_saved_this_year_percent_members = 2132018320;
        public static int dashboard_status_summary_money_saved_this_year_percent_members_from_org = 2132018321;
        public static int dashboard_status_summary_money_saved_this_year_percent_members_from_org_location = 2132018322;
        public static int dashboard_status_summary_money_saved_this_year_percent_members_who_live = 2132018323;
        /**
         * Multimode_trips starts 63 above money_saved: 2132018324 = 2132018261 + 63. Its periods
         * start at 2132018324, 2132018333, 2132018342, 2132018351, 2132018360 and 2132018369.
         */
        public static int dashboard_status_summary_multimode_trips_custom_all_members = 2132018324;
        public static int dashboard_status_summary_multimode_trips_custom_all_members_from_org = 2132018325;
        public static int dashboard_status_summary_multimode_trips_custom_all_members_from_org_location = 2132018326;
        public static int dashboard_status_summary_multimode_trips_custom_all_members_who_live = 2132018327;
        public static int dashboard_status_summary_multimode_trips_custom_none = 2132018328;
        public static int dashboard_status_summary_multimode_trips_custom_percent_members = 2132018329;
        public static int dashboard_status_summary_multimode_trips_custom_percent_members_from_org = 2132018330;
        public static int dashboard_status_summary_multimode_trips_custom_percent_members_from_org_location = 2132018331;
        public static int dashboard_status_summary_multimode_trips_custom_percent_members_who_live = 2132018332;
        public static int dashboard_status_summary_multimode_trips_last_month_all_members = 2132018333;
        public static int dashboard_status_summary_multimode_trips_last_month_all_members_from_org = 2132018334;
        public static int dashboard_status_summary_multimode_trips_last_month_all_members_from_org_location = 2132018335;
        public static int dashboard_status_summary_multimode_trips_last_month_all_members_who_live = 2132018336;
        public static int dashboard_status_summary_multimode_trips_last_month_none = 2132018337;
        public static int dashboard_status_summary_multimode_trips_last_month_percent_members = 2132018338;
        public static int dashboard_status_summary_multimode_trips_last_month_percent_members_from_org = 2132018339;
        public static int dashboard_status_summary_multimode_trips_last_month_percent_members_from_org_location = 2132018340;
        public static int dashboard_status_summary_multimode_trips_last_month_percent_members_who_live = 2132018341;
        public static int dashboard_status_summary_multimode_trips_last_week_all_members = 2132018342;
        public static int dashboard_status_summary_multimode_trips_last_week_all_members_from_org = 2132018343;
        public static int dashboard_status_summary_multimode_trips_last_week_all_members_from_org_location = 2132018344;
        public static int dashboard_status_summary_multimode_trips_last_week_all_members_who_live = 2132018345;
        public static int dashboard_status_summary_multimode_trips_last_week_none = 2132018346;
        public static int dashboard_status_summary_multimode_trips_last_week_percent_members = 2132018347;
        public static int dashboard_status_summary_multimode_trips_last_week_percent_members_from_org = 2132018348;
        public static int dashboard_status_summary_multimode_trips_last_week_percent_members_from_org_location = 2132018349;
        public static int dashboard_status_summary_multimode_trips_last_week_percent_members_who_live = 2132018350;
        public static int dashboard_status_summary_multimode_trips_last_year_all_members = 2132018351;
        public static int dashboard_status_summary_multimode_trips_last_year_all_members_from_org = 2132018352;
        public static int dashboard_status_summary_multimode_trips_last_year_all_members_from_org_location = 2132018353;
        public static int dashboard_status_summary_multimode_trips_last_year_all_members_who_live = 2132018354;
        public static int dashboard_status_summary_multimode_trips_last_year_none = 2132018355;
        public static int dashboard_status_summary_multimode_trips_last_year_percent_members = 2132018356;
        public static int dashboard_status_summary_multimode_trips_last_year_percent_members_from_org = 2132018357;
        public static int dashboard_status_summary_multimode_trips_last_year_percent_members_from_org_location = 2132018358;
        public static int dashboard_status_summary_multimode_trips_last_year_percent_members_who_live = 2132018359;
        public static int dashboard_status_summary_multimode_trips_this_month_all_members = 2132018360;
        public static int dashboard_status_summary_multimode_trips_this_month_all_members_from_org = 2132018361;
        public static int dashboard_status_summary_multimode_trips_this_month_all_members_from_org_location = 2132018362;
        public static int dashboard_status_summary_multimode_trips_this_month_all_members_who_live = 2132018363;
        public static int dashboard_status_summary_multimode_trips_this_month_none = 2132018364;
        public static int dashboard_status_summary_multimode_trips_this_month_percent_members = 2132018365;
        public static int dashboard_status_summary_multimode_trips_this_month_percent_members_from_org = 2132018366;
        public static int dashboard_status_summary_multimode_trips_this_month_percent_members_from_org_location = 2132018367;
        public static int dashboard_status_summary_multimode_trips_this_month_percent_members_who_live = 2132018368;
        /**
         * Multimode_trips this_week all_members is 2132018369, which is 2132018324 + 5 × 9,
         * because this_week is the sixth period in alphabetical order.
         */
        public static int dashboard_status_summary_multimode_trips_this_week_all_members = 2132018369;
        public static int dashboard_status_summary_multimode_trips_this_week_all_members_from_org = 2132018370;
        public static int dashboard_status_summary_multimode_trips_this_week_all_members_from_org_location = 2132018371;
        public static int dashboard_status_summary_multimode_trips_this_week_all_members_who_live = 2132018372;
        /**
         * This is the highest value in the class, 2132018373, four above this_week all_members as
         * in every period. Any new name that sorts after it would take 2132018374 under the same
         * one-step rule.
         */
        public static int dashboard_status_summary_multimode_trips_this_week_none = 2132018373;
    }
}
