package com.peldaria.qummute;

/**
 * Holds only int constants in a nested class; every use reads one by name, such as
 * AppResources.id.title. The class has no state of its own.
 */
public final class AppResources {

    /**
     * Each value in this class is distinct, and the values rise strictly in the order listed.
     * Names are mostly in alphabetical order, so related names can sit far apart. There are gaps
     * between neighbours, so no arithmetic across unrelated entries gives a valid id.
     */
    public static final class id {
        /**
         * These fields are public static but not final. They are not compile-time constants, so
         * they cannot be used as switch case labels. Any class can also reassign one at run time,
         * and every later reader then sees the new value.
         */
        public static int chart_over_time_summary = 2131427563;
        public static int check_image_view = 2131427564;
        public static int checkmark_1 = 2131427567;
        public static int checkmark_2 = 2131427568;
        public static int checkmark_3 = 2131427569;
        public static int chevron_image_view = 2131427570;
        public static int company_text_view = 2131427584;
        public static int compare_imageview = 2131427585;
        public static int compare_layout = 2131427586;
        public static int compare_progress_bar = 2131427587;
        public static int compare_textview = 2131427588;
        public static int constraint_layout = 2131427593;
        public static int content_container = 2131427600;
        public static int coordinator_layout = 2131427604;
        public static int date_textview = 2131427615;
        public static int date_time_textview = 2131427616;
        /**
         * The seven day_layout entries run from 2131427617 to 2131427623, one apart, indexed 0 to
         * 6. Code that reaches one by adding an index to day_layout_0 depends on this unbroken
         * run.
         */
        public static int day_layout_0 = 2131427617;
        public static int day_layout_1 = 2131427618;
        public static int day_layout_2 = 2131427619;
        public static int day_layout_3 = 2131427620;
        public static int day_layout_4 = 2131427621;
        public static int day_layout_5 = 2131427622;
        public static int day_layout_6 = 2131427623;
        /**
         * The day_off entries sit right after day_layout_6 but skip one value, 2131427624. An
         * index past 6 does not land on day_off_imageview.
         */
        public static int day_off_imageview = 2131427625;
        public static int day_off_layout = 2131427626;
        public static int day_off_textview = 2131427627;
        /**
         * day_switch_0 to day_switch_6 are also consecutive, 2131427628 to 2131427634. The
         * day_text_view series starts right after, at 2131427635. An index of 7 on day_switch_0
         * therefore gives day_text_view_0, not an error.
         */
        public static int day_switch_0 = 2131427628;
        public static int day_switch_1 = 2131427629;
        public static int day_switch_2 = 2131427630;
        public static int day_switch_3 = 2131427631;
        public static int day_switch_4 = 2131427632;
        public static int day_switch_5 = 2131427633;
        public static int day_switch_6 = 2131427634;
        public static int day_text_view_0 = 2131427635;
        public static int day_text_view_1 = 2131427636;
        public static int day_text_view_2 = 2131427637;
        public static int day_text_view_3 = 2131427638;
        public static int day_text_view_4 = 2131427639;
        public static int day_text_view_5 = 2131427640;
        public static int day_text_view_6 = 2131427641;
        public static int days_layout = 2131427642;
        public static int days_title_text_view = 2131427643;
        public static int delete_item = 2131427648;
        public static int destination_image_button = 2131427656;
        public static int destination_text_view = 2131427657;
        public static int detail_textview = 2131427658;
        public static int details_constraint_layout = 2131427659;
        public static int details_layout = 2131427660;
        public static int details_text_view = 2131427661;
        public static int divider = 2131427671;
        public static int divider_points_awarded = 2131427672;
        public static int divider_points_balance = 2131427673;
        public static int do_not_contact_image_view = 2131427674;
        public static int drawing_winners_primary_switch = 2131427683;
        public static int drawing_winners_secondary_switch = 2131427684;
        public static int drawing_winners_textview = 2131427685;
        public static int drive_alone_image_view = 2131427686;
        public static int drive_alone_text_view = 2131427687;
        public static int edit_text = 2131427695;
        public static int empty_text_view = 2131427699;
        public static int end_image_view = 2131427702;
        public static int end_textview = 2131427703;
        public static int error_text = 2131427707;
        public static int find_individual_item = 2131427724;
        public static int find_org_item = 2131427725;
        public static int find_team_item = 2131427726;
        public static int flag_image_view = 2131427733;
        public static int floating_buttons_layout = 2131427736;
        public static int fragment_container = 2131427739;
        /**
         * Each day prefix (fri, mon, sat, sun, thu) has the same twelve suffixes. The alphabetical
         * order separates the groups. For example, fri_button is 2131427741 and mon_button is
         * 2131428013, so no fixed step leads from one day's group to the next.
         */
        public static int fri_button = 2131427741;
        public static int fri_imageview = 2131427742;
        public static int fri_label = 2131427743;
        /**
         * The _440 and _980 variants are separate ids from the plain fri_label. Setting text on
         * one does not affect the others.
         */
        public static int fri_label_440 = 2131427744;
        public static int fri_label_980 = 2131427745;
        public static int fri_layout_440 = 2131427746;
        public static int fri_layout_980_1 = 2131427747;
        public static int fri_layout_980_2 = 2131427748;
        public static int fri_switch = 2131427749;
        public static int fri_textview = 2131427750;
        public static int fri_top_layout = 2131427751;
        public static int fri_trips_layout = 2131427752;
        public static int friday_textview = 2131427753;
        public static int from_date_spinner = 2131427754;
        /**
         * from_layout, from_spinner and from_text_view each run 0 to 6 with step one. Index i of
         * one series is 7 above index i of the one before. For example, from_spinner_0 is
         * 2131427762 and from_layout_0 is 2131427755.
         */
        public static int from_layout_0 = 2131427755;
        public static int from_layout_1 = 2131427756;
        public static int from_layout_2 = 2131427757;
        public static int from_layout_3 = 2131427758;
        public static int from_layout_4 = 2131427759;
        public static int from_layout_5 = 2131427760;
        public static int from_layout_6 = 2131427761;
        public static int from_spinner_0 = 2131427762;
        public static int from_spinner_1 = 2131427763;
        public static int from_spinner_2 = 2131427764;
        public static int from_spinner_3 = 2131427765;
        public static int from_spinner_4 = 2131427766;
        public static int from_spinner_5 = 2131427767;
        public static int from_spinner_6 = 2131427768;
        public static int from_text_view_0 = 2131427769;
        public static int from_text_view_1 = 2131427770;
        public static int from_text_view_2 = 2131427771;
        public static int from_text_view_3 = 2131427772;
        public static int from_text_view_4 = 2131427773;
        public static int from_text_view_5 = 2131427774;
        public static int from_text_view_6 = 2131427775;
        public static int from_title_text_view = 2131427776;
        /**
         * guideline has no suffix, and guideline1 to guideline6 follow one apart. guideline plus 3
         * is guideline3.
         */
        public static int guideline = 2131427798;
        public static int guideline1 = 2131427799;
        public static int guideline2 = 2131427800;
        public static int guideline3 = 2131427801;
        public static int guideline4 = 2131427802;
        public static int guideline5 = 2131427803;
        public static int guideline6 = 2131427804;
        public static int header_actions_container = 2131427805;
        public static int header_container = 2131427806;
        public static int header_layout = 2131427807;
        public static int header_mode_icon = 2131427808;
        public static int header_points_awarded_actions_container = 2131427809;
        public static int header_points_awarded_container = 2131427810;
        public static int header_points_awarded_mode_icon = 2131427811;
        public static int header_points_awarded_text = 2131427812;
        public static int header_points_balance_actions_container = 2131427813;
        public static int header_points_balance_container = 2131427814;
        public static int header_points_balance_mode_icon = 2131427815;
        public static int header_points_balance_text = 2131427816;
        public static int header_text = 2131427817;
        public static int header_textview = 2131427818;
        public static int holiday_imageview = 2131427823;
        public static int holiday_layout = 2131427824;
        public static int holiday_textview = 2131427825;
        public static int hyphen_textview = 2131427832;
        public static int icon_imageview = 2131427836;
        public static int imageView = 2131427842;
        public static int image_imageview = 2131427843;
        public static int image_progress_bar = 2131427845;
        public static int image_view = 2131427846;
        public static int impact_container = 2131427848;
        public static int impact_list = 2131427849;
        /**
         * The impact_list values are grouped by kind, not by row. All five analogy ids come first,
         * then all five icon ids, and so on. The parts of row i are five apart. For example,
         * impact_list_analogy_2 is 2131427852 and impact_list_icon_2 is 2131427857.
         */
        public static int impact_list_analogy_0 = 2131427850;
        public static int impact_list_analogy_1 = 2131427851;
        public static int impact_list_analogy_2 = 2131427852;
        public static int impact_list_analogy_3 = 2131427853;
        public static int impact_list_analogy_4 = 2131427854;
        public static int impact_list_icon_0 = 2131427855;
        public static int impact_list_icon_1 = 2131427856;
        public static int impact_list_icon_2 = 2131427857;
        public static int impact_list_icon_3 = 2131427858;
        public static int impact_list_icon_4 = 2131427859;
        public static int impact_list_label_0 = 2131427860;
        public static int impact_list_label_1 = 2131427861;
        public static int impact_list_label_2 = 2131427862;
        public static int impact_list_label_3 = 2131427863;
        public static int impact_list_label_4 = 2131427864;
        public static int impact_list_menu_0 = 2131427865;
        public static int impact_list_menu_1 = 2131427866;
        public static int impact_list_menu_2 = 2131427867;
        public static int impact_list_menu_3 = 2131427868;
        public static int impact_list_menu_4 = 2131427869;
        /**
         * impact_list_row_0 to impact_list_row_4 use indices 0 to 4. There is no sixth row id, so
         * an index of 5 on row_0 gives impact_list_value_0.
         */
        public static int impact_list_row_0 = 2131427870;
        public static int impact_list_row_1 = 2131427871;
        public static int impact_list_row_2 = 2131427872;
        public static int impact_list_row_3 = 2131427873;
        public static int impact_list_row_4 = 2131427874;
        public static int impact_list_value_0 = 2131427875;
        public static int impact_list_value_1 = 2131427876;
        public static int impact_list_value_2 = 2131427877;
        public static int impact_list_value_3 = 2131427878;
        public static int impact_list_value_4 = 2131427879;
        public static int info_imageview = 2131427884;
        public static int inset_layout = 2131427887;
        public static int instructions_textview = 2131427888;
        public static int label1_textview = 2131427896;
        public static int label2_textview = 2131427897;
        public static int label3_textview = 2131427898;
        public static int label_text_view = 2131427899;
        public static int launch_background_imageview = 2131427901;
        public static int launch_find_ride_button = 2131427902;
        public static int launch_get_started_button = 2131427903;
        public static int launch_logo_image_view = 2131427904;
        public static int launch_text_textview = 2131427905;
        public static int launch_title_textview = 2131427906;
        public static int layout_440 = 2131427908;
        public static int layout_980 = 2131427909;
        public static int leaders_item = 2131427910;
        public static int leaders_text_view = 2131427911;
        public static int leave_time_textview = 2131427912;
        public static int left_image_view = 2131427915;
        public static int line_view = 2131427925;
        public static int linearLayout = 2131427927;
        public static int list_footer_textview = 2131427929;
        public static int list_header_imageView = 2131427930;
        public static int list_header_textview = 2131427931;
        public static int list_item = 2131427932;
        public static int list_item_container = 2131427933;
        public static int list_item_detail_textview = 2131427934;
        public static int list_item_title_icon_info_switch_imageView = 2131427938;
        public static int list_item_title_icon_info_switch_textview = 2131427939;
        public static int list_item_title_icon_textview = 2131427940;
        public static int list_item_title_info_switch_imageButton = 2131427941;
        public static int list_item_title_info_switch_switch = 2131427942;
        public static int list_item_title_info_switch_textview = 2131427943;
        public static int list_item_title_textview = 2131427944;
        public static int logo_image_view = 2131427949;
        public static int logo_imageview = 2131427950;
        public static int main_constraint_layout = 2131427953;
        /**
         * mapView (2131427954) and map_view (2131427958) are different ids. Looking up one never
         * finds an element tagged with the other.
         */
        public static int mapView = 2131427954;
        public static int map_item = 2131427955;
        public static int map_layers_button = 2131427956;
        public static int map_options_image_view = 2131427957;
        /**
         * map_view is four above mapView. The entries between them belong to map_item,
         * map_layers_button and map_options_image_view.
         */
        public static int map_view = 2131427958;
        public static int match_stroke_image_view = 2131427963;
        public static int matches_layout = 2131427964;
        public static int me_fragment_container = 2131427987;
        public static int member_image_view = 2131427988;
        public static int member_inquiries_primary_switch = 2131427989;
        public static int member_inquiries_secondary_switch = 2131427990;
        public static int member_inquiries_textview = 2131427991;
        public static int menu_1 = 2131427993;
        public static int menu_2 = 2131427994;
        public static int menu_3 = 2131427995;
        public static int menu_4 = 2131427996;
        public static int menu_icon = 2131427997;
        public static int menu_item1 = 2131427998;
        public static int menu_item2 = 2131427999;
        public static int menus_container = 2131428000;
        public static int message_textview = 2131428002;
        public static int messages_constraint_layout = 2131428003;
        public static int messages_icon = 2131428004;
        public static int messages_linear_layout = 2131428005;
        public static int messages_textview = 2131428006;
        public static int miles_item = 2131428008;
        public static int mobile_icon_image_view = 2131428010;
        public static int mode_image_view = 2131428011;
        public static int modes_constraint_layout = 2131428012;
        public static int mon_button = 2131428013;
        public static int mon_imageview = 2131428014;
        public static int mon_label = 2131428015;
        public static int mon_label_440 = 2131428016;
        public static int mon_label_980 = 2131428017;
        public static int mon_layout_440 = 2131428018;
        public static int mon_layout_980_1 = 2131428019;
        public static int mon_layout_980_2 = 2131428020;
        public static int mon_switch = 2131428021;
        public static int mon_textview = 2131428022;
        public static int mon_top_layout = 2131428023;
        public static int mon_trips_layout = 2131428024;
        public static int monday_textview = 2131428025;
        public static int more_fragment_container = 2131428033;
        public static int more_progress_bar = 2131428034;
        public static int more_textview = 2131428035;
        public static int multimode_switch = 2131428063;
        public static int name_textview = 2131428065;
        /**
         * name_textview0 to name_textview14 are ordered by string, not by number. name_textview1
         * is followed by name_textview10 to 14, then name_textview2. So name_textview2 is
         * 2131428073, seven above name_textview0 at 2131428066, not two.
         */
        public static int name_textview0 = 2131428066;
        public static int name_textview1 = 2131428067;
        public static int name_textview10 = 2131428068;
        public static int name_textview11 = 2131428069;
        public static int name_textview12 = 2131428070;
        public static int name_textview13 = 2131428071;
        public static int name_textview14 = 2131428072;
        /**
         * To reach name_textviewN, use the named field. From name_textview0, adding N gives the
         * right id only for N of 0 or 1.
         */
        public static int name_textview2 = 2131428073;
        public static int name_textview3 = 2131428074;
        public static int name_textview4 = 2131428075;
        public static int name_textview5 = 2131428076;
        public static int name_textview6 = 2131428077;
        public static int name_textview7 = 2131428078;
        public static int name_textview8 = 2131428079;
        public static int name_textview9 = 2131428080;
        public static int new_features_primary_switch = 2131428094;
        public static int new_features_secondary_switch = 2131428095;
        public static int new_features_textview = 2131428096;
        public static int next_item = 2131428098;
        public static int offer_text_view = 2131428110;
        /**
         * The option series are grouped by number, not by kind. option1_imageview, option1_layout
         * and option1_textview come before any option2 entry. The same part of the next option is
         * three higher.
         */
        public static int option1_imageview = 2131428139;
        public static int option1_layout = 2131428140;
        public static int option1_textview = 2131428141;
        public static int option2_imageview = 2131428142;
        public static int option2_layout = 2131428143;
        public static int option2_textview = 2131428144;
        public static int option3_imageview = 2131428145;
        public static int option3_layout = 2131428146;
        public static int option3_textview = 2131428147;
        public static int origin_image_button = 2131428148;
        public static int origin_text_view = 2131428149;
        public static int original_address_textView = 2131428150;
        public static int original_radio_button = 2131428151;
        public static int original_title_textview = 2131428152;
        public static int overlay_fragment_container = 2131428156;
        /**
         * overlay_fragment_container2 has its own value, one above the unsuffixed
         * overlay_fragment_container. The same holds for overlay_layout2.
         */
        public static int overlay_fragment_container2 = 2131428157;
        public static int overlay_layout = 2131428158;
        public static int overlay_layout2 = 2131428159;
        public static int pass_textview = 2131428169;
        public static int path_constraint_layout = 2131428173;
        public static int percent_switch = 2131428176;
        public static int percent_text_view = 2131428177;
        public static int photo = 2131428180;
        /**
         * photo_container, photo_imageview and progress_bar are numbered from 1 to 5, unlike the
         * day series, which count from 0. Index i maps to photo_container_1 plus (i - 1) for i
         * from 1 to 5.
         */
        public static int photo_container_1 = 2131428181;
        public static int photo_container_2 = 2131428182;
        public static int photo_container_3 = 2131428183;
        public static int photo_container_4 = 2131428184;
        public static int photo_container_5 = 2131428185;
        /**
         * photo_image_view (2131428186) and photo_imageview (2131428187) are two distinct ids that
         * differ only by an underscore.
         */
        public static int photo_image_view = 2131428186;
        public static int photo_imageview = 2131428187;
        public static int photo_imageview_1 = 2131428188;
        public static int photo_imageview_2 = 2131428189;
        public static int photo_imageview_3 = 2131428190;
        public static int photo_imageview_4 = 2131428191;
        public static int photo_imageview_5 = 2131428192;
        public static int photo_text_container = 2131428194;
        public static int photos_container = 2131428196;
        public static int pie_chart = 2131428197;
        public static int pin_icon = 2131428199;
        public static int points_awarded = 2131428272;
        public static int points_awarded_text_container = 2131428273;
        public static int points_balance = 2131428274;
        public static int points_balance_text_container = 2131428275;
        public static int prev_item = 2131428283;
        public static int primary_email_textview = 2131428285;
        /**
         * progressBar (2131428287) and progress_bar (2131428288) are distinct ids. progress_bar_1
         * follows directly at 2131428289.
         */
        public static int progressBar = 2131428287;
        public static int progress_bar = 2131428288;
        public static int progress_bar_1 = 2131428289;
        public static int progress_bar_2 = 2131428290;
        public static int progress_bar_3 = 2131428291;
        public static int progress_bar_4 = 2131428292;
        public static int progress_bar_5 = 2131428293;
        public static int progress_bar_linear_layout = 2131428294;
        public static int progress_error_container = 2131428296;
        public static int provider_image_view = 2131428299;
        public static int races_primary_switch = 2131428301;
        public static int races_secondary_switch = 2131428302;
        public static int races_textview = 2131428303;
        /**
         * radio_button1 to radio_button3 are numbered from 1 with no unsuffixed form. radio_group
         * comes right after radio_button3.
         */
        public static int radio_button1 = 2131428305;
        public static int radio_button2 = 2131428306;
        public static int radio_button3 = 2131428307;
        public static int radio_group = 2131428308;
        public static int record_trip_imageview = 2131428317;
        public static int record_trip_layout = 2131428318;
        public static int record_trip_textview = 2131428319;
        public static int record_trips_primary_switch = 2131428320;
        public static int record_trips_secondary_switch = 2131428321;
        public static int record_trips_textview = 2131428322;
        public static int recurrence_image_view = 2131428324;
        public static int recycler_view = 2131428325;
        public static int recycler_view_directions = 2131428326;
        public static int recycler_view_matches = 2131428327;
        public static int redeem_text_view = 2131428328;
        public static int refine_item = 2131428329;
        public static int refine_search_button = 2131428330;
        public static int relative_layout = 2131428331;
        public static int remove_day_off_imageview = 2131428332;
        public static int remove_day_off_layout = 2131428333;
        public static int remove_day_off_textview = 2131428334;
        public static int remove_holiday_imageview = 2131428335;
        public static int remove_holiday_layout = 2131428336;
        public static int remove_holiday_textview = 2131428337;
        public static int result_view = 2131428347;
        public static int rewards_fragment_container = 2131428363;
        public static int rewards_icon = 2131428364;
        public static int rewards_layout = 2131428365;
        public static int rewards_text_view = 2131428366;
        public static int rides_fragment_container = 2131428367;
        public static int rides_icon = 2131428368;
        public static int rides_layout = 2131428369;
        public static int rides_text_view = 2131428370;
        public static int rideshare_image_view = 2131428371;
        public static int rideshare_text_view = 2131428372;
        public static int right_arrow_icon = 2131428375;
        public static int right_image_view = 2131428377;
        public static int rules_prizes_item = 2131428382;
        public static int sat_button = 2131428383;
        public static int sat_imageview = 2131428384;
        public static int sat_label = 2131428385;
        public static int sat_label_440 = 2131428386;
        public static int sat_label_980 = 2131428387;
        public static int sat_layout_440 = 2131428388;
        public static int sat_layout_980_1 = 2131428389;
        public static int sat_layout_980_2 = 2131428390;
        public static int sat_switch = 2131428391;
        public static int sat_textview = 2131428392;
        public static int sat_top_layout = 2131428393;
        public static int sat_trips_layout = 2131428394;
        public static int saturday_textview = 2131428396;
        public static int scooter_image_view = 2131428401;
        public static int scooter_text_view = 2131428402;
        public static int search_edit_text = 2131428416;
        public static int search_icon = 2131428418;
        public static int secondary_email_textview = 2131428423;
        public static int share_icon = 2131428433;
        public static int share_item = 2131428434;
        public static int spacer = 2131428450;
        public static int spacer_980 = 2131428451;
        public static int special_event_constraint_layout = 2131428453;
        public static int special_event_icon = 2131428454;
        public static int special_event_linear_layout = 2131428455;
        public static int special_event_textview = 2131428456;
        public static int special_news_primary_switch = 2131428457;
        public static int special_news_secondary_switch = 2131428458;
        public static int special_news_textview = 2131428459;
        public static int spinner = 2131428460;
        public static int spinner2 = 2131428461;
        public static int start_image_view = 2131428478;
        public static int start_textview = 2131428479;
        public static int status_imageview = 2131428482;
        public static int status_textview = 2131428483;
        public static int steps_textview = 2131428484;
        /**
         * subtitle1 to subtitle3 are one apart. subtitle_text_view and subtitle_textview are two
         * further distinct ids after them.
         */
        public static int subtitle1 = 2131428489;
        public static int subtitle2 = 2131428490;
        public static int subtitle3 = 2131428491;
        public static int subtitle_text_view = 2131428492;
        public static int subtitle_textview = 2131428493;
        public static int suggested_address_textView = 2131428494;
        public static int suggested_radio_button = 2131428495;
        public static int suggested_title_textview = 2131428496;
        public static int summary_points_awarded = 2131428498;
        public static int summary_points_balance = 2131428499;
        public static int summary_text_view = 2131428500;
        public static int sun_button = 2131428501;
        public static int sun_imageview = 2131428502;
        public static int sun_label = 2131428503;
        public static int sun_label_440 = 2131428504;
        public static int sun_label_980 = 2131428505;
        public static int sun_layout_440 = 2131428506;
        public static int sun_layout_980_1 = 2131428507;
        public static int sun_layout_980_2 = 2131428508;
        public static int sun_switch = 2131428509;
        public static int sun_textview = 2131428510;
        public static int sun_top_layout = 2131428511;
        public static int sun_trips_layout = 2131428512;
        public static int sunday_textview = 2131428513;
        public static int swipe_container = 2131428515;
        public static int switch_od_image_button = 2131428517;
        public static int switch_switch = 2131428518;
        public static int switches_layout = 2131428519;
        public static int system_activity_container = 2131428520;
        public static int system_activity_progressBar = 2131428521;
        public static int system_activity_stand_alone_container = 2131428522;
        public static int system_activity_stand_alone_progressBar = 2131428523;
        public static int system_activity_textView = 2131428524;
        public static int table_constraint_layout = 2131428527;
        /**
         * textView, text_view and textview are three different ids, with values 2131428554,
         * 2131428564 and 2131428571. Element lookup must use the exact one tagged on the element.
         */
        public static int textView = 2131428554;
        public static int textView2 = 2131428555;
        public static int text_button = 2131428556;
        public static int text_info_imageview = 2131428557;
        public static int text_switch = 2131428561;
        public static int text_text_view = 2131428562;
        public static int text_textview = 2131428563;
        public static int text_view = 2131428564;
        public static int textview = 2131428571;
        public static int thu_button = 2131428572;
        public static int thu_imageview = 2131428573;
        public static int thu_label = 2131428574;
        public static int thu_label_440 = 2131428575;
        public static int thu_label_980 = 2131428576;
        public static int thu_layout_440 = 2131428577;
        public static int thu_layout_980_1 = 2131428578;
        public static int thu_layout_980_2 = 2131428579;
        public static int thu_switch = 2131428580;
        public static int thu_textview = 2131428581;
        public static int thu_top_layout = 2131428582;
        public static int thu_trips_layout = 2131428583;
        public static int thursday_textview = 2131428584;
        public static int time_text_textview = 2131428586;
        public static int time_textview = 2131428587;
        /**
         * title_textView, title_text_view and title_textview are three distinct ids, 2131428595 to
         * 2131428597. Only the exact match finds an element.
         */
        public static int title = 2131428588;
        public static int title2_textview = 2131428589;
        /**
         * title_440 and title_980 are separate from the plain title at 2131428588. Each needs its
         * own update.
         */
        public static int title_440 = 2131428591;
        public static int title_980 = 2131428592;
        public static int title_single_textview = 2131428593;
        public static int title_textView = 2131428595;
        public static int title_text_view = 2131428596;
        public static int title_textview = 2131428597;
        /**
         * to_date_spinner is one below to_layout_0. An index of -1 on to_layout_0 gives the
         * spinner.
         */
        public static int to_date_spinner = 2131428598;
        /**
         * to_layout and to_spinner each run 0 to 6, one apart, so to_spinner_0 is seven above
         * to_layout_0. Index i maps to the same day index as the from_ series.
         */
        public static int to_layout_0 = 2131428599;
        public static int to_layout_1 = 2131428600;
        public static int to_layout_2 = 2131428601;
        public static int to_layout_3 = 2131428602;
        public static int to_layout_4 = 2131428603;
        public static int to_layout_5 = 2131428604;
        public static int to_layout_6 = 2131428605;
        public static int to_spinner_0 = 2131428606;
        public static int to_spinner_1 = 2131428607;
        public static int to_spinner_2 = 2131428608;
        public static int to_spinner_3 = 2131428609;
        public static int to_spinner_4 = 2131428610;
        public static int to_spinner_5 = 2131428611;
        public static int to_spinner_6 = 2131428612;
        /**
         * to_text_view follows to_spinner_6 directly. to_text_view_i is 2131428613 plus i for i
         * from 0 to 4.
         */
        public static int to_text_view_0 = 2131428613;
        public static int to_text_view_1 = 2131428614;
        public static int to_text_view_2 = 2131428615;
        public static int to_text_view_3 = 2131428616;
        public static int to_text_view_4 = 2131428617;
    }
}
