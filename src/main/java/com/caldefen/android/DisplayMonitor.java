/*
 * Lists the device's displays and sends a JSON description of them to in-process broadcast
 * receivers. Only non-default displays whose names match neither of two excluded names are
 * included, and each one is first logged to the SDK database. Marker entries are added when an
 * overlay was detected or when a matching accessibility service is enabled. register installs one
 * DisplayHotplugListener on the main looper and then reports at once; later display changes come
 * back through access$3300 into reportDisplays. Every string constant comes from decodeString over
 * encodedShorts, and the nested DisplayInfo uses its own byte table.
 */
package com.caldefen.android;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.accessibility.AccessibilityManager;

import com.google.gson.annotations.SerializedName;
import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DisplayMonitor {
    public final static String TAG = DisplayMonitor.class.getSimpleName();

    /**
     * Stays null until the first register call, which uses that null check to register the
     * listener only once.
     */
    public DisplayHotplugListener listener;

    private DisplayMonitor() {
    }

    private static DisplayMonitor instance;

    /**
     * Lazily creates the singleton; synchronized so that two threads calling this at the same time
     * still get the same instance.
     */
    public static synchronized DisplayMonitor getInstance() {
        if (instance == null) {
            instance = new DisplayMonitor();
        }
        return instance;
    }
    
    /**
     * Signed differences read by decodeString. Element 3 is also read directly as a number to
     * build decodeString arguments in collectDisplays.
     */
    private final static short[] encodedShorts = {
    113, 60, -43, 120, 1379, 1381, 1379, 1367, 1381, 1391, 1388, 1374, 1378, 1384,
    1370, 1376, 1369, 1383, 1444, 1312, 1399, 1368, 1391, 1435, 1313, 1394, 1373, 1379, 1376, 1396, 1367, 1379,
    1386, 1381, 1382, 1378, 1379, 1400, 1378, 1381, 1370, 1382, 1379, 1390, 1368, 1402, 1362, 1396, 1355, 1393,
    1392, 1388, 1364, 1394, 1355, 1393, 1397, 1366, 1394, 1381, 1372, 1330, 1393, 1378, 1373, 1452, 1321, 1376,
    1459, 1330, 1365, 1366, 1394, 1381, 1372, 1392, 1387, 1361, 1456, 1330, 1368, 1391, 1367, 1384, 1387, 1386,
    1435, 1309, 1396, 1367, 1401, 1364, 1395, 1435, 1341, 1396, 1367, 1401, 1364, 1395, 1354, 1393, 1397, 1366,
    1394, 1381, 1372, 1364, 1393, 1392, 1388, 1364, 1390, 1376, 1388, 1357, 1408, 1380, 1366, 1396, 1383, 1364,
    1396, 1382, 1341, 1372, 1427, 1335, 1384, 1387, 1386, 1376, 1371, 1384, 1385, 1392, 1357, 1286, 1371, 1413,
    1363, 1383, 1363, 1384, 1394, 1424, 1407, 1365, 1366, 1394, 1381, 1372, 1459, 1298, 1392, 1388, 1364, 1394,
    1382, 1449, 1315, 1358, 1444, 1407, 1392, 1387, 1361, 1456, 1330, 1368, 1391, 1367, 1384, 1387, 1386, 1435,
    1309, 1396, 1367, 1401, 1364, 1395, 1435, 1341, 1396, 1367, 1401, 1364, 1395, 1354, 1393, 1397, 1366, 1394,
    1381, 1372, 1364, 1393, 1392, 1388, 1364, 1390, 1376, 1388, 1357, 1408, 1376, 1371, 1384, 1385, 1392, 1357,
    1375, 1398, 1394, 1369, 1389, 1367, 1369, 1383, 1444, 1312, 1399, 1368, 1391, 1435, 1313, 1394, 1373, 1379,
    1376, 1396, 1367, 1379, 1386, 1381, 1382, 1378, 1379, 1400, 1378, 1381, 1370, 1382, 1445, 1344, 1355, 1393,
    1364, 1379, 1414, 1363, 1368, 1377, 1394, 1387, 1379, -10372, 10372, 863
    };

    /**
     * Only used to build decodeString arguments in reportDisplays (seed | 84 and seed + 2), so
     * changing it changes which strings those calls produce.
     */
    private static int seed = 131;

    // Rebuilds a string from the running differences stored in encodedShorts
    public static String decodeString(int tableLen, int ofst, int prevVal) {

        // The three parameters are offsets: length = 55 - tableLen, start = 256 - ofst, first char
        // = 20869 - prevVal. For example, tableLen 40 gives 15 chars and ofst 196 gives start 60.
        // tableLen must be below 55, or the first store has no room.
        tableLen = 55 - tableLen;
        ofst = 256 - ofst;
        int curIdx = 20869 - prevVal;
        int len = 0;
        char[] decodedBytes = new char[tableLen];

        do {
            // Incremented before the read, so the first difference used is at index 257 - ofst of
            // the original argument (61 in the example above).
            ++ofst;
            // Each char is stored before the length check, so a length of 1 returns after storing
            // the first char, without reading the table.
            decodedBytes[len++] = (char) curIdx;
            if (len == tableLen) {
                break;
            }
            // next value
            curIdx = curIdx - encodedShorts[ofst] + 1381;
        } while (true);
        // Interning returns the shared canonical instance, so repeated decodes of the same
        // arguments give the same object.
        return (new String(decodedBytes)).intern();
    }

    /**
     * The result order follows the HashSet's iteration order, not the order of the input array.
     */
    private static ArrayList collectDisplays(Display[] displays) {
        Set set = new HashSet();

        for (Display display : displays) {
            // Skip the default display and displays with excluded names
            if (display.getDisplayId() != 0 && !display.getName().equals(decodeString(40, 196, 20803))
                    && !display.getName().equals(decodeString(51, 0, 0))) {
                // True when the display reports FLAG_SECURE, meaning it has a secure video output
                // that can show secure surfaces.
                boolean isSecure = ((display.getFlags()
                        & Display.FLAG_SECURE)
                        != 0);

                // The entry is keyed by the SDK user agent, and its value is a decoded prefix, the
                // display name, a decoded separator and true/false. The write is skipped when the
                // database or user agent is not yet set.
                String key = SdkState.userAgent;
                String prefix = decodeString(37, 110, 20786);
                String value = (prefix + display.getName()) +
                        decodeString(44, encodedShorts[3], encodedShorts[3] | 20739)
                        + isSecure;
                DatabaseHandler database = SdkState.database;
                if (database != null && key != null && value != null) {
                    database.addLog(key, value, false);
                }
                // Runs even when the log write was skipped, so reporting does not depend on the
                // database.
                set.add(
                        new DisplayInfo(display));
            }


            }

        return new ArrayList(set);
    }

    // Gives DisplayHotplugListener access to reportDisplays
    static void access$3300(DisplayMonitor monitor, Display[] displays, Context context, boolean isOverlayedDetected) {
        // Passes isOverlayedDetected through unchanged, so hotplug events can also add the overlay
        // marker.
        monitor.reportDisplays(displays, context, isOverlayedDetected);
    }

    /**
     * Each DisplayInfo is serialised through toJson, not through its own JSONObject contents, and
     * the array goes out as one string extra on an intent with a decoded action.
     * LocalBroadcastManager delivers it only to receivers inside this process.
     */
    private static void sendDisplayBroadcast(ArrayList info, Context context) {
        Intent intent = new Intent(decodeString(5, 182, 20751));
        JSONArray jsonDisplays = new JSONArray();

        final Iterator iter = info.iterator();
        while (iter.hasNext()) {
            final DisplayInfo di = (DisplayInfo) iter.next();
            jsonDisplays.put(di.toJson());
        }

        // Receivers get text, not a JSONArray, and must parse it themselves.
        intent.putExtra(decodeString(0, 93, 20751), jsonDisplays.toString());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Entry order is the real displays first, then the overlay marker, then the accessibility
     * marker. When only the default display exists and neither condition holds, the list is empty
     * and nothing is sent.
     */
    private void reportDisplays(Display[] displays, Context context, boolean isOverlayedDetected) {
        ArrayList info = collectDisplays(displays);

        // Add a placeholder entry without a display when the flag is set
        if (isOverlayedDetected) {
            // A null display makes DisplayInfo use the given name and a fixed decoded owner
            // string.
            info.add(new DisplayInfo(null, decodeString(35, seed | 84, 20789)));
        }

        if (hasAccessibilityService(context)) {
            info.add(new DisplayInfo(null, decodeString(47, seed+2, 20804)));
        }

        if (!info.isEmpty()) {
            sendDisplayBroadcast(info, context);
        }
    }

    private static boolean hasAccessibilityService(Context context) {
        // FEEDBACK_ALL_MASK asks for enabled services of every feedback type. The loop returns
        // false for an empty list.
        final AccessibilityManager manager = (AccessibilityManager) context.getSystemService(decodeString(42, 253, 20772));
        final List infoList = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

        for (Object obj : infoList) {
            final AccessibilityServiceInfo info = (AccessibilityServiceInfo) obj;
            final ResolveInfo resInfo = info.getResolveInfo();
            final ServiceInfo si = resInfo.serviceInfo;

            // Returns true on the first service whose class name equals one decoded string and
            // whose process name and package name both equal a second decoded string.
            if ((si != null) &&
                    si.name.equals(decodeString(15, 39, 20770)) &&
                    resInfo.serviceInfo.processName.equals(decodeString(28, 241, 20770)) &&
                    resInfo.serviceInfo.packageName.equals(decodeString(28, 241, 20770))) {
                return true;
            }
        }

        return false;
    }

    public final void register(Context context) {
        // The DisplayManager is looked up by a decoded service name.
        DisplayManager dm = (DisplayManager) context.getSystemService(decodeString(48, 126, 20769));
        // Listen for display changes

        if (this.listener == null) {
            // Later calls skip this block, so the listener is registered only once, but each call
            // still reports the current displays below.
            listener = new DisplayHotplugListener(this, dm, context);
            // A main-looper Handler makes display callbacks run on the main thread.
            dm.registerDisplayListener(this.listener, new Handler(Looper.getMainLooper()));
        }

        // The first report after register never includes the overlay marker.
        reportDisplays(dm.getDisplays(), context, false);
    }

    /**
     * Holds one display's name and owner package. The Gson annotations name the fields, while
     * toJson builds a separate JSONObject under its own decoded keys.
     */
    static final class DisplayInfo extends JSONObject {
        @SerializedName("displayName")
        private final String displayName;
        @SerializedName("OwnerPackageName")
        private final String ownerPackageName;

        /**
         * Signed differences for this class's decodeString. Entries 7, 8, 9, 14, 15 and 18 are
         * also read directly as numbers to build its arguments.
         */
        private final static byte[] encodedBytes = {
        80, -122, -125, 123, -6, -11, 2, 3, 10, -25, 42, -20, -13, 7, 1, -16, 36, -41,
        8, 8, -14, 33, -18, -3, -9, 9, -7, 1, 22, -20, -13, 7, 30, -19, -41, 8, 8, -14, 33, -18, -3, -9, 9, -7,
        1, 22, -20, -13, 7
        };

        // Rebuilds a string from the running differences stored in encodedBytes
        private static String decodeString(int tableLen, int ofst, int prevVal) {
            // Length = 19 - tableLen, start = 34 - 2 * ofst, first byte = 103 - prevVal. For
            // example, tableLen 16 gives 3 bytes and ofst 1 starts at index 32.
            tableLen = 19 - tableLen;
            ofst = 34 - ofst * 2;
            int curIdx = 103 - prevVal;
            int len = -1;
            byte[] decodedBytes = new byte[tableLen];

            do {
                // len starts at -1 and is pre-incremented, so the first byte goes into slot 0.
                decodedBytes[++len] = (byte) curIdx;
                if (len == tableLen - 1) {
                    break;
                }
                // next value
                curIdx = curIdx - encodedBytes[ofst++] - 1;
            } while (true);
            // With a high byte of 0, each byte becomes the char with the same low 8 bits, so
            // negative bytes map to 0x80–0xFF.
            return new String(decodedBytes, 0);
        }

        public DisplayInfo(Display display) {
            // Passes a decoded default name, which the two-argument constructor ignores whenever
            // the display is non-null.
            this(display, decodeString(-DisplayInfo.encodedBytes[15],
                    DisplayInfo.encodedBytes[14], -DisplayInfo.encodedBytes[9]).intern());
        }

        public DisplayInfo(Display display, String name) {
            String finalDisplayName;
            String ownerPackageName;

            // With a display, the name argument is ignored and both values come from the display.
            // Without one, a null or empty name falls back to the decoded default, and the owner
            // is always that same default.
            if (display != null) {
                finalDisplayName = display.getName();
                ownerPackageName = getOwnerPackageName(display);
            } else {
                finalDisplayName = TextUtils.isEmpty(name) ?
                        decodeString(-DisplayInfo.encodedBytes[15], DisplayInfo.encodedBytes[14],
                                -DisplayInfo.encodedBytes[9]).intern() : name;
                ownerPackageName = decodeString(-DisplayInfo.encodedBytes[15],
                        DisplayInfo.encodedBytes[14], -DisplayInfo.encodedBytes[9]).intern();
            }
            this.ownerPackageName = ownerPackageName;
            this.displayName = finalDisplayName;
        }

        /**
         * Searches the runtime Display class's own declared methods for a decoded name and invokes
         * the first match with no arguments. A missing method, a failed call or a non-String
         * result all end in "".
         */
        private static String getOwnerPackageName(Display display) {
            try {
                Method[] methods = display.getClass().getDeclaredMethods();
                for (Method method : methods) {
                    if (method.getName().equals(decodeString(DisplayInfo.encodedBytes[14] - 1,
                            DisplayInfo.encodedBytes[8], DisplayInfo.encodedBytes[14] - 1).intern())) {
                        return (String) method.invoke(display);
                    }
                }
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }

            return "";
        }

        public final JSONObject toJson() {
            final JSONObject json = new JSONObject();

            try {
                byte key = DisplayInfo.encodedBytes[18];
                // One table byte feeds the first two arguments, once as is and once with its low
                // three bits set. Both keys are decoded and interned.
                json.put(decodeString(key, key | 7, DisplayInfo.encodedBytes[7]).intern(),
                        displayName);
                json.put(decodeString(DisplayInfo.encodedBytes[7],
                        DisplayInfo.encodedBytes[7] - 3, (DisplayInfo.encodedBytes[7] - 3) | 24).intern(),
                        this.ownerPackageName);
            } catch (JSONException e) {
                Log.getStackTraceString(e);
            }

            return json;
        }

    }
}
