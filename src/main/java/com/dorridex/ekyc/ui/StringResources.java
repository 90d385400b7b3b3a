/*
 * Defines a flat table of named int constants, one public static final field per entry, for other
 * code to pass wherever a numeric key is needed. The fields come in two forms. Most get their
 * value inline, which makes them compile-time constants that are copied into calling classes when
 * those are compiled. The rest are declared blank and assigned once in the static initializer at
 * the end, so callers read them at run time after the class has been initialized. The class has no
 * methods and no mutable state.
 */
package com.dorridex.ekyc.ui;

/**
 * Declaring the class final stops subclassing. No constructor is declared, so the compiler
 * supplies a public no-argument one. Every member is static, though, so an instance would carry
 * nothing and all access goes through the class name.
 */
public final class StringResources {

	/**
	 * A field with an inline constant initializer is a constant variable, so javac copies its
	 * number into every class that reads it. If this value changed from 2131951626 to something
	 * else, a caller compiled earlier would keep using 2131951626 until it was itself recompiled.
	 * Because it is a constant, it can also serve as a switch case label or an annotation element
	 * value.
	 */
	public static final int	 abc_action_bar_home_description	= 2131951626;
	/**
	 * The entries from here through abc_toolbar_collapse_description run without a break from
	 * 2131951626 to 2131951652. That is 27 fields for 27 consecutive numbers, each one higher than
	 * the field above.
	 */
	public static final int	 abc_action_bar_up_description		= 2131951627;
	public static final int	 abc_action_menu_overflow_description	= 2131951628;
	public static final int	 abc_action_mode_done			= 2131951629;
	public static final int	 abc_activity_chooser_view_see_all	= 2131951630;
	public static final int	 abc_activitychooserview_choose_application	= 2131951631;
	public static final int	 abc_capital_off				= 2131951632;
	public static final int	 abc_capital_on					= 2131951633;
	public static final int	 abc_menu_alt_shortcut_label		= 2131951634;
	public static final int	 abc_menu_ctrl_shortcut_label		= 2131951635;
	public static final int	 abc_menu_delete_shortcut_label		= 2131951636;
	public static final int	 abc_menu_enter_shortcut_label		= 2131951637;
	public static final int	 abc_menu_function_shortcut_label	= 2131951638;
	public static final int	 abc_menu_meta_shortcut_label		= 2131951639;
	public static final int	 abc_menu_shift_shortcut_label		= 2131951640;
	public static final int	 abc_menu_space_shortcut_label		= 2131951641;
	public static final int	 abc_menu_sym_shortcut_label		= 2131951642;
	public static final int	 abc_prepend_shortcut_label		= 2131951643;
	public static final int	 abc_search_hint				= 2131951644;
	public static final int	 abc_searchview_description_clear	= 2131951645;
	public static final int	 abc_searchview_description_query	= 2131951646;
	public static final int	 abc_searchview_description_search	= 2131951647;
	public static final int	 abc_searchview_description_submit	= 2131951648;
	public static final int	 abc_searchview_description_voice	= 2131951649;
	public static final int	 abc_shareactionprovider_share_with	= 2131951650;
	public static final int	 abc_shareactionprovider_share_with_application	= 2131951651;
	public static final int	 abc_toolbar_collapse_description	= 2131951652;
	/**
	 * The numbering jumps from 2131951652 to 2131951926 here. Values in this table are not
	 * contiguous, and nothing in the class fills or checks the gaps. Two fields holding the same
	 * number would still compile, so any new value has to be chosen by hand to avoid a clash.
	 */
	public static final int	 address				= 2131951926;
	public static final int	 androidx_startup			= 2131952038;
	public static final int	 app_name				= 2131952059;
	public static final int	 appbar_scrolling_view_behavior		= 2131952062;
	public static final int	 blink_eyes				= 2131952614;
	public static final int	 bottom_sheet_behavior			= 2131952696;
	public static final int	 bottomsheet_action_expand_halfway	= 2131952697;
	/**
	 * This inline value 2131953677 and the next field's value 2131953680, which is assigned in the
	 * static initializer, still rise with the alphabetical order of the names. In this listing the
	 * numbers climb as the names go on, whichever of the two forms a field uses.
	 */
	public static final int	 camera_init_failed			= 2131953677;
	/**
	 * This is a blank final with no initializer, so it is not a constant expression. Its number
	 * 2131953680 is set in the static initializer. Code elsewhere reads it at run time, which
	 * makes the JVM initialize this class first. It cannot appear as a switch case label or as an
	 * annotation element value.
	 */
	public static final int	 cancel;
	public static final int	 cd_activation_view_desc		= 2131953881;
	public static final int	 cd_coupon_image_desc			= 2131953882;
	public static final int	 cd_image_view_desc			= 2131953883;
	public static final int	 cd_lifestyle_image_desc		= 2131953884;
	public static final int	 cd_product_image_desc			= 2131953885;
	public static final int	 cd_search_clear_image_desc		= 2131953886;
	public static final int	 cd_search_image_desc			= 2131953887;
	public static final int	 cd_selection_view_desc		= 2131953888;
	public static final int	 character_counter_content_description	= 2131953912;
	public static final int	 character_counter_overflowed_content_description	= 2131953913;
	public static final int	 character_counter_pattern		= 2131953914;
	public static final int	 chip_text				= 2131953959;
	public static final int	 clear_text_end_icon_content_description	= 2131954014;
	public static final int	 common_google_play_services_unknown_issue	= 2131954111;
	public static final int	 company_name				= 2131954129;
	/**
	 * The number 2131954148 differs from the one held by mtrl_picker_confirm further down,
	 * 2131957163. Entries whose names share a word still carry separate numbers and cannot stand
	 * in for each other.
	 */
	public static final int	 confirm				= 2131954148;
	/**
	 * Holds 2131954156, while ekyc_connection_error is set to 2131955099 in the static
	 * initializer. The two similarly named entries are distinct keys.
	 */
	public static final int	 connection_error			= 2131954156;
	public static final int	 day_name_format			= 2131954490;
	public static final int	 detector_init_failed			= 2131954677;
	/**
	 * From here through ekyc_verification_successfull_title, the inline and blank forms interleave
	 * over the range 2131955084 to 2131955234. This field takes the lowest number, 2131955084, in
	 * the static initializer. The next seven blank fields take 2131955085 through 2131955091 there
	 * as well.
	 */
	public static final int	 ekyc_almost_there_text;
	public static final int	 ekyc_apply_now;
	public static final int	 ekyc_branch_selection_bottom_sheet_title;
	public static final int	 ekyc_branch_selection_dialog_desc;
	public static final int	 ekyc_branch_selection_dialog_title;
	public static final int	 ekyc_branch_selection_error_text;
	public static final int	 ekyc_branch_selection_thank_dialog_desc;
	public static final int	 ekyc_branch_selection_thank_dialog_title;
	/**
	 * Worked example of the interleaving: the inline 2131955092 sits directly after
	 * ekyc_branch_selection_thank_dialog_title, which the static initializer sets to 2131955091.
	 * It sits directly before ekyc_company_list_desc at 2131955093, so the run stays consecutive
	 * across both forms.
	 */
	public static final int	 ekyc_camera_subtitle			= 2131955092;
	public static final int	 ekyc_company_list_desc			= 2131955093;
	public static final int	 ekyc_company_list_footer_desc		= 2131955094;
	/**
	 * Set to 2131955095 in the static initializer, filling the number between
	 * ekyc_company_list_footer_desc at 2131955094 and ekyc_completion_continue_link_desc at
	 * 2131955096.
	 */
	public static final int	 ekyc_completion_app_id_desc;
	public static final int	 ekyc_completion_continue_link_desc	= 2131955096;
	public static final int	 ekyc_completion_info_desc;
	public static final int	 ekyc_completion_title			= 2131955098;
	public static final int	 ekyc_connection_error;
	public static final int	 ekyc_contact_bizid_error;
	public static final int	 ekyc_contact_bizid_label		= 2131955101;
	public static final int	 ekyc_contact_business_error_special_chartacter;
	public static final int	 ekyc_contact_company_name_error;
	public static final int	 ekyc_contact_company_name_error_min_length;
	public static final int	 ekyc_contact_desc			= 2131955105;
	public static final int	 ekyc_contact_email_address_error;
	/**
	 * The email address special-character error takes 2131955107 inline, while the plain email
	 * address error above gets 2131955106 in the static initializer. Related messages are split
	 * across both forms, so checking which kind a field is matters before using it in a switch.
	 */
	public static final int	 ekyc_contact_email_address_error_special_chartacter	= 2131955107;
	public static final int	 ekyc_contact_email_address_label	= 2131955108;
	public static final int	 ekyc_contact_mobile_number_error;
	public static final int	 ekyc_contact_mobile_number_label	= 2131955110;
	public static final int	 ekyc_continue_desktop_text		= 2131955111;
	public static final int	 ekyc_cooling_period_error_sub_title;
	public static final int	 ekyc_do_not_leave_text;
	public static final int	 ekyc_docid_back_capture_title;
	public static final int	 ekyc_docid_capture_info_desc		= 2131955115;
	public static final int	 ekyc_docid_capture_intro_cta_button_title	= 2131955116;
	public static final int	 ekyc_docid_capture_intro_desc		= 2131955117;
	public static final int	 ekyc_docid_capture_intro_pt1;
	public static final int	 ekyc_docid_capture_intro_pt2;
	public static final int	 ekyc_docid_capture_intro_pt3;
	public static final int	 ekyc_docid_capture_intro_title		= 2131955121;
	public static final int	 ekyc_docid_front_capture_title;
	public static final int	 ekyc_docid_ocr_desc			= 2131955123;
	public static final int	 ekyc_docid_ocr_gender_label		= 2131955124;
	public static final int	 ekyc_docid_ocr_name_label		= 2131955125;
	public static final int	 ekyc_docid_ocr_nric_no_label		= 2131955126;
	public static final int	 ekyc_docid_preview_info_desc		= 2131955127;
	public static final int	 ekyc_document_not_supported_dialog_desc;
	public static final int	 ekyc_document_not_supported_dialog_title;
	public static final int	 ekyc_dyanamic_drop_off_sub_title;
	public static final int	 ekyc_eligibility_dyanamic_drop_off_title;
	public static final int	 ekyc_enter_name;
	public static final int	 ekyc_fcy_eligibility_error_dialog_desc;
	public static final int	 ekyc_fcy_eligibility_error_dialog_title;
	public static final int	 ekyc_female;
	/**
	 * Here a number is skipped: the inline ekyc_internal_server_error_dialog_desc holds
	 * 2131955138, and the matching title is set to 2131955140 in the static initializer. No field
	 * in this class holds 2131955139.
	 */
	public static final int	 ekyc_generic_tech_error_description	= 2131955136;
	public static final int	 ekyc_go_to_application_text		= 2131955137;
	public static final int	 ekyc_internal_server_error_dialog_desc	= 2131955138;
	public static final int	 ekyc_internal_server_error_dialog_title;
	public static final int	 ekyc_intro_docid_desc;
	public static final int	 ekyc_intro_docid_title;
	public static final int	 ekyc_intro_list_title;
	public static final int	 ekyc_intro_selfie_desc;
	public static final int	 ekyc_intro_selfie_title;
	/**
	 * This inline 2131955146 lies between ekyc_intro_selfie_title at 2131955145 and
	 * ekyc_intro_tnc_text at 2131955147, both set in the static initializer.
	 */
	public static final int	 ekyc_intro_tnc_consent_error		= 2131955146;
	public static final int	 ekyc_intro_tnc_text;
	public static final int	 ekyc_less_than_minute_text;
	public static final int	 ekyc_loader_sub_title;
	public static final int	 ekyc_male;
	public static final int	 ekyc_my_kad_cooling_period_error_title;
	public static final int	 ekyc_my_kad_detail_missing_error_desc;
	public static final int	 ekyc_my_kad_name_allowed_characters_message;
	public static final int	 ekyc_my_kad_name_error_message;
	public static final int	 ekyc_network_error_message;
	public static final int	 ekyc_okay_id_internal_server_error_dialog_subtitle;
	/**
	 * The inline 2131955158 follows ekyc_okay_id_internal_server_error_dialog_subtitle at
	 * 2131955156. The number 2131955157 is not held by any field here.
	 */
	public static final int	 ekyc_or_text				= 2131955158;
	public static final int	 ekyc_other_device_err_dialog_desc;
	public static final int	 ekyc_other_device_err_dialog_title;
	public static final int	 ekyc_otp_dialog_action_button_text;
	public static final int	 ekyc_otp_dialog_timer_text;
	public static final int	 ekyc_otp_dialog_title			= 2131955163;
	public static final int	 ekyc_otp_max_verify_dialog_sub_title;
	public static final int	 ekyc_otp_max_verify_dialog_title;
	public static final int	 ekyc_otp_prefix_dash;
	public static final int	 ekyc_passcode_sub_title_text		= 2131955167;
	public static final int	 ekyc_passcode_title_text		= 2131955168;
	public static final int	 ekyc_pop_up_loading_title;
	public static final int	 ekyc_popup_cam_access_desc;
	public static final int	 ekyc_popup_cam_access_title;
	public static final int	 ekyc_popup_company_not_found_desc;
	public static final int	 ekyc_popup_company_not_found_title;
	public static final int	 ekyc_popup_current_application_not_completed_desc;
	public static final int	 ekyc_popup_current_application_not_completed_title;
	public static final int	 ekyc_popup_go_to_settings_button_title;
	public static final int	 ekyc_popup_got_it_button_title;
	/**
	 * The two fields here get 2131955180 and 2131955181 in the static initializer, while the
	 * button title above gets 2131955177. No field in this class holds 2131955178 or 2131955179.
	 */
	public static final int	 ekyc_popup_unique_mobile_no_desc;
	public static final int	 ekyc_popup_unique_mobile_no_title;
	public static final int	 ekyc_refresh_passcode_button_text;
	public static final int	 ekyc_resend_otp_max_limit_sub_title;
	public static final int	 ekyc_resend_otp_max_limit_title;
	public static final int	 ekyc_rest_dyanamic_drop_off_title;
	public static final int	 ekyc_retake_selfie_sub_title;
	public static final int	 ekyc_retake_selfie_title;
	/**
	 * The inline 2131955188 is followed by ekyc_selfie_intro_cta_button_title at 2131955190. No
	 * field here holds 2131955189, and the preview fields below also skip 2131955196.
	 */
	public static final int	 ekyc_retrieve_application_passcode_text	= 2131955188;
	public static final int	 ekyc_selfie_intro_cta_button_title	= 2131955190;
	public static final int	 ekyc_selfie_intro_desc			= 2131955191;
	public static final int	 ekyc_selfie_intro_pt1;
	public static final int	 ekyc_selfie_intro_pt2;
	public static final int	 ekyc_selfie_intro_pt3;
	public static final int	 ekyc_selfie_intro_pt4;
	public static final int	 ekyc_selfie_preview_retake_cta_button_title;
	public static final int	 ekyc_selfie_preview_title		= 2131955198;
	public static final int	 ekyc_session_error_message;
	public static final int	 ekyc_session_error_title;
	/**
	 * Every field from here through ekyc_subhead_too_near_move_back is a blank final set in the
	 * static initializer, with values 2131955201 to 2131955228. None of them is a compile-time
	 * constant, so code choosing among these keys cannot use them as switch case labels and must
	 * compare them another way. No field in this class holds 2131955210, 2131955212, 2131955218,
	 * 2131955222 or 2131955223 inside that range.
	 */
	public static final int	 ekyc_subhead_allow_motion_permission;
	public static final int	 ekyc_subhead_blink;
	public static final int	 ekyc_subhead_blurry;
	public static final int	 ekyc_subhead_close_mouth;
	public static final int	 ekyc_subhead_eyes_not_covered;
	public static final int	 ekyc_subhead_failed_initialize_detector;
	public static final int	 ekyc_subhead_failed_open_camera;
	public static final int	 ekyc_subhead_fit_face_in_circle;
	public static final int	 ekyc_subhead_hold_phone_straight;
	public static final int	 ekyc_subhead_hold_still_complete_actions;
	public static final int	 ekyc_subhead_look_at_camera;
	public static final int	 ekyc_subhead_look_down;
	public static final int	 ekyc_subhead_look_left;
	public static final int	 ekyc_subhead_look_right;
	public static final int	 ekyc_subhead_look_up;
	public static final int	 ekyc_subhead_nod_head;
	public static final int	 ekyc_subhead_not_cover_mouth;
	public static final int	 ekyc_subhead_open_mouth;
	public static final int	 ekyc_subhead_shake_head;
	public static final int	 ekyc_subhead_too_bright;
	public static final int	 ekyc_subhead_too_dark;
	public static final int	 ekyc_subhead_too_far_come_close;
	public static final int	 ekyc_subhead_too_near_move_back;
	public static final int	 ekyc_success_timer_text;
	public static final int	 ekyc_success_visit_text;
	/**
	 * The inline 2131955231 is followed by ekyc_unrecognized_image_dialog_title at 2131955233 from
	 * the static initializer, then by the inline 2131955234 below. No field in this class holds
	 * 2131955232.
	 */
	public static final int	 ekyc_title				= 2131955231;
	public static final int	 ekyc_unrecognized_image_dialog_title;
	public static final int	 ekyc_verification_successfull_title	= 2131955234;
	public static final int	 error_icon_content_description		= 2131955536;
	public static final int	 exposed_dropdown_menu_content_description	= 2131955613;
	/**
	 * This field and the next get 2131955629 and 2131955630 in the static initializer. That places
	 * them directly before the inline fab_transformation_scrim_behavior at 2131955631.
	 */
	public static final int	 external_url_alert_description;
	public static final int	 external_url_alert_title;
	public static final int	 fab_transformation_scrim_behavior	= 2131955631;
	public static final int	 fab_transformation_sheet_behavior	= 2131955632;
	public static final int	 face_not_found				= 2131955634;
	public static final int	 face_out_of_center			= 2131955635;
	public static final int	 face_too_blurry			= 2131955636;
	public static final int	 face_too_bright			= 2131955637;
	public static final int	 face_too_dark				= 2131955638;
	public static final int	 face_too_large				= 2131955639;
	public static final int	 face_too_small				= 2131955640;
	public static final int	 hide_bottom_view_on_scroll_behavior	= 2131956214;
	public static final int	 icon_content_description		= 2131956272;
	public static final int	 initial_prompt				= 2131956399;
	/**
	 * Set to 2131956447 in the static initializer, between the inline initial_prompt at 2131956399
	 * and ipsum_paragraph at 2131956515.
	 */
	public static final int	 internal_browser_title;
	public static final int	 ipsum_paragraph			= 2131956515;
	public static final int	 ipsum_sentence				= 2131956516;
	public static final int	 ipsum_word				= 2131956517;
	public static final int	 ipsum_words				= 2131956518;
	public static final int	 item_view_role_description		= 2131956555;
	public static final int	 keep_eyes_open				= 2131956577;
	public static final int	 keep_mouth_open			= 2131956578;
	public static final int	 labelRotateForView			= 2131956584;
	public static final int	 liveness_detection_failed		= 2131956698;
	public static final int	 liveness_detection_failed_action_blend	= 2131956699;
	public static final int	 liveness_detection_failed_not_video	= 2131956700;
	public static final int	 liveness_detection_failed_timeout	= 2131956701;
	/**
	 * The entries from here through mtrl_picker_toggle_to_year_selection are all inline. They run
	 * from 2131956968 to 2131957189, with one break between 2131956987 and 2131957110.
	 */
	public static final int	 material_clock_display_divider		= 2131956968;
	public static final int	 material_clock_toggle_content_description	= 2131956969;
	public static final int	 material_hour_selection		= 2131956970;
	public static final int	 material_hour_suffix			= 2131956971;
	public static final int	 material_minute_selection		= 2131956972;
	public static final int	 material_minute_suffix			= 2131956973;
	public static final int	 material_motion_easing_accelerated	= 2131956974;
	public static final int	 material_motion_easing_decelerated	= 2131956975;
	public static final int	 material_motion_easing_emphasized	= 2131956976;
	public static final int	 material_motion_easing_linear		= 2131956977;
	public static final int	 material_motion_easing_standard	= 2131956978;
	public static final int	 material_slider_range_end		= 2131956979;
	public static final int	 material_slider_range_start		= 2131956980;
	public static final int	 material_timepicker_am			= 2131956981;
	public static final int	 material_timepicker_clock_mode_description	= 2131956982;
	public static final int	 material_timepicker_hour		= 2131956983;
	public static final int	 material_timepicker_minute		= 2131956984;
	public static final int	 material_timepicker_pm			= 2131956985;
	public static final int	 material_timepicker_select_time	= 2131956986;
	public static final int	 material_timepicker_text_input_mode_description	= 2131956987;
	public static final int	 month_name_format			= 2131957110;
	public static final int	 month_only_name_format			= 2131957111;
	public static final int	 mtrl_badge_numberless_content_description	= 2131957155;
	public static final int	 mtrl_chip_close_icon_content_description	= 2131957156;
	public static final int	 mtrl_exceed_max_badge_number_content_description	= 2131957157;
	public static final int	 mtrl_exceed_max_badge_number_suffix	= 2131957158;
	public static final int	 mtrl_picker_a11y_next_month		= 2131957159;
	public static final int	 mtrl_picker_a11y_prev_month		= 2131957160;
	public static final int	 mtrl_picker_announce_current_selection	= 2131957161;
	public static final int	 mtrl_picker_cancel			= 2131957162;
	public static final int	 mtrl_picker_confirm			= 2131957163;
	public static final int	 mtrl_picker_date_header_selected	= 2131957164;
	public static final int	 mtrl_picker_date_header_title		= 2131957165;
	public static final int	 mtrl_picker_date_header_unselected	= 2131957166;
	public static final int	 mtrl_picker_day_of_week_column_header	= 2131957167;
	public static final int	 mtrl_picker_invalid_format		= 2131957168;
	public static final int	 mtrl_picker_invalid_format_example	= 2131957169;
	public static final int	 mtrl_picker_invalid_format_use		= 2131957170;
	public static final int	 mtrl_picker_invalid_range		= 2131957171;
	public static final int	 mtrl_picker_navigate_to_year_description	= 2131957172;
	public static final int	 mtrl_picker_out_of_range		= 2131957173;
	public static final int	 mtrl_picker_range_header_only_end_selected	= 2131957174;
	public static final int	 mtrl_picker_range_header_only_start_selected	= 2131957175;
	public static final int	 mtrl_picker_range_header_selected	= 2131957176;
	public static final int	 mtrl_picker_range_header_title		= 2131957177;
	public static final int	 mtrl_picker_range_header_unselected	= 2131957178;
	public static final int	 mtrl_picker_save			= 2131957179;
	public static final int	 mtrl_picker_text_input_date_hint	= 2131957180;
	public static final int	 mtrl_picker_text_input_date_range_end_hint	= 2131957181;
	public static final int	 mtrl_picker_text_input_date_range_start_hint	= 2131957182;
	public static final int	 mtrl_picker_text_input_day_abbr	= 2131957183;
	public static final int	 mtrl_picker_text_input_month_abbr	= 2131957184;
	public static final int	 mtrl_picker_text_input_year_abbr	= 2131957185;
	public static final int	 mtrl_picker_toggle_to_calendar_input_mode	= 2131957186;
	public static final int	 mtrl_picker_toggle_to_day_selection	= 2131957187;
	public static final int	 mtrl_picker_toggle_to_text_input_mode	= 2131957188;
	public static final int	 mtrl_picker_toggle_to_year_selection	= 2131957189;
	public static final int	 nav_app_bar_navigate_up_description	= 2131957415;
	public static final int	 nav_app_bar_open_drawer_description	= 2131957416;
	/**
	 * next, ok and ok_proceed are blank finals, set to 2131957464, 2131957628 and 2131957629.
	 * Together with the inline okay at 2131957630, that gives three consecutive numbers for three
	 * differently named fields that are not interchangeable.
	 */
	public static final int	 next;
	public static final int	 ok;
	public static final int	 ok_proceed;
	public static final int	 okay					= 2131957630;
	public static final int	 open_mouth				= 2131957673;
	public static final int	 password_toggle_content_description	= 2131957814;
	public static final int	 path_password_eye			= 2131957821;
	public static final int	 path_password_eye_mask_strike_through	= 2131957822;
	public static final int	 path_password_eye_mask_visible		= 2131957823;
	public static final int	 path_password_strike_through		= 2131957824;
	/**
	 * Both fields here are assigned in the static initializer, as 2131958036 and 2131958037.
	 * Reading either one from another class therefore goes through class initialization rather
	 * than a copied constant.
	 */
	public static final int	 pdf_error_description;
	public static final int	 pdf_error_title;
	public static final int	 permission_motion_failed		= 2131958061;
	public static final int	 phone_vertical				= 2131958071;
	public static final int	 pitch					= 2131958079;
	public static final int	 pitch_down				= 2131958080;
	public static final int	 pitch_up				= 2131958081;
	public static final int	 proceed				= 2131958666;
	public static final int	 process				= 2131958668;
	/**
	 * Set to 2131959261 in the static initializer. Like every blank field, it must receive exactly
	 * one assignment there, or the class fails to compile.
	 */
	public static final int	 return_to_uob_business_logout;
	public static final int	 search_menu_title			= 2131959492;
	public static final int	 status_bar_notification_info_overflow	= 2131959978;
	/**
	 * Set to 2131960228 in the static initializer. That places it between the inline
	 * status_bar_notification_info_overflow at 2131959978 and timeout at 2131960390.
	 */
	public static final int	 term_conditions;
	public static final int	 timeout				= 2131960390;
	/**
	 * The ten fields from here through uds_secure_loader are inline and hold the consecutive
	 * numbers 2131960638 to 2131960647.
	 */
	public static final int	 uds_activation_pin_card		= 2131960638;
	public static final int	 uds_fresh_activation_pin_card		= 2131960639;
	public static final int	 uds_fresh_general_loader		= 2131960640;
	public static final int	 uds_fresh_otp_loader			= 2131960641;
	public static final int	 uds_fresh_secure_loader		= 2131960642;
	public static final int	 uds_general_loader			= 2131960643;
	public static final int	 uds_otp_loader				= 2131960644;
	public static final int	 uds_ptr_loader				= 2131960645;
	public static final int	 uds_ptr_transition_loader		= 2131960646;
	public static final int	 uds_secure_loader			= 2131960647;
	public static final int	 verify_success				= 2131960953;
	public static final int	 yaw					= 2131961189;
	public static final int	 yaw_left				= 2131961190;
	public static final int	 yaw_right				= 2131961191;
	public static final int	 year_only_format			= 2131961192;
	/**
	 * This is the largest number in the table, 2131961408. Every value is positive and fits in an
	 * int, but only 15522239 of headroom remains below Integer.MAX_VALUE (2147483647). Adding two
	 * of these values, or a large offset, overflows to a negative int.
	 */
	public static final int	 your_request_cannot_be_processed	= 2131961408;

