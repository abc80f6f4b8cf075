package com.peldaria.qummute;

/** @noinspection unused*/
public final class AppResources {
    /**
     * Private so the outer holder is never instantiated; it only groups the nested tables, whose
     * fields are read through the class names. The tables' value ranges do not overlap. anim ends
     * at 2130772020, color spans 2131099695 to 2131100049, dimen holds 2131165265 and 2131165266,
     * drawable spans 2131230840 to 2131231400, and id spans 2131427343 to 2131427562. So no value
     * appears in two tables.
     */
    private AppResources() {
    }

    /** @noinspection unused*/
    public static final class anim {
        /**
         * Each nested table repeats the private constructor so it cannot be instantiated. The
         * fields are public static but not final, so they are not compile-time constants. Every
         * read goes through the field at run time, and any code can reassign one, changing it for
         * all readers. None of them can be a switch case label or an annotation value.
         */
        private anim() {
        }

        /**
         * The eight enter_ and exit_ values run one apart in name order, from 2130771996 to
         * 2130772003. stay breaks the run at 2130772020, 17 past exit_to_top, so no handle can be
         * derived from a neighbour by adding a fixed offset.
         */
        public static int enter_from_bottom = 2130771996;
        public static int enter_from_left = 2130771997;
        public static int enter_from_right = 2130771998;
        public static int enter_from_top = 2130771999;
        public static int exit_to_bottom = 2130772000;
        public static int exit_to_left = 2130772001;
        public static int exit_to_right = 2130772002;
        public static int exit_to_top = 2130772003;
        public static int stay = 2130772020;
    }

    /** @noinspection unused*/
    public static final class color {
        private color() {
        }

        /**
         * The values rise by one in alphabetical name order, from 2131099695 for colorAccent to
         * 2131099748 for colorWorkFromHome: 54 names, 54 consecutive values.
         */
        public static int colorAccent = 2131099695;
        public static int colorActionBar = 2131099696;
        public static int colorAllTrips = 2131099697;
        public static int colorBike = 2131099698;
        public static int colorBlack = 2131099699;
        public static int colorBlackOverlay = 2131099700;
        public static int colorBlackOverlayLight = 2131099701;
        public static int colorBrownBag = 2131099702;
        public static int colorCalories = 2131099703;
        public static int colorCarpool = 2131099704;
        public static int colorCompressedWeek = 2131099705;
        public static int colorDanger = 2131099706;
        public static int colorDriveAlone = 2131099707;
        public static int colorEmissions = 2131099708;
        public static int colorEventButtonFill = 2131099709;
        public static int colorEventButtonStroke = 2131099710;
        public static int colorEventButtonText = 2131099711;
        public static int colorGas = 2131099712;
        public static int colorGray = 2131099713;
        public static int colorGrayDark = 2131099714;
        public static int colorGrayLight = 2131099715;
        public static int colorGreenerTrips = 2131099716;
        public static int colorHighlight = 2131099717;
        public static int colorIcon = 2131099718;
        public static int colorJoinCheckMark = 2131099719;
        public static int colorLink = 2131099720;
        public static int colorMainBackground = 2131099721;
        public static int colorMainButtonFill = 2131099722;
        public static int colorMainButtonStroke = 2131099723;
        public static int colorMainButtonText = 2131099724;
        public static int colorMainText = 2131099725;
        public static int colorMapRoute = 2131099726;
        public static int colorMapRouteStroke = 2131099727;
        public static int colorMiles = 2131099728;
        public static int colorMultimode = 2131099729;
        public static int colorPerson = 2131099730;
        public static int colorPrimaryBrand = 2131099731;
        public static int colorPrimaryButtonFill = 2131099732;
        public static int colorPrimaryButtonStroke = 2131099733;
        public static int colorPrimaryButtonText = 2131099734;
        public static int colorProgressBar = 2131099735;
        public static int colorReducedCarTrips = 2131099736;
        public static int colorSavings = 2131099737;
        public static int colorScooter = 2131099738;
        public static int colorSecondaryBrand = 2131099739;
        public static int colorSecondaryButtonFill = 2131099740;
        public static int colorSecondaryButtonStroke = 2131099741;
        public static int colorSecondaryButtonText = 2131099742;
        public static int colorSuccess = 2131099743;
        public static int colorTransit = 2131099744;
        public static int colorTransparent = 2131099745;
        public static int colorWalk = 2131099746;
        public static int colorWhite = 2131099747;
        public static int colorWorkFromHome = 2131099748;
        /**
         * ic_launcher_background sits apart from the run above at 2131100049, which is 301 past
         * colorWorkFromHome.
         */
        public static int ic_launcher_background = 2131100049;
    }

    /** @noinspection unused*/
    public static final class dimen {
        private dimen() {
        }

        /**
         * The two margin handles are adjacent values, 2131165265 and 2131165266.
         */
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
    }

    /** @noinspection unused*/
    public static final class drawable {
        private drawable() {
        }

        /**
         * Drawable values rise with name order but skip numbers. peldaria_color_logo is
         * 2131230840 and the next field is 2131230846. Neighbouring names are therefore not always
         * one apart.
         */
        public static int peldaria_color_logo = 2131230840;
        public static int badge_selected_available = 2131230846;
        public static int badge_selected_earned = 2131230847;
        public static int badge_unselected_available = 2131230848;
        public static int badge_unselected_earned = 2131230849;
        public static int button_get_started = 2131230859;
        public static int button_submit = 2131230860;
        public static int card_item_view = 2131230862;
        public static int card_item_view_bike = 2131230863;
        public static int card_item_view_carpool = 2131230864;
        public static int card_item_view_transit = 2131230865;
        public static int card_item_view_vanpool = 2131230866;
        public static int card_item_view_walk = 2131230867;
        public static int dashboard_card_view = 2131230888;
        public static int default_offer_ad = 2131230889;
        public static int ic_account = 2131230916;
        public static int ic_action_arrow_back = 2131230917;
        public static int ic_action_arrow_down = 2131230918;
        /**
         * The plain and _disabled icons are separate fields: ic_action_arrow_down is 2131230918
         * and ic_action_arrow_down_disabled is 2131230919. Nothing here links the two, so code
         * that switches an icon between enabled and disabled must name both fields itself. The
         * same holds for the other _disabled pairs below.
         */
        public static int ic_action_arrow_down_disabled = 2131230919;
        public static int ic_action_arrow_forward = 2131230920;
        public static int ic_action_arrow_up = 2131230921;
        public static int ic_action_arrow_up_disabled = 2131230922;
        public static int ic_action_chevron_down = 2131230923;
        public static int ic_action_chevron_left = 2131230924;
        public static int ic_action_chevron_right = 2131230925;
        public static int ic_action_chevron_up = 2131230926;
        public static int ic_action_close = 2131230927;
        public static int ic_action_close_black = 2131230928;
        public static int ic_action_delete = 2131230929;
        public static int ic_action_delete_disabled = 2131230930;
        public static int ic_action_flag = 2131230931;
        /**
         * ic_action_flag and ic_action_flag_filled are separate handles, 2131230931 and
         * 2131230932. Choosing between them is left to the reader of the fields.
         */
        public static int ic_action_flag_filled = 2131230932;
        public static int ic_action_info = 2131230933;
        public static int ic_action_map = 2131230934;
        public static int ic_action_send = 2131230935;
        public static int ic_action_send_disabled = 2131230936;
        public static int ic_action_share = 2131230937;
        public static int ic_action_share_disabled = 2131230938;
        public static int ic_add = 2131230939;
        public static int ic_add_circle = 2131230940;
        public static int ic_add_disabled = 2131230941;
        public static int ic_auto_record_trip = 2131230944;
        public static int ic_badge = 2131230945;
        public static int ic_bike_rack = 2131230946;
        public static int ic_bike_share = 2131230947;
        public static int ic_bonus_points = 2131230948;
        public static int ic_book = 2131230949;
        public static int ic_bottom_menu_home = 2131230950;
        public static int ic_bottom_menu_more = 2131230951;
        public static int ic_bottom_menu_rewards = 2131230952;
        public static int ic_bottom_menu_rides = 2131230953;
        public static int ic_bottom_menu_trips = 2131230954;
        public static int ic_building_new = 2131230955;
        public static int ic_camera_new = 2131230962;
        public static int ic_captain_badge = 2131230963;
        public static int ic_car_share = 2131230964;
        public static int ic_card_info = 2131230965;
        public static int ic_card_option_select = 2131230966;
        public static int ic_chart = 2131230967;
        public static int ic_chat = 2131230968;
        public static int ic_chat_bubble = 2131230969;
        public static int ic_checkmark = 2131230970;
        public static int ic_checkmark_large = 2131230971;
        public static int ic_chevron_left = 2131230972;
        public static int ic_chevron_right = 2131230973;
        public static int ic_circle = 2131230974;
        public static int ic_clear_text = 2131230976;
        public static int ic_compare = 2131230978;
        public static int ic_compare_arrows = 2131230979;
        public static int ic_contact_info = 2131230980;
        public static int ic_credit_card = 2131230981;
        public static int ic_day_off = 2131230982;
        public static int ic_dismiss_card = 2131230983;
        public static int ic_do_not_disturb = 2131230984;
        public static int ic_do_not_disturb_on = 2131230985;
        public static int ic_drive_alternate = 2131230986;
        public static int ic_drive_me = 2131230987;
        public static int ic_drive_other = 2131230988;
        public static int ic_edit = 2131230989;
        public static int ic_email = 2131230990;
        public static int ic_envelope = 2131230991;
        public static int ic_ev_charging = 2131230992;
        public static int ic_folder = 2131230995;
        public static int ic_gear = 2131230996;
        public static int ic_globe = 2131230997;
        public static int ic_google_pay = 2131230998;
        public static int ic_group = 2131230999;
        public static int ic_hand = 2131231000;
        public static int ic_help_outline = 2131231001;
        public static int ic_hide = 2131231002;
        public static int ic_hitching_post = 2131231003;
        public static int ic_holiday = 2131231004;
        public static int ic_inbox = 2131231005;
        public static int ic_individual = 2131231006;
        public static int ic_info = 2131231007;
        public static int ic_instagram = 2131231008;
        public static int ic_key_new = 2131231009;
        public static int ic_launcher_foreground = 2131231011;
        public static int ic_layers = 2131231012;
        public static int ic_layers_outline = 2131231013;
        public static int ic_link = 2131231014;
        public static int ic_list = 2131231015;
        public static int ic_list_about_us = 2131231016;
        public static int ic_list_block = 2131231017;
        public static int ic_list_calories = 2131231018;
        public static int ic_list_carma = 2131231019;
        public static int ic_list_clock_back = 2131231020;
        public static int ic_list_cobrand = 2131231021;
        public static int ic_list_commute_calculator = 2131231022;
        public static int ic_list_commute_nearby = 2131231023;
        public static int ic_list_contact_info = 2131231024;
        public static int ic_list_contact_us = 2131231025;
        public static int ic_list_credit_card = 2131231026;
        public static int ic_list_delete_account = 2131231027;
        public static int ic_list_destination = 2131231028;
        public static int ic_list_do_not_contact = 2131231029;
        public static int ic_list_emails = 2131231030;
        public static int ic_list_emissions = 2131231031;
        public static int ic_list_erh_grh = 2131231032;
        public static int ic_list_event = 2131231033;
        public static int ic_list_facebook = 2131231034;
        public static int ic_list_faqs = 2131231035;
        public static int ic_list_file_upload = 2131231036;
        public static int ic_list_fitbit = 2131231037;
        public static int ic_list_flag = 2131231038;
        public static int ic_list_garmin = 2131231039;
        public static int ic_list_gas = 2131231040;
        public static int ic_list_going_your_way = 2131231041;
        public static int ic_list_google_maps = 2131231042;
        public static int ic_list_gopass = 2131231043;
        public static int ic_list_greener_trips = 2131231044;
        public static int ic_list_help = 2131231045;
        public static int ic_list_how_it_works = 2131231046;
        public static int ic_list_instagram = 2131231047;
        public static int ic_list_invite_friends = 2131231048;
        public static int ic_list_legal = 2131231049;
        public static int ic_list_linkedin = 2131231050;
        public static int ic_list_location = 2131231051;
        public static int ic_list_locations = 2131231052;
        public static int ic_list_love_to_ride = 2131231053;
        public static int ic_list_messages = 2131231054;
        public static int ic_list_miles = 2131231055;
        public static int ic_list_money_saved = 2131231056;
        public static int ic_list_neighbors = 2131231057;
        public static int ic_list_new = 2131231058;
        public static int ic_list_password = 2131231059;
        public static int ic_list_past_trips = 2131231060;
        public static int ic_list_photo = 2131231061;
        public static int ic_list_points = 2131231062;
        public static int ic_list_points_redemptions = 2131231063;
        public static int ic_list_profile = 2131231064;
        public static int ic_list_race = 2131231065;
        public static int ic_list_record_trip = 2131231066;
        public static int ic_list_reduced_car_trips = 2131231067;
        public static int ic_list_rewards_activities = 2131231068;
        public static int ic_list_rewards_dining = 2131231069;
        public static int ic_list_rewards_drawings = 2131231070;
        public static int ic_list_rewards_featured = 2131231071;
        public static int ic_list_rewards_online = 2131231072;
        public static int ic_list_rewards_redeemed = 2131231073;
        public static int ic_list_rewards_services = 2131231074;
        public static int ic_list_rewards_shopping = 2131231075;
        public static int ic_list_sign_out = 2131231076;
        public static int ic_list_social = 2131231077;
        public static int ic_list_special_event = 2131231078;
        public static int ic_list_strava = 2131231079;
        public static int ic_list_supervisor = 2131231080;
        public static int ic_list_team_spirit = 2131231081;
        public static int ic_list_tiktok = 2131231082;
        public static int ic_list_track_trips = 2131231083;
        public static int ic_list_transit_app = 2131231084;
        public static int ic_list_transit_pass = 2131231085;
        public static int ic_list_transportation_options = 2131231086;
        public static int ic_list_trip_calendar = 2131231087;
        public static int ic_list_trip_profiles = 2131231088;
        public static int ic_list_vehicles = 2131231089;
        public static int ic_list_verified_trips = 2131231090;
        public static int ic_list_volunteer = 2131231091;
        public static int ic_list_wallet = 2131231092;
        public static int ic_list_x = 2131231093;
        public static int ic_list_youtube = 2131231094;
        public static int ic_location = 2131231095;
        public static int ic_location_add = 2131231096;
        public static int ic_location_current = 2131231097;
        public static int ic_location_new = 2131231098;
        public static int ic_location_none = 2131231099;
        public static int ic_lock = 2131231100;
        public static int ic_mobile_icon = 2131231104;
        public static int ic_money = 2131231105;
        public static int ic_more_circle = 2131231106;
        public static int ic_organization = 2131231112;
        public static int ic_organization_add = 2131231113;
        public static int ic_park_ride = 2131231114;
        public static int ic_person_new = 2131231115;
        public static int ic_photo = 2131231116;
        public static int ic_pin = 2131231117;
        public static int ic_pin_filled = 2131231118;
        public static int ic_post_trip = 2131231119;
        public static int ic_print = 2131231120;
        public static int ic_print_disabled = 2131231121;
        public static int ic_refine = 2131231122;
        public static int ic_refine_selected = 2131231123;
        public static int ic_refine_trip = 2131231124;
        public static int ic_refresh = 2131231125;
        public static int ic_refresh_disabled = 2131231126;
        public static int ic_right_arrow = 2131231127;
        public static int ic_route_all_trips = 2131231128;
        public static int ic_school = 2131231129;
        public static int ic_search = 2131231130;
        public static int ic_search_black = 2131231131;
        public static int ic_share = 2131231133;
        public static int ic_special_event = 2131231134;
        public static int ic_super_new = 2131231135;
        public static int ic_switch_od = 2131231136;
        public static int ic_team = 2131231137;
        public static int ic_team_members_more = 2131231138;
        public static int ic_thumbs_up = 2131231139;
        public static int ic_ticket = 2131231140;
        public static int ic_trip_bike = 2131231141;
        /**
         * Each ic_trip_ icon and its _vector twin are two handles, here 2131231141 and 2131231142.
         * Using one in place of the other selects a different value.
         */
        public static int ic_trip_bike_vector = 2131231142;
        public static int ic_trip_brown_bag = 2131231143;
        public static int ic_trip_brown_bag_vector = 2131231144;
        public static int ic_trip_carpool = 2131231145;
        public static int ic_trip_carpool_vector = 2131231146;
        public static int ic_trip_comp_work_week = 2131231147;
        public static int ic_trip_comp_work_week_vector = 2131231148;
        public static int ic_trip_dial_a_ride = 2131231149;
        /**
         * ic_trip_drive_alone and ic_trip_dial_a_ride have no _vector twin in this table, unlike
         * bike, carpool or walk. Code that builds the pair by name must allow for that.
         */
        public static int ic_trip_drive_alone = 2131231150;
        public static int ic_trip_multimode = 2131231151;
        public static int ic_trip_multimode_vector = 2131231152;
        public static int ic_trip_passenger = 2131231153;
        public static int ic_trip_passenger_vector = 2131231154;
        public static int ic_trip_scooter = 2131231155;
        public static int ic_trip_scooter_vector = 2131231156;
        public static int ic_trip_share = 2131231157;
        public static int ic_trip_transit = 2131231158;
        public static int ic_trip_transit_vector = 2131231159;
        public static int ic_trip_vanpool = 2131231160;
        public static int ic_trip_vanpool_vector = 2131231161;
        public static int ic_trip_volunteer_provider = 2131231162;
        public static int ic_trip_walk = 2131231163;
        public static int ic_trip_walk_vector = 2131231164;
        public static int ic_trip_work_from_home = 2131231165;
        public static int ic_trip_work_from_home_vector = 2131231166;
        public static int ic_trophy = 2131231167;
        public static int ic_view = 2131231168;
        public static int impact_container_calories = 2131231169;
        public static int impact_container_emissions = 2131231170;
        public static int impact_container_gas = 2131231171;
        public static int impact_container_miles = 2131231172;
        public static int impact_container_savings = 2131231173;
        public static int impact_list_icon_background_first = 2131231174;
        public static int impact_list_icon_background_last = 2131231175;
        public static int impact_list_icon_background_middle = 2131231176;
        public static int impact_list_row_background_first = 2131231177;
        public static int impact_list_row_background_last = 2131231178;
        public static int impact_list_row_background_middle = 2131231179;
        public static int impact_selector_first = 2131231180;
        public static int impact_selector_last = 2131231181;
        public static int impact_selector_middle = 2131231182;
        public static int launch_logo = 2131231183;
        public static int map_card_view = 2131231221;
        public static int map_circle = 2131231222;
        public static int map_circle_end = 2131231223;
        public static int map_circle_start = 2131231224;
        public static int map_marker_bike = 2131231225;
        public static int map_marker_bike_rack = 2131231226;
        public static int map_marker_bike_share = 2131231227;
        public static int map_marker_car_share = 2131231228;
        public static int map_marker_carpool = 2131231229;
        public static int map_marker_commute = 2131231230;
        public static int map_marker_commute_match = 2131231231;
        public static int map_marker_destination = 2131231232;
        public static int map_marker_drive_alone = 2131231233;
        public static int map_marker_ev_charging = 2131231234;
        public static int map_marker_event = 2131231235;
        public static int map_marker_hitching_post = 2131231236;
        public static int map_marker_live = 2131231237;
        public static int map_marker_live_match = 2131231238;
        public static int map_marker_park_ride = 2131231239;
        public static int map_marker_place = 2131231240;
        public static int map_marker_scooter = 2131231241;
        public static int map_marker_transit = 2131231242;
        public static int map_marker_user_destination = 2131231243;
        public static int map_marker_user_origin = 2131231244;
        public static int map_marker_vanpool = 2131231245;
        public static int map_marker_walk = 2131231246;
        public static int map_top_entry = 2131231247;
        public static int match_circle_stroke = 2131231248;
        public static int no_photo = 2131231333;
        /**
         * no_photo, no_photo_female and no_photo_male are three consecutive handles, 2131231333 to
         * 2131231335. Each is a field of its own, so picking one by a runtime value needs explicit
         * mapping.
         */
        public static int no_photo_female = 2131231334;
        public static int no_photo_male = 2131231335;
        public static int powered_by_google_on_white = 2131231365;
        public static int reward_card_view = 2131231375;
        public static int rounded_rect_map_address = 2131231376;
        public static int seekbar_thumb = 2131231378;
        public static int step_icon_end = 2131231379;
        public static int step_icon_ferry = 2131231380;
        public static int step_icon_ferry_train = 2131231381;
        public static int step_icon_fork_left = 2131231382;
        public static int step_icon_fork_right = 2131231383;
        public static int step_icon_keep_left = 2131231384;
        public static int step_icon_keep_right = 2131231385;
        public static int step_icon_merge = 2131231386;
        public static int step_icon_ramp_left = 2131231387;
        public static int step_icon_ramp_right = 2131231388;
        public static int step_icon_roundabout_left = 2131231389;
        public static int step_icon_roundabout_right = 2131231390;
        /**
         * The step_icon_ handles run one apart from step_icon_end at 2131231379 to
         * step_icon_uturn_right at 2131231400: 22 names over 22 consecutive values. Their order is
         * alphabetical, not an ordering of manoeuvres.
         */
        public static int step_icon_start = 2131231391;
        public static int step_icon_straight = 2131231392;
        public static int step_icon_turn_left = 2131231393;
        public static int step_icon_turn_right = 2131231394;
        public static int step_icon_turn_sharp_left = 2131231395;
        public static int step_icon_turn_sharp_right = 2131231396;
        public static int step_icon_turn_slight_left = 2131231397;
        public static int step_icon_turn_slight_right = 2131231398;
        public static int step_icon_uturn_left = 2131231399;
        public static int step_icon_uturn_right = 2131231400;
    }

