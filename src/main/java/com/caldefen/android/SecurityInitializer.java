package com.caldefen.android;

/**
 * The SDK's process-start step, run by VGStartUpDetector before Application.onCreate. Nothing is
 * known yet but that the process started: VGuard itself starts when the app asks VGuardFactory.
 */
public final class SecurityInitializer {
    private SecurityInitializer() {
    }

    public static void initialize() {
        SdkState.initialized = true;
    }
}
