package com.caldefen.android.vguard;

/**
 * The lifecycle hook of one activity for one VGuard.
 */
public class ActivityLifecycleHook implements VGuardLifecycleHook {
    private final VGuard vGuard;

    public ActivityLifecycleHook(VGuard vGuard) {
        this.vGuard = vGuard;
    }

    @Override
    public VGuard getVGuard() {
        return vGuard;
    }
}
