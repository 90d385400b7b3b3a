/*
 * Stand-in for the face-liveness vendor SDK (com.megvii, not served on Maven Central): a device/vendor
 * SDK that detects no face. It takes the camera frames and reports each one as a frame without a
 * face, so the liveness screen runs and asks the user to fit the face in the circle. The short
 * member names are the ones the app calls.
 */
package com.megvii.kas.livenessdetection;

import android.graphics.Rect;
import android.graphics.RectF;

/** One camera frame as the detector saw it: never with a face. */
public class b_2 {

    /** What the detector measured on a face. */
    public static class FaceInfo {
        public RectF b = new RectF();
        public float c, d, e, f, i, l, m, w, x, y, z, B;
        public boolean p, q;
    }

    private final int width;
    private final int height;

    public b_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The face found in the frame: none. */
    public FaceInfo a() {
        return null;
    }

    /** The face's bounds: none. */
    public RectF b() {
        return null;
    }

    /** The face cropped as an image: with no face, an empty one. */
    public byte[] c(Rect rect, boolean a, int quality, int size, boolean b, boolean c, int rotation) {
        return new byte[0];
    }

    public int d() {
        return width;
    }

    public int e() {
        return height;
    }
}
