/*
 * Robolectric tests that type on the secure keypad. A VKSecureEditText is focused, its popup
 * keypad is found, and keys are pressed by sending touch events at the centre of each key. setUp
 * sets VKeySecureKeypad's static layout and attribute ids before any field or activity is built.
 */
package com.caldefen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;

import com.caldefen.android.secure.keyboard.VKSecureEditText;
import com.caldefen.android.secure.keyboard.VKeySecureKeypad;
import com.dorridex.biz.mobi.app.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SecureKeypadTest {
    private Activity activity;

    @Before
    public void setUp() {
        // What MainApplication.configureVKeypad sets.
        VKeySecureKeypad.VKSecureKeyboardLayout = R.xml.vk_input1;
        VKeySecureKeypad.VKSecureEditTextAttrs = R.styleable.VKSecureEditText;
        VKeySecureKeypad.qwertyLayout = R.xml.vk_keyboard_qwerty;
        VKeySecureKeypad.qwertyCapsLayout = R.xml.vk_keyboard_qwerty_caps;
        VKeySecureKeypad.numbersSymbolsLayout = R.xml.vk_keyboard_numbers_symbols;
        VKeySecureKeypad.numbersSymbolsLayout2 = R.xml.vk_keyboard_numbers_symbols2;
        VKeySecureKeypad.numbersLayout = R.xml.vk_keyboard_numbers;
        // The activity is built only after the static ids above are in place.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sets the field as the content, runs the looper, requests focus, opens the input connection
     * by hand and lets 500 ms of looper time pass. It returns the popup's content view as the
     * keypad and fails if no popup is showing.
     */
    private KeyboardView focus(VKSecureEditText field) {
        activity.setContentView(field);
        ShadowLooper.idleMainLooper();
        field.requestFocus();
        // What the input method manager does for a focused editor.
        field.onCreateInputConnection(new EditorInfo());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        PopupWindow popup = VKSecureEditText.getPopupWindow(field);
        assertTrue(popup != null && popup.isShowing());
        return (KeyboardView) popup.getContentView();
    }

    /** Touches the middle of the key that sends code on the keypad's current layout. */
    private static void tap(KeyboardView keypad, int code) {
        // Looks up keys on the layout the keypad shows at the time of the call, so after shift the
        // caps layout's 'A' is found. Only a key's first code is compared.
        for (Keyboard.Key key : keypad.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                float x = key.x + key.width / 2f;
                float y = key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                // Down and up at the same point, 50 ms apart, make a plain tap.
                keypad.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                keypad.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                // Past the 200 ms in which a second shift would count as a double tap.
                ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
                return;
            }
        }
        // A code that is missing from the current layout fails the test.
        throw new AssertionError("no key " + code);
    }

    @Test
    public void digitsTypedOnTheKeypadReachTheField() {
        VKSecureEditText field = new VKSecureEditText(activity);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        KeyboardView keypad = focus(field);

        tap(keypad, '4');
        tap(keypad, '2');
        tap(keypad, '7');
        // Delete removes the 7 that was typed last, leaving "42".
        tap(keypad, Keyboard.KEYCODE_DELETE);

        assertEquals("42", field.getText().toString());
    }

    @Test
    public void shiftCapitalisesOneLetterOnly() {
        VKSecureEditText field = new VKSecureEditText(activity);
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        KeyboardView keypad = focus(field);

        tap(keypad, Keyboard.KEYCODE_SHIFT);
        tap(keypad, 'A');
        // Lowercase 'b' is found only because the keypad has gone back from caps after a single
        // letter; otherwise tap would throw.
        tap(keypad, 'b');

        assertEquals("Ab", field.getText().toString());
    }
}
