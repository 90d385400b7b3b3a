package com.caldefen.android;

/**
 * The root-detection lists of the policy: six string arrays, each null when absent or empty.
 */
final class RootConfig {
    String[] xses;
    String[] nixes;
    String[] ssses;
    String[] nssses;
    String[] ssboxes;
    String[] nsboxes;
}
