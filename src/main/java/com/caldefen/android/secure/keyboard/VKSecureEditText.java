/*
 * Replaces the system soft keyboard for this text field with a keyboard view from
 * SecureKeyboardController, shown in a PopupWindow anchored to the bottom of the root view. Focus,
 * touch, window-focus, layout and configuration callbacks, mostly only while SdkState.telemetry is
 * set, lead to showKeyboard or hideKeyboard, often after a short postDelayed so the window has
 * settled. Geometry helpers combine the visible display frame, the real screen size, status and
 * navigation bar sizes and the display rotation into the popup's offsets and width. shiftLayout
 * moves the content so the field stays above the popup. Context-menu cut, copy and paste go
 * through CryptoUtil and hex text when SdkState.publicKey is set. Errors reach keyboardListener
 * once per message until hideKeyboard clears errorSet.
 */
package com.caldefen.android.secure.keyboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.caldefen.android.CryptoUtil;
import com.caldefen.android.PopupPositionListener;
import com.caldefen.android.KeypadLayoutListener;
import com.caldefen.android.SdkState;
import com.caldefen.android.SecureKeyboardController;
import com.caldefen.android.SpecialKeyListener;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;

import java.lang.reflect.Method;
import java.util.HashSet;

/**
 * Implements SpecialKeyListener so the keyboard controller, which is given this object as its
 * listener, can report special keys back through onSpecialKeyClicked.
 */
public class VKSecureEditText extends EditText implements SpecialKeyListener {

