/*
 * Binds names to fixed int values through public static final fields, so callers refer to each
 * value by name instead of repeating the number. Every initializer is a literal, which makes each
 * field a compile-time constant that javac copies into the classes reading it, so a changed value
 * reaches those classes only after they are recompiled too. Values strictly increase as the names
 * advance in character order, from 2131230915 for abc_ab_share_pack_mtrl_alpha to 2131231384 for
 * wp_selfie_verification, so no two names share a value. The class keeps no state and has no
 * methods.
 */
package com.dorridex.liveness;

/**
 * Being final, the class cannot be subclassed; its members are all static constants, read as
 * DrawableIds.name without creating an instance.
 */
public final class DrawableIds {
    /**
     * The first 79 names, abc_ab_share_pack_mtrl_alpha through abc_vector_test, run without a
     * break from 2131230915 to 2131230993, one apart each, so within this block alone the value
     * minus 2131230915 gives the name's position, 0 to 78.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230915;
    public static final int abc_action_bar_item_background_material = 2131230916;
    public static final int abc_btn_borderless_material = 2131230917;
    public static final int abc_btn_check_material = 2131230918;
    public static final int abc_btn_check_material_anim = 2131230919;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230920;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230921;
    public static final int abc_btn_colored_material = 2131230922;
    public static final int abc_btn_default_mtrl_shape = 2131230923;
    public static final int abc_btn_radio_material = 2131230924;
    public static final int abc_btn_radio_material_anim = 2131230925;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230926;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230927;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230928;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230929;
    public static final int abc_cab_background_internal_bg = 2131230930;
    public static final int abc_cab_background_top_material = 2131230931;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230932;
    public static final int abc_control_background_material = 2131230933;
    public static final int abc_dialog_material_background = 2131230934;
    public static final int abc_edit_text_material = 2131230935;
    public static final int abc_ic_ab_back_material = 2131230936;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230937;
    public static final int abc_ic_clear_material = 2131230938;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230939;
    public static final int abc_ic_go_search_api_material = 2131230940;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230941;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230942;
    public static final int abc_ic_menu_overflow_material = 2131230943;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230944;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230945;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230946;
    public static final int abc_ic_search_api_material = 2131230947;
    public static final int abc_ic_voice_search_api_material = 2131230948;
    public static final int abc_item_background_holo_dark = 2131230949;
    public static final int abc_item_background_holo_light = 2131230950;
    public static final int abc_list_divider_material = 2131230951;
    public static final int abc_list_divider_mtrl_alpha = 2131230952;
    public static final int abc_list_focused_holo = 2131230953;
    public static final int abc_list_longpressed_holo = 2131230954;
    public static final int abc_list_pressed_holo_dark = 2131230955;
    public static final int abc_list_pressed_holo_light = 2131230956;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230957;
    public static final int abc_list_selector_background_transition_holo_light = 2131230958;
    public static final int abc_list_selector_disabled_holo_dark = 2131230959;
    public static final int abc_list_selector_disabled_holo_light = 2131230960;
    public static final int abc_list_selector_holo_dark = 2131230961;
    public static final int abc_list_selector_holo_light = 2131230962;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230963;
    public static final int abc_popup_background_mtrl_mult = 2131230964;
    public static final int abc_ratingbar_indicator_material = 2131230965;
    public static final int abc_ratingbar_material = 2131230966;
    public static final int abc_ratingbar_small_material = 2131230967;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230968;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230969;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230970;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230971;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230972;
    public static final int abc_seekbar_thumb_material = 2131230973;
    public static final int abc_seekbar_tick_mark_material = 2131230974;
    public static final int abc_seekbar_track_material = 2131230975;
    public static final int abc_spinner_mtrl_am_alpha = 2131230976;
    public static final int abc_spinner_textfield_background_material = 2131230977;
    public static final int abc_star_black_48dp = 2131230978;
    public static final int abc_star_half_black_48dp = 2131230979;
    public static final int abc_switch_thumb_material = 2131230980;
    public static final int abc_switch_track_mtrl_alpha = 2131230981;
    public static final int abc_tab_indicator_material = 2131230982;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230983;
    public static final int abc_text_cursor_material = 2131230984;
    /**
     * Character order, not word order, fixes placement: abc_text_cursor_material (2131230984)
     * comes before abc_textfield_activated_mtrl_alpha (2131230988) because the underscore (code
     * 95) sorts before the letter f (code 102).
     */
    public static final int abc_text_select_handle_left_mtrl = 2131230985;
    public static final int abc_text_select_handle_middle_mtrl = 2131230986;
    public static final int abc_text_select_handle_right_mtrl = 2131230987;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230988;
    public static final int abc_textfield_default_mtrl_alpha = 2131230989;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230990;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230991;
    public static final int abc_textfield_search_material = 2131230992;
    public static final int abc_vector_test = 2131230993;
    /**
     * The two avd_ names take the next two values, 2131230994 and 2131230995, directly after
     * abc_vector_test at 2131230993.
     */
    public static final int avd_hide_password = 2131230994;
    public static final int avd_show_password = 2131230995;

