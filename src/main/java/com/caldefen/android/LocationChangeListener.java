/*
 * Forwards each location fix to a GeoFenceLocator. The fix is first reported with the stored
 * ResponseListener, then the tracker's shared withinRange flag is replaced by a fresh radius
 * check, so the flag follows the latest fix.
 */
package com.caldefen.android;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationChangeListener implements LocationListener {
    private GeoFenceLocator tracker;
    private ResponseListener callback;

    LocationChangeListener(GeoFenceLocator tracker, ResponseListener callback) {
        this.tracker = tracker;
        this.callback = callback;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // The report comes first, and withinRange is only updated after it returns.
        tracker.reportMockLocation(location, this.callback);
        tracker.withinRange = GeoFenceLocator.checkWithinRadius(tracker, location);
        decodeString(encodedStrings[61], encodedStrings[61], encodedStrings[61]).intern();
        new StringBuilder().append(decodeString(encodedStrings[22], encodedStrings[22], encodedStrings[22]).intern()).append(this.tracker.withinRange);
    }

    private static final byte[] encodedStrings = {44, 36, -28, -15, 33, -21, -13, -1, 10, -1, 9, 33, -33, 14, 4, -17, 13, -4, 3, 36,
            -27, -8, 1, 17, -7, 11, -11, 84, -77, 3, 36, -33, 14, 4, -17, 13, -4, 3, 45, -35, 9, -11, 9, 4, 3, 58, 14,
            -85, 16, -9, 14, 1, -3, 80, -69, 4, -8, 11, 3, -7, 13, 0, 45, 28, -28, -8, 43, -29, -7, 13, 0};

    /**
     * Decodes a string from {@link #encodedStrings}.
     */
    private static String decodeString(int three, int four, int seven)  {
        // Builds bytes by a running sum: the first byte is three*38+71, and each later one
        // subtracts the next table entry from k onward and adds 2. With seven=0 and four=1 this
        // gives 8 bytes using entries 4 to 10.
        int decodedChar = three * 38 + 71,
                maxSize = seven*53+8,
                i = 0,
                k = 64 - four * 60;
        // maxSize must be positive and k+maxSize-2 must stay inside encodedStrings, or an array
        // exception is thrown.
        byte[] decodedBytes = new byte[maxSize];
        for (;;) {
            // The cast keeps only the low 8 bits, so the running sum may wrap.
            decodedBytes[i++] = (byte) decodedChar;
            if (i == maxSize) {
                // This constructor puts each byte in the low 8 bits of a char with a zero high
                // byte.
                return new String(decodedBytes, 0);
            }
            decodedChar -= encodedStrings[k++];
            decodedChar += 2;
        }
    }

    @Override
    public final void onProviderDisabled(String provider){}

    @Override
    public final void onProviderEnabled(String provider){}

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras){}


}
