package com.caldefen.android.secure.net;

/**
 * The digest a request signature needs is not available on the device.
 */
public class UnsupportedDigestAlgorithmException extends RuntimeException {
    public UnsupportedDigestAlgorithmException(String message) {
        super(message);
    }
}
