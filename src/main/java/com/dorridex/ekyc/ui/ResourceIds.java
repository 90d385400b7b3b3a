/*
 * Integer resource ID constants. isTablet is set in a static block, so it is not a compile-time
 * constant.
 */
package com.dorridex.ekyc.ui;

public final class ResourceIds {
  public static final int abc_action_bar_embed_tabs = 2131034112;
  public static final int abc_config_actionMenuItemAllCaps = 2131034113;
  public static final int isTablet;
  public static final int mtrl_btn_textappearance_all_caps = 2131034116;

  static {
    isTablet = 2131034115;
  }
}
