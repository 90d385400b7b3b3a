package com.caldefen.android.vguard;

/**
 * What an over-the-air update check fetches.
 */
public enum OTAUpdateCheck {
    FIRMWARE,
    SIGNATURE,
    PROFILE
}
