/*
 * Checked exception for SDK failures, built from a message, a cause, or both.
 */
package com.caldefen.android.vguard;

/**
 * Checked error of the VGuard SDK.
 */
public class VGException extends Exception {
    public VGException(String message) {
        super(message);
    }

    public VGException(String message, Throwable cause) {
        super(message, cause);
    }

    public VGException(Throwable cause) {
        super(cause);
    }
}
