/*
 * Stand-in for the face-liveness vendor SDK (com.megvii, not served on Maven Central): a device/vendor
 * SDK that detects no face. It takes the camera frames and reports each one as a frame without a
 * face, so the liveness screen runs and asks the user to fit the face in the circle. The short
 * member names are the ones the app calls.
 */
package com.megvii.kas.livenessdetection;

/** A detector session's settings. */
public class a {
    public final int timeout;
    public final int minFaceSize;

    private a(int timeout, int minFaceSize) {
        this.timeout = timeout;
        this.minFaceSize = minFaceSize;
    }

    public static class a_2 {
        private int timeout;
        private int minFaceSize;

        public a_2 m(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public a_2 n(int minFaceSize) {
            this.minFaceSize = minFaceSize;
            return this;
        }

        public a c() {
            return new a(timeout, minFaceSize);
        }
    }
}
