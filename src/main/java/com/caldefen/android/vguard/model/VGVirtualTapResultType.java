package com.caldefen.android.vguard.model;

/**
 * Whether a touch came from a person or was injected.
 */
public enum VGVirtualTapResultType {
    NOT_VIRTUAL_TAP,
    VIRTUAL_TAP,
    UNKNOWN
}
