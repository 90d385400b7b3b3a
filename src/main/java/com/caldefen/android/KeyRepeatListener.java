/*
 * Base keyboard listener that calls onKeyAction at once for every key except shift. A shift press
 * less than 200 ms after the last recorded one counts as a double tap and calls onKeyDoubleTap.
 * Any other shift press schedules one delayed onKeyAction and records its time. Subclasses supply
 * both abstract callbacks, and the remaining interface callbacks do nothing.
 */
package com.caldefen.android;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;

public abstract class KeyRepeatListener implements KeyboardView.OnKeyboardActionListener {

    private static final byte[] strData = {
            102, -11, -31, 38, -4, 25, 8, -77, 58, -4, 8, 4, 21, -45,
            82, 1, 27, -82, 42, 48, 4, 1, 15, -68, 59, 28, 11, -1,
            -62, 33, 40, 4, 20, 13, 0, -4, 9, -15, 38, -28, 33, 27,
            -16, 20, -7, 24, -7, -28, 41, 24, -4, 13, 6, -27, 36,
            17, 8, -8, 16, -2, 20,
    };

    private long lastPressTime = 0;
    private int lastKey;
    private int[] keyCodes;
    private boolean repeating;
    private final long repeatDelay = 200;
    private final Handler handler;
    private final Runnable repeatRunnable;

    public KeyRepeatListener() {
        // The no-argument Handler binds to the looper of the constructing thread, which therefore
        // must have one. The delayed runnable runs on that thread.
        handler = new Handler();
        repeatRunnable = () -> repeatKey();
    }

    @Override
    public void onPress(int key) {
    }

    private void repeatKey() {
        // Runs lastKey once, 200 ms after a single shift press, unless a later key has removed the
        // pending post.
        if (repeating) {
            onKeyAction(lastKey);
        }
    }

    /**
     * Builds 32-length*5 bytes, so length must be at most 6. The first byte is 108-keyIndex*40,
     * and each step adds strData[i]-7, with i starting at 30-offset*26.
     */
    private static String decodeString(int offset, int keyIndex, int length) {
        int n = 32 - length * 5;
        int i = 30 - offset * 26;
        int k = 108 - keyIndex * 40;
        byte[] arr = new byte[n];
        int j = 0;
        int limit = n;
        byte[] buf = strData;
        while (true) {
            int next = j + 1;
            arr[j] = (byte) k;
            if (next == limit) break;
            k = k + buf[i++] - 7;
            j = next;
        }
        return new String(arr, 0);
    }

    public abstract void onKeyDoubleTap(int key);

    public abstract void onKeyAction(int key);

    @Override
    public void onKey(int key, int[] keyCodes) {
        lastKey = key;
        this.keyCodes = keyCodes;
        if (key != Keyboard.KEYCODE_SHIFT) {
            repeating = true;
            handler.removeCallbacks(repeatRunnable);
            onKeyAction(lastKey);
        } else {
            byte[] buf = strData;
            decodeString(buf[34], buf[15], buf[34]).intern();
            new StringBuilder()
                    .append(decodeString(buf[15], buf[34], buf[15]).intern())
                    .append(lastPressTime);
            long t = System.currentTimeMillis();
            // For example, shift presses at 1000 and 1150 ms differ by 150, which is a double tap.
            // lastPressTime changes only on the other branch, so a third press at 1300 is still
            // compared with 1000.
            if (t - lastPressTime < repeatDelay) {
                repeating = false;
                handler.removeCallbacks(repeatRunnable);
                onKeyDoubleTap(lastKey);
            } else {
                repeating = true;
                handler.postDelayed(repeatRunnable, repeatDelay);
                lastPressTime = t;
            }
        }
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void onRelease(int key) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }

    @Override
    public void swipeDown() {
    }
}
