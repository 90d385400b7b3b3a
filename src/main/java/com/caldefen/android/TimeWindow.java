/*
 * Mutable holder for a labelled window bounded by start and end values.
 */
package com.caldefen.android;

public final class TimeWindow {
	public String label;
	public long start;
	public long end;
}
