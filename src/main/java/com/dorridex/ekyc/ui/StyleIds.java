package com.dorridex.ekyc.ui;

/**
 * The styles the eKYC screens name, as the app's R holds them.
 */
public final class StyleIds {
	public static final int EkycBottomSheetDialogTheme = R.style.EkycBottomSheetDialogTheme;
	public static final int TextAppearance_UdsComponents_Body = R.style.TextAppearance_UdsComponents_Body;
	public static final int UdsBaseTheme_Ekyc = R.style.UdsBaseTheme_Ekyc;
	public static final int internalErrorContactNumberText = R.style.internalErrorContactNumberText;
	public static final int successPageBodytext = R.style.successPageBodytext;
	public static final int successPageEmailtext = R.style.successPageEmailtext;
}
