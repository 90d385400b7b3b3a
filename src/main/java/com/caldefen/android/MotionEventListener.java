package com.caldefen.android;

import android.view.MotionEvent;

/**
 * Hears the touches MotionEventBroadcaster passes on.
 */
public interface MotionEventListener {
    void onMotionEvent(MotionEvent motionEvent);
}
