/*
 * Fans each MotionEvent out to every listener in one static set shared by the whole process;
 * addListener accepts only MotionEventObserver instances, and broadcast calls onMotionEvent on
 * each in HashSet iteration order.
 */
package com.caldefen.android.view;

import android.view.MotionEvent;

import com.caldefen.android.MotionEventListener;
import com.caldefen.android.MotionEventObserver;

import java.util.HashSet;
import java.util.Set;

public class MotionEventBroadcaster {
    private static final Set<MotionEventListener> listeners = new HashSet<>();

    private MotionEventBroadcaster() {}

    public static void broadcast(MotionEvent motionEvent){
        for (MotionEventListener listener : listeners) {
            listener.onMotionEvent(motionEvent);
        }
    }

    public static void addListener(MotionEventObserver listener){
        listeners.add(listener);
    }

    public static void removeListener(MotionEventObserver listener){
        listeners.remove(listener);
    }
}
