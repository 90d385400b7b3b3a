/*
 * Gives 298 names fixed int values, one public static final field per name, with no methods and no
 * state beyond those constants. Callers read a field by its name to get the number; nothing here
 * looks a value up, checks it or changes it. Each field is a primitive with a literal initializer,
 * so Java treats it as a compile-time constant and copies the literal into every class that reads
 * it; an edited value reaches those classes only once they are recompiled as well. Names run in
 * ascending character order and the values strictly increase down the list, so no two names share
 * a value.
 */
package com.dorridex.ekyc.ui;

/**
 * final blocks subclassing, and every member is static, so callers reach each value through the
 * class name and never need an instance. Since the values are compile-time constants and all
 * differ, any mix of them can serve as case labels in one switch without the compiler rejecting a
 * duplicate label.
 */
public final class DrawableIds {
    /**
     * Lowest value in the table: 0x7f0800c3 printed in decimal is 2131230915, because 0x7f080000
     * is 2131230720 and 0xc3 adds 195. The highest value, 0x7f080298, is still below 0x80000000,
     * so every value is a positive int and signed comparison gives the same order as the hex
     * listing.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f0800c3;
    /**
     * From the entry above through abc_vector_test the abc_ names take 79 consecutive values, with
     * no step skipped. The count checks out as 0x111 minus 0xc3, which is 0x4e or 78, plus one for
     * the first entry.
     */
    public static final int abc_action_bar_item_background_material = 0x7f0800c4;
    public static final int abc_btn_borderless_material = 0x7f0800c5;
    public static final int abc_btn_check_material = 0x7f0800c6;
    public static final int abc_btn_check_material_anim = 0x7f0800c7;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f0800c8;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f0800c9;
    public static final int abc_btn_colored_material = 0x7f0800ca;
    public static final int abc_btn_default_mtrl_shape = 0x7f0800cb;
    public static final int abc_btn_radio_material = 0x7f0800cc;
    public static final int abc_btn_radio_material_anim = 0x7f0800cd;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f0800ce;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f0800cf;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f0800d0;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f0800d1;
    public static final int abc_cab_background_internal_bg = 0x7f0800d2;
    public static final int abc_cab_background_top_material = 0x7f0800d3;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f0800d4;
    public static final int abc_control_background_material = 0x7f0800d5;
    public static final int abc_dialog_material_background = 0x7f0800d6;
    public static final int abc_edit_text_material = 0x7f0800d7;
    /**
     * Ordering is by character code rather than by word. Here abc_ic_* precedes abc_item_* because
     * 'c' sorts before 't'. Further down, abc_text_select_* precedes abc_textfield_* because '_'
     * (95) sorts before 'f' (102).
     */
    public static final int abc_ic_ab_back_material = 0x7f0800d8;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f0800d9;
    public static final int abc_ic_clear_material = 0x7f0800da;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f0800db;
    public static final int abc_ic_go_search_api_material = 0x7f0800dc;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f0800dd;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f0800de;
    public static final int abc_ic_menu_overflow_material = 0x7f0800df;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f0800e0;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f0800e1;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f0800e2;
    public static final int abc_ic_search_api_material = 0x7f0800e3;
    public static final int abc_ic_voice_search_api_material = 0x7f0800e4;
    public static final int abc_item_background_holo_dark = 0x7f0800e5;
    public static final int abc_item_background_holo_light = 0x7f0800e6;
    public static final int abc_list_divider_material = 0x7f0800e7;
    public static final int abc_list_divider_mtrl_alpha = 0x7f0800e8;
    public static final int abc_list_focused_holo = 0x7f0800e9;
    public static final int abc_list_longpressed_holo = 0x7f0800ea;
    public static final int abc_list_pressed_holo_dark = 0x7f0800eb;
    public static final int abc_list_pressed_holo_light = 0x7f0800ec;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f0800ed;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f0800ee;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f0800ef;
    public static final int abc_list_selector_disabled_holo_light = 0x7f0800f0;
    public static final int abc_list_selector_holo_dark = 0x7f0800f1;
    public static final int abc_list_selector_holo_light = 0x7f0800f2;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0800f3;
    public static final int abc_popup_background_mtrl_mult = 0x7f0800f4;
    public static final int abc_ratingbar_indicator_material = 0x7f0800f5;
    public static final int abc_ratingbar_material = 0x7f0800f6;
    public static final int abc_ratingbar_small_material = 0x7f0800f7;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0800f8;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0800f9;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0800fa;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0800fb;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f0800fc;
    public static final int abc_seekbar_thumb_material = 0x7f0800fd;
    public static final int abc_seekbar_tick_mark_material = 0x7f0800fe;
    public static final int abc_seekbar_track_material = 0x7f0800ff;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080100;
    public static final int abc_spinner_textfield_background_material = 0x7f080101;
    public static final int abc_star_black_48dp = 0x7f080102;
    public static final int abc_star_half_black_48dp = 0x7f080103;
    public static final int abc_switch_thumb_material = 0x7f080104;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080105;
    public static final int abc_tab_indicator_material = 0x7f080106;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080107;
    public static final int abc_text_cursor_material = 0x7f080108;
    public static final int abc_text_select_handle_left_mtrl = 0x7f080109;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f08010a;
    public static final int abc_text_select_handle_right_mtrl = 0x7f08010b;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f08010c;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f08010d;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08010e;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08010f;
    public static final int abc_textfield_search_material = 0x7f080110;
    public static final int abc_vector_test = 0x7f080111;
    /**
     * Both avd_ values extend the abc_ run to 81 unbroken values, 0x7f0800c3 to 0x7f080113, the
     * longest run in the table. The next name jumps to 0x7f080115. This is the first place where
     * neighbouring names do not hold neighbouring numbers, so no value can be derived by adding an
     * offset to another.
     */
    public static final int avd_hide_password = 0x7f080112;
    public static final int avd_show_password = 0x7f080113;
    public static final int background_grey_outline = 0x7f080115;
    /**
     * The eight bb_ values, 0x7f080116 to 0x7f08011d, follow one another without a gap. The two
     * bg_ names after them sit at 0x7f080121 and 0x7f080124, which are three apart.
     */
    public static final int bb_announcement_notification_background = 0x7f080116;
    public static final int bb_business_background = 0x7f080117;
    public static final int bb_fx_rates_book_now_background = 0x7f080118;
    public static final int bb_grey_ripple = 0x7f080119;
    public static final int bb_quick_menu_background = 0x7f08011a;
    public static final int bb_quick_menu_background_with_border = 0x7f08011b;
    public static final int bb_secondary_button_background = 0x7f08011c;
    public static final int bb_secondary_button_transparent_background_selector = 0x7f08011d;
    public static final int bg_nothing = 0x7f080121;
    public static final int bg_sticky_message = 0x7f080124;
    /**
     * Eight btn_ values run from 0x7f080127 to 0x7f08012e with no step skipped. Within them,
     * radio_off_* sorts ahead of radio_on_* because 'f' comes before 'n'.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080127;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080128;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080129;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08012a;
    public static final int btn_radio_off_mtrl = 0x7f08012b;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08012c;
    public static final int btn_radio_on_mtrl = 0x7f08012d;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08012e;
    /**
     * The cd_ names and the three circle names after them form one unbroken run of 22 values,
     * 0x7f080132 to 0x7f080147. The count is 0x147 minus 0x132, which is 0x15 or 21, plus one.
     */
    public static final int cd_asld_check_box_tick_animation = 0x7f080132;
    public static final int cd_asld_check_box_tick_animation_black = 0x7f080133;
    public static final int cd_blue_light_ripple = 0x7f080134;
    public static final int cd_button_background_disabled = 0x7f080135;
    public static final int cd_checked_black = 0x7f080136;
    public static final int cd_checked_white = 0x7f080137;
    public static final int cd_close = 0x7f080138;
    public static final int cd_edit_active_text_line = 0x7f080139;
    public static final int cd_edit_text_line = 0x7f08013a;
    public static final int cd_ic_logo = 0x7f08013b;
    public static final int cd_otp_curved_bg = 0x7f08013c;
    public static final int cd_permission_bg = 0x7f08013d;
    public static final int cd_primary_button_background_enabled = 0x7f08013e;
    public static final int cd_primary_button_background_selector = 0x7f08013f;
    public static final int cd_tab_left_button_background = 0x7f080140;
    public static final int cd_tab_right_button_background = 0x7f080141;
    public static final int cd_text_field_cursor = 0x7f080142;
    public static final int cd_unchecked_black = 0x7f080143;
    public static final int cd_unchecked_white = 0x7f080144;
    public static final int circle = 0x7f080145;
    public static final int circle_gray = 0x7f080146;
    public static final int circle_white = 0x7f080147;
    /**
     * The value steps by 20 from circle_white, 0x7f080147 to 0x7f08015b. The custom_ entries then
     * take 18 consecutive values up to 0x7f08016c.
     */
    public static final int custom_anim_liveness_head_down = 0x7f08015b;
    public static final int custom_anim_liveness_head_left = 0x7f08015c;
    public static final int custom_anim_liveness_head_right = 0x7f08015d;
    public static final int custom_anim_liveness_head_up = 0x7f08015e;
    public static final int custom_liveness_eye = 0x7f08015f;
    public static final int custom_liveness_head = 0x7f080160;
    public static final int custom_liveness_head_down = 0x7f080161;
    public static final int custom_liveness_head_up = 0x7f080162;
    public static final int custom_liveness_left1 = 0x7f080163;
    public static final int custom_liveness_left2 = 0x7f080164;
    public static final int custom_liveness_open_mouth = 0x7f080165;
    public static final int custom_liveness_phoneimage = 0x7f080166;
    public static final int custom_liveness_right1 = 0x7f080167;
    public static final int custom_liveness_right2 = 0x7f080168;
    public static final int custom_progress_text_bg = 0x7f080169;
    public static final int custom_progress_text_bg_done = 0x7f08016a;
    public static final int custom_progress_text_bg_unselected = 0x7f08016b;
    public static final int custom_progress_tick = 0x7f08016c;
    /**
     * The five design_ values are consecutive, 0x7f08016e to 0x7f080172. The single ekyc_ value
     * after them is three higher, at 0x7f080175.
     */
    public static final int design_fab_background = 0x7f08016e;
    public static final int design_ic_visibility = 0x7f08016f;
    public static final int design_ic_visibility_off = 0x7f080170;
    public static final int design_password_eye = 0x7f080171;
    public static final int design_snackbar_background = 0x7f080172;
    public static final int ekyc_drawable_background = 0x7f080175;
    /**
     * The 25 ic_ names spread over 92 possible values, 0x7f08018b to 0x7f0801e6, with uneven
     * steps. For example, ic_fx_menu to ic_fx_rates_alert is 2, while ic_fx_rates_alert to
     * ic_keyboard_black_24dp is 12. Only the exact literal identifies an entry; distance from a
     * neighbour means nothing.
     */
    public static final int ic_bb_close_grey = 0x7f08018b;
    public static final int ic_bb_close_white = 0x7f08018c;
    public static final int ic_card_id = 0x7f080196;
    public static final int ic_chevron_right_white = 0x7f080197;
    public static final int ic_clock_black_24dp = 0x7f080199;
    public static final int ic_close = 0x7f08019a;
    public static final int ic_delete_icon = 0x7f08019d;
    public static final int ic_down_arrow_white_checked = 0x7f08019e;
    public static final int ic_down_arrow_white_unchecked = 0x7f08019f;
    public static final int ic_fx_menu = 0x7f0801ac;
    public static final int ic_fx_rates_alert = 0x7f0801ae;
    public static final int ic_keyboard_black_24dp = 0x7f0801ba;
    public static final int ic_launcher_background = 0x7f0801bb;
    public static final int ic_launcher_foreground = 0x7f0801bc;
    public static final int ic_lock_white = 0x7f0801bd;
    public static final int ic_mtrl_checked_circle = 0x7f0801c5;
    public static final int ic_mtrl_chip_checked_black = 0x7f0801c6;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0801c7;
    public static final int ic_mtrl_chip_close_circle = 0x7f0801c8;
    public static final int ic_search = 0x7f0801cf;
    public static final int ic_see_more = 0x7f0801d1;
    public static final int ic_selfie = 0x7f0801d2;
    public static final int ic_tnc = 0x7f0801df;
    public static final int ic_uds_edit = 0x7f0801e5;
    public static final int ic_union = 0x7f0801e6;
    public static final int ic_view_port_mkad_front = 0x7f0801ec;
    /**
     * ic_view_port_mkad_front sorts before icons_actions_close because '_' sorts before 'o'. The
     * icons_ and infinity_ pairs sit at 0x7f0801ee, 0x7f0801ef, 0x7f0801f2 and 0x7f0801f3.
     */
    public static final int icons_actions_close = 0x7f0801ee;
    public static final int icons_actions_info = 0x7f0801ef;
    public static final int infinity_cd_asld_drop_down_icon = 0x7f0801f2;
    public static final int infinity_cd_text_field_cursor = 0x7f0801f3;
    public static final int list_item_divider = 0x7f0801fa;
    /**
     * The liveness_ names plus loader_stripe_background take 19 consecutive values, 0x7f0801fb to
     * 0x7f08020d. Within them, liveness_layout_* comes before liveness_left because 'a' sorts
     * before 'e'. A shorter name precedes its extensions, as liveness_eye (0x7f0801fb) does
     * liveness_eye_open_closed (0x7f0801fc).
     */
    public static final int liveness_eye = 0x7f0801fb;
    public static final int liveness_eye_open_closed = 0x7f0801fc;
    public static final int liveness_head = 0x7f0801fd;
    public static final int liveness_head_down = 0x7f0801fe;
    public static final int liveness_head_left = 0x7f0801ff;
    public static final int liveness_head_pitch = 0x7f080200;
    public static final int liveness_head_right = 0x7f080201;
    public static final int liveness_head_up = 0x7f080202;
    public static final int liveness_head_yaw = 0x7f080203;
    public static final int liveness_layout_bottom_tips = 0x7f080204;
    public static final int liveness_layout_camera_mask = 0x7f080205;
    public static final int liveness_layout_head_mask = 0x7f080206;
    public static final int liveness_left = 0x7f080207;
    public static final int liveness_mouth = 0x7f080208;
    public static final int liveness_mouth_open_closed = 0x7f080209;
    public static final int liveness_phoneimage = 0x7f08020a;
    public static final int liveness_right = 0x7f08020b;
    public static final int liveness_surfacemask = 0x7f08020c;
    public static final int loader_stripe_background = 0x7f08020d;
    /**
     * The ten material_ values run from 0x7f080211 to 0x7f08021a without a gap. material_ precedes
     * ml_red because 'a' sorts before 'l', and ml_red precedes mtrl_ because 'l' sorts before 't'.
     */
    public static final int material_cursor_drawable = 0x7f080211;
    public static final int material_ic_calendar_black_24dp = 0x7f080212;
    public static final int material_ic_clear_black_24dp = 0x7f080213;
    public static final int material_ic_edit_black_24dp = 0x7f080214;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080215;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080216;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080217;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080218;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080219;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08021a;
    public static final int ml_red = 0x7f08021d;
    /**
     * The mtrl_ values and navigation_empty_icon form eleven consecutive numbers, 0x7f08021e to
     * 0x7f080228.
     */
    public static final int mtrl_dialog_background = 0x7f08021e;
    public static final int mtrl_dropdown_arrow = 0x7f08021f;
    public static final int mtrl_ic_arrow_drop_down = 0x7f080220;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080221;
    public static final int mtrl_ic_cancel = 0x7f080222;
    public static final int mtrl_ic_error = 0x7f080223;
    public static final int mtrl_navigation_bar_item_background = 0x7f080224;
    public static final int mtrl_popupmenu_background = 0x7f080225;
    public static final int mtrl_popupmenu_background_dark = 0x7f080226;
    public static final int mtrl_tabs_default_indicator = 0x7f080227;
    public static final int navigation_empty_icon = 0x7f080228;
    /**
     * The notification_ entries and notify_panel_notification_icon_bg take twelve unbroken values,
     * 0x7f08022b to 0x7f080236. notify_ comes last because, after the shared "notif", 'y' sorts
     * after 'i'.
     */
    public static final int notification_action_background = 0x7f08022b;
    public static final int notification_bg = 0x7f08022c;
    public static final int notification_bg_low = 0x7f08022d;
    public static final int notification_bg_low_normal = 0x7f08022e;
    public static final int notification_bg_low_pressed = 0x7f08022f;
    public static final int notification_bg_normal = 0x7f080230;
    public static final int notification_bg_normal_pressed = 0x7f080231;
    public static final int notification_icon_background = 0x7f080232;
    public static final int notification_template_icon_bg = 0x7f080233;
    public static final int notification_template_icon_low_bg = 0x7f080234;
    public static final int notification_tile_bg = 0x7f080235;
    public static final int notify_panel_notification_icon_bg = 0x7f080236;
    /**
     * Both pg_ values are consecutive. The step to test_custom_background, 0x7f08023a to
     * 0x7f080252, is 24, the widest step between neighbours anywhere in the table.
     */
    public static final int pg_pin_digit_line = 0x7f080239;
    public static final int pg_pin_digit_mask = 0x7f08023a;
    /**
     * From here through the last uds_ entry the values run unbroken for 59 numbers, 0x7f080252 to
     * 0x7f08028c. This covers test_, tick, tooltip_ and all 54 uds_ names.
     */
    public static final int test_custom_background = 0x7f080252;
    public static final int test_level_drawable = 0x7f080253;
    public static final int tick = 0x7f080254;
    public static final int tooltip_frame_dark = 0x7f080255;
    public static final int tooltip_frame_light = 0x7f080256;
    public static final int uds_asld_camera_button = 0x7f080257;
    public static final int uds_asld_checkbox = 0x7f080258;
    public static final int uds_asld_checkbox_on_color = 0x7f080259;
    public static final int uds_asld_drop_down_icon = 0x7f08025a;
    public static final int uds_avatar_background = 0x7f08025b;
    public static final int uds_avd_camera_button_pressed = 0x7f08025c;
    public static final int uds_avd_checkbox_check = 0x7f08025d;
    public static final int uds_avd_checkbox_on_color_check = 0x7f08025e;
    public static final int uds_avd_checkbox_on_color_uncheck = 0x7f08025f;
    public static final int uds_avd_checkbox_uncheck = 0x7f080260;
    public static final int uds_badge_background = 0x7f080261;
    public static final int uds_badge_view_background = 0x7f080262;
    public static final int uds_bg_bottom_sheet_dialog = 0x7f080263;
    public static final int uds_camera_card_overlay = 0x7f080264;
    public static final int uds_camera_card_scan_overlay = 0x7f080265;
    public static final int uds_camera_card_scan_success_overlay = 0x7f080266;
    public static final int uds_camera_face_overlay = 0x7f080267;
    public static final int uds_edit_text_line = 0x7f080268;
    public static final int uds_ic_bulletlevel1 = 0x7f080269;
    public static final int uds_ic_camera = 0x7f08026a;
    public static final int uds_ic_camera_state_default = 0x7f08026b;
    public static final int uds_ic_camera_state_pressed = 0x7f08026c;
    public static final int uds_ic_card = 0x7f08026d;
    /**
     * The uds_ic_check_box_* and uds_ic_check_circle_filled names come before uds_ic_checkbox_*
     * because '_' sorts before 'b'. In the same way, uds_icon_view_* follows uds_ic_status_*. An
     * added name has to respect this character-code order, and its value has to fall strictly
     * between its neighbours' values to keep both orders.
     */
    public static final int uds_ic_check_box_disabled = 0x7f08026e;
    public static final int uds_ic_check_box_disabled_check = 0x7f08026f;
    public static final int uds_ic_check_box_enable = 0x7f080270;
    public static final int uds_ic_check_box_on_color_disabled = 0x7f080271;
    public static final int uds_ic_check_box_on_color_disabled_check = 0x7f080272;
    public static final int uds_ic_check_box_on_color_enable = 0x7f080273;
    public static final int uds_ic_check_circle_filled = 0x7f080274;
    public static final int uds_ic_checkbox_on_color_uncheck = 0x7f080275;
    public static final int uds_ic_checkbox_uncheck = 0x7f080276;
    public static final int uds_ic_chevron_down = 0x7f080277;
    public static final int uds_ic_chevron_left = 0x7f080278;
    public static final int uds_ic_chevron_up = 0x7f080279;
    public static final int uds_ic_cross = 0x7f08027a;
    public static final int uds_ic_status_disabled_minus = 0x7f08027b;
    public static final int uds_ic_status_disabled_plus = 0x7f08027c;
    public static final int uds_ic_status_minus = 0x7f08027d;
    public static final int uds_ic_status_plus = 0x7f08027e;
    public static final int uds_icon_view_status_error_selector = 0x7f08027f;
    public static final int uds_icon_view_status_success_selector = 0x7f080280;
    public static final int uds_label_button_background_disabled = 0x7f080281;
    public static final int uds_label_button_background_enabled = 0x7f080282;
    public static final int uds_label_button_background_selector = 0x7f080283;
    public static final int uds_pin_oval_dark_highlight_state = 0x7f080284;
    public static final int uds_pin_oval_light_highlight_state = 0x7f080285;
    public static final int uds_pin_oval_normal_state = 0x7f080286;
    public static final int uds_text_field_cursor = 0x7f080287;
    public static final int uds_text_input_field_counter_block_default = 0x7f080288;
    public static final int uds_text_input_field_counter_block_disabled = 0x7f080289;
    public static final int uds_text_input_field_counter_block_error = 0x7f08028a;
    public static final int uds_transparent_text_input_field_counter_block_default = 0x7f08028b;
    public static final int uds_transparent_text_input_field_counter_block_error = 0x7f08028c;
    /**
     * The seven wp_ values, 0x7f080292 to 0x7f080298, are consecutive and close the table. They
     * start six above the last uds_ value, and 0x7f080298 is the largest number here.
     */
    public static final int wp_camera_permisssion = 0x7f080292;
    public static final int wp_card_verification = 0x7f080293;
    public static final int wp_ekyc_no_account = 0x7f080294;
    public static final int wp_ekyc_success = 0x7f080295;
    public static final int wp_empty_message = 0x7f080296;
    public static final int wp_error_icon = 0x7f080297;
    public static final int wp_selfie_verification = 0x7f080298;

}
