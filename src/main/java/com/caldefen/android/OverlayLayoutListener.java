/*
 * Reacts to layout changes of a window watched by OverlayService and decides whether that
 * service's overlays are shown. Each global layout schedules updateOverlays 100 ms later. That
 * check compares the screen height with the bottom of the activity's visible display frame and
 * removes the overlays when part of the screen lies below it; otherwise it adds them.
 */
package com.caldefen.android;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.caldefen.android.secure.overlay.OverlayService;

public final class OverlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final byte[] encodedStrings = new byte[]{(byte) 21, (byte) -52, (byte) -23, (byte) -128, (byte) -83, (byte) -11, (byte) 13, (byte) -17, (byte) 2, (byte) 7, (byte) -28, (byte) 31, (byte) -23, (byte) 0, (byte) -22, (byte) 83, (byte) -83, (byte) -3, (byte) 35, (byte) -41, (byte) -7, (byte) 9, (byte) -3, (byte) -15, (byte) 28, (byte) -25, (byte) -28, (byte) 6, (byte) -10, (byte) -3, (byte) 80, (byte) -77, (byte) -14, (byte) 33, (byte) -23, (byte) -23, (byte) 7, (byte) -17, (byte) 13, (byte) -10, (byte) 2, (byte) -24, (byte) -1, (byte) 3, (byte) 10, (byte) -21, (byte) 10, (byte) 13, (byte) -25, (byte) -11, (byte) -12, (byte) 57, (byte) -83, (byte) -11, (byte) 13, (byte) -17, (byte) 2, (byte) 7, (byte) -28, (byte) 31, (byte) -23, (byte) 0, (byte) -22, (byte) 83, (byte) -47, (byte) -30, (byte) -24, (byte) 19, (byte) -17, (byte) 10, (byte) -21, (byte) 10, (byte) 9, (byte) -22, (byte) -7, (byte) -4, (byte) 32, (byte) -37, (byte) 1, (byte) -5, (byte) 39, (byte) -43, (byte) 13, (byte) -17, (byte) 2, (byte) 7, (byte) -28, (byte) 34, (byte) -22, (byte) -17, (byte) -8, (byte) 9, (byte) 2, (byte) -6};
    /**
     * Mutable static shared by all instances; updateOverlays passes seed - 1 as a decode length.
     */
    private static int seed = 17;
    private OverlayService service;

    public OverlayLayoutListener(OverlayService overlayService) {
        this.service = overlayService;
    }

    private static String decodeString(int length, int start, int offset) {
        return new String(createDecoder(length, start, offset), 0);
    }

    // Decodes an obfuscated string from the encoded table.
    private static byte[] createDecoder(int length, int start, int offset) {
        // Builds length + 14 bytes. The first is start * 47 + 32, and each next one is the
        // previous value minus the table entry (from 81 - offset onward) minus 4. For length 0 the
        // result has 14 bytes read from 13 entries.
        int value = (start * 47) + 32;
        byte[] out = new byte[(length + 14)];
        int pos = 0;
        int index = 81 - offset;
        while (true) {
            int next = pos + 1;
            out[pos] = (byte) value;
            if (next == out.length) {
                return out;
            }
            value = (value - encodedStrings[index]) - 4;
            index++;
            pos = next;
        }
    }

    private void updateOverlays() {
        decodeString(encodedStrings[13], encodedStrings[78], encodedStrings[13]).intern();
        new StringBuilder().append(decodeString(encodedStrings[18], encodedStrings[13], -encodedStrings[31]).intern()).append(OverlayService.isInputActive(this.service));
        // Skipped while the service has no activity, so nothing changes until a later layout finds
        // one.
        if (OverlayService.getActivity(this.service) != null) {
            View decorView = OverlayService.getActivity(this.service).getWindow().getDecorView();
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            // Worked case: a screen height of 2000 with a visible frame ending at 1200 gives 800,
            // so the overlays are removed. A frame reaching 2000 gives 0, and they are added back.
            int screenHeight = OverlayService.getScreenHeight(this.service, OverlayService.getActivity(this.service)) - rect.bottom;
            decodeString(encodedStrings[13], encodedStrings[78], encodedStrings[13]).intern();
            new StringBuilder().append(decodeString((seed - 1), encodedStrings[13], (encodedStrings[13] | 29)).intern()).append(screenHeight);
            if (screenHeight > 0) {
                OverlayService.invokeRemoveOverlays(this.service);
            } else {
                OverlayService.invokeAddOverlays(this.service);
            }
        }
    }

    @Override
    public final void onGlobalLayout() {
        // A Handler created without a Looper uses the calling thread's looper. Every layout pass
        // posts its own delayed runnable, so a burst of layouts runs several checks.
        new Handler().postDelayed(() -> OverlayLayoutListener.this.updateOverlays(), 100);
    }
}
