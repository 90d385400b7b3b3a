package com.caldefen.android;

import java.util.List;

/**
 * Receives the threats a scan pass found, with the pass's label.
 */
public interface ResponseListener {
    void onResult(List threats, String label);
}
