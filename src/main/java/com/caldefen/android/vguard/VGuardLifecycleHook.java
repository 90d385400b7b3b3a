package com.caldefen.android.vguard;

/**
 * Passed to VGuard.onPause/onResume by the activity whose lifecycle VGuard follows.
 */
public interface VGuardLifecycleHook {
    VGuard getVGuard();
}
