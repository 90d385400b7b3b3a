/*
 * Mutable holder of three longs (start, end and elapsed), each 0 until set.
 */
package com.caldefen.android;

public final class TimeRange {
    public long startMs;
    public long endMs;
    public long elapsedMs;
}
