/*
 * Static holder for keypad settings: styleable attribute indices and layout resource ids that
 * other code assigns, error codes kept as strings, and a single keyboard listener.
 */
package com.caldefen.android.secure.keyboard;

import com.caldefen.android.SdkState;

public class VKeySecureKeypad {
	/**
	 * These fields stay 0 or null until they are assigned elsewhere.
	 */
	public static int[] VKSecureEditTextAttrs;
	public static int VKSecureEditTextInDialogIdx;
	public static int VKSecureEditTextRandomizedIdx;
	public static int VKSecureEditTextAdjustModeIdx;
	public static int VKSecureKeyboardLayout;
	public static int numbersLayout;
	public static int numbersSymbolsLayout;
	public static int numbersSymbolsLayout2;
	public static int qwertyLayout;
	public static int qwertyCapsLayout;
	public static int numbersLayoutHorizontal;
	
	public static final String MISSING_DECLARE_VK_LAYOUT_ERROR="20094";
	public static final String VK_SECURE_KEYBOARD_NOT_SHOWN_ERROR="20092";
	public static final String ACCESS_DATA_FROM_CLIPBOARD_ERROR="20095";
	public static final String ADD_TEXT_ERROR="20091";
	public static final String UN_SUPPORT_APP_CONTEXT_ERROR="20090";
	public static final String DECRYPTED_DATA_ERROR="20096";
	public static final String MISSING_VK_STYLE_ERROR="20093";
	
	
	
	public static void setEnableKeyboard(boolean enableKeyboard) {
		// The flag is stored in the shared SdkState.telemetry field rather than in this class.
		SdkState.telemetry = enableKeyboard;
	}

	private static final byte[] encodedTable=new byte[]{120,-105,43,-90,-2,0,9,-3,-2,0,9,-4,-2,0,9,-5,-2,0,9,-6,-2,0,9,-7,-2,0,9,-8,-2,0,9,-9};

	/**
	 * Only one listener is held; assigning a new one replaces the previous one.
	 */
	public static OnVKSecureKeyboardListener onVKSecureKeyboardListener;
}
