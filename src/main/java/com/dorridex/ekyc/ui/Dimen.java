/*
 * Defines one final class that is a flat table of 1409 named public static final int constants,
 * with no methods, no instance fields and no state that changes after the class is initialized.
 * The values rise with declaration order, from 2131165186 at abc_action_bar_content_inset_material
 * to 2131166669 at web_view_progress_bar_height. The names fall into prefix groups such as abc_,
 * cd_, design_, material_, mtrl_ and uds_. All but three fields get their value from a literal in
 * the declaration. uds_corner_radius, uds_space_m and uds_space_xxs are declared blank and are
 * filled by the static block at the end, which changes how other classes see those three.
 */
package com.dorridex.ekyc.ui;

/**
 * No constructor is declared, so Java supplies a public no-argument one, and an instance would
 * hold nothing because every field is static. final only stops subclassing. The 1409 values span
 * 2131165186 to 2131166669, a range of 1484 numbers, so 75 numbers inside that range belong to no
 * field here. Code must not assume a field's value is its neighbour's value plus one without
 * checking the two fields involved.
 */
public final class Dimen {
    /**
     * Every field set by a literal, like this one, is a compile-time constant, so the Java
     * compiler copies the number into any class that names it; changing a value here has no effect
     * on classes already compiled against the old value until they are rebuilt. The 81 abc_
     * constants run without gaps from 2131165186 here to 2131165266, so a field's value is
     * 2131165186 plus its zero-based position in the run; abc_action_bar_stacked_max_height, the
     * tenth, is 2131165186 + 9 = 2131165195.
     */
    public static final int abc_action_bar_content_inset_material = 2131165186;
    public static final int abc_action_bar_content_inset_with_nav = 2131165187;
    public static final int abc_action_bar_default_height_material = 2131165188;
    public static final int abc_action_bar_default_padding_end_material = 2131165189;
    public static final int abc_action_bar_default_padding_start_material = 2131165190;
    public static final int abc_action_bar_elevation_material = 2131165191;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165192;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165193;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165194;
    public static final int abc_action_bar_stacked_max_height = 2131165195;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165196;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165197;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165198;
    public static final int abc_action_button_min_height_material = 2131165199;
    public static final int abc_action_button_min_width_material = 2131165200;
    public static final int abc_action_button_min_width_overflow_material = 2131165201;
    /**
     * The abc_alert_dialog_ pair takes 2131165202 and 2131165203, counting on from
     * abc_action_button_min_width_overflow_material at 2131165201, with no number skipped inside
     * the abc_ run.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131165202;
    public static final int abc_alert_dialog_button_dimen = 2131165203;
    /**
     * abc_button_inset_horizontal_material holds 2131165204, while
     * compat_button_inset_horizontal_material further down holds 2131165608. Fields that differ
     * only in prefix are separate constants with unrelated numbers and cannot be swapped for one
     * another.
     */
    public static final int abc_button_inset_horizontal_material = 2131165204;
    public static final int abc_button_inset_vertical_material = 2131165205;
    public static final int abc_button_padding_horizontal_material = 2131165206;
    public static final int abc_button_padding_vertical_material = 2131165207;
    public static final int abc_cascading_menus_min_smallest_width = 2131165208;
    public static final int abc_config_prefDialogWidth = 2131165209;
    public static final int abc_control_corner_material = 2131165210;
    public static final int abc_control_inset_material = 2131165211;
    public static final int abc_control_padding_material = 2131165212;
    public static final int abc_dialog_corner_radius_material = 2131165213;
    public static final int abc_dialog_fixed_height_major = 2131165214;
    public static final int abc_dialog_fixed_height_minor = 2131165215;
    public static final int abc_dialog_fixed_width_major = 2131165216;
    public static final int abc_dialog_fixed_width_minor = 2131165217;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165218;
    public static final int abc_dialog_list_padding_top_no_title = 2131165219;
    public static final int abc_dialog_min_width_major = 2131165220;
    public static final int abc_dialog_min_width_minor = 2131165221;
    public static final int abc_dialog_padding_material = 2131165222;
    public static final int abc_dialog_padding_top_material = 2131165223;
    public static final int abc_dialog_title_divider_material = 2131165224;
    /**
     * The name contains alpha, but the field holds 2131165225, an int of the same size as its
     * neighbours and not a small fraction, so the number says nothing about an alpha level.
     * disabled_alpha_material_dark, outside the abc_ group, holds 2131165666 instead.
     */
    public static final int abc_disabled_alpha_material_dark = 2131165225;
    public static final int abc_disabled_alpha_material_light = 2131165226;
    public static final int abc_dropdownitem_icon_width = 2131165227;
    public static final int abc_dropdownitem_text_padding_left = 2131165228;
    public static final int abc_dropdownitem_text_padding_right = 2131165229;
    public static final int abc_edit_text_inset_bottom_material = 2131165230;
    public static final int abc_edit_text_inset_horizontal_material = 2131165231;
    public static final int abc_edit_text_inset_top_material = 2131165232;
    public static final int abc_floating_window_z = 2131165233;
    public static final int abc_list_item_height_large_material = 2131165234;
    public static final int abc_list_item_height_material = 2131165235;
    public static final int abc_list_item_height_small_material = 2131165236;
    public static final int abc_list_item_padding_horizontal_material = 2131165237;
    public static final int abc_panel_menu_list_width = 2131165238;
    public static final int abc_progress_bar_height_material = 2131165239;
    public static final int abc_search_view_preferred_height = 2131165240;
    public static final int abc_search_view_preferred_width = 2131165241;
    public static final int abc_seekbar_track_background_height_material = 2131165242;
    public static final int abc_seekbar_track_progress_height_material = 2131165243;
    public static final int abc_select_dialog_padding_start_material = 2131165244;
    public static final int abc_star_big = 2131165245;
    public static final int abc_star_medium = 2131165246;
    public static final int abc_star_small = 2131165247;
    public static final int abc_switch_padding = 2131165248;
    /**
     * The eighteen abc_text_size_ fields run from 2131165249 to 2131165266 and close the abc_ run.
     * Their order follows the names (body_1, body_2, button, caption, display_1 to display_4 and
     * so on), so a larger value does not mean a larger size.
     */
    public static final int abc_text_size_body_1_material = 2131165249;
    public static final int abc_text_size_body_2_material = 2131165250;
    public static final int abc_text_size_button_material = 2131165251;
    public static final int abc_text_size_caption_material = 2131165252;
    public static final int abc_text_size_display_1_material = 2131165253;
    public static final int abc_text_size_display_2_material = 2131165254;
    public static final int abc_text_size_display_3_material = 2131165255;
    public static final int abc_text_size_display_4_material = 2131165256;
    public static final int abc_text_size_headline_material = 2131165257;
    public static final int abc_text_size_large_material = 2131165258;
    public static final int abc_text_size_medium_material = 2131165259;
    public static final int abc_text_size_menu_header_material = 2131165260;
    public static final int abc_text_size_menu_material = 2131165261;
    public static final int abc_text_size_small_material = 2131165262;
    public static final int abc_text_size_subhead_material = 2131165263;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165264;
    public static final int abc_text_size_title_material = 2131165265;
    public static final int abc_text_size_title_material_toolbar = 2131165266;
    /**
     * This camel-case name breaks the lower-case pattern of its neighbours but still takes the
     * next number, 2131165267, one past the last abc_ value. action_bar_size below skips
     * 2131165268 and takes 2131165269, the first gap in the table.
     */
    public static final int accountSelectionListItemHeight = 2131165267;
    public static final int action_bar_size = 2131165269;
    /**
     * The activity_ margins take 2131165270 and 2131165271 with no gap after action_bar_size at
     * 2131165269.
     */
    public static final int activity_horizontal_margin = 2131165270;
    public static final int activity_vertical_margin = 2131165271;
    /**
     * This field jumps from 2131165271 to 2131165273, and bb_fx_rates_card_croner_radius below
     * jumps again to 2131165276. That leaves three numbers between activity_vertical_margin and
     * bb_fx_rates_card_croner_radius (2131165272, 2131165274 and 2131165275) with no field in this
     * class.
     */
    public static final int appcompat_dialog_background_inset = 2131165273;
    public static final int bb_fx_rates_card_croner_radius = 2131165276;
    /**
     * body_text_size takes 2131165281 after a four-number gap, 2131165277 to 2131165280, following
     * bb_fx_rates_card_croner_radius at 2131165276. body_tooltip_text_size follows directly at
     * 2131165282, and bt_alert_text_size then skips two numbers to take 2131165285.
     */
    public static final int body_text_size = 2131165281;
    public static final int body_tooltip_text_size = 2131165282;
    public static final int bt_alert_text_size = 2131165285;
    /**
     * The three cardview_ constants hold 2131165296 to 2131165298. They follow a ten-number gap,
     * 2131165286 to 2131165295, between bt_alert_text_size and cardview_compat_inset_shadow.
     */
    public static final int cardview_compat_inset_shadow = 2131165296;
    public static final int cardview_default_elevation = 2131165297;
    public static final int cardview_default_radius = 2131165298;
    /**
     * The cd_ constants form one unbroken run of 303 fields from 2131165301 here to 2131165603 at
     * cd_transactionacknowledgementcard_vertical_spacing, after two unused numbers, 2131165299 and
     * 2131165300. Within the run a field's value is 2131165301 plus its zero-based position, so
     * cd_alert_banner_height, at position 54, is 2131165355.
     */
    public static final int cd_account_card_corner_radius = 2131165301;
    public static final int cd_account_card_image_height = 2131165302;
    public static final int cd_account_card_image_width = 2131165303;
    public static final int cd_account_card_padding = 2131165304;
    public static final int cd_account_card_section_spacing = 2131165305;
    public static final int cd_account_card_shadow_offset_x = 2131165306;
    public static final int cd_account_card_shadow_offset_y = 2131165307;
    public static final int cd_account_card_shadow_opacity = 2131165308;
    public static final int cd_account_card_shadow_radius = 2131165309;
    public static final int cd_account_card_space = 2131165310;
    public static final int cd_account_list_item_badge_spacing = 2131165311;
    public static final int cd_account_list_item_border = 2131165312;
    public static final int cd_account_list_item_content_spacing = 2131165313;
    public static final int cd_account_list_item_corner_radius = 2131165314;
    public static final int cd_account_list_item_description_top_spacing = 2131165315;
    public static final int cd_account_list_item_helper_top_spacing = 2131165316;
    public static final int cd_account_list_item_image_height = 2131165317;
    public static final int cd_account_list_item_image_width = 2131165318;
    public static final int cd_account_list_item_padding = 2131165319;
    public static final int cd_account_list_item_right_content_top_spacing = 2131165320;
    public static final int cd_account_list_item_right_title_top_spacing = 2131165321;
    public static final int cd_account_manage_card_details_label_top_space = 2131165322;
    public static final int cd_account_manage_card_details_text_top_space = 2131165323;
    public static final int cd_account_manage_card_details_top_space = 2131165324;
    public static final int cd_account_manage_card_left_icon_size = 2131165325;
    public static final int cd_account_manage_card_left_right_label_top_space = 2131165326;
    public static final int cd_account_manage_card_left_right_text_top_space = 2131165327;
    public static final int cd_account_manage_card_message_top_bottom_space = 2131165328;
    public static final int cd_account_manage_card_side_space = 2131165329;
    /**
     * The sixteen cd_account_selection_list_item_ fields run from 2131165330 to 2131165345. Their
     * uds_ twins start at 2131166073, 743 higher, while the cd_account_card_ twins above differ by
     * 737, so no single offset maps a cd_ value to its uds_ counterpart.
     */
    public static final int cd_account_selection_list_item_border_width = 2131165330;
    public static final int cd_account_selection_list_item_content_spacing = 2131165331;
    public static final int cd_account_selection_list_item_corner_radius = 2131165332;
    public static final int cd_account_selection_list_item_default_spacing = 2131165333;
    public static final int cd_account_selection_list_item_description_top_spacing = 2131165334;
    public static final int cd_account_selection_list_item_left_image_height = 2131165335;
    public static final int cd_account_selection_list_item_left_image_width = 2131165336;
    public static final int cd_account_selection_list_item_note_top_spacing = 2131165337;
    public static final int cd_account_selection_list_item_right_image_height = 2131165338;
    public static final int cd_account_selection_list_item_right_image_width = 2131165339;
    public static final int cd_account_selection_list_item_shadow_offset_x = 2131165340;
    public static final int cd_account_selection_list_item_shadow_offset_y = 2131165341;
    public static final int cd_account_selection_list_item_shadow_opacity = 2131165342;
    public static final int cd_account_selection_list_item_shadow_radius = 2131165343;
    public static final int cd_account_selection_list_item_spacing = 2131165344;
    public static final int cd_account_selection_list_item_title_top_spacing = 2131165345;
    /**
     * cd_activate_card_ has nine fields, 2131165346 to 2131165354. The uds_activate_card_ set
     * further down has twelve, adding button_section_top_spacing, negative_button_end_margin and
     * positive_button_start_margin, so not every uds_ name has a cd_ twin and a name cannot always
     * be carried across by swapping the prefix.
     */
    public static final int cd_activate_card_button_height = 2131165346;
    public static final int cd_activate_card_button_top_spacing = 2131165347;
    public static final int cd_activate_card_content_spacing = 2131165348;
    public static final int cd_activate_card_corner_radius = 2131165349;
    public static final int cd_activate_card_description_top_spacing = 2131165350;
    public static final int cd_activate_card_image_height = 2131165351;
    public static final int cd_activate_card_image_width = 2131165352;
    public static final int cd_activate_card_note_top_spacing = 2131165353;
    public static final int cd_activate_card_spacing = 2131165354;
    /**
     * cd_alert_ has thirteen fields, 2131165355 to 2131165367, and uds_alert_ also has thirteen,
     * but the members differ. This set has content_spacing_left_and_right,
     * content_spacing_top_and_bottom and margin_left_and_right, while the uds_ set has
     * content_spacing, icon_height and icon_width.
     */
    public static final int cd_alert_banner_height = 2131165355;
    public static final int cd_alert_banner_width = 2131165356;
    /**
     * cd_alert_button_top_spacing is 2131165357. infinity_cd_alert_button_top_spacing, whose name
     * contains this one, lies outside the cd_ run at 2131165706 and is a distinct constant.
     */
    public static final int cd_alert_button_top_spacing = 2131165357;
    public static final int cd_alert_content_spacing_left_and_right = 2131165358;
    public static final int cd_alert_content_spacing_top_and_bottom = 2131165359;
    public static final int cd_alert_corner_radius = 2131165360;
    public static final int cd_alert_description_top_spacing = 2131165361;
    public static final int cd_alert_divider_height = 2131165362;
    public static final int cd_alert_divider_top_spacing = 2131165363;
    public static final int cd_alert_elevation = 2131165364;
    public static final int cd_alert_margin_left_and_right = 2131165365;
    public static final int cd_alert_note_top_spacing = 2131165366;
    public static final int cd_alert_title_top_spacing = 2131165367;
    public static final int cd_avatar_view_height = 2131165368;
    public static final int cd_avatar_view_width = 2131165369;
    public static final int cd_badge_corner_radius = 2131165370;
    public static final int cd_badge_drawable_padding = 2131165371;
    public static final int cd_badge_padding = 2131165372;
    public static final int cd_bottom_sheet_drop_down_list_corner_radius = 2131165373;
    public static final int cd_bottom_sheet_drop_down_list_header_start_end_space = 2131165374;
    public static final int cd_bottom_sheet_drop_down_list_header_top_bottom_space = 2131165375;
    public static final int cd_bottom_sheet_drop_down_list_icon = 2131165376;
    public static final int cd_bottom_sheet_drop_down_list_image_icon_start_space = 2131165377;
    public static final int cd_bottom_sheet_drop_down_list_item_start_end_space = 2131165378;
    public static final int cd_bottom_sheet_drop_down_list_item_top_bottom_space = 2131165379;
    public static final int cd_bottom_sheet_drop_down_list_tick_icon = 2131165380;
    public static final int cd_bottomtab_image_height = 2131165381;
    public static final int cd_bottomtab_image_width = 2131165382;
    /**
     * The seven cd_button_primary_ fields (2131165383 to 2131165389) and the seven
     * cd_button_secondary_ fields (2131165390 to 2131165396) use the same suffixes in the same
     * order, so each secondary value is its primary twin plus 7. For example, border_width is
     * 2131165383 here and 2131165390 for secondary. This holds only while both lists keep the same
     * members.
     */
    public static final int cd_button_primary_border_width = 2131165383;
    public static final int cd_button_primary_corner_radius = 2131165384;
    public static final int cd_button_primary_height = 2131165385;
    public static final int cd_button_primary_shadow_opacity = 2131165386;
    public static final int cd_button_primary_shadow_radius = 2131165387;
    public static final int cd_button_primary_shadow_x = 2131165388;
    public static final int cd_button_primary_shadow_y = 2131165389;
    public static final int cd_button_secondary_border_width = 2131165390;
    public static final int cd_button_secondary_corner_radius = 2131165391;
    public static final int cd_button_secondary_height = 2131165392;
    public static final int cd_button_secondary_shadow_opacity = 2131165393;
    public static final int cd_button_secondary_shadow_radius = 2131165394;
    public static final int cd_button_secondary_shadow_x = 2131165395;
    public static final int cd_button_secondary_shadow_y = 2131165396;
    /**
     * cd_button_text_height, at 2131165397, sits right after the secondary set, and the
     * cd_calendar_ fields continue from 2131165398.
     */
    public static final int cd_button_text_height = 2131165397;
    public static final int cd_calendar_footer_height = 2131165398;
    public static final int cd_calendar_header_height = 2131165399;
    public static final int cd_calendar_item_size = 2131165400;
    public static final int cd_calendar_line_spacing = 2131165401;
    /**
     * The six cd_coach_mark_ fields hold 2131165402 to 2131165407, and their uds_coach_mark_ twins
     * hold 2131166243 to 2131166248, an offset of 841. That offset differs again from the 737 seen
     * for the account card fields.
     */
    public static final int cd_coach_mark_inner_circle_radius = 2131165402;
    public static final int cd_coach_mark_outer_circle_radius = 2131165403;
    public static final int cd_coach_mark_transparent_dialog_button_margin_top = 2131165404;
    public static final int cd_coach_mark_transparent_dialog_description_margin_end = 2131165405;
    public static final int cd_coach_mark_transparent_dialog_description_margin_start = 2131165406;
    public static final int cd_coach_mark_transparent_dialog_description_margin_top = 2131165407;
    public static final int cd_coach_mark_transparent_dialog_image_holder_height = 2131165408;
    public static final int cd_coach_mark_transparent_dialog_image_holder_width = 2131165409;
    public static final int cd_contact_list_item_padding_horizontal = 2131165410;
    public static final int cd_contact_list_item_padding_vertical = 2131165411;
    public static final int cd_contact_list_item_sub_title_margin_top = 2131165412;
    public static final int cd_contact_list_item_title_margin_start = 2131165413;
    /**
     * cd_coupon_card_ holds seventeen fields, 2131165414 to 2131165430. The in_valid fields sort
     * between image_height and shadow_offset_x by name, not by part of the card.
     */
    public static final int cd_coupon_card_content_spacing = 2131165414;
    public static final int cd_coupon_card_corner_radius = 2131165415;
    public static final int cd_coupon_card_height = 2131165416;
    public static final int cd_coupon_card_icon_padding = 2131165417;
    public static final int cd_coupon_card_image_height = 2131165418;
    public static final int cd_coupon_card_in_valid_border_height = 2131165419;
    public static final int cd_coupon_card_in_valid_bottom_border_top_spacing = 2131165420;
    public static final int cd_coupon_card_in_valid_content_spacing = 2131165421;
    public static final int cd_coupon_card_in_valid_icon_spacing = 2131165422;
    public static final int cd_coupon_card_in_valid_radius = 2131165423;
    public static final int cd_coupon_card_in_valid_top_border_bottom_spacing = 2131165424;
    public static final int cd_coupon_card_shadow_offset_x = 2131165425;
    public static final int cd_coupon_card_shadow_offset_y = 2131165426;
    public static final int cd_coupon_card_shadow_opacity = 2131165427;
    public static final int cd_coupon_card_shadow_radius = 2131165428;
    public static final int cd_coupon_card_title_top_spacing = 2131165429;
    public static final int cd_coupon_card_width = 2131165430;
    /**
     * The eleven cd_deal_card_ fields run from 2131165431 to 2131165441. The four corner radii
     * (bottom_left, bottom_right, top_left, top_right) are separate constants at 2131165435,
     * 2131165436, 2131165440 and 2131165441, not one shared value.
     */
    public static final int cd_deal_card_badge_border_radius = 2131165431;
    public static final int cd_deal_card_badge_border_width = 2131165432;
    public static final int cd_deal_card_badge_padding = 2131165433;
    public static final int cd_deal_card_badge_top_spacing = 2131165434;
    public static final int cd_deal_card_bottom_left_corner_radius = 2131165435;
    public static final int cd_deal_card_bottom_right_corner_radius = 2131165436;
    public static final int cd_deal_card_content_spacing = 2131165437;
    public static final int cd_deal_card_image_height = 2131165438;
    public static final int cd_deal_card_title_top_spacing = 2131165439;
    public static final int cd_deal_card_top_left_corner_radius = 2131165440;
    public static final int cd_deal_card_top_right_corner_radius = 2131165441;
    public static final int cd_deal_list_item_content_spacing = 2131165442;
    public static final int cd_deal_list_item_description_top_spacing = 2131165443;
    public static final int cd_deal_list_item_image_corner_radius = 2131165444;
    public static final int cd_deal_list_item_image_height = 2131165445;
    public static final int cd_deal_list_item_image_width = 2131165446;
    public static final int cd_deal_list_item_note_image_spacing = 2131165447;
    public static final int cd_deal_list_item_note_top_spacing = 2131165448;
    public static final int cd_deal_list_item_right_image_height = 2131165449;
    public static final int cd_deal_list_item_right_image_left_spacing = 2131165450;
    public static final int cd_deal_list_item_right_image_top_spacing = 2131165451;
    public static final int cd_deal_list_item_title_top_spacing = 2131165452;
    public static final int cd_icon_tabs_top_spacing = 2131165453;
    /**
     * cd_lifestyle_card_ has twelve fields, 2131165454 to 2131165465.
     * uds_lifestyle_card_banner_image_height is 2131166355, 901 above
     * cd_lifestyle_card_banner_image_height, larger than the 737 gap at the account card fields
     * because the uds_ run has more names before this point.
     */
    public static final int cd_lifestyle_card_banner_image_height = 2131165454;
    public static final int cd_lifestyle_card_bottom_left_corner_radius = 2131165455;
    public static final int cd_lifestyle_card_bottom_right_corner_radius = 2131165456;
    public static final int cd_lifestyle_card_content_spacing = 2131165457;
    public static final int cd_lifestyle_card_description_top_spacing = 2131165458;
    public static final int cd_lifestyle_card_shadow_offset_x = 2131165459;
    public static final int cd_lifestyle_card_shadow_offset_y = 2131165460;
    public static final int cd_lifestyle_card_shadow_opacity = 2131165461;
    public static final int cd_lifestyle_card_shadow_radius = 2131165462;
    public static final int cd_lifestyle_card_title_top_spacing = 2131165463;
    public static final int cd_lifestyle_card_top_left_corner_radius = 2131165464;
    public static final int cd_lifestyle_card_top_right_corner_radius = 2131165465;
    /**
     * cd_loader_height (2131165466), uds_loader_height (2131166390) and loader_size (2131165714)
     * are three separate constants with unrelated values.
     */
    public static final int cd_loader_height = 2131165466;
    public static final int cd_loader_width = 2131165467;
    /**
     * The twenty cd_otp_ fields run from 2131165468 to 2131165487. The uds_otp_ set has 21, adding
     * uds_otp_left_image_size between left_image_height and left_image_width.
     */
    public static final int cd_otp_corner_radius = 2131165468;
    public static final int cd_otp_dot_left_spacing = 2131165469;
    public static final int cd_otp_dot_right_spacing = 2131165470;
    public static final int cd_otp_dot_spacing = 2131165471;
    public static final int cd_otp_header_left_spacing = 2131165472;
    public static final int cd_otp_header_top_spacing = 2131165473;
    public static final int cd_otp_left_image_height = 2131165474;
    public static final int cd_otp_left_image_width = 2131165475;
    public static final int cd_otp_line_height = 2131165476;
    public static final int cd_otp_loader_height = 2131165477;
    public static final int cd_otp_loader_spacing = 2131165478;
    public static final int cd_otp_loader_width = 2131165479;
    public static final int cd_otp_prefix_left_spacing = 2131165480;
    public static final int cd_otp_prefix_top_spacing = 2131165481;
    public static final int cd_otp_right_text_height = 2131165482;
    public static final int cd_otp_right_text_left_spacing = 2131165483;
    public static final int cd_otp_right_text_right_spacing = 2131165484;
    public static final int cd_otp_separtor_vertical_spacing = 2131165485;
    public static final int cd_otp_tab_height = 2131165486;
    /**
     * Although the name says opacity, the field holds 2131165487 like its integer neighbours, not
     * a fraction between zero and one.
     */
    public static final int cd_otp_unselected_tab_opacity = 2131165487;
    public static final int cd_percentage_bar_view_height = 2131165488;
    public static final int cd_pin_activation_card_border_width = 2131165489;
    public static final int cd_pin_activation_card_content_space = 2131165490;
    public static final int cd_pin_activation_card_corner_radius = 2131165491;
    public static final int cd_pin_activation_card_divider_height = 2131165492;
    public static final int cd_pin_activation_card_divider_top_space = 2131165493;
    public static final int cd_pin_activation_card_icon_size = 2131165494;
    public static final int cd_pin_activation_card_number_top_space = 2131165495;
    public static final int cd_pin_activation_card_title_left_space = 2131165496;
    public static final int cd_placeholderview_button_top_spacing = 2131165497;
    public static final int cd_placeholderview_description_top_spacing = 2131165498;
    public static final int cd_placeholderview_image_height = 2131165499;
    public static final int cd_placeholderview_image_width = 2131165500;
    public static final int cd_placeholderview_title_top_spacing = 2131165501;
    public static final int cd_qr_code_card_bottom_space = 2131165502;
    public static final int cd_qr_code_card_content_space = 2131165503;
    public static final int cd_qr_code_card_corner_radius = 2131165504;
    public static final int cd_qr_code_card_image_space = 2131165505;
    public static final int cd_qr_code_card_text_space = 2131165506;
    public static final int cd_quicklink_corner_radius = 2131165507;
    public static final int cd_quicklink_icon_height = 2131165508;
    public static final int cd_quicklink_icon_text_spacing = 2131165509;
    public static final int cd_quicklink_icon_width = 2131165510;
    public static final int cd_quicklink_logo_spacing = 2131165511;
    public static final int cd_searchbar_clear_icon_margin_start = 2131165512;
    public static final int cd_searchbar_corner_radius = 2131165513;
    public static final int cd_searchbar_height = 2131165514;
    public static final int cd_searchbar_padding = 2131165515;
    public static final int cd_searchbar_search_icon_margin_end = 2131165516;
    public static final int cd_segment_control_corner = 2131165517;
    public static final int cd_segment_control_divider_top_bottom_space = 2131165518;
    public static final int cd_segment_control_divider_width = 2131165519;
    public static final int cd_segment_control_space = 2131165520;
    public static final int cd_selection_view_content_spacing = 2131165521;
    public static final int cd_selection_view_image_height = 2131165522;
    public static final int cd_selection_view_image_width = 2131165523;
    public static final int cd_selection_view_note_top_spacing = 2131165524;
    public static final int cd_selection_view_right_image_height = 2131165525;
    public static final int cd_selection_view_right_image_width = 2131165526;
    public static final int cd_service_button_border_width = 2131165527;
    public static final int cd_service_button_corner_radius = 2131165528;
    public static final int cd_service_button_icon_height = 2131165529;
    public static final int cd_service_button_icon_spacing = 2131165530;
    public static final int cd_service_button_icon_width = 2131165531;
    public static final int cd_service_button_ribbon_width = 2131165532;
    public static final int cd_service_button_text_spacing = 2131165533;
    /**
     * These four cd_shadow_ fields, 2131165534 to 2131165537, are separate from component-specific
     * ones such as cd_coupon_card_shadow_opacity at 2131165427; each name has its own number.
     */
    public static final int cd_shadow_opacity = 2131165534;
    public static final int cd_shadow_radius = 2131165535;
    public static final int cd_shadow_x_offset = 2131165536;
    public static final int cd_shadow_y_offset = 2131165537;
    /**
     * The seven cd_space_ constants follow name order, not size order: l is 2131165538, m
     * 2131165539, s 2131165540, xl 2131165541, xs 2131165542, xxs 2131165543 and xxxs 2131165544.
     * Comparing two of these values says nothing about which spacing is larger.
     */
    public static final int cd_space_l = 2131165538;
    public static final int cd_space_m = 2131165539;
    public static final int cd_space_s = 2131165540;
    public static final int cd_space_xl = 2131165541;
    public static final int cd_space_xs = 2131165542;
    public static final int cd_space_xxs = 2131165543;
    public static final int cd_space_xxxs = 2131165544;
    public static final int cd_swipe_reveal_layout_bottom_space = 2131165545;
    public static final int cd_swipe_reveal_layout_horizontal_space = 2131165546;
    public static final int cd_swipe_reveal_layout_icon_size = 2131165547;
    public static final int cd_swipe_reveal_layout_radius = 2131165548;
    public static final int cd_swipe_reveal_layout_top_space = 2131165549;
    public static final int cd_tab_content_spacing = 2131165550;
    public static final int cd_tab_content_vertical_spacing = 2131165551;
    public static final int cd_tab_height = 2131165552;
    public static final int cd_tab_height_with_image = 2131165553;
    public static final int cd_tab_indicator_height = 2131165554;
    public static final int cd_toast_content_spacing = 2131165555;
    public static final int cd_toast_corner_radius = 2131165556;
    /**
     * The twelve cd_toggle_ fields hold 2131165557 to 2131165568. Despite its name,
     * cd_toggle_animation_duration holds 2131165557, the same kind of int as its neighbours and
     * not a time; uds_toggle_animation_duration holds 2131166606.
     */
    public static final int cd_toggle_animation_duration = 2131165557;
    public static final int cd_toggle_base_corner_radius = 2131165558;
    public static final int cd_toggle_base_height = 2131165559;
    public static final int cd_toggle_base_width = 2131165560;
    public static final int cd_toggle_label_spacing = 2131165561;
    public static final int cd_toggle_slider_corner_radius = 2131165562;
    public static final int cd_toggle_slider_height = 2131165563;
    public static final int cd_toggle_slider_spacing = 2131165564;
    public static final int cd_toggle_slider_width = 2131165565;
    public static final int cd_toggle_tick_height = 2131165566;
    public static final int cd_toggle_tick_spacing = 2131165567;
    public static final int cd_toggle_tick_width = 2131165568;
    /**
     * cd_tooltip_ has six fields, 2131165569 to 2131165574, while uds_tooltip_ has fifteen,
     * 2131166618 to 2131166632, so most uds_tooltip_ names have no cd_ twin.
     */
    public static final int cd_tooltip_border_width = 2131165569;
    public static final int cd_tooltip_dialog_corner_radius = 2131165570;
    public static final int cd_tooltip_inner_circle_radius = 2131165571;
    public static final int cd_tooltip_message_container_padding = 2131165572;
    public static final int cd_tooltip_outer_circle_radius = 2131165573;
    public static final int cd_tooltip_rectangle_padding = 2131165574;
    public static final int cd_tracker_graph_line_stroke_width = 2131165575;
    public static final int cd_tracker_vertical_line_width = 2131165576;
    public static final int cd_transaction_list_item_badge_top_spacing = 2131165577;
    public static final int cd_transaction_list_item_label_top_spacing = 2131165578;
    public static final int cd_transaction_list_item_right_content_top_spacing = 2131165579;
    public static final int cd_transaction_list_item_right_title_top_spacing = 2131165580;
    public static final int cd_transaction_list_item_title_top_spacing = 2131165581;
    /**
     * This 22-field cd_transactionacknowledgementcard_ group, 2131165582 to 2131165603, comes
     * after cd_transaction_list_item_, in line with '_' (code 95) ordering before 'a' (code 97).
     * It closes the cd_ run, and check_box_size follows directly at 2131165604.
     */
    public static final int cd_transactionacknowledgementcard_actio_button_top_spacing = 2131165582;
    public static final int cd_transactionacknowledgementcard_content_spacing = 2131165583;
    public static final int cd_transactionacknowledgementcard_corner_radius = 2131165584;
    public static final int cd_transactionacknowledgementcard_divider_height = 2131165585;
    public static final int cd_transactionacknowledgementcard_header_description_gone_top_spacing = 2131165586;
    public static final int cd_transactionacknowledgementcard_header_description_spacing = 2131165587;
    public static final int cd_transactionacknowledgementcard_header_description_top_spacing = 2131165588;
    public static final int cd_transactionacknowledgementcard_header_label_top_spacing = 2131165589;
    public static final int cd_transactionacknowledgementcard_header_title_horizontal_spacing = 2131165590;
    public static final int cd_transactionacknowledgementcard_header_title_top_gone_spacing = 2131165591;
    public static final int cd_transactionacknowledgementcard_header_title_top_spacing = 2131165592;
    public static final int cd_transactionacknowledgementcard_horizontal_spacing = 2131165593;
    public static final int cd_transactionacknowledgementcard_icon_size = 2131165594;
    public static final int cd_transactionacknowledgementcard_info_icon_size = 2131165595;
    public static final int cd_transactionacknowledgementcard_label_top_spacing = 2131165596;
    public static final int cd_transactionacknowledgementcard_logo_height = 2131165597;
    public static final int cd_transactionacknowledgementcard_logo_width = 2131165598;
    public static final int cd_transactionacknowledgementcard_shadow_offset_x = 2131165599;
    public static final int cd_transactionacknowledgementcard_shadow_offset_y = 2131165600;
    public static final int cd_transactionacknowledgementcard_shadow_opacity = 2131165601;
    public static final int cd_transactionacknowledgementcard_shadow_radius = 2131165602;
    public static final int cd_transactionacknowledgementcard_vertical_spacing = 2131165603;
    public static final int check_box_size = 2131165604;
    /**
     * clock_face_margin_start takes 2131165606, skipping 2131165605. It is not part of the
     * material_clock_ fields, which start at 2131165722.
     */
    public static final int clock_face_margin_start = 2131165606;
    public static final int close_button_size = 2131165607;
    /**
     * The seven compat_ fields run without gaps from 2131165608 to 2131165614.
     * def_drawer_elevation then skips 2131165615 to take 2131165616.
     */
    public static final int compat_button_inset_horizontal_material = 2131165608;
    public static final int compat_button_inset_vertical_material = 2131165609;
    public static final int compat_button_padding_horizontal_material = 2131165610;
    public static final int compat_button_padding_vertical_material = 2131165611;
    public static final int compat_control_corner_material = 2131165612;
    public static final int compat_notification_large_icon_max_height = 2131165613;
    public static final int compat_notification_large_icon_max_width = 2131165614;
    public static final int def_drawer_elevation = 2131165616;
    /**
     * default_dimension holds 2131165617, and the next number, 2131165618, belongs to no field
     * before the design_ run begins.
     */
    public static final int default_dimension = 2131165617;
    /**
     * The 47 design_ constants run without gaps from 2131165619 to 2131165665. A value is
     * 2131165619 plus the zero-based position, so design_fab_size_normal, at position 20, is
     * 2131165639.
     */
    public static final int design_appbar_elevation = 2131165619;
    /**
     * The twelve design_bottom_navigation_ fields share suffixes with the eleven
     * test_navigation_bar_ fields further down but not their numbers:
     * design_bottom_navigation_height is 2131165624, while test_navigation_bar_height is
     * 2131165999.
     */
    public static final int design_bottom_navigation_active_item_max_width = 2131165620;
    public static final int design_bottom_navigation_active_item_min_width = 2131165621;
    public static final int design_bottom_navigation_active_text_size = 2131165622;
    public static final int design_bottom_navigation_elevation = 2131165623;
    public static final int design_bottom_navigation_height = 2131165624;
    public static final int design_bottom_navigation_icon_size = 2131165625;
    public static final int design_bottom_navigation_item_max_width = 2131165626;
    public static final int design_bottom_navigation_item_min_width = 2131165627;
    public static final int design_bottom_navigation_label_padding = 2131165628;
    public static final int design_bottom_navigation_margin = 2131165629;
    public static final int design_bottom_navigation_shadow_height = 2131165630;
    public static final int design_bottom_navigation_text_size = 2131165631;
    public static final int design_bottom_sheet_elevation = 2131165632;
    public static final int design_bottom_sheet_modal_elevation = 2131165633;
    public static final int design_bottom_sheet_peek_height_min = 2131165634;
    public static final int design_fab_border_width = 2131165635;
    public static final int design_fab_elevation = 2131165636;
    public static final int design_fab_image_size = 2131165637;
    public static final int design_fab_size_mini = 2131165638;
    public static final int design_fab_size_normal = 2131165639;
    public static final int design_fab_translation_z_hovered_focused = 2131165640;
    public static final int design_fab_translation_z_pressed = 2131165641;
    public static final int design_navigation_elevation = 2131165642;
    public static final int design_navigation_icon_padding = 2131165643;
    public static final int design_navigation_icon_size = 2131165644;
    public static final int design_navigation_item_horizontal_padding = 2131165645;
    public static final int design_navigation_item_icon_padding = 2131165646;
    public static final int design_navigation_max_width = 2131165647;
    public static final int design_navigation_padding_bottom = 2131165648;
    public static final int design_navigation_separator_vertical_padding = 2131165649;
    /**
     * The alpha in the name does not make the value a fraction: like the rest it is a plain int,
     * here 2131165651.
     */
    public static final int design_snackbar_action_inline_max_width = 2131165650;
    public static final int design_snackbar_action_text_color_alpha = 2131165651;
    public static final int design_snackbar_background_corner_radius = 2131165652;
    public static final int design_snackbar_elevation = 2131165653;
    public static final int design_snackbar_extra_spacing_horizontal = 2131165654;
    public static final int design_snackbar_max_width = 2131165655;
    public static final int design_snackbar_min_width = 2131165656;
    public static final int design_snackbar_padding_horizontal = 2131165657;
    public static final int design_snackbar_padding_vertical = 2131165658;
    public static final int design_snackbar_padding_vertical_2lines = 2131165659;
    public static final int design_snackbar_text_size = 2131165660;
    public static final int design_tab_max_width = 2131165661;
    public static final int design_tab_scrollable_min_width = 2131165662;
    public static final int design_tab_text_size = 2131165663;
    public static final int design_tab_text_size_2line = 2131165664;
    public static final int design_textinput_caption_translate_y = 2131165665;
    /**
     * Shares its suffix with abc_disabled_alpha_material_dark but holds 2131165666 against
     * 2131165225, so the two are not interchangeable.
     */
    public static final int disabled_alpha_material_dark = 2131165666;
    public static final int disabled_alpha_material_light = 2131165667;
    /**
     * The two ekyc_ names are the only ones with that prefix, at 2131165668 and 2131165669. A
     * two-number gap follows before fastscroll_default_thickness at 2131165672.
     */
    public static final int ekyc_success_image_height = 2131165668;
    public static final int ekyc_success_image_width = 2131165669;
    public static final int fastscroll_default_thickness = 2131165672;
    public static final int fastscroll_margin = 2131165673;
    public static final int fastscroll_minimum_range = 2131165674;
    /**
     * highlight_alpha_material_colored follows the widest gap in the table: the 23 numbers from
     * 2131165675 to 2131165697, between fastscroll_minimum_range and this field, belong to no
     * constant here.
     */
    public static final int highlight_alpha_material_colored = 2131165698;
    public static final int highlight_alpha_material_dark = 2131165699;
    public static final int highlight_alpha_material_light = 2131165700;
    public static final int hint_alpha_material_dark = 2131165701;
    public static final int hint_alpha_material_light = 2131165702;
    public static final int hint_pressed_alpha_material_dark = 2131165703;
    public static final int hint_pressed_alpha_material_light = 2131165704;
    public static final int icon_picker_size = 2131165705;
    /**
     * The name contains cd_alert_button_top_spacing, but this field sits outside the cd_ run at
     * 2131165706, while cd_alert_button_top_spacing holds 2131165357.
     */
    public static final int infinity_cd_alert_button_top_spacing = 2131165706;
    /**
     * The three item_touch_helper_ fields take 2131165707 to 2131165709 in a row. The two
     * label_button_ fields continue at 2131165710 and 2131165711.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165707;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165708;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165709;
    public static final int label_button_height = 2131165710;
    public static final int label_button_icon_size = 2131165711;
    /**
     * loader_size takes 2131165714 after two unused numbers, and margin_fx_rate_bottom then skips
     * three more (2131165715 to 2131165717) to take 2131165718.
     */
    public static final int loader_size = 2131165714;
    public static final int margin_fx_rate_bottom = 2131165718;
    public static final int margin_top_fx_rate = 2131165719;
    public static final int margin_top_size_medium = 2131165720;
    /**
     * The 35 material_ constants run without gaps from 2131165721 to 2131165755. For example,
     * material_clock_size, at position 10, is 2131165721 + 10 = 2131165731, the last of the ten
     * material_clock_ fields that start at 2131165722.
     */
    public static final int material_bottom_sheet_max_width = 2131165721;
    public static final int material_clock_display_padding = 2131165722;
    public static final int material_clock_face_margin_top = 2131165723;
    public static final int material_clock_hand_center_dot_radius = 2131165724;
    public static final int material_clock_hand_padding = 2131165725;
    public static final int material_clock_hand_stroke_width = 2131165726;
    public static final int material_clock_number_text_size = 2131165727;
    public static final int material_clock_period_toggle_height = 2131165728;
    public static final int material_clock_period_toggle_margin_left = 2131165729;
    public static final int material_clock_period_toggle_width = 2131165730;
    public static final int material_clock_size = 2131165731;
    public static final int material_cursor_inset_bottom = 2131165732;
    public static final int material_cursor_inset_top = 2131165733;
    public static final int material_cursor_width = 2131165734;
    public static final int material_emphasis_disabled = 2131165735;
    public static final int material_emphasis_high_type = 2131165736;
    public static final int material_emphasis_medium = 2131165737;
    public static final int material_filled_edittext_font_1_3_padding_bottom = 2131165738;
    public static final int material_filled_edittext_font_1_3_padding_top = 2131165739;
    public static final int material_filled_edittext_font_2_0_padding_bottom = 2131165740;
    public static final int material_filled_edittext_font_2_0_padding_top = 2131165741;
    public static final int material_font_1_3_box_collapsed_padding_top = 2131165742;
    public static final int material_font_2_0_box_collapsed_padding_top = 2131165743;
    public static final int material_helper_text_default_padding_top = 2131165744;
    public static final int material_helper_text_font_1_3_padding_horizontal = 2131165745;
    public static final int material_helper_text_font_1_3_padding_top = 2131165746;
    public static final int material_input_text_to_prefix_suffix_padding = 2131165747;
    public static final int material_text_view_test_line_height = 2131165748;
    public static final int material_text_view_test_line_height_override = 2131165749;
    public static final int material_textinput_default_width = 2131165750;
    public static final int material_textinput_max_width = 2131165751;
    public static final int material_textinput_min_width = 2131165752;
    public static final int material_time_picker_minimum_screen_height = 2131165753;
    public static final int material_time_picker_minimum_screen_width = 2131165754;
    public static final int material_timepicker_dialog_buttons_margin_top = 2131165755;
    /**
     * The mtrl_ group is the largest outside cd_ and uds_: 195 fields without gaps from 2131165756
     * to 2131165950. For example, mtrl_calendar_day_height, at position 49, is 2131165805.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 2131165756;
    public static final int mtrl_alert_dialog_background_inset_end = 2131165757;
    public static final int mtrl_alert_dialog_background_inset_start = 2131165758;
    public static final int mtrl_alert_dialog_background_inset_top = 2131165759;
    public static final int mtrl_alert_dialog_picker_background_inset = 2131165760;
    public static final int mtrl_badge_horizontal_edge_offset = 2131165761;
    public static final int mtrl_badge_long_text_horizontal_padding = 2131165762;
    public static final int mtrl_badge_radius = 2131165763;
    public static final int mtrl_badge_text_horizontal_edge_offset = 2131165764;
    public static final int mtrl_badge_text_size = 2131165765;
    public static final int mtrl_badge_toolbar_action_menu_item_horizontal_offset = 2131165766;
    public static final int mtrl_badge_toolbar_action_menu_item_vertical_offset = 2131165767;
    public static final int mtrl_badge_with_text_radius = 2131165768;
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131165769;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 2131165770;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165771;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165772;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165773;
    public static final int mtrl_bottomappbar_height = 2131165774;
    /**
     * The 24 mtrl_btn_ fields run from 2131165775 to 2131165798. Suffixes such as letter_spacing
     * and _z name ints of the same kind as the padding and width fields around them.
     */
    public static final int mtrl_btn_corner_radius = 2131165775;
    public static final int mtrl_btn_dialog_btn_min_width = 2131165776;
    public static final int mtrl_btn_disabled_elevation = 2131165777;
    public static final int mtrl_btn_disabled_z = 2131165778;
    public static final int mtrl_btn_elevation = 2131165779;
    public static final int mtrl_btn_focused_z = 2131165780;
    public static final int mtrl_btn_hovered_z = 2131165781;
    public static final int mtrl_btn_icon_btn_padding_left = 2131165782;
    public static final int mtrl_btn_icon_padding = 2131165783;
    public static final int mtrl_btn_inset = 2131165784;
    public static final int mtrl_btn_letter_spacing = 2131165785;
    public static final int mtrl_btn_max_width = 2131165786;
    public static final int mtrl_btn_padding_bottom = 2131165787;
    public static final int mtrl_btn_padding_left = 2131165788;
    public static final int mtrl_btn_padding_right = 2131165789;
    public static final int mtrl_btn_padding_top = 2131165790;
    public static final int mtrl_btn_pressed_z = 2131165791;
    public static final int mtrl_btn_snackbar_margin_horizontal = 2131165792;
    public static final int mtrl_btn_stroke_size = 2131165793;
    public static final int mtrl_btn_text_btn_icon_padding = 2131165794;
    public static final int mtrl_btn_text_btn_padding_left = 2131165795;
    public static final int mtrl_btn_text_btn_padding_right = 2131165796;
    public static final int mtrl_btn_text_size = 2131165797;
    public static final int mtrl_btn_z = 2131165798;
    /**
     * mtrl_calendar_ is the longest subgroup of mtrl_, with 42 fields from 2131165799 to
     * 2131165840. It is separate from cd_calendar_ (2131165398 to 2131165401) and uds_calendar_
     * (2131166196 to 2131166199).
     */
    public static final int mtrl_calendar_action_confirm_button_min_width = 2131165799;
    public static final int mtrl_calendar_action_height = 2131165800;
    public static final int mtrl_calendar_action_padding = 2131165801;
    public static final int mtrl_calendar_bottom_padding = 2131165802;
    public static final int mtrl_calendar_content_padding = 2131165803;
    public static final int mtrl_calendar_day_corner = 2131165804;
    public static final int mtrl_calendar_day_height = 2131165805;
    public static final int mtrl_calendar_day_horizontal_padding = 2131165806;
    public static final int mtrl_calendar_day_today_stroke = 2131165807;
    public static final int mtrl_calendar_day_vertical_padding = 2131165808;
    public static final int mtrl_calendar_day_width = 2131165809;
    public static final int mtrl_calendar_days_of_week_height = 2131165810;
    public static final int mtrl_calendar_dialog_background_inset = 2131165811;
    public static final int mtrl_calendar_header_content_padding = 2131165812;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 2131165813;
    public static final int mtrl_calendar_header_divider_thickness = 2131165814;
    public static final int mtrl_calendar_header_height = 2131165815;
    public static final int mtrl_calendar_header_height_fullscreen = 2131165816;
    public static final int mtrl_calendar_header_selection_line_height = 2131165817;
    public static final int mtrl_calendar_header_text_padding = 2131165818;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 2131165819;
    public static final int mtrl_calendar_header_toggle_margin_top = 2131165820;
    public static final int mtrl_calendar_landscape_header_width = 2131165821;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131165822;
    public static final int mtrl_calendar_month_horizontal_padding = 2131165823;
    public static final int mtrl_calendar_month_vertical_padding = 2131165824;
    public static final int mtrl_calendar_navigation_bottom_padding = 2131165825;
    public static final int mtrl_calendar_navigation_height = 2131165826;
    public static final int mtrl_calendar_navigation_top_padding = 2131165827;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 2131165828;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131165829;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 2131165830;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131165831;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 2131165832;
    public static final int mtrl_calendar_text_input_padding_top = 2131165833;
    public static final int mtrl_calendar_title_baseline_to_top = 2131165834;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 2131165835;
    public static final int mtrl_calendar_year_corner = 2131165836;
    public static final int mtrl_calendar_year_height = 2131165837;
    public static final int mtrl_calendar_year_horizontal_padding = 2131165838;
    public static final int mtrl_calendar_year_vertical_padding = 2131165839;
    public static final int mtrl_calendar_year_width = 2131165840;
    public static final int mtrl_card_checked_icon_margin = 2131165841;
    public static final int mtrl_card_checked_icon_size = 2131165842;
    public static final int mtrl_card_corner_radius = 2131165843;
    public static final int mtrl_card_dragged_z = 2131165844;
    public static final int mtrl_card_elevation = 2131165845;
    public static final int mtrl_card_spacing = 2131165846;
    public static final int mtrl_chip_pressed_translation_z = 2131165847;
    public static final int mtrl_chip_text_size = 2131165848;
    public static final int mtrl_edittext_rectangle_top_offset = 2131165849;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 2131165850;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131165851;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131165852;
    /**
     * The seventeen mtrl_extended_fab_ fields run from 2131165853 to 2131165869, directly followed
     * by the four mtrl_fab_ fields at 2131165870 to 2131165873.
     */
    public static final int mtrl_extended_fab_bottom_padding = 2131165853;
    public static final int mtrl_extended_fab_corner_radius = 2131165854;
    public static final int mtrl_extended_fab_disabled_elevation = 2131165855;
    public static final int mtrl_extended_fab_disabled_translation_z = 2131165856;
    public static final int mtrl_extended_fab_elevation = 2131165857;
    public static final int mtrl_extended_fab_end_padding = 2131165858;
    public static final int mtrl_extended_fab_end_padding_icon = 2131165859;
    public static final int mtrl_extended_fab_icon_size = 2131165860;
    public static final int mtrl_extended_fab_icon_text_spacing = 2131165861;
    public static final int mtrl_extended_fab_min_height = 2131165862;
    public static final int mtrl_extended_fab_min_width = 2131165863;
    public static final int mtrl_extended_fab_start_padding = 2131165864;
    public static final int mtrl_extended_fab_start_padding_icon = 2131165865;
    public static final int mtrl_extended_fab_top_padding = 2131165866;
    public static final int mtrl_extended_fab_translation_z_base = 2131165867;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 2131165868;
    public static final int mtrl_extended_fab_translation_z_pressed = 2131165869;
    public static final int mtrl_fab_elevation = 2131165870;
    public static final int mtrl_fab_min_touch_target = 2131165871;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131165872;
    public static final int mtrl_fab_translation_z_pressed = 2131165873;
    /**
     * The four high_ripple and four low_ripple alpha names hold 2131165874 to 2131165877 and
     * 2131165879 to 2131165882. mtrl_large_touch_target sits between them at 2131165878 because of
     * name order.
     */
    public static final int mtrl_high_ripple_default_alpha = 2131165874;
    public static final int mtrl_high_ripple_focused_alpha = 2131165875;
    public static final int mtrl_high_ripple_hovered_alpha = 2131165876;
    public static final int mtrl_high_ripple_pressed_alpha = 2131165877;
    public static final int mtrl_large_touch_target = 2131165878;
    public static final int mtrl_low_ripple_default_alpha = 2131165879;
    public static final int mtrl_low_ripple_focused_alpha = 2131165880;
    public static final int mtrl_low_ripple_hovered_alpha = 2131165881;
    public static final int mtrl_low_ripple_pressed_alpha = 2131165882;
    public static final int mtrl_min_touch_target_size = 2131165883;
    public static final int mtrl_navigation_bar_item_default_icon_size = 2131165884;
    public static final int mtrl_navigation_bar_item_default_margin = 2131165885;
    public static final int mtrl_navigation_elevation = 2131165886;
    public static final int mtrl_navigation_item_horizontal_padding = 2131165887;
    public static final int mtrl_navigation_item_icon_padding = 2131165888;
    public static final int mtrl_navigation_item_icon_size = 2131165889;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 2131165890;
    public static final int mtrl_navigation_item_shape_vertical_margin = 2131165891;
    public static final int mtrl_navigation_rail_active_text_size = 2131165892;
    public static final int mtrl_navigation_rail_compact_width = 2131165893;
    public static final int mtrl_navigation_rail_default_width = 2131165894;
    public static final int mtrl_navigation_rail_elevation = 2131165895;
    public static final int mtrl_navigation_rail_icon_margin = 2131165896;
    public static final int mtrl_navigation_rail_icon_size = 2131165897;
    public static final int mtrl_navigation_rail_margin = 2131165898;
    public static final int mtrl_navigation_rail_text_bottom_margin = 2131165899;
    public static final int mtrl_navigation_rail_text_size = 2131165900;
    /**
     * The twelve mtrl_progress_circular_ fields hold 2131165901 to 2131165912; inset, radius, size
     * and track_thickness each take their own number.
     */
    public static final int mtrl_progress_circular_inset = 2131165901;
    public static final int mtrl_progress_circular_inset_extra_small = 2131165902;
    public static final int mtrl_progress_circular_inset_medium = 2131165903;
    public static final int mtrl_progress_circular_inset_small = 2131165904;
    public static final int mtrl_progress_circular_radius = 2131165905;
    public static final int mtrl_progress_circular_size = 2131165906;
    public static final int mtrl_progress_circular_size_extra_small = 2131165907;
    public static final int mtrl_progress_circular_size_medium = 2131165908;
    public static final int mtrl_progress_circular_size_small = 2131165909;
    public static final int mtrl_progress_circular_track_thickness_extra_small = 2131165910;
    public static final int mtrl_progress_circular_track_thickness_medium = 2131165911;
    public static final int mtrl_progress_circular_track_thickness_small = 2131165912;
    public static final int mtrl_progress_indicator_full_rounded_corner_radius = 2131165913;
    public static final int mtrl_progress_track_thickness = 2131165914;
    public static final int mtrl_shape_corner_size_large_component = 2131165915;
    public static final int mtrl_shape_corner_size_medium_component = 2131165916;
    public static final int mtrl_shape_corner_size_small_component = 2131165917;
    public static final int mtrl_slider_halo_radius = 2131165918;
    public static final int mtrl_slider_label_padding = 2131165919;
    public static final int mtrl_slider_label_radius = 2131165920;
    public static final int mtrl_slider_label_square_side = 2131165921;
    public static final int mtrl_slider_thumb_elevation = 2131165922;
    public static final int mtrl_slider_thumb_radius = 2131165923;
    public static final int mtrl_slider_track_height = 2131165924;
    public static final int mtrl_slider_track_side_padding = 2131165925;
    public static final int mtrl_slider_track_top = 2131165926;
    public static final int mtrl_slider_widget_height = 2131165927;
    public static final int mtrl_snackbar_action_text_color_alpha = 2131165928;
    public static final int mtrl_snackbar_background_corner_radius = 2131165929;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 2131165930;
    public static final int mtrl_snackbar_margin = 2131165931;
    public static final int mtrl_snackbar_message_margin_horizontal = 2131165932;
    public static final int mtrl_snackbar_padding_horizontal = 2131165933;
    public static final int mtrl_switch_thumb_elevation = 2131165934;
    public static final int mtrl_textinput_box_corner_radius_medium = 2131165935;
    public static final int mtrl_textinput_box_corner_radius_small = 2131165936;
    public static final int mtrl_textinput_box_label_cutout_padding = 2131165937;
    public static final int mtrl_textinput_box_stroke_width_default = 2131165938;
    public static final int mtrl_textinput_box_stroke_width_focused = 2131165939;
    public static final int mtrl_textinput_counter_margin_start = 2131165940;
    public static final int mtrl_textinput_end_icon_margin_start = 2131165941;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131165942;
    public static final int mtrl_textinput_start_icon_margin_end = 2131165943;
    public static final int mtrl_toolbar_default_height = 2131165944;
    public static final int mtrl_tooltip_arrowSize = 2131165945;
    public static final int mtrl_tooltip_cornerSize = 2131165946;
    public static final int mtrl_tooltip_minHeight = 2131165947;
    public static final int mtrl_tooltip_minWidth = 2131165948;
    public static final int mtrl_tooltip_padding = 2131165949;
    public static final int mtrl_transition_shared_axis_slide_distance = 2131165950;
    /**
     * The fifteen notification_ fields run from 2131165951 to 2131165965. An eight-number gap,
     * 2131165966 to 2131165973, comes before pin_field_stroke_width at 2131165974.
     */
    public static final int notification_action_icon_size = 2131165951;
    public static final int notification_action_text_size = 2131165952;
    public static final int notification_big_circle_margin = 2131165953;
    public static final int notification_content_margin_start = 2131165954;
    public static final int notification_large_icon_height = 2131165955;
    public static final int notification_large_icon_width = 2131165956;
    public static final int notification_main_column_padding_top = 2131165957;
    public static final int notification_media_narrow_margin = 2131165958;
    public static final int notification_right_icon_size = 2131165959;
    public static final int notification_right_side_padding_top = 2131165960;
    public static final int notification_small_icon_background_padding = 2131165961;
    public static final int notification_small_icon_size_as_large = 2131165962;
    public static final int notification_subtext_size = 2131165963;
    public static final int notification_top_pad = 2131165964;
    public static final int notification_top_pad_large_text = 2131165965;
    public static final int pin_field_stroke_width = 2131165974;
    public static final int pin_radius = 2131165975;
    public static final int pin_spacing = 2131165976;
    /**
     * sliding_pane_detail_pane_width takes 2131165985 after another eight-number gap, 2131165977
     * to 2131165984, following pin_spacing at 2131165976.
     */
    public static final int sliding_pane_detail_pane_width = 2131165985;
    public static final int spinner_size = 2131165986;
    /**
     * The four subtitle_ fields take 2131165989 to 2131165992, after 2131165987 and 2131165988 go
     * unused following spinner_size at 2131165986.
     */
    public static final int subtitle_corner_radius = 2131165989;
    public static final int subtitle_outline_width = 2131165990;
    public static final int subtitle_shadow_offset = 2131165991;
    public static final int subtitle_shadow_radius = 2131165992;
    /**
     * The twelve test_ constants, 2131165994 to 2131166005, are ordinary public fields in the same
     * sequence and visible to any caller like the rest. 2131165993 just before them is unused.
     */
    public static final int test_mtrl_calendar_day_cornerSize = 2131165994;
    public static final int test_navigation_bar_active_item_max_width = 2131165995;
    public static final int test_navigation_bar_active_item_min_width = 2131165996;
    public static final int test_navigation_bar_active_text_size = 2131165997;
    public static final int test_navigation_bar_elevation = 2131165998;
    public static final int test_navigation_bar_height = 2131165999;
    public static final int test_navigation_bar_icon_size = 2131166000;
    public static final int test_navigation_bar_item_max_width = 2131166001;
    public static final int test_navigation_bar_item_min_width = 2131166002;
    public static final int test_navigation_bar_label_padding = 2131166003;
    public static final int test_navigation_bar_shadow_height = 2131166004;
    public static final int test_navigation_bar_text_size = 2131166005;
    /**
     * The 21 text_appearance_ fields run without gaps from 2131166006 to 2131166026. Each suffix
     * is its own constant even where two names overlap, such as text_appearance_tab at 2131166020
     * and text_appearance_tab_medium at 2131166021.
     */
    public static final int text_appearance_anchor = 2131166006;
    public static final int text_appearance_bb_label = 2131166007;
    public static final int text_appearance_bb_small = 2131166008;
    public static final int text_appearance_button = 2131166009;
    public static final int text_appearance_da_quote = 2131166010;
    public static final int text_appearance_eyebrow = 2131166011;
    public static final int text_appearance_header_five = 2131166012;
    public static final int text_appearance_header_four_sub_section = 2131166013;
    public static final int text_appearance_header_one = 2131166014;
    public static final int text_appearance_header_three = 2131166015;
    public static final int text_appearance_header_two = 2131166016;
    public static final int text_appearance_label = 2131166017;
    public static final int text_appearance_note = 2131166018;
    public static final int text_appearance_paragraph = 2131166019;
    public static final int text_appearance_tab = 2131166020;
    public static final int text_appearance_tab_medium = 2131166021;
    public static final int text_appearance_text = 2131166022;
    public static final int text_appearance_text_size_header_large = 2131166023;
    public static final int text_appearance_text_size_header_medium = 2131166024;
    public static final int text_appearance_text_size_header_small = 2131166025;
    public static final int text_appearance_text_size_medium_plus = 2131166026;
    /**
     * title_hight holds 2131166027, and the eight tooltip_ fields then start at 2131166029,
     * leaving 2131166028 unused, the last gap in the table.
     */
    public static final int title_hight = 2131166027;
    public static final int tooltip_corner_radius = 2131166029;
    public static final int tooltip_horizontal_padding = 2131166030;
    public static final int tooltip_margin = 2131166031;
    public static final int tooltip_precise_anchor_extra_offset = 2131166032;
    public static final int tooltip_precise_anchor_threshold = 2131166033;
    public static final int tooltip_vertical_padding = 2131166034;
    public static final int tooltip_y_offset_non_touch = 2131166035;
    public static final int tooltip_y_offset_touch = 2131166036;
    /**
     * The double underscore puts this name first among the uds_ fields, since '_' orders before
     * letters. Its outer counterpart, uds_input_slider_seekbar_thumb_outer_size, sits far away at
     * 2131166350. From here the uds_ run continues without gaps through 632 fields to 2131166668.
     */
    public static final int uds__input_slider_seekbar_thumb_inner_size = 2131166037;
    /**
     * Many uds_ names repeat a cd_ name after the prefix, but the offset between twins is not
     * fixed. uds_account_card_corner_radius is 2131166038 against 2131165301, a difference of 737,
     * while the account selection list item twins differ by 743.
     */
    public static final int uds_account_card_corner_radius = 2131166038;
    public static final int uds_account_card_image_height = 2131166039;
    public static final int uds_account_card_image_width = 2131166040;
    public static final int uds_account_card_padding = 2131166041;
    public static final int uds_account_card_section_spacing = 2131166042;
    public static final int uds_account_card_shadow_offset_x = 2131166043;
    public static final int uds_account_card_shadow_offset_y = 2131166044;
    public static final int uds_account_card_shadow_opacity = 2131166045;
    public static final int uds_account_card_shadow_radius = 2131166046;
    public static final int uds_account_card_space = 2131166047;
    public static final int uds_account_illustration_imageView_height = 2131166048;
    public static final int uds_account_illustration_imageView_width = 2131166049;
    public static final int uds_account_image_view_height = 2131166050;
    public static final int uds_account_image_view_width = 2131166051;
    public static final int uds_account_list_item_badge_spacing = 2131166052;
    public static final int uds_account_list_item_border = 2131166053;
    public static final int uds_account_list_item_content_spacing = 2131166054;
    public static final int uds_account_list_item_corner_radius = 2131166055;
    public static final int uds_account_list_item_description_top_spacing = 2131166056;
    public static final int uds_account_list_item_helper_top_spacing = 2131166057;
    public static final int uds_account_list_item_image_height = 2131166058;
    public static final int uds_account_list_item_image_width = 2131166059;
    public static final int uds_account_list_item_padding = 2131166060;
    public static final int uds_account_list_item_right_content_top_spacing = 2131166061;
    public static final int uds_account_list_item_right_title_top_spacing = 2131166062;
    public static final int uds_account_manage_card_details_label_top_space = 2131166063;
    public static final int uds_account_manage_card_details_text_top_space = 2131166064;
    public static final int uds_account_manage_card_details_top_space = 2131166065;
    public static final int uds_account_manage_card_left_icon_size = 2131166066;
    public static final int uds_account_manage_card_left_right_label_top_space = 2131166067;
    public static final int uds_account_manage_card_left_right_text_top_space = 2131166068;
    public static final int uds_account_manage_card_message_top_bottom_space = 2131166069;
    public static final int uds_account_manage_card_side_space = 2131166070;
    /**
     * These two skeleton fields have no cd_ twin. Inserting them is why the offset grows:
     * uds_account_manage_card_side_space (2131166070) minus cd_account_manage_card_side_space
     * (2131165329) is 741, and the next pair of twins, the selection list item border widths,
     * differ by 743.
     */
    public static final int uds_account_number_skeleton_block_height = 2131166071;
    public static final int uds_account_number_skeleton_block_width = 2131166072;
    public static final int uds_account_selection_list_item_border_width = 2131166073;
    public static final int uds_account_selection_list_item_content_spacing = 2131166074;
    public static final int uds_account_selection_list_item_corner_radius = 2131166075;
    public static final int uds_account_selection_list_item_default_spacing = 2131166076;
    public static final int uds_account_selection_list_item_description_top_spacing = 2131166077;
    public static final int uds_account_selection_list_item_left_image_height = 2131166078;
    public static final int uds_account_selection_list_item_left_image_width = 2131166079;
    public static final int uds_account_selection_list_item_note_top_spacing = 2131166080;
    public static final int uds_account_selection_list_item_right_image_height = 2131166081;
    public static final int uds_account_selection_list_item_right_image_width = 2131166082;
    public static final int uds_account_selection_list_item_shadow_offset_x = 2131166083;
    public static final int uds_account_selection_list_item_shadow_offset_y = 2131166084;
    public static final int uds_account_selection_list_item_shadow_opacity = 2131166085;
    public static final int uds_account_selection_list_item_shadow_radius = 2131166086;
    public static final int uds_account_selection_list_item_spacing = 2131166087;
    public static final int uds_account_selection_list_item_title_top_spacing = 2131166088;
    public static final int uds_activate_card_button_height = 2131166089;
    public static final int uds_activate_card_button_section_top_spacing = 2131166090;
    public static final int uds_activate_card_button_top_spacing = 2131166091;
    public static final int uds_activate_card_content_spacing = 2131166092;
    public static final int uds_activate_card_corner_radius = 2131166093;
    public static final int uds_activate_card_description_top_spacing = 2131166094;
    public static final int uds_activate_card_image_height = 2131166095;
    public static final int uds_activate_card_image_width = 2131166096;
    public static final int uds_activate_card_negative_button_end_margin = 2131166097;
    public static final int uds_activate_card_note_top_spacing = 2131166098;
    public static final int uds_activate_card_positive_button_start_margin = 2131166099;
    public static final int uds_activate_card_spacing = 2131166100;
    public static final int uds_advertisement_card_image_height = 2131166101;
    public static final int uds_advertisement_card_image_width = 2131166102;
    public static final int uds_adviser_image_size = 2131166103;
    public static final int uds_adviser_indicator_size = 2131166104;
    public static final int uds_adviser_loading_bottom_view = 2131166105;
    public static final int uds_adviser_loading_middle_view_size = 2131166106;
    public static final int uds_adviser_view_spacing_to_indicator = 2131166107;
    /**
     * The thirteen uds_alert_ fields hold 2131166108 to 2131166120, including icon_height and
     * icon_width, which cd_alert_ lacks.
     */
    public static final int uds_alert_banner_height = 2131166108;
    public static final int uds_alert_banner_width = 2131166109;
    public static final int uds_alert_button_top_spacing = 2131166110;
    public static final int uds_alert_content_spacing = 2131166111;
    public static final int uds_alert_corner_radius = 2131166112;
    public static final int uds_alert_description_top_spacing = 2131166113;
    public static final int uds_alert_divider_height = 2131166114;
    public static final int uds_alert_divider_top_spacing = 2131166115;
    public static final int uds_alert_elevation = 2131166116;
    public static final int uds_alert_icon_height = 2131166117;
    public static final int uds_alert_icon_width = 2131166118;
    public static final int uds_alert_note_top_spacing = 2131166119;
    public static final int uds_alert_title_top_spacing = 2131166120;
    public static final int uds_apply_product_card_description_bottom_spacing = 2131166121;
    public static final int uds_apply_product_card_description_top_spacing = 2131166122;
    public static final int uds_apply_product_card_title_leading_spacing = 2131166123;
    public static final int uds_apply_product_card_title_top_spacing = 2131166124;
    public static final int uds_apply_product_card_title_traling_spacing = 2131166125;
    /**
     * The uds_avatar_ group has seven fields, 2131166126 to 2131166132, while cd_ has only two
     * avatar names, cd_avatar_view_height and cd_avatar_view_width.
     */
    public static final int uds_avatar_action_button_size = 2131166126;
    public static final int uds_avatar_action_icon_size = 2131166127;
    public static final int uds_avatar_medium_size = 2131166128;
    public static final int uds_avatar_small_medium_size = 2131166129;
    public static final int uds_avatar_small_size = 2131166130;
    public static final int uds_avatar_view_height = 2131166131;
    public static final int uds_avatar_view_width = 2131166132;
    public static final int uds_badge_corner_radius = 2131166133;
    public static final int uds_badge_drawable_padding = 2131166134;
    public static final int uds_badge_icon_padding = 2131166135;
    public static final int uds_badge_padding = 2131166136;
    public static final int uds_badge_view_corner_radius = 2131166137;
    public static final int uds_badge_view_dot_height = 2131166138;
    public static final int uds_badge_view_dot_margin = 2131166139;
    public static final int uds_badge_view_height = 2131166140;
    public static final int uds_bar_tracker_block_corner_radius = 2131166141;
    public static final int uds_bar_tracker_block_info_image_height = 2131166142;
    public static final int uds_bar_tracker_block_info_image_margin_bottom = 2131166143;
    public static final int uds_bar_tracker_block_info_image_width = 2131166144;
    public static final int uds_bar_tracker_block_info_text_margin_bottom = 2131166145;
    public static final int uds_bg_poll_tooltip_bottom = 2131166146;
    public static final int uds_bg_poll_tooltip_radius = 2131166147;
    public static final int uds_bg_poll_tooltip_width = 2131166148;
    public static final int uds_bottom_sheet_drop_down_list_corner_radius = 2131166149;
    public static final int uds_bottom_sheet_drop_down_list_header_start_end_space = 2131166150;
    public static final int uds_bottom_sheet_drop_down_list_header_top_bottom_space = 2131166151;
    public static final int uds_bottom_sheet_drop_down_list_icon = 2131166152;
    public static final int uds_bottom_sheet_drop_down_list_image_icon_start_space = 2131166153;
    public static final int uds_bottom_sheet_drop_down_list_item_start_end_space = 2131166154;
    public static final int uds_bottom_sheet_drop_down_list_item_top_bottom_space = 2131166155;
    public static final int uds_bottom_sheet_drop_down_list_tick_icon = 2131166156;
    public static final int uds_bottomtab_image_height = 2131166157;
    public static final int uds_bottomtab_image_width = 2131166158;
    public static final int uds_box_button_icon_size = 2131166159;
    public static final int uds_box_button_max_width = 2131166160;
    public static final int uds_box_button_size = 2131166161;
    public static final int uds_box_button_tag_corner_radius = 2131166162;
    public static final int uds_box_small_button_size = 2131166163;
    public static final int uds_button_block_corner_radius = 2131166164;
    public static final int uds_button_block_elevation = 2131166165;
    public static final int uds_button_block_image_view_height = 2131166166;
    public static final int uds_button_block_image_view_width = 2131166167;
    public static final int uds_button_block_minimum_height = 2131166168;
    public static final int uds_button_block_minimum_width = 2131166169;
    public static final int uds_button_block_padding_horizontal = 2131166170;
    public static final int uds_button_block_padding_vertical = 2131166171;
    public static final int uds_button_corner_radius = 2131166172;
    public static final int uds_button_filter_button_group_padding = 2131166173;
    public static final int uds_button_filter_edge_inset = 2131166174;
    public static final int uds_button_filter_height = 2131166175;
    public static final int uds_button_filter_min_width = 2131166176;
    public static final int uds_button_life_style_edge_inset = 2131166177;
    public static final int uds_button_life_style_height = 2131166178;
    public static final int uds_button_life_style_min_width = 2131166179;
    public static final int uds_button_primary_border_width = 2131166180;
    public static final int uds_button_primary_corner_radius = 2131166181;
    public static final int uds_button_primary_height = 2131166182;
    public static final int uds_button_primary_shadow_opacity = 2131166183;
    public static final int uds_button_primary_shadow_radius = 2131166184;
    public static final int uds_button_primary_shadow_x = 2131166185;
    public static final int uds_button_primary_shadow_y = 2131166186;
    public static final int uds_button_radio_button_group_padding = 2131166187;
    public static final int uds_button_secondary_border_width = 2131166188;
    public static final int uds_button_secondary_corner_radius = 2131166189;
    public static final int uds_button_secondary_height = 2131166190;
    public static final int uds_button_secondary_shadow_opacity = 2131166191;
    public static final int uds_button_secondary_shadow_radius = 2131166192;
    public static final int uds_button_secondary_shadow_x = 2131166193;
    public static final int uds_button_secondary_shadow_y = 2131166194;
    public static final int uds_button_text_height = 2131166195;
    public static final int uds_calendar_footer_height = 2131166196;
    public static final int uds_calendar_header_height = 2131166197;
    public static final int uds_calendar_item_size = 2131166198;
    public static final int uds_calendar_line_spacing = 2131166199;
    /**
     * The six uds_card_ fields run from 2131166200 to 2131166205. uds_card_stroke_width
     * (2131166204) and uds_card_stroke_width_default (2131166205) are two separate constants, so
     * changing one leaves the other as it is.
     */
    public static final int uds_card_border_stroke_width = 2131166200;
    public static final int uds_card_corner_image_margin = 2131166201;
    public static final int uds_card_elevation = 2131166202;
    public static final int uds_card_radius = 2131166203;
    public static final int uds_card_stroke_width = 2131166204;
    public static final int uds_card_stroke_width_default = 2131166205;
    public static final int uds_carousel_dot_radius = 2131166206;
    public static final int uds_carousel_dot_scale_value = 2131166207;
    public static final int uds_carousel_dots_padding = 2131166208;
    public static final int uds_carousel_height = 2131166209;
    public static final int uds_carousel_horizontal_padding = 2131166210;
    public static final int uds_carousel_label_top_margin = 2131166211;
    public static final int uds_carousel_slider_top_margin = 2131166212;
    public static final int uds_carousel_vertical_padding = 2131166213;
    public static final int uds_category_card_description_min_height = 2131166214;
    public static final int uds_category_card_image_size = 2131166215;
    public static final int uds_category_card_title_min_height = 2131166216;
    public static final int uds_category_item_badge_background_height = 2131166217;
    public static final int uds_category_item_badge_background_width = 2131166218;
    public static final int uds_category_item_group_corner_radius = 2131166219;
    public static final int uds_category_item_group_divider_height = 2131166220;
    public static final int uds_category_item_group_divider_width = 2131166221;
    public static final int uds_category_item_image_height = 2131166222;
    public static final int uds_category_item_image_width = 2131166223;
    public static final int uds_chat_bot_button_illustration_height = 2131166224;
    public static final int uds_chat_bot_button_illustration_width = 2131166225;
    public static final int uds_chat_bubble_typing_dot_padding = 2131166226;
    public static final int uds_chat_bubble_typing_dot_size = 2131166227;
    public static final int uds_chat_bubble_typing_indicator_jumping_height = 2131166228;
    public static final int uds_chat_reply_close_button_size = 2131166229;
    public static final int uds_chat_scroll_button_radius = 2131166230;
    public static final int uds_chat_scroll_button_size = 2131166231;
    public static final int uds_check_box_text_margin_start = 2131166232;
    public static final int uds_chip_end_icon_size = 2131166233;
    public static final int uds_chip_left_icon_size = 2131166234;
    public static final int uds_circle_timer_progress_height = 2131166235;
    public static final int uds_circle_timer_progress_width = 2131166236;
    public static final int uds_circle_timer_tick_height = 2131166237;
    public static final int uds_circle_timer_tick_width = 2131166238;
    public static final int uds_circular_tracker_outer_stroke_width = 2131166239;
    public static final int uds_circularbutton_image_height = 2131166240;
    public static final int uds_circularbutton_image_padding = 2131166241;
    public static final int uds_circularbutton_image_width = 2131166242;
    public static final int uds_coach_mark_inner_circle_radius = 2131166243;
    public static final int uds_coach_mark_outer_circle_radius = 2131166244;
    public static final int uds_coach_mark_transparent_dialog_button_margin_top = 2131166245;
    public static final int uds_coach_mark_transparent_dialog_description_margin_end = 2131166246;
    public static final int uds_coach_mark_transparent_dialog_description_margin_start = 2131166247;
    public static final int uds_coach_mark_transparent_dialog_description_margin_top = 2131166248;
    public static final int uds_coach_mark_transparent_dialog_image_holder_height = 2131166249;
    public static final int uds_coach_mark_transparent_dialog_image_holder_width = 2131166250;
    public static final int uds_coachmark_anchor_height = 2131166251;
    public static final int uds_coachmark_anchor_width = 2131166252;
    public static final int uds_coachmark_image_height = 2131166253;
    public static final int uds_coachmark_image_width = 2131166254;
    public static final int uds_contact_list_item_padding_horizontal = 2131166255;
    public static final int uds_contact_list_item_padding_vertical = 2131166256;
    public static final int uds_contact_list_item_sub_title_margin_top = 2131166257;
    public static final int uds_contact_list_item_title_margin_start = 2131166258;
    public static final int uds_content_card_image_height = 2131166259;
    public static final int uds_conversion_card_conversion_image_size = 2131166260;
    public static final int uds_conversion_card_equal_height = 2131166261;
    public static final int uds_conversion_card_equal_width = 2131166262;
    /**
     * This field has no initializer and gets 2131166263 in the static block, so unlike its
     * neighbours it is not a compile-time constant. Other classes read it at run time, which
     * triggers initialization of Dimen on first use, and it cannot serve as a switch case label or
     * an annotation value. Its number still fits the run, one above
     * uds_conversion_card_equal_width and one below uds_corner_radius_m.
     */
    public static final int uds_corner_radius;
    public static final int uds_corner_radius_m = 2131166264;
    public static final int uds_corner_radius_s = 2131166265;
    public static final int uds_corner_radius_xs = 2131166266;
    public static final int uds_countdown_timer_height = 2131166267;
    public static final int uds_countdown_timer_margin_start = 2131166268;
    public static final int uds_countdown_timer_width = 2131166269;
    public static final int uds_coupon_card_content_spacing = 2131166270;
    public static final int uds_coupon_card_corner_radius = 2131166271;
    public static final int uds_coupon_card_height = 2131166272;
    public static final int uds_coupon_card_icon_padding = 2131166273;
    public static final int uds_coupon_card_icon_size = 2131166274;
    public static final int uds_coupon_card_image_height = 2131166275;
    public static final int uds_coupon_card_in_valid_border_height = 2131166276;
    public static final int uds_coupon_card_in_valid_bottom_border_top_spacing = 2131166277;
    public static final int uds_coupon_card_in_valid_content_spacing = 2131166278;
    public static final int uds_coupon_card_in_valid_icon_spacing = 2131166279;
    public static final int uds_coupon_card_in_valid_radius = 2131166280;
    public static final int uds_coupon_card_in_valid_top_border_bottom_spacing = 2131166281;
    /**
     * uds_coupon_card_radius (2131166282) and uds_coupon_card_corner_radius (2131166271) are
     * distinct constants with different numbers despite their similar names.
     */
    public static final int uds_coupon_card_radius = 2131166282;
    public static final int uds_coupon_card_shadow_offset_x = 2131166283;
    public static final int uds_coupon_card_shadow_offset_y = 2131166284;
    public static final int uds_coupon_card_shadow_opacity = 2131166285;
    public static final int uds_coupon_card_shadow_radius = 2131166286;
    public static final int uds_coupon_card_title_top_spacing = 2131166287;
    public static final int uds_coupon_card_width = 2131166288;
    public static final int uds_coupon_view_quad_cut_corner_radius = 2131166289;
    public static final int uds_coupon_view_rounded_corner_radius = 2131166290;
    public static final int uds_cross_icon_height = 2131166291;
    public static final int uds_cross_icon_width = 2131166292;
    public static final int uds_deal_card_badge_border_radius = 2131166293;
    public static final int uds_deal_card_badge_border_width = 2131166294;
    public static final int uds_deal_card_badge_padding = 2131166295;
    public static final int uds_deal_card_badge_top_spacing = 2131166296;
    public static final int uds_deal_card_bottom_left_corner_radius = 2131166297;
    public static final int uds_deal_card_bottom_right_corner_radius = 2131166298;
    public static final int uds_deal_card_content_spacing = 2131166299;
    public static final int uds_deal_card_image_height = 2131166300;
    public static final int uds_deal_card_title_top_spacing = 2131166301;
    public static final int uds_deal_card_top_left_corner_radius = 2131166302;
    public static final int uds_deal_card_top_right_corner_radius = 2131166303;
    public static final int uds_deal_item_image_height = 2131166304;
    public static final int uds_deal_item_image_width = 2131166305;
    public static final int uds_deal_list_item_content_spacing = 2131166306;
    public static final int uds_deal_list_item_description_top_spacing = 2131166307;
    public static final int uds_deal_list_item_image_corner_radius = 2131166308;
    public static final int uds_deal_list_item_image_height = 2131166309;
    public static final int uds_deal_list_item_image_width = 2131166310;
    public static final int uds_deal_list_item_note_image_spacing = 2131166311;
    public static final int uds_deal_list_item_note_top_spacing = 2131166312;
    public static final int uds_deal_list_item_right_image_height = 2131166313;
    public static final int uds_deal_list_item_right_image_left_spacing = 2131166314;
    public static final int uds_deal_list_item_right_image_top_spacing = 2131166315;
    public static final int uds_deal_list_item_title_top_spacing = 2131166316;
    public static final int uds_dialog_banner_image_height = 2131166317;
    public static final int uds_dialog_banner_image_width = 2131166318;
    public static final int uds_divider_dash_gap = 2131166319;
    public static final int uds_divider_dash_height = 2131166320;
    public static final int uds_divider_dash_width = 2131166321;
    public static final int uds_divider_height = 2131166322;
    public static final int uds_dot_indicator_margin_top = 2131166323;
    public static final int uds_fave_image_height = 2131166324;
    public static final int uds_fave_image_width = 2131166325;
    public static final int uds_feature_card_image_height = 2131166326;
    public static final int uds_fund_card_content_spacing = 2131166327;
    public static final int uds_fund_card_footer_image_height = 2131166328;
    public static final int uds_fund_card_footer_image_width = 2131166329;
    public static final int uds_header_status_icon_size = 2131166330;
    public static final int uds_header_view_end_image_size = 2131166331;
    public static final int uds_icon_circle_button_radius = 2131166332;
    public static final int uds_icon_circle_button_size = 2131166333;
    public static final int uds_icon_view_min_size = 2131166334;
    public static final int uds_image_icon_button_line_size = 2131166335;
    public static final int uds_image_icon_image_size = 2131166336;
    public static final int uds_inbox_item_badge_height = 2131166337;
    public static final int uds_inbox_item_badge_width = 2131166338;
    public static final int uds_inbox_item_content_horizontal_spacing = 2131166339;
    public static final int uds_inbox_item_content_vertical_spacing = 2131166340;
    public static final int uds_inbox_item_description_top_spacing = 2131166341;
    public static final int uds_inbox_item_icon_right_spacing = 2131166342;
    public static final int uds_inbox_item_image_height = 2131166343;
    public static final int uds_inbox_item_image_width = 2131166344;
    public static final int uds_infobox_icon_size = 2131166345;
    public static final int uds_infobox_illustration_size = 2131166346;
    public static final int uds_infobox_right_size_icon_size = 2131166347;
    public static final int uds_information_card_image_height = 2131166348;
    public static final int uds_information_card_image_width = 2131166349;
    public static final int uds_input_slider_seekbar_thumb_outer_size = 2131166350;
    public static final int uds_inputfield_display_body_padding_top = 2131166351;
    public static final int uds_interest_tracker_image_height = 2131166352;
    public static final int uds_interest_tracker_image_width = 2131166353;
    public static final int uds_label_button_margin_bottom = 2131166354;
    /**
     * The twelve uds_lifestyle_card_ fields hold 2131166355 to 2131166366, each 901 above its
     * cd_lifestyle_card_ twin, because the uds_ run has more names before this point than the cd_
     * run does.
     */
    public static final int uds_lifestyle_card_banner_image_height = 2131166355;
    public static final int uds_lifestyle_card_bottom_left_corner_radius = 2131166356;
    public static final int uds_lifestyle_card_bottom_right_corner_radius = 2131166357;
    public static final int uds_lifestyle_card_content_spacing = 2131166358;
    public static final int uds_lifestyle_card_description_top_spacing = 2131166359;
    public static final int uds_lifestyle_card_shadow_offset_x = 2131166360;
    public static final int uds_lifestyle_card_shadow_offset_y = 2131166361;
    public static final int uds_lifestyle_card_shadow_opacity = 2131166362;
    public static final int uds_lifestyle_card_shadow_radius = 2131166363;
    public static final int uds_lifestyle_card_title_top_spacing = 2131166364;
    public static final int uds_lifestyle_card_top_left_corner_radius = 2131166365;
    public static final int uds_lifestyle_card_top_right_corner_radius = 2131166366;
    /**
     * The 23 uds_list_ fields run from 2131166367 to 2131166389. They describe parts of list rows
     * by name only, and each holds its own number.
     */
    public static final int uds_list_bullet_container_size = 2131166367;
    public static final int uds_list_bullet_default_indent_height = 2131166368;
    public static final int uds_list_bullet_default_indent_width = 2131166369;
    public static final int uds_list_bullet_icon_size = 2131166370;
    public static final int uds_list_default_icon_size = 2131166371;
    public static final int uds_list_divider_line_height = 2131166372;
    public static final int uds_list_divider_primary_icon_size = 2131166373;
    public static final int uds_list_divider_secondary_icon_size = 2131166374;
    public static final int uds_list_header_status_size = 2131166375;
    public static final int uds_list_image_illustration_size = 2131166376;
    public static final int uds_list_label_icon_size = 2131166377;
    public static final int uds_list_medium_title_end_center_image_size = 2131166378;
    public static final int uds_list_medium_title_icon_size = 2131166379;
    public static final int uds_list_medium_title_illustration_size = 2131166380;
    public static final int uds_list_message_dot_indicator_size = 2131166381;
    public static final int uds_list_progress_end_center_icon_size = 2131166382;
    public static final int uds_list_progress_icon_size = 2131166383;
    public static final int uds_list_small_title_end_center_icon_size = 2131166384;
    public static final int uds_list_small_title_end_top_icon_size = 2131166385;
    public static final int uds_list_small_title_icon_size = 2131166386;
    public static final int uds_list_thumb_nail_end_center_icon_size = 2131166387;
    public static final int uds_list_thumbnail_icon_frame_size = 2131166388;
    public static final int uds_list_thumbnail_icon_size = 2131166389;
    public static final int uds_loader_height = 2131166390;
    public static final int uds_loader_width = 2131166391;
    public static final int uds_lock_frame_layout_size = 2131166392;
    public static final int uds_lock_image_view = 2131166393;
    public static final int uds_manage_schedule_card_bottom_item_spacing = 2131166394;
    public static final int uds_manage_schedule_card_content_spacing = 2131166395;
    public static final int uds_manage_schedule_card_corner_radius = 2131166396;
    public static final int uds_manage_schedule_card_date_view_border_corner_radius = 2131166397;
    public static final int uds_manage_schedule_card_date_view_border_width = 2131166398;
    public static final int uds_manage_schedule_card_date_viw_padding = 2131166399;
    public static final int uds_manage_schedule_card_description_bottom_spacing = 2131166400;
    public static final int uds_manage_schedule_card_description_margin_top = 2131166401;
    public static final int uds_manage_schedule_card_divider_bottom_spacing = 2131166402;
    public static final int uds_manage_schedule_card_divider_top_spacing = 2131166403;
    public static final int uds_manage_schedule_card_note_margin_top = 2131166404;
    public static final int uds_manage_schedule_card_padding = 2131166405;
    public static final int uds_manage_schedule_card_title_bottom_spacing = 2131166406;
    public static final int uds_manage_schedule_card_title_start_margin = 2131166407;
    public static final int uds_manage_transfer_dateHolder_minimum_height = 2131166408;
    public static final int uds_manage_transfer_dateHolder_minimum_width = 2131166409;
    public static final int uds_manage_transfer_detailHolder_minimum_height = 2131166410;
    /**
     * The 21 uds_otp_ fields hold 2131166411 to 2131166431, one more than cd_otp_ because of
     * uds_otp_left_image_size at 2131166418.
     */
    public static final int uds_otp_corner_radius = 2131166411;
    public static final int uds_otp_dot_left_spacing = 2131166412;
    public static final int uds_otp_dot_right_spacing = 2131166413;
    public static final int uds_otp_dot_spacing = 2131166414;
    public static final int uds_otp_header_left_spacing = 2131166415;
    public static final int uds_otp_header_top_spacing = 2131166416;
    public static final int uds_otp_left_image_height = 2131166417;
    public static final int uds_otp_left_image_size = 2131166418;
    public static final int uds_otp_left_image_width = 2131166419;
    public static final int uds_otp_line_height = 2131166420;
    public static final int uds_otp_loader_height = 2131166421;
    public static final int uds_otp_loader_spacing = 2131166422;
    public static final int uds_otp_loader_width = 2131166423;
    public static final int uds_otp_prefix_left_spacing = 2131166424;
    public static final int uds_otp_prefix_top_spacing = 2131166425;
    public static final int uds_otp_right_text_height = 2131166426;
    public static final int uds_otp_right_text_left_spacing = 2131166427;
    public static final int uds_otp_right_text_right_spacing = 2131166428;
    public static final int uds_otp_separtor_vertical_spacing = 2131166429;
    public static final int uds_otp_tab_height = 2131166430;
    public static final int uds_otp_unselected_tab_opacity = 2131166431;
    public static final int uds_pay_card_badge_top_spacing = 2131166432;
    public static final int uds_pay_card_content_spacing = 2131166433;
    public static final int uds_pay_card_corner_radius = 2131166434;
    public static final int uds_pay_card_image_height = 2131166435;
    public static final int uds_pay_card_image_right_spacing = 2131166436;
    public static final int uds_pay_card_image_width = 2131166437;
    public static final int uds_pay_card_note_top_spacing = 2131166438;
    public static final int uds_pin_activation_card_border_width = 2131166439;
    public static final int uds_pin_activation_card_content_space = 2131166440;
    public static final int uds_pin_activation_card_corner_radius = 2131166441;
    public static final int uds_pin_activation_card_divider_height = 2131166442;
    public static final int uds_pin_activation_card_divider_top_space = 2131166443;
    public static final int uds_pin_activation_card_icon_size = 2131166444;
    public static final int uds_pin_activation_card_number_top_space = 2131166445;
    public static final int uds_pin_activation_card_title_left_space = 2131166446;
    public static final int uds_placeholderview_button_top_spacing = 2131166447;
    public static final int uds_placeholderview_description_top_spacing = 2131166448;
    public static final int uds_placeholderview_image_height = 2131166449;
    public static final int uds_placeholderview_image_width = 2131166450;
    public static final int uds_placeholderview_title_top_spacing = 2131166451;
    /**
     * The 24 uds_poll_ fields run from 2131166452 to 2131166475. Names ending in percent, such as
     * uds_poll_main_block_percent at 2131166460, hold ints of the same kind as the rest, not
     * percentages.
     */
    public static final int uds_poll_bg_height = 2131166452;
    public static final int uds_poll_button_horizontal_padding = 2131166453;
    public static final int uds_poll_button_min_height = 2131166454;
    public static final int uds_poll_horizontal_margin = 2131166455;
    public static final int uds_poll_identifier_block_container_size = 2131166456;
    public static final int uds_poll_identifier_block_size = 2131166457;
    public static final int uds_poll_identifier_block_tv_poll_percentage_marginEnd = 2131166458;
    public static final int uds_poll_identifier_block_tv_poll_percentage_min_width = 2131166459;
    public static final int uds_poll_main_block_percent = 2131166460;
    public static final int uds_poll_main_block_single_percent = 2131166461;
    public static final int uds_poll_right_block_percent = 2131166462;
    public static final int uds_poll_slider_average_radius = 2131166463;
    public static final int uds_poll_slider_floating_size = 2131166464;
    public static final int uds_poll_slider_handle_image_diameter = 2131166465;
    public static final int uds_poll_slider_handle_overlay_radius = 2131166466;
    public static final int uds_poll_slider_handle_radius = 2131166467;
    public static final int uds_poll_slider_knob_top_image_size = 2131166468;
    public static final int uds_poll_slider_knob_top_size = 2131166469;
    public static final int uds_poll_slider_track_height = 2131166470;
    public static final int uds_poll_tooltip_image_size = 2131166471;
    public static final int uds_poll_tracker_knob_transition_y = 2131166472;
    public static final int uds_poll_tracker_transition_y = 2131166473;
    public static final int uds_poll_vertical_margin = 2131166474;
    public static final int uds_poll_view_elevation = 2131166475;
    public static final int uds_presentation_card_image_height = 2131166476;
    public static final int uds_presentation_card_image_width = 2131166477;
    public static final int uds_progress_tracker_icon_size = 2131166478;
    public static final int uds_progress_tracker_size = 2131166479;
    public static final int uds_progressbar_height = 2131166480;
    public static final int uds_pull_to_refresh_default_offset = 2131166481;
    public static final int uds_pull_to_refresh_progress_container_size = 2131166482;
    public static final int uds_qr_code_card_bottom_space = 2131166483;
    public static final int uds_qr_code_card_content_space = 2131166484;
    public static final int uds_qr_code_card_corner_radius = 2131166485;
    public static final int uds_qr_code_card_image_space = 2131166486;
    public static final int uds_qr_code_card_text_space = 2131166487;
    public static final int uds_quantitiy_view_label_min_width = 2131166488;
    public static final int uds_quantity_selector_view_image_height = 2131166489;
    public static final int uds_quantity_selector_view_image_width = 2131166490;
    public static final int uds_quicklink_corner_radius = 2131166491;
    public static final int uds_quicklink_icon_height = 2131166492;
    public static final int uds_quicklink_icon_text_spacing = 2131166493;
    public static final int uds_quicklink_icon_width = 2131166494;
    public static final int uds_quicklink_logo_spacing = 2131166495;
    public static final int uds_radio_button_circle_height = 2131166496;
    public static final int uds_radio_button_circle_width = 2131166497;
    public static final int uds_radio_button_container_padding_horizontal = 2131166498;
    public static final int uds_radio_button_container_padding_vertical = 2131166499;
    public static final int uds_radio_button_group_padding = 2131166500;
    public static final int uds_radio_button_inner_circle_padding = 2131166501;
    public static final int uds_radio_button_note_margin_top = 2131166502;
    public static final int uds_radio_button_text_margin_bottom = 2131166503;
    public static final int uds_radio_button_text_margin_start = 2131166504;
    public static final int uds_recommendation_card_image_size = 2131166505;
    public static final int uds_recommendation_loading_bottom_view = 2131166506;
    public static final int uds_recommendation_loading_top_view = 2131166507;
    public static final int uds_round_background_corner_width = 2131166508;
    public static final int uds_round_background_pollslider_width = 2131166509;
    public static final int uds_searchbar_clear_icon_margin_start = 2131166510;
    public static final int uds_searchbar_corner_radius = 2131166511;
    public static final int uds_searchbar_height = 2131166512;
    public static final int uds_searchbar_padding = 2131166513;
    public static final int uds_searchbar_search_icon_margin_end = 2131166514;
    public static final int uds_segment_control_corner = 2131166515;
    public static final int uds_segment_control_divider_top_bottom_space = 2131166516;
    public static final int uds_segment_control_divider_width = 2131166517;
    public static final int uds_segment_control_space = 2131166518;
    public static final int uds_segment_tab_height = 2131166519;
    public static final int uds_select_account_description_height = 2131166520;
    public static final int uds_select_account_label_height = 2131166521;
    public static final int uds_select_account_note_height = 2131166522;
    public static final int uds_select_account_title_height = 2131166523;
    public static final int uds_selection_view_content_spacing = 2131166524;
    public static final int uds_selection_view_image_height = 2131166525;
    public static final int uds_selection_view_image_width = 2131166526;
    public static final int uds_selection_view_note_top_spacing = 2131166527;
    public static final int uds_selection_view_right_image_height = 2131166528;
    public static final int uds_selection_view_right_image_width = 2131166529;
    public static final int uds_service_button_border_width = 2131166530;
    public static final int uds_service_button_corner_radius = 2131166531;
    public static final int uds_service_button_icon_height = 2131166532;
    public static final int uds_service_button_icon_spacing = 2131166533;
    public static final int uds_service_button_icon_width = 2131166534;
    public static final int uds_service_button_ribbon_width = 2131166535;
    public static final int uds_service_button_text_spacing = 2131166536;
    /**
     * uds_shadow_level_1 to uds_shadow_level_4 take 2131166537 to 2131166540 in name order. The
     * three uds_shadow_opacity_level_ fields follow at 2131166542 to 2131166544, after the plain
     * uds_shadow_opacity at 2131166541.
     */
    public static final int uds_shadow_level_1 = 2131166537;
    public static final int uds_shadow_level_2 = 2131166538;
    public static final int uds_shadow_level_3 = 2131166539;
    public static final int uds_shadow_level_4 = 2131166540;
    public static final int uds_shadow_opacity = 2131166541;
    public static final int uds_shadow_opacity_level_1 = 2131166542;
    public static final int uds_shadow_opacity_level_2 = 2131166543;
    public static final int uds_shadow_opacity_level_3 = 2131166544;
    public static final int uds_shadow_radius = 2131166545;
    public static final int uds_shadow_x_offset = 2131166546;
    public static final int uds_shadow_y_offset = 2131166547;
    public static final int uds_skeleton_button_height = 2131166548;
    public static final int uds_skeleton_imageview_size = 2131166549;
    public static final int uds_skeleton_textview_height = 2131166550;
    public static final int uds_slice_pie_chart_stroke_width = 2131166551;
    public static final int uds_slide_view_bottom_section_height = 2131166552;
    public static final int uds_slide_view_middle_section_height = 2131166553;
    public static final int uds_slide_view_top_section_height = 2131166554;
    public static final int uds_slider_poll_margin_top = 2131166555;
    public static final int uds_slider_poll_width = 2131166556;
    public static final int uds_small_account_slide_view_illustration_height = 2131166557;
    public static final int uds_small_account_slide_view_illustration_width = 2131166558;
    public static final int uds_small_deal_card_height = 2131166559;
    /**
     * The uds_space_ group has six names and, unlike cd_space_, no xl: l 2131166560, m 2131166561,
     * s 2131166562, xs 2131166563, xxs 2131166564 and xxxs 2131166565, again in name order rather
     * than size order.
     */
    public static final int uds_space_l = 2131166560;
    /**
     * Like uds_corner_radius, this field is blank here and gets its value, 2131166561, in the
     * static block, so callers read it at run time instead of carrying a copied number, and it
     * cannot be a switch case label.
     */
    public static final int uds_space_m;
    public static final int uds_space_s = 2131166562;
    public static final int uds_space_xs = 2131166563;
    /**
     * Another blank final, set to 2131166564 in the static block. It sits between uds_space_xs at
     * 2131166563 and uds_space_xxxs at 2131166565, and code needing a constant expression must not
     * use it.
     */
    public static final int uds_space_xxs;
    public static final int uds_space_xxxs = 2131166565;
    public static final int uds_sub_header_image_height = 2131166566;
    public static final int uds_sub_header_image_width = 2131166567;
    /**
     * The sixteen uds_swipe_button_ fields run from 2131166568 to 2131166583 and are followed by
     * the five uds_swipe_reveal_layout_ fields, which match the five cd_swipe_reveal_layout_
     * names.
     */
    public static final int uds_swipe_button_container_frame_corner_radius = 2131166568;
    public static final int uds_swipe_button_container_frame_height = 2131166569;
    public static final int uds_swipe_button_container_margin = 2131166570;
    public static final int uds_swipe_button_horizontal_padding = 2131166571;
    public static final int uds_swipe_button_padding = 2131166572;
    public static final int uds_swipe_button_shadow_opacity = 2131166573;
    public static final int uds_swipe_button_shadow_x = 2131166574;
    public static final int uds_swipe_button_shadow_y = 2131166575;
    public static final int uds_swipe_button_slider_area_corner_radius = 2131166576;
    public static final int uds_swipe_button_slider_area_height = 2131166577;
    public static final int uds_swipe_button_slider_corner_radius = 2131166578;
    public static final int uds_swipe_button_slider_height = 2131166579;
    public static final int uds_swipe_button_slider_icon_size = 2131166580;
    public static final int uds_swipe_button_slider_vertical_inset = 2131166581;
    public static final int uds_swipe_button_slider_width = 2131166582;
    public static final int uds_swipe_button_vertical_padding = 2131166583;
    public static final int uds_swipe_reveal_layout_bottom_space = 2131166584;
    public static final int uds_swipe_reveal_layout_horizontal_space = 2131166585;
    public static final int uds_swipe_reveal_layout_icon_size = 2131166586;
    public static final int uds_swipe_reveal_layout_radius = 2131166587;
    public static final int uds_swipe_reveal_layout_top_space = 2131166588;
    public static final int uds_tab_content_spacing = 2131166589;
    public static final int uds_tab_content_vertical_spacing = 2131166590;
    public static final int uds_tab_height = 2131166591;
    public static final int uds_tab_height_with_image = 2131166592;
    public static final int uds_tab_indicator_height = 2131166593;
    public static final int uds_tag_corner_radius = 2131166594;
    public static final int uds_tag_min_width = 2131166595;
    public static final int uds_teaser_card_right_header_content_height = 2131166596;
    public static final int uds_teaser_card_right_header_curve_width = 2131166597;
    public static final int uds_teaser_card_right_header_icon_size = 2131166598;
    public static final int uds_three_layered_curve_view_middle_end_margin = 2131166599;
    public static final int uds_thumbnail_circle_image_radius = 2131166600;
    public static final int uds_title_gone_right_margin_height = 2131166601;
    public static final int uds_title_gone_right_margin_width = 2131166602;
    public static final int uds_toast_content_spacing = 2131166603;
    public static final int uds_toast_corner_radius = 2131166604;
    public static final int uds_toast_icon_size = 2131166605;
    /**
     * Despite the name, this holds the int 2131166606, not a duration. The twelve uds_toggle_
     * fields, 2131166606 to 2131166617, match the twelve cd_toggle_ names one for one.
     */
    public static final int uds_toggle_animation_duration = 2131166606;
    public static final int uds_toggle_base_corner_radius = 2131166607;
    public static final int uds_toggle_base_height = 2131166608;
    public static final int uds_toggle_base_width = 2131166609;
    public static final int uds_toggle_label_spacing = 2131166610;
    public static final int uds_toggle_slider_corner_radius = 2131166611;
    public static final int uds_toggle_slider_height = 2131166612;
    public static final int uds_toggle_slider_spacing = 2131166613;
    public static final int uds_toggle_slider_width = 2131166614;
    public static final int uds_toggle_tick_height = 2131166615;
    public static final int uds_toggle_tick_spacing = 2131166616;
    public static final int uds_toggle_tick_width = 2131166617;
    public static final int uds_tooltip_arrow_height = 2131166618;
    public static final int uds_tooltip_arrow_space = 2131166619;
    public static final int uds_tooltip_border_width = 2131166620;
    public static final int uds_tooltip_description_margin_top = 2131166621;
    public static final int uds_tooltip_dialog_corner_radius = 2131166622;
    public static final int uds_tooltip_divider_margin_end = 2131166623;
    public static final int uds_tooltip_img_width = 2131166624;
    public static final int uds_tooltip_inner_circle_radius = 2131166625;
    public static final int uds_tooltip_message_container_padding = 2131166626;
    public static final int uds_tooltip_min_height = 2131166627;
    public static final int uds_tooltip_min_width = 2131166628;
    public static final int uds_tooltip_negative_button_margin_end = 2131166629;
    public static final int uds_tooltip_option_container_margin_top = 2131166630;
    public static final int uds_tooltip_outer_circle_radius = 2131166631;
    public static final int uds_tooltip_rectangle_padding = 2131166632;
    public static final int uds_tracker_image_height = 2131166633;
    public static final int uds_tracker_image_width = 2131166634;
    public static final int uds_transaction_list_item_badge_top_spacing = 2131166635;
    public static final int uds_transaction_list_item_label_top_spacing = 2131166636;
    public static final int uds_transaction_list_item_right_content_top_spacing = 2131166637;
    public static final int uds_transaction_list_item_right_title_top_spacing = 2131166638;
    public static final int uds_transaction_list_item_title_top_spacing = 2131166639;
    /**
     * The 22 uds_transactionacknowledgementcard_ fields, 2131166640 to 2131166661, mirror the cd_
     * set name for name, with an offset of 1058 between twins.
     */
    public static final int uds_transactionacknowledgementcard_actio_button_top_spacing = 2131166640;
    public static final int uds_transactionacknowledgementcard_content_spacing = 2131166641;
    public static final int uds_transactionacknowledgementcard_corner_radius = 2131166642;
    public static final int uds_transactionacknowledgementcard_divider_height = 2131166643;
    public static final int uds_transactionacknowledgementcard_header_description_gone_top_spacing = 2131166644;
    public static final int uds_transactionacknowledgementcard_header_description_spacing = 2131166645;
    public static final int uds_transactionacknowledgementcard_header_description_top_spacing = 2131166646;
    public static final int uds_transactionacknowledgementcard_header_label_top_spacing = 2131166647;
    public static final int uds_transactionacknowledgementcard_header_title_horizontal_spacing = 2131166648;
    public static final int uds_transactionacknowledgementcard_header_title_top_gone_spacing = 2131166649;
    public static final int uds_transactionacknowledgementcard_header_title_top_spacing = 2131166650;
    public static final int uds_transactionacknowledgementcard_horizontal_spacing = 2131166651;
    public static final int uds_transactionacknowledgementcard_icon_size = 2131166652;
    public static final int uds_transactionacknowledgementcard_info_icon_size = 2131166653;
    public static final int uds_transactionacknowledgementcard_label_top_spacing = 2131166654;
    public static final int uds_transactionacknowledgementcard_logo_height = 2131166655;
    public static final int uds_transactionacknowledgementcard_logo_width = 2131166656;
    public static final int uds_transactionacknowledgementcard_shadow_offset_x = 2131166657;
    public static final int uds_transactionacknowledgementcard_shadow_offset_y = 2131166658;
    public static final int uds_transactionacknowledgementcard_shadow_opacity = 2131166659;
    public static final int uds_transactionacknowledgementcard_shadow_radius = 2131166660;
    public static final int uds_transactionacknowledgementcard_vertical_spacing = 2131166661;
    /**
     * The six uds_unit_conversion_view_ fields hold 2131166662 to 2131166667.
     * uds_unselected_tab_indicator_height at 2131166668 ends the uds_ run.
     */
    public static final int uds_unit_conversion_view_bottom_container_top_margin = 2131166662;
    public static final int uds_unit_conversion_view_container_padding = 2131166663;
    public static final int uds_unit_conversion_view_input_amount_field_margin_top = 2131166664;
    public static final int uds_unit_conversion_view_left_label_margin_top = 2131166665;
    public static final int uds_unit_conversion_view_note_margin_top = 2131166666;
    public static final int uds_unit_conversion_view_right_label_margin_top = 2131166667;
    public static final int uds_unselected_tab_indicator_height = 2131166668;
    /**
     * web_view_progress_bar_height holds 2131166669, the largest value in the table, directly
     * after the last uds_ field.
     */
    public static final int web_view_progress_bar_height = 2131166669;

    static {
        // The static block runs once, when Dimen is first initialized. Each of the three blank
        // finals must be assigned exactly once here: removing a line leaves a final field
        // unassigned and fails compilation, and assigning one a second time also fails.
        uds_corner_radius = 2131166263;
        // 2131166561 places uds_space_m between uds_space_l at 2131166560 and uds_space_s at
        // 2131166562, keeping the run without gaps.
        uds_space_m = 2131166561;
        // 2131166564 completes the run between uds_space_xs and uds_space_xxxs. The three assigned
        // values are 2131166263, 2131166561 and 2131166564, each one step from its declared
        // neighbours.
        uds_space_xxs = 2131166564;
    }
}
