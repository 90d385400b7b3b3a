/*
 * Stand-in for the face-liveness vendor SDK (com.megvii, not served on Maven Central): a device/vendor
 * SDK that detects no face. It takes the camera frames and reports each one as a frame without a
 * face, so the liveness screen runs and asks the user to fit the face in the circle. The short
 * member names are the ones the app calls.
 */
package com.megvii.kas.livenessdetection;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Detector {

    /** The actions a session can ask for; DONE ends it. */
    public enum c_2 {
        BLINK, MOUTH, POS_YAW, POS_PITCH, DONE
    }

    /** Why a session failed. */
    public enum a {
        ACTIONBLEND, NOTVIDEO, TIMEOUT
    }

    /** Receives the outcome of each detected frame. */
    public interface b_2 {
        /** The current action was performed; returns the next one, or DONE. */
        c_2 c(com.megvii.kas.livenessdetection.b_2 validFrame);

        /** The session failed. */
        void f(a type);

        /** A frame was examined; the first argument is the time left for the current action. */
        void j(long timeLeft, com.megvii.kas.livenessdetection.b_2 frame);
    }

    /** What a session collected: the delta and the images by name. */
    public static class Result {
        public String a;
        public Map<String, byte[]> b = new HashMap<>();
    }

    private b_2 listener;
    private c_2 current = c_2.DONE;

    public Detector(Context context, com.megvii.kas.livenessdetection.a config) {
    }

    /** Takes any model: there is nothing to load. */
    public boolean B(Context context, String model, String key) {
        return true;
    }

    public void K(b_2 listener) {
        this.listener = listener;
    }

    public void J() {
        current = c_2.DONE;
    }

    public void p(c_2 type) {
        current = type;
    }

    /** Finds no face in the frame and reports it as such. */
    public void r(byte[] data, int width, int height, int rotation) {
        if (listener != null) {
            listener.j(0L, new com.megvii.kas.livenessdetection.b_2(width, height));
        }
    }

    /** No face was seen, so there is no delta and there are no images. */
    public Result v() {
        return new Result();
    }

    public void I() {
        listener = null;
    }
}
