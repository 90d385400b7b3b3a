package com.dorridex.ekyc.ui;

/**
 * The colours the eKYC screens name, as the app's R holds them.
 */
public final class ColorIds {
	public static final int success = R.color.success;
}
