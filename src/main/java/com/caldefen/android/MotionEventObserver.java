package com.caldefen.android;

/**
 * A MotionEventListener that registers itself with MotionEventBroadcaster.
 */
public interface MotionEventObserver extends MotionEventListener {
}