    /** @noinspection unused*/
    public static final class id {
        /**
         * This table declares no constructor of its own, unlike the others. Its values start at
         * 2131427343 for about_item.
         */
        public static int about_item = 2131427343;
        public static int address_entry_layout = 2131427414;
        public static int address_entry_textviews_layout = 2131427415;
        public static int address_text_view = 2131427418;
        public static int arrive_textview = 2131427434;
        public static int arrive_time_textview = 2131427435;
        public static int at_textview = 2131427438;
        public static int autorecord_primary_switch = 2131427464;
        public static int autorecord_secondary_switch = 2131427465;
        public static int autorecord_textview = 2131427466;
        public static int badge_arrows = 2131427469;
        public static int badge_available_button = 2131427470;
        public static int badge_buttons = 2131427471;
        public static int badge_container = 2131427472;
        public static int badge_count = 2131427473;
        public static int badge_description = 2131427474;
        public static int badge_earned_button = 2131427475;
        public static int badge_image_view = 2131427476;
        public static int badge_next_arrow = 2131427477;
        public static int badge_prev_arrow = 2131427478;
        public static int badge_text_views = 2131427479;
        public static int badge_title = 2131427480;
        public static int badges_container = 2131427481;
        public static int bar_chart = 2131427482;
        public static int bike_image_view = 2131427489;
        /**
         * bike_image_view (2131427489) and bike_imageview (2131427490) are likewise two separate
         * fields, one apart.
         */
        public static int bike_imageview = 2131427490;
        public static int bike_layout = 2131427491;
        public static int bike_no_button = 2131427492;
        public static int bike_progress_bar = 2131427493;
        public static int bike_radio_group = 2131427494;
        public static int bike_space = 2131427495;
        /**
         * bike_textView, bike_text_view and bike_textview differ only in case and underscores, yet
         * they are three separate fields with three values: 2131427496, 2131427497 and 2131427498.
         * Java names are case-sensitive, so a look-alike name compiles and resolves to a different
         * handle.
         */
        public static int bike_textView = 2131427496;
        public static int bike_text_view = 2131427497;
        public static int bike_textview = 2131427498;
        public static int bike_yes_button = 2131427499;
        public static int bottom_line_view = 2131427504;
        public static int bottom_nav_me = 2131427505;
        public static int bottom_nav_more = 2131427506;
        public static int bottom_nav_rewards = 2131427507;
        public static int bottom_nav_rides = 2131427508;
        public static int bottom_nav_trips = 2131427509;
        public static int bottom_navigation = 2131427510;
        public static int button = 2131427515;
        public static int button_container = 2131427517;
        public static int buttons_layout = 2131427518;
        public static int calculator_days_seekBar = 2131427520;
        public static int calculator_days_textView = 2131427521;
        public static int calculator_distance_seekBar = 2131427522;
        public static int calculator_distance_textView = 2131427523;
        public static int calculator_savings_amount_textView = 2131427524;
        public static int calculator_savings_details_textView = 2131427525;
        public static int calories_item = 2131427527;
        public static int card_dismiss_image_button = 2131427529;
        public static int card_item_info_image_button = 2131427530;
        public static int card_item_layout = 2131427531;
        public static int card_item_mode_image_button = 2131427532;
        /**
         * The numbered option buttons and text views are consecutive pairs: _image_button_1 and _2
         * are 2131427533 and 2131427534, and _textview_1 and _2 are 2131427535 and 2131427536.
         */
        public static int card_item_option_image_button_1 = 2131427533;
        public static int card_item_option_image_button_2 = 2131427534;
        public static int card_item_option_textview_1 = 2131427535;
        public static int card_item_option_textview_2 = 2131427536;
        public static int card_layout = 2131427537;
        public static int card_view = 2131427538;
        public static int carpool_image_view = 2131427539;
        public static int carpool_imageview = 2131427540;
        public static int carpool_layout = 2131427541;
        public static int carpool_no_button = 2131427542;
        public static int carpool_progress_bar = 2131427543;
        public static int carpool_radio_group = 2131427544;
        public static int carpool_space = 2131427545;
        public static int carpool_textView = 2131427546;
        /**
         * carpool_textView (2131427546) and carpool_textview (2131427547) are distinct fields.
         * Unlike bike, this table has no carpool_text_view, so a name copied from the bike trio by
         * analogy may not exist here.
         */
        public static int carpool_textview = 2131427547;
        public static int carpool_yes_button = 2131427548;
        public static int chart_by_mode_container = 2131427560;
        public static int chart_container = 2131427561;
        /**
         * chart_over_time_container, at 2131427562, is the highest value in this table.
         */
        public static int chart_over_time_container = 2131427562;
    /**
     * Each value in this class is distinct, and the values rise strictly in the order listed.
     * Names are mostly in alphabetical order, so related names can sit far apart. There are gaps
     * between neighbours, so no arithmetic across unrelated entries gives a valid id.
     */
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
    /**
     * Holds view ids. Within this class the values increase with the field names in sorted order,
     * though not contiguously. No two fields here share a value, so each id picks out exactly one
     * name.
     */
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
    /**
     * Every field here is public static int but not final, so any code can reassign an id at
     * runtime, and every later lookup will see the new value. Because these are not compile-time
     * constants, they cannot be used as case labels in a switch. Branch with if/else or a map
     * keyed by these values instead.
     */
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

