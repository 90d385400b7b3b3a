package com.caldefen.android.vguard.model;

/**
 * Security state VGuard reports for the device.
 */
public enum VGSecurityStatus {
    NOT_SECURE,
    SECURE,
    UNKNOWN
}
