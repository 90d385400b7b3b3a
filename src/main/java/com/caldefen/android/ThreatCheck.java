package com.caldefen.android;

import java.util.List;

/**
 * One threat check of the scan: collect() returns the ThreatInfo entries it found.
 */
public interface ThreatCheck {
    List collect();
}
