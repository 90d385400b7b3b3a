/*
 * Single-method callback that takes one int argument, whose meaning is left to implementers.
 */
package com.caldefen.android;

public interface SpecialKeyListener {

    void onSpecialKeyClicked(int special);
}
