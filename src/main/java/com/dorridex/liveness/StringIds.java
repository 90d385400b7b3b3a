/*
 * Holds named int constants that other code reads as StringIds fields. Most are initialized in
 * place and so are compile-time constants. Five are blank finals that get their values in the
 * static block at the end. Taken in declaration order, including those five, the values rise
 * strictly from 2131951626 to 2131961192, so no two names share a value, and the names run in
 * alphabetical order.
 */
package com.dorridex.liveness;

/**
 * Only static fields live here, and nothing writes them after initialization. Fields with a
 * constant initializer are compile-time constants, so Java copies their values into any class that
 * reads them. After changing one of those values, every reading class must be recompiled or it
 * keeps the old number.
 */
public final class StringIds {
  /**
   * The first run is consecutive: abc_action_bar_home_description is 2131951626 and each of the 27
   * abc_ entries adds one, ending at 2131951652 for abc_toolbar_collapse_description. The value of
   * any abc_ entry is therefore 2131951626 plus its position in this run, counted from zero.
   */
  public static final int abc_action_bar_home_description = 2131951626;
  public static final int abc_action_bar_up_description = 2131951627;
  public static final int abc_action_menu_overflow_description = 2131951628;
  public static final int abc_action_mode_done = 2131951629;
  public static final int abc_activity_chooser_view_see_all = 2131951630;
  public static final int abc_activitychooserview_choose_application = 2131951631;
  public static final int abc_capital_off = 2131951632;
  public static final int abc_capital_on = 2131951633;
  public static final int abc_menu_alt_shortcut_label = 2131951634;
  public static final int abc_menu_ctrl_shortcut_label = 2131951635;
  public static final int abc_menu_delete_shortcut_label = 2131951636;
  public static final int abc_menu_enter_shortcut_label = 2131951637;
  public static final int abc_menu_function_shortcut_label = 2131951638;
  public static final int abc_menu_meta_shortcut_label = 2131951639;
  public static final int abc_menu_shift_shortcut_label = 2131951640;
  public static final int abc_menu_space_shortcut_label = 2131951641;
  public static final int abc_menu_sym_shortcut_label = 2131951642;
  public static final int abc_prepend_shortcut_label = 2131951643;
  public static final int abc_search_hint = 2131951644;
  public static final int abc_searchview_description_clear = 2131951645;
  public static final int abc_searchview_description_query = 2131951646;
  public static final int abc_searchview_description_search = 2131951647;
  public static final int abc_searchview_description_submit = 2131951648;
  public static final int abc_searchview_description_voice = 2131951649;
  public static final int abc_shareactionprovider_share_with = 2131951650;
  public static final int abc_shareactionprovider_share_with_application = 2131951651;
  public static final int abc_toolbar_collapse_description = 2131951652;
  /**
   * From here the values leave gaps: androidx_startup follows 2131951652 with 2131952038, a step
   * of 386, and app_name follows with 2131952059, a step of 21. A value therefore cannot be
   * derived from its neighbour.
   */
  public static final int androidx_startup = 2131952038;
  public static final int app_name = 2131952059;
  public static final int appbar_scrolling_view_behavior = 2131952062;
  public static final int blink_eyes = 2131952614;
  public static final int bottom_sheet_behavior = 2131952696;
  public static final int bottomsheet_action_expand_halfway = 2131952697;
  public static final int camera_init_failed = 2131953677;
  public static final int cd_activation_view_desc = 2131953881;
  public static final int cd_coupon_image_desc = 2131953882;
  public static final int cd_image_view_desc = 2131953883;
  public static final int cd_lifestyle_image_desc = 2131953884;
  public static final int cd_product_image_desc = 2131953885;
  public static final int cd_search_clear_image_desc = 2131953886;
  public static final int cd_search_image_desc = 2131953887;
  public static final int cd_selection_view_desc = 2131953888;
  public static final int character_counter_content_description = 2131953912;
  public static final int character_counter_overflowed_content_description = 2131953913;
  public static final int character_counter_pattern = 2131953914;
  public static final int chip_text = 2131953959;
  public static final int clear_text_end_icon_content_description = 2131954014;
  public static final int day_name_format = 2131954490;
  public static final int detector_init_failed = 2131954677;
  public static final int error_icon_content_description = 2131955536;
  public static final int exposed_dropdown_menu_content_description = 2131955613;
  public static final int fab_transformation_scrim_behavior = 2131955631;
  public static final int fab_transformation_sheet_behavior = 2131955632;
  /**
   * The face_ entries form another consecutive run, 2131955634 through 2131955640 for seven names,
   * two above fab_transformation_sheet_behavior at 2131955632.
   */
  public static final int face_not_found = 2131955634;
  public static final int face_out_of_center = 2131955635;
  public static final int face_too_blurry = 2131955636;
  public static final int face_too_bright = 2131955637;
  public static final int face_too_dark = 2131955638;
  public static final int face_too_large = 2131955639;
  public static final int face_too_small = 2131955640;
  public static final int hide_bottom_view_on_scroll_behavior = 2131956214;
  public static final int icon_content_description = 2131956272;
  public static final int initial_prompt = 2131956399;
  public static final int ipsum_paragraph = 2131956515;
  public static final int ipsum_sentence = 2131956516;
  public static final int ipsum_word = 2131956517;
  public static final int ipsum_words = 2131956518;
  public static final int item_view_role_description = 2131956555;
  public static final int keep_eyes_open = 2131956577;
  public static final int keep_mouth_open = 2131956578;
  public static final int labelRotateForView = 2131956584;
  /**
   * This and the next three fields have no initializer, so Java requires each to be assigned
   * exactly once in the static block below and rejects the class otherwise. They are not constant
   * expressions, so they cannot serve as case labels in a switch, and reading one from another
   * class first runs this class's initialization.
   */
  public static final int liveness_detection_failed;
  public static final int liveness_detection_failed_action_blend;
  public static final int liveness_detection_failed_not_video;
  public static final int liveness_detection_failed_timeout;
  /**
   * The 20 material_ entries run consecutively from 2131956968 to 2131956987. The first of them is
   * 267 above the last liveness_detection_failed value, 2131956701.
   */
  public static final int material_clock_display_divider = 2131956968;
  public static final int material_clock_toggle_content_description = 2131956969;
  public static final int material_hour_selection = 2131956970;
  public static final int material_hour_suffix = 2131956971;
  public static final int material_minute_selection = 2131956972;
  public static final int material_minute_suffix = 2131956973;
  public static final int material_motion_easing_accelerated = 2131956974;
  public static final int material_motion_easing_decelerated = 2131956975;
  public static final int material_motion_easing_emphasized = 2131956976;
  public static final int material_motion_easing_linear = 2131956977;
  public static final int material_motion_easing_standard = 2131956978;
  public static final int material_slider_range_end = 2131956979;
  public static final int material_slider_range_start = 2131956980;
  public static final int material_timepicker_am = 2131956981;
  public static final int material_timepicker_clock_mode_description = 2131956982;
  public static final int material_timepicker_hour = 2131956983;
  public static final int material_timepicker_minute = 2131956984;
  public static final int material_timepicker_pm = 2131956985;
  public static final int material_timepicker_select_time = 2131956986;
  public static final int material_timepicker_text_input_mode_description = 2131956987;
  public static final int month_name_format = 2131957110;
  public static final int month_only_name_format = 2131957111;
  /**
   * The 35 mtrl_ entries are consecutive from 2131957155 to 2131957189, so each is 2131957155 plus
   * its offset in the run. For example, mtrl_picker_save, the 25th, is 2131957155 + 24 =
   * 2131957179.
   */
  public static final int mtrl_badge_numberless_content_description = 2131957155;
  public static final int mtrl_chip_close_icon_content_description = 2131957156;
  public static final int mtrl_exceed_max_badge_number_content_description = 2131957157;
  public static final int mtrl_exceed_max_badge_number_suffix = 2131957158;
  public static final int mtrl_picker_a11y_next_month = 2131957159;
  public static final int mtrl_picker_a11y_prev_month = 2131957160;
  public static final int mtrl_picker_announce_current_selection = 2131957161;
  public static final int mtrl_picker_cancel = 2131957162;
  public static final int mtrl_picker_confirm = 2131957163;
  public static final int mtrl_picker_date_header_selected = 2131957164;
  public static final int mtrl_picker_date_header_title = 2131957165;
  public static final int mtrl_picker_date_header_unselected = 2131957166;
  public static final int mtrl_picker_day_of_week_column_header = 2131957167;
  public static final int mtrl_picker_invalid_format = 2131957168;
  public static final int mtrl_picker_invalid_format_example = 2131957169;
  public static final int mtrl_picker_invalid_format_use = 2131957170;
  public static final int mtrl_picker_invalid_range = 2131957171;
  public static final int mtrl_picker_navigate_to_year_description = 2131957172;
  public static final int mtrl_picker_out_of_range = 2131957173;
  public static final int mtrl_picker_range_header_only_end_selected = 2131957174;
  public static final int mtrl_picker_range_header_only_start_selected = 2131957175;
  public static final int mtrl_picker_range_header_selected = 2131957176;
  public static final int mtrl_picker_range_header_title = 2131957177;
  public static final int mtrl_picker_range_header_unselected = 2131957178;
  public static final int mtrl_picker_save = 2131957179;
  public static final int mtrl_picker_text_input_date_hint = 2131957180;
  public static final int mtrl_picker_text_input_date_range_end_hint = 2131957181;
  public static final int mtrl_picker_text_input_date_range_start_hint = 2131957182;
  public static final int mtrl_picker_text_input_day_abbr = 2131957183;
  public static final int mtrl_picker_text_input_month_abbr = 2131957184;
  public static final int mtrl_picker_text_input_year_abbr = 2131957185;
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131957186;
  public static final int mtrl_picker_toggle_to_day_selection = 2131957187;
  public static final int mtrl_picker_toggle_to_text_input_mode = 2131957188;
  public static final int mtrl_picker_toggle_to_year_selection = 2131957189;
  public static final int nav_app_bar_navigate_up_description = 2131957415;
  public static final int nav_app_bar_open_drawer_description = 2131957416;
  public static final int open_mouth = 2131957673;
  public static final int password_toggle_content_description = 2131957814;
  public static final int path_password_eye = 2131957821;
  public static final int path_password_eye_mask_strike_through = 2131957822;
  public static final int path_password_eye_mask_visible = 2131957823;
  public static final int path_password_strike_through = 2131957824;
  public static final int permission_motion_failed = 2131958061;
  public static final int phone_vertical = 2131958071;
  public static final int pitch = 2131958079;
  public static final int pitch_down = 2131958080;
  public static final int pitch_up = 2131958081;
  public static final int search_menu_title = 2131959492;
  public static final int status_bar_notification_info_overflow = 2131959978;
  public static final int timeout = 2131960390;
  /**
   * Ten consecutive uds_ values follow, 2131960638 through 2131960647.
   */
  public static final int uds_activation_pin_card = 2131960638;
  public static final int uds_fresh_activation_pin_card = 2131960639;
  public static final int uds_fresh_general_loader = 2131960640;
  public static final int uds_fresh_otp_loader = 2131960641;
  public static final int uds_fresh_secure_loader = 2131960642;
  public static final int uds_general_loader = 2131960643;
  public static final int uds_otp_loader = 2131960644;
  public static final int uds_ptr_loader = 2131960645;
  public static final int uds_ptr_transition_loader = 2131960646;
  public static final int uds_secure_loader = 2131960647;
  /**
   * Another blank final, assigned in the static block. It is declared between uds_secure_loader
   * and yaw, and its value 2131960953 lies between theirs, 2131960647 and 2131961189, so the
   * ascending order holds.
   */
  public static final int verify_success;
  /**
   * The last four values are consecutive, ending the class at 2131961192 for year_only_format.
   */
  public static final int yaw = 2131961189;
  public static final int yaw_left = 2131961190;
  public static final int yaw_right = 2131961191;
  public static final int year_only_format = 2131961192;

  // Assigned at class initialization, so these values are not inlined into callers.
  static {
    // These statements run once, in this order, when the class is initialized. The four
    // liveness_detection_failed values are consecutive, 2131956698 through 2131956701. They lie
    // between labelRotateForView at 2131956584 and material_clock_display_divider at 2131956968,
    // matching where the fields are declared.
    liveness_detection_failed = 2131956698;
    liveness_detection_failed_action_blend = 2131956699;
    liveness_detection_failed_not_video = 2131956700;
    liveness_detection_failed_timeout = 2131956701;
    verify_success = 2131960953;
  }
}