    /**
     * Values run consecutively, one per field, in alphabetical order of the field names.
     * Arithmetic on them holds only while that order and spacing hold. Adding a name in the middle
     * means renumbering everything after it. The fields are static but not final, so they are not
     * constant expressions. They cannot be switch case labels or annotation values, and every read
     * fetches the current field value at run time.
     */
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
    /**
     * Lowercase nested class name, so callers write AppResources.string.name. Renaming it changes
     * every reference.
     */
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
    /**
     * The lowercase name string is a separate identifier from java.lang.String because Java names
     * are case-sensitive, and callers reach a value as AppResources.string.<field>. Every field is
     * public static int without final, so none is a compile-time constant. Each value is read from
     * this class at run time rather than copied into callers, and no field can appear as a switch
     * case label or an annotation argument.
     */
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
    /**
     * Every field here is a plain public static int, not final, so none is a compile-time
     * constant. Java will not inline these values into callers, and they cannot serve as case
     * labels in a switch. Any code can also reassign one at run time, and readers then see the new
     * value.
     */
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
    /**
     * Field names carry no meaning for the resource system; code finds a string only through the
     * numeric value. Every field is public static but not final, so any code can reassign one at
     * runtime, and later reads see the new value. Because they are not compile-time constants,
     * they cannot be used as switch case labels, and the compiler does not copy the numbers into
     * the classes that read them.
     */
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
    /**
     * Every field is an int id. The fields are static but not final, so they are not compile-time
     * constants. javac does not inline them into callers, so each use reads this field when it
     * runs. They also cannot be used as case labels in a switch, so callers must branch with
     * if/else or a lookup map. Any code can reassign them, and a reassignment is seen by every
     * later read.
     */
        /**
         * Values rise in the same order as the alphabetically sorted names, mostly one apart. For
         * example, global_edittext_hint_email is 2132018958 and global_edittext_hint_enter_address
         * is 2132018959. Treat each value as opaque and refer to the field by name. Arithmetic
         * between ids holds only where a run is unbroken.
         */
        public static int global_edittext_hint_email = 2132018958;
        public static int global_edittext_hint_enter_address = 2132018959;
        public static int global_edittext_hint_enter_email = 2132018960;
        public static int global_edittext_hint_enter_name = 2132018961;
        public static int global_edittext_hint_firstname = 2132018962;
        public static int global_edittext_hint_lastname = 2132018963;
        public static int global_edittext_hint_name = 2132018964;
        public static int global_edittext_hint_phone = 2132018965;
        public static int global_edittext_hint_street = 2132018966;
        public static int global_edittext_hint_username = 2132018967;
        public static int global_edittext_hint_zip = 2132018968;
        public static int global_imageview_content_description_add_location = 2132018969;
        public static int global_imageview_content_description_close = 2132018970;
        public static int global_imageview_content_description_compare_options = 2132018971;
        public static int global_imageview_content_description_decorative = 2132018972;
        public static int global_imageview_content_description_hide_details = 2132018973;
        public static int global_imageview_content_description_hide_options = 2132018974;
        public static int global_imageview_content_description_hide_password = 2132018975;
        public static int global_imageview_content_description_mobile_coupon_available = 2132018976;
        public static int global_imageview_content_description_pinned_view = 2132018977;
        public static int global_imageview_content_description_refine_your_matches = 2132018978;
        public static int global_imageview_content_description_selected = 2132018979;
        public static int global_imageview_content_description_share = 2132018980;
        public static int global_imageview_content_description_show_details = 2132018981;
        public static int global_imageview_content_description_show_map_options = 2132018982;
        public static int global_imageview_content_description_show_more_information = 2132018983;
        public static int global_imageview_content_description_show_next_match = 2132018984;
        public static int global_imageview_content_description_show_options = 2132018985;
        public static int global_imageview_content_description_show_password = 2132018986;
        public static int global_imageview_content_description_show_previous_match = 2132018987;
        public static int global_imageview_content_description_show_transit_route = 2132018988;
        public static int global_imageview_content_description_show_website = 2132018989;
        public static int global_imageview_content_description_switch_origin_destination = 2132018990;
        public static int global_imageview_content_description_unpinned_view = 2132018991;
        public static int global_imageview_content_description_view_bike_routes_and_buddies = 2132018992;
        public static int global_imageview_content_description_view_carpool_matches = 2132018993;
        public static int global_imageview_content_description_view_transit_routes_and_buddies = 2132018994;
        public static int global_imageview_content_description_view_vanpool_matches = 2132018995;
        public static int global_imageview_content_description_view_walk_routes_and_buddies = 2132018996;
        public static int global_imageview_content_description_your_trip_posts = 2132018997;
        public static int global_menu_label_list_view = 2132018998;
        public static int global_menu_label_map_view = 2132018999;
        public static int global_menu_label_refine_search = 2132019000;
        public static int global_spinner_label_any = 2132019001;
        public static int global_spinner_label_carpool_role_drive = 2132019002;
        public static int global_spinner_label_carpool_role_either = 2132019003;
        public static int global_spinner_label_carpool_role_ride = 2132019004;
        public static int global_spinner_label_other = 2132019005;
        public static int global_spinner_label_select = 2132019006;
        public static int global_textview_abbreviation_feet = 2132019007;
        public static int global_textview_abbreviation_miles = 2132019008;
        public static int global_textview_abbreviation_points = 2132019009;
        public static int global_textview_explanation_calories_bike = 2132019010;
        public static int global_textview_explanation_calories_walk = 2132019011;
        public static int global_textview_explanation_link_calories_female = 2132019012;
        public static int global_textview_explanation_link_calories_gender_unknown = 2132019013;
        public static int global_textview_explanation_link_calories_male = 2132019014;
        public static int global_textview_header_email = 2132019015;
        public static int global_textview_header_message = 2132019016;
        public static int global_textview_header_text_message = 2132019017;
        public static int global_textview_label_address = 2132019018;
        public static int global_textview_label_agency = 2132019019;
        public static int global_textview_label_apartment = 2132019020;
        public static int global_textview_label_biking_level_beginner = 2132019021;
        public static int global_textview_label_biking_level_experienced = 2132019022;
        public static int global_textview_label_biking_level_intermediate = 2132019023;
        public static int global_textview_label_biking_level_unknown = 2132019024;
        public static int global_textview_label_carma = 2132019025;
        public static int global_textview_label_city = 2132019026;
        public static int global_textview_label_commuting = 2132019027;
        public static int global_textview_label_date = 2132019028;
        public static int global_textview_label_day_off = 2132019029;
        public static int global_textview_label_days = 2132019030;
        public static int global_textview_label_destination = 2132019031;
        public static int global_textview_label_drive_or_ride = 2132019032;
        public static int global_textview_label_driver = 2132019033;
        public static int global_textview_label_email = 2132019034;
        public static int global_textview_label_employer = 2132019035;
        public static int global_textview_label_every = 2132019036;
        public static int global_textview_label_every_day = 2132019037;
        public static int global_textview_label_facebook = 2132019038;
        public static int global_textview_label_firstname = 2132019039;
        public static int global_textview_label_fitbit = 2132019040;
        public static int global_textview_label_from = 2132019041;
        public static int global_textview_label_garmin = 2132019042;
        public static int global_textview_label_gender = 2132019043;
        public static int global_textview_label_gender_prefer_not_to_say = 2132019044;
        public static int global_textview_label_gocarma = 2132019045;
        public static int global_textview_label_hytch = 2132019046;
        public static int global_textview_label_individual = 2132019047;
        public static int global_textview_label_instagram = 2132019048;
        public static int global_textview_label_lastname = 2132019049;
        public static int global_textview_label_launch_text = 2132019050;
        public static int global_textview_label_launch_title = 2132019051;
        public static int global_textview_label_linkedin = 2132019052;
        public static int global_textview_label_love_to_ride = 2132019053;
        public static int global_textview_label_lyft = 2132019054;
        public static int global_textview_label_lyft_shared = 2132019055;
        public static int global_textview_label_map_my_fitness = 2132019056;
        public static int global_textview_label_map_my_hike = 2132019057;
        public static int global_textview_label_map_my_ride = 2132019058;
        public static int global_textview_label_map_my_run = 2132019059;
        public static int global_textview_label_map_my_walk = 2132019060;
        public static int global_textview_label_members = 2132019061;
        public static int global_textview_label_mode = 2132019062;
        public static int global_textview_label_mode_bike = 2132019063;
        public static int global_textview_label_mode_bike_buddy = 2132019064;
        public static int global_textview_label_mode_brown_bag = 2132019065;
        public static int global_textview_label_mode_carpool = 2132019066;
        public static int global_textview_label_mode_carpool_or_vanpool = 2132019067;
        public static int global_textview_label_mode_compressed_work_week = 2132019068;
        public static int global_textview_label_mode_drove_alone = 2132019069;
        public static int global_textview_label_mode_mulitmode = 2132019070;
        public static int global_textview_label_mode_scooter = 2132019071;
        public static int global_textview_label_mode_transit = 2132019072;
        public static int global_textview_label_mode_transit_buddy = 2132019073;
        public static int global_textview_label_mode_vanpool = 2132019074;
        public static int global_textview_label_mode_walk = 2132019075;
        public static int global_textview_label_mode_walk_buddy = 2132019076;
        public static int global_textview_label_mode_work_from_home = 2132019077;
        public static int global_textview_label_name = 2132019078;
        public static int global_textview_label_needs_a_ride = 2132019079;
        public static int global_textview_label_new = 2132019080;
        public static int global_textview_label_non_smokers = 2132019081;
        public static int global_textview_label_none = 2132019082;
        public static int global_textview_label_organization = 2132019083;
        public static int global_textview_label_origin = 2132019084;
        public static int global_textview_label_password = 2132019085;
        public static int global_textview_label_pending = 2132019086;
        public static int global_textview_label_phone = 2132019087;
        public static int global_textview_label_points = 2132019088;
        public static int global_textview_label_recommended = 2132019089;
        public static int global_textview_label_round_trip = 2132019090;
        public static int global_textview_label_route_shown = 2132019091;
        public static int global_textview_label_route_shown_approximate_link = 2132019092;
        public static int global_textview_label_school = 2132019093;
        public static int global_textview_label_scoop = 2132019094;
        public static int global_textview_label_smokers = 2132019095;
        public static int global_textview_label_state = 2132019096;
        public static int global_textview_label_strava = 2132019097;
        public static int global_textview_label_street = 2132019098;
        public static int global_textview_label_team = 2132019099;
        public static int global_textview_label_tiktok = 2132019100;
        public static int global_textview_label_to = 2132019101;
        public static int global_textview_label_today = 2132019102;
        public static int global_textview_label_trip_listing_points = 2132019103;
        public static int global_textview_label_trip_name = 2132019104;
        public static int global_textview_label_trip_on_date = 2132019105;
        public static int global_textview_label_twitter = 2132019106;
        public static int global_textview_label_uber = 2132019107;
        public static int global_textview_label_uber_pool = 2132019108;
        public static int global_textview_label_underarmour = 2132019109;
        public static int global_textview_label_username = 2132019110;
        public static int global_textview_label_verified = 2132019111;
        public static int global_textview_label_view_website = 2132019112;
        public static int global_textview_label_where_I_commute_to = 2132019113;
        public static int global_textview_label_work_school = 2132019114;
        public static int global_textview_label_youtube = 2132019115;
        public static int global_textview_label_zip = 2132019116;
        public static int global_textview_members = 2132019117;
        public static int global_textview_message_check_internet_error = 2132019118;
        public static int global_textview_message_download_error = 2132019119;
        /**
         * The eight or_list ids run from 2132019120 (or_list_1) through 2132019127 (or_list_8).
         * Picking one as "base plus n - 1" works only while they stay adjacent, and nothing here
         * enforces that. An explicit array of these fields keeps the choice correct if values
         * move.
         */
        public static int global_textview_or_list_1 = 2132019120;
        public static int global_textview_or_list_2 = 2132019121;
        public static int global_textview_or_list_3 = 2132019122;
        public static int global_textview_or_list_4 = 2132019123;
        public static int global_textview_or_list_5 = 2132019124;
        public static int global_textview_or_list_6 = 2132019125;
        public static int global_textview_or_list_7 = 2132019126;
        public static int global_textview_or_list_8 = 2132019127;
        public static int global_textview_word_and = 2132019128;
        public static int global_textview_word_or = 2132019129;
        public static int global_textview_word_to = 2132019130;
        /**
         * The google_* fields hold the int ids of string resources, not the key, app id or bucket
         * text. That text is only available after the id is resolved at runtime, and code that
         * compares or logs these ints never sees it.
         */
        public static int google_api_key = 2132019131;
        public static int google_app_id = 2132019132;
        public static int google_crash_reporting_api_key = 2132019133;
        /**
         * Adjacent fields are not always one apart here. google_crash_reporting_api_key is
         * 2132019133, but google_maps_key is 2132019135 and google_storage_bucket is 2132019138.
         */
        public static int google_maps_key = 2132019135;
        public static int google_storage_bucket = 2132019138;
        public static int help_topic_alert_message_download_error = 2132019139;
        public static int help_topic_share_title = 2132019140;
        public static int help_topic_title = 2132019141;
        public static int help_topics_textview_download_error = 2132019142;
        public static int help_topics_title = 2132019143;
        /**
         * Another break: help_topics_title is 2132019143, while
         * join_email_alert_message_email_in_use is 2132019149.
         */
        public static int join_email_alert_message_email_in_use = 2132019149;
        public static int join_email_alert_message_error_creating_account = 2132019150;
        public static int join_email_callout_message_enter_firstname = 2132019151;
        public static int join_email_callout_message_enter_lastname = 2132019152;
        public static int join_email_textview_member_terms = 2132019153;
        public static int join_email_textview_password_description = 2132019154;
        public static int join_email_textview_password_hint = 2132019155;
        public static int join_email_title = 2132019156;
        /**
         * languages_title sorts between languages_tagalog and languages_vietnamese, so it is
         * 2132019173 inside the 2132019157–2132019174 span. Walking that span to list language
         * names would include the title id.
         */
        public static int languages_american_sign_language = 2132019157;
        public static int languages_arabic = 2132019158;
        public static int languages_chinese = 2132019159;
        public static int languages_english = 2132019160;
        public static int languages_french = 2132019161;
        public static int languages_german = 2132019162;
        public static int languages_greek = 2132019163;
        public static int languages_hindi = 2132019164;
        public static int languages_italian = 2132019165;
        public static int languages_japanese = 2132019166;
        public static int languages_korean = 2132019167;
        public static int languages_polish = 2132019168;
        public static int languages_portuguese = 2132019169;
        public static int languages_russian = 2132019170;
        public static int languages_spanish = 2132019171;
        public static int languages_tagalog = 2132019172;
        public static int languages_title = 2132019173;
        public static int languages_vietnamese = 2132019174;
        public static int launch_label_find_a_ride = 2132019175;
        public static int launch_label_get_started = 2132019176;
        public static int legal_documents_textview_download_error = 2132019177;
        public static int legal_documents_textview_legal_disclaimer = 2132019178;
        public static int legal_documents_title = 2132019179;
        public static int legal_share_title_ = 2132019180;
        public static int location_services_textview_services_disabled_for_app = 2132019181;
        public static int location_services_textview_services_disabled_for_device = 2132019182;
        public static int location_services_textview_unable_to_determine_location = 2132019183;
        public static int locations_alert_message_add_bike_share = 2132019184;
        public static int locations_alert_message_add_car_share = 2132019185;
        public static int locations_alert_message_add_ev_charging = 2132019186;
        public static int locations_alert_message_add_park_ride = 2132019187;
        public static int locations_alert_message_add_special_location = 2132019188;
        public static int locations_alert_message_cant_delete_home = 2132019189;
        public static int locations_alert_message_cant_delete_org = 2132019190;
        /**
         * Plural and singular texts are separate ids, as with this pair and the
         * plus_other/plus_others pair. This class holds no count rule, so a caller must choose the
         * matching field itself.
         */
        public static int locations_alert_message_cant_delete_other_plural = 2132019191;
        public static int locations_alert_message_cant_delete_other_singular = 2132019192;
        public static int locations_alert_message_error_adding = 2132019193;
        public static int locations_alert_message_error_deleting = 2132019194;
        public static int locations_alert_message_error_downloading = 2132019195;
        public static int locations_alert_message_error_renaming = 2132019196;
        public static int locations_alert_message_error_repositioning = 2132019197;
        public static int locations_alert_message_name_bike_share = 2132019198;
        public static int locations_alert_message_name_car_share = 2132019199;
        public static int locations_alert_message_name_ev_charging = 2132019200;
        public static int locations_alert_message_name_park_ride = 2132019201;
        public static int locations_alert_message_name_special_location = 2132019202;
        public static int locations_alert_message_plus_other = 2132019203;
        public static int locations_alert_message_plus_others = 2132019204;
        public static int locations_alert_message_rename_location = 2132019205;
        public static int locations_alert_message_warn_edit_other_plural = 2132019206;
        public static int locations_alert_message_warn_edit_other_singular = 2132019207;
        public static int locations_alert_title_add_location = 2132019208;
        public static int locations_alert_title_cant_delete = 2132019209;
        public static int locations_button_label_add_location = 2132019210;
        public static int locations_textview_add_location = 2132019211;
        public static int locations_textview_label_change_address = 2132019212;
        public static int locations_textview_label_rename_address = 2132019213;
        public static int locations_textview_suggested_name_bike_share = 2132019214;
        public static int locations_textview_suggested_name_car_share = 2132019215;
        public static int locations_textview_suggested_name_ev_charging = 2132019216;
        public static int locations_textview_suggested_name_park_ride = 2132019217;
        public static int locations_title = 2132019218;
        /**
         * Break in the sequence: locations_title is 2132019218, and
         * map_options_alert_message_bike_share is 2132019238.
         */
        public static int map_options_alert_message_bike_share = 2132019238;
        public static int map_options_alert_message_error_downloading = 2132019239;
        public static int map_options_alert_message_ev_charging = 2132019240;
        public static int map_options_alert_message_hitching_posts = 2132019241;
        public static int map_options_alert_message_too_many_bike_racks = 2132019242;
        public static int map_options_alert_message_too_many_bike_share = 2132019243;
        public static int map_options_alert_message_too_many_car_share = 2132019244;
        public static int map_options_alert_message_too_many_ev_locations = 2132019245;
        public static int map_options_alert_message_too_many_hitching_posts = 2132019246;
        public static int map_options_alert_message_too_many_park_and_ride = 2132019247;
        public static int map_options_alert_message_too_many_special_locations = 2132019248;
        public static int map_options_alert_title_bike_share = 2132019249;
        public static int map_options_alert_title_ev_charging = 2132019250;
        public static int map_options_alert_title_hitching_posts = 2132019251;
        public static int map_options_textview_bike_racks = 2132019252;
        public static int map_options_textview_bike_share_locations = 2132019253;
        public static int map_options_textview_car_share_locations = 2132019254;
        public static int map_options_textview_ev_charging_locations = 2132019255;
        public static int map_options_textview_header_map_type = 2132019256;
        public static int map_options_textview_header_overlay = 2132019257;
        public static int map_options_textview_header_show = 2132019258;
        public static int map_options_textview_hitching_posts = 2132019259;
        public static int map_options_textview_hybrid = 2132019260;
        public static int map_options_textview_park_and_ride_lots = 2132019261;
        public static int map_options_textview_satellite = 2132019262;
        public static int map_options_textview_standard = 2132019263;
        public static int map_options_textview_traffic = 2132019264;
        public static int map_options_title = 2132019265;
        /**
         * Break in the sequence: map_options_title is 2132019265, and
         * me_alert_message_email_verified is 2132019293.
         */
        public static int me_alert_message_email_verified = 2132019293;
        public static int me_alert_message_email_verify_failed = 2132019294;
        /**
         * Each me_alert_message_explanation_* group is one id per account state, such as
         * not_setup, no_trips or no_vehicle. Code that picks among them by state must name the
         * exact field, because the suffixes differ between groups. For example, gas and miles use
         * unknown_reason while emissions uses unknown.
         */
        public static int me_alert_message_explanation_calories_account_no_trips = 2132019295;
        public static int me_alert_message_explanation_calories_account_not_setup = 2132019296;
        public static int me_alert_message_explanation_calories_account_unknown = 2132019297;
        public static int me_alert_message_explanation_emissions = 2132019298;
        public static int me_alert_message_explanation_emissions_account_not_setup = 2132019299;
        public static int me_alert_message_explanation_emissions_account_not_setup_no_vehicle = 2132019300;
        public static int me_alert_message_explanation_emissions_always_drove = 2132019301;
        public static int me_alert_message_explanation_emissions_lbs_co2_per_gallon = 2132019302;
        public static int me_alert_message_explanation_emissions_no_trips = 2132019303;
        public static int me_alert_message_explanation_emissions_no_trips_no_vehicle = 2132019304;
        public static int me_alert_message_explanation_emissions_no_vehicle = 2132019305;
        public static int me_alert_message_explanation_emissions_unknown = 2132019306;
        public static int me_alert_message_explanation_gas = 2132019307;
        public static int me_alert_message_explanation_gas_account_not_setup = 2132019308;
        public static int me_alert_message_explanation_gas_account_not_setup_no_vehicle = 2132019309;
        public static int me_alert_message_explanation_gas_always_drove = 2132019310;
        public static int me_alert_message_explanation_gas_no_trips = 2132019311;
        public static int me_alert_message_explanation_gas_no_trips_no_vehicle = 2132019312;
        public static int me_alert_message_explanation_gas_no_vehicle = 2132019313;
        public static int me_alert_message_explanation_gas_unknown_reason = 2132019314;
        /**
         * The *_link_* ids are separate resources from the sentences they belong with. Showing a
         * full explanation may take several ids, such as a sentence plus its link text.
         */
        public static int me_alert_message_explanation_link_calories_record_walk_or_bike_trips_sentence = 2132019315;
        public static int me_alert_message_explanation_link_complete_profile = 2132019316;
        public static int me_alert_message_explanation_link_contact_us_sentence = 2132019317;
        public static int me_alert_message_explanation_link_enter_your_vehicle = 2132019318;
        public static int me_alert_message_explanation_link_enter_your_vehicle_in_sentence = 2132019319;
        public static int me_alert_message_explanation_link_gas = 2132019320;
        public static int me_alert_message_explanation_link_miles = 2132019321;
        public static int me_alert_message_explanation_link_record_trips = 2132019322;
        public static int me_alert_message_explanation_link_record_trips_in_sentence = 2132019323;
        public static int me_alert_message_explanation_link_record_your_trips_in_sentence = 2132019324;
        public static int me_alert_message_explanation_link_redeem_for_rewards_in_sentence = 2132019325;
        public static int me_alert_message_explanation_link_rewards_you_got_in_sentence = 2132019326;
        public static int me_alert_message_explanation_miles = 2132019327;
        public static int me_alert_message_explanation_miles_account_not_setup = 2132019328;
        public static int me_alert_message_explanation_miles_account_not_setup_no_vehicle = 2132019329;
        public static int me_alert_message_explanation_miles_always_drove = 2132019330;
        public static int me_alert_message_explanation_miles_no_trips = 2132019331;
        public static int me_alert_message_explanation_miles_no_trips_no_vehicle = 2132019332;
        public static int me_alert_message_explanation_miles_no_vehicle = 2132019333;
        public static int me_alert_message_explanation_miles_unknown_reason = 2132019334;
        public static int me_alert_message_explanation_money_saved = 2132019335;
        public static int me_alert_message_explanation_money_saved_account_not_setup = 2132019336;
        public static int me_alert_message_explanation_money_saved_account_not_setup_no_vehicle = 2132019337;
        public static int me_alert_message_explanation_money_saved_always_drove = 2132019338;
        public static int me_alert_message_explanation_money_saved_link_to_mileage_rate = 2132019339;
        public static int me_alert_message_explanation_money_saved_no_trips = 2132019340;
        public static int me_alert_message_explanation_money_saved_no_trips_no_vehicle = 2132019341;
        public static int me_alert_message_explanation_money_saved_no_vehicle = 2132019342;
        public static int me_alert_message_explanation_money_saved_unknown_reason = 2132019343;
        public static int me_alert_message_explanation_points = 2132019344;
        public static int me_alert_message_explanation_points_no_points_account_not_setup = 2132019345;
        public static int me_alert_message_explanation_points_no_points_account_setup = 2132019346;
        public static int me_alert_message_explanation_points_no_points_trips = 2132019347;
        public static int me_alert_message_explanation_points_no_trips = 2132019348;
        public static int me_alert_message_explanation_rewards_redeemed = 2132019349;
        public static int me_alert_message_explanation_rewards_redeemed_account_not_setup = 2132019350;
        public static int me_alert_message_explanation_rewards_redeemed_account_setup = 2132019351;
        public static int me_alert_message_explanation_rewards_redeemed_redeem_now = 2132019352;
        public static int me_alert_message_signed_out = 2132019353;
        public static int me_alert_title_email_verify_failed = 2132019354;
        public static int me_alert_title_signed_out = 2132019355;
        public static int me_textview_footer_terms_privacy = 2132019356;
        public static int me_textview_header_account = 2132019357;
        public static int me_textview_header_good_stuff = 2132019358;
        public static int me_textview_header_members = 2132019359;
        public static int me_textview_header_other = 2132019360;
        public static int me_textview_label_calories_burned = 2132019361;
        public static int me_textview_label_contact_info = 2132019362;
        public static int me_textview_label_delete_account = 2132019363;
        public static int me_textview_label_do_not_contact = 2132019364;
        public static int me_textview_label_emails = 2132019365;
        public static int me_textview_label_emissions_prevented = 2132019366;
        public static int me_textview_label_gas_saved = 2132019367;
        public static int me_textview_label_join = 2132019368;
        public static int me_textview_label_locations = 2132019369;
        public static int me_textview_label_miles_not_driven = 2132019370;
        public static int me_textview_label_money_saved = 2132019371;
        public static int me_textview_label_password = 2132019372;
        public static int me_textview_label_photo = 2132019373;
        public static int me_textview_label_points_earned = 2132019374;
        public static int me_textview_label_profile = 2132019375;
        public static int me_textview_label_racing = 2132019376;
    /**
     * These fields are static but not final, so none of them is a compile-time constant. They
     * cannot be used as switch case labels or annotation values. Other classes read them at run
     * time instead of copying the number in, so changing a value here takes effect without
     * recompiling callers. Any code can reassign a field, and the new value is then seen by every
     * reader in the process. Since the fields are not volatile, a reassignment on one thread is
     * not guaranteed to be seen by another thread without synchronization.
     */
		//messages 
		public static int messages_title = 2132019465;

