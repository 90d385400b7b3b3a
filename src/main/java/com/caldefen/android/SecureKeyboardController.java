/*
 * Drives the custom on-screen keyboard of a VKSecureEditText. repeatKey inflates the KeyboardView,
 * builds the layouts that the field's input class needs and registers this object as the view's
 * action listener, so it must run before any key callback. onKeyAction then handles each key
 * according to the layout being shown: it appends characters to the field, sends delete as a key
 * event, runs enter through the IME action and switches layouts. capsLockState is shared by the
 * handlers. A single shift gives UPPER, which is cleared after the next character, while a
 * double-tapped shift gives UPPER_ALL, which stays until shift is pressed again.
 */
package com.caldefen.android;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;

import com.caldefen.android.secure.keyboard.CapsLockState;
import com.caldefen.android.secure.keyboard.VKSecureEditText;
import com.caldefen.android.secure.keyboard.VKeySecureKeypad;

import java.util.Collections;

public final class SecureKeyboardController extends KeyRepeatListener {

    /**
     * Public so the owner can read or preset the case. repeatKey uses it to choose between the
     * lowercase and capital layouts, and the key handlers update it.
     */
    public CapsLockState capsLockState;

    /**
     * Told about code 10 before each enter action; the constructor receives the edit text itself
     * in this role.
     */
    private final SpecialKeyListener keypadCallback;
    /**
     * repeatKey builds the four letter and symbol layouts only for text-class input. The handlers
     * identify the layout on screen by comparing references against these fields.
     */
    private Keyboard qwertyKeyboard, qwertyCapsKeyboard, symbolsKeyboard, numbersKeyboard, symbols2Keyboard;
    private KeyboardView keyboardView;
    /**
     * Refreshed from keyboardView at the start of every handler, because setKeyboard calls change
     * the layout on screen between events.
     */
    private Keyboard currentKeyboard;
    private final VKSecureEditText editText;
    private final Context context;
    /**
     * When true, repeatKey reorders the digit keys of the numeric layout each time it builds that
     * layout.
     */
    private final boolean shuffleDigits;

