package com.peldaria.qummute;

/**
 * Generated string resource identifiers.
 */
public final class AppResources {
    /**
     * Field names carry no meaning for the resource system; code finds a string only through the
     * numeric value. Every field is public static but not final, so any code can reassign one at
     * runtime, and later reads see the new value. Because they are not compile-time constants,
     * they cannot be used as switch case labels, and the compiler does not copy the numbers into
     * the classes that read them.
     */
    public static final class string {
        /**
         * Dashboard summary identifiers follow the pattern mode, then period, then audience. Each
         * period has nine audience variants in a fixed alphabetical order: all_members,
         * all_members_from_org, all_members_from_org_location, all_members_who_live, none,
         * percent_members, percent_members_from_org, percent_members_from_org_location,
         * percent_members_who_live. The values are consecutive within a period. For example,
         * walk_trips_this_week runs from 2132018621 (all_members) to 2132018629
         * (percent_members_who_live), which is 9 values. Code that builds one of these names from
         * its parts must use exactly these segments.
         */
        public static int dashboard_status_summary_walk_trips_last_year_percent_members_from_org_location = 2132018610;
        public static int dashboard_status_summary_walk_trips_last_year_percent_members_who_live = 2132018611;
        /**
         * Periods are ordered alphabetically, not by time: this_month comes before this_week,
         * which comes before this_year. The next period's block begins one past the last id of the
         * previous block. For example, this_month ends at 2132018620 and this_week begins at
         * 2132018621.
         */
        public static int dashboard_status_summary_walk_trips_this_month_all_members = 2132018612;
        public static int dashboard_status_summary_walk_trips_this_month_all_members_from_org = 2132018613;
        public static int dashboard_status_summary_walk_trips_this_month_all_members_from_org_location = 2132018614;
        public static int dashboard_status_summary_walk_trips_this_month_all_members_who_live = 2132018615;
        public static int dashboard_status_summary_walk_trips_this_month_none = 2132018616;
        public static int dashboard_status_summary_walk_trips_this_month_percent_members = 2132018617;
        public static int dashboard_status_summary_walk_trips_this_month_percent_members_from_org = 2132018618;
        public static int dashboard_status_summary_walk_trips_this_month_percent_members_from_org_location = 2132018619;
        public static int dashboard_status_summary_walk_trips_this_month_percent_members_who_live = 2132018620;
        public static int dashboard_status_summary_walk_trips_this_week_all_members = 2132018621;
        public static int dashboard_status_summary_walk_trips_this_week_all_members_from_org = 2132018622;
        public static int dashboard_status_summary_walk_trips_this_week_all_members_from_org_location = 2132018623;
        public static int dashboard_status_summary_walk_trips_this_week_all_members_who_live = 2132018624;
        public static int dashboard_status_summary_walk_trips_this_week_none = 2132018625;
        public static int dashboard_status_summary_walk_trips_this_week_percent_members = 2132018626;
        public static int dashboard_status_summary_walk_trips_this_week_percent_members_from_org = 2132018627;
        public static int dashboard_status_summary_walk_trips_this_week_percent_members_from_org_location = 2132018628;
        public static int dashboard_status_summary_walk_trips_this_week_percent_members_who_live = 2132018629;
        public static int dashboard_status_summary_walk_trips_this_year_all_members = 2132018630;
        public static int dashboard_status_summary_walk_trips_this_year_all_members_from_org = 2132018631;
        public static int dashboard_status_summary_walk_trips_this_year_all_members_from_org_location = 2132018632;
        public static int dashboard_status_summary_walk_trips_this_year_all_members_who_live = 2132018633;
        public static int dashboard_status_summary_walk_trips_this_year_none = 2132018634;
        public static int dashboard_status_summary_walk_trips_this_year_percent_members = 2132018635;
        public static int dashboard_status_summary_walk_trips_this_year_percent_members_from_org = 2132018636;
        public static int dashboard_status_summary_walk_trips_this_year_percent_members_from_org_location = 2132018637;
        public static int dashboard_status_summary_walk_trips_this_year_percent_members_who_live = 2132018638;
        /**
         * Work-from-home days use the same nine-variant layout as walk trips, plus a custom period
         * and the last_month, last_week and last_year periods. Seven periods of nine variants
         * gives 63 consecutive ids, from 2132018639 to 2132018701.
         */
        public static int dashboard_status_summary_work_from_home_days_custom_all_members = 2132018639;
        public static int dashboard_status_summary_work_from_home_days_custom_all_members_from_org = 2132018640;
        public static int dashboard_status_summary_work_from_home_days_custom_all_members_from_org_location = 2132018641;
        public static int dashboard_status_summary_work_from_home_days_custom_all_members_who_live = 2132018642;
        public static int dashboard_status_summary_work_from_home_days_custom_none = 2132018643;
        public static int dashboard_status_summary_work_from_home_days_custom_percent_members = 2132018644;
        public static int dashboard_status_summary_work_from_home_days_custom_percent_members_from_org = 2132018645;
        public static int dashboard_status_summary_work_from_home_days_custom_percent_members_from_org_location = 2132018646;
        public static int dashboard_status_summary_work_from_home_days_custom_percent_members_who_live = 2132018647;
        public static int dashboard_status_summary_work_from_home_days_last_month_all_members = 2132018648;
        public static int dashboard_status_summary_work_from_home_days_last_month_all_members_from_org = 2132018649;
        public static int dashboard_status_summary_work_from_home_days_last_month_all_members_from_org_location = 2132018650;
        public static int dashboard_status_summary_work_from_home_days_last_month_all_members_who_live = 2132018651;
        public static int dashboard_status_summary_work_from_home_days_last_month_none = 2132018652;
        public static int dashboard_status_summary_work_from_home_days_last_month_percent_members = 2132018653;
        public static int dashboard_status_summary_work_from_home_days_last_month_percent_members_from_org = 2132018654;
        public static int dashboard_status_summary_work_from_home_days_last_month_percent_members_from_org_location = 2132018655;
        public static int dashboard_status_summary_work_from_home_days_last_month_percent_members_who_live = 2132018656;
        public static int dashboard_status_summary_work_from_home_days_last_week_all_members = 2132018657;
        public static int dashboard_status_summary_work_from_home_days_last_week_all_members_from_org = 2132018658;
        public static int dashboard_status_summary_work_from_home_days_last_week_all_members_from_org_location = 2132018659;
        public static int dashboard_status_summary_work_from_home_days_last_week_all_members_who_live = 2132018660;
        public static int dashboard_status_summary_work_from_home_days_last_week_none = 2132018661;
        public static int dashboard_status_summary_work_from_home_days_last_week_percent_members = 2132018662;
        public static int dashboard_status_summary_work_from_home_days_last_week_percent_members_from_org = 2132018663;
        public static int dashboard_status_summary_work_from_home_days_last_week_percent_members_from_org_location = 2132018664;
        public static int dashboard_status_summary_work_from_home_days_last_week_percent_members_who_live = 2132018665;
        public static int dashboard_status_summary_work_from_home_days_last_year_all_members = 2132018666;
        public static int dashboard_status_summary_work_from_home_days_last_year_all_members_from_org = 2132018667;
        public static int dashboard_status_summary_work_from_home_days_last_year_all_members_from_org_location = 2132018668;
        public static int dashboard_status_summary_work_from_home_days_last_year_all_members_who_live = 2132018669;
        public static int dashboard_status_summary_work_from_home_days_last_year_none = 2132018670;
        public static int dashboard_status_summary_work_from_home_days_last_year_percent_members = 2132018671;
        public static int dashboard_status_summary_work_from_home_days_last_year_percent_members_from_org = 2132018672;
        public static int dashboard_status_summary_work_from_home_days_last_year_percent_members_from_org_location = 2132018673;
        public static int dashboard_status_summary_work_from_home_days_last_year_percent_members_who_live = 2132018674;
        public static int dashboard_status_summary_work_from_home_days_this_month_all_members = 2132018675;
        public static int dashboard_status_summary_work_from_home_days_this_month_all_members_from_org = 2132018676;
        public static int dashboard_status_summary_work_from_home_days_this_month_all_members_from_org_location = 2132018677;
        public static int dashboard_status_summary_work_from_home_days_this_month_all_members_who_live = 2132018678;
        public static int dashboard_status_summary_work_from_home_days_this_month_none = 2132018679;
        public static int dashboard_status_summary_work_from_home_days_this_month_percent_members = 2132018680;
        public static int dashboard_status_summary_work_from_home_days_this_month_percent_members_from_org = 2132018681;
        public static int dashboard_status_summary_work_from_home_days_this_month_percent_members_from_org_location = 2132018682;
        public static int dashboard_status_summary_work_from_home_days_this_month_percent_members_who_live = 2132018683;
        public static int dashboard_status_summary_work_from_home_days_this_week_all_members = 2132018684;
        public static int dashboard_status_summary_work_from_home_days_this_week_all_members_from_org = 2132018685;
        public static int dashboard_status_summary_work_from_home_days_this_week_all_members_from_org_location = 2132018686;
        public static int dashboard_status_summary_work_from_home_days_this_week_all_members_who_live = 2132018687;
        public static int dashboard_status_summary_work_from_home_days_this_week_none = 2132018688;
        public static int dashboard_status_summary_work_from_home_days_this_week_percent_members = 2132018689;
        public static int dashboard_status_summary_work_from_home_days_this_week_percent_members_from_org = 2132018690;
        public static int dashboard_status_summary_work_from_home_days_this_week_percent_members_from_org_location = 2132018691;
        public static int dashboard_status_summary_work_from_home_days_this_week_percent_members_who_live = 2132018692;
        public static int dashboard_status_summary_work_from_home_days_this_year_all_members = 2132018693;
        public static int dashboard_status_summary_work_from_home_days_this_year_all_members_from_org = 2132018694;
        public static int dashboard_status_summary_work_from_home_days_this_year_all_members_from_org_location = 2132018695;
        public static int dashboard_status_summary_work_from_home_days_this_year_all_members_who_live = 2132018696;
        public static int dashboard_status_summary_work_from_home_days_this_year_none = 2132018697;
        public static int dashboard_status_summary_work_from_home_days_this_year_percent_members = 2132018698;
        public static int dashboard_status_summary_work_from_home_days_this_year_percent_members_from_org = 2132018699;
        public static int dashboard_status_summary_work_from_home_days_this_year_percent_members_from_org_location = 2132018700;
        public static int dashboard_status_summary_work_from_home_days_this_year_percent_members_who_live = 2132018701;
        /**
         * The summary blocks stop here. The entries that follow are ordered alphabetically by full
         * name and no longer form groups of nine.
         */
        public static int dashboard_status_textview_share_title = 2132018702;
        public static int dashboard_status_title = 2132018703;
        public static int dashboard_textview_error_downloading = 2132018704;
        public static int dashboard_textview_error_please_try_again = 2132018705;
        public static int dashboard_textview_error_upgrade_to_view_chart = 2132018706;
        public static int dashboard_textview_welcome = 2132018707;
        public static int dashboard_title_hi = 2132018708;
        /**
         * This entry and firebase_database_url, gcm_defaultSenderId, dev_app_domain and
         * file_provider hold configuration text rather than display text. The field is only the
         * identifier; the value itself is read from the string resources at runtime.
         */
        public static int default_web_client_id = 2132018709;
        public static int delete_account_alert_message_account_deleted = 2132018710;
        public static int delete_account_alert_message_error_deleting = 2132018711;
        public static int delete_account_alert_title_account_deleted = 2132018712;
        public static int delete_account_button_label = 2132018713;
        public static int delete_account_reasons_title = 2132018714;
        public static int delete_account_rebuttal_alert_message = 2132018715;
        public static int delete_account_rebuttal_alert_title = 2132018716;
        public static int delete_account_rebuttal_textview_delete_account = 2132018717;
        public static int delete_account_rebuttal_textview_keep_account = 2132018718;
        public static int delete_account_rebuttal_title = 2132018719;
        public static int delete_account_textview_header = 2132018720;
        public static int delete_account_title = 2132018721;
        /**
         * demo_email and demo_password are ordinary identifiers like the rest. Nothing in this
         * class ties them to any account logic.
         */
        public static int demo_email = 2132018722;
        public static int demo_password = 2132018723;
        public static int dev_app_domain = 2132018724;
        public static int do_not_contact_alert_message_download_error = 2132018725;
        public static int do_not_contact_alert_message_remove_member = 2132018726;
        public static int do_not_contact_textview_description = 2132018727;
        public static int do_not_contact_title = 2132018728;
        public static int do_not_disturb_alert_message_error_custom_schedule = 2132018729;
        public static int do_not_disturb_alert_message_error_night_schedule = 2132018730;
        public static int do_not_disturb_schedule_alert_message_error_adding_schedule = 2132018731;
        public static int do_not_disturb_schedule_alert_message_error_deleting_schedule = 2132018732;
        public static int do_not_disturb_schedule_alert_message_error_updating_schedule = 2132018733;
        public static int do_not_disturb_schedule_alert_message_no_days = 2132018734;
        public static int do_not_disturb_schedule_alert_title_no_days = 2132018735;
        public static int do_not_disturb_schedule_textview_header_days = 2132018736;
        public static int do_not_disturb_schedule_textview_header_time = 2132018737;
        public static int do_not_disturb_schedule_title = 2132018738;
        public static int do_not_disturb_spinner_basic = 2132018739;
        public static int do_not_disturb_spinner_custom = 2132018740;
        public static int do_not_disturb_textview_add_schedule = 2132018741;
        public static int do_not_disturb_textview_header = 2132018742;
        public static int do_not_disturb_textview_header_schedule = 2132018743;
        public static int do_not_disturb_textview_nights = 2132018744;
        public static int do_not_disturb_textview_settings = 2132018745;
        public static int do_not_disturb_textview_weekends = 2132018746;
        public static int do_not_disturb_title = 2132018747;
        /**
         * The duplicate-org messages come in employer, place and school variants plus generic
         * ones. The header entries just below cover the same three kinds. A new kind would need an
         * entry in both groups.
         */
        public static int duplicate_orgs_alert_message_no_duplicate_employers = 2132018748;
        public static int duplicate_orgs_alert_message_no_duplicate_places = 2132018749;
        public static int duplicate_orgs_alert_message_no_duplicate_schools = 2132018750;
        public static int duplicate_orgs_alert_message_no_duplicates = 2132018751;
        public static int duplicate_orgs_alert_message_no_make_selection = 2132018752;
        public static int duplicate_orgs_text_header_employer = 2132018753;
        public static int duplicate_orgs_text_header_place = 2132018754;
        public static int duplicate_orgs_text_header_school = 2132018755;
        public static int duplicate_orgs_textview_none_of_these = 2132018756;
        public static int duplicate_orgs_textview_one_of_your_orgs = 2132018757;
        public static int duplicate_orgs_textview_your_org = 2132018758;
        public static int duplicate_orgs_title = 2132018759;
        public static int emails_alert_message_add_secondary_email = 2132018760;
        public static int emails_alert_title_primary_email = 2132018761;
        public static int emails_alert_title_secondary_email = 2132018762;
        /**
         * Email labels and email descriptions are parallel lists keyed by the same suffix.
         * recurring_trips has a description and a link entry but no label, so code that pairs a
         * label with its description cannot assume every suffix has both.
         */
        public static int emails_label_auto_recorded_trips = 2132018763;
        public static int emails_label_drawing_winners = 2132018764;
        public static int emails_label_member_inquiries = 2132018765;
        public static int emails_label_new_features = 2132018766;
        public static int emails_label_primary_email = 2132018767;
        public static int emails_label_race_updates = 2132018768;
        public static int emails_label_record_trips = 2132018769;
        public static int emails_label_reward_updates = 2132018770;
        public static int emails_label_secondary_email = 2132018771;
        public static int emails_label_special_news = 2132018772;
        public static int emails_label_whats_new = 2132018773;
        public static int emails_textview_description_auto_recorded_trips = 2132018774;
        public static int emails_textview_description_drawing_winners = 2132018775;
        public static int emails_textview_description_member_inquiries = 2132018776;
        public static int emails_textview_description_new_features = 2132018777;
        public static int emails_textview_description_primary_email = 2132018778;
        public static int emails_textview_description_race_updates = 2132018779;
        public static int emails_textview_description_record_trips = 2132018780;
        public static int emails_textview_description_recurring_trips = 2132018781;
        public static int emails_textview_description_reward_updates = 2132018782;
        public static int emails_textview_description_secondary_email = 2132018783;
        public static int emails_textview_description_special_news = 2132018784;
        public static int emails_textview_description_whats_new = 2132018785;
        public static int emails_textview_link_recurring_trips = 2132018786;
        public static int emails_title = 2132018787;
        /**
         * The values are not contiguous across the whole class. The previous entry is 2132018786
         * and this one is 2132018793. Code must never derive an identifier by adding an offset to
         * a neighbouring field across such a jump; the offset rule holds only inside the groups of
         * nine described above.
         */
        public static int events_destinations_header_destinations = 2132018793;
        public static int events_destinations_header_events = 2132018794;
        public static int events_destinations_textview_no_destinations = 2132018795;
        public static int events_destinations_textview_no_events = 2132018796;
        public static int events_destinations_textview_someplace_else = 2132018797;
        public static int events_destinations_title = 2132018798;
        /**
         * Another jump in the numbering: the previous entry is 2132018798 and this one is
         * 2132018803.
         */
        public static int faq_share_title = 2132018803;
        public static int faqs_table_header_one_way = 2132018804;
        public static int faqs_table_header_round_trip = 2132018805;
        public static int faqs_table_header_type_of_trip = 2132018806;
        public static int faqs_table_points = 2132018807;
        public static int faqs_textview_download_error = 2132018808;
        public static int faqs_title = 2132018809;
        /**
         * The numbering jumps again, from 2132018809 to 2132018811.
         */
        public static int file_provider = 2132018811;
        public static int firebase_database_url = 2132018812;
        /**
         * Most units have separate singular and plural identifiers, such as day/days, lb/lbs and
         * yr/yrs. The caller chooses which one to use based on the count. feet and miles have only
         * a single entry each, so the same string is used for every count.
         */
        public static int format_string_day = 2132018813;
        public static int format_string_days = 2132018814;
        public static int format_string_feet = 2132018815;
        public static int format_string_gallon = 2132018816;
        public static int format_string_gallons = 2132018817;
        public static int format_string_hr = 2132018818;
        public static int format_string_hrs = 2132018819;
        public static int format_string_lb = 2132018820;
        public static int format_string_lbs = 2132018821;
        public static int format_string_miles = 2132018822;
        public static int format_string_min = 2132018823;
        public static int format_string_mins = 2132018824;
        public static int format_string_sec = 2132018825;
        public static int format_string_secs = 2132018826;
        public static int format_string_ton = 2132018827;
        public static int format_string_tons = 2132018828;
        public static int format_string_yr = 2132018829;
        public static int format_string_yrs = 2132018830;
        /**
         * The camelCase name differs from the snake_case used by every other field here. Any
         * lookup by resource name must match this exact spelling and casing. Its value also jumps
         * from the previous entry's 2132018830 to 2132018838.
         */
        public static int gcm_defaultSenderId = 2132018838;
        /**
         * The value skips one number from 2132018838, as the ids do elsewhere in this class.
         */
        public static int global_alert_message_active_transit_pass = 2132018840;
        public static int global_alert_message_delete_post = 2132018841;
        public static int global_alert_message_delete_trip = 2132018842;
        public static int global_alert_message_download_error = 2132018843;
        public static int global_alert_message_enter_drawing = 2132018844;
        public static int global_alert_message_error_deleting_message = 2132018845;
        public static int global_alert_message_error_deleting_post = 2132018846;
        public static int global_alert_message_error_deleting_trip = 2132018847;
        public static int global_alert_message_error_deleting_trip_profile = 2132018848;
        public static int global_alert_message_error_entering_drawing = 2132018849;
        public static int global_alert_message_error_redeeming_reward = 2132018850;
        public static int global_alert_message_error_saving_changes = 2132018851;
        public static int global_alert_message_error_sending_message = 2132018852;
        public static int global_alert_message_error_token = 2132018853;
        public static int global_alert_message_invalid_mailing_address = 2132018854;
        public static int global_alert_message_password_expired = 2132018855;
        public static int global_alert_message_profile_expired = 2132018856;
        public static int global_alert_message_redeem_reward = 2132018857;
        public static int global_alert_message_transit_pass_app = 2132018858;
        public static int global_alert_message_unactivated_transit_pass = 2132018859;
        public static int global_alert_message_verify_account = 2132018860;
        /**
         * The global alert titles pair with the global alert messages above through a shared
         * suffix, such as password_expired and profile_expired. Some titles, such as error,
         * warning and members, have no matching message.
         */
        public static int global_alert_title_active_pass = 2132018861;
        public static int global_alert_title_changes_saved = 2132018862;
        public static int global_alert_title_covid = 2132018863;
        public static int global_alert_title_delete = 2132018864;
        public static int global_alert_title_delete_post = 2132018865;
        public static int global_alert_title_delete_trip = 2132018866;
        public static int global_alert_title_email_in_use = 2132018867;
        public static int global_alert_title_enter_drawing = 2132018868;
        public static int global_alert_title_error = 2132018869;
        public static int global_alert_title_go_to_transit_app = 2132018870;
        public static int global_alert_title_invalid_mailing_address = 2132018871;
        public static int global_alert_title_join_or_sign_in = 2132018872;
        public static int global_alert_title_members = 2132018873;
        public static int global_alert_title_message_sent = 2132018874;
        public static int global_alert_title_password_expired = 2132018875;
        public static int global_alert_title_profile_expired = 2132018876;
        public static int global_alert_title_redeem_reward = 2132018877;
        public static int global_alert_title_redemption_error = 2132018878;
        public static int global_alert_title_transit_agencies = 2132018879;
        public static int global_alert_title_unactivated_pass = 2132018880;
        public static int global_alert_title_verify_account = 2132018881;
        public static int global_alert_title_warning = 2132018882;
        public static int global_alert_title_your_profile = 2132018883;
        /**
         * Button labels run from 2132018884 to 2132018937. Several of them are gender or audience
         * options with a plain form and a _members form, such as female and female_members. The
         * two forms are separate strings and are not interchangeable.
         */
        public static int global_button_label_add = 2132018884;
        public static int global_button_label_all_members = 2132018885;
        public static int global_button_label_allow = 2132018886;
        public static int global_button_label_any = 2132018887;
        public static int global_button_label_buy_pass = 2132018888;
        public static int global_button_label_cancel = 2132018889;
        public static int global_button_label_change = 2132018890;
        public static int global_button_label_change_address = 2132018891;
        public static int global_button_label_change_email = 2132018892;
        public static int global_button_label_change_name = 2132018893;
        public static int global_button_label_close = 2132018894;
        public static int global_button_label_contact_us = 2132018895;
        public static int global_button_label_continue = 2132018896;
        public static int global_button_label_delete = 2132018897;
        public static int global_button_label_done = 2132018898;
        public static int global_button_label_edit = 2132018899;
        public static int global_button_label_enter = 2132018900;
        public static int global_button_label_enter_org = 2132018901;
        public static int global_button_label_female = 2132018902;
        public static int global_button_label_female_members = 2132018903;
        public static int global_button_label_go_to_auto_recorded_trips = 2132018904;
        public static int global_button_label_go_to_profile = 2132018905;
        public static int global_button_label_go_to_settings = 2132018906;
        public static int global_button_label_go_to_trip_profiles = 2132018907;
        public static int global_button_label_join = 2132018908;
        public static int global_button_label_learn_more = 2132018909;
        public static int global_button_label_male = 2132018910;
        public static int global_button_label_male_members = 2132018911;
        public static int global_button_label_more = 2132018912;
        public static int global_button_label_next = 2132018913;
        public static int global_button_label_no = 2132018914;
        public static int global_button_label_no_preference = 2132018915;
        public static int global_button_label_non_binary = 2132018916;
        public static int global_button_label_non_binary_members = 2132018917;
        public static int global_button_label_not_specified = 2132018918;
        public static int global_button_label_other = 2132018919;
        public static int global_button_label_placeholder = 2132018920;
        public static int global_button_label_previous = 2132018921;
        public static int global_button_label_proceed = 2132018922;
        public static int global_button_label_record_trip = 2132018923;
        public static int global_button_label_redeem = 2132018924;
        public static int global_button_label_remove = 2132018925;
        public static int global_button_label_save = 2132018926;
        public static int global_button_label_select = 2132018927;
        public static int global_button_label_send = 2132018928;
        public static int global_button_label_settings = 2132018929;
        public static int global_button_label_share = 2132018930;
        public static int global_button_label_sign_in = 2132018931;
        public static int global_button_label_submit = 2132018932;
        public static int global_button_label_view = 2132018933;
        public static int global_button_label_view_on_map = 2132018934;
        public static int global_button_label_view_pass = 2132018935;
        public static int global_button_label_view_website = 2132018936;
        public static int global_button_label_yes = 2132018937;
        /**
         * Callout messages are validation prompts for input fields. Each one is a separate id, so
         * adding a new field check needs its own entry rather than reusing a generic one.
         */
        public static int global_callout_message_email_not_allowed = 2132018938;
        public static int global_callout_message_enter_address = 2132018939;
        public static int global_callout_message_enter_city = 2132018940;
        public static int global_callout_message_enter_email = 2132018941;
        public static int global_callout_message_enter_message = 2132018942;
        public static int global_callout_message_enter_name = 2132018943;
        public static int global_callout_message_enter_password = 2132018944;
        public static int global_callout_message_enter_street = 2132018945;
        public static int global_callout_message_enter_username = 2132018946;
        public static int global_callout_message_enter_zip = 2132018947;
        public static int global_callout_message_invalid_address = 2132018948;
        public static int global_callout_message_invalid_email = 2132018949;
        public static int global_callout_message_invalid_phone = 2132018950;
        public static int global_callout_message_password_length = 2132018951;
        public static int global_callout_message_select_date = 2132018952;
        public static int global_callout_message_select_email = 2132018953;
        public static int global_callout_message_select_option = 2132018954;
        public static int global_callout_message_select_state = 2132018955;
        /**
         * The edit-text hints begin here and continue alphabetically. Each hint is separate from
         * the callout message for the same field, such as enter_city and hint_city.
         */
        public static int global_edittext_hint_apartment = 2132018956;
        public static int global_edittext_hint_city = 2132018957;
    }
}