		//alert
		public static int messages_alert_message_messages = 2132019460;
		/**
		 * Within messages_*, the alert message (2132019460) and title (2132019461) come before the
		 * button labels. no_thanks (2132019462) is numbered below sure (2132019463), even though
		 * it is declared after it.
		 */
		public static int messages_alert_title_messages = 2132019461;
		public static int messages_button_label_sure = 2132019463;
		public static int messages_button_label_no_thanks = 2132019462;
			
		//textview
		public static int messages_textview_no_messages = 2132019464;

		//message
		public static int message_alert_message_error_downloading = 2132019458;
		public static int message_share_title = 2132019459;

 		//me screen
		public static int me_title_me = 2132019385;
		public static int me_title_become_a_member = 2132019384;

		//member screen alert
		public static int member_alert_title_member_preference = 2132019409;
		/**
		 * Declared below member_preference (2132019409), yet numbered lower at 2132019404, because
		 * "active" sorts first among the alert titles.
		 */
		public static int member_alert_title_active_member = 2132019404;
		public static int member_alert_title_dormant_member = 2132019407;
		public static int member_alert_title_commute_days = 2132019405;
		public static int member_alert_title_mask = 2132019408;
		public static int member_alert_title_do_not_contact = 2132019406;
			
		/**
		 * Throughout the file, values rise with the field name in alphabetical order, not with the
		 * order of declaration. This block runs from active_member at 2132019386 to
		 * org_not_entered at 2132019403, even though org_entered is declared first. No two fields
		 * in the file share a value, so a new entry must take an unused number.
		 */
		public static int member_alert_message_org_entered = 2132019402;
		public static int member_alert_message_org_not_entered = 2132019403;
		public static int member_alert_message_active_member = 2132019386;
		public static int member_alert_message_dormant_member = 2132019389;
		public static int member_alert_message_commute_days = 2132019387;
		public static int member_alert_message_mask = 2132019398;
		public static int member_alert_message_covid = 2132019388;
		public static int member_alert_message_flag = 2132019393;
		public static int member_alert_message_flagged_you = 2132019395;
		public static int member_alert_message_flagged_other = 2132019394;
		public static int member_alert_message_error_flagging = 2132019391;
		public static int member_alert_message_error_removing_flag = 2132019392;
		public static int member_alert_message_member_preference = 2132019401;
		public static int member_alert_message_error_changing_preference = 2132019390;
		public static int member_alert_message_member_blocked = 2132019400;
		public static int member_alert_message_member_add_to_do_not_contact = 2132019399;
		public static int member_alert_message_join_sign_in_to_contact_member = 2132019396;
		public static int member_alert_message_join_sign_in_to_refine_matches = 2132019397;

		//button
		public static int member_button_label_flag = 2132019414;
		public static int member_button_set_preference = 2132019415;
			
		//textview
		public static int member_textview_no_organization = 2132019456;
		public static int member_textview_label_org = 2132019448;
		public static int member_textview_label_org_affiliation = 2132019449;
		public static int member_textview_label_org_subgroup = 2132019450;
		public static int member_textview_label_active = 2132019434;
		public static int member_textview_label_pref = 2132019451;
		public static int member_textview_label_biking_level = 2132019435;
		public static int member_textview_label_carpool_role = 2132019436;
		public static int member_textview_label_days_times = 2132019439;
		public static int member_textview_label_commute = 2132019437;
		public static int member_textview_label_leaves_work = 2132019446;
		public static int member_textview_label_leaves_home = 2132019444;
		public static int member_textview_label_leaves_for_home = 2132019443;
		public static int member_textview_label_leaves_school = 2132019445;
		public static int member_textview_label_depart = 2132019440;
		public static int member_textview_label_return = 2132019452;
		public static int member_textview_label_smokes = 2132019453;
		public static int member_textview_label_smokes_in_car = 2132019454;
		public static int member_textview_label_has_a_vehicle = 2132019441;
		public static int member_textview_label_mask = 2132019447;
		public static int member_textview_can_wear_mask = 2132019430;
		public static int member_textview_label_covid = 2132019438;
		public static int member_textview_vaccination = 2132019457;
		/**
		 * Sits among the member text views, but its value 2132019589 is next to the partner_orgs_*
		 * values of 2132019590 to 2132019594.
		 */
		public static int partner_org_affiliation_title = 2132019589;
		public static int partner_org_affiliation_textview_header = 2132019588;

			/**
			 * The ten private-organization variants take 2132019578 to 2132019587. Each
			 * _showing_matches variant is one above its base, for example 2132019584 and
			 * 2132019585. The with_org_name_and_affiliation_name pair (580, 581) sorts before the
			 * with_org_name pair (582, 583).
			 */
			public static int organization_private_description = 2132019584;
			public static int organization_private_description_with_org_name = 2132019586;
			public static int organization_private_by_affiliation_description = 2132019578;
			public static int organization_private_by_affiliation_with_org_name_description = 2132019582;
			public static int organization_private_by_affiliation_with_org_name_and_affiliation_name_description = 2132019580;
			public static int organization_private_description_showing_matches = 2132019585;
			public static int organization_private_description_with_org_name_showing_matches = 2132019587;
			public static int organization_private_by_affiliation_description_showing_matches = 2132019579;
			public static int organization_private_by_affiliation_with_org_name_description_showing_matches = 2132019583;
			public static int organization_private_by_affiliation_with_org_name_and_affiliation_name_description_showing_matches = 2132019581;

		public static int member_textview_label_speaks = 2132019455;
		public static int member_textview_label_joined = 2132019442;
		public static int me_textview_label_wallet = 2132019383;
		public static int me_textview_label_rewards_redeemed = 2132019377;
		public static int me_textview_label_vehicles = 2132019381;
		public static int me_textview_label_volunteer = 2132019382;
		public static int me_textview_label_supervisor = 2132019380;
		public static int me_textview_label_sign_in = 2132019378;
		public static int me_textview_label_sign_out = 2132019379;
		public static int member_textview_about = 2132019416;
		public static int member_textview_label_about = 2132019433;
		public static int member_textview_about_members_smoke = 2132019418;
		public static int member_textview_about_members_gender_smoke = 2132019417;
		/**
		 * As the values stand, modes_1 to modes_5 are consecutive (2132019424 to 2132019428), and
		 * modes_default follows at 2132019429. So modes_1 plus 4 equals modes_5. This only holds
		 * while no name that sorts between them is added.
		 */
		public static int member_textview_about_modes_1 = 2132019424;
		public static int member_textview_about_modes_2 = 2132019425;
		public static int member_textview_about_modes_3 = 2132019426;
		public static int member_textview_about_modes_4 = 2132019427;
		public static int member_textview_about_modes_5 = 2132019428;
		public static int member_textview_about_modes_default = 2132019429;
		public static int member_textview_about_mode_walking = 2132019423;
		public static int member_textview_about_mode_biking = 2132019419;
		public static int member_textview_about_mode_carpooling = 2132019420;
		public static int member_textview_about_mode_vanpooling = 2132019422;
		public static int member_textview_about_mode_taking_transit = 2132019421;
		public static int member_textview_contact = 2132019431;
		public static int member_textview_contact_this_member = 2132019432;
		public static int member_benefits_header_textview_find_rides = 2132019410;
		public static int member_benefits_header_textview_record_trips = 2132019412;
		public static int member_benefits_header_textview_get_rewards = 2132019411;
		public static int member_benefits_header_textview_track_savings = 2132019413;

		//more screen
		public static int more_title = 2132019480;
			
		//headers
		public static int more_textview_header_special_events = 2132019469;
		public static int more_textview_header_resources = 2132019468;
		public static int more_textview_header_other = 2132019467;
		public static int more_textview_header_connect = 2132019466;
			
		//resources
		public static int more_textview_label_commute_calculator = 2132019471;
		public static int more_textview_label_faqs = 2132019473;
		public static int more_textview_label_contact_us = 2132019472;
		public static int more_textview_label_preferences = 2132019477;
		public static int more_textview_label_messages = 2132019476;
		public static int more_textview_label_rate_our_app = 2132019478;
		public static int more_textview_label_help = 2132019474;
		public static int more_textview_label_about_us = 2132019470;
		public static int more_textview_label_legal = 2132019475;
		/**
		 * more_textview_label_version (2132019479) is directly followed by more_title
		 * (2132019480), which is declared before the headers.
		 */
		public static int more_textview_label_version = 2132019479;

		//partner orgs screen
		public static int partner_orgs_title = 2132019594;

		//textview
		public static int partner_orgs_textview_error_no_orgs = 2132019593;
		public static int partner_orgs_textview_dont_see_org = 2132019592;
		public static int partner_orgs_textview_contact_us = 2132019591;

		//label
		public static int partner_orgs_label_not_sure = 2132019590;

		//password screen
		public static int password_title = 2132019612;

		//textview
		public static int password_textview_password_description = 2132019611;
		/**
		 * The password_* values span 2132019595 to 2132019612. The hint fields declared below
		 * under edit text share this textview numbering: current_password_hint is 2132019607, one
		 * above current_password.
		 */
		public static int password_textview_current_password = 2132019606;
		public static int password_textview_new_password = 2132019608;
		public static int password_textview_new_password_again = 2132019609;

		//edit text
		public static int password_textview_current_password_hint = 2132019607;
		public static int password_textview_new_password_hint = 2132019610;

		//alert
		public static int password_alert_title_password_changed = 2132019599;
		public static int password_alert_title_password_not_changed = 2132019600;
		public static int password_alert_message_password_changed = 2132019595;
		public static int password_alert_message_password_not_entered_correctly = 2132019598;
		public static int password_alert_message_password_incorrect_length = 2132019596;
		public static int password_alert_message_password_not_changed = 2132019597;

		//callout
		public static int password_callout_message_enter_current_password = 2132019601;
		public static int password_callout_message_enter_new_password = 2132019602;
		public static int password_callout_message_re_enter_new_password = 2132019605;
		public static int password_callout_message_new_password_not_different = 2132019603;
		public static int password_callout_message_passwords_dont_match = 2132019604;

		//photo screen
		public static int photo_title = 2132019630;

		//upload photo
		public static int profile_alert_title_upload_photo = 2132019916;
		/**
		 * Also placed with the photo entries, but numbered 2132019881, between
		 * profile_alert_message_transit_buddy_work (880) and profile_alert_message_username (882).
		 */
		public static int profile_alert_message_upload_photo = 2132019881;
		public static int photo_textview_give_us_big_smile = 2132019629;

		//labels
		public static int photo_label_add_your_photo = 2132019624;
		public static int photo_label_change_your_photo = 2132019625;
		public static int photo_label_delete_photo = 2132019626;
		public static int photo_label_select_photo = 2132019627;
		public static int photo_label_take_photo = 2132019628;

		/**
		 * Numbered alphabetically: couldnt_access is 2132019618, couldnt_delete is 619,
		 * couldnt_download is 620 and couldnt_upload is 621. The declaration order here differs
		 * from that.
		 */
		public static int photo_alert_message_couldnt_download_photo = 2132019620;
		public static int photo_alert_message_couldnt_upload_photo = 2132019621;
		public static int photo_alert_message_couldnt_access_photo = 2132019618;
		public static int photo_alert_message_couldnt_delete_photo = 2132019619;

		public static int photo_imageview_member_photo_placeholder = 2132019622;
		public static int photo_imageview_member_photo_your_photo = 2132019623;

		//points awarded screen
		public static int points_awarded_title = 2132019769;

		//textview
		public static int points_awarded_textview_get_points = 2132019768;
		public static int points_awarded_textview_bonus_points = 2132019766;
		public static int points_awarded_textview_footer = 2132019767;

		//alert
		public static int points_awarded_alert_message_download_error = 2132019765;

		//points redeemed screen
		public static int points_redeemed_title = 2132019784;

		//textview
		public static int points_redeemed_textview_redeem_points = 2132019774;
		public static int points_redeemed_textview_footer = 2132019773;