    // Encoded string table read by decodeString(); several decoded messages are built and then discarded.
    private static final byte[] encodedStrings = {83, -84, 52, -26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14,
            -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -67, 2, -18, 14, 69, -18, 18, -89,
            41, 1, -4, 25, 26, 2, -15, 28, 8, -31, -4, 10, -11, 11, -6, 1, 78, -77, 36, -37, 42, -37, 8, -11, -3, 8, 45,
            26, 3, -5, 19, -19, 11, -6, 1, -17, 38, 9, 16, -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31,
            -17, 42, -29, -4, 2, -1, -12, 84, -67, 2, -11, 50, -1, 1, 9, -9, 3, -7, 14, -13, 14, -17, 14, 13, -2, -2,
            -10, -1, 15, -13, 38, -21, -24, 10, -6, 1, 40, -29, -10, -1, 15, -9, 9, -13, 82, -82, 3, 0, -5, -2, 13, 4,
            -18, 87, -33, -34, -17, 11, -13, 13, -11, -5, 89, 3, -5, 19, -19, 11, -6, 1, -17, 45, -5, 7, 16, -71, 2,
            -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -76, 11, -13, 10,
            -15, 16, 2, -15, 11, 69, -77, -2, 11, -1, 69, -68, -5, -10, -1, 19, -13, 11, -2, 43, 11, -7, -8, 36, -18, 2,
            -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -82, 3, 0, -5, 30, -19, 4, -18, 87, -73, -10, 29, -19,
            4, -18, 36, -21, -7, -8, 61, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68,
            -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -83, 16, -15, 13, 0, -9, 23, -18, 5, -16, 12,
            46, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 23, -18, -5, 10,
            -11, -8, 49, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -73, -10, 45, -41, 12, -18, 2, 14, 1, 42, 26,
            11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -68, -11, 79, -84, 2, 17, -13,
            -5, 7, 11, -19, 15, 21, -17, -17, 13, -9, -6, 30, -19, 4, -18, 87, -68, -5, 3, 0, 16, -11, -11, -9, 16, 43,
            26, 2, -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19, 2, -17, 84, -82, 3, -5, 19,
            -19, 11, -6, 1, 33, -34, 11, -1, 43, 26, 2, -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24,
            39, -19, 2, -17, 84, -76, 7, -1, -14, 58, 26, 2, -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11,
            -24, 39, -19, 2, -17, 84, -84, 5, -1, 54, 26, -1, 3, -19, 14, 0, -2, -5, 7, 71, -83, 14, 2, -18, 3, 13, 2,
            -9, 3, -7, 14, -13, 14, -17, 14, 68, -68, -5, -10, 18, -1, -10, 7, -1, 3, -19, 14, 0, -2, -5, 7, 71, -83,
            14, 2, -18, 3, 13, 2, -9, 3, -7, 14, -13, 14, -17, 14, 68, -83, 11, 7, -17, 13, 1, -5, -2, -5, 1, 21, -14,
            8, -15, 12, -7, 11, 3, -5, 19, -19, 11, -6, 1, -17, 45, -5, 7, 16, -71, 2, -15, 38, -19, -21, 13, 2, 6, -19,
            11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -67, 2, -11, 50, -12, 2, 63, -72, 11, 6, -20, 75, -51,
            -13, 10, -14, 3, 6, 5, 54, -69, 14, 2, -18, 3, 13, 55, -61, 6, -20, 23, -13, 14, -17, 14, 54, -40, 11, -8,
            -18, 2, -18, 3, 13, 32, -31, -5, -11, 32, -17, -19, 4, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23,
            -13, 14, -17, 14, 68, -68, -11, 79, -84, 2, 17, -13, -5, 7, 11, -19, 15, 21, -17, -17, 13, -9, -6, 30, -19,
            4, -18, 61, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -68, -5, -10, 6,
            4, -10, 0, 32, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 11, -7, -8, 36, -18, 2, -18, 3, 13,
            26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 34, -21, -24, 10, -6, 1, 1, 34, -21, -24, 10, -6, 1, 84,
            -85, 5, 12, 3, -19, 15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -89, 41, -31, -4, 57, 26, 11, -7, -8, 36,
            -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 23, -18, -5, 10, -11, -8, 49, -41, 12,
            -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -67, 2, -18, 14, 69, -17, -9, 26, 11, 7, -17, 13, 1, -18, 1, -50, 1,
            69, -20, -44, -1, -9, 74, -33, -17, -18, -1, 15, 69, -68, -5, -10, 18, -1, -10, 7, 1, 11, -7, -8, 36, -18,
            2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 40, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2,
            1, 68, -70, -9, 12, -18, 2, 14, 1, -10, 43, -25, -21, 17, 29, -25, -17, 14, 22, -19, -21, 13, 2, 6, -19, 11,
            -6, 1, 44, -31, -17, 56, 26, 14, -7, 7, 2, -17, 84, -65, -11, 0, 2, -15, 48, -37, 8, -11, -3, 8, 26, -20,
            -17, 11, -2, -5, 44, -45, -5, 0, 5, 2, 77, 0, -82, 17, -22, 87, -67, 2, -11, 50, 26, -12, 1, -8, 17, -13,
            -2, 48, -44, 28, -27, 31, -25, -15, 19, -7, 50, 26, 2, -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4,
            11, -24, 39, -19, 2, -17, 84, -66, -13, -5, 0, 5, 2, 51, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26,
            -20, 23, -13, 14, -17, 14, 68, -79, 1, 43, -44, 1, 8, -3, 2, -14, 3, 17, -19, 11, -6, 1, 43, -37, 7, -13, 7,
            2, 1, 68, -68, -1, -7, 11, -24, 89, -17, -4, 5, -61, -6, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20,
            23, -13, 14, -17, 14, 68, -82, 3, -5, 19, -19, 11, -6, 1, 78, -35, -44, 11, -1, 43, 11, -7, -8, 36, -18, 2,
            -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -89, 41, -31, -4, 57, 26, 2, -15, 28, 8, -31, -4, 10,
            -11, 11, -6, 1, 78, -83, -1, 19, -19, -1, 2, 49, -31, -17, 13, 29, -29, -4, 2, -1, -12, 58, 26, 2, -15, 34,
            -29, -5, 19, -19, 11, -6, 1, 43, -44, 11, -1, 69, -50, -29, -5, 19, -19, 11, -6, 1, 78, -35, -44, 11, -1,
            43, 26, -12, -1, -9, 9, -18, 43, -25, -9, 7, -13, 12, 72, -28, 28, -79, 3, 8, 24, -25, -9, 7, -13, 12, 11,
            -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 23, -18, -5, 10, -11, -8,
            49, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -72, 7, -18, 28, -18, -5, 10, -11, -8, 49, -41, 12, -18,
            2, 57, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -71, 2, -15, 36, -24,
            -17, 6, 10, 6, 2, -11, 25, -16, -15, 13, 0, -9, 38, -29, -4, 2, -1, -12, 84, -89, 63, 26, 14, -15, 33, -21,
            -7, -8, 36, -28, 9, -14, 43, -37, -2, -5, 1, 37, -31, 40, -41, 12, -18, 2, 11, -7, -8, 36, -18, 2, -18, 3,
            13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78,
            -75, 6, -20, 23, -13, 14, -17, 14, 28, -29, -4, 2, -1, -12, 58, 26, -30, -7, 16, -5, 7, 71, -84, 5, 79, -72,
            -1, 5, -1, 69, -84, 12, 3, 69, -83, -6, 6, -1, 15, -8, 77, -75, 6, -20, 23, -13, 14, -17, 14, 11, -7, -8,
            36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -77, 34, -26, -20, 23, -13, 14, -17, 14, 20,
            -31, -1, -5, 5, 25, -18, -5, 10, -11, -8, 87, -72, 3, -4, 2, -1, -12, 58, 26, 9, -18, 43, -25, -9, 7, -13,
            12, 72, -29, 0, 29, -79, 3, 8, 24, -25, -9, 7, -13, 12, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20,
            23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -89, 41, 1, -4, 25,
            26, 6, 46, -78, 9, -18, 87, -22, 13, -2, -2, -10, -1, 15, -13, 38, -21, -24, 10, -6, 1, 40, -29, -10, -1,
            15, -9, 9, -13, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3,
            -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -83, 16, -15, 13, 0, -9, 38, -29, -4, 2, -1, -12, 58, 26, -13,
            -4, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -68, -11, 79, -85, 5, 12, 3,
            -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 52, 26, -5, -10, 18, -1, -10, 7, 11, -7, -8, 36, -18, 2, -18, 3,
            13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 26, -27, -6, 18, -5, 35, -49, 17, -9, -6, 84, -33, -2,
            -17, 11, -6, 1, -17, 10, 5, 3, -5, 19, -19, 11, -6, 1, -17, 45, -5, 7, 16, -71, 2, -15, 38, -19, -21, 13, 2,
            6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -76, 11, -13, 10, -15, 16, 2, -15, 11, 69,
            -77, -2, 11, -1, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -80, -5, 1, 36,
            -17, -17, 13, -9, -6, 30, -19, 4, -18, 34, -27, 80, -82, 3, 0, -5, 30, -19, 4, -18, 61, 2, -15, 48, -37, 8,
            -11, -3, 8, 26, -20, -17, 11, -2, -5, 44, -45, -5, 0, 5, 2, 77, -66, 1, -17, 82, -82, 3, -5, 19, -19, 11,
            -6, 1, 33, -34, 11, -1, 43, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68,
            -80, -5, 1, 36, -17, -17, 13, -9, -6, 30, -19, 4, -18, 34, -27, 80, -83, 14, -15, 32, -30, 17, -13, -5, 7,
            11, -19, 11, -6, 1, 21, 31, -5, -4, 8, -9, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14,
            -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -67, 2, -18, 14, 69, -18, 18, 9,
            -18, 43, -25, -9, 7, -13, 12, 72, -30, 30, -79, 3, 8, 24, -25, -9, 7, -13, 12, 11, -7, -8, 36, -18, 2, -18,
            3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 23, -18, -5, 10, -11, -8, 49, -41, 12, -18, 2, 48,
            -37, 7, -13, 7, 2, 1, 68, -67, 2, -18, 14, 69, -18, -8, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26,
            -20, 23, -13, 14, -17, 14, 68, -79, 1, 43, -47, 13, 4, -19, 15, 28, -37, -2, -5, 1, 49, -44, 1, 0, 9, 2,
            -17, 11, -6, 1, 78, -68, -1, -7, 11, -24, 20, 1, 68, -18, 2, 0, -61, -6, 1, 43, -47, 13, 4, -19, 15, 28,
            -37, -2, -5, 1, 49, -44, 1, 0, 9, 2, -17, 11, -6, 1, 66, 12, 2, 0, -9, 3, 2, 0, -9, 4, 2, 0, -9, 5, 2, 0,
            -9, 6, 2, 0, -9, 7, 2, 0, -9, 8, 2, 0, -9, 9, -30, -7, 16, -5, 7, 71, -84, 5, 79, -72, -1, 5, -1, 69, -84,
            12, 3, 69, -83, -6, 6, -1, 15, -8, 77, -75, 6, -20, 23, -13, 14, -17, 14, 68, -83, -2, 18, 0, -2, -14, 0,
            13, -15, 9, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -80, 8, -17, 6, 10,
            6, 2, -11, 25, -16, -15, 13, 0, -9, 23, -18, 5, -16, 12, 72, -88, 62, 26, 11, -7, -8, 36, -18, 2, -18, 3,
            13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78,
            -67, 2, -18, 14, 69, -17, 17, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68,
            -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -79, 1, 27, -16, -15, 13, 0, -9, 34, -35, 12,
            2, -19, 11, -6, 1, 19, 43, -45, 35, 26, 13, -21, 13, 2, 6, -19, 11, -6, 1, 15, -3, 1, -17, 19, -9, 3, -4, 2,
            -1, -12, 36, -37, -2, -5, 1, 47, -31, -5, -11, 19, -1, -10, 7, 43, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13,
            26, -26, -20, 23, -13, 14, -17, 14, 68, -88, 40, -31, -4, 57, 26, 2, -15, 33, -16, -15, 13, 0, -9, 23, -18,
            5, -16, 12, 72, -87, 14, 5, -16, 12, 46, 26, -30, -7, 16, -5, 7, 71, -84, 5, 79, -72, -1, 5, -1, 69, -84,
            12, 3, 69, -83, -6, 6, -1, 15, -8, 77, -75, 6, -20, 23, -13, 14, -17, 14, 68, -70, 5, -8, -3, 7, 1, 11, -7,
            -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -84, 12, 3, 69, -75, 6, -20, 23, -13,
            14, -17, 14, 68, -65, -11, -6, 13, 4, -3, -21, 89, -83, 11, -7, -8, 86, 0, 1, -35, -44, 1, -5, 10, 5, -1,
            -13, 82, -84, 5, 79, -85, 5, 12, 3, -19, 15, 69, -84, 12, 3, 69, -80, 1, -4, 10, -11, 11, -6, 1, 47, 11, -7,
            -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -77, 34, -26, -20, 23, -13, 14, -17, 14,
            20, -31, -1, -5, 5, 25, -18, -5, 10, -11, -8, 87, -87, 14, 5, -16, 12, 46, 26, -13, 10, -14, 3, 6, 5, 11,
            -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -82, 13, -11, 15, -8, -9, 82, -84,
            2, 17, -13, -5, 7, 11, -19, 15, 21, -17, -17, 13, -9, -6, 30, -19, 4, -18, 61, 26, 1, 34, -21, -24, 10, -6,
            1, 84, -85, 5, 12, 3, -19, 15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -87, 14, 5, -16, 12, 46, 26, 2, -15,
            30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19, 2, -17, 84, -82, 9, 2, -1, -12, 58, 26,
            15, -18, -1, 15, 40, -31, -5, -11, 19, -1, -10, 7, 34, -44, -1, -9, 63, 26, -5, -5, 14, -15, 1, 69, -57, 2,
            -15, 33, -33, 19, -1, -10, 7, 28, -37, -5, 14, -15, 50, -45, -5, 0, 5, 2, 69, -1, -17, 26, 0, -1, 3, -19,
            14, 0, -2, -5, 7, 71, -83, 14, 2, -18, 3, 13, 2, -9, 3, -7, 14, -13, 14, -17, 14, 68, -78, -1, 1, 9, 11, -7,
            -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10,
            -11, 11, -6, 1, 78, -79, 1, 27, -16, -15, 13, 0, -9, 34, -35, 12, 2, -19, 11, -6, 1, 19, 42, -44, 35, 26,
            -1, 19, -19, -1, 2, 20, -3, 1, -17, 19, -9, 3, -4, 2, -1, -12, -1, 3, -19, 14, 0, -2, -5, 7, 71, -83, 14, 2,
            -18, 3, 13, 2, -9, 3, -7, 14, -13, 14, -17, 14, 68, -68, -5, -10, 18, -1, -10, 7, 69, -68, -17, 16, 69, -84,
            5, 79, -79, -6, 1, 84, -79, 9, 70, -77, 8, -8, -2, -3, -7, 89, -69, -13, 0, 3, -3, 11, -7, -8, 36, -18, 2,
            -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -67, 2, -18, 14, 69, -78, -1, -3, 5, 12, -11, 76, -76,
            11, -17, 11, 2, -13, 82, -84, 12, 7, -13, 78, -44, -3, 3, 0, 3, -7, 1, -1, 48, -72, 3, -4, 2, -1, -12, 11,
            -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4,
            10, -11, 11, -6, 1, 78, -77, 34, -26, -20, 23, -13, 14, -17, 14, 21, -23, 0, -13, 14, -15, 58, 26, 11, -7,
            -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10,
            -11, 11, -6, 1, 78, -88, 40, 1, -4, 25, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14,
            -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -71, 2, -15, 33, -16, -15, 13, 0,
            -9, 23, -18, 5, -16, 12, 64, -1, -17, 26, 2, -15, 33, -33, 19, -19, -1, 2, 49, -31, -17, 42, -29, -4, 2, -1,
            -12, 58, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -82, 3, 0, -5, 30,
            -19, 4, -18, 61, 26, 1, 34, -21, -24, 10, -6, 1, 84, -85, 5, 12, 3, -19, 15, 26, -26, -20, 23, -13, 14, -17,
            14, 68, -88, 40, -31, -4, 57, 26, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4,
            2, -1, -12, 84, -70, -3, -5, 13, -11, 50, 1, 34, -21, -24, 10, -6, 1, 84, -85, 5, 12, 3, -19, 15, 26, -26,
            -20, 23, -13, 14, -17, 14, 68, -78, 13, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1,
            -12, 58, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -77, 23, 11, -8,
            -18, 2, -18, 3, 13, 33, -37, 8, -11, -3, 8, 27, -29, -10, -1, 15, -9, 9, -13, 56, -5, 9, 11, -26, 28, -9,
            11, -18, 0, -12, 11, 15, -19, 4, 3, -5, 19, -19, 11, -6, 1, -17, 38, 9, 16, -71, 2, -15, 38, -19, -21, 13,
            2, 6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -76, 11, -13, 10, -15, 16, 2, -15, 11, 69,
            -77, -2, 11, -1, -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12,
            84, -80, 8, -17, 6, 10, 6, 2, -11, 50, 26, 14, -5, 10, -11, -8};
    /**
     * Read, never reassigned, in this class; it is combined by OR or addition into some position
     * arguments passed to decodeString.
     */
    private static int decodeSeed = 176;

