package com.caldefen.android.vguard;

/**
 * Receives the errors VGuard meets while it runs.
 */
public interface VGExceptionHandler {
    void handleException(Exception e);
}