		public static int points_redeemed_textview_redemption_reward = 2132019777;
		public static int points_redeemed_textview_redemption_value = 2132019779;
		public static int points_redeemed_textview_redemption_delivery = 2132019775;
		public static int points_redeemed_textview_redemption_via_mobile = 2132019782;
		public static int points_redeemed_textview_redemption_via_mail = 2132019781;
		public static int points_redeemed_textview_redemption_via_email = 2132019780;
		public static int points_redeemed_textview_redemption_unable_to_deliver = 2132019778;
		public static int points_redeemed_textview_redemption_redeemed = 2132019776;
		public static int points_redeemed_textview_reward_no_longer_available = 2132019783;

		//alerts
		public static int points_redeemed_alert_title_redemption = 2132019772;
		public static int points_redeemed_alert_message_error_downloading_list = 2132019771;
		public static int points_redeemed_alert_message_error_downloading_details = 2132019770;

		//poll screen
		public static int poll_alert_title_thank_you = 2132019794;
		public static int poll_alert_message_view_responses = 2132019793;

		//titles
		public static int poll_title = 2132019797;

		//buttons
		public static int poll_button_label_responses = 2132019795;

		//edit text hint
		public static int poll_edittext_hint_tell_us_more = 2132019796;

		//points redemptions screen
		public static int points_redemptions_title = 2132019792;
			
		//textviews
		public static int points_redemptions_textview_label_awarded = 2132019789;
		public static int points_redemptions_textview_label_redeemed = 2132019791;
		public static int points_redemptions_textview_label_balance = 2132019790;
		public static int points_redemptions_textview_header_points = 2132019788;
			
		//points redemptions alerts
		public static int points_redemptions_alert_title_points_balance = 2132019787;
		public static int points_redemptions_alert_message_points_balance = 2132019786;
		public static int points_redemptions_alert_message_error_downloading = 2132019785;

		//preferences screen
		public static int preferences_title = 2132019802;
			
		//alert
		public static int preferences_alert_title_launch_screen = 2132019800;
		public static int preferences_alert_message_launch_screen = 2132019799;
			
		//textview
		public static int preferences_textview_skip_launch_screen = 2132019801;

		//profile screen

		//headers
		public static int profile_textview_header_general = 2132019959;
		public static int profile_textview_header_home = 2132019960;

		//textview
		public static int profile_textview_label_about_me = 2132019961;
		public static int profile_textview_label_home_address = 2132019967;
		public static int profile_textview_label_i_leave_to_go_home = 2132019971;
		public static int profile_textview_label_i_speak = 2132019974;
		public static int profile_textview_label_languages = 2132019976;
		public static int profile_textview_label_affiliation = 2132019962;
		public static int profile_textview_label_baseline_commute = 2132019963;
		public static int profile_textview_label_baseline_work_from_home = 2132019964;
		public static int profile_textview_label_i_will_travel_with = 2132019975;
		public static int profile_textview_label_i_am_interest_in = 2132019968;
		public static int profile_textview_label_carpooling = 2132019965;
		public static int profile_textview_label_my_commute_days_and_times = 2132019978;
		public static int profile_textview_label_i_leave_work = 2132019972;
		public static int profile_textview_label_i_leave_home = 2132019969;
		public static int profile_textview_label_i_leave_school = 2132019970;
		public static int profile_textview_label_my_biking_level = 2132019977;
		public static int profile_textview_label_i_smoke_in_car = 2132019973;
		public static int profile_textview_label_have_vehicle = 2132019966;

		//edit text hint
		public static int profile_edittext_hint_username = 2132019949;
		public static int profile_edittext_hint_about_me = 2132019948;
		public static int profile_edittext_hint_website_place = 2132019950;
		public static int profile_edittext_hint_website_school = 2132019951;
		public static int profile_edittext_hint_website_work = 2132019952;

		//button
		public static int profile_button_label_resend_email = 2132019922;
		public static int profile_button_label_add_email = 2132019919;
		public static int profile_button_label_save_profile = 2132019923;
		public static int profile_button_label_remove_long_mode = 2132019921;
		public static int profile_button_label_edit_website = 2132019920;

		//options
		public static int profile_menu_option_i_dont_commute = 2132019957;
		public static int profile_menu_option_i_commute_to = 2132019954;
		public static int profile_menu_option_i_commute_to_work = 2132019956;
		public static int profile_menu_option_i_commute_to_school = 2132019955;
		public static int profile_menu_option_i_commute_someplace_else = 2132019953;
		public static int profile_menu_option_i_work_from_home = 2132019958;

		//profile alert titles
		public static int profile_alert_title_enter_your_email = 2132019906;
		public static int profile_alert_title_verify_your_email = 2132019918;
		public static int profile_alert_title_reverify_email_sent = 2132019913;
		public static int profile_alert_title_change_employer = 2132019901;
		public static int profile_alert_title_change_school = 2132019903;
		public static int profile_alert_title_baseline = 2132019898;
		public static int profile_alert_title_baseline_wfh = 2132019899;
		public static int profile_alert_title_school_address = 2132019914;
		public static int profile_alert_title_employer_address = 2132019904;
		public static int profile_alert_title_smoke_in_the_car = 2132019915;
		public static int profile_alert_title_vehicle_explanation = 2132019917;
		public static int profile_alert_title_error_saving_email = 2132019907;
		public static int profile_alert_title_enter_website = 2132019905;
		public static int profile_alert_title_biking_level = 2132019900;
		public static int profile_alert_title_leave_home = 2132019908;
		public static int profile_alert_title_leave_school = 2132019910;
		public static int profile_alert_title_leave_work = 2132019911;
		public static int profile_alert_title_place_address = 2132019912;
		public static int profile_alert_title_change_place = 2132019902;
		public static int profile_alert_title_leave_place = 2132019909;

		//profile alerts
		public static int profile_alert_message_verified_explanation = 2132019889;
		public static int profile_alert_message_verified_explanation_affiliation = 2132019890;
		public static int profile_alert_message_verified_enter_primary_email = 2132019887;
		public static int profile_alert_message_verified_enter_secondary_email = 2132019888;
		public static int profile_alert_message_verify_your_email = 2132019891;
		public static int profile_alert_message_verification_email_sent = 2132019886;
		public static int profile_alert_message_reverify_email_sent = 2132019873;
		public static int profile_alert_message_profile_saved = 2132019872;
		public static int profile_alert_message_error_saving_profile = 2132019843;
		public static int profile_alert_message_error_username = 2132019845;
		public static int profile_alert_message_error_username_invalid = 2132019846;
		public static int profile_alert_message_error_username_taken = 2132019847;
		public static int profile_alert_message_username = 2132019882;
		public static int profile_alert_message_firstname = 2132019849;
		public static int profile_alert_message_employer = 2132019833;
		public static int profile_alert_message_school = 2132019874;
		public static int profile_alert_message_home_address = 2132019852;
		public static int profile_alert_message_employer_address = 2132019834;
		public static int profile_alert_message_employer_website = 2132019835;
		public static int profile_alert_message_school_address = 2132019875;
		public static int profile_alert_message_school_website = 2132019876;
		public static int profile_alert_message_employer_wfh_address = 2132019836;
		public static int profile_alert_message_languages = 2132019856;
		public static int profile_alert_message_invalid_commute_location = 2132019853;
		public static int profile_alert_message_invalid_school_location = 2132019854;
		public static int profile_alert_message_invalid_work_location = 2132019855;
		public static int profile_alert_message_warn_walk = 2132019897;
		public static int profile_alert_message_warn_bike = 2132019895;
		public static int profile_alert_message_warn_bike_and_walk = 2132019896;
		public static int profile_alert_message_leave_home_time_vanpool = 2132019859;
		public static int profile_alert_message_leave_home_time_members = 2132019857;
		public static int profile_alert_message_leave_home_time_members_and_vanpool = 2132019858;
		public static int profile_alert_message_carpool_drive_or_ride = 2132019825;
		public static int profile_alert_message_biking_level = 2132019824;
		public static int profile_alert_message_vanpool_work = 2132019885;
		public static int profile_alert_message_carpool_work = 2132019828;
		public static int profile_alert_message_transit_buddy_work = 2132019880;
		public static int profile_alert_message_walk_buddy_work = 2132019894;
		public static int profile_alert_message_bike_buddy_work = 2132019823;
		public static int profile_alert_message_vanpool_school = 2132019884;
		public static int profile_alert_message_carpool_school = 2132019827;
		public static int profile_alert_message_transit_buddy_school = 2132019879;
		public static int profile_alert_message_walk_buddy_school = 2132019893;
		public static int profile_alert_message_bike_buddy_school = 2132019822;
		public static int profile_alert_message_leave_work_time_vanpool = 2132019868;
		public static int profile_alert_message_leave_work_time_members = 2132019866;
		public static int profile_alert_message_leave_work_time_members_and_vanpool = 2132019867;
		public static int profile_alert_message_leave_school_time_vanpool = 2132019865;
		public static int profile_alert_message_leave_school_time_members = 2132019863;
		public static int profile_alert_message_leave_school_time_members_and_vanpool = 2132019864;
		public static int profile_alert_message_smoke_in_car = 2132019877;
		public static int profile_alert_message_have_vehicle = 2132019851;
		public static int profile_alert_message_email_in_use = 2132019832;
		public static int profile_alert_message_error_saving_email = 2132019842;
		public static int profile_alert_message_gender = 2132019850;
		public static int profile_alert_message_enter_website_first = 2132019837;
		public static int profile_alert_message_place_address = 2132019870;
		public static int profile_alert_message_place_website = 2132019871;
		public static int profile_alert_message_place = 2132019869;
		public static int profile_alert_message_carpool_place = 2132019826;
		public static int profile_alert_message_vanpool_place = 2132019883;
		public static int profile_alert_message_transit_buddy_place = 2132019878;
		public static int profile_alert_message_walk_buddy_place = 2132019892;
		public static int profile_alert_message_bike_buddy_place = 2132019821;
		public static int profile_alert_message_baseline = 2132019819;
		public static int profile_alert_message_baseline_wfh = 2132019820;
		public static int profile_alert_message_leave_place_time_vanpool = 2132019862;
		public static int profile_alert_message_leave_place_time_members = 2132019860;
		public static int profile_alert_message_leave_place_time_members_and_vanpool = 2132019861;
		public static int profile_alert_message_error_resending_verify_email = 2132019841;
		/**
		 * Singular and plural variants are numbered apart. The affected_profile_* entries use
		 * 2132019803 to 2132019809, and the affected_profiles_* entries use 2132019810 to
		 * 2132019818. For home, home_place, home_school and home_work the plural is the singular
		 * plus 7 (803 to 810). For place it is plus 8 (807 to 815), because profiles_one_more
		 * takes 814 in between.
		 */
		public static int profile_alert_message_affected_profile_home_place = 2132019804;
		public static int profile_alert_message_affected_profiles_home_place = 2132019811;
		public static int profile_alert_message_affected_profile_home = 2132019803;
		public static int profile_alert_message_affected_profiles_home = 2132019810;
		public static int profile_alert_message_affected_profile_home_work = 2132019806;
		public static int profile_alert_message_affected_profiles_home_work = 2132019813;
		public static int profile_alert_message_affected_profile_home_school = 2132019805;
		public static int profile_alert_message_affected_profiles_home_school = 2132019812;
		public static int profile_alert_message_affected_profiles_one_more = 2132019814;
		public static int profile_alert_message_affected_profiles_two_or_more = 2132019817;
		public static int profile_alert_message_affected_profile_work = 2132019809;
		public static int profile_alert_message_affected_profiles_work = 2132019818;
		public static int profile_alert_message_affected_profile_school = 2132019808;
		public static int profile_alert_message_affected_profiles_school = 2132019816;
		public static int profile_alert_message_affected_profile_place = 2132019807;
		public static int profile_alert_message_affected_profiles_place = 2132019815;
		public static int profile_alert_message_error_downloading_profile = 2132019839;
		public static int profile_alert_message_change_employer = 2132019829;
		public static int profile_alert_message_change_place = 2132019830;
		public static int profile_alert_message_change_school = 2132019831;
		public static int profile_alert_message_error_about_me = 2132019838;
		public static int profile_alert_message_error_place_name = 2132019840;
		public static int profile_alert_message_error_school_name = 2132019844;
		public static int profile_alert_message_error_work_name = 2132019848;