    /**
     * Created in each constructor with this field as its target; attachLayoutListener registers it
     * on, or removes it from, the Activity's decor root view.
     */
    private final KeypadLayoutListener layoutListener;
    /**
     * getVisibleFrame treats a frame edge at or beyond these bounds (9000 and -9000) as unusable
     * and rebuilds the whole frame from screen and bar sizes.
     */
    private final int UPPER_APP_BOUNDARY = 9000;
    private final int LOWER_APP_BOUNDARY = -9000;
    /**
     * Always CAPS_LOCK_STATE_LOWER, because it is final; most calls to showKeyboard pass it, so a
     * rebuilt keyboard starts in that state, except in onLayout's rebuild, which keeps the
     * controller's current state.
     */
    private final CapsLockState capsLockState = CapsLockState.CAPS_LOCK_STATE_LOWER;
    /**
     * Null while no popup exists. showKeyboard creates it only when an input connection exists,
     * and hideKeyboard dismisses it and sets it back to null only if it was showing, so a popup
     * that exists but is not showing can remain here.
     */
    private PopupWindow popupWindow;
    /**
     * Replaced with a new controller each time showKeyboard builds a popup; the first one is made
     * in readAttributes so keyboardView exists before any popup.
     */
    private SecureKeyboardController keyboardController;
    /**
     * Read from layout attributes (default false) or setInDialog. It switches shiftLayout between
     * moving the root view and moving its first child, and it gates updatePopupPosition and
     * notifyDialogChanged.
     */
    private boolean inDialog;
    /**
     * When true, shiftLayout first tries to push the parent container up with a bottom margin
     * instead of a translation.
     */
    private boolean adjustMode;
    /**
     * Passed to each new SecureKeyboardController; it takes effect only when a controller is next
     * created.
     */
    private boolean randomized;
    private OnVKKeyBoardDialogListener keyBoardDialogListener;
    /**
     * Set when the first input connection is created; checkFocusLoss consumes it, forcing one
     * showKeyboard even when no other keyboard is detected on screen.
     */
    private boolean pendingRestore = false;
    /**
     * The last connection returned by super.onCreateInputConnection; showKeyboard will not build a
     * popup while it is still null.
     */
    private InputConnection inputConnection;
    /**
     * Scratch buffers reused by addText. They are created in readAttributes only when telemetry is
     * on; otherwise they stay null and addText ends in its catch block.
     */
    private Editable visibleText, hiddenText;
    /**
     * Rotation seen at the last configuration change or the last rotation-triggered rebuild in
     * onLayout; onLayout compares the current rotation against it.
     */
    private int lastRotation;
    /**
     * The keyboard view shown as the popup's content; its keyboard's height and minimum width are
     * what the listener callbacks report.
     */
    private KeyboardView keyboardView;
    /**
     * Messages already reported, so each one reaches keyboardListener once; hideKeyboard empties
     * it. It is created first in readAttributes because every catch block below adds to it.
     */
    private HashSet errorSet;
    /**
     * Starts as the static listener held by VKeySecureKeypad at construction time;
     * setKeyBoardListener replaces it for this instance only.
     */
    private OnVKSecureKeyboardListener keyboardListener;

    public VKSecureEditText(Context context) {
        super(context);
        keyboardListener = VKeySecureKeypad.onVKSecureKeyboardListener;
        layoutListener = new KeypadLayoutListener(this);
        // readAttributes is skipped inside the layout editor, so no keyboard objects, buffers or
        // errorSet are created there.
        if (!this.isInEditMode()) readAttributes(null);
    }

