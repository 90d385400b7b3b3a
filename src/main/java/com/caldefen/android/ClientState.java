/*
 * A plain holder with no methods: it groups settings values and related objects in public fields
 * that any holder of a reference reads and writes directly.
 */
package com.caldefen.android;

public final class ClientState {
    public TimeRange cipher;
    public VersionInfo options;
    public int retryCount;
    public int version;
    public int maxSize;
    public boolean enabled;
    public int timeoutMs;
    public LicenseInfo callback;
}