    /**
     * Values are not gapless across groups: avd_show_password plus one would be 2131230996, which
     * no field here holds, while this bb_ block of eight runs from 2131230998 to 2131231005. Code
     * should therefore name a constant rather than derive it by adding to a neighbour's value.
     */
    public static final int bb_announcement_notification_background = 2131230998;
    public static final int bb_business_background = 2131230999;
    public static final int bb_fx_rates_book_now_background = 2131231000;
    public static final int bb_grey_ripple = 2131231001;
    public static final int bb_quick_menu_background = 2131231002;
    public static final int bb_quick_menu_background_with_border = 2131231003;
    public static final int bb_secondary_button_background = 2131231004;
    public static final int bb_secondary_button_transparent_background_selector = 2131231005;

    /**
     * bg_nothing (2131231009) and bg_sticky_message (2131231012) differ by three, another place
     * where adjacent names do not hold adjacent numbers.
     */
    public static final int bg_nothing = 2131231009;

    public static final int bg_sticky_message = 2131231012;

    /**
     * The eight btn_ values run unbroken from 2131231015 to 2131231022; each plain _mtrl name
     * sorts directly before the longer name that extends it with a _to_ part and _animation, since
     * a name sorts before any longer name sharing its start up to that point.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231015;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231016;
    public static final int btn_checkbox_unchecked_mtrl = 2131231017;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231018;
    public static final int btn_radio_off_mtrl = 2131231019;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231020;
    public static final int btn_radio_on_mtrl = 2131231021;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231022;

    /**
     * The nineteen cd_ names hold 2131231026 to 2131231044, one apart each, and the three circle
     * names continue the same run at 2131231045 to 2131231047.
     */
    public static final int cd_asld_check_box_tick_animation = 2131231026;
    public static final int cd_asld_check_box_tick_animation_black = 2131231027;
    public static final int cd_blue_light_ripple = 2131231028;
    public static final int cd_button_background_disabled = 2131231029;
    public static final int cd_checked_black = 2131231030;
    public static final int cd_checked_white = 2131231031;
    public static final int cd_close = 2131231032;
    public static final int cd_edit_active_text_line = 2131231033;
    public static final int cd_edit_text_line = 2131231034;
    public static final int cd_ic_logo = 2131231035;
    public static final int cd_otp_curved_bg = 2131231036;
    public static final int cd_permission_bg = 2131231037;
    public static final int cd_primary_button_background_enabled = 2131231038;
    public static final int cd_primary_button_background_selector = 2131231039;
    public static final int cd_tab_left_button_background = 2131231040;
    public static final int cd_tab_right_button_background = 2131231041;
    public static final int cd_text_field_cursor = 2131231042;
    public static final int cd_unchecked_black = 2131231043;
    public static final int cd_unchecked_white = 2131231044;

