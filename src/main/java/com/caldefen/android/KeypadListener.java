package com.caldefen.android;

/**
 * Callbacks for keypad visibility and for each key pressed.
 */
public interface KeypadListener {

    void onKeypadShown();

    void onKeypadHidden();

    void onKeyPressed(int primaryCode);

}