    // key codes of the characters '0' to '9'
    private static final int[] digitCodes = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57};
    
    /**
     * The context is taken from the edit text. The keyboard view and the layouts are not created
     * until repeatKey runs.
     */
    public SecureKeyboardController(VKSecureEditText editText, boolean shuffleDigits, VKSecureEditText keypadCallback, CapsLockState capsLockState) {
        this.editText = editText;
        this.context = editText.getContext();
        this.shuffleDigits = shuffleDigits;
        this.keypadCallback = keypadCallback;
        this.capsLockState = capsLockState;
    }

    /**
     * Reports enter (code 10) to the callback first. It then masks imeOptions with IME_MASK_ACTION
     * so that only the action id, for example IME_ACTION_DONE, reaches onEditorAction, and flag
     * bits such as IME_FLAG_NO_EXTRACT_UI are dropped.
     */
    private void performEnterAction() {
        keypadCallback.onSpecialKeyClicked(10);

        int imeOptions = editText.getImeOptions();
        int action = imeOptions & EditorInfo.IME_MASK_ACTION;

        editText.onEditorAction(action);
    }

    /**
     * Gives each digit key of the numeric layout a distinct digit drawn at random from 0 to 9. It
     * changes both the label and the key code, so each key enters the digit it shows. It acts only
     * while numbersKeyboard is the layout on screen.
     */
    private void shuffleNumberKeys() {
        ItemHolder holder = new ItemHolder();
        // The pool starts with the ten digits. Each drawn digit is removed, so no digit appears on
        // two keys.
        for (int i = 0; i <= 9; i++) {
            holder.items.add(i);
        }

        currentKeyboard = keyboardView.getKeyboard();
        if (currentKeyboard == numbersKeyboard) {

            for (Keyboard.Key k : currentKeyboard.getKeys()) {
                // Only keys whose primary code is a character from '0' to '9' are relabelled;
                // delete, enter and other keys keep their codes.
                if (k.codes[0] >= '0' && k.codes[0] <= '9') {
                    int sourceIdx = -1;
                    if (!holder.items.isEmpty()) {
                        //shuffle the remaining digits
                        Collections.shuffle(holder.items);
                        //pick a random index into the remaining digits
                        int randomIndex = (int) ((holder.items.size() - 1) * FileRandomSource.nextDouble(0.0, 1.0));
                        //retrieve the value from the index
                        sourceIdx = holder.items.get(randomIndex);
                        // randomIndex is an int, so this removes by position rather than by the
                        // Integer value.
                        holder.items.remove(randomIndex);
                    }
                    //set the label and key code based on the source index.
                    k.label = "" + sourceIdx;
                    // digitCodes maps the drawn digit to its character code; for example, a draw
                    // of 7 gives the label "7" and the code 55.
                    k.codes[0] = digitCodes[sourceIdx];
                }
            }
        }
    }

    /**
     * Turns a one-shot shift back off. After any key other than shift or mode change, if the state
     * is UPPER and the capital layout is showing, it restores the lowercase layout and the LOWER
     * state. UPPER_ALL is left alone, which is what makes a double-tapped shift act as caps lock.
     * Example: shift followed by 'a' (97) types 'A' and returns to lowercase, so the next 'a'
     * stays lowercase.
     */
    private void resetCapsLock(int key) {

        if (key != Keyboard.KEYCODE_SHIFT && key != Keyboard.KEYCODE_MODE_CHANGE) {
            if (capsLockState == CapsLockState.CAPS_LOCK_STATE_UPPER) {
                // Read again because the switch in onKeyAction may have just changed the layout.
                currentKeyboard = keyboardView.getKeyboard();
                if (currentKeyboard == qwertyCapsKeyboard) {
                    keyboardView.setKeyboard(qwertyKeyboard);
                    capsLockState = CapsLockState.CAPS_LOCK_STATE_LOWER;
                }
            }
        }       
    }
    
    private static final byte[] encodedStrings = {
        3, -27, 26, 126, 1, -40, 45, 8, -17, 12, -5, -15, 15, 17, -24, -9,
        28, 22, -61, 1, -22, -9, 28, 22, -87, 79, -40, 32, 17, 5, -37, 37,
        -10, 10, -22, 35, -17, 21, -13, -41, 5, 10, -16, 15, -80, 86, -3,
        -77, 55, 29, 2, -9, 15, -47, 45, 2, 29, 2, -9, 15, -47, 45, 2, -74,
        86, -3, -77, 78, 5, 10, -16, 15, -9, 2, 28, 22, -21, 15, -12, 19,
        -12, -12, 21, -2, 20, 1, -22, -9, 28, 22, -61, -9, 26, -8, 8, 1,
        -19, 12, 7, -6, 8, -9, 21, -13, 15};

    /**
     * sDelta sets the buffer length, sMax the first value and sStart the table start; each later
     * byte adds the next entry minus two. The result is interned, so equal outputs share one
     * String instance.
     */
    private static String decodeString(int sStart, int sMax, int sDelta) {
        byte[] buf = new byte[22 - sDelta];
        byte[] table = encodedStrings;
        int prev = sMax + 85, idx = 90 - sStart;
        for (int i = 0; ; i++) {
            idx++;
            buf[i] = (byte) prev;
            if (i == 22 - sDelta - 1) {
                break;
            }
            prev = prev + table[idx] - 2;
        }

        return new String(buf, 0).intern();
    }       
    
    /**
     * Creates the keyboard view for the field and picks the layout from the input class. Text gets
     * the letter and symbol layouts and opens on the capital layout when capsLockState is UPPER or
     * UPPER_ALL. Number, date-time and phone get the numeric layout, shuffled when shuffleDigits
     * is set. Other classes get no layout from this method.
     */
    public final KeyboardView repeatKey() {
        int serviceStart = encodedStrings[4] - 1;
        // The system service name comes from decodeString, and the returned object is cast to
        // LayoutInflater.
        LayoutInflater inf = (LayoutInflater) context.getSystemService(decodeString(serviceStart, serviceStart | 0x17, encodedStrings[98]));
        if (inf != null) {
            // Inflated with no parent, so attaching the returned view is up to the caller.
            keyboardView = (KeyboardView) inf.inflate(VKeySecureKeypad.VKSecureKeyboardLayout, null);
        }
        keyboardView.setPreviewEnabled(false); // NOTE Do not show the preview balloons
        int inputType = editText.getInputType();

        // Apply the selected keyboard to the input view.

        int textTypes = inputType & InputType.TYPE_MASK_CLASS;
        if (textTypes == InputType.TYPE_CLASS_TEXT) {
            qwertyKeyboard = new Keyboard(context, VKeySecureKeypad.qwertyLayout);
            qwertyCapsKeyboard = new Keyboard(context, VKeySecureKeypad.qwertyCapsLayout);
            symbolsKeyboard = new Keyboard(context, VKeySecureKeypad.numbersSymbolsLayout);
            symbols2Keyboard = new Keyboard(context, VKeySecureKeypad.numbersSymbolsLayout2);
            if(capsLockState == CapsLockState.CAPS_LOCK_STATE_UPPER || capsLockState == CapsLockState.CAPS_LOCK_STATE_UPPER_ALL) {
                keyboardView.setKeyboard(qwertyCapsKeyboard);
            }
            else {
                keyboardView.setKeyboard(qwertyKeyboard);
            }
        }
        else if (textTypes == InputType.TYPE_CLASS_NUMBER || textTypes == InputType.TYPE_CLASS_DATETIME ||
                textTypes == InputType.TYPE_CLASS_PHONE) {
            numbersKeyboard = new Keyboard(context, VKeySecureKeypad.numbersLayout);
            keyboardView.setKeyboard(numbersKeyboard);
            if(shuffleDigits) {
                // Runs after setKeyboard because shuffleNumberKeys only acts when the view shows
                // numbersKeyboard.
                shuffleNumberKeys();
            }
        }

        // Records the layout just set as the starting one.
        currentKeyboard = keyboardView.getKeyboard();
        
        // Registers this controller, through its KeyRepeatListener base, as the view's key action
        // listener.
        keyboardView.setOnKeyboardActionListener(this);
        return keyboardView;
    }
    
    /**
     * Handles only a double-tapped shift. On the lowercase layout it switches to capitals with
     * UPPER_ALL, which acts as caps lock. On any other layout it returns to lowercase with LOWER.
     * Other codes change nothing.
     */
    @Override
    public final void onKeyDoubleTap(int primaryCode) {
        decodeString(encodedStrings[79], encodedStrings[4], encodedStrings[7]);
        StringBuilder bigBuff = new StringBuilder();
        bigBuff.append(decodeString(-encodedStrings[24], encodedStrings[2], -encodedStrings[99])).append(primaryCode);

        currentKeyboard = keyboardView.getKeyboard();
        if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            if (currentKeyboard == qwertyKeyboard) {
                decodeString(encodedStrings[79], encodedStrings[4], encodedStrings[7]);
                decodeString(51, encodedStrings[17] + 1, encodedStrings[29]);
                keyboardView.setKeyboard(qwertyCapsKeyboard);
                capsLockState = CapsLockState.CAPS_LOCK_STATE_UPPER_ALL;
            } else {
                decodeString(encodedStrings[79], encodedStrings[4], encodedStrings[7]);
                decodeString(encodedStrings[35], encodedStrings[4] - 1, encodedStrings[29]);
                keyboardView.setKeyboard(qwertyKeyboard);
                capsLockState = CapsLockState.CAPS_LOCK_STATE_LOWER;
            }
        }
    } 

    /**
     * Handles one key press according to the layout shown. On the letter layouts, shift toggles
     * the case, mode change opens the first symbol page, and resetCapsLock runs after every key.
     * On the symbol pages, shift swaps between the two pages and mode change returns to the
     * letters. Every layout maps 10 to the enter action, delete to a KEYCODE_DEL key event, and
     * any other code to its character appended to the field.
     */
    @Override
    public final void onKeyAction(int primaryCode) {
        decodeString(encodedStrings[79], encodedStrings[4], encodedStrings[7]);
        StringBuilder bigBuff = new StringBuilder();
        bigBuff.append(decodeString(-encodedStrings[99], encodedStrings[2], encodedStrings[12])).append(primaryCode);

        decodeString(encodedStrings[79], encodedStrings[4], encodedStrings[7]);
        bigBuff = new StringBuilder();
        bigBuff.append(decodeString(72, encodedStrings[2], encodedStrings[4] - 1)).append(capsLockState);

        currentKeyboard = keyboardView.getKeyboard();
        if (currentKeyboard == qwertyKeyboard) {
            switch (primaryCode) {
                // Keyboard Ops (SHIFT, Mode change) etc.
                case Keyboard.KEYCODE_SHIFT:
                    keyboardView.setKeyboard(qwertyCapsKeyboard);
                    capsLockState = CapsLockState.CAPS_LOCK_STATE_UPPER;
                    break;
                case Keyboard.KEYCODE_MODE_CHANGE:
                    keyboardView.setKeyboard(symbolsKeyboard);
                    break;
                case 10:
                    performEnterAction();
                    break;
                case Keyboard.KEYCODE_DELETE:
                    // Send key for the parent to handle    
                    KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    // Only ACTION_DOWN is dispatched; no matching ACTION_UP event is sent.
                    editText.dispatchKeyEvent(keyDown);
                    break;
                //For any other char
                default:
                    // The cast treats the key code as a UTF-16 char; for example, 97 becomes "a".
                    char code = (char) primaryCode;
                    String toAppend = String.valueOf(code);
                    editText.addText(toAppend);
                    break;
            }
            // Called for every key, shift included; resetCapsLock itself ignores shift and mode
            // change.
            resetCapsLock(primaryCode);
        } else if (currentKeyboard == qwertyCapsKeyboard) {
            switch (primaryCode) {
                // Keyboard Ops (SHIFT, Mode change) etc.
                case Keyboard.KEYCODE_SHIFT:
                    // Shift switches back to lowercase here and clears capsLockState.
                    keyboardView.setKeyboard(qwertyKeyboard);
                    capsLockState = CapsLockState.CAPS_LOCK_STATE_LOWER;
                    break;
                case Keyboard.KEYCODE_MODE_CHANGE:
                    keyboardView.setKeyboard(symbolsKeyboard);
                    break;
                case 10:
                    performEnterAction();
                    break;
                case Keyboard.KEYCODE_DELETE:
                    // Send key for the parent to handle    
                    KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    editText.dispatchKeyEvent(keyDown);
                    break;
                //For any other char
                default:
                    // Character.toUpperCase(int) returns an int code point, so the cast back to
                    // char is needed; for example, 97 becomes 'A'.
                    char code = (char) Character.toUpperCase(primaryCode);
                    String toAppend = String.valueOf(code);
                    editText.addText(toAppend);
                    break;
            }
            resetCapsLock(primaryCode);
        } else if (currentKeyboard == symbolsKeyboard) {
            switch (primaryCode) {
                // Keyboard Ops (SHIFT, Mode change) etc.
                case Keyboard.KEYCODE_SHIFT:
                    keyboardView.setKeyboard(symbols2Keyboard);
                    break;
                case Keyboard.KEYCODE_MODE_CHANGE:
                    // Capitals come back only under UPPER_ALL; any other state reopens the
                    // lowercase layout.
                    if (capsLockState == CapsLockState.CAPS_LOCK_STATE_UPPER_ALL) {
                        keyboardView.setKeyboard(qwertyCapsKeyboard);
                    } else {
                        keyboardView.setKeyboard(qwertyKeyboard);
                    }
                    break;
                case 10:
                    performEnterAction();
                    break;
                case Keyboard.KEYCODE_DELETE:
                    // Send key for the parent to handle    
                    KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    editText.dispatchKeyEvent(keyDown);
                    break;
                //For any other char
                default:
                    char code = (char) primaryCode;
                    String toAppend = String.valueOf(code);
                    editText.addText(toAppend);
                    break;
            }
        } else if (currentKeyboard == symbols2Keyboard) {
            switch (primaryCode) {
                // Keyboard Ops (SHIFT, Mode change) etc.
                case Keyboard.KEYCODE_SHIFT:
                    keyboardView.setKeyboard(symbolsKeyboard);
                    break;
                case Keyboard.KEYCODE_MODE_CHANGE:
                    // Same rule as on the first symbol page: UPPER_ALL restores capitals, and any
                    // other state restores lowercase.
                    if (capsLockState == CapsLockState.CAPS_LOCK_STATE_UPPER_ALL) {
                        keyboardView.setKeyboard(qwertyCapsKeyboard);
                    } else {
                        keyboardView.setKeyboard(qwertyKeyboard);
                    }
                    break;
                case 10:
                    performEnterAction();
                    break;
                case Keyboard.KEYCODE_DELETE:
                    // Send key for the parent to handle    
                    KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    editText.dispatchKeyEvent(keyDown);
                    break;
                //For any other char
                default:
                    char code = (char) primaryCode;
                    String toAppend = String.valueOf(code);
                    editText.addText(toAppend);
                    break;
            }
        } else if (currentKeyboard == numbersKeyboard) {
            switch (primaryCode) {
                case Keyboard.KEYCODE_DELETE:
                    // Send key for the parent to handle    
                    KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    editText.dispatchKeyEvent(keyDown);
                    break;
                case 10:
                    performEnterAction();
                    break;
                default:
                    char code = (char) primaryCode;
                    String toAppend = String.valueOf(code);
                    editText.addText(toAppend);
                    break;
            }
        }
    }
}
