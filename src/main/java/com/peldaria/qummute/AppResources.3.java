package com.peldaria.qummute;

/**
 * AppResources only groups integer resource ids by kind in nested classes, and each field pairs
 * one name with one int. Every field is public static but not final, so none is a compile-time
 * constant. Each value is read at run time rather than copied into callers, and none can be a case
 * label in a switch, so compare with if/else instead. Any code with access can also reassign a
 * field, which changes the value every later reader sees.
 */
public final class AppResources {

    /**
     * Holds view ids. Within this class the values increase with the field names in sorted order,
     * though not contiguously. No two fields here share a value, so each id picks out exactly one
     * name.
     */
    public static final class id {
        /**
         * The private constructor keeps this holder from being instantiated, since it carries only
         * static fields.
         */
        private id() {}

        public static int to_text_view_5 = 2131428618;
        public static int to_text_view_6 = 2131428619;
        public static int to_title_text_view = 2131428620;
        /**
         * transit_image_view and transit_imageview are two distinct ids, and both sit next to
         * transit_layout, so check which one the layout in use actually carries.
         */
        public static int transit_image_view = 2131428626;
        public static int transit_imageview = 2131428627;
        public static int transit_layout = 2131428628;
        public static int transit_no_button = 2131428629;
        public static int transit_progress_bar = 2131428630;
        public static int transit_radio_group = 2131428631;
        public static int transit_space = 2131428632;
        /**
         * transit_textView, transit_text_view and transit_textview differ only in case and
         * underscores, yet they are three fields with three different values. Java names are
         * case-sensitive, so the wrong spelling still compiles and quietly yields a different id
         * instead of an error.
         */
        public static int transit_textView = 2131428633;
        public static int transit_text_view = 2131428634;
        public static int transit_textview = 2131428635;
        public static int transit_yes_button = 2131428636;
        /**
         * The values ascend with the names but skip numbers: transit_yes_button is 2131428636 and
         * trip_post_button is 2131428650, a gap of 14. An id therefore can't be derived by adding
         * an offset to a neighbouring field; always name the field itself.
         */
        public static int trip_post_button = 2131428650;
        public static int trip_type_address_entry_layout = 2131428651;
        public static int trip_type_layout = 2131428652;
        public static int trip_type_textview = 2131428653;
        public static int trips_fragment_container = 2131428654;
        public static int trips_icon = 2131428655;
        public static int trips_item = 2131428656;
        public static int trips_layout = 2131428657;
        public static int trips_over_time_summary = 2131428658;
        public static int trips_over_time_total = 2131428659;
        public static int trips_text_view = 2131428660;
        public static int tue_button = 2131428661;
        public static int tue_imageview = 2131428662;
        public static int tue_label = 2131428663;
        /**
         * tue_label, tue_label_440 and tue_label_980 are three distinct ids. tue_layout_440,
         * tue_layout_980_1 and tue_layout_980_2 likewise each have their own value, so code that
         * switches between these variants must name each field rather than build one from another.
         */
        public static int tue_label_440 = 2131428664;
        public static int tue_label_980 = 2131428665;
        public static int tue_layout_440 = 2131428666;
        public static int tue_layout_980_1 = 2131428667;
        public static int tue_layout_980_2 = 2131428668;
        public static int tue_switch = 2131428669;
        public static int tue_textview = 2131428670;
        public static int tue_top_layout = 2131428671;
        public static int tue_trips_layout = 2131428672;
        /**
         * tuesday_textview (2131428673) is a different id from tue_textview (2131428670), even
         * though both names refer to the same day.
         */
        public static int tuesday_textview = 2131428673;
        public static int value_points_awarded = 2131428683;
        public static int value_points_balance = 2131428684;
        public static int value_text_view = 2131428685;
        public static int vanpool_image_view = 2131428686;
        public static int vanpool_imageview = 2131428687;
        public static int vanpool_layout = 2131428688;
        public static int vanpool_no_button = 2131428689;
        public static int vanpool_progress_bar = 2131428690;
        public static int vanpool_radio_group = 2131428691;
        public static int vanpool_space = 2131428692;
        /**
         * vanpool_textView and vanpool_textview differ only by one capital letter but hold
         * different values (2131428693 and 2131428694). They also differ from vanpool_image_view
         * and vanpool_imageview above.
         */
        public static int vanpool_textView = 2131428693;
        public static int vanpool_textview = 2131428694;
        public static int vanpool_yes_button = 2131428695;
        public static int view_background = 2131428699;
        public static int view_foreground = 2131428700;
        public static int volunteer_providers_imageview = 2131428718;
        public static int volunteer_providers_layout = 2131428719;
        public static int volunteer_providers_progress_bar = 2131428720;
        public static int volunteer_providers_space = 2131428721;
        public static int volunteer_providers_textview = 2131428722;
        public static int walk_image_view = 2131428723;
        public static int walk_imageview = 2131428724;
        public static int walk_layout = 2131428725;
        public static int walk_no_button = 2131428726;
        public static int walk_progress_bar = 2131428727;
        public static int walk_radio_group = 2131428728;
        public static int walk_space = 2131428729;
        /**
         * walk_textView, walk_text_view and walk_textview are three separate ids (2131428730 to
         * 2131428732), following the same spelling pattern as the transit entries.
         */
        public static int walk_textView = 2131428730;
        public static int walk_text_view = 2131428731;
        public static int walk_textview = 2131428732;
        public static int walk_yes_button = 2131428733;
        /**
         * webView and web_view are two fields with different values, so a lookup must use the
         * spelling that matches the layout it targets.
         */
        public static int webView = 2131428735;
        public static int web_view = 2131428736;
        public static int wed_button = 2131428740;
        public static int wed_imageview = 2131428741;
        public static int wed_label = 2131428742;
        /**
         * The wed_ fields repeat the tue_ pattern one for one, so a change to how one day's views
         * are named or looked up usually has to be mirrored for the other.
         */
        public static int wed_label_440 = 2131428743;
        public static int wed_label_980 = 2131428744;
        public static int wed_layout_440 = 2131428745;
        public static int wed_layout_980_1 = 2131428746;
        public static int wed_layout_980_2 = 2131428747;
        public static int wed_switch = 2131428748;
        public static int wed_textview = 2131428749;
        public static int wed_top_layout = 2131428750;
        public static int wed_trips_layout = 2131428751;
        public static int wednesday_textview = 2131428752;
        /**
         * week1_980 and week2_980 are consecutive ids (2131428753 and 2131428754), but as
         * elsewhere, nothing in this class ties one value to the other.
         */
        public static int week1_980 = 2131428753;
        public static int week2_980 = 2131428754;
        public static int welcome_text = 2131428755;
        public static int whats_new_primary_switch = 2131428757;
        public static int whats_new_secondary_switch = 2131428758;
        public static int whats_new_textview = 2131428759;
    }

