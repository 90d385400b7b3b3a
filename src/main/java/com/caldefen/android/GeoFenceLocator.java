/*
 * Checks whether the device is within a set radius of a target latitude and longitude. It queues a
 * type 5 DialogItem when the location is mocked, when the checked provider is off, or when a fix
 * falls outside the radius. onProviderEnabled first tries a recent last known fix; otherwise
 * startLocating creates two listeners and registers them from the main looper. isWithinRadius
 * computes the distance, and when the fix is outside it stops both listeners and posts the alert.
 * The outcome is stored in withinRange, and all provider names and other strings come from
 * decodeString.
 */
package com.caldefen.android;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public final class GeoFenceLocator {

    /**
     * Delta table for decodeString. Reads start at index 475-offset, and several entries also
     * serve as call arguments, so changing one byte can alter many strings.
     */
    public static final byte[] strData = {
            53, 51, 57, -5, -17, 4, 1, 14, -8, -5, 85, -75, -2, 13, 3, -18, 12, -5, 2, 53, 27,
            42, -25, -45, 21, -16, 15, 69, -66, -11, -5, 10, 9, 69, -77, 0, -4, 85, -81, 14, 3, -1, -3, -12, 18, 70,
            -81, 14, -11, -3, 17, -13, 0, 16, 2, 69, -79, 12, -12, 6, 5, -9, 1, 11, -5, 2, 67, 13, -32, -1, 1, -1, -13,
            1, -11, 29, -11, 15, -16, 0, 15, -25, 20, -2, 13, 3, -18, 12, -5, 2, 3, -10, 1, 4, -4, 8, 72, -81, 14, -7,
            -1, -6, 18, 17, -26, 13, 4, -18, 16, -13, 84, -69, -8, -2, 83, -70, -8, -2, 2, 18, 0, 6, 0, 37, -34, 13, 3,
            -18, 12, -5, 2, 35, -28, -9, 0, 16, -8, 10, -12, 0, 76, 0, 3, -1, -4, 4, 70, -75, -2, 13, 3, -18, 12, -5, 2,
            79, -72, -9, 84, -69, -11, 14, -13, 12, 73, -68, -8, 0, -5, 15, 0, 61, 13, -64, -14, 1, 81, -72, -9, 84,
            -84, 3, 11, -4, 8, 72, -66, 3, -1, -4, 4, 70, -75, -2, 13, 3, -18, 12, -5, 2, 78, -14, 1, 81, -71, 8, -17,
            84, -77, 0, 80, -75, -2, 13, 3, -18, 12, -5, 2, -29, -9, 10, 2, -8, 12, -1, 70, -68, -8, 14, 0, -9, 8, 2,
            68, -8, -2, 3, -10, 1, 4, -4, 8, 72, -81, 14, -7, -1, -6, 18, 17, -26, 13, 4, -18, 16, -13, 84, -69, -8, -2,
            83, -77, 10, -14, -2, 9, -2, 8, 10, -14, -2, 9, -2, 8, 13, -12, 11, -13, 4, 7, 6, 55, -65, 12, -12, 6, 5,
            -9, 1, 11, -5, 2, 65, -18, -1, 1, -1, -13, 1, -11, 29, -11, 15, -16, 0, 15, -25, 20, -2, 13, 3, -18, 12, -5,
            2, -8, -2, 7, -33, 13, -7, 32, -34, 13, 3, -18, 12, -5, 2, 44, -36, 4, 3, -7, 32, -22, -14, -2, 9, -2, 8,
            32, -34, 13, 3, -18, 12, -5, 2, 35, -28, -9, 0, 16, -8, 10, -12, 83, -72, -9, 84, -77, -6, 10, 1, -32, 80,
            -64, -20, 22, -7, -2, 12, 0, -9, 8, 70, -70, -8, -2, 84, -79, -1, 4, -6, 14, 6, 0, -12, 0, 83, -2, 13, 3,
            -18, 12, -5, 2, -14, 1, 81, -72, -9, 84, -77, 0, -4, 85, -86, 15, -10, 13, 0, -4, 79, -81, 18, -2, -4, -11,
            3, -29, -9, 42, -30, -8, 12, -1, 39, -40, -2, 40, -34, 13, 3, -18, 12, -5, 2, 35, -28, -9, 0, 16, -8, 10,
            -12, 83, -72, -9, 84, -77, -6, 10, 1, -14, 1, 81, -72, -9, 84, -86, 15, -10, 13, 0, -4, 79, -81, 18, -2, -4,
            -11, 3, 3, -9, 17, -6, 2, -8, 12, -1,
    };

    /**
     * This value is not final. The expressions 80|offsetBase (240), 78|offsetBase (238) and
     * offsetBase-1 (159) select strings from it, so changing it changes the provider names used
     * for location requests and checks.
     */
    static int offsetBase = 160;

    public final Context context;
    public final boolean enabled;
    private final double targetLat;
    private final double targetLng;
    private final double radius;
    LocationManager locationManager;
    private LocationUpdateListener gpsListener;
    private LocationChangeListener networkListener;
    /**
     * Set to false on the disabled-provider paths. On the recent-fix path it holds the
     * isWithinRadius result.
     */
    public boolean withinRange;

    private GeoFenceLocator(Options options) {
        this.enabled = options.enabled;
        this.targetLat = options.targetLat;
        this.targetLng = options.targetLng;
        this.radius = options.radius;
        this.context = options.context;
        byte[] buf = strData;
        // If this lookup yields null, registerUpdates fetches the manager again.
        this.locationManager = (LocationManager) context.getSystemService(decodeString(buf[114], -buf[173], buf[59]));
    }

    public GeoFenceLocator(Options options, byte flag) {
        this(options);
    }

    /**
     * Both requests use a minimum interval of 30 s and a minimum distance of 100 m. These
     * overloads take no Looper, so they need one on the calling thread, which is why startLocating
     * posts this method to the main looper. Both listener fields must already be set.
     */
    private void registerUpdates() {
        if (locationManager == null) {
            Context ctx = context;
            byte[] buf = strData;
            locationManager = (LocationManager) ctx.getSystemService(decodeString(buf[114], -buf[173], buf[59]));
        }
        LocationManager lm = locationManager;
        byte[] buf = strData;
        lm.requestLocationUpdates(decodeString(206, -buf[28], buf[60]), 30000L, 100.0F, networkListener);
        locationManager.requestLocationUpdates(decodeString(80 | offsetBase, 59, buf[6]), 30000L, 100.0F, gpsListener);
    }

    /**
     * Acts only on a location that the framework flags as mock. It sends one ThreatInfo, parsed
     * from a decoded string, to listener.onResult with null as the second argument, then queues a
     * dialog. Any other location is ignored.
     */
    final void reportMockLocation(Location loc, ResponseListener listener) {
        if (loc.isFromMockProvider()) {
            ArrayList<ThreatInfo> threats = new ArrayList<>();
            byte[] buf = strData;
            threats.add(ThreatInfo.fromJson(decodeString(offsetBase - 1, buf[20], buf[44])));
            listener.onResult(threats, null);
            DialogItem item = new DialogItem(context, 5, SdkState.sessionToken, SdkState.digest, SdkState.brand);
            DialogManager.getInstance();
            DialogManager.enqueue(item);
        }
    }

    /**
     * Marks DialogManager ready before queuing the dialog, then records the device as out of
     * range.
     */
    static void onProviderDisabled(GeoFenceLocator locator) {
        DialogManager.getInstance().ready = true;
        DialogItem item = new DialogItem(locator.context, 5, SdkState.userId, SdkState.tokenType, SdkState.brand);
        DialogManager.getInstance();
        DialogManager.enqueue(item);
        locator.withinRange = false;
        byte[] buf = strData;
        decodeString(buf[0], buf[20], buf[59]);
        decodeString(454, buf[21], buf[234]);
    }

    static void onProviderEnabled(GeoFenceLocator locator, ResponseListener listener) {
        DialogManager.getInstance().ready = true;
        byte[] buf = strData;
        // If this provider is off, the method queues a dialog, sets withinRange to false and
        // registers no listeners.
        if (!locator.locationManager.isProviderEnabled(decodeString(80 | offsetBase, 59, buf[6]))) {
            decodeString(buf[0], buf[20], buf[59]);
            decodeString(109, -buf[124], -buf[22]);
            DialogItem item = new DialogItem(locator.context, 5, SdkState.userId, SdkState.tokenType, SdkState.brand);
            DialogManager.getInstance();
            DialogManager.enqueue(item);
            locator.withinRange = false;
            return;
        }
        // The last known fix is taken from the provider that networkListener is later registered
        // for.
        Location loc = locator.locationManager.getLastKnownLocation(decodeString(206, -buf[28], buf[60]));
        if (loc != null) {
            TimeZone tz = TimeZone.getTimeZone(decodeString(357, buf[21] - 1, buf[6]));
            // getTimeInMillis returns epoch milliseconds whatever the zone, so it compares
            // directly with Location.getTime. For example, a fix taken 90000 ms ago is used, while
            // one taken 150000 ms ago falls through to startLocating.
            long nowMs = Calendar.getInstance(tz).getTimeInMillis();
            // A last known fix younger than two minutes is used directly
            if (nowMs - loc.getTime() <= 60000L * 2L) {
                decodeString(buf[0], buf[20], buf[59]);
                decodeString(333, buf[282], buf[282] + 3);
                locator.reportMockLocation(loc, listener);
                locator.withinRange = locator.isWithinRadius(loc);
                return;
            }
        } else {
            decodeString(buf[0], buf[20], buf[59]);
            decodeString(274, buf[0], buf[50]);
        }
        // Reached when there is no last known fix, or when that fix is older than two minutes.
        locator.startLocating(listener);
    }

    /**
     * Both listeners are built before the post, because registerUpdates passes both fields to
     * requestLocationUpdates.
     */
    private void startLocating(ResponseListener listener) {
        gpsListener = new LocationUpdateListener(this, listener);
        networkListener = new LocationChangeListener(this, listener);
        new Handler(Looper.getMainLooper()).post(() -> registerUpdates());
    }

    private boolean isWithinRadius(Location location) {
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        byte[] buf = strData;
        decodeString(buf[0], buf[20], buf[59]);
        StringBuilder builder = new StringBuilder().append(decodeString(471, buf[282], buf[53])).append(lat);
        byte separator = buf[35];
        builder.append(decodeString(200, separator, separator)).append(lng);
        // Haversine distance in metres
        double dLat = (targetLat - lat) * Math.PI / 180.0;
        double dLng = (targetLng - lng) * Math.PI / 180.0;
        double a = Math.sin(dLat / 2.0) * Math.sin(dLat / 2.0)
                + Math.cos(lat * Math.PI / 180.0)
                * Math.cos(targetLat * Math.PI / 180.0)
                * Math.sin(dLng / 2.0) * Math.sin(dLng / 2.0);
        double c = 2.0 * Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a));
        // The result is the Earth radius of 6371 km times the central angle, times 1000 to give
        // metres. For example, two points one degree of latitude apart give a ≈ 7.615e-5, c ≈
        // 0.017453 and about 111195 m, while identical points give 0.
        double onMapScale = 6371.0 * c * 1.0E3;
        // A distance exactly equal to radius counts as inside.
        if (onMapScale <= radius) {
            decodeString(buf[0], buf[20], buf[59]);
            decodeString(buf[82] - 1, buf[0], buf[44]);
            return true;
        }
        decodeString(buf[0], buf[20], buf[59]);
        decodeString(buf[140], buf[0], buf[370]);
        decodeString(buf[0], buf[20], buf[59]);
        decodeString(355, -buf[204], buf[24]);
        // Outside the radius, each listener that exists stops receiving updates, then the alert is
        // posted to the main looper and the method returns false.
        if (gpsListener != null) {
            decodeString(buf[0], buf[20], buf[59]);
            decodeString(385, buf[282], buf[20]);
            locationManager.removeUpdates(gpsListener);
        } else {
            decodeString(buf[0], buf[20], buf[59]);
            decodeString(46, buf[293], -buf[104]);
        }
        if (networkListener != null) {
            decodeString(buf[0], buf[20], buf[59]);
            decodeString(78 | offsetBase, buf[282], buf[322] - 1);
            locationManager.removeUpdates(networkListener);
        } else {
            decodeString(buf[0], buf[20], buf[59]);
            decodeString(140, buf[293], -buf[425]);
        }
        new Handler(Looper.getMainLooper()).post(() -> postAlert());
        return false;
    }

    /**
     * This method and the two below are static forwarders that expose the private methods to other
     * classes in the package.
     */
    static boolean checkWithinRadius(GeoFenceLocator locator, Location location) {
        return locator.isWithinRadius(location);
    }

    static void postAlert(GeoFenceLocator locator) {
        locator.postAlert();
    }

    static void startLocating(GeoFenceLocator locator, ResponseListener listener) {
        locator.startLocating(listener);
    }

    private void postAlert() {
        DialogItem item = new DialogItem(context, 5, SdkState.sessionToken, SdkState.digest, SdkState.brand);
        DialogManager.getInstance();
        DialogManager.enqueue(item);
    }

    /**
     * Builds length+2 bytes. The first byte is start+44, and each next byte subtracts
     * strData[index] and adds one, where index starts at 475-offset and rises by one per byte. For
     * example, offset 474 with length 0 gives two bytes and reads only strData[1].
     */
    public static String decodeString(int offset, int start, int length) {
        int n = length + 2;
        int value = start + 44;
        byte[] buf = strData;
        int index = 474 - offset;
        byte[] buffer = new byte[n];
        int i = 0;
        while (true) {
            index++;
            buffer[i] = (byte) value;
            if (++i == n) {
                return new String(buffer, 0).intern();
            }
            value = value - buf[index] + 1;
        }
    }

    @Override
    public final boolean equals(Object other) {
        // Compares the enabled flag, both target coordinates and radius. The context, the location
        // manager, the listeners and withinRange are not compared.
        if (other instanceof GeoFenceLocator) {
            GeoFenceLocator o = (GeoFenceLocator) other;
            return o.enabled == enabled
                    && o.targetLat == targetLat
                    && o.targetLng == targetLng
                    && o.radius == radius;
        }
        return false;
    }

    /**
     * Mutable settings that the private constructor copies. radius is compared in metres against
     * the haversine distance.
     */
    public static final class Options {
        final Context context;
        public boolean enabled;
        public double targetLat;
        public double targetLng;
        public double radius;

        public Options(Context context) {
            this.context = context;
        }
    }
}
