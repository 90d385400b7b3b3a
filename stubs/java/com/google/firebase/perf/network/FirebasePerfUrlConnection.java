/*
 * Stand-in for Firebase Performance's URL connection instrumentation (not served on Maven
 * Central): hands the connection back unwrapped, so requests run without performance tracing.
 */
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object wrapped) {
        return wrapped;
    }
}