    public static final int circle = 2131231045;
    public static final int circle_gray = 2131231046;
    public static final int circle_white = 2131231047;
    /**
     * The custom_ names form an unbroken run of eighteen, 2131231067 to 2131231084, starting
     * twenty above circle_white (2131231047).
     */
    public static final int custom_anim_liveness_head_down = 2131231067;
    public static final int custom_anim_liveness_head_left = 2131231068;
    public static final int custom_anim_liveness_head_right = 2131231069;
    public static final int custom_anim_liveness_head_up = 2131231070;
    /**
     * Each custom_liveness_ name has a value distinct from the liveness_ name with the same
     * ending; for example custom_liveness_head_down is 2131231073 while liveness_head_down is
     * 2131231230, so choosing one field over the other passes a different number to whatever reads
     * it.
     */
    public static final int custom_liveness_eye = 2131231071;
    public static final int custom_liveness_head = 2131231072;
    public static final int custom_liveness_head_down = 2131231073;
    public static final int custom_liveness_head_up = 2131231074;
    public static final int custom_liveness_left1 = 2131231075;
    public static final int custom_liveness_left2 = 2131231076;
    public static final int custom_liveness_open_mouth = 2131231077;
    public static final int custom_liveness_phoneimage = 2131231078;
    public static final int custom_liveness_right1 = 2131231079;
    public static final int custom_liveness_right2 = 2131231080;
    /**
     * The four custom_progress_ fields end the custom_ run at 2131231081 to 2131231084;
     * custom_progress_text_bg precedes its _done and _unselected variants because a name sorts
     * before any longer name it is a prefix of.
     */
    public static final int custom_progress_text_bg = 2131231081;
    public static final int custom_progress_text_bg_done = 2131231082;
    public static final int custom_progress_text_bg_unselected = 2131231083;
    public static final int custom_progress_tick = 2131231084;
    /**
     * The five design_ values, 2131231086 to 2131231090, start two above custom_progress_tick
     * (2131231084).
     */
    public static final int design_fab_background = 2131231086;
    public static final int design_ic_visibility = 2131231087;
    public static final int design_ic_visibility_off = 2131231088;
    public static final int design_password_eye = 2131231089;
    public static final int design_snackbar_background = 2131231090;

    /**
     * The ic_ names are spread thinly: ic_bb_close_grey is 2131231115 and ic_view_port_mkad_front
     * is 2131231212, 97 apart, yet only 26 ic_ fields hold values in that span, so their numbers
     * skip often between neighbours.
     */
    public static final int ic_bb_close_grey = 2131231115;
    public static final int ic_bb_close_white = 2131231116;

    public static final int ic_card_id = 2131231126;
    public static final int ic_chevron_right_white = 2131231127;

    public static final int ic_clock_black_24dp = 2131231129;
    public static final int ic_close = 2131231130;

    public static final int ic_delete_icon = 2131231133;
    public static final int ic_down_arrow_white_checked = 2131231134;
    public static final int ic_down_arrow_white_unchecked = 2131231135;

    public static final int ic_fx_menu = 2131231148;

    public static final int ic_fx_rates_alert = 2131231150;

    public static final int ic_keyboard_black_24dp = 2131231162;
    public static final int ic_launcher_background = 2131231163;
    public static final int ic_launcher_foreground = 2131231164;
    public static final int ic_lock_white = 2131231165;

    /**
     * Placement follows the whole name: ic_mtrl_checked_circle (2131231173) sits among the ic_
     * values, far below mtrl_dialog_background (2131231262), because ic_ sorts before mtrl_.
     */
    public static final int ic_mtrl_checked_circle = 2131231173;
    public static final int ic_mtrl_chip_checked_black = 2131231174;
    public static final int ic_mtrl_chip_checked_circle = 2131231175;
    public static final int ic_mtrl_chip_close_circle = 2131231176;

    public static final int ic_search = 2131231183;

    public static final int ic_see_more = 2131231185;
    public static final int ic_selfie = 2131231186;

    public static final int ic_tnc = 2131231199;

    public static final int ic_uds_edit = 2131231205;
    public static final int ic_union = 2131231206;

    public static final int ic_view_port_mkad_front = 2131231212;

    /**
     * icons_ sorts after every ic_ name because the underscore in ic_ comes before the letter o,
     * so icons_actions_close takes 2131231214, two above ic_view_port_mkad_front (2131231212).
     */
    public static final int icons_actions_close = 2131231214;
    public static final int icons_actions_info = 2131231215;