    /**
     * Layout ids start at 2131623966, well above the largest view id shown (2131428759), so in
     * this class the two kinds never overlap. Still, a layout id and a view id are not
     * interchangeable even though both are plain ints; the compiler accepts either wherever an int
     * is expected.
     */
    public static final class layout {
        private layout() {}

        /**
         * The list_item_ names below come in closely related variants (with and without _image,
         * _status, _info or _new suffixes). Each variant is its own id, and choosing the wrong one
         * still compiles.
         */
        public static int action_bar_search = 2131623966;
        public static int activity_bottom_nav = 2131623967;
        public static int activity_fragment = 2131623968;
        public static int activity_launch = 2131623969;
        /**
         * The dialog_ layouts run from 2131623997 to 2131624006 with no gaps, while other
         * stretches of this class skip values, as from 2131624006 to 2131624010.
         */
        public static int dialog_bottom_sheet = 2131623997;
        public static int dialog_commute_calculator = 2131623998;
        public static int dialog_day_options_bottom_sheet = 2131623999;
        public static int dialog_mode_selection = 2131624000;
        public static int dialog_powered_by = 2131624001;
        public static int dialog_system_activity = 2131624002;
        public static int dialog_text_entry = 2131624003;
        public static int dialog_text_view = 2131624004;
        public static int dialog_trip_options_bottom_sheet = 2131624005;
        public static int dialog_usps_address_selection = 2131624006;
        public static int fragment_calendar = 2131624010;
        public static int fragment_locations = 2131624011;
        public static int fragment_map_location = 2131624012;
        public static int fragment_recyclerview = 2131624013;
        public static int fragment_reward = 2131624014;
        public static int fragment_reward_question = 2131624015;
        public static int fragment_rewards = 2131624016;
        public static int fragment_special_event = 2131624017;
        public static int fragment_trip_planner = 2131624018;
        public static int fragment_vanpool = 2131624019;
        public static int fragment_webview = 2131624020;
        public static int list_item_button = 2131624026;
        public static int list_item_comp_days_hours = 2131624027;
        public static int list_item_contact_phone = 2131624028;
        public static int list_item_dashboard_activity = 2131624029;
        public static int list_item_dashboard_badges = 2131624030;
        public static int list_item_dashboard_header = 2131624031;
        public static int list_item_dashboard_impact = 2131624032;
        public static int list_item_dashboard_menus = 2131624033;
        public static int list_item_dashboard_messages = 2131624034;
        public static int list_item_dashboard_points = 2131624035;
        public static int list_item_dashboard_progress_error = 2131624036;
        public static int list_item_dashboard_special_event = 2131624037;
        public static int list_item_dashboard_status = 2131624038;
        public static int list_item_dashboard_welcome = 2131624039;
        public static int list_item_days_drivers = 2131624040;
        public static int list_item_directions_step = 2131624041;
        public static int list_item_do_not_disturb_nights = 2131624042;
        public static int list_item_edit_text = 2131624043;
        public static int list_item_emails = 2131624044;
        public static int list_item_expired_pass = 2131624045;
        public static int list_item_footer = 2131624046;
        public static int list_item_footer_image = 2131624047;
        public static int list_item_footer_text = 2131624048;
        public static int list_item_footer_trips_summary = 2131624049;
        public static int list_item_header = 2131624050;
        public static int list_item_header_image = 2131624051;
        public static int list_item_header_member_benefits = 2131624052;
        public static int list_item_header_spinner = 2131624053;
        public static int list_item_header_text = 2131624054;
        public static int list_item_map = 2131624055;
        public static int list_item_map_footer = 2131624056;
        public static int list_item_member = 2131624057;
        public static int list_item_member_details = 2131624058;
        public static int list_item_member_lite = 2131624059;
        public static int list_item_member_preference = 2131624060;
        public static int list_item_member_username = 2131624061;
        public static int list_item_members = 2131624062;
        public static int list_item_messages = 2131624063;
        public static int list_item_mode_compare = 2131624064;
        public static int list_item_multiline_text = 2131624065;
        public static int list_item_new_reward = 2131624066;
        public static int list_item_offer_ad = 2131624067;
        public static int list_item_password = 2131624068;
        /**
         * list_item_profile_baseline and list_item_profile_baseline_new are separate layout ids
         * (2131624069 and 2131624070), and the same holds for the profile_modes pair.
         */
        public static int list_item_profile_baseline = 2131624069;
        public static int list_item_profile_baseline_new = 2131624070;
        public static int list_item_profile_modes = 2131624071;
        public static int list_item_profile_modes_new = 2131624072;
        public static int list_item_reward = 2131624073;
        public static int list_item_reward_card = 2131624074;
        public static int list_item_reward_preview = 2131624075;
        public static int list_item_reward_textview = 2131624076;
        public static int list_item_rideshare_members = 2131624077;
        public static int list_item_special_event_leader = 2131624078;
        public static int list_item_special_event_result = 2131624079;
        public static int list_item_spinner = 2131624080;
        public static int list_item_survey_file_upload = 2131624081;
        public static int list_item_team = 2131624082;
        public static int list_item_title = 2131624083;
        public static int list_item_title_detail = 2131624084;
        public static int list_item_title_edit_text = 2131624085;
        public static int list_item_title_edit_text_info = 2131624086;
        public static int list_item_title_edit_text_status = 2131624087;
        public static int list_item_title_edit_text_status_image = 2131624088;
        public static int list_item_title_icon = 2131624089;
        public static int list_item_title_icon_detail = 2131624090;
        public static int list_item_title_icon_detail_image = 2131624091;
        public static int list_item_title_icon_image = 2131624092;
        public static int list_item_title_icon_info_switch = 2131624093;
        public static int list_item_title_icon_switch = 2131624094;
        public static int list_item_title_image = 2131624095;
        public static int list_item_title_info_switch = 2131624096;
        public static int list_item_title_radiogroup = 2131624097;
        public static int list_item_title_radiogroup3 = 2131624098;
        public static int list_item_title_radiogroup_image = 2131624099;
        public static int list_item_title_radiogroup_status = 2131624100;
        public static int list_item_title_spinner = 2131624101;
        public static int list_item_title_spinner_flex = 2131624102;
        public static int list_item_title_spinner_image = 2131624103;
        public static int list_item_title_spinner_status = 2131624104;
        public static int list_item_title_subtitle = 2131624105;
        public static int list_item_title_subtitle_icon = 2131624106;
        public static int list_item_title_subtitle_icon_image = 2131624107;
        public static int list_item_title_subtitle_image = 2131624108;
        public static int list_item_title_switch = 2131624109;
        public static int list_item_title_text = 2131624110;
        public static int list_item_title_text_image = 2131624111;
        public static int list_item_title_textbutton = 2131624112;
        public static int list_item_title_textbutton_image = 2131624113;
        public static int list_item_titlebutton_textbutton = 2131624114;
        public static int list_item_transit_date_time = 2131624115;
        public static int list_item_transit_pass = 2131624116;
        public static int list_item_transit_step = 2131624117;
        public static int list_item_trip_planner_footer = 2131624118;
        public static int list_item_trip_planner_match = 2131624119;
        public static int list_item_trip_planner_transit_route = 2131624120;
        public static int list_item_trip_post_dates = 2131624121;
        public static int list_item_trip_post_details = 2131624122;
        public static int list_item_trip_profile = 2131624123;
        public static int list_item_volunteer_days_hours = 2131624124;
        public static int list_item_week = 2131624125;
        public static int map_info_location = 2131624137;
        public static int map_location = 2131624138;
        public static int match_info_location = 2131624139;
    }