    public VKSecureEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        keyboardListener = VKeySecureKeypad.onVKSecureKeyboardListener;
        layoutListener = new KeypadLayoutListener(this);
        // Inflation from XML passes attrs, so inDialog, adjustMode and randomized can be set from
        // the layout.
        if (!this.isInEditMode()) readAttributes(attrs);
    }

    public VKSecureEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        keyboardListener = VKeySecureKeypad.onVKSecureKeyboardListener;
        layoutListener = new KeypadLayoutListener(this);
        if (!this.isInEditMode()) readAttributes(attrs);
    }

    /**
     * Adding text to display in EditText. Its simulator add text from user. Invoking this API will just add text to the field copy of the
     * EditText's existing text. Selection/cursor update will be updated. Any existing filters from the EditText will be applied.
     *
     * @param text the text to insert at the current selection
     */
    public void addText(String text) {
        try {
            // Selection is read before anything changes, because setText below resets it.
            int start = getSelectionStart();
            int end = getSelectionEnd();
            Editable cur = getText();
            InputFilter[] filters = cur.getFilters();
            // hiddenText is emptied, then given the field's filters before the insert, so the new
            // text is filtered exactly as the field would filter it; its filtered length sets the
            // cursor when the text shrinks.
            hiddenText.delete(0, hiddenText.length());
            hiddenText.setFilters(filters);
            hiddenText.insert(0, text);
            byte[] strings = encodedStrings;
            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[31], strings[611], strings[611] | 0x3c0)).append(hiddenText.toString());
            // visibleText receives an unfiltered copy of the current text, because the filters are
            // attached only after the insert; only the insert or replace below is filtered.
            visibleText.delete(0, visibleText.length());
            visibleText.insert(0, cur.toString());
            visibleText.setFilters(filters);
            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[31], strings[3013], 685)).append(visibleText.toString());
            int preLength = cur.length();
            int postLength;
            Editable result;
            // With no selection the text goes in at the cursor; with a selection it replaces the
            // selected range.
            if (start == end) {
                result = visibleText.insert(start, text);
            } else {
                result = visibleText.replace(start, end, text);
            }
            postLength = result.length();
            // Grown text: the cursor goes after the insert by keeping the same number of
            // characters to its right. Example: "abcd" with the cursor at 2 and "XY" inserted
            // gives length 6 and end = 6 - (4 - 2) = 4, right after Y.
            if (postLength > preLength) {
                decodeString(strings[1441], strings[243], 2693);
                decodeString(strings[82], strings[468], 1396);
                end = visibleText.length() - (preLength - end);
            } else if (postLength == preLength) {
                decodeString(strings[1441], strings[243], 2693);
                decodeString(strings[82], strings[791], 1841);
            } else {
                decodeString(strings[1441], strings[243], 2693);
                decodeString(strings[82], strings[468], 2112);
                end = end - (end - start) + hiddenText.toString().length();
            }
            // The built string replaces the field content, so the field's own filters run again,
            // and then the cursor is restored.
            setText(visibleText.toString());
            setSelection(end);
        } catch (Exception e) {
            // Any failure, including null buffers when telemetry was off at construction, is
            // reported once through keyboardListener until errorSet is cleared.
            String errorMsg = decodeString(encodedStrings[41], encodedStrings[854], encodedStrings[854] | 0x484);
            // handle error
            if (errorSet.add(errorMsg)) {
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardDisplayError(errorMsg);
                }
            }
        }
    }

    // Each following character is the previous one minus the next table entry.
    private static String decodeString(int firstChar, int length, int position) {
        byte[] strings = encodedStrings;
        // The arguments are offsets rather than direct values: the first character is 119 -
        // firstChar, table reading starts just after 3301 - position, and the output has 79 -
        // length characters. For example, a length of 75 gives four characters, using three table
        // entries after the start index.
        int current = 119 - firstChar;
        int index = 3301 - position;
        int size = 79 - length;
        // Only lengths below 79 work: 79 gives an empty array that fails on the first store, and
        // more gives a negative size, which new byte[] rejects.
        byte[] bytes = new byte[size];
        int last = size - 1;
        int i = 0;
        while (true) {
            bytes[i] = (byte) current;
            index++;
            int next = i + 1;
            // Returns right after the last character is stored, so exactly size - 1 table entries
            // are read.
            if (i == last) {
                // This String constructor turns each byte into a char with a zero high byte;
                // intern makes equal results share one instance.
                return new String(bytes, 0).intern();
            }
            current -= strings[index];
            i = next;
        }
    }

    /**
     * Run 250 ms after the popup is placed, from scheduleScrollCheck. It measures how far the
     * field's bottom reaches below the top of the keyboard view and shifts the layout up by that
     * much.
     */
    private void adjustScrollPosition() {
        byte[] strings = encodedStrings;
        decodeString(strings[1441], strings[243], 2693);
        decodeString(strings[150], strings[7], 2645);
        // No keyboard view means there is nothing to measure against.
        if (null == keyboardView)
            return;
        int[] viewLocation = new int[2];
        getLocationOnScreen(viewLocation);
        int[] popupLocation = new int[2];
        keyboardView.getLocationOnScreen(popupLocation);
        int viewBottom = viewLocation[1];
        int popupTop = popupLocation[1];
        // A top of 0 means the keyboard view is not yet placed on screen, so no shift is computed.
        if (0 == popupTop)
            return;
        // viewLocation[1] is the field's top. Comparing it with popupTop - height is the same as
        // comparing the field's bottom with popupTop. Example: field top 1500, height 100, popup
        // top 1400 gives offset 1500 - 1300 = 200, so shiftLayout(-200).
        int visibleBottom = (popupTop - getHeight());
        int offset = viewBottom - visibleBottom;
        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[150], strings[13], 2946)).append(offset);
        // Only a positive overlap moves the layout; a field already above the keyboard is left
        // alone.
        if (offset > 0)
            shiftLayout(-offset);
    }

    /**
     * Finds the Activity's decor root view by unwrapping the context and adds or removes the
     * shared layout listener there. Passing false only detaches it.
     */
    private void attachLayoutListener(boolean attach) {
        Context ctx = this.getContext();
        View rootView = null;
        try {
            // The loop does not stop at an Activity: an Activity is itself a ContextWrapper, so
            // unwrapping goes on to the innermost base context, and rootView holds the last
            // Activity seen.
            while (ctx instanceof ContextWrapper) {
                if (ctx instanceof Activity) {
                    rootView = ((Activity) ctx).getWindow().getDecorView().getRootView();
                }
                if (ctx instanceof ContextThemeWrapper) {
                    ctx = ((ContextThemeWrapper) ctx).getBaseContext();
                } else {
                    ctx = ((ContextWrapper) ctx).getBaseContext();
                }
            }
        } catch (Exception e) {
            // This error goes to the static VKeySecureKeypad listener each time, without the
            // errorSet check used elsewhere.
            OnVKSecureKeyboardListener listener = VKeySecureKeypad.onVKSecureKeyboardListener;
            if (listener != null) {
                listener.onKeyboardDisplayError(decodeString(encodedStrings[41], encodedStrings[854], encodedStrings[854] | 0x480));
            }
        }
        if (rootView != null) {
            byte[] strings = encodedStrings;
            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[23], strings[81], 3180)).append(rootView);
            // The listener is always removed first, so repeated calls with true never register it
            // twice.
            rootView.removeOnLayoutChangeListener(layoutListener);
            if (attach) {
                rootView.addOnLayoutChangeListener(layoutListener);
                decodeString(strings[1441], strings[243], 2693);
                decodeString(strings[23], strings[791], 1774);
            }
        }
    }

    /**
     * Uses the real display size, which includes areas covered by system bars.
     */
    private int getRealScreenHeight() {
        int height = getRealScreenSize().y;
        byte[] strings = encodedStrings;
        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[150], strings[417], strings[417] | 0x7d4)).append(height);
        return height;
    }

    /**
     * Static accessors give code holding an instance access to the private geometry helpers and
     * the current popup, which may be null.
     */
    public static int getVisibleWidth(VKSecureEditText text, View parent) {
        return text.computeVisibleWidth(parent);
    }

    public static int getVerticalShift(VKSecureEditText text, View parent) {
        return text.computeVerticalShift(parent);
    }

    public static PopupWindow getPopupWindow(VKSecureEditText text) {
        return text.popupWindow;
    }

    /**
     * Returns one of the Surface.ROTATION_* values (0 to 3) for the default display, or 0 when the
     * looked-up service is null.
     */
    private int getDisplayRotation() {
        Context context = getContext();
        byte[] strings = encodedStrings;
        WindowManager windowService = (WindowManager) context.getSystemService(decodeString(strings[146], -strings[248], strings[146]));
        if (windowService != null) {
            int rotation = windowService.getDefaultDisplay().getRotation();
            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[83], strings[337], 2145)).append(rotation);
            return rotation;
        }
        return 0;
    }

    /**
     * Normally returns the window's visible display frame unchanged. If any edge is outside the
     * plausible bounds, the frame is rebuilt from the status bar height, navigation bar size, real
     * screen size and rotation.
     */
    private Rect getVisibleFrame(View parent) {
        Rect rect = new Rect();
        parent.getWindowVisibleDisplayFrame(rect);
        byte[] strings = encodedStrings;
        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[83], strings[2], 2832)).append(rect.top);
        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[83], strings[1017], 2859)).append(rect.left);
        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[83], strings[110], 717)).append(rect.right);
        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[83], strings[332], 2312)).append(rect.bottom);
        // One bad edge is enough to replace all four edges.
        if (rect.top <= LOWER_APP_BOUNDARY || rect.left <= LOWER_APP_BOUNDARY || rect.right >= UPPER_APP_BOUNDARY || rect.bottom >= UPPER_APP_BOUNDARY) {
            int statusBarHeight = getStatusBarHeight();
            int bottomInset = getNavigationBarHeight();
            Point point = getRealScreenSize();
            rect.top = statusBarHeight;
            int rotation = getDisplayRotation();
            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[83], strings[220], 2894)).append(rotation);
            // At ROTATION_270 the navigation bar size is taken as the left edge; other rotations
            // start at 0.
            if (rotation == Surface.ROTATION_270) {
                rect.left = bottomInset;
            } else {
                rect.left = 0;
            }
            rect.right = point.x;
            int bottom;
            // Example for ROTATION_0 on API 23+: real 1080x2340, status bar 63, stable bottom
            // inset 126 gives the frame (0, 63, 1080, 2214).
            if (rotation == Surface.ROTATION_0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // getRootWindowInsets returns null when the view is not attached to a window,
                    // so this path needs an attached view.
                    WindowInsets insets = getRootView().getRootWindowInsets();
                    decodeString(strings[1441], strings[243], 2693);
                    new StringBuilder().append(decodeString(strings[18], strings[2284], 671)).append(insets.getStableInsetBottom());
                    bottomInset = insets.getStableInsetBottom();
                }
                bottom = point.y;
            } else {
                // In other rotations the status bar height is also removed from the bottom.
                // Example at ROTATION_270: real 2340x1080, status 63, navigation 126 gives left
                // 126 and bottom 1080 - 63 - 126 = 891.
                bottom = point.y - statusBarHeight;
            }
            rect.bottom = bottom - bottomInset;
        }
        return rect;
    }

    /**
     * True when the app's usable area is smaller than the real display in either dimension,
     * meaning system decorations take up space. Example: usable 1080x2214 against real 1080x2340
     * gives true. A narrower width returns before the log line.
     */
    public boolean isHaveHardNavigationBar() {
        boolean hasHardNavigationBar;
        Point sScreenSize = getAppUsableScreenSize();
        Point realScreenSize = getRealScreenSize();
        if (sScreenSize.x < realScreenSize.x) {
            return true;
        }
        if (sScreenSize.y < realScreenSize.y) {
            hasHardNavigationBar = true;
        } else {
            hasHardNavigationBar = false;
        }
        byte[] strings = encodedStrings;
        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[18], strings[494], 2393)).append(hasHardNavigationBar);
        return hasHardNavigationBar;
    }

    /**
     * Display size available to the app, from Display.getSize; it is (0, 0) when the window
     * manager or display is null.
     */
    public Point getAppUsableScreenSize() {
        byte[] strings = encodedStrings;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(decodeString(strings[146], -strings[248], strings[146]));
        Display display = null;
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }
        Point sizePoint = new Point();
        if (display != null) {
            display.getSize(sizePoint);
        }
        return sizePoint;
    }

    public boolean getInDialog() {
        return inDialog;
    }

    public boolean getRandomized() {
        return randomized;
    }

    public void setKeyBoardListener(OnVKSecureKeyboardListener listener) {
        this.keyboardListener = listener;
    }

    /**
     * Full physical display size from Display.getRealSize, or (0, 0) when no display is available.
     */
    public Point getRealScreenSize() {
        byte[] strings = encodedStrings;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(decodeString(strings[146], -strings[248], strings[146]));
        Display display = null;
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }
        Point sizePoint = new Point();
        if (display != null) {
            display.getRealSize(sizePoint);
        }
        return sizePoint;
    }

    public void setRandomized(boolean randomized) {
        this.randomized = randomized;
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /**
     * On a configuration change with telemetry on, records the new rotation so onLayout does not
     * treat it as a change, reports the dialog keyboard as closed, and if the popup is up, hides
     * it and shows it again 150 ms later so its geometry is recomputed for the new configuration.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!SdkState.telemetry)
            return;
        lastRotation = getDisplayRotation();
        notifyDialogChanged(Boolean.FALSE);
        if (popupWindow != null && popupWindow.isShowing()) {
            hideKeyboard();
            postDelayed(this::refreshAfterConfig, 150);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        byte[] strings = encodedStrings;
        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[53], strings[494], decodeSeed | 0x44a)).append(Integer.toHexString(hashCode()));
        // Only the first connection for this view marks pendingRestore; later ones leave the flag
        // as checkFocusLoss left it.
        if (inputConnection == null) {
            pendingRestore = true;
        }
        inputConnection = super.onCreateInputConnection(outAttrs);
        if (SdkState.telemetry) {
            // For text-class input, x ^= x yields 0, so the input type becomes exactly
            // TYPE_TEXT_FLAG_NO_SUGGESTIONS with no class bits. Number, phone and datetime classes
            // are left unchanged.
            if ((outAttrs.inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
                decodeString(strings[1441], strings[243], 2693);
                decodeString(strings[1666], strings[3013], strings[3013] | 0x1f);
                outAttrs.inputType ^= outAttrs.inputType;
                outAttrs.inputType |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
            }
            // After 200 ms, checkFocusLoss decides whether to show the keyboard.
            postDelayed(this::checkFocusLoss, 200);
        }
        return inputConnection;
    }

    /**
     * Focus gain announces the keyboard at once, announces the dialog keyboard only in portrait
     * rotations (0 and 180), and shows the popup 200 ms later. Focus loss, or telemetry off, hides
     * it.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!SdkState.telemetry) {
            hideKeyboard();
            return;
        }
        if (focused) {
            int rotation = getDisplayRotation();
            notifyKeyboardChanged(Boolean.TRUE);
            if (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270) {
                notifyDialogChanged(Boolean.TRUE);
            }
            byte[] strings = encodedStrings;
            decodeString(strings[1441], strings[243], 2693);
            decodeString(strings[150], strings[81], 2433);
            postDelayed(this::refreshOnFocus, 200);
        } else {
            hideKeyboard();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the popup and is consumed only while the popup is showing; otherwise it
        // reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && SdkState.telemetry) {
            if (popupWindow != null && popupWindow.isShowing()) {
                hideKeyboard();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps the popup matched to the window after each layout. A rotation change while showing
     * rebuilds the keyboard. Otherwise it recomputes offsets and width for the current orientation
     * and moves the popup with update.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!SdkState.telemetry)
            return;
        byte[] strings = encodedStrings;
        decodeString(strings[1441], strings[243], 2693);
        decodeString(strings[1666], strings[504], decodeSeed | 0x645);
        View parent = getRootView();
        int rotation = getDisplayRotation();
        boolean dim = lastRotation != rotation;
        boolean showing = popupWindow != null && popupWindow.isShowing();
        // A rotation change with the popup showing records the new rotation and rebuilds the
        // keyboard through hide and show.
        if (showing && dim) {
            lastRotation = rotation;
            hideKeyboard();
            decodeString(strings[1441], strings[243], 2693);
            decodeString(strings[150], strings[2], 2564);
            showKeyboard(capsLockState);
            return;
        }
        // lastRotation is updated only in the branch above, so while the popup is not showing, a
        // changed rotation keeps this method returning here until onConfigurationChanged records
        // it.
        if (dim || popupWindow == null) {
            return;
        }
        int popupHeight = popupWindow.getHeight();
        int horzOffset;
        int vertOffset;

        int width;
        // Landscape: the popup is centred by moving it left by half the horizontal offset.
        // Example: an offset of 126 gives x = -63, y = 0 and the full visible width.
        if (rotation == Surface.ROTATION_270 || rotation == Surface.ROTATION_90) {
            horzOffset = computeHorizontalOffset(parent);

            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[53], strings[758], decodeSeed + 5)).append(horzOffset);

            // A zero offset rebuilds the keyboard, keeping the controller's current caps state
            // instead of the fixed lower state.
            if (horzOffset == 0) {
                CapsLockState currentState = keyboardController.capsLockState;
                hideKeyboard();
                showKeyboard(currentState);
                return;
            }

            vertOffset = 0;
            width = computeVisibleWidth(parent);

            horzOffset = -horzOffset / 2;
        } else {
            // Portrait: x comes from computeVerticalShift, which returns 0 for rotations 0 and
            // 180, and y from getKeyboardOffset, the navigation bar size or 0. The width is left
            // as it was.
            horzOffset = computeVerticalShift(parent);

            vertOffset = getKeyboardOffset(parent);
            width = popupWindow.getWidth();

        }

        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[53], strings[332], 238)).append(horzOffset);
        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[53], strings[332], 2538)).append(vertOffset);
        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[53], strings[337], 747)).append(width);
        // Moves and resizes the existing popup without reopening it, then schedules the scroll
        // check and the dialog position update.
        popupWindow.update(horzOffset, vertOffset, width, popupHeight);
        scheduleScrollCheck();
        updatePopupPosition();
    }

    /**
     * Window focus with the field focused and a popup object present leads to showKeyboard.
     * Otherwise, or with telemetry off, the keyboard is hidden. With no popup yet, this path never
     * creates one.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        byte[] strings = encodedStrings;
        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[150], strings[16], 2092)).append(hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
        boolean focused = isFocused();
        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[150], strings[52], decodeSeed | 0xb04)).append(focused);
        if (!SdkState.telemetry) {
            hideKeyboard();
            return;
        }
        if (focused && popupWindow != null) {
            decodeString(strings[1441], strings[243], 2693);
            decodeString(strings[150], strings[983], 2509);
            showKeyboard(capsLockState);
        } else {
            decodeString(strings[1441], strings[243], 2693);
            decodeString(strings[150], strings[983], 1376);
            hideKeyboard();
        }
    }

    @Override
    public void onSpecialKeyClicked(int code) {
        // Only code 10 closes the keyboard, and only while telemetry is on; other codes are
        // ignored here.
        if (code == 10 && SdkState.telemetry) {
            hideKeyboard();
        }
    }

    /**
     * SdkState.serial is compared with three decoded strings. The first match keeps the default
     * menu behaviour, the second shows a long Toast and blocks the action, and the third routes
     * select-all, cut, copy and paste through this class. Anything else falls through to the
     * default.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        int min = 0;
        if (!SdkState.telemetry)
            return super.onTextContextMenuItem(id);
        byte[] strings = encodedStrings;
        if (decodeString(strings[82], strings[616], 3191).equals(SdkState.serial)) {
            decodeString(strings[1441], strings[243], 2693);
            decodeString(strings[75], strings[332], 640);
            return super.onTextContextMenuItem(id);
        }
        if (decodeString(strings[75], strings[1198], 1667).equals(SdkState.serial)) {
            decodeString(strings[1441], strings[243], 2693);
            decodeString(strings[75], strings[304], decodeSeed | 0xa46);
            // The third argument 1 equals Toast.LENGTH_LONG.
            Toast.makeText(getContext(), decodeString(strings[2], strings[931], 2455), 1).show();
            return false;
        }
        if (decodeString(strings[150], -strings[248], 2462).equals(SdkState.serial)) {
            decodeString(strings[1441], strings[243], 2693);
            decodeString(strings[75], strings[2284], 2774);
            switch (id) {
                // Select-all sets the selection from 0 to the text length and consumes the event.
                case android.R.id.selectAll:
                    decodeString(strings[1441], strings[243], 2693);
                    decodeString(strings[150], strings[41], 2369);
                    setSelection(min, getText().length());
                    return true;
                // Cut and copy leave the switch and reach performClipboardAction below.
                case android.R.id.cut:
                    /* cut to clipboard (Ctrl-X) */
                    decodeString(strings[1441], strings[243], 2693);
                    decodeString(strings[1441], strings[2849], 2457);
                    break;
                case android.R.id.copy:
                    /* copy selection to clipboard (Ctrl-C) */
                    decodeString(strings[1441], strings[243], 2693);
                    decodeString(strings[1441], strings[616], 2115);
                    break;
                case android.R.id.paste:
                    decodeString(strings[1441], strings[243], 2693);
                    decodeString(strings[172], strings[854], decodeSeed | 0x201);
                    CharSequence pastedData = "";
                    ClipboardManager ckBoard = null;
                    // The clipboard is looked up by a decoded service name; a null service or an
                    // empty clip leaves pastedData as "".
                    ckBoard = (ClipboardManager) getContext().getSystemService(decodeString(strings[1441], strings[2807], 3188));
                    if (ckBoard != null && ckBoard.getPrimaryClip() != null) {
                        ClipData clip = ckBoard.getPrimaryClip();
                        // Only the last item of the primary clip is pasted. An item without text,
                        // such as a link or an image, pastes nothing.
                        CharSequence itemText = clip.getItemAt(clip.getItemCount() - 1).getText();
                        if (itemText != null) {
                            pastedData = itemText;
                        }
                    }
                    try {
                        // the clipboard text is hex encoded
                        String inputStr = pastedData.toString();
                        // Each pair of characters makes one byte, the first as the high nibble:
                        // "4f" becomes 0x4f. A non-hex character gives Character.digit -1 without
                        // throwing. An odd length throws, and the raw clipboard text is kept.
                        int len = inputStr.length();
                        byte[] input = new byte[len / 2];
                        int i = 0;
                        while (i < len) {
                            input[i / 2] = (byte) ((Character.digit(inputStr.charAt(i), 16) << 4) + Character.digit(inputStr.charAt(i + 1), 16));
                            i += 2;
                        }
                        // Decryption happens only with a key present; with no key, the decoded
                        // bytes are dropped and the raw clipboard text is pasted. If decryption
                        // throws, the raw text is kept as well.
                        if (SdkState.publicKey != null) {
                            pastedData = new String(CryptoUtil.decrypt(input, SdkState.publicKey));
                        }
                    } catch (Exception e) {
                        String errorMsg = decodeString(strings[41], strings[854], 1250);
                        // handle error
                        if (errorSet.add(errorMsg)) {
                            if (this.keyboardListener != null) {
                                this.keyboardListener.onKeyboardDisplayError(errorMsg);
                            }
                        }
                    }
                    // Pasting goes through addText, so the field's filters apply and any selection
                    // is replaced.
                    addText(pastedData.toString());
                    return true;
                // Any other menu id is consumed and nothing is done.
                default:
                    return true;
            }
            // A VGException from encryption is reported once and the menu action is reported as
            // not handled.
            try {
                performClipboardAction(id);
                return true;
            } catch (VGException e) {
                decodeString(strings[1441], strings[243], 2693);
                decodeString(strings[75], strings[75], 541);
                String errorMsg = decodeString(strings[41], strings[854], strings[854] | 0x494);
                // handle error
                if (errorSet.add(errorMsg)) {
                    if (this.keyboardListener != null) {
                        this.keyboardListener.onKeyboardDisplayError(errorMsg);
                    }
                }
                return false;
            }
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * With telemetry on, every touch counts as a click. On ACTION_UP the system keyboard is hidden
     * and this keyboard is shown 200 ms later. The event still reaches super, so cursor placement
     * and selection still work.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SdkState.telemetry) {
            performClick();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hideSoftInput();
                byte[] strings = encodedStrings;
                decodeString(strings[1441], strings[243], 2693);
                decodeString(strings[150], strings[81], 1661);
                postDelayed(this::refreshAfterTouch, 200);
            }
        }
        return super.onTouchEvent(event);
    }

    private void readAttributes(AttributeSet attrs) {
        try {
            // errorSet is created before anything else, since every catch block in this class adds
            // to it.
            errorSet = new HashSet<>();
            if (attrs != null) {
                // The TypedArray is recycled after reading; attributes not present in the layout
                // keep the default false.
                TypedArray a = getContext().obtainStyledAttributes(attrs, VKeySecureKeypad.VKSecureEditTextAttrs);
                inDialog = a.getBoolean(VKeySecureKeypad.VKSecureEditTextInDialogIdx, false);
                adjustMode = a.getBoolean(VKeySecureKeypad.VKSecureEditTextAdjustModeIdx, false);
                randomized = a.getBoolean(VKeySecureKeypad.VKSecureEditTextRandomizedIdx, false);
                a.recycle();
            }
        } catch (Exception e) {
            String errorMsg = decodeString(encodedStrings[41], encodedStrings[854], 1238);
            // handle error
            if (errorSet.add(errorMsg)) {
                if (this.keyboardListener != null) {
                    this.keyboardListener.onKeyboardDisplayError(errorMsg);
                }
            }
        }

        try {
            // The second block runs only with telemetry on. The buffers, IME options and the
            // always-hidden soft input mode come first, then a first controller and keyboard view,
            // so the notify methods can report keyboard sizes before any popup exists.
            if (SdkState.telemetry) {
                Editable.Factory factory = Editable.Factory.getInstance();
                visibleText = factory.newEditable("");
                hiddenText = factory.newEditable("");
                hideSoftInput();
                setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
                // getActivity returns null when no Activity is in the context chain; the call then
                // throws, the catch below reports it, and the controller is not created here.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                keyboardController = new SecureKeyboardController(this, randomized, this, capsLockState);
                keyboardView = keyboardController.repeatKey();
            }
        } catch (Exception e) {
            String errorMsg = decodeString(encodedStrings[41], encodedStrings[854], encodedStrings[854] | 0x490);
            // handle error
            if (errorSet.add(errorMsg)) {
                if (this.keyboardListener != null) {
                    this.keyboardListener.onKeyboardDisplayError(errorMsg);
                }
            }
        }
    }

    public void setInDialog(boolean inDialog) {
        this.inDialog = inDialog;
    }

    public void setKeyBoardDialogListener(OnVKKeyBoardDialogListener onVKKeyBoardDialogListener) {
        this.keyBoardDialogListener = onVKKeyBoardDialogListener;
    }

    /**
     * Shows the popup when the root view is shown and no popup is already showing. It hides the
     * system keyboard, builds the popup if it can, sets the layout listener, places the popup at
     * the bottom of the root view, and then notifies listeners.
     */
    private void showKeyboard(CapsLockState capsLockState) {
        try {
            int yoff = 0, xoff = 0;
            View parent = getRootView();
            boolean showing = parent.isShown();
            byte[] strings = encodedStrings;
            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[150], strings[424], 3081)).append(showing);
            if (!showing) return;
            // An already showing popup returns here, so repeated delayed calls never open a second
            // one.
            if (popupWindow != null && popupWindow.isShowing()) {
                decodeString(strings[1441], strings[243], 2693);
                decodeString(strings[150], strings[146], strings[146] | 0x39b);
                return;
            }

            hideSoftInput();

            // A popup is built only once an input connection exists. It gets a fresh controller in
            // the requested caps state, the visible width and wrap-content height. Clipping is
            // disabled so it may extend past the window's edges, and it uses the input-method
            // animation.
            if (popupWindow == null) {
                if (inputConnection != null) {
                    keyboardController = new SecureKeyboardController(this, randomized, this, capsLockState);
                    keyboardView = keyboardController.repeatKey();
                    popupWindow = new PopupWindow(keyboardView, computeVisibleWidth(parent), WindowManager.LayoutParams.WRAP_CONTENT);
                    popupWindow.setClippingEnabled(false);
                    popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
                }
            }
            // With no popup built, this detaches the layout listener instead of attaching it.
            attachLayoutListener(popupWindow != null);
            // yoff holds the horizontal shift and xoff the vertical offset, which match the x and
            // y arguments of showAtLocation below.
            yoff = computeVerticalShift(parent);
            xoff = getKeyboardOffset(parent);

            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[150], strings[494], decodeSeed | 0x340)).append(yoff);
            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[150], strings[494], 2199)).append(xoff);

            if (null != popupWindow && !popupWindow.isShowing()) {
                decodeString(strings[1441], strings[243], 2693);
                new StringBuilder().append(decodeString(strings[150], strings[983], 1888)).append(popupWindow.getHeight());
                decodeString(strings[1441], strings[243], 2693);
                new StringBuilder().append(decodeString(strings[150], strings[649], 845)).append(popupWindow.getWidth());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // Below Lollipop the popup sits flush at the bottom with no offsets.
                    popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                } else {
                    decodeString(strings[1441], strings[243], 2693);
                    decodeString(strings[150], strings[28], 482);
                    // With Gravity.BOTTOM the y offset is measured up from the bottom edge.
                    // Example: a 126 px navigation bar in portrait lifts the popup 126 px above
                    // the screen bottom.
                    popupWindow.showAtLocation(parent, Gravity.BOTTOM, yoff, xoff);
                }
            }
            // These run whenever the root is shown and no popup was already showing, including
            // when no popup could be built for lack of an input connection.
            notifyKeyboardChanged(Boolean.TRUE);
            scheduleScrollCheck();

            updatePopupPosition();

            if (keyboardListener != null) {
                keyboardListener.onKeyboardDisplaySuccess();
            }
        } catch (Exception e) {
            String errorMsg = decodeString(encodedStrings[41], encodedStrings[854], 1234);
            // handle error
            if (errorSet.add(errorMsg)) {
                if (this.keyboardListener != null) {
                    this.keyboardListener.onKeyboardDisplayError(errorMsg);
                }
            }
        }
    }

    /**
     * Moves content vertically by offset: negative values move it up, 0 restores it. In
     * adjustMode, a parent with margin layout params gets a bottom margin of |offset| (-200 gives
     * 200). Otherwise, or for other layout params, the root view (in a dialog) or its first child
     * is translated.
     */
    private void shiftLayout(int offset) {
        if (!SdkState.telemetry)
            return;
        byte[] strings = encodedStrings;
        if (adjustMode) {
            final View container = (View) getParent();
            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[150], strings[52], 1490)).append(offset);
            final int bottomMargin = Math.abs(offset);
            // These are the container's own layout params, so which branch applies depends on the
            // type of layout holding the container.
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
                params.bottomMargin = bottomMargin;
                container.setLayoutParams(params);
            } else if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
                params.bottomMargin = bottomMargin;
                container.setLayoutParams(params);
            } else if (lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lp;
                params.bottomMargin = bottomMargin;
                container.setLayoutParams(params);
            } else if (lp instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lp;
                params.bottomMargin = bottomMargin;
                container.setLayoutParams(params);
            } else {
                View root = getRootView();
                decodeString(strings[1441], strings[243], 2693);
                new StringBuilder().append(decodeString(strings[150], strings[1666], 1572)).append(root);
                // Outside a dialog the root must be a ViewGroup with at least one child, because
                // of the cast and getChildAt(0).
                if (inDialog) {
                    root.setTranslationY(offset);
                    root.invalidate();
                } else {
                    ViewGroup group = (ViewGroup) root;
                    group.getChildAt(0).setTranslationY(offset);
                    group.getChildAt(0).invalidate();
                }
            }
        } else {
            View root = getRootView();
            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[150], strings[1666], 1572)).append(root);
            if (inDialog) {
                root.setTranslationY(offset);
                root.invalidate();
            } else {
                ViewGroup group = (ViewGroup) root;
                group.getChildAt(0).setTranslationY(offset);
                group.getChildAt(0).invalidate();
            }
        }
    }

    /**
     * In portrait rotations (0 and 180) this is computeHorizontalOffset, the navigation bar size
     * or 0; in landscape it is always 0.
     */
    private int getKeyboardOffset(View parent) {
        int rotation = getDisplayRotation();
        if (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270) {
            return computeHorizontalOffset(parent);
        }
        return 0;
    }

    /**
     * For dialogs only: moves the popup to a y offset computed from where the root view sits on
     * screen. Then, in portrait with a dialog listener, it either installs a PopupPositionListener
     * (API 24) or lifts the popup by its keyboard height.
     */
    private void updatePopupPosition() {
        if (inDialog && null != popupWindow) {
            byte[] strings = encodedStrings;
            decodeString(strings[1441], strings[243], 2693);
            decodeString(strings[150], strings[45], 1704);
            View parent = getRootView();
            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[150], strings[110], 266)).append(parent);
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            Rect rect = new Rect();
            parent.getWindowVisibleDisplayFrame(rect);
            int displayHeight = getRealScreenHeight();
            int offy = computeBottomGap(parent);
            int top = rect.top;
            int height = parent.getHeight();

            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[150], strings[1204], 611)).append(location[1]);
            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[150], strings[1204], 1097)).append(location[0]);
            // Bottom gap minus the space below the root view. Example: display 2340, root top 400,
            // height 1200 leaves 740 below; with a 126 gap, newHeight = 126 - 740 = -614. Despite
            // its name, it is used as the popup's y offset.
            int newHeight = (offy - (displayHeight - (location[1] + height)));
            int width = computeVisibleWidth(parent);
            int popupHeight = this.keyboardView.getKeyboard().getHeight();

            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[150], strings[52], 425)).append(newHeight);
            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[150], strings[2240], 336)).append(width);
            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[150], strings[250], decodeSeed | 0x702)).append(popupHeight);

            // API 24 uses another formula: usable height minus root top minus 220 dp. Example:
            // 2214 - 400 - 605 (220 dp at 440 dpi) = 1209.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                newHeight = (getAppUsableScreenSize().y - location[1]) - convertDpToPixel(220);
            }

            int y = computeVerticalShift(parent);

            // A root starting at the top of the visible frame gets a y offset of 0.
            if (top == location[1]) {
                newHeight = 0;
            }

            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[150], strings[424], strings[424] | 0x150)).append(y);
            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[150], strings[424], 1820)).append(newHeight);
            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[150], strings[649], strings[649] | 0xbc2)).append(width);

            decodeString(strings[1441], strings[243], 2693);
            decodeString(strings[150], strings[250], 1753);
            int currentRotation = getDisplayRotation();
            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[150], strings[304], decodeSeed | 0x807)).append(currentRotation);
            // a height of -1 keeps the popup's current height
            popupWindow.update(y, newHeight, width, -1);
            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[150], strings[7], 137)).append(this.keyBoardDialogListener);

            // Rotation values 1 and 3 are Surface.ROTATION_90 and ROTATION_270, so only portrait
            // rotations continue.
            if (keyBoardDialogListener != null && (currentRotation != 1 && currentRotation != 3)) {
                notifyDialogChanged(Boolean.TRUE);
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    decodeString(strings[1441], strings[243], 2693);
                    decodeString(strings[150], strings[81], 1137);
                    // A new PopupPositionListener is added to the root view each time this branch
                    // runs.
                    parent.addOnLayoutChangeListener(new PopupPositionListener(this, parent));
                } else {
                    decodeString(strings[1441], strings[243], 2693);
                    decodeString(strings[150], strings[81], 1436);
                    // Other versions replace the offset with minus the keyboard height and move
                    // the popup again.
                    newHeight = -popupHeight;
                    decodeString(strings[1441], strings[243], 2693);
                    new StringBuilder().append(decodeString(strings[150], strings[649], strings[649] | 0xcc2)).append(newHeight);
                    popupWindow.update(y, newHeight, width, -1);
                }
            }
        }
    }

    private int computeBottomGap(View parent) {
        int gap = 0;
        Rect rect = getVisibleFrame(parent);
        int displayHeight = getRealScreenHeight();
        int rotation = getDisplayRotation();
        byte[] strings = encodedStrings;
        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[83], strings[424], decodeSeed | 0x549)).append(rotation);

        // Space between the visible frame's bottom and the real screen bottom. Example: 2340 -
        // 2214 = 126.
        gap = displayHeight - rect.bottom;
        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[83], strings[2284], 2360)).append(gap);
        return gap;
    }

    private int computeVisibleWidth(View parent) {
        Rect rect = getVisibleFrame(parent);
        // Example: the ROTATION_270 fallback frame from 126 to 2340 gives 2214.
        int visibleWidth = rect.right - rect.left;
        byte[] strings = encodedStrings;
        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[83], strings[791], 984)).append(visibleWidth);
        return visibleWidth;
    }

    private int getScreenWidth() {
        int width = getRealScreenSize().x;
        byte[] strings = encodedStrings;
        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[150], strings[1325], 1178)).append(width);
        return width;
    }

    /**
     * Returns the popup's horizontal shift for activity windows in landscape when system
     * decorations take space; dialogs, portrait rotations and devices without such decorations get
     * 0.
     */
    private int computeVerticalShift(View parent) {
        byte[] strings = encodedStrings;
        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[83], strings[631], decodeSeed | 0xc04)).append(inDialog);
        int yoff = 0;
        int statusBarHeight = getStatusBarHeight();
        int rotation = getDisplayRotation();
        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[83], strings[337], strings[337] | 0x84f)).append(statusBarHeight);

        if (!inDialog) {
            if (isHaveHardNavigationBar()) {
                // ROTATION_90 shifts left by half the offset, rounded up: 125 gives -(62 + 1) =
                // -63.
                if (rotation == Surface.ROTATION_90) {
                    int navBarWidth = computeHorizontalOffset(parent);
                    int remainder = navBarWidth % 2;
                    yoff = -(navBarWidth / 2 + remainder);
                } else if (rotation == Surface.ROTATION_270) {
                    int leftPos = getVisibleFrame(parent).left;
                    int actualSize = computeHorizontalOffset(parent);
                    int navBarWidth = computeHorizontalOffset(parent);
                    // At ROTATION_270, a frame whose left edge equals the offset, meaning the bar
                    // takes the left side, shifts right by half (126 gives 63); otherwise it
                    // shifts left by half, rounded up.
                    if (leftPos == actualSize) {
                        yoff = navBarWidth / 2;
                    } else {
                        int remainder = navBarWidth % 2;
                        yoff = -(navBarWidth / 2 + remainder);
                    }
                }
            }
        }
        return yoff;
    }

    /**
     * Scales by the system display density (dpi / 160) and rounds: 220 dp at 420 dpi is 577.5,
     * which rounds to 578. It uses system resources, not this view's context.
     */
    public static int convertDpToPixel(float dp) {
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        byte[] strings = encodedStrings;
        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[1441], strings[258], 2329)).append(px);
        return Math.round(px);
    }

    private int getNavigationBarHeight() {
        Resources resources = getContext().getResources();
        byte[] strings = encodedStrings;
        // There is no check for id 0 here: a resource that is not found makes
        // getDimensionPixelSize throw Resources.NotFoundException.
        int resourceId = resources.getIdentifier(decodeString(strings[82], strings[468], 1043), decodeString(strings[75], strings[854], 1440), decodeString(strings[918], strings[1198], 799));
        return resources.getDimensionPixelSize(resourceId);
    }

    private int getStatusBarHeight() {
        int result = 0;
        byte[] strings = encodedStrings;
        int resourceId = getResources().getIdentifier(decodeString(strings[150], strings[2163], 557), decodeString(strings[75], strings[854], 1440), decodeString(strings[918], strings[1198], 799));
        // An id of 0 means the resource was not found, and the height stays 0.
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[83], strings[83] | 0x2b, 285)).append(result);
        return result;
    }

    private void scheduleScrollCheck() {
        byte[] strings = encodedStrings;
        decodeString(strings[1441], strings[243], 2693);
        decodeString(strings[150], strings[649], 793);
        // 250 ms gives the popup time to be placed before adjustScrollPosition measures it.
        postDelayed(this::adjustScrollPosition, 250);
    }

    /**
     * Returns the navigation bar size when the frame suggests a bar on the side being measured,
     * else 0. The size comes from a system dimension and is then zeroed per rotation.
     */
    private int computeHorizontalOffset(View parent) {
        Rect visibleFrame = getVisibleFrame(parent);
        int displayWidth = getScreenWidth();
        int displayHeight = getRealScreenHeight();
        int rotation = getDisplayRotation();
        int posOffset = getNavigationBarHeight();
        int leftPos = visibleFrame.left;
        byte[] strings = encodedStrings;
        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[152], strings[71], strings[417])).append(posOffset);

        if (rotation == 1) {
            decodeString(strings[1441], strings[243], 2693);
            decodeString(strings[1325], strings[243], strings[143] - 1);
            // ROTATION_90: rightInset is the space right of the frame, less any excess of top over
            // left. Example: width 2340, right 2214, top 63, left 0 gives 63, which is not above
            // 126, so 126 is kept. A frame reaching 2340 gives 0.
            int rightInset = Math.max(0, displayWidth - visibleFrame.right - Math.max(0, visibleFrame.top - leftPos));
            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[1325], strings[135], 3229)).append(rightInset);

            if (rightInset == 0 || rightInset > posOffset) {
                posOffset = 0;
            }
        } else if (rotation == 3) {
            decodeString(strings[1441], strings[243], 2693);
            decodeString(strings[1325], strings[250], 1621);
            int rightGap = displayWidth - visibleFrame.right - Math.max(0, visibleFrame.top - leftPos);
            decodeString(strings[1441], strings[243], 2693);
            new StringBuilder().append(decodeString(strings[1325], strings[75], 3140)).append(rightGap);

            // ROTATION_270: a frame with left 0 and no right gap means no bar, so 0. Example: left
            // 126, right 2340, top 63 gives rightGap 0, and left equals the bar size, so 126 is
            // returned.
            if (visibleFrame.left != 0 || rightGap != 0) {
                int clampedGap = Math.max(0, rightGap);
                decodeString(strings[1441], strings[243], 2693);
                new StringBuilder().append(decodeString(strings[1325], strings[424], 2732)).append(clampedGap);

                if (leftPos == posOffset && clampedGap == 0) {
                    posOffset = leftPos;
                } else if (clampedGap == 0) {
                    posOffset = 0;
                }
            } else {
                posOffset = 0;
            }
        } else {
            // Portrait: a frame reaching the real screen bottom means no bottom bar, so 0;
            // otherwise the bar size is kept.
            if (visibleFrame.bottom == displayHeight) {
                posOffset = 0;
            }
        }

        decodeString(strings[1441], strings[243], 2693);
        new StringBuilder().append(decodeString(strings[83], strings[110], 209)).append(posOffset);
        return posOffset;
    }

    /**
     * Runs 200 ms after an input connection is made. If the focused window's visible frame is more
     * than 100 px shorter than the display metrics height, or a first connection is pending, it
     * shows this keyboard once.
     */
    private void checkFocusLoss() {
        boolean internalKeyboardShown = false;
        if (hasFocus()) {
            Activity activity = getActivity();
            if (activity != null) {
                View decorView = activity.getWindow().getDecorView();
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                // Example: heightPixels 2214 with a frame from 63 to 1300 gives 2214 - 1237 = 977,
                // which is over 100 and counts as another keyboard on screen.
                if (metrics.heightPixels - (rect.bottom - rect.top) > 100) {
                    internalKeyboardShown = true;
                }
            }
        }
        if (internalKeyboardShown || pendingRestore) {
            // Cleared before showing, so the forced show happens once for each first connection.
            pendingRestore = false;
            byte[] strings = encodedStrings;
            decodeString(strings[1441], strings[243], 2693);
            decodeString(strings[150], strings[16], 1329);
            showKeyboard(capsLockState);
        }
    }

    /**
     * Targets for postDelayed from focus, configuration and touch handling; each shows the
     * keyboard in the fixed lower caps state.
     */
    private void refreshOnFocus() {
        showKeyboard(capsLockState);
    }

    private void refreshAfterConfig() {
        byte[] strings = encodedStrings;
        decodeString(strings[1441], strings[243], 2693);
        decodeString(strings[150], strings[13], 2283);
        showKeyboard(capsLockState);
    }

    private void refreshAfterTouch() {
        showKeyboard(capsLockState);
    }

    /**
     * Unwraps the context until an Activity is found; returns null for chains without one, such as
     * an application context.
     */
    protected Activity getActivity() {
        Activity activity = null;
        Context ctx = this.getContext();
        try {
            while (ctx instanceof ContextWrapper) {
                if (ctx instanceof Activity) {
                    activity = (Activity) ctx;
                    break;
                }
                if (ctx instanceof ContextThemeWrapper) {
                    ctx = ((ContextThemeWrapper) ctx).getBaseContext();
                } else {
                    ctx = ((ContextWrapper) ctx).getBaseContext();
                }
            }
        } catch (Exception e) {
            String errorMsg = decodeString(encodedStrings[41], encodedStrings[854], encodedStrings[854] | 0x480);
            // handle error
            if (errorSet.add(errorMsg)) {
                if (this.keyboardListener != null) {
                    this.keyboardListener.onKeyboardDisplayError(errorMsg);
                }
            }
        }
        return activity;
    }

    private void hideKeyboard() {
        // The layout shift is reset on every call, even when no popup is showing.
        shiftLayout(0);
        if (popupWindow != null && popupWindow.isShowing()) {
            byte[] strings = encodedStrings;
            decodeString(strings[1441], strings[243], 2693);
            decodeString(strings[150], strings[424], 2603);
            // Dismissing and clearing the field happen only for a showing popup, followed by
            // closed notifications to both listeners.
            popupWindow.dismiss();
            popupWindow = null;
            notifyKeyboardChanged(Boolean.FALSE);
            notifyDialogChanged(Boolean.FALSE);
        }
        // Detaches the root layout listener once the popup is gone, then clears errorSet so errors
        // can be reported again in the next session.
        attachLayoutListener(popupWindow != null);
        errorSet.clear();
    }

    private void hideSoftInput() {
        byte[] strings = encodedStrings;
        try {
            // Invokes an EditText method found by a decoded name with the argument false;
            // reflection failures do not stop the steps below.
            Method m = EditText.class.getMethod(decodeString(strings[150], strings[931], 1992), boolean.class);
            m.setAccessible(true);
            m.invoke(this, false);
        } catch (Exception e) {
            // a failed reflective call is ignored
        }

        setFocusable(true);
        decodeString(strings[1441], strings[243], 2693);
        decodeString(strings[1666], strings[71], 1921);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(decodeString(strings[18], -strings[37], decodeSeed | 0xa07));
        if (imm != null) {
            // Hides any system keyboard attached to this view's window token.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            decodeString(strings[1441], strings[243], 2693);
            decodeString(strings[1666], strings[758], 1222);
        } else {
            decodeString(strings[1441], strings[243], 2693);
            decodeString(strings[1666], strings[81], 963);
        }
    }

    /**
     * Reports the dialog keyboard state only for fields in a dialog that have a listener and a
     * loaded keyboard. Opening passes the keyboard height, closing passes 0.
     */
    private void notifyDialogChanged(Boolean toggle) {
        if (!SdkState.telemetry)
            return;
        if (keyBoardDialogListener != null && keyboardView != null && inDialog) {
            if (keyboardView.getKeyboard() != null) {
                if (toggle) {
                    keyBoardDialogListener.onVKKeyBoardDialogChanged(true, keyboardView.getKeyboard().getHeight());
                } else {
                    keyBoardDialogListener.onVKKeyBoardDialogChanged(false, 0);
                }
            }
        }
    }

    /**
     * Opening reports the keyboard's minimum width and height; closing reports zeros. Nothing is
     * sent without a listener, a keyboard view or a loaded keyboard.
     */
    private void notifyKeyboardChanged(Boolean toggle) {
        if (!SdkState.telemetry)
            return;
        if (keyboardListener != null && keyboardView != null) {
            if (keyboardView.getKeyboard() != null) {
                if (toggle) {
                    keyboardListener.onVKSecureKeyboardChanged(true, keyboardView.getKeyboard().getMinWidth(), keyboardView.getKeyboard().getHeight());
                } else {
                    keyboardListener.onVKSecureKeyboardChanged(false, 0, 0);
                }
            }
        }
    }

    private void performClipboardAction(int action) throws VGException {
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        // The selected text is read before a cut removes it. Start must not exceed end, or
        // subSequence throws; with no selection the text is empty.
        CharSequence selectedText = getText().subSequence(selectionStart, selectionEnd);
        if (action == android.R.id.cut) {
            getText().replace(selectionStart, selectionEnd, "");
        } else if (action == android.R.id.copy) {
            // Copy collapses the selection to its end.
            setSelection(selectionEnd);
        }
        /* encrypt selected data */
        if (SdkState.publicKey != null) {
            // With a key, the selected text's bytes in the default charset are encrypted and
            // hex-encoded, matching the hex decoding and decryption done on paste.
            char[] hex = Utility.encodeHex(CryptoUtil.encrypt(selectedText.toString().getBytes(), SdkState.publicKey));
            CharSequence encryptedText = new String(hex);
            copyToClipboard(encryptedText);
        } else {
            copyToClipboard(selectedText);
        }
    }

    private void copyToClipboard(CharSequence text) {
        byte[] strings = encodedStrings;
        decodeString(strings[1441], strings[243], 2693);
        text.toString();
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(decodeString(strings[1441], strings[2807], 3188));
        if (clipboard != null) {
            // The clip gets an empty label; without a clipboard service nothing is copied.
            ClipData clip = ClipData.newPlainText("", text);
            clipboard.setPrimaryClip(clip);
        }

    }

    /**
     * Static accessor returning the inDialog flag of the given field.
     */
    public static boolean isInDialog(VKSecureEditText vkSecureEditText) {
        return vkSecureEditText.inDialog;
    }

}
