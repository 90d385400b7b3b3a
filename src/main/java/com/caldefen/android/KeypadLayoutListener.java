/*
 * Layout-change listener for a VKSecureEditText. After each layout pass of the view it is attached
 * to, it runs the edit text's onLayout again with the new bounds, but only while
 * VKSecureEditText.isInDialog reports the field as shown in a dialog.
 */
package com.caldefen.android;

import android.annotation.SuppressLint;
import android.view.View;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class KeypadLayoutListener implements View.OnLayoutChangeListener {

    public KeypadLayoutListener(VKSecureEditText editText) {
        this.editText = editText;
    }

    private VKSecureEditText editText;
    
    private static final byte[] encodedStrings = {100, 55, -6, 61, 26, 15, 5, -19, 10, -25, 1, 0, -33, 22,
        25, -9, 7, 0, -48, 38, -6, 14, -6, -1, -68, 80, -11, 1, 19, -2,
        -81, 74, 11, -46, 38, -7, 12, 4, -7, -70};

    /**
     * sDelta sets the buffer length, sMax the first value and sStart the table start; each later
     * byte adds the next entry minus one. High byte 0 in String(byte[], int) maps each byte b to
     * char (b & 0xFF).
     */
    private static String decodeString(int sStart, int sMax, int sDelta) {
        int sIdx = 111 - sMax * 33;
        byte[] buffer = new byte[8 + sDelta * 22];
        byte[] s = encodedStrings;
        int sLength = 4 + sStart * 7;
        for (int i = 0; ; i++) {
            buffer[i] = (byte) sIdx;
            if (i == 8 + sDelta * 22 - 1) {
                break;
            }
            sIdx += s[sLength++];
            --sIdx;
        }

        return new String(buffer, 0);
    }

    @SuppressLint("WrongCall")
    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        decodeString(encodedStrings[11], encodedStrings[10], encodedStrings[11]).intern();
        StringBuilder bigBuff = new StringBuilder();
        bigBuff.append(decodeString(encodedStrings[10], encodedStrings[11], encodedStrings[10]).intern()).append(VKSecureEditText.isInDialog(editText));

        // changed is passed as true so the field lays out again with the new bounds; WrongCall is
        // suppressed above because onLayout is called directly.
        if (VKSecureEditText.isInDialog(editText)) {
            editText.onLayout(true, left, top, right, bottom);
        }
    }
}