    /**
     * Menu ids skip values (2131755009 is followed by 2131755011, and 2131755011 by 2131755014),
     * so the entries are not a dense sequence and shouldn't be iterated by incrementing.
     */
    public static final class menu {
        private menu() {}

        public static int bottom_nav = 2131755008;
        public static int completed_trips_options = 2131755009;
        public static int next_option = 2131755011;
        public static int rewards_options = 2131755014;
        public static int rides_options = 2131755015;
        public static int single_option = 2131755016;
        public static int special_event = 2131755017;
        public static int two_options = 2131755018;
        public static int webview_options = 2131755019;
    }

    /**
     * The four launcher entries are consecutive, 2131820544 to 2131820547. Each is still looked up
     * by its own field.
     */
    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131820544;
        public static int ic_launcher_background = 2131820545;
        public static int ic_launcher_foreground = 2131820546;
        public static int ic_launcher_round = 2131820547;
    }

    /**
     * Only one raw entry appears, styles. Its value, 2131951619, lies outside every other group's
     * range in this class.
     */
    public static final class raw {
        private raw() {}

        public static int styles = 2131951619;
    }

    /**
     * Unlike the other nested classes, string declares no constructor, so Java gives it an
     * implicit public one. It holds only static fields, so an instance carries no state.
     */
    public static final class string {
        /**
         * String ids start at 2132017179, the highest range in this class, so none collides with a
         * view, layout, menu, mipmap or raw value shown here. Names ending in _hint, _title,
         * _label or _message are separate entries even when they share a prefix.
         */
        public static int about_me_textview_hint = 2132017179;
        public static int about_me_title = 2132017180;
        public static int activity_launch_imageview_logo_description = 2132017184;
        public static int address_selection_textview_original_address = 2132017185;
        public static int address_selection_textview_suggested_address = 2132017186;
        public static int address_selection_title = 2132017187;
        public static int app_domain = 2132017189;
        public static int app_domain_www = 2132017190;
        public static int app_name = 2132017191;
        /**
         * The counts 1 to 5 each have their own field, and there is none for 0 or for more than 5.
         * As shown, the values run consecutively from 2132017196 to 2132017200, so arithmetic such
         * as first + (days - 1) holds only while that exact ordering does. Choosing the field
         * explicitly does not depend on it.
         */
        public static int baseline_commute_label_1_days_week = 2132017196;
        public static int baseline_commute_label_2_days_week = 2132017197;
        public static int baseline_commute_label_3_days_week = 2132017198;
        public static int baseline_commute_label_4_days_week = 2132017199;
        public static int baseline_commute_label_5_days_week = 2132017200;
        public static int baseline_commute_label_biking = 2132017201;
        public static int baseline_commute_label_car_vanpool = 2132017202;
        public static int baseline_commute_label_carpool = 2132017203;
        public static int baseline_commute_label_driving_alone = 2132017204;
        public static int baseline_commute_label_i_dont_commute = 2132017205;
        public static int baseline_commute_label_telecommuting = 2132017206;
        public static int baseline_commute_label_transit = 2132017207;
        public static int baseline_commute_label_vanpool = 2132017208;
        public static int baseline_commute_label_walking = 2132017209;
        /**
         * The bottom_nav_ strings are consecutive ids (2132017210 to 2132017214) and are kept
         * apart from the menu entry bottom_nav, which is a different kind of resource with its own
         * value.
         */
        public static int bottom_nav_me = 2132017210;
        public static int bottom_nav_more = 2132017211;
        public static int bottom_nav_rewards = 2132017212;
        public static int bottom_nav_rides = 2132017213;
        public static int bottom_nav_trips = 2132017214;
        public static int branding_alert_message_no_internet = 2132017226;
        public static int branding_alert_title_no_internet = 2132017227;
        public static int calendar_no_days = 2132017228;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2132017243;
        public static int com_google_firebase_crashlytics_version_control_info = 2132017244;
        public static int commute_calculator_alert_button_label_details = 2132017263;
        public static int commute_calculator_alert_button_label_view_rate = 2132017264;
        public static int commute_calculator_textview_i_commute = 2132017265;
        public static int commute_calculator_textview_i_drive_alone = 2132017266;
        public static int commute_calculator_textview_savings_calculated_as = 2132017267;
        public static int commute_calculator_textview_yearly_savings = 2132017268;
        public static int commute_days_title = 2132017269;
        public static int commute_days_title_days_only = 2132017270;
        public static int commute_times_label_midnight = 2132017271;
        public static int commute_times_label_noon = 2132017272;
        public static int compare_modes_alert_message_compare_explanation = 2132017273;
        public static int compare_modes_alert_message_error_downloading = 2132017274;
        public static int compare_modes_menu_title_explain_compare = 2132017275;
        public static int compare_modes_textview_burn = 2132017276;
        public static int compare_modes_textview_cant_compare_bike = 2132017277;
        public static int compare_modes_textview_cant_compare_carpool = 2132017278;
        public static int compare_modes_textview_cant_compare_transit = 2132017279;
        public static int compare_modes_textview_cant_compare_walk = 2132017280;
        public static int compare_modes_textview_fare = 2132017281;
        public static int compare_modes_textview_prevent = 2132017282;
        public static int compare_modes_textview_save = 2132017283;
        public static int compare_modes_textview_save_at_least = 2132017284;
        public static int compare_modes_textview_savings_depend_on_fare = 2132017285;
        public static int compare_modes_textview_savings_depend_on_vanpool = 2132017286;
        public static int compare_modes_title = 2132017287;
        /**
         * The contact_info_ strings come in near-identical groups (alert_button_call_only and
         * alert_button_call_or_email, switch_label_call_me and its variants), each with a distinct
         * id. Choose them by the exact case they describe, not by prefix.
         */
        public static int contact_info_alert_button_call_only = 2132017289;
        public static int contact_info_alert_button_call_or_email = 2132017290;
        public static int contact_info_alert_button_resend_code = 2132017291;
        public static int contact_info_alert_button_verify = 2132017292;
        public static int contact_info_alert_message_call_action = 2132017293;
        public static int contact_info_alert_message_call_description = 2132017294;
        public static int contact_info_alert_message_call_error = 2132017295;
        public static int contact_info_alert_message_changes_saved = 2132017296;
        public static int contact_info_alert_message_email_in_use = 2132017297;
        public static int contact_info_alert_message_email_verification = 2132017298;
        public static int contact_info_alert_message_error_downloading = 2132017299;
        public static int contact_info_alert_message_error_saving = 2132017300;
        public static int contact_info_alert_message_no_texting = 2132017301;
        public static int contact_info_alert_message_phone_in_use = 2132017302;
        public static int contact_info_alert_message_phone_opt_out = 2132017303;
        public static int contact_info_alert_message_texting_description = 2132017304;
        public static int contact_info_alert_message_texting_error = 2132017305;
        public static int contact_info_alert_message_verification_code = 2132017306;
        public static int contact_info_alert_message_verify_phone = 2132017307;
        public static int contact_info_alert_title_call_me = 2132017308;
        public static int contact_info_alert_title_email_verification = 2132017309;
        public static int contact_info_alert_title_texting_description = 2132017310;
        public static int contact_info_alert_title_texting_error = 2132017311;
        public static int contact_info_alert_title_verify_phone = 2132017312;
        public static int contact_info_callout_message_email_invalid_update = 2132017313;
        public static int contact_info_callout_message_email_required = 2132017314;
        public static int contact_info_callout_message_emails_same = 2132017315;
        public static int contact_info_callout_message_phones_same = 2132017316;
        public static int contact_info_edittext_hint_enter_code = 2132017317;
        public static int contact_info_switch_label_call_me = 2132017318;
        public static int contact_info_switch_label_call_me_no_emails = 2132017319;
        public static int contact_info_switch_label_call_me_or_email_me = 2132017320;
        public static int contact_info_switch_label_text_me = 2132017321;
        public static int contact_info_textview_header_mail = 2132017322;
        public static int contact_info_textview_header_phone = 2132017323;
        public static int contact_info_textview_hint_phone1 = 2132017324;
        public static int contact_info_textview_hint_phone2 = 2132017325;
        public static int contact_info_textview_hint_secondary = 2132017326;
        public static int contact_info_textview_label_phone1 = 2132017327;
        public static int contact_info_textview_label_phone2 = 2132017328;
        public static int contact_info_textview_label_primary = 2132017329;
        public static int contact_info_textview_label_secondary = 2132017330;
        public static int contact_info_title = 2132017331;
        /**
         * Each reason a member message can fail to send has its own string id. Code reporting a
         * failure must map each reason to its own field, as no shared fallback entry appears in
         * this group.
         */
        public static int contact_member_alert_message_error_sending_dirty_word = 2132017332;
        public static int contact_member_alert_message_error_sending_do_not_contact = 2132017333;
        public static int contact_member_alert_message_error_sending_robot = 2132017334;
        public static int contact_member_alert_message_error_sending_too_many_messages = 2132017335;
        public static int contact_member_alert_message_message_sent = 2132017336;
        public static int contact_member_alert_message_message_sent_dormant = 2132017337;
        public static int contact_member_alert_message_reply_to_email = 2132017338;
        public static int contact_member_alert_message_travel_date = 2132017339;
        public static int contact_member_alert_message_travel_dates = 2132017340;
        public static int contact_member_alert_message_volunteer_date = 2132017341;
        public static int contact_member_alert_message_volunteer_dates_times = 2132017342;
        public static int contact_member_alert_title_date = 2132017343;
        public static int contact_member_alert_title_date_and_time = 2132017344;
        public static int contact_member_alert_title_reply_to_email = 2132017345;
        public static int contact_member_textview_cant_contact = 2132017346;
        public static int contact_member_textview_commute_near_destination = 2132017347;
        public static int contact_member_textview_complete_profile = 2132017348;
        public static int contact_member_textview_contact_phone_also = 2132017349;
        public static int contact_member_textview_contact_phone_only = 2132017350;
        public static int contact_member_textview_select_reply_email = 2132017351;
        public static int contact_member_textview_travel_drive = 2132017352;
        public static int contact_member_textview_travel_drive_vehicle = 2132017353;
        public static int contact_member_textview_travel_ride = 2132017354;
        public static int contact_member_textview_travel_ride_drive = 2132017355;
        public static int contact_member_textview_travel_ride_drive_vehicle = 2132017356;
        public static int contact_member_textview_trip_post = 2132017357;
        public static int contact_member_textview_trip_post_drive_only = 2132017358;
        public static int contact_member_textview_trip_post_ride_only = 2132017359;
        public static int contact_member_textview_trip_post_ride_or_drive = 2132017360;
        public static int contact_member_textview_volunteer_days_times = 2132017361;
        public static int contact_member_textview_your_profile_link = 2132017362;
        public static int contact_us_alert_message_message_sent_brand = 2132017363;
        public static int contact_us_alert_title_error_sending = 2132017364;
        public static int contact_us_callout_message_username = 2132017365;
        public static int contact_us_title = 2132017366;
        public static int contact_us_top_help_textview_email_us = 2132017367;
        public static int contact_us_top_help_textview_header = 2132017368;
        public static int contact_us_top_help_textview_view_help = 2132017369;
        public static int contact_us_top_help_title = 2132017370;
        public static int dashboard_access_account_menu_text = 2132017372;
        public static int dashboard_account_title_title = 2132017373;
        public static int dashboard_activity_chart_by_mode_legend_all_trips = 2132017374;
        public static int dashboard_activity_chart_by_mode_legend_bike = 2132017375;
        public static int dashboard_activity_chart_by_mode_legend_brown_bag = 2132017376;
        public static int dashboard_activity_chart_by_mode_legend_comp = 2132017377;
        public static int dashboard_activity_chart_by_mode_legend_drive_alone = 2132017378;
        public static int dashboard_activity_chart_by_mode_legend_greener_trips = 2132017379;
        public static int dashboard_activity_chart_by_mode_legend_multimode = 2132017380;
        public static int dashboard_activity_chart_by_mode_legend_rideshare = 2132017381;
        public static int dashboard_activity_chart_by_mode_legend_scooter = 2132017382;
        public static int dashboard_activity_chart_by_mode_legend_transit = 2132017383;
        public static int dashboard_activity_chart_by_mode_legend_walk = 2132017384;
        public static int dashboard_activity_chart_by_mode_legend_work_from_home = 2132017385;
        /**
         * The singular and plural forms are separate strings with separate ids (2132017386 for
         * all_trip, 2132017387 for all_trips). Code choosing between them must pick by count, and
         * the same pairing repeats for bike, brown_bag, comp_week, drive_alone and greener
         * entries.
         */
        public static int dashboard_activity_chart_over_time_selected_all_trip = 2132017386;
        public static int dashboard_activity_chart_over_time_selected_all_trips = 2132017387;
        public static int dashboard_activity_chart_over_time_selected_bike_trip = 2132017388;
        public static int dashboard_activity_chart_over_time_selected_bike_trips = 2132017389;
        public static int dashboard_activity_chart_over_time_selected_brown_bag = 2132017390;
        public static int dashboard_activity_chart_over_time_selected_brown_bags = 2132017391;
        public static int dashboard_activity_chart_over_time_selected_comp_week = 2132017392;
        public static int dashboard_activity_chart_over_time_selected_comp_weeks = 2132017393;
        public static int dashboard_activity_chart_over_time_selected_drive_alone_trip = 2132017394;
        public static int dashboard_activity_chart_over_time_selected_drive_alone_trips = 2132017395;
        public static int dashboard_activity_chart_over_time_selected_greener_trip = 2132017396;
    }
}
