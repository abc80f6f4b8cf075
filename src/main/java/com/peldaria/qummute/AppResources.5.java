package com.peldaria.qummute;

/**
 * Holds only integer lookup keys, no text. Each field maps a name to a number that the platform's
 * resource lookup turns into a string. Renaming a field breaks every reference to it at compile
 * time. Changing a value silently points callers at a different entry.
 */
public final class AppResources {

    /**
     * Values run consecutively, one per field, in alphabetical order of the field names.
     * Arithmetic on them holds only while that order and spacing hold. Adding a name in the middle
     * means renumbering everything after it. The fields are static but not final, so they are not
     * constant expressions. They cannot be switch case labels or annotation values, and every read
     * fetches the current field value at run time.
     */
    public static final class string {
        /**
         * The values sit about fifteen million below Integer.MAX_VALUE. Adding a small offset to
         * one of them cannot overflow an int.
         */
        public static int dashboard_impact_money_max = 2132017641;
        /**
         * The impact summary keys cover custom, the six named periods and total. Code that picks a
         * key from the selected period must cover all eight, or a selection will have no matching
         * text.
         */
        public static int dashboard_impact_summary_custom = 2132017642;
        public static int dashboard_impact_summary_last_month = 2132017643;
        public static int dashboard_impact_summary_last_week = 2132017644;
        public static int dashboard_impact_summary_last_year = 2132017645;
        public static int dashboard_impact_summary_this_month = 2132017646;
        public static int dashboard_impact_summary_this_week = 2132017647;
        public static int dashboard_impact_summary_this_year = 2132017648;
        public static int dashboard_impact_summary_total = 2132017649;
        public static int dashboard_impact_textview_share_title = 2132017650;
        public static int dashboard_impact_title = 2132017651;
        public static int dashboard_label_share_image = 2132017652;
        public static int dashboard_label_share_instagram = 2132017653;
        public static int dashboard_label_share_link = 2132017654;
        /**
         * There are three competitor menu entries. Each is its own key and is not derived from any
         * other value.
         */
        public static int dashboard_menu_competitor_everyone = 2132017655;
        public static int dashboard_menu_competitor_organization_all_locations = 2132017656;
        public static int dashboard_menu_competitor_versus = 2132017657;
        /**
         * The impact menu offers five metrics. Only calories_burned among them also appears as a
         * mode slot in the status summary keys below.
         */
        public static int dashboard_menu_impact_calories_burned = 2132017658;
        public static int dashboard_menu_impact_emissions_prevented = 2132017659;
        public static int dashboard_menu_impact_gas_saved = 2132017660;
        public static int dashboard_menu_impact_miles_not_driven = 2132017661;
        public static int dashboard_menu_impact_money_saved = 2132017662;
        /**
         * There are twelve mode menu keys. Menu mode names do not always match the summary key
         * names. The menu has carpool_vanpool_trips and work_from_home, and mapping a menu choice
         * to a summary key needs an explicit table rather than string reuse.
         */
        public static int dashboard_menu_mode_all_trips = 2132017663;
        public static int dashboard_menu_mode_bike_trips = 2132017664;
        public static int dashboard_menu_mode_brown_bags = 2132017665;
        public static int dashboard_menu_mode_carpool_vanpool_trips = 2132017666;
        public static int dashboard_menu_mode_compressed_work_weeks = 2132017667;
        public static int dashboard_menu_mode_drive_alone_trips = 2132017668;
        public static int dashboard_menu_mode_greener_trips = 2132017669;
        public static int dashboard_menu_mode_multimode_trips = 2132017670;
        public static int dashboard_menu_mode_scooter_trips = 2132017671;
        public static int dashboard_menu_mode_transit_trips = 2132017672;
        public static int dashboard_menu_mode_walk_trips = 2132017673;
        public static int dashboard_menu_mode_work_from_home = 2132017674;
        /**
         * There are seven time period menu keys, including total but not custom. The status
         * summary keys below have custom but no total. Choosing "total" in the menu has no status
         * summary key of its own among these fields.
         */
        public static int dashboard_menu_time_period_last_month = 2132017675;
        public static int dashboard_menu_time_period_last_week = 2132017676;
        public static int dashboard_menu_time_period_last_year = 2132017677;
        public static int dashboard_menu_time_period_this_month = 2132017678;
        public static int dashboard_menu_time_period_this_week = 2132017679;
        public static int dashboard_menu_time_period_this_year = 2132017680;
        public static int dashboard_menu_time_period_total = 2132017681;
        /**
         * The one-item and many-item wordings are separate keys, as with total_message and
         * total_messages. The caller must choose by count, including the zero case, which has its
         * own no_messages key.
         */
        public static int dashboard_messages_no_messages = 2132017682;
        public static int dashboard_messages_total_message = 2132017683;
        public static int dashboard_messages_total_messages = 2132017684;
        public static int dashboard_messages_unread_message = 2132017685;
        public static int dashboard_messages_unread_messages = 2132017686;
        /**
         * Awarded and balance points each have a separate title and description key. Both halves
         * must be looked up for a complete entry.
         */
        public static int dashboard_points_awarded_description = 2132017687;
        public static int dashboard_points_awarded_title = 2132017688;
        public static int dashboard_points_balance_description = 2132017689;
        public static int dashboard_points_balance_title = 2132017690;
        /**
         * The three special event states are distinct keys. A state outside coming soon, underway
         * and concluded has no text here.
         */
        public static int dashboard_special_event_coming_soon = 2132017691;
        public static int dashboard_special_event_concluded = 2132017692;
        public static int dashboard_special_event_underway = 2132017693;
        /**
         * Status summary keys follow dashboard_status_summary_<mode>_<period>_<audience>. Each
         * mode and period pair has nine audience variants, and each mode has seven periods, so
         * each mode block spans 63 values. For example, all_trips starts at 2132017694, so
         * bike_trips starts at 2132017694 + 63 = 2132017757.
         */
        public static int dashboard_status_summary_all_trips_custom_all_members = 2132017694;
        public static int dashboard_status_summary_all_trips_custom_all_members_from_org = 2132017695;
        public static int dashboard_status_summary_all_trips_custom_all_members_from_org_location = 2132017696;
        public static int dashboard_status_summary_all_trips_custom_all_members_who_live = 2132017697;
        /**
         * The none variant sits at offset 4, between the all_* and percent_* variants, only
         * because of alphabetical order. It does not mark a boundary in meaning.
         */
        public static int dashboard_status_summary_all_trips_custom_none = 2132017698;
        public static int dashboard_status_summary_all_trips_custom_percent_members = 2132017699;
        public static int dashboard_status_summary_all_trips_custom_percent_members_from_org = 2132017700;
        public static int dashboard_status_summary_all_trips_custom_percent_members_from_org_location = 2132017701;
        public static int dashboard_status_summary_all_trips_custom_percent_members_who_live = 2132017702;
        /**
         * last_month is the second period, so its block starts 9 after custom. Here that is
         * 2132017694 + 9 = 2132017703.
         */
        public static int dashboard_status_summary_all_trips_last_month_all_members = 2132017703;
        public static int dashboard_status_summary_all_trips_last_month_all_members_from_org = 2132017704;
        public static int dashboard_status_summary_all_trips_last_month_all_members_from_org_location = 2132017705;
        public static int dashboard_status_summary_all_trips_last_month_all_members_who_live = 2132017706;
        public static int dashboard_status_summary_all_trips_last_month_none = 2132017707;
        public static int dashboard_status_summary_all_trips_last_month_percent_members = 2132017708;
        public static int dashboard_status_summary_all_trips_last_month_percent_members_from_org = 2132017709;
        public static int dashboard_status_summary_all_trips_last_month_percent_members_from_org_location = 2132017710;
        public static int dashboard_status_summary_all_trips_last_month_percent_members_who_live = 2132017711;
        /**
         * Periods are ordered alphabetically, not chronologically: custom, last_month, last_week,
         * last_year, this_month, this_week, this_year. last_week is therefore offset 18, not 9.
         * For example, bike_trips_last_week_all_members is 2132017757 + 2 × 9 = 2132017775.
         */
        public static int dashboard_status_summary_all_trips_last_week_all_members = 2132017712;
        public static int dashboard_status_summary_all_trips_last_week_all_members_from_org = 2132017713;
        public static int dashboard_status_summary_all_trips_last_week_all_members_from_org_location = 2132017714;
        public static int dashboard_status_summary_all_trips_last_week_all_members_who_live = 2132017715;
        public static int dashboard_status_summary_all_trips_last_week_none = 2132017716;
        public static int dashboard_status_summary_all_trips_last_week_percent_members = 2132017717;
        public static int dashboard_status_summary_all_trips_last_week_percent_members_from_org = 2132017718;
        public static int dashboard_status_summary_all_trips_last_week_percent_members_from_org_location = 2132017719;
        public static int dashboard_status_summary_all_trips_last_week_percent_members_who_live = 2132017720;
        /**
         * last_year is the fourth period, at offset 27. all_trips_last_year_all_members is
         * 2132017694 + 27 = 2132017721.
         */
        public static int dashboard_status_summary_all_trips_last_year_all_members = 2132017721;
        public static int dashboard_status_summary_all_trips_last_year_all_members_from_org = 2132017722;
        public static int dashboard_status_summary_all_trips_last_year_all_members_from_org_location = 2132017723;
        public static int dashboard_status_summary_all_trips_last_year_all_members_who_live = 2132017724;
        public static int dashboard_status_summary_all_trips_last_year_none = 2132017725;
        public static int dashboard_status_summary_all_trips_last_year_percent_members = 2132017726;
        public static int dashboard_status_summary_all_trips_last_year_percent_members_from_org = 2132017727;
        public static int dashboard_status_summary_all_trips_last_year_percent_members_from_org_location = 2132017728;
        public static int dashboard_status_summary_all_trips_last_year_percent_members_who_live = 2132017729;
        /**
         * The this_* periods start at offset 36 and follow the last_* ones. this_month, this_week
         * and this_year are at offsets 36, 45 and 54.
         */
        public static int dashboard_status_summary_all_trips_this_month_all_members = 2132017730;
        public static int dashboard_status_summary_all_trips_this_month_all_members_from_org = 2132017731;
        public static int dashboard_status_summary_all_trips_this_month_all_members_from_org_location = 2132017732;
        public static int dashboard_status_summary_all_trips_this_month_all_members_who_live = 2132017733;
        public static int dashboard_status_summary_all_trips_this_month_none = 2132017734;
        public static int dashboard_status_summary_all_trips_this_month_percent_members = 2132017735;
        public static int dashboard_status_summary_all_trips_this_month_percent_members_from_org = 2132017736;
        public static int dashboard_status_summary_all_trips_this_month_percent_members_from_org_location = 2132017737;
        public static int dashboard_status_summary_all_trips_this_month_percent_members_who_live = 2132017738;
        public static int dashboard_status_summary_all_trips_this_week_all_members = 2132017739;
        public static int dashboard_status_summary_all_trips_this_week_all_members_from_org = 2132017740;
        public static int dashboard_status_summary_all_trips_this_week_all_members_from_org_location = 2132017741;
        public static int dashboard_status_summary_all_trips_this_week_all_members_who_live = 2132017742;
        public static int dashboard_status_summary_all_trips_this_week_none = 2132017743;
        public static int dashboard_status_summary_all_trips_this_week_percent_members = 2132017744;
        public static int dashboard_status_summary_all_trips_this_week_percent_members_from_org = 2132017745;
        public static int dashboard_status_summary_all_trips_this_week_percent_members_from_org_location = 2132017746;
        public static int dashboard_status_summary_all_trips_this_week_percent_members_who_live = 2132017747;
        public static int dashboard_status_summary_all_trips_this_year_all_members = 2132017748;
        public static int dashboard_status_summary_all_trips_this_year_all_members_from_org = 2132017749;
        public static int dashboard_status_summary_all_trips_this_year_all_members_from_org_location = 2132017750;
        public static int dashboard_status_summary_all_trips_this_year_all_members_who_live = 2132017751;
        public static int dashboard_status_summary_all_trips_this_year_none = 2132017752;
        public static int dashboard_status_summary_all_trips_this_year_percent_members = 2132017753;
        public static int dashboard_status_summary_all_trips_this_year_percent_members_from_org = 2132017754;
        public static int dashboard_status_summary_all_trips_this_year_percent_members_from_org_location = 2132017755;
        public static int dashboard_status_summary_all_trips_this_year_percent_members_who_live = 2132017756;
        /**
         * The bike_trips block starts 63 after all_trips, at 2132017757. Each per-mode block has
         * the same internal layout as all_trips.
         */
        public static int dashboard_status_summary_bike_trips_custom_all_members = 2132017757;
        public static int dashboard_status_summary_bike_trips_custom_all_members_from_org = 2132017758;
        public static int dashboard_status_summary_bike_trips_custom_all_members_from_org_location = 2132017759;
        public static int dashboard_status_summary_bike_trips_custom_all_members_who_live = 2132017760;
        public static int dashboard_status_summary_bike_trips_custom_none = 2132017761;
        public static int dashboard_status_summary_bike_trips_custom_percent_members = 2132017762;
        public static int dashboard_status_summary_bike_trips_custom_percent_members_from_org = 2132017763;
        public static int dashboard_status_summary_bike_trips_custom_percent_members_from_org_location = 2132017764;
        public static int dashboard_status_summary_bike_trips_custom_percent_members_who_live = 2132017765;
        public static int dashboard_status_summary_bike_trips_last_month_all_members = 2132017766;
        public static int dashboard_status_summary_bike_trips_last_month_all_members_from_org = 2132017767;
        public static int dashboard_status_summary_bike_trips_last_month_all_members_from_org_location = 2132017768;
        public static int dashboard_status_summary_bike_trips_last_month_all_members_who_live = 2132017769;
        public static int dashboard_status_summary_bike_trips_last_month_none = 2132017770;
        public static int dashboard_status_summary_bike_trips_last_month_percent_members = 2132017771;
        public static int dashboard_status_summary_bike_trips_last_month_percent_members_from_org = 2132017772;
        public static int dashboard_status_summary_bike_trips_last_month_percent_members_from_org_location = 2132017773;
        public static int dashboard_status_summary_bike_trips_last_month_percent_members_who_live = 2132017774;
        public static int dashboard_status_summary_bike_trips_last_week_all_members = 2132017775;
        public static int dashboard_status_summary_bike_trips_last_week_all_members_from_org = 2132017776;
        public static int dashboard_status_summary_bike_trips_last_week_all_members_from_org_location = 2132017777;
        public static int dashboard_status_summary_bike_trips_last_week_all_members_who_live = 2132017778;
        public static int dashboard_status_summary_bike_trips_last_week_none = 2132017779;
        public static int dashboard_status_summary_bike_trips_last_week_percent_members = 2132017780;
        public static int dashboard_status_summary_bike_trips_last_week_percent_members_from_org = 2132017781;
        public static int dashboard_status_summary_bike_trips_last_week_percent_members_from_org_location = 2132017782;
        public static int dashboard_status_summary_bike_trips_last_week_percent_members_who_live = 2132017783;
        public static int dashboard_status_summary_bike_trips_last_year_all_members = 2132017784;
        public static int dashboard_status_summary_bike_trips_last_year_all_members_from_org = 2132017785;
        public static int dashboard_status_summary_bike_trips_last_year_all_members_from_org_location = 2132017786;
        public static int dashboard_status_summary_bike_trips_last_year_all_members_who_live = 2132017787;
        public static int dashboard_status_summary_bike_trips_last_year_none = 2132017788;
        public static int dashboard_status_summary_bike_trips_last_year_percent_members = 2132017789;
        public static int dashboard_status_summary_bike_trips_last_year_percent_members_from_org = 2132017790;
        public static int dashboard_status_summary_bike_trips_last_year_percent_members_from_org_location = 2132017791;
        public static int dashboard_status_summary_bike_trips_last_year_percent_members_who_live = 2132017792;
        public static int dashboard_status_summary_bike_trips_this_month_all_members = 2132017793;
        public static int dashboard_status_summary_bike_trips_this_month_all_members_from_org = 2132017794;
        public static int dashboard_status_summary_bike_trips_this_month_all_members_from_org_location = 2132017795;
        public static int dashboard_status_summary_bike_trips_this_month_all_members_who_live = 2132017796;
        public static int dashboard_status_summary_bike_trips_this_month_none = 2132017797;
        public static int dashboard_status_summary_bike_trips_this_month_percent_members = 2132017798;
        public static int dashboard_status_summary_bike_trips_this_month_percent_members_from_org = 2132017799;
        public static int dashboard_status_summary_bike_trips_this_month_percent_members_from_org_location = 2132017800;
        public static int dashboard_status_summary_bike_trips_this_month_percent_members_who_live = 2132017801;
        public static int dashboard_status_summary_bike_trips_this_week_all_members = 2132017802;
        public static int dashboard_status_summary_bike_trips_this_week_all_members_from_org = 2132017803;
        public static int dashboard_status_summary_bike_trips_this_week_all_members_from_org_location = 2132017804;
        public static int dashboard_status_summary_bike_trips_this_week_all_members_who_live = 2132017805;
        public static int dashboard_status_summary_bike_trips_this_week_none = 2132017806;
        public static int dashboard_status_summary_bike_trips_this_week_percent_members = 2132017807;
        public static int dashboard_status_summary_bike_trips_this_week_percent_members_from_org = 2132017808;
        public static int dashboard_status_summary_bike_trips_this_week_percent_members_from_org_location = 2132017809;
        public static int dashboard_status_summary_bike_trips_this_week_percent_members_who_live = 2132017810;
        public static int dashboard_status_summary_bike_trips_this_year_all_members = 2132017811;
        public static int dashboard_status_summary_bike_trips_this_year_all_members_from_org = 2132017812;
        public static int dashboard_status_summary_bike_trips_this_year_all_members_from_org_location = 2132017813;
        public static int dashboard_status_summary_bike_trips_this_year_all_members_who_live = 2132017814;
        public static int dashboard_status_summary_bike_trips_this_year_none = 2132017815;
        public static int dashboard_status_summary_bike_trips_this_year_percent_members = 2132017816;
        public static int dashboard_status_summary_bike_trips_this_year_percent_members_from_org = 2132017817;
        public static int dashboard_status_summary_bike_trips_this_year_percent_members_from_org_location = 2132017818;
        public static int dashboard_status_summary_bike_trips_this_year_percent_members_who_live = 2132017819;
        /**
         * The brown_bags block starts 126 after all_trips, at 2132017694 + 126 = 2132017820.
         */
        public static int dashboard_status_summary_brown_bags_custom_all_members = 2132017820;
        public static int dashboard_status_summary_brown_bags_custom_all_members_from_org = 2132017821;
        public static int dashboard_status_summary_brown_bags_custom_all_members_from_org_location = 2132017822;
        public static int dashboard_status_summary_brown_bags_custom_all_members_who_live = 2132017823;
        public static int dashboard_status_summary_brown_bags_custom_none = 2132017824;
        public static int dashboard_status_summary_brown_bags_custom_percent_members = 2132017825;
        public static int dashboard_status_summary_brown_bags_custom_percent_members_from_org = 2132017826;
        public static int dashboard_status_summary_brown_bags_custom_percent_members_from_org_location = 2132017827;
        public static int dashboard_status_summary_brown_bags_custom_percent_members_who_live = 2132017828;
        public static int dashboard_status_summary_brown_bags_last_month_all_members = 2132017829;
        public static int dashboard_status_summary_brown_bags_last_month_all_members_from_org = 2132017830;
        public static int dashboard_status_summary_brown_bags_last_month_all_members_from_org_location = 2132017831;
        public static int dashboard_status_summary_brown_bags_last_month_all_members_who_live = 2132017832;
        public static int dashboard_status_summary_brown_bags_last_month_none = 2132017833;
        public static int dashboard_status_summary_brown_bags_last_month_percent_members = 2132017834;
        public static int dashboard_status_summary_brown_bags_last_month_percent_members_from_org = 2132017835;
        public static int dashboard_status_summary_brown_bags_last_month_percent_members_from_org_location = 2132017836;
        public static int dashboard_status_summary_brown_bags_last_month_percent_members_who_live = 2132017837;
        public static int dashboard_status_summary_brown_bags_last_week_all_members = 2132017838;
        public static int dashboard_status_summary_brown_bags_last_week_all_members_from_org = 2132017839;
        public static int dashboard_status_summary_brown_bags_last_week_all_members_from_org_location = 2132017840;
        public static int dashboard_status_summary_brown_bags_last_week_all_members_who_live = 2132017841;
        public static int dashboard_status_summary_brown_bags_last_week_none = 2132017842;
        public static int dashboard_status_summary_brown_bags_last_week_percent_members = 2132017843;
        public static int dashboard_status_summary_brown_bags_last_week_percent_members_from_org = 2132017844;
        public static int dashboard_status_summary_brown_bags_last_week_percent_members_from_org_location = 2132017845;
        public static int dashboard_status_summary_brown_bags_last_week_percent_members_who_live = 2132017846;
        public static int dashboard_status_summary_brown_bags_last_year_all_members = 2132017847;
        public static int dashboard_status_summary_brown_bags_last_year_all_members_from_org = 2132017848;
        public static int dashboard_status_summary_brown_bags_last_year_all_members_from_org_location = 2132017849;
        public static int dashboard_status_summary_brown_bags_last_year_all_members_who_live = 2132017850;
        public static int dashboard_status_summary_brown_bags_last_year_none = 2132017851;
        public static int dashboard_status_summary_brown_bags_last_year_percent_members = 2132017852;
        public static int dashboard_status_summary_brown_bags_last_year_percent_members_from_org = 2132017853;
        public static int dashboard_status_summary_brown_bags_last_year_percent_members_from_org_location = 2132017854;
        public static int dashboard_status_summary_brown_bags_last_year_percent_members_who_live = 2132017855;
        public static int dashboard_status_summary_brown_bags_this_month_all_members = 2132017856;
        public static int dashboard_status_summary_brown_bags_this_month_all_members_from_org = 2132017857;
        public static int dashboard_status_summary_brown_bags_this_month_all_members_from_org_location = 2132017858;
        public static int dashboard_status_summary_brown_bags_this_month_all_members_who_live = 2132017859;
        public static int dashboard_status_summary_brown_bags_this_month_none = 2132017860;
        public static int dashboard_status_summary_brown_bags_this_month_percent_members = 2132017861;
        public static int dashboard_status_summary_brown_bags_this_month_percent_members_from_org = 2132017862;
        public static int dashboard_status_summary_brown_bags_this_month_percent_members_from_org_location = 2132017863;
        public static int dashboard_status_summary_brown_bags_this_month_percent_members_who_live = 2132017864;
        public static int dashboard_status_summary_brown_bags_this_week_all_members = 2132017865;
        public static int dashboard_status_summary_brown_bags_this_week_all_members_from_org = 2132017866;
        public static int dashboard_status_summary_brown_bags_this_week_all_members_from_org_location = 2132017867;
        public static int dashboard_status_summary_brown_bags_this_week_all_members_who_live = 2132017868;
        public static int dashboard_status_summary_brown_bags_this_week_none = 2132017869;
        public static int dashboard_status_summary_brown_bags_this_week_percent_members = 2132017870;
        public static int dashboard_status_summary_brown_bags_this_week_percent_members_from_org = 2132017871;
        public static int dashboard_status_summary_brown_bags_this_week_percent_members_from_org_location = 2132017872;
        public static int dashboard_status_summary_brown_bags_this_week_percent_members_who_live = 2132017873;
        public static int dashboard_status_summary_brown_bags_this_year_all_members = 2132017874;
        public static int dashboard_status_summary_brown_bags_this_year_all_members_from_org = 2132017875;
        public static int dashboard_status_summary_brown_bags_this_year_all_members_from_org_location = 2132017876;
        public static int dashboard_status_summary_brown_bags_this_year_all_members_who_live = 2132017877;
        public static int dashboard_status_summary_brown_bags_this_year_none = 2132017878;
        public static int dashboard_status_summary_brown_bags_this_year_percent_members = 2132017879;
        public static int dashboard_status_summary_brown_bags_this_year_percent_members_from_org = 2132017880;
        public static int dashboard_status_summary_brown_bags_this_year_percent_members_from_org_location = 2132017881;
        public static int dashboard_status_summary_brown_bags_this_year_percent_members_who_live = 2132017882;
        /**
         * The mode slot of the key also takes an impact metric, calories_burned, so the middle
         * part of the name is not limited to trip modes. Its block starts 189 after all_trips, at
         * 2132017694 + 189 = 2132017883.
         */
        public static int dashboard_status_summary_calories_burned_custom_all_members = 2132017883;
        public static int dashboard_status_summary_calories_burned_custom_all_members_from_org = 2132017884;
        public static int dashboard_status_summary_calories_burned_custom_all_members_from_org_location = 2132017885;
        public static int dashboard_status_summary_calories_burned_custom_all_members_who_live = 2132017886;
        public static int dashboard_status_summary_calories_burned_custom_none = 2132017887;
        public static int dashboard_status_summary_calories_burned_custom_percent_members = 2132017888;
        public static int dashboard_status_summary_calories_burned_custom_percent_members_from_org = 2132017889;
        public static int dashboard_status_summary_calories_burned_custom_percent_members_from_org_location = 2132017890;
        public static int dashboard_status_summary_calories_burned_custom_percent_members_who_live = 2132017891;
        /**
         * calories_burned last_month follows the same offset of 9, at 2132017883 + 9 = 2132017892.
         */
        public static int dashboard_status_summary_calories_burned_last_month_all_members = 2132017892;
        public static int dashboard_status_summary_calories_burned_last_month_all_members_from_org = 2132017893;
        public static int dashboard_status_summary_calories_burned_last_month_all_members_from_org_location = 2132017894;
        public static int dashboard_status_summary_calories_burned_last_month_all_members_who_live = 2132017895;
        public static int dashboard_status_summary_calories_burned_last_month_none = 2132017896;
        public static int dashboard_status_summary_calories_burned_last_month_percent_members = 2132017897;
        public static int dashboard_status_summary_calories_burned_last_month_percent_members_from_org = 2132017898;
        public static int dashboard_status_summary_calories_burned_last_month_percent_members_from_org_location = 2132017899;
    }
}
