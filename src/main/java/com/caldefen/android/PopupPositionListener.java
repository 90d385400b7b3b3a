/*
 * One-shot layout listener that repositions the edit text's popup window. When the anchor view
 * next lays out, the listener detaches itself and, if the popup exists and is showing, moves it.
 * The x position and the width come from VKSecureEditText helpers that measure the anchor. The y
 * position is the usable screen height minus the root view's top and minus 220 dp. The popup
 * belongs to the edit text and is fetched through getPopupWindow each time it is used.
 */
package com.caldefen.android;

import android.view.View;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class PopupPositionListener implements View.OnLayoutChangeListener {

    /**
     * anchorView must be the view this listener is registered on, because onLayoutChange removes
     * the listener from that view.
     */
    public PopupPositionListener(VKSecureEditText editText, View anchorView) {
        this.editText = editText;
        this.anchorView = anchorView;
    }

    private VKSecureEditText editText;
    private View anchorView;
    
    private static final byte[] encodedStrings = {0, -52, -71, -38, 12, -2, -63, 72, -11, -6, 20, -75,
        51, 13, -10, 14, -3, -6, -5, -54, 69, -14, -2, 18, -3, -13, -55, 61,
        -6, 20, -23, 13, -14, 17, -14, -54, 40, -11, 8, 18, -2, 18, -3, -13,
        -32, 31, 5, 11, -32, 17, 19, -4, -11, 7, 8, -36, 18, -2, 18, -3, -13,
        -26, 26, 20, -23, 13, -14, 17, -14, -68, 84, -2, -17, 13, 5, -7, -11,
        19, -15, -21, 31, 1, -27, 27, -26, 19, -4, 18, -87, 83, -16, 15, -13,
        0, 9, -23, 18, -5, 16, -12, -46, -26, -11, 7, 8, -36, 18, -2, 18, -3,
        -13, -26, 26, 20, -23, 13, -14, 17, -14, -68, 84, -2, -17, 13, 5, -7,
        -11, 19, -15, -21, 31, 1, -27, 27, -26, 19, -4, 18, -87, 77, -34, 26,
        20, -23, 13, -14, 17, -14, -21, 23, 0, 13, -14, 15, -76, 81, -41, -1,
        4, -42, 17, -26, -11, 7, 8, -36, 18, -2, 18, -3, -13, -26, 26, 20, -23,
        13, -14, 17, -14, -68, 84, -2, -17, 13, 5, -7, -11, 19, -15, -21, 31,
        1, -27, 27, -26, 19, -4, 18, -87, 84, -2, -17, 13, 5, -7, -11, 19, -15,
        -21, 31, 1, -27, 27, -26, 19, -4, 18, -87, 88, -40, -1, 4, -25, -26};

    /**
     * Fills a buffer of 49 + 2*sStart bytes, starting at 115 - 16*sDelta and adding table entries
     * from index 5 + sMax onward; high byte 0 keeps each char between 0 and 255.
     */
    private static String decodeString(int sStart, int sMax, int sDelta) {
        byte[] buf = new byte[49 + sStart * 2];
        byte[] table = encodedStrings;
        int prev = 115 - sDelta * 16, idx = 4 + sMax;
        for (int i = 0; ; i++) {
            idx++;
            buf[i] = (byte) prev;
            if (i == 49 + sStart * 2 - 1) {
                break;
            }
            prev += table[idx];
        }

        return new String(buf, 0);
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing the listener first makes it run for a single layout pass. It must be added
        // again for the next repositioning.
        anchorView.removeOnLayoutChangeListener(this);

        // A missing or hidden popup is left untouched, so update is only called on a window that
        // is on screen.
        if (VKSecureEditText.getPopupWindow(editText) != null && VKSecureEditText.getPopupWindow(editText).isShowing()) {

            int[] location = new int[2];
            // location[1] receives the root view's top edge in screen coordinates.
            editText.getRootView().getLocationOnScreen(location);

            // Example: a usable height of 2000 px, a root top of 100 px and 220 dp converting to
            // 660 px give off = 2000 - 100 - 660 = 1240.
            int off = editText.getAppUsableScreenSize().y - location[1] - VKSecureEditText.convertDpToPixel(220f);
            decodeString(encodedStrings[0], encodedStrings[157], encodedStrings[81]).intern();
            StringBuilder bigBuff = new StringBuilder();
            bigBuff.append(decodeString(-encodedStrings[9], 97, encodedStrings[0]).intern()).append(off);

            int x = VKSecureEditText.getVerticalShift(editText, this.anchorView);
            decodeString(encodedStrings[0], encodedStrings[157], encodedStrings[81]).intern();
            bigBuff = new StringBuilder();
            bigBuff.append(decodeString(encodedStrings[53], 157, encodedStrings[0]).intern()).append(x);

            int width = VKSecureEditText.getVisibleWidth(editText, this.anchorView);
            decodeString(encodedStrings[0], encodedStrings[157], encodedStrings[81]).intern();
            bigBuff = new StringBuilder();
            byte widthStart = encodedStrings[81];
            bigBuff.append(decodeString(widthStart, widthStart | 0x2e, encodedStrings[0]).intern()).append(width);
            // A height of -1 tells PopupWindow.update to keep the current height while x, y and
            // width change.
            VKSecureEditText.getPopupWindow(editText).update(x, off, width, -1);
        }
    }
}
