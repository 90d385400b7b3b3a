package com.caldefen.android.vguard;

/**
 * Memory setting of the VOS firmware.
 */
public enum MemoryConfiguration {
    DEFAULT,
    HIGH
}
