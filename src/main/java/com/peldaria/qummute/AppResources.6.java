package com.peldaria.qummute;

/**
 * Holder for int fields that map names to numbers, grouped by kind in nested classes. The outer
 * class is final, so it cannot be extended to add or shadow fields. Every field in it is static,
 * so callers read values straight off the class without creating an instance.
 */
public final class AppResources {

    /**
     * Lowercase nested class name, so callers write AppResources.string.name. Renaming it changes
     * every reference.
     */
    public static final class string {
        /**
         * None of these fields are final. They are therefore not compile-time constants: Java
         * cannot use them as switch case labels, and other classes read the current value at run
         * time instead of copying it in at compile time. Any code may also assign a new value to a
         * field, so nothing here guarantees the numbers stay as written.
         */
        public static int dashboard_status_summary_calories_burned_last_month_percent_members_who_live = 2132017900;
        public static int dashboard_status_summary_calories_burned_last_week_all_members = 2132017901;
        public static int dashboard_status_summary_calories_burned_last_week_all_members_from_org = 2132017902;
        public static int dashboard_status_summary_calories_burned_last_week_all_members_from_org_location = 2132017903;
        public static int dashboard_status_summary_calories_burned_last_week_all_members_who_live = 2132017904;
        /**
         * The _none entry sits between the four all_members entries and the four percent_members
         * entries. This follows from the alphabetical order of the suffixes, not from any grouping
         * by meaning.
         */
        public static int dashboard_status_summary_calories_burned_last_week_none = 2132017905;
        /**
         * Within one metric and period there are always nine entries in this suffix order:
         * all_members, all_members_from_org, all_members_from_org_location, all_members_who_live,
         * none, percent_members, percent_members_from_org, percent_members_from_org_location,
         * percent_members_who_live.
         */
        public static int dashboard_status_summary_calories_burned_last_week_percent_members = 2132017906;
        public static int dashboard_status_summary_calories_burned_last_week_percent_members_from_org = 2132017907;
        public static int dashboard_status_summary_calories_burned_last_week_percent_members_from_org_location = 2132017908;
        public static int dashboard_status_summary_calories_burned_last_week_percent_members_who_live = 2132017909;
        /**
         * The periods follow alphabetical order as well: custom, last_month, last_week, last_year,
         * this_month, this_week, this_year. So last_year comes before this_month, not after
         * this_year, and custom comes first.
         */
        public static int dashboard_status_summary_calories_burned_last_year_all_members = 2132017910;
        public static int dashboard_status_summary_calories_burned_last_year_all_members_from_org = 2132017911;
        public static int dashboard_status_summary_calories_burned_last_year_all_members_from_org_location = 2132017912;
        public static int dashboard_status_summary_calories_burned_last_year_all_members_who_live = 2132017913;
        public static int dashboard_status_summary_calories_burned_last_year_none = 2132017914;
        public static int dashboard_status_summary_calories_burned_last_year_percent_members = 2132017915;
        public static int dashboard_status_summary_calories_burned_last_year_percent_members_from_org = 2132017916;
        public static int dashboard_status_summary_calories_burned_last_year_percent_members_from_org_location = 2132017917;
        public static int dashboard_status_summary_calories_burned_last_year_percent_members_who_live = 2132017918;
        /**
         * Values rise by exactly one per field in declaration order, with no gaps and no repeats
         * anywhere in this list. Any logic that depends on two names being adjacent, or on one
         * value being larger than another, depends on this order.
         */
        public static int dashboard_status_summary_calories_burned_this_month_all_members = 2132017919;
        public static int dashboard_status_summary_calories_burned_this_month_all_members_from_org = 2132017920;
        public static int dashboard_status_summary_calories_burned_this_month_all_members_from_org_location = 2132017921;
        public static int dashboard_status_summary_calories_burned_this_month_all_members_who_live = 2132017922;
        public static int dashboard_status_summary_calories_burned_this_month_none = 2132017923;
        public static int dashboard_status_summary_calories_burned_this_month_percent_members = 2132017924;
        public static int dashboard_status_summary_calories_burned_this_month_percent_members_from_org = 2132017925;
        public static int dashboard_status_summary_calories_burned_this_month_percent_members_from_org_location = 2132017926;
        public static int dashboard_status_summary_calories_burned_this_month_percent_members_who_live = 2132017927;
        public static int dashboard_status_summary_calories_burned_this_week_all_members = 2132017928;
        public static int dashboard_status_summary_calories_burned_this_week_all_members_from_org = 2132017929;
        public static int dashboard_status_summary_calories_burned_this_week_all_members_from_org_location = 2132017930;
        public static int dashboard_status_summary_calories_burned_this_week_all_members_who_live = 2132017931;
        public static int dashboard_status_summary_calories_burned_this_week_none = 2132017932;
        public static int dashboard_status_summary_calories_burned_this_week_percent_members = 2132017933;
        public static int dashboard_status_summary_calories_burned_this_week_percent_members_from_org = 2132017934;
        public static int dashboard_status_summary_calories_burned_this_week_percent_members_from_org_location = 2132017935;
        public static int dashboard_status_summary_calories_burned_this_week_percent_members_who_live = 2132017936;
        /**
         * this_year is the last period in each metric block. The next metric name starts right
         * after its percent_members_who_live entry.
         */
        public static int dashboard_status_summary_calories_burned_this_year_all_members = 2132017937;
        public static int dashboard_status_summary_calories_burned_this_year_all_members_from_org = 2132017938;
        public static int dashboard_status_summary_calories_burned_this_year_all_members_from_org_location = 2132017939;
        public static int dashboard_status_summary_calories_burned_this_year_all_members_who_live = 2132017940;
        public static int dashboard_status_summary_calories_burned_this_year_none = 2132017941;
        public static int dashboard_status_summary_calories_burned_this_year_percent_members = 2132017942;
        public static int dashboard_status_summary_calories_burned_this_year_percent_members_from_org = 2132017943;
        public static int dashboard_status_summary_calories_burned_this_year_percent_members_from_org_location = 2132017944;
        public static int dashboard_status_summary_calories_burned_this_year_percent_members_who_live = 2132017945;
        /**
         * Start of the comp_weeks block. A full block is seven periods times nine suffixes, or 63
         * fields. This one runs from 2132017946 to 2132018008, and 2132018008 minus 2132017946
         * plus one is 63.
         */
        public static int dashboard_status_summary_comp_weeks_custom_all_members = 2132017946;
        public static int dashboard_status_summary_comp_weeks_custom_all_members_from_org = 2132017947;
        public static int dashboard_status_summary_comp_weeks_custom_all_members_from_org_location = 2132017948;
        public static int dashboard_status_summary_comp_weeks_custom_all_members_who_live = 2132017949;
        /**
         * Inside a full block, a value equals the block's first value plus period index times nine
         * plus suffix index, with both indexes counted from zero. For comp_weeks
         * this_week_percent_members, that is 2132017946 + 5*9 + 5 = 2132017996, which matches the
         * field below.
         */
        public static int dashboard_status_summary_comp_weeks_custom_none = 2132017950;
        public static int dashboard_status_summary_comp_weeks_custom_percent_members = 2132017951;
        public static int dashboard_status_summary_comp_weeks_custom_percent_members_from_org = 2132017952;
        public static int dashboard_status_summary_comp_weeks_custom_percent_members_from_org_location = 2132017953;
        public static int dashboard_status_summary_comp_weeks_custom_percent_members_who_live = 2132017954;
        /**
         * Inserting or removing one name inside a block shifts every later value in this class by
         * one if the consecutive pattern is kept. Offset arithmetic as in the comp_weeks example
         * then lands on a different name, and any value stored outside the running program no
         * longer matches its old name.
         */
        public static int dashboard_status_summary_comp_weeks_last_month_all_members = 2132017955;
        public static int dashboard_status_summary_comp_weeks_last_month_all_members_from_org = 2132017956;
        public static int dashboard_status_summary_comp_weeks_last_month_all_members_from_org_location = 2132017957;
        public static int dashboard_status_summary_comp_weeks_last_month_all_members_who_live = 2132017958;
        public static int dashboard_status_summary_comp_weeks_last_month_none = 2132017959;
        public static int dashboard_status_summary_comp_weeks_last_month_percent_members = 2132017960;
        public static int dashboard_status_summary_comp_weeks_last_month_percent_members_from_org = 2132017961;
        public static int dashboard_status_summary_comp_weeks_last_month_percent_members_from_org_location = 2132017962;
        public static int dashboard_status_summary_comp_weeks_last_month_percent_members_who_live = 2132017963;
        public static int dashboard_status_summary_comp_weeks_last_week_all_members = 2132017964;
        public static int dashboard_status_summary_comp_weeks_last_week_all_members_from_org = 2132017965;
        public static int dashboard_status_summary_comp_weeks_last_week_all_members_from_org_location = 2132017966;
        public static int dashboard_status_summary_comp_weeks_last_week_all_members_who_live = 2132017967;
        public static int dashboard_status_summary_comp_weeks_last_week_none = 2132017968;
        public static int dashboard_status_summary_comp_weeks_last_week_percent_members = 2132017969;
        public static int dashboard_status_summary_comp_weeks_last_week_percent_members_from_org = 2132017970;
        public static int dashboard_status_summary_comp_weeks_last_week_percent_members_from_org_location = 2132017971;
        public static int dashboard_status_summary_comp_weeks_last_week_percent_members_who_live = 2132017972;
        public static int dashboard_status_summary_comp_weeks_last_year_all_members = 2132017973;
        public static int dashboard_status_summary_comp_weeks_last_year_all_members_from_org = 2132017974;
        public static int dashboard_status_summary_comp_weeks_last_year_all_members_from_org_location = 2132017975;
        public static int dashboard_status_summary_comp_weeks_last_year_all_members_who_live = 2132017976;
        public static int dashboard_status_summary_comp_weeks_last_year_none = 2132017977;
        public static int dashboard_status_summary_comp_weeks_last_year_percent_members = 2132017978;
        public static int dashboard_status_summary_comp_weeks_last_year_percent_members_from_org = 2132017979;
        public static int dashboard_status_summary_comp_weeks_last_year_percent_members_from_org_location = 2132017980;
        public static int dashboard_status_summary_comp_weeks_last_year_percent_members_who_live = 2132017981;
        public static int dashboard_status_summary_comp_weeks_this_month_all_members = 2132017982;
        public static int dashboard_status_summary_comp_weeks_this_month_all_members_from_org = 2132017983;
        public static int dashboard_status_summary_comp_weeks_this_month_all_members_from_org_location = 2132017984;
        public static int dashboard_status_summary_comp_weeks_this_month_all_members_who_live = 2132017985;
        public static int dashboard_status_summary_comp_weeks_this_month_none = 2132017986;
        public static int dashboard_status_summary_comp_weeks_this_month_percent_members = 2132017987;
        public static int dashboard_status_summary_comp_weeks_this_month_percent_members_from_org = 2132017988;
        public static int dashboard_status_summary_comp_weeks_this_month_percent_members_from_org_location = 2132017989;
        public static int dashboard_status_summary_comp_weeks_this_month_percent_members_who_live = 2132017990;
        public static int dashboard_status_summary_comp_weeks_this_week_all_members = 2132017991;
        public static int dashboard_status_summary_comp_weeks_this_week_all_members_from_org = 2132017992;
        public static int dashboard_status_summary_comp_weeks_this_week_all_members_from_org_location = 2132017993;
        public static int dashboard_status_summary_comp_weeks_this_week_all_members_who_live = 2132017994;
        public static int dashboard_status_summary_comp_weeks_this_week_none = 2132017995;
        public static int dashboard_status_summary_comp_weeks_this_week_percent_members = 2132017996;
        public static int dashboard_status_summary_comp_weeks_this_week_percent_members_from_org = 2132017997;
        public static int dashboard_status_summary_comp_weeks_this_week_percent_members_from_org_location = 2132017998;
        /**
         * Last comp_weeks entry. The next value, 2132018009, opens emissions_prevented, so there
         * is no spare number between metrics for a new entry.
         */
        public static int dashboard_status_summary_comp_weeks_this_week_percent_members_who_live = 2132017999;
        public static int dashboard_status_summary_comp_weeks_this_year_all_members = 2132018000;
        public static int dashboard_status_summary_comp_weeks_this_year_all_members_from_org = 2132018001;
        public static int dashboard_status_summary_comp_weeks_this_year_all_members_from_org_location = 2132018002;
        public static int dashboard_status_summary_comp_weeks_this_year_all_members_who_live = 2132018003;
        public static int dashboard_status_summary_comp_weeks_this_year_none = 2132018004;
        public static int dashboard_status_summary_comp_weeks_this_year_percent_members = 2132018005;
        public static int dashboard_status_summary_comp_weeks_this_year_percent_members_from_org = 2132018006;
        public static int dashboard_status_summary_comp_weeks_this_year_percent_members_from_org_location = 2132018007;
        public static int dashboard_status_summary_comp_weeks_this_year_percent_members_who_live = 2132018008;
        /**
         * The emissions_prevented block holds the same 63 names as comp_weeks with the metric word
         * swapped. It spans 2132018009 to 2132018071, so its base is the comp_weeks base plus 63.
         */
        public static int dashboard_status_summary_emissions_prevented_custom_all_members = 2132018009;
        public static int dashboard_status_summary_emissions_prevented_custom_all_members_from_org = 2132018010;
        public static int dashboard_status_summary_emissions_prevented_custom_all_members_from_org_location = 2132018011;
        public static int dashboard_status_summary_emissions_prevented_custom_all_members_who_live = 2132018012;
        public static int dashboard_status_summary_emissions_prevented_custom_none = 2132018013;
        public static int dashboard_status_summary_emissions_prevented_custom_percent_members = 2132018014;
        public static int dashboard_status_summary_emissions_prevented_custom_percent_members_from_org = 2132018015;
        public static int dashboard_status_summary_emissions_prevented_custom_percent_members_from_org_location = 2132018016;
        public static int dashboard_status_summary_emissions_prevented_custom_percent_members_who_live = 2132018017;
        public static int dashboard_status_summary_emissions_prevented_last_month_all_members = 2132018018;
        public static int dashboard_status_summary_emissions_prevented_last_month_all_members_from_org = 2132018019;
        public static int dashboard_status_summary_emissions_prevented_last_month_all_members_from_org_location = 2132018020;
        public static int dashboard_status_summary_emissions_prevented_last_month_all_members_who_live = 2132018021;
        public static int dashboard_status_summary_emissions_prevented_last_month_none = 2132018022;
        public static int dashboard_status_summary_emissions_prevented_last_month_percent_members = 2132018023;
        public static int dashboard_status_summary_emissions_prevented_last_month_percent_members_from_org = 2132018024;
        public static int dashboard_status_summary_emissions_prevented_last_month_percent_members_from_org_location = 2132018025;
        public static int dashboard_status_summary_emissions_prevented_last_month_percent_members_who_live = 2132018026;
        public static int dashboard_status_summary_emissions_prevented_last_week_all_members = 2132018027;
        public static int dashboard_status_summary_emissions_prevented_last_week_all_members_from_org = 2132018028;
        public static int dashboard_status_summary_emissions_prevented_last_week_all_members_from_org_location = 2132018029;
        public static int dashboard_status_summary_emissions_prevented_last_week_all_members_who_live = 2132018030;
        public static int dashboard_status_summary_emissions_prevented_last_week_none = 2132018031;
        public static int dashboard_status_summary_emissions_prevented_last_week_percent_members = 2132018032;
        public static int dashboard_status_summary_emissions_prevented_last_week_percent_members_from_org = 2132018033;
        public static int dashboard_status_summary_emissions_prevented_last_week_percent_members_from_org_location = 2132018034;
        public static int dashboard_status_summary_emissions_prevented_last_week_percent_members_who_live = 2132018035;
        public static int dashboard_status_summary_emissions_prevented_last_year_all_members = 2132018036;
        public static int dashboard_status_summary_emissions_prevented_last_year_all_members_from_org = 2132018037;
        public static int dashboard_status_summary_emissions_prevented_last_year_all_members_from_org_location = 2132018038;
        public static int dashboard_status_summary_emissions_prevented_last_year_all_members_who_live = 2132018039;
        public static int dashboard_status_summary_emissions_prevented_last_year_none = 2132018040;
        public static int dashboard_status_summary_emissions_prevented_last_year_percent_members = 2132018041;
        public static int dashboard_status_summary_emissions_prevented_last_year_percent_members_from_org = 2132018042;
        public static int dashboard_status_summary_emissions_prevented_last_year_percent_members_from_org_location = 2132018043;
        public static int dashboard_status_summary_emissions_prevented_last_year_percent_members_who_live = 2132018044;
        public static int dashboard_status_summary_emissions_prevented_this_month_all_members = 2132018045;
        public static int dashboard_status_summary_emissions_prevented_this_month_all_members_from_org = 2132018046;
        public static int dashboard_status_summary_emissions_prevented_this_month_all_members_from_org_location = 2132018047;
        public static int dashboard_status_summary_emissions_prevented_this_month_all_members_who_live = 2132018048;
        public static int dashboard_status_summary_emissions_prevented_this_month_none = 2132018049;
        public static int dashboard_status_summary_emissions_prevented_this_month_percent_members = 2132018050;
        public static int dashboard_status_summary_emissions_prevented_this_month_percent_members_from_org = 2132018051;
        public static int dashboard_status_summary_emissions_prevented_this_month_percent_members_from_org_location = 2132018052;
        public static int dashboard_status_summary_emissions_prevented_this_month_percent_members_who_live = 2132018053;
        public static int dashboard_status_summary_emissions_prevented_this_week_all_members = 2132018054;
        public static int dashboard_status_summary_emissions_prevented_this_week_all_members_from_org = 2132018055;
        public static int dashboard_status_summary_emissions_prevented_this_week_all_members_from_org_location = 2132018056;
        public static int dashboard_status_summary_emissions_prevented_this_week_all_members_who_live = 2132018057;
        public static int dashboard_status_summary_emissions_prevented_this_week_none = 2132018058;
        public static int dashboard_status_summary_emissions_prevented_this_week_percent_members = 2132018059;
        public static int dashboard_status_summary_emissions_prevented_this_week_percent_members_from_org = 2132018060;
        public static int dashboard_status_summary_emissions_prevented_this_week_percent_members_from_org_location = 2132018061;
        public static int dashboard_status_summary_emissions_prevented_this_week_percent_members_who_live = 2132018062;
        public static int dashboard_status_summary_emissions_prevented_this_year_all_members = 2132018063;
        public static int dashboard_status_summary_emissions_prevented_this_year_all_members_from_org = 2132018064;
        public static int dashboard_status_summary_emissions_prevented_this_year_all_members_from_org_location = 2132018065;
        public static int dashboard_status_summary_emissions_prevented_this_year_all_members_who_live = 2132018066;
        public static int dashboard_status_summary_emissions_prevented_this_year_none = 2132018067;
        public static int dashboard_status_summary_emissions_prevented_this_year_percent_members = 2132018068;
        public static int dashboard_status_summary_emissions_prevented_this_year_percent_members_from_org = 2132018069;
        public static int dashboard_status_summary_emissions_prevented_this_year_percent_members_from_org_location = 2132018070;
        public static int dashboard_status_summary_emissions_prevented_this_year_percent_members_who_live = 2132018071;
        /**
         * The gas_saved block spans 2132018072 to 2132018134, again 63 values. Each full metric
         * block starts 63 after the previous one, so a base can be checked by adding 63 to the one
         * before it.
         */
        public static int dashboard_status_summary_gas_saved_custom_all_members = 2132018072;
        public static int dashboard_status_summary_gas_saved_custom_all_members_from_org = 2132018073;
        public static int dashboard_status_summary_gas_saved_custom_all_members_from_org_location = 2132018074;
        public static int dashboard_status_summary_gas_saved_custom_all_members_who_live = 2132018075;
        public static int dashboard_status_summary_gas_saved_custom_none = 2132018076;
        public static int dashboard_status_summary_gas_saved_custom_percent_members = 2132018077;
        public static int dashboard_status_summary_gas_saved_custom_percent_members_from_org = 2132018078;
        public static int dashboard_status_summary_gas_saved_custom_percent_members_from_org_location = 2132018079;
        public static int dashboard_status_summary_gas_saved_custom_percent_members_who_live = 2132018080;
        public static int dashboard_status_summary_gas_saved_last_month_all_members = 2132018081;
        public static int dashboard_status_summary_gas_saved_last_month_all_members_from_org = 2132018082;
        public static int dashboard_status_summary_gas_saved_last_month_all_members_from_org_location = 2132018083;
        public static int dashboard_status_summary_gas_saved_last_month_all_members_who_live = 2132018084;
        public static int dashboard_status_summary_gas_saved_last_month_none = 2132018085;
        public static int dashboard_status_summary_gas_saved_last_month_percent_members = 2132018086;
        public static int dashboard_status_summary_gas_saved_last_month_percent_members_from_org = 2132018087;
        public static int dashboard_status_summary_gas_saved_last_month_percent_members_from_org_location = 2132018088;
        public static int dashboard_status_summary_gas_saved_last_month_percent_members_who_live = 2132018089;
        public static int dashboard_status_summary_gas_saved_last_week_all_members = 2132018090;
        public static int dashboard_status_summary_gas_saved_last_week_all_members_from_org = 2132018091;
        public static int dashboard_status_summary_gas_saved_last_week_all_members_from_org_location = 2132018092;
        public static int dashboard_status_summary_gas_saved_last_week_all_members_who_live = 2132018093;
        public static int dashboard_status_summary_gas_saved_last_week_none = 2132018094;
        public static int dashboard_status_summary_gas_saved_last_week_percent_members = 2132018095;
        public static int dashboard_status_summary_gas_saved_last_week_percent_members_from_org = 2132018096;
        public static int dashboard_status_summary_gas_saved_last_week_percent_members_from_org_location = 2132018097;
        public static int dashboard_status_summary_gas_saved_last_week_percent_members_who_live = 2132018098;
        public static int dashboard_status_summary_gas_saved_last_year_all_members = 2132018099;
        public static int dashboard_status_summary_gas_saved_last_year_all_members_from_org = 2132018100;
        public static int dashboard_status_summary_gas_saved_last_year_all_members_from_org_location = 2132018101;
        public static int dashboard_status_summary_gas_saved_last_year_all_members_who_live = 2132018102;
        public static int dashboard_status_summary_gas_saved_last_year_none = 2132018103;
        public static int dashboard_status_summary_gas_saved_last_year_percent_members = 2132018104;
        public static int dashboard_status_summary_gas_saved_last_year_percent_members_from_org = 2132018105;
        public static int dashboard_status_summary_gas_saved_last_year_percent_members_from_org_location = 2132018106;
        public static int dashboard_status_summary_gas_saved_last_year_percent_members_who_live = 2132018107;
        public static int dashboard_status_summary_gas_saved_this_month_all_members = 2132018108;
        public static int dashboard_status_summary_gas_saved_this_month_all_members_from_org = 2132018109;
        public static int dashboard_status_summary_gas_saved_this_month_all_members_from_org_location = 2132018110;
        public static int dashboard_status_summary_gas_saved_this_month_all_members_who_live = 2132018111;
        public static int dashboard_status_summary_gas_saved_this_month_none = 2132018112;
        public static int dashboard_status_summary_gas_saved_this_month_percent_members = 2132018113;
        public static int dashboard_status_summary_gas_saved_this_month_percent_members_from_org = 2132018114;
        public static int dashboard_status_summary_gas_saved_this_month_percent_members_from_org_location = 2132018115;
        public static int dashboard_status_summary_gas_saved_this_month_percent_members_who_live = 2132018116;
        public static int dashboard_status_summary_gas_saved_this_week_all_members = 2132018117;
        public static int dashboard_status_summary_gas_saved_this_week_all_members_from_org = 2132018118;
        public static int dashboard_status_summary_gas_saved_this_week_all_members_from_org_location = 2132018119;
        public static int dashboard_status_summary_gas_saved_this_week_all_members_who_live = 2132018120;
        public static int dashboard_status_summary_gas_saved_this_week_none = 2132018121;
        public static int dashboard_status_summary_gas_saved_this_week_percent_members = 2132018122;
        public static int dashboard_status_summary_gas_saved_this_week_percent_members_from_org = 2132018123;
        public static int dashboard_status_summary_gas_saved_this_week_percent_members_from_org_location = 2132018124;
        public static int dashboard_status_summary_gas_saved_this_week_percent_members_who_live = 2132018125;
        /**
         * this_year for gas_saved, the last period of that block. Its nine entries end at
         * 2132018134.
         */
        public static int dashboard_status_summary_gas_saved_this_year_all_members = 2132018126;
        public static int dashboard_status_summary_gas_saved_this_year_all_members_from_org = 2132018127;
        public static int dashboard_status_summary_gas_saved_this_year_all_members_from_org_location = 2132018128;
        public static int dashboard_status_summary_gas_saved_this_year_all_members_who_live = 2132018129;
        public static int dashboard_status_summary_gas_saved_this_year_none = 2132018130;
        public static int dashboard_status_summary_gas_saved_this_year_percent_members = 2132018131;
        public static int dashboard_status_summary_gas_saved_this_year_percent_members_from_org = 2132018132;
        public static int dashboard_status_summary_gas_saved_this_year_percent_members_from_org_location = 2132018133;
        public static int dashboard_status_summary_gas_saved_this_year_percent_members_who_live = 2132018134;
        /**
         * First entry of greener_trips. It takes the value right after the last gas_saved entry,
         * and its custom_all_members suffix puts it in first position in its block, which matches
         * the order above. The largest value shown, 2132018135, is still 15465512 below
         * Integer.MAX_VALUE of 2147483647, so continuing the +1 pattern will not overflow an int
         * for a long time.
         */
        public static int dashboard_status_summary_greener_trips_custom_all_members = 2132018135;
    }

}
