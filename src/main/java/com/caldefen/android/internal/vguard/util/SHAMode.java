package com.caldefen.android.internal.vguard.util;

/**
 * Digest used by Utility.hash, with its JCA algorithm name.
 */
public enum SHAMode {
    SHA256("SHA-256");

    final String algorithm;

    SHAMode(String algorithm) {
        this.algorithm = algorithm;
    }
}
