package com.caldefen.android.vtap;

/**
 * Text checks of the VTap code.
 */
final class TextUtil {
    private TextUtil() {
    }

    static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
