/*
 * Handles location fixes for a GeoFenceLocator. Each fix is first reported with the stored
 * ResponseListener, then the tracker's shared withinRange flag is replaced by a new radius check
 * against that fix. Provider enable, disable and status events do nothing.
 */
package com.caldefen.android;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {
    private GeoFenceLocator tracker;
    private ResponseListener callback;
    
    LocationUpdateListener(GeoFenceLocator tracker, ResponseListener callback) {
        this.tracker = tracker;
        this.callback = callback;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // The report comes first, and withinRange is only updated after it returns.
        tracker.reportMockLocation(location, this.callback);
        tracker.withinRange = GeoFenceLocator.checkWithinRadius(tracker, location);
        decodeString(encodedStrings[57], encodedStrings[57], encodedStrings[6]).intern();
        new StringBuilder().append(decodeString(encodedStrings[6], encodedStrings[6], encodedStrings[57]).intern()).append(this.tracker.withinRange);
    }

    private static final byte[] encodedStrings = {120, -123, -120, 99, -40, 39, 1, -41, 33, -14, -4, 17, -13, 4, -3, -36, 27, 8, -1,
            -17, 7, -11, 11, -84, 77, -3, -36, 33, -14, -4, 17, -13, 4, -3, -45, 35, -9, 11, -9, -4, -3, -58, -14, 85,
            -16, 9, -14, -1, 3, -80, 69, -4, 8, -11, -3, 7, -13, 0, -45, -28, 28, 8, -43, 29, 7, -13, 0};

    /**
     * Decodes a string from {@link #encodedStrings}.
     */
    private static String decodeString(int one, int two, int three)  {
        // Running sum: the first byte is 109-three*38, and each later byte adds the next table
        // entry plus 2. With one=0 and two=1 the length is 8 and k starts at 4, so entries 4 to 10
        // are read.
        int decodedChar = 109 - three * 38,
                maxSize = one * 49 + 8,
                i = 0,
                k = 60 - two * 56;
        // maxSize must be positive and k+maxSize-2 must stay inside encodedStrings, or an array
        // exception is thrown.
        byte[] decodedBytes = new byte[maxSize];

        for (;;) {
            // The cast keeps only the low 8 bits, so the sum may wrap.
            decodedBytes[i++] = (byte) decodedChar;
            if (i == maxSize) {
                // Each byte becomes a char with a zero high byte.
                return new String(decodedBytes, 0);
            }
            decodedChar += encodedStrings[k++] + 2;
        }
    }

    @Override
    public final void onProviderDisabled(String s) {

    }

    @Override
    public final void onProviderEnabled(String s) {

    }

    @Override
    public final void onStatusChanged(String s, int i, Bundle bundle) {

    }

}