	static {
		// The static initializer runs once, when the JVM first initializes this class, for example
		// on the first read of any blank-final field. Java requires each blank final to be
		// definitely assigned exactly once here, so a missing or repeated assignment is a compile
		// error. The assignments are independent of one another, so their order does not change
		// any result.
		cancel							= 2131953680;
		ekyc_almost_there_text					= 2131955084;
		ekyc_apply_now						= 2131955085;
		ekyc_branch_selection_bottom_sheet_title		= 2131955086;
		ekyc_branch_selection_dialog_desc			= 2131955087;
		ekyc_branch_selection_dialog_title			= 2131955088;
		ekyc_branch_selection_error_text			= 2131955089;
		ekyc_branch_selection_thank_dialog_desc			= 2131955090;
		ekyc_branch_selection_thank_dialog_title		= 2131955091;
		ekyc_completion_app_id_desc				= 2131955095;
		ekyc_completion_info_desc				= 2131955097;
		ekyc_connection_error					= 2131955099;
		ekyc_contact_bizid_error				= 2131955100;
		ekyc_contact_business_error_special_chartacter		= 2131955102;
		ekyc_contact_company_name_error				= 2131955103;
		ekyc_contact_company_name_error_min_length		= 2131955104;
		ekyc_contact_email_address_error			= 2131955106;
		ekyc_contact_mobile_number_error			= 2131955109;
		ekyc_cooling_period_error_sub_title			= 2131955112;
		ekyc_do_not_leave_text					= 2131955113;
		ekyc_docid_back_capture_title				= 2131955114;
		ekyc_docid_capture_intro_pt1				= 2131955118;
		ekyc_docid_capture_intro_pt2				= 2131955119;
		ekyc_docid_capture_intro_pt3				= 2131955120;
		ekyc_docid_front_capture_title				= 2131955122;
		ekyc_document_not_supported_dialog_desc			= 2131955128;
		ekyc_document_not_supported_dialog_title		= 2131955129;
		ekyc_dyanamic_drop_off_sub_title			= 2131955130;
		ekyc_eligibility_dyanamic_drop_off_title		= 2131955131;
		ekyc_enter_name						= 2131955132;
		ekyc_fcy_eligibility_error_dialog_desc			= 2131955133;
		ekyc_fcy_eligibility_error_dialog_title			= 2131955134;
		ekyc_female						= 2131955135;
		ekyc_internal_server_error_dialog_title			= 2131955140;
		ekyc_intro_docid_desc					= 2131955141;
		ekyc_intro_docid_title					= 2131955142;
		ekyc_intro_list_title					= 2131955143;
		ekyc_intro_selfie_desc					= 2131955144;
		ekyc_intro_selfie_title					= 2131955145;
		ekyc_intro_tnc_text					= 2131955147;
		ekyc_less_than_minute_text				= 2131955148;
		ekyc_loader_sub_title					= 2131955149;
		ekyc_male						= 2131955150;
		ekyc_my_kad_cooling_period_error_title			= 2131955151;
		ekyc_my_kad_detail_missing_error_desc			= 2131955152;
		ekyc_my_kad_name_allowed_characters_message		= 2131955153;
		ekyc_my_kad_name_error_message				= 2131955154;
		ekyc_network_error_message				= 2131955155;
		ekyc_okay_id_internal_server_error_dialog_subtitle	= 2131955156;
		ekyc_other_device_err_dialog_desc			= 2131955159;
		ekyc_other_device_err_dialog_title			= 2131955160;
		ekyc_otp_dialog_action_button_text			= 2131955161;
		ekyc_otp_dialog_timer_text				= 2131955162;
		ekyc_otp_max_verify_dialog_sub_title			= 2131955164;
		ekyc_otp_max_verify_dialog_title			= 2131955165;
		ekyc_otp_prefix_dash					= 2131955166;
		ekyc_pop_up_loading_title				= 2131955169;
		ekyc_popup_cam_access_desc				= 2131955170;
		ekyc_popup_cam_access_title				= 2131955171;
		ekyc_popup_company_not_found_desc			= 2131955172;
		ekyc_popup_company_not_found_title			= 2131955173;
		ekyc_popup_current_application_not_completed_desc	= 2131955174;
		ekyc_popup_current_application_not_completed_title	= 2131955175;
		ekyc_popup_go_to_settings_button_title			= 2131955176;
		ekyc_popup_got_it_button_title				= 2131955177;
		ekyc_popup_unique_mobile_no_desc			= 2131955180;
		ekyc_popup_unique_mobile_no_title			= 2131955181;
		ekyc_refresh_passcode_button_text			= 2131955182;
		ekyc_resend_otp_max_limit_sub_title			= 2131955183;
		ekyc_resend_otp_max_limit_title				= 2131955184;
		ekyc_rest_dyanamic_drop_off_title			= 2131955185;
		ekyc_retake_selfie_sub_title				= 2131955186;
		ekyc_retake_selfie_title				= 2131955187;
		ekyc_selfie_intro_pt1					= 2131955192;
		ekyc_selfie_intro_pt2					= 2131955193;
		ekyc_selfie_intro_pt3					= 2131955194;
		ekyc_selfie_intro_pt4					= 2131955195;
		ekyc_selfie_preview_retake_cta_button_title		= 2131955197;
		ekyc_session_error_message				= 2131955199;
		ekyc_session_error_title				= 2131955200;
		ekyc_subhead_allow_motion_permission			= 2131955201;
		ekyc_subhead_blink					= 2131955202;
		ekyc_subhead_blurry					= 2131955203;
		ekyc_subhead_close_mouth				= 2131955204;
		ekyc_subhead_eyes_not_covered				= 2131955205;
		ekyc_subhead_failed_initialize_detector			= 2131955206;
		ekyc_subhead_failed_open_camera				= 2131955207;
		ekyc_subhead_fit_face_in_circle				= 2131955208;
		ekyc_subhead_hold_phone_straight			= 2131955209;
		ekyc_subhead_hold_still_complete_actions		= 2131955211;
		ekyc_subhead_look_at_camera				= 2131955213;
		ekyc_subhead_look_down					= 2131955214;
		ekyc_subhead_look_left					= 2131955215;
		ekyc_subhead_look_right					= 2131955216;
		ekyc_subhead_look_up					= 2131955217;
		ekyc_subhead_nod_head					= 2131955219;
		ekyc_subhead_not_cover_mouth				= 2131955220;
		ekyc_subhead_open_mouth					= 2131955221;
		ekyc_subhead_shake_head					= 2131955224;
		ekyc_subhead_too_bright					= 2131955225;
		ekyc_subhead_too_dark					= 2131955226;
		ekyc_subhead_too_far_come_close				= 2131955227;
		ekyc_subhead_too_near_move_back				= 2131955228;
		ekyc_success_timer_text					= 2131955229;
		ekyc_success_visit_text					= 2131955230;
		ekyc_unrecognized_image_dialog_title			= 2131955233;
		external_url_alert_description				= 2131955629;
		external_url_alert_title				= 2131955630;
		internal_browser_title					= 2131956447;
		next							= 2131957464;
		ok							= 2131957628;
		ok_proceed						= 2131957629;
		pdf_error_description					= 2131958036;
		pdf_error_title						= 2131958037;
		return_to_uob_business_logout				= 2131959261;
		// The last assignment in the block. Any new field declared without an initializer needs
		// its own line in this block. Deleting a line here without also giving that field an
		// inline value stops the class from compiling.
		term_conditions						= 2131960228;
	}

}