    public static final int infinity_cd_asld_drop_down_icon = 2131231218;
    public static final int infinity_cd_text_field_cursor = 2131231219;
    /**
     * list_item_divider (2131231226) sorts between infinity_cd_text_field_cursor (2131231219) and
     * the liveness_ block, seven above the former.
     */
    public static final int list_item_divider = 2131231226;
    /**
     * The eighteen liveness_ names occupy 2131231227 to 2131231244 without a break, and
     * loader_stripe_background follows at 2131231245.
     */
    public static final int liveness_eye = 2131231227;
    public static final int liveness_eye_open_closed = 2131231228;
    public static final int liveness_head = 2131231229;
    public static final int liveness_head_down = 2131231230;
    public static final int liveness_head_left = 2131231231;
    public static final int liveness_head_pitch = 2131231232;
    public static final int liveness_head_right = 2131231233;
    public static final int liveness_head_up = 2131231234;
    public static final int liveness_head_yaw = 2131231235;
    /**
     * The liveness_layout_ names fall between liveness_head_yaw and liveness_left because layout
     * sorts before left at its second letter, a before e.
     */
    public static final int liveness_layout_bottom_tips = 2131231236;
    public static final int liveness_layout_camera_mask = 2131231237;
    public static final int liveness_layout_head_mask = 2131231238;
    public static final int liveness_left = 2131231239;
    public static final int liveness_mouth = 2131231240;
    public static final int liveness_mouth_open_closed = 2131231241;
    public static final int liveness_phoneimage = 2131231242;
    public static final int liveness_right = 2131231243;
    public static final int liveness_surfacemask = 2131231244;
    public static final int loader_stripe_background = 2131231245;

    /**
     * The ten material_ values run from 2131231249 to 2131231258.
     */
    public static final int material_cursor_drawable = 2131231249;
    public static final int material_ic_calendar_black_24dp = 2131231250;
    public static final int material_ic_clear_black_24dp = 2131231251;
    public static final int material_ic_edit_black_24dp = 2131231252;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231253;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231254;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231255;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231256;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231257;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231258;

    /**
     * ml_red (2131231261) precedes the mtrl_ names since l sorts before t; the ten mtrl_ values
     * then run 2131231262 to 2131231271, and navigation_empty_icon continues at 2131231272.
     */
    public static final int ml_red = 2131231261;
    public static final int mtrl_dialog_background = 2131231262;
    public static final int mtrl_dropdown_arrow = 2131231263;
    public static final int mtrl_ic_arrow_drop_down = 2131231264;
    public static final int mtrl_ic_arrow_drop_up = 2131231265;
    public static final int mtrl_ic_cancel = 2131231266;
    public static final int mtrl_ic_error = 2131231267;
    public static final int mtrl_navigation_bar_item_background = 2131231268;
    public static final int mtrl_popupmenu_background = 2131231269;
    public static final int mtrl_popupmenu_background_dark = 2131231270;
    public static final int mtrl_tabs_default_indicator = 2131231271;

    public static final int navigation_empty_icon = 2131231272;

    /**
     * The twelve notification_ and notify_ names run 2131231275 to 2131231286; notification_
     * precedes notify_ because i sorts before y.
     */
    public static final int notification_action_background = 2131231275;
    public static final int notification_bg = 2131231276;
    public static final int notification_bg_low = 2131231277;
    public static final int notification_bg_low_normal = 2131231278;
    public static final int notification_bg_low_pressed = 2131231279;
    public static final int notification_bg_normal = 2131231280;
    public static final int notification_bg_normal_pressed = 2131231281;
    public static final int notification_icon_background = 2131231282;
    public static final int notification_template_icon_bg = 2131231283;
    public static final int notification_template_icon_low_bg = 2131231284;
    public static final int notification_tile_bg = 2131231285;
    public static final int notify_panel_notification_icon_bg = 2131231286;

