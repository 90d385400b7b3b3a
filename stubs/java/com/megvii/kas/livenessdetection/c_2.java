/*
 * Stand-in for the face-liveness vendor SDK (com.megvii, not served on Maven Central): a device/vendor
 * SDK that detects no face. It takes the camera frames and reports each one as a frame without a
 * face, so the liveness screen runs and asks the user to fit the face in the circle. The short
 * member names are the ones the app calls.
 */
package com.megvii.kas.livenessdetection;

import java.util.Collections;
import java.util.List;

/** Judges whether a frame's face is good enough to start the actions. */
public class c_2 {

    public enum a {
        FACE_NOT_FOUND, FACE_POS_DEVIATED, FACE_NONINTEGRITY, FACE_TOO_DARK, FACE_TOO_BRIGHT,
        FACE_TOO_SMALL, FACE_TOO_LARGE, FACE_TOO_BLURRY, FACE_OUT_OF_RECT
    }

    public c_2(float a, float b) {
    }

    /** A frame without a face fails with FACE_NOT_FOUND. */
    public List<a> a(b_2 frame) {
        if (frame == null || frame.a() == null) {
            return Collections.singletonList(a.FACE_NOT_FOUND);
        }
        return Collections.emptyList();
    }
}
