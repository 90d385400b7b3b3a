package com.caldefen.android;

/**
 * The version options a ClientState holds; no caller reads any member of it.
 */
public final class VersionInfo {
}