		//profile screen callouts
		public static int profile_callout_message_create_your_username = 2132019930;
		public static int profile_callout_message_check_username_too_short = 2132019928;
		public static int profile_callout_message_check_username_too_long = 2132019927;
		public static int profile_callout_message_check_username_valid = 2132019929;
		public static int profile_callout_message_check_username_already_in_use = 2132019924;
		public static int profile_callout_message_check_username_invalid_character = 2132019926;
		public static int profile_callout_message_check_username_enter = 2132019925;
		public static int profile_callout_message_username_taken = 2132019947;
		public static int profile_callout_message_dirty_language = 2132019931;
		public static int profile_callout_message_enter_first_name = 2132019933;
		public static int profile_callout_message_enter_last_name = 2132019934;
		public static int profile_callout_message_inappropriate_name = 2132019938;
		public static int profile_callout_message_invalid_name = 2132019940;
		public static int profile_callout_message_select_gender = 2132019945;
		public static int profile_callout_message_select_affiliation = 2132019941;
		public static int profile_callout_message_select_subgroup = 2132019946;
		public static int profile_callout_message_enter_organization = 2132019935;
		public static int profile_callout_message_select_commute = 2132019943;
		public static int profile_callout_message_select_biking_level = 2132019942;
		public static int profile_callout_message_select_days = 2132019944;
		public static int profile_callout_message_home_address = 2132019937;
		public static int profile_callout_message_invalid_location = 2132019939;
		public static int profile_callout_message_enter_address = 2132019932;
		public static int profile_callout_message_enter_website = 2132019936;
    /**
     * Names and ids come from the resource build, so edits belong in the resource files; hand
     * edits here would be overwritten when the class is regenerated.
     */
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
    /**
     * Every field here is a public static int that is not final, so none of them is a constant
     * expression. Callers read the current value at run time instead of having it folded into
     * their own code. None of these fields can be used as a case label in a switch, and an
     * assignment to any of them changes what every later reader sees.
     */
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
    /**
     * Each field maps a name to an int. The fields are public static but not final, so they are
     * not compile-time constants. Other classes read them at run time instead of copying the
     * number into their own bytecode. They cannot appear as switch case labels or annotation
     * values, and any code can overwrite them, changing the value every later reader sees.
     */
        /**
         * Values are all distinct and rise by exactly one in field order, which is also
         * alphabetical name order. Adding or moving a field by hand keeps neither property, so
         * check both when editing.
         */
        public static int supervisor_alert_title_firstname = 2132020680;
        public static int supervisor_alert_title_lastname = 2132020681;
        public static int supervisor_alert_title_phone = 2132020682;
        public static int supervisor_alert_title_supervisor = 2132020683;
        public static int supervisor_callout_message_firstname = 2132020684;
        public static int supervisor_callout_message_lastname = 2132020685;
        public static int supervisor_textview_hint_email = 2132020686;
        public static int supervisor_textview_hint_extension = 2132020687;
        public static int supervisor_textview_hint_firstname = 2132020688;
        public static int supervisor_textview_hint_lastname = 2132020689;
        public static int supervisor_textview_hint_phone = 2132020690;
        public static int supervisor_textview_label_extension = 2132020691;
        public static int supervisor_textview_section_explanation = 2132020692;
        public static int supervisor_title = 2132020693;
        /**
         * The system_activity_dialog_ entries continue the same run. Each differs only in the
         * trailing verb, so a caller choosing by operation picks the field directly.
         */
        public static int system_activity_dialog_activating = 2132020694;
        public static int system_activity_dialog_adding = 2132020695;
        public static int system_activity_dialog_checking = 2132020696;
        public static int system_activity_dialog_connecting = 2132020697;
        public static int system_activity_dialog_deleting = 2132020698;
        public static int system_activity_dialog_entering = 2132020699;
        public static int system_activity_dialog_joining = 2132020700;
        public static int system_activity_dialog_loading = 2132020701;
        public static int system_activity_dialog_posting = 2132020702;
        public static int system_activity_dialog_purchasing = 2132020703;
        public static int system_activity_dialog_recording = 2132020704;
        public static int system_activity_dialog_redeeming = 2132020705;
        public static int system_activity_dialog_refreshing = 2132020706;
        public static int system_activity_dialog_removing = 2132020707;
        public static int system_activity_dialog_saving = 2132020708;
        public static int system_activity_dialog_searching = 2132020709;
        public static int system_activity_dialog_sending = 2132020710;
        public static int system_activity_dialog_signing_in = 2132020711;
        public static int system_activity_dialog_submitting = 2132020712;
        public static int system_activity_dialog_updating = 2132020713;
        /**
         * One number is skipped here: system_activity_dialog_updating is 2132020713 and this field
         * is 2132020715. No field in this class uses 2132020714.
         */
        public static int token_transit_terms_alert_title = 2132020715;
        public static int token_transit_terms_button_i_agree = 2132020716;
        public static int token_transit_terms_text = 2132020717;
        public static int token_transit_terms_text_privacy_policy = 2132020718;
        public static int token_transit_terms_text_terms_of_service = 2132020719;
        /**
         * Channel title and description are separate fields from the notification text, so each
         * can change without affecting the others.
         */
        public static int track_me_notification_channel_description = 2132020720;
        public static int track_me_notification_channel_title = 2132020721;
        public static int track_me_notification_text = 2132020722;
        /**
         * "eligiblity" is spelled this way in both the alert field and the textview label field
         * below. Any reference must use the same spelling or it will not compile.
         */
        public static int transit_criteria_alert_message_eligiblity_requirements = 2132020723;
        public static int transit_criteria_alert_message_reservations_required = 2132020724;
        public static int transit_criteria_spinner_arrive_by = 2132020725;
        public static int transit_criteria_spinner_depart_at = 2132020726;
        /**
         * The walk spinner fields are ordered by their numeric suffix, 0 through 5, and their
         * values rise in the same order. A caller that assumes the ids are consecutive across this
         * run gets 2132020727 for walk_0 and 2132020734 for walk_5. Inserting a field between them
         * breaks that assumption.
         */
        public static int transit_criteria_spinner_walk_0 = 2132020727;
        public static int transit_criteria_spinner_walk_0_25 = 2132020728;
        public static int transit_criteria_spinner_walk_0_5 = 2132020729;
        public static int transit_criteria_spinner_walk_0_75 = 2132020730;
        public static int transit_criteria_spinner_walk_1 = 2132020731;
        public static int transit_criteria_spinner_walk_2 = 2132020732;
        public static int transit_criteria_spinner_walk_3 = 2132020733;
        public static int transit_criteria_spinner_walk_5 = 2132020734;
        public static int transit_criteria_textview_label_eligiblity_requirements = 2132020735;
        public static int transit_criteria_textview_label_reservations_required = 2132020736;
        public static int transit_criteria_textview_label_walk_up_to = 2132020737;
        public static int transit_criteria_title = 2132020738;
        public static int transit_directions_alert_message_join_sign_in = 2132020739;
        public static int transit_directions_textview_approx_walk_distance_time = 2132020740;
        public static int transit_directions_textview_header_apps = 2132020741;
        public static int transit_directions_textview_header_buy_passes = 2132020742;
        public static int transit_directions_textview_more = 2132020743;
        public static int transit_directions_title = 2132020744;
        /**
         * The transit_pass_ groups follow the screens named in their prefixes: activate, expired,
         * purchase. Each group has its own _title field, so titles are not shared across these
         * screens.
         */
        public static int transit_pass_activate_alert_message_error_activate = 2132020745;
        public static int transit_pass_activate_button_activate = 2132020746;
        public static int transit_pass_activate_textview_activate_warning = 2132020747;
        public static int transit_pass_activate_title = 2132020748;
        public static int transit_pass_expired_textview_for_pass_book = 2132020749;
        public static int transit_pass_expired_textview_for_passes = 2132020750;
        public static int transit_pass_expired_textview_label_activated = 2132020751;
        public static int transit_pass_expired_textview_label_agency = 2132020752;
        public static int transit_pass_expired_textview_label_expired = 2132020753;
        public static int transit_pass_expired_textview_label_id = 2132020754;
        public static int transit_pass_expired_textview_label_pass = 2132020755;
        public static int transit_pass_expired_textview_label_price = 2132020756;
        public static int transit_pass_expired_textview_label_purchased = 2132020757;
        public static int transit_pass_expired_textview_label_status = 2132020758;
        public static int transit_pass_expired_title = 2132020759;
        /**
         * Error, confirmation and success messages each have a separate message field. The alert
         * titles are separate fields from the messages, and not every message has a matching title
         * field.
         */
        public static int transit_pass_purchase_alert_message_error_getting_fares = 2132020760;
        public static int transit_pass_purchase_alert_message_error_loading_keys = 2132020761;
        public static int transit_pass_purchase_alert_message_error_purchase = 2132020762;
        public static int transit_pass_purchase_alert_message_no_fares = 2132020763;
        public static int transit_pass_purchase_alert_message_purchase_confirmation = 2132020764;
        public static int transit_pass_purchase_alert_message_purchase_successful = 2132020765;
        public static int transit_pass_purchase_alert_message_purchase_successful_planner = 2132020766;
        public static int transit_pass_purchase_alert_message_visit_website = 2132020767;
        public static int transit_pass_purchase_alert_title_do_you_want_to_buy_pass = 2132020768;
        public static int transit_pass_purchase_alert_title_no_fares = 2132020769;
        public static int transit_pass_purchase_alert_title_purchase_successful = 2132020770;
        public static int transit_pass_purchase_alert_title_restricted_purchase = 2132020771;
        public static int transit_pass_purchase_button_buy = 2132020772;
        public static int transit_pass_purchase_button_confirm_purchase = 2132020773;
        public static int transit_pass_purchase_button_dont_buy = 2132020774;
        public static int transit_pass_purchase_button_go_to_passes = 2132020775;
        public static int transit_pass_purchase_button_ready_to_pay = 2132020776;
        public static int transit_pass_purchase_button_visit_website = 2132020777;
        public static int transit_pass_purchase_textview_google_pay_payee = 2132020778;
        public static int transit_pass_purchase_textview_label_cost = 2132020779;
        public static int transit_pass_purchase_textview_label_pass = 2132020780;
        public static int transit_pass_purchase_textview_label_payment = 2132020781;
        public static int transit_pass_purchase_textview_pass_activation_note = 2132020782;
        public static int transit_pass_purchase_title = 2132020783;
        /**
         * transit_passes_expired_ entries sort inside this group by name, so they sit between the
         * plain transit_passes_alert_ and transit_passes_notice_ fields, not next to
         * transit_pass_expired_.
         */
        public static int transit_passes_alert_message_active_on_other_device = 2132020784;
        public static int transit_passes_alert_message_error_downloading = 2132020785;
        public static int transit_passes_alert_message_error_pass_cant_be_displayed = 2132020786;
        public static int transit_passes_alert_message_error_pass_expired = 2132020787;
        public static int transit_passes_alert_title_active_on_other_device = 2132020788;
        public static int transit_passes_expired_alert_message_error_downloading = 2132020789;
        public static int transit_passes_expired_download_error = 2132020790;
        public static int transit_passes_expired_title = 2132020791;
        public static int transit_passes_notice_other_device = 2132020792;
        public static int transit_passes_notice_start_using = 2132020793;
        public static int transit_passes_notice_time_left = 2132020794;
        public static int transit_passes_notice_tomorrow = 2132020795;
        public static int transit_passes_textview_header_active_passes = 2132020796;
        public static int transit_passes_textview_header_ready_to_use = 2132020797;
        public static int transit_passes_title = 2132020798;
        /**
         * The trip_calendar_ button fields come in add/remove pairs for day off and holiday,
         * except observe_actual_holiday, which has no matching remove field here.
         */
        public static int trip_calendar_alert_message_delete_trips = 2132020799;
        public static int trip_calendar_alert_message_error_downloading_trips = 2132020800;
        public static int trip_calendar_alert_message_error_updating_calendar = 2132020801;
        public static int trip_calendar_alert_title_delete_trips = 2132020802;
        public static int trip_calendar_button_mark_day_off = 2132020803;
        public static int trip_calendar_button_observe_actual_holiday = 2132020804;
        public static int trip_calendar_button_observe_holiday = 2132020805;
        public static int trip_calendar_button_remove_day_off = 2132020806;
        public static int trip_calendar_button_remove_holiday = 2132020807;
        public static int trip_calendar_menu_print = 2132020808;
        public static int trip_calendar_menu_refresh = 2132020809;
        public static int trip_calendar_textview_record_in_future = 2132020810;
        public static int trip_calendar_textview_record_in_past = 2132020811;
        public static int trip_calendar_title = 2132020812;
        /**
         * The trip_listing_ textview fields and the trip_modes_ fields below are separate entries
         * for similar modes. Changing one set leaves the other unchanged.
         */
        public static int trip_listing_textview_biking = 2132020813;
        public static int trip_listing_textview_brown_bag_lunch = 2132020814;
        public static int trip_listing_textview_compressed_work_week = 2132020815;
        public static int trip_listing_textview_driving_alone = 2132020816;
        public static int trip_listing_textview_multimode_trip = 2132020817;
        public static int trip_listing_textview_rideshare = 2132020818;
        public static int trip_listing_textview_scooter_trip = 2132020819;
        public static int trip_listing_textview_transit_trip = 2132020820;
        public static int trip_listing_textview_walking = 2132020821;
        public static int trip_listing_textview_work_from_home = 2132020822;
        public static int trip_modes_bike = 2132020823;
        /**
         * brown_bag and multimode each have an extra _short field. The other modes have only one.
         */
        public static int trip_modes_brown_bag = 2132020824;
        public static int trip_modes_brown_bag_short = 2132020825;
        public static int trip_modes_carpool_or_vanpool = 2132020826;
        public static int trip_modes_compressed_week = 2132020827;
        public static int trip_modes_drive_alone = 2132020828;
        public static int trip_modes_multimode = 2132020829;
        public static int trip_modes_multimode_short = 2132020830;
        public static int trip_modes_scooter = 2132020831;
        public static int trip_modes_transit = 2132020832;
        public static int trip_modes_walk = 2132020833;
        public static int trip_modes_work_from_home = 2132020834;
        /**
         * The trip_planner_ block is the largest run, from 2132020835 to 2132020948. Its entries
         * are still strictly in name order, so alert_, button_, marker_info_ and textview_ entries
         * appear in that sequence.
         */
        public static int trip_planner_alert_message_bike_buddies = 2132020835;
        public static int trip_planner_alert_message_error_calculating_route = 2132020836;
        public static int trip_planner_alert_message_error_downloading_carpool_matches = 2132020837;
        public static int trip_planner_alert_message_error_downloading_events_destinations = 2132020838;
        public static int trip_planner_alert_message_error_downloading_matches = 2132020839;
        public static int trip_planner_alert_message_error_downloading_member_details = 2132020840;
        public static int trip_planner_alert_message_error_downloading_trip_posts = 2132020841;
        public static int trip_planner_alert_message_error_downloading_user_info = 2132020842;
        public static int trip_planner_alert_message_error_downloading_vanpool_matches = 2132020843;
        public static int trip_planner_alert_message_join_or_sign_in_to_post_trip = 2132020844;
        public static int trip_planner_alert_message_missing_home_and_org = 2132020845;
        public static int trip_planner_alert_message_missing_org = 2132020846;
        public static int trip_planner_alert_message_no_events_or_destinations = 2132020847;
        public static int trip_planner_alert_message_no_trips_posted = 2132020848;
        public static int trip_planner_alert_message_to_post_enter_ending = 2132020849;
        public static int trip_planner_alert_message_to_post_enter_starting = 2132020850;
        public static int trip_planner_alert_message_to_post_enter_starting_and_ending = 2132020851;
        public static int trip_planner_alert_message_to_post_enter_starting_select_event_dest = 2132020852;
        public static int trip_planner_alert_message_to_post_select_event_dest = 2132020853;
        public static int trip_planner_alert_message_transit_buddies = 2132020854;
        public static int trip_planner_alert_message_walk_buddies = 2132020855;
        public static int trip_planner_alert_message_zoom_too_close = 2132020856;
        public static int trip_planner_alert_title_closed_organization = 2132020857;
        public static int trip_planner_alert_title_events_and_destinations = 2132020858;
        public static int trip_planner_alert_title_missing_home_and_org = 2132020859;
        public static int trip_planner_alert_title_missing_org = 2132020860;
        public static int trip_planner_alert_title_zoom_too_close = 2132020861;
        /**
         * Many button entries come in singular/plural pairs, such as carpool_driver and
         * carpool_drivers. Nothing in this class chooses between them.
         */
        public static int trip_planner_button_arrive_at = 2132020862;
        public static int trip_planner_button_assisted_ride = 2132020863;
        public static int trip_planner_button_assisted_rides = 2132020864;
        public static int trip_planner_button_bike_buddies = 2132020865;
        public static int trip_planner_button_bike_routes = 2132020866;
        public static int trip_planner_button_buddies = 2132020867;
        public static int trip_planner_button_buddy = 2132020868;
        public static int trip_planner_button_buy_passes = 2132020869;
        public static int trip_planner_button_carpool_driver = 2132020870;
        public static int trip_planner_button_carpool_drivers = 2132020871;
        public static int trip_planner_button_carpool_rider = 2132020872;
        public static int trip_planner_button_carpool_riders = 2132020873;
        public static int trip_planner_button_carpooler = 2132020874;
        public static int trip_planner_button_carpoolers = 2132020875;
        public static int trip_planner_button_depart_at = 2132020876;
        public static int trip_planner_button_directions = 2132020877;
        public static int trip_planner_button_drive = 2132020878;
        public static int trip_planner_button_drive_or_ride = 2132020879;
        public static int trip_planner_button_end_trip_here = 2132020880;
        public static int trip_planner_button_ride = 2132020881;
        public static int trip_planner_button_route = 2132020882;
        public static int trip_planner_button_routes = 2132020883;
        public static int trip_planner_button_start_trip_from_here = 2132020884;
        public static int trip_planner_button_transit_buddies = 2132020885;
        public static int trip_planner_button_transit_routes = 2132020886;
        public static int trip_planner_button_vanpool = 2132020887;
        public static int trip_planner_button_vanpools = 2132020888;
        public static int trip_planner_button_walk_buddies = 2132020889;
        public static int trip_planner_button_walk_routes = 2132020890;
        /**
         * The origin/destination marker entries come in three forms each: plain, commute_ and
         * your_.
         */
        public static int trip_planner_marker_info_commute_destination = 2132020891;
        public static int trip_planner_marker_info_commute_origin = 2132020892;
        public static int trip_planner_marker_info_destination = 2132020893;
        public static int trip_planner_marker_info_origin = 2132020894;
        public static int trip_planner_marker_info_your_destination = 2132020895;
        public static int trip_planner_marker_info_your_origin = 2132020896;
        public static int trip_planner_textview_header_show_carpoolers_who_want_to = 2132020897;
        public static int trip_planner_textview_header_view = 2132020898;
        public static int trip_planner_textview_hint_ending_at = 2132020899;
        public static int trip_planner_textview_hint_find_rides = 2132020900;
        public static int trip_planner_textview_hint_starting_from = 2132020901;
        public static int trip_planner_textview_label_commuter = 2132020902;
        public static int trip_planner_textview_label_find_rides_for_commute = 2132020903;
        public static int trip_planner_textview_label_find_rides_for_commute_school = 2132020904;
        public static int trip_planner_textview_label_find_rides_for_commute_work = 2132020905;
        public static int trip_planner_textview_label_find_rides_for_single_trip = 2132020906;
        public static int trip_planner_textview_label_find_rides_to_event_destination = 2132020907;
        public static int trip_planner_textview_label_find_rides_to_get_kids_to_school = 2132020908;
        public static int trip_planner_textview_label_volunteer_driver = 2132020909;
        public static int trip_planner_textview_link_adjusting_date_and_time = 2132020910;
        public static int trip_planner_textview_link_join = 2132020911;
        public static int trip_planner_textview_link_post_your_trip = 2132020912;
        public static int trip_planner_textview_link_refine_your_matches = 2132020913;
        public static int trip_planner_textview_link_sign_in = 2132020914;
        public static int trip_planner_textview_link_trip_posted = 2132020915;
        public static int trip_planner_textview_link_try_refining_your_matches = 2132020916;
        public static int trip_planner_textview_message_assisted_rides_please_contact = 2132020917;
        public static int trip_planner_textview_message_assisted_rides_still_need_help = 2132020918;
        public static int trip_planner_textview_message_assisted_rides_view_additional_resources = 2132020919;
        public static int trip_planner_textview_message_best_matches = 2132020920;
        public static int trip_planner_textview_message_contact_vanpool_operators = 2132020921;
        public static int trip_planner_textview_message_join_sign_in_to_be_contacted = 2132020922;
        public static int trip_planner_textview_message_join_sign_in_to_post_trip = 2132020923;
        public static int trip_planner_textview_message_no_assisted_rides = 2132020924;
        public static int trip_planner_textview_message_no_assisted_rides_criteria = 2132020925;
        public static int trip_planner_textview_message_no_bike_buddies = 2132020926;
        public static int trip_planner_textview_message_no_bike_routes = 2132020927;
        public static int trip_planner_textview_message_no_carpoolers = 2132020928;
        public static int trip_planner_textview_message_no_transit_buddies = 2132020929;
        public static int trip_planner_textview_message_no_transit_routes = 2132020930;
        public static int trip_planner_textview_message_no_vanpools = 2132020931;
        public static int trip_planner_textview_message_no_walk_buddies = 2132020932;
        public static int trip_planner_textview_message_no_walk_routes = 2132020933;
        public static int trip_planner_textview_message_show_refine_matches = 2132020934;
        public static int trip_planner_textview_message_show_x_matches_refine_matches = 2132020935;
        public static int trip_planner_textview_message_so_others_can_contact_you = 2132020936;
        public static int trip_planner_textview_message_start_vanpool = 2132020937;
        public static int trip_planner_textview_message_to_view_others = 2132020938;
        public static int trip_planner_textview_message_trip_already_posted = 2132020939;
        public static int trip_planner_textview_message_view_vanpool_providers = 2132020940;
        /**
         * Each buddy or match kind has a _you_have_1_ field and a matching _you_have_x_ field. The
         * four _1_ fields come first, then the four _x_ fields, because of name order, not
         * pairing.
         */
        public static int trip_planner_textview_message_you_have_1_bike_buddy = 2132020941;
        public static int trip_planner_textview_message_you_have_1_carpool_match = 2132020942;
        public static int trip_planner_textview_message_you_have_1_transit_buddy = 2132020943;
        public static int trip_planner_textview_message_you_have_1_walk_buddy = 2132020944;
        public static int trip_planner_textview_message_you_have_x_bike_buddies = 2132020945;
        public static int trip_planner_textview_message_you_have_x_carpool_matches = 2132020946;
        public static int trip_planner_textview_message_you_have_x_transit_buddies = 2132020947;
        public static int trip_planner_textview_message_you_have_x_walk_buddies = 2132020948;
        public static int trip_post_alert_message_error = 2132020949;
        /**
         * The specific trip_post error fields share the trip_post_alert_message_error prefix with
         * the general error field above. They are separate values, so a lookup by prefix would
         * match all five.
         */
        public static int trip_post_alert_message_error_already_posted = 2132020950;
        public static int trip_post_alert_message_error_dirty_words = 2132020951;
        public static int trip_post_alert_message_error_invalid_email = 2132020952;
        public static int trip_post_alert_message_error_not_a_human = 2132020953;
        public static int trip_post_button_find_rides = 2132020954;
        public static int trip_post_button_post_trip = 2132020955;
        public static int trip_post_callout_message_describe_your_trip = 2132020956;
        public static int trip_post_menu_post = 2132020957;
        public static int trip_post_spinner_label_id_like_to_go_between = 2132020958;
        public static int trip_post_spinner_label_id_like_to_go_on = 2132020959;
        /**
         * "ide_like_to_go" is spelled this way in the field name, unlike the two "id_like_to_go"
         * spinner labels above. References must match it exactly.
         */
        public static int trip_post_textview_header_ide_like_to_go = 2132020960;
        public static int trip_post_textview_header_im_willing_to = 2132020961;
        public static int trip_post_textview_header_message = 2132020962;
        public static int trip_post_textview_header_when = 2132020963;
        public static int trip_post_textview_hint_message = 2132020964;
        public static int trip_post_textview_label_bike_together = 2132020965;
        public static int trip_post_textview_label_drive_carpool = 2132020966;
        public static int trip_post_textview_label_ride_carpool = 2132020967;
        public static int trip_post_textview_label_take_transit_together = 2132020968;
        public static int trip_post_textview_label_walk_together = 2132020969;
        /**
         * trip_post_title_post_trip and trip_post_title_trip_post are two separate fields with
         * different values, 2132020970 and 2132020971.
         */
        public static int trip_post_title_post_trip = 2132020970;
        public static int trip_post_title_trip_post = 2132020971;
        public static int trip_posts_alert_title_trip_post = 2132020972;
        public static int trip_posts_button_label_find_rides = 2132020973;
        public static int trip_posts_menu_button_post_trip = 2132020974;
        public static int trip_posts_textview_footer_post_trip = 2132020975;
        public static int trip_posts_textview_header_active_posts = 2132020976;
        public static int trip_posts_textview_header_new_post = 2132020977;
        public static int trip_posts_textview_label_post_new_trip = 2132020978;
        public static int trip_posts_title_trip_posts = 2132020979;
        /**
         * The profile deletion message has a plain form and a _recurring form, but only one
         * delete_profile alert title field covers both.
         */
        public static int trip_profiles_alert_message_delete_profile = 2132020980;
        public static int trip_profiles_alert_message_delete_profile_recurring = 2132020981;
        public static int trip_profiles_alert_message_error_downloading_profiles = 2132020982;
        public static int trip_profiles_alert_message_keep_recording_trips = 2132020983;
        public static int trip_profiles_alert_message_max_profiles_delete_one = 2132020984;
        public static int trip_profiles_alert_title_delete_profile = 2132020985;
        public static int trip_profiles_alert_title_keep_recording_trips = 2132020986;
        public static int trip_profiles_alert_title_limit_reached = 2132020987;
        public static int trip_profiles_imageview_auto_recorded_trip = 2132020988;
        public static int trip_profiles_menu_add_a_profile = 2132020989;
        public static int trip_profiles_textview_add_a_profile = 2132020990;
        public static int trip_profiles_textview_recorded_every_day = 2132020991;
        public static int trip_profiles_textview_recorded_every_x = 2132020992;
        public static int trip_profiles_textview_recorded_manually = 2132020993;
        public static int trip_profiles_title = 2132020994;
        /**
         * Sync error fields share the error_connecting prefix. The plain one is 2132020996 and the
         * three longer variants follow it in name order.
         */
        public static int trip_sync_settings_button_trips_not_syncing = 2132020995;
        public static int trip_sync_settings_error_connecting = 2132020996;
        public static int trip_sync_settings_error_connecting_another_user_connected_to_account = 2132020997;
        public static int trip_sync_settings_error_connecting_could_not_authenticate = 2132020998;
        public static int trip_sync_settings_error_connecting_strava_permissions = 2132020999;
        /**
         * The trip_type_ for_my_commute entries have plain, _place, _school and _work forms. The
         * trip_planner find_rides_for_commute labels above have only plain, _school and _work.
         */
        public static int trip_type_textview_for_a_single_trip = 2132021000;
        public static int trip_type_textview_for_my_commute = 2132021001;
        public static int trip_type_textview_for_my_commute_place = 2132021002;
        public static int trip_type_textview_for_my_commute_school = 2132021003;
        public static int trip_type_textview_for_my_commute_work = 2132021004;
        public static int trip_type_textview_to_an_event_or_destination = 2132021005;
        public static int trip_type_title = 2132021006;
        /**
         * The last value in the table is 2132021010, for trips_alert_message_disconnect. A new
         * field sorted after it would continue from 2132021011 if the one-step pattern is kept.
         */
        public static int trips_alert_message_carma_connected_update_option = 2132021007;
        public static int trips_alert_message_carma_not_connected = 2132021008;
        public static int trips_alert_message_complete_profile_before_syncing = 2132021009;
        public static int trips_alert_message_disconnect = 2132021010;
    /**
     * Identifiers for string resources. Each value is unique and rises with the field name in
     * alphabetical order, so the field order here also reflects entry order. Two string ids that
     * differ by one are neighbouring entries, not related texts.
     */
		/**
		 * Private constructor so this class is never instantiated. It only carries static fields.
		 */
		private string() {}
		