    /**
     * pg_pin_digit_line and pg_pin_digit_mask take 2131231289 and 2131231290; the next value, on
     * test_custom_background, is 2131231314, 24 higher.
     */
    public static final int pg_pin_digit_line = 2131231289;
    public static final int pg_pin_digit_mask = 2131231290;
    public static final int test_custom_background = 2131231314;
    public static final int test_level_drawable = 2131231315;
    /**
     * tick (2131231316) and the two tooltip_ fields continue one apart straight into the uds_ run
     * at 2131231319.
     */
    public static final int tick = 2131231316;
    public static final int tooltip_frame_dark = 2131231317;
    public static final int tooltip_frame_light = 2131231318;
    /**
     * The 54 uds_ names form the longest unbroken run after the abc_ block, 2131231319 to
     * 2131231372, ordered by character rather than by similar wording: uds_ic_check_box_enable
     * (2131231344) precedes uds_ic_check_circle_filled (2131231348), which precedes
     * uds_ic_checkbox_uncheck (2131231350), because the underscore sorts before b.
     */
    public static final int uds_asld_camera_button = 2131231319;
    public static final int uds_asld_checkbox = 2131231320;
    public static final int uds_asld_checkbox_on_color = 2131231321;
    public static final int uds_asld_drop_down_icon = 2131231322;
    public static final int uds_avatar_background = 2131231323;
    public static final int uds_avd_camera_button_pressed = 2131231324;
    public static final int uds_avd_checkbox_check = 2131231325;
    public static final int uds_avd_checkbox_on_color_check = 2131231326;
    public static final int uds_avd_checkbox_on_color_uncheck = 2131231327;
    public static final int uds_avd_checkbox_uncheck = 2131231328;
    public static final int uds_badge_background = 2131231329;
    public static final int uds_badge_view_background = 2131231330;
    public static final int uds_bg_bottom_sheet_dialog = 2131231331;
    public static final int uds_camera_card_overlay = 2131231332;
    public static final int uds_camera_card_scan_overlay = 2131231333;
    public static final int uds_camera_card_scan_success_overlay = 2131231334;
    public static final int uds_camera_face_overlay = 2131231335;
    public static final int uds_edit_text_line = 2131231336;
    public static final int uds_ic_bulletlevel1 = 2131231337;
    public static final int uds_ic_camera = 2131231338;
    public static final int uds_ic_camera_state_default = 2131231339;
    public static final int uds_ic_camera_state_pressed = 2131231340;
    public static final int uds_ic_card = 2131231341;
    public static final int uds_ic_check_box_disabled = 2131231342;
    public static final int uds_ic_check_box_disabled_check = 2131231343;
    public static final int uds_ic_check_box_enable = 2131231344;
    public static final int uds_ic_check_box_on_color_disabled = 2131231345;
    public static final int uds_ic_check_box_on_color_disabled_check = 2131231346;
    public static final int uds_ic_check_box_on_color_enable = 2131231347;
    public static final int uds_ic_check_circle_filled = 2131231348;
    public static final int uds_ic_checkbox_on_color_uncheck = 2131231349;
    public static final int uds_ic_checkbox_uncheck = 2131231350;
    public static final int uds_ic_chevron_down = 2131231351;
    public static final int uds_ic_chevron_left = 2131231352;
    public static final int uds_ic_chevron_up = 2131231353;
    public static final int uds_ic_cross = 2131231354;
    public static final int uds_ic_status_disabled_minus = 2131231355;
    public static final int uds_ic_status_disabled_plus = 2131231356;
    public static final int uds_ic_status_minus = 2131231357;
    public static final int uds_ic_status_plus = 2131231358;
    public static final int uds_icon_view_status_error_selector = 2131231359;
    public static final int uds_icon_view_status_success_selector = 2131231360;
    public static final int uds_label_button_background_disabled = 2131231361;
    public static final int uds_label_button_background_enabled = 2131231362;
    public static final int uds_label_button_background_selector = 2131231363;
    public static final int uds_pin_oval_dark_highlight_state = 2131231364;
    public static final int uds_pin_oval_light_highlight_state = 2131231365;
    public static final int uds_pin_oval_normal_state = 2131231366;
    public static final int uds_text_field_cursor = 2131231367;
    public static final int uds_text_input_field_counter_block_default = 2131231368;
    public static final int uds_text_input_field_counter_block_disabled = 2131231369;
    public static final int uds_text_input_field_counter_block_error = 2131231370;
    public static final int uds_transparent_text_input_field_counter_block_default = 2131231371;
    public static final int uds_transparent_text_input_field_counter_block_error = 2131231372;

    /**
     * The seven wp_ names close the class with 2131231378 to 2131231384, the largest values here.
     */
    public static final int wp_camera_permisssion = 2131231378;
    public static final int wp_card_verification = 2131231379;
    public static final int wp_ekyc_no_account = 2131231380;
    public static final int wp_ekyc_success = 2131231381;
    public static final int wp_empty_message = 2131231382;
    public static final int wp_error_icon = 2131231383;
    public static final int wp_selfie_verification = 2131231384;
}
