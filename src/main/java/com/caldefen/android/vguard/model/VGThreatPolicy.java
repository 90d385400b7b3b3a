package com.caldefen.android.vguard.model;

/**
 * Response to a threat, by ordinal: 0 none, 1 alert, 2 quit, 3 disable, 4 block the network.
 */
public enum VGThreatPolicy {
    BY_PASS,
    ALERT_USER,
    QUIT_APP,
    DISABLE_APP,
    BLOCK_NETWORK
}