		/**
		 * Worked number: 2132021011 is 0x7F140F13, so package 0x7F, type 0x14, entry 0xF13 (3859).
		 * Every string id in this class shares the 0x7F14 prefix and differs only in the low 16
		 * bits.
		 */
		public static int trips_alert_message_error_authorizing = 2132021011;
		public static int trips_alert_message_error_disconnecting = 2132021012;
		public static int trips_alert_message_error_loading_trip_sync = 2132021013;
		public static int trips_alert_message_error_updating_trips = 2132021014;
		public static int trips_alert_message_fitbit_connected = 2132021015;
		public static int trips_alert_message_fitbit_not_connected = 2132021016;
		public static int trips_alert_message_garmin_connected = 2132021017;
		public static int trips_alert_message_garmin_not_connected = 2132021018;
		public static int trips_alert_message_love_to_ride_connected = 2132021019;
		public static int trips_alert_message_love_to_ride_not_connected = 2132021020;
		public static int trips_alert_message_strava_connected = 2132021021;
		public static int trips_alert_message_strava_not_connected = 2132021022;
		public static int trips_alert_message_sync_connected_update_link = 2132021023;
		/**
		 * Three separate ids for no trips, one trip and n trips. Each is its own entry, so code
		 * choosing among them by count has to pick the field itself; no single id covers all
		 * counts.
		 */
		public static int trips_alert_message_synced_1_trip = 2132021024;
		public static int trips_alert_message_synced_n_trips = 2132021025;
		public static int trips_alert_message_synced_no_trips = 2132021026;
		public static int trips_alert_title_disconnect = 2132021027;
		public static int trips_completed_alert_message_error_downloading_trips = 2132021028;
		public static int trips_completed_textview_footer = 2132021029;
		public static int trips_completed_textview_no_trips = 2132021030;
		public static int trips_completed_title = 2132021031;
		public static int trips_summary_alert_message_error_downloading = 2132021032;
		public static int trips_summary_menu_calories = 2132021033;
		public static int trips_summary_menu_miles = 2132021034;
		public static int trips_summary_menu_trips = 2132021035;
		public static int trips_summary_textview_footer_show_multimode = 2132021036;
		public static int trips_summary_textview_total = 2132021037;
		public static int trips_summary_title_calories = 2132021038;
		public static int trips_summary_title_miles = 2132021039;
		public static int trips_summary_title_trips = 2132021040;
		public static int trips_textview_header_activity = 2132021041;
		public static int trips_textview_header_record = 2132021042;
		public static int trips_textview_header_sync = 2132021043;
		public static int trips_textview_label_auto_record_trips = 2132021044;
		public static int trips_textview_label_become_a_member = 2132021045;
		public static int trips_textview_label_completed_trips = 2132021046;
		public static int trips_textview_label_points_and_redemptions = 2132021047;
		public static int trips_textview_label_record_a_trip = 2132021048;
		public static int trips_textview_label_trip_calendar = 2132021049;
		public static int trips_textview_label_trip_profiles = 2132021050;
		public static int trips_title_member_benefits = 2132021051;
		public static int trips_title_trips = 2132021052;
		/**
		 * The numbering is not contiguous across the whole class. Here it jumps from 2132021052 to
		 * 2132021055, so an id cannot be computed from a neighbour by adding one. Always refer to
		 * the named field.
		 */
		public static int user_alert_message_redemption_error_already_redeemed = 2132021055;
		public static int user_alert_message_redemption_error_file_upload_failed = 2132021056;
		public static int user_alert_message_redemption_error_file_upload_file_not_found = 2132021057;
		public static int user_alert_message_redemption_error_file_upload_file_too_large = 2132021058;
		public static int user_alert_message_redemption_error_file_upload_file_type_invalid = 2132021059;
		public static int user_alert_message_redemption_error_no_inventory = 2132021060;
		public static int user_alert_message_redemption_error_not_available = 2132021061;
		public static int user_alert_message_redemption_error_not_eligible = 2132021062;
		public static int user_alert_message_redemption_error_not_enough_points = 2132021063;
		public static int user_alert_message_redemption_error_time_passed = 2132021064;
		public static int user_alert_message_wrong_brand_app = 2132021065;
		public static int user_alert_message_wrong_brand_website = 2132021066;
		public static int vanpool_alert_title_vanpool_stop = 2132021069;
		public static int vanpool_provider_email_body = 2132021070;
		public static int vanpool_provider_email_subject = 2132021071;
		public static int vanpool_providers_textview_header = 2132021072;
		public static int vanpool_providers_title = 2132021073;
		public static int vanpool_textview_arrive = 2132021074;
		public static int vanpool_textview_contact = 2132021075;
		public static int vanpool_textview_fees = 2132021076;
		public static int vanpool_textview_leave = 2132021077;
		public static int vanpool_textview_no_fees = 2132021078;
		public static int vanpool_textview_one_way = 2132021079;
		public static int vanpool_textview_operator = 2132021080;
		public static int vanpool_textview_return = 2132021081;
		public static int vanpool_textview_riders_any = 2132021082;
		public static int vanpool_textview_riders_full_time = 2132021083;
		public static int vanpool_textview_riders_part_time = 2132021084;
		public static int vanpool_textview_round_trip = 2132021085;
		public static int vanpool_textview_seats_available = 2132021086;
		public static int vanpool_textview_seats_may_be_available = 2132021087;
		public static int vanpool_title = 2132021088;
		public static int vehicle_add_alert_message_add_vehicle_error = 2132021089;
		public static int vehicle_add_alert_message_download_error = 2132021090;
		public static int vehicle_add_alert_message_vehicle_added = 2132021091;
		public static int vehicle_add_alert_title_vehicle_added = 2132021092;
		public static int vehicle_add_callout_message_enter_description = 2132021093;
		public static int vehicle_add_callout_message_enter_mpg = 2132021094;
		public static int vehicle_add_color_beige = 2132021095;
		public static int vehicle_add_color_black = 2132021096;
		public static int vehicle_add_color_black_blue = 2132021097;
		public static int vehicle_add_color_black_gray = 2132021098;
		public static int vehicle_add_color_blue = 2132021099;
		public static int vehicle_add_color_brown = 2132021100;
		public static int vehicle_add_color_burgundy = 2132021101;
		public static int vehicle_add_color_gold = 2132021102;
		public static int vehicle_add_color_gray = 2132021103;
		public static int vehicle_add_color_green = 2132021104;
		public static int vehicle_add_color_orange = 2132021105;
		public static int vehicle_add_color_purple = 2132021106;
		public static int vehicle_add_color_red = 2132021107;
		public static int vehicle_add_color_silver = 2132021108;
		public static int vehicle_add_color_white = 2132021109;
		public static int vehicle_add_color_yellow = 2132021110;
		public static int vehicle_add_edittext_hint_description = 2132021111;
		public static int vehicle_add_edittext_hint_mpg = 2132021112;
		public static int vehicle_add_textview_label_color = 2132021113;
		public static int vehicle_add_textview_label_description = 2132021114;
		public static int vehicle_add_textview_label_make = 2132021115;
		public static int vehicle_add_textview_label_model = 2132021116;
		public static int vehicle_add_textview_label_mpg = 2132021117;
		public static int vehicle_add_textview_label_options = 2132021118;
		public static int vehicle_add_textview_label_year = 2132021119;
		public static int vehicle_add_textview_view_epa_data = 2132021120;
		public static int vehicle_add_title = 2132021121;
		public static int vehicles_alert_message_delete_vehicle = 2132021122;
		public static int vehicles_alert_message_error_changing_primary = 2132021123;
		public static int vehicles_alert_message_error_deleting_vehicle = 2132021124;
		public static int vehicles_alert_message_error_downloading = 2132021125;
		public static int vehicles_alert_title_delete_vehicle = 2132021126;
		public static int vehicles_button_label_add_vehicle = 2132021127;
		public static int vehicles_default_description = 2132021128;
		public static int vehicles_textview_header_options = 2132021129;
		public static int vehicles_textview_make_primary = 2132021130;
		public static int vehicles_textview_no_vehicles = 2132021131;
		public static int vehicles_textview_view_epa = 2132021132;
		public static int vehicles_title_trips = 2132021133;
		public static int verified_trip_profile_alert_message_commuting = 2132021134;
		public static int verified_trip_profile_alert_message_delete = 2132021135;
		public static int verified_trip_profile_alert_message_destination = 2132021136;
		public static int verified_trip_profile_alert_message_error_deleting = 2132021137;
		public static int verified_trip_profile_alert_message_error_destination = 2132021138;
		public static int verified_trip_profile_alert_message_error_device_id = 2132021139;
		public static int verified_trip_profile_alert_message_error_member = 2132021140;
		public static int verified_trip_profile_alert_message_error_mode = 2132021141;
		public static int verified_trip_profile_alert_message_error_origin = 2132021142;
		public static int verified_trip_profile_alert_message_error_saving = 2132021143;
		public static int verified_trip_profile_alert_message_error_similar_auto_record_trip = 2132021144;
		public static int verified_trip_profile_alert_message_error_similar_recurr_trip_profile = 2132021145;
		public static int verified_trip_profile_alert_message_error_trackers = 2132021146;
		public static int verified_trip_profile_alert_message_error_trip_too_short = 2132021147;
		public static int verified_trip_profile_alert_message_error_trip_too_short_bike = 2132021148;
		public static int verified_trip_profile_alert_message_error_trip_too_short_rideshare = 2132021149;
		public static int verified_trip_profile_alert_message_error_trip_too_short_transit = 2132021150;
		public static int verified_trip_profile_alert_message_error_trip_too_short_walk = 2132021151;
		public static int verified_trip_profile_alert_message_invalid_location = 2132021152;
		public static int verified_trip_profile_alert_message_members = 2132021153;
		public static int verified_trip_profile_alert_message_no_transit_agencies = 2132021154;
		public static int verified_trip_profile_alert_message_origin = 2132021155;
		public static int verified_trip_profile_alert_message_round_trip = 2132021156;
		public static int verified_trip_profile_alert_message_route = 2132021157;
		public static int verified_trip_profile_alert_message_transit_agencies = 2132021158;
		public static int verified_trip_profile_alert_message_travel_mode = 2132021159;
		public static int verified_trip_profile_alert_message_warning_long_bike_trip = 2132021160;
		public static int verified_trip_profile_alert_message_warning_long_rideshare_trip = 2132021161;
		public static int verified_trip_profile_alert_message_warning_long_transit_trip = 2132021162;
		public static int verified_trip_profile_alert_message_warning_long_trip = 2132021163;
		public static int verified_trip_profile_alert_message_warning_long_walk_trip = 2132021164;
		public static int verified_trip_profile_alert_title_destination = 2132021165;
		public static int verified_trip_profile_alert_title_invalid_location = 2132021166;
		public static int verified_trip_profile_alert_title_no_transit_agencies = 2132021167;
		public static int verified_trip_profile_alert_title_origin = 2132021168;
		public static int verified_trip_profile_alert_title_travel_mode = 2132021169;
		public static int verified_trip_profile_textview_footer_rideshare = 2132021170;
		public static int verified_trip_profile_textview_header_details = 2132021171;
		public static int verified_trip_profile_textview_header_members = 2132021172;
		public static int verified_trip_profile_textview_header_route = 2132021173;
		public static int verified_trip_profile_textview_header_type = 2132021174;
		public static int verified_trip_profile_textview_very_important = 2132021175;
		public static int verified_trip_profile_title = 2132021176;
		public static int verified_trip_profile_transit_agencies_alert_message_no_agencies_selected = 2132021177;
		public static int verified_trip_profile_transit_agencies_alert_title_no_agencies_selected = 2132021178;
		public static int verified_trip_profile_transit_agencies_button_label_select_agency = 2132021179;
		public static int verified_trip_profile_transit_agencies_textview_transit_agencies = 2132021180;
		public static int verified_trip_profile_transit_agencies_title = 2132021181;
		public static int verified_trip_profiles_alert_message_auto_record_limit = 2132021182;
		public static int verified_trip_profiles_alert_message_auto_record_on_other_device = 2132021183;
		public static int verified_trip_profiles_alert_message_auto_record_turn_off = 2132021184;
		public static int verified_trip_profiles_alert_message_error_downloading = 2132021185;
		public static int verified_trip_profiles_alert_message_error_downloading_dnd = 2132021186;
		public static int verified_trip_profiles_alert_message_error_downloading_token = 2132021187;
		public static int verified_trip_profiles_alert_message_error_location_permission = 2132021188;
		/**
		 * The trailing letters in these names are part of the resource names as generated.
		 * Renaming a field here without renaming the resource would break the link between them.
		 */
		public static int verified_trip_profiles_alert_message_error_location_permission_q = 2132021189;
		public static int verified_trip_profiles_alert_message_error_location_permission_s = 2132021190;
		public static int verified_trip_profiles_alert_message_error_physical_activity = 2132021191;
		public static int verified_trip_profiles_alert_message_error_turning_on = 2132021192;
		public static int verified_trip_profiles_alert_message_info_not_tracking = 2132021193;
		public static int verified_trip_profiles_alert_message_info_not_tracking_other = 2132021194;
		public static int verified_trip_profiles_alert_message_info_not_tracking_q = 2132021195;
		public static int verified_trip_profiles_alert_message_info_not_tracking_r = 2132021196;
		public static int verified_trip_profiles_alert_message_info_not_tracking_rideshare = 2132021197;
		public static int verified_trip_profiles_alert_message_info_tracking = 2132021198;
		public static int verified_trip_profiles_alert_message_info_tracking_rideshare = 2132021199;
		public static int verified_trip_profiles_alert_message_location = 2132021200;
		public static int verified_trip_profiles_alert_message_location_access = 2132021201;
		public static int verified_trip_profiles_alert_message_location_background = 2132021202;
		public static int verified_trip_profiles_alert_message_location_background_q = 2132021203;
		public static int verified_trip_profiles_alert_message_location_disabled = 2132021204;
		public static int verified_trip_profiles_alert_message_location_settings = 2132021205;
		public static int verified_trip_profiles_alert_message_location_settings_s = 2132021206;
		public static int verified_trip_profiles_alert_message_no_location_services = 2132021207;
		public static int verified_trip_profiles_alert_message_no_physical_activity = 2132021208;
		public static int verified_trip_profiles_alert_message_notifications = 2132021209;
		public static int verified_trip_profiles_alert_message_physical_activity = 2132021210;
		public static int verified_trip_profiles_alert_message_physical_activity_disabled = 2132021211;
		public static int verified_trip_profiles_alert_message_physical_activity_too = 2132021212;
		public static int verified_trip_profiles_alert_title_auto_record_limit = 2132021213;
		public static int verified_trip_profiles_alert_title_auto_record_turn_off = 2132021214;
		public static int verified_trip_profiles_alert_title_auto_recording = 2132021215;
		public static int verified_trip_profiles_alert_title_location_access = 2132021216;
		public static int verified_trip_profiles_alert_title_location_disabled = 2132021217;
		public static int verified_trip_profiles_alert_title_location_permission = 2132021218;
		public static int verified_trip_profiles_alert_title_location_physical_activity_permission = 2132021219;
		public static int verified_trip_profiles_alert_title_location_settings = 2132021220;
		public static int verified_trip_profiles_alert_title_no_location_services = 2132021221;
		public static int verified_trip_profiles_alert_title_no_physical_activity = 2132021222;
		public static int verified_trip_profiles_alert_title_notifications = 2132021223;
		public static int verified_trip_profiles_alert_title_physical_activity = 2132021224;
		public static int verified_trip_profiles_alert_title_physical_activity_disabled = 2132021225;
		public static int verified_trip_profiles_button_label_add_another_trip = 2132021226;
		public static int verified_trip_profiles_button_label_add_trip = 2132021227;
		public static int verified_trip_profiles_button_label_allow_all_the_time = 2132021228;
		public static int verified_trip_profiles_button_label_turn_off = 2132021229;
		public static int verified_trip_profiles_callout_message = 2132021230;
		public static int verified_trip_profiles_textview_header_add_a_trip = 2132021231;
		public static int verified_trip_profiles_textview_header_beta = 2132021232;
		public static int verified_trip_profiles_textview_header_contact_us = 2132021233;
		public static int verified_trip_profiles_textview_header_get_started = 2132021234;
		public static int verified_trip_profiles_textview_header_leave_on = 2132021235;
		public static int verified_trip_profiles_textview_header_recording_all = 2132021236;
		public static int verified_trip_profiles_textview_header_recording_one = 2132021237;
		public static int verified_trip_profiles_textview_header_recording_other_device = 2132021238;
		public static int verified_trip_profiles_textview_header_start_trip = 2132021239;
		public static int verified_trip_profiles_textview_header_start_trips = 2132021240;
		public static int verified_trip_profiles_textview_header_up_to_24_hours = 2132021241;
		public static int verified_trip_profiles_textview_header_up_to_3_days = 2132021242;
		public static int verified_trip_profiles_title = 2132021243;
		/**
		 * Numbering jumps from 2132021243 to 2132021248 between the previous field and this one.
		 * Entry numbers belong to the resource table, not to this list.
		 */
		public static int volunteer_alert_message_error_downloading = 2132021248;
		public static int volunteer_alert_message_explain_volunteering = 2132021249;
		public static int volunteer_alert_title_explain_volunteering = 2132021250;
		public static int volunteer_header_link_text = 2132021251;
		public static int volunteer_header_text = 2132021252;
		public static int volunteer_menu_label_list_view = 2132021253;
		public static int volunteer_profile_alert_message_delete_ride = 2132021254;
		public static int volunteer_profile_alert_message_error_deleting_ride = 2132021255;
		public static int volunteer_profile_alert_message_error_saving = 2132021256;
		public static int volunteer_profile_alert_message_error_saving_days_dates = 2132021257;
		public static int volunteer_profile_alert_message_error_saving_dirty_words = 2132021258;
		public static int volunteer_profile_alert_message_error_saving_dropoff = 2132021259;
		public static int volunteer_profile_alert_message_error_saving_invalid_email = 2132021260;
		public static int volunteer_profile_alert_message_error_saving_pickup = 2132021261;
		public static int volunteer_profile_alert_message_error_saving_ride_exists = 2132021262;
		public static int volunteer_profile_alert_message_error_saving_times = 2132021263;
		public static int volunteer_profile_alert_message_route = 2132021264;
		public static int volunteer_profile_alert_message_when = 2132021265;
		public static int volunteer_profile_alert_title_delete_ride = 2132021266;
		public static int volunteer_profile_alert_title_route = 2132021267;
		public static int volunteer_profile_callout_message_min_characters = 2132021268;
		public static int volunteer_profile_callout_message_select_days = 2132021269;
		public static int volunteer_profile_callout_message_select_time = 2132021270;
		public static int volunteer_profile_edittext_hint_about = 2132021271;
		public static int volunteer_profile_table_column_heading_days = 2132021272;
		public static int volunteer_profile_textview_header_about = 2132021273;
		public static int volunteer_profile_textview_header_route = 2132021274;
		public static int volunteer_profile_textview_header_when = 2132021275;
		public static int volunteer_profile_textview_label_dropoff = 2132021276;
		public static int volunteer_profile_textview_label_from = 2132021277;
		public static int volunteer_profile_textview_label_name = 2132021278;
		public static int volunteer_profile_textview_label_pickup = 2132021279;
		public static int volunteer_profile_textview_label_to = 2132021280;
		public static int volunteer_profile_title = 2132021281;
		public static int volunteer_provider_criteria_header_fees = 2132021282;
		public static int volunteer_provider_criteria_header_rider = 2132021283;
		public static int volunteer_provider_criteria_header_special_requirements = 2132021284;
		public static int volunteer_provider_criteria_header_trip = 2132021285;
		public static int volunteer_provider_criteria_rider_option_disabilities = 2132021286;
		public static int volunteer_provider_criteria_rider_option_older_adult = 2132021287;
		public static int volunteer_provider_criteria_rider_option_veteran = 2132021288;
		public static int volunteer_provider_criteria_rider_option_youth = 2132021289;
		public static int volunteer_provider_criteria_show_services_with_fees = 2132021290;
		public static int volunteer_provider_criteria_special_requirement_mobility_device = 2132021291;
		public static int volunteer_provider_criteria_special_requirement_service_animals = 2132021292;
		public static int volunteer_provider_criteria_special_requirement_travel_aides = 2132021293;
		public static int volunteer_provider_criteria_special_requirement_wheelchair = 2132021294;
		public static int volunteer_provider_criteria_title = 2132021295;
		public static int volunteer_provider_criteria_trip_option_general = 2132021296;
		public static int volunteer_provider_criteria_trip_option_medical = 2132021297;
		public static int volunteer_provider_informational_title = 2132021298;
		public static int volunteer_textview_header_rides_offered = 2132021299;
		public static int volunteer_textview_volunteer_a_ride = 2132021300;
		public static int volunteer_textview_volunteer_another_ride = 2132021301;
		public static int volunteer_title = 2132021302;
		/**
		 * Numbering skips 2132021303 here. As elsewhere, use the field and never derive an id
		 * arithmetically.
		 */
		public static int wallet_alert_message_error_downloading_wallet = 2132021304;
		public static int wallet_textview_empty_wallet = 2132021305;
		public static int wallet_textview_header_transit_passes = 2132021306;
		public static int wallet_textview_label_buy_a_new_pass = 2132021307;
		public static int wallet_textview_label_expired_passes = 2132021308;
		public static int wallet_textview_label_your_passes = 2132021309;
		public static int wallet_title = 2132021310;
		public static int weekday_view_textview_label_bike = 2132021311;
		public static int weekday_view_textview_label_brown_bag = 2132021312;
		public static int weekday_view_textview_label_comp_week = 2132021313;
		public static int weekday_view_textview_label_drive_alone = 2132021314;
		public static int weekday_view_textview_label_multimode = 2132021315;
		public static int weekday_view_textview_label_rideshare = 2132021316;
		public static int weekday_view_textview_label_scooter = 2132021317;
		public static int weekday_view_textview_label_transit = 2132021318;
		public static int weekday_view_textview_label_trip = 2132021319;
		public static int weekday_view_textview_label_walk = 2132021320;
		public static int weekday_view_textview_label_work_from_home = 2132021321;
		
    }

