package com.caldefen.android;

/**
 * The licence a ClientState holds; no caller reads any member of it, and nothing here reports a
 * licence as valid.
 */
public final class LicenseInfo {
}
