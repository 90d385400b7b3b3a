package com.caldefen.android.secure.keyboard;

/**
 * Told when the secure keypad is shown, changes size or fails to show.
 */
public interface OnVKSecureKeyboardListener {
    void onKeyboardDisplaySuccess();

    void onKeyboardDisplayError(String errorCode);

    void onVKSecureKeyboardChanged(boolean shown, int width, int height);
}