    /**
     * Identifiers for xml resources. All three share the type byte 0x17, so they are consecutive
     * entries of one resource type.
     */
    public static final class xml {
		/**
		 * Private constructor so this class is never instantiated. It only carries static fields.
		 */
		private xml() {}
		/**
		 * None of these fields is final, so Java does not treat them as compile-time constants.
		 * They cannot be used as switch case labels or annotation values, and each use reads the
		 * field at run time instead of having the number inlined into the caller.
		 */
		public static int backup_rules = 2132213760;
		public static int data_extraction_rules = 2132213761;
		public static int files = 2132213762;
    }

    /**
     * Identifiers for style resources. They sit in their own type range, separate from strings and
     * xml, so a style id and a string id never collide even when their low bits are close.
     */
    public static final class style {
		/**
		 * Private constructor so this class is never instantiated. It only carries static fields.
		 */
		private style() {}
		
		/**
		 * Worked number: 2132082699 is 0x7F15000B, so package 0x7F, type 0x15, entry 11.
		 * DashboardWelcomeButton at 2132082992 is entry 0x130 (304), so the entries between them
		 * are not listed here.
		 */
		public static int AppTheme = 2132082699;
		/**
		 * Style ids rise with the field name in the same sorted order as the string ids.
		 * Capitalised names sort as shown, with AppTheme first and TripPlannerTopEntry last.
		 */
		public static int DashboardWelcomeButton = 2132082992;
		public static int DatePickerDialog = 2132082993;
		public static int EditText = 2132082994;
		public static int HeaderSpinner = 2132082996;
		public static int HowItWorksCloseButton = 2132082997;
		public static int MultilineText = 2132083035;
		public static int ProgressBar = 2132083088;
		public static int RadioButtonGroup = 2132083089;
		public static int SearchView = 2132083107;
		public static int SeekBar = 2132083108;
		/**
		 * Spinner and HeaderSpinner are distinct entries with unrelated numbers. Passing one where
		 * the other is expected still compiles, because both are plain ints.
		 */
		public static int Spinner = 2132083253;
		public static int SubmitButton = 2132083254;
		public static int Switch = 2132083255;
		/**
		 * Numbering jumps from 2132083255 to 2132083774 here. The gap is in the entry numbers only
		 * and says nothing about how the styles relate to each other.
		 */
		public static int TimePickerDialog = 2132083774;
		public static int TripPlannerFloatingImageButton = 2132083775;
		public static int TripPlannerMatchModeImageView = 2132083776;
		public static int TripPlannerMatchModeLayout = 2132083777;
		public static int TripPlannerMatchModeProgressBar = 2132083778;
		public static int TripPlannerMatchModeTextView = 2132083779;
		public static int TripPlannerMatchSpacer = 2132083780;
		public static int TripPlannerTopEntry = 2132083781;
		
    }
}
