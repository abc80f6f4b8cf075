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
    }
}
