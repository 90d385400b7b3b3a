/*
 * Lists int constants, one per font name, set to literals that rise strictly in alphabetical order
 * of name; as static final constants they are copied into reading classes at compile time.
 */
package com.dorridex.core_design;

public final class FontResources {
	/**
	 * The first nine names run consecutively from 2131296258 to 2131296266.
	 */
	public static final int notosans_bold = 2131296258;
	public static final int notosans_extrabold = 2131296259;
	public static final int notosans_regular = 2131296260;
	public static final int notosans_semibold = 2131296261;
	public static final int notosansthai_bold = 2131296262;
	public static final int opensans_bold = 2131296263;
	public static final int opensans_italic = 2131296264;
	public static final int opensans_regular = 2131296265;
	public static final int opensans_semibold = 2131296266;
	/**
	 * Skips 2131296267 and 2131296268 after opensans_semibold.
	 */
	public static final int playfairdisplay_bold = 2131296269;
	public static final int playfairdisplay_regular = 2131296270;
	/**
	 * Skips 2131296271; the five roboto_ entries then run consecutively.
	 */
	public static final int roboto_bold = 2131296272;
	public static final int roboto_light = 2131296273;
	public static final int roboto_medium = 2131296274;
	public static final int roboto_regular = 2131296275;
	public static final int roboto_thin = 2131296276;
}
