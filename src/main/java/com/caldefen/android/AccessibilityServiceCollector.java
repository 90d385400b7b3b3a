/*
 * Finds the installed accessibility services whose packages PackageVerifier does not trust and
 * sends them as a JSON array to receivers in this process. collectServices reads the installed and
 * enabled service lists from AccessibilityManager, asks PackageVerifier for each package's
 * installer and trust, and wraps each untrusted entry in a ServiceInfo2. Every string it needs
 * comes from decodeString over the shared strData table. The volatile running flag makes a call
 * that starts during another one return without collecting.
 */
package com.caldefen.android;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccessibilityServiceCollector {

    /**
     * Delta table read by decodeString. Each call reads a run of entries starting at key+4, and
     * some entries also serve as call arguments, so changing any byte can change several decoded
     * strings.
     */
    private static final byte[] strData = {
            51, 117, -14, -75, 1, -1, 1, 13, -1, -11, -8, 6, 2, -4, 10, 4, 70,
            7, 4, -85, 86, -16, 0, 10, -16, 6, -4, 9, 0, 14, -1, -81, 4, -4,
            -3, 7, -3, 4, -8, -72, -12, -7, 19, -76, 50, 12, -11, 13, -4,
            -7, -6, -55, 71, -16, 13, -21, 16, -15, -55, 39, -16, 13, -21,
            16, -15, 26, -13, -11, -6, 0, 6, 2, -15, 2, 0, -2, 26, -14, -14,
            13, 1, -10, 7, -16, 1, 7, -11, 5, -3, 25, -23, -6, 1, -1, 1,
            13, -1, -11, -8, 6, 2, -4, 10, 4, 5, -16, -12, 12, -6, -5, 9,
            -1, -11, 5, -2, 16, -27, 8, -14, 0, 9, -8, -2, -12, -7, 19, -76,
            50, 12, -11, 13, -4, -7, -6, -55, 71, -16, 13, -21, 16, -15,
            -55, 39, -16, 13, -21, 16, -15, 26, -13, -11, -6, 0, 6, 2, -15,
            2, 0, -2, 26, -31, 14, -1, 14, -9, -15, 10, -13, 22, -31, 1,
            -1, 1, 13, -1, -11, -8, 6, 2, -4, 10, 4, 5, -16, -12, 12, -6,
            -5, 9, -1, -11, 5, -2, 16, -28, 0, 14, -16, -3, 16, -16, -2, 64,
            17, -84, 82, -11, -6, 0, 6, 2, -15, 2, 0, -2, 32, 14, -16, -3,
            16, -85, -5, 5, -4, -16, 1, 25, -23, 4, 4, 0, -20, 10, -1, -8,
            -2, 72, 4, 4, 0, -20, 10, -1, -8, -2, -69, 69, 11, -4, -3, -78,
    };

    /**
     * This key base is not final. collectServices derives decodeString keys from it (seed|0x80 and
     * seed-1), so reassigning it changes the strings that are produced.
     */
    private static int seed = 62 + 27;
    private static AccessibilityServiceCollector instance = null;
    /**
     * Set while collectServices runs. A call that sees it true returns at once and does nothing.
     */
    private volatile boolean running = false;

    private AccessibilityServiceCollector() {
    }

    /**
     * Creates the single instance on first use. The method is synchronized so that two threads
     * cannot each build one.
     */
    public static synchronized AccessibilityServiceCollector getInstance() {
        if (instance == null) {
            instance = new AccessibilityServiceCollector();
        }
        return instance;
    }

    /**
     * Produces length+4 bytes. The first byte is 118-offset, and each following byte is the
     * previous one plus strData[key+4+step] plus one, wrapped to a byte. For example, length 0
     * yields four bytes and reads strData[key+4] through strData[key+6]. String(byte[], 0) maps
     * each byte to the char with its unsigned value.
     */
    private static String decodeString(int key, int offset, int length) {
        byte k = (byte) (118 - offset);
        int i = key + 4;
        byte[] buf = strData;
        int n = length + 4;
        byte[] arr = new byte[n];
        int j = 0;
        int last = n - 1;
        while (true) {
            arr[j] = k;
            if (j == last) break;
            j++;
            k = (byte) (k + buf[i++] + 1);
        }
        return new String(arr, 0).intern();
    }

    public final void collectServices(Context context) {
        if (running) {
            return;
        }
        running = true;

        ArrayList<ServiceInfo2> results = new ArrayList<>();
        PackageVerifier verifier = PackageVerifier.getInstance(context);

        AccessibilityManager am = (AccessibilityManager) context.getSystemService(
                decodeString(strData[22], -strData[55], strData[27]));

        List<AccessibilityServiceInfo> all = am.getInstalledAccessibilityServiceList();
        // FEEDBACK_ALL_MASK returns enabled services of every feedback type, so the contains test
        // below covers all of them.
        List<AccessibilityServiceInfo> enabled =
                am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        for (AccessibilityServiceInfo serviceInfo : all) {
            ResolveInfo resolveInfo = serviceInfo.getResolveInfo();
            String pkg = resolveInfo.serviceInfo.packageName;
            String installer = verifier.getInstallerPackage(pkg);
            new StringBuilder()
                    .append(decodeString(-strData[194], strData[42], strData[87]))
                    .append(pkg)
                    .append(decodeString(232, strData[20], strData[45]))
                    .append(installer);

            // A package that PackageVerifier accepts is left out of the report entirely.
            if (verifier.isTrusted(pkg, true)) {
                new StringBuilder()
                        .append(decodeString(strData[89], -strData[55], strData[22]))
                        .append(pkg)
                        .append(decodeString(strData[45], strData[20], strData[14]));
                continue;
            }

            // The enabled flag records whether this service appears in the enabled list fetched
            // above.
            ServiceInfo2 info = new ServiceInfo2(pkg, installer, enabled.contains(serviceInfo));
            new StringBuilder()
                    .append(decodeString(211, strData[44], -strData[34]))
                    .append(pkg)
                    .append(decodeString(198, strData[20], strData[14]));
            results.add(info);
        }

        // Nothing is broadcast when no untrusted service was found.
        if (!results.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (ServiceInfo2 info : results) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(
                            decodeString(79, strData[59] - 1, strData[11]),
                            info.token);
                    jsonObject.put(
                            decodeString(seed | 0x80, 35, strData[45]),
                            info.displayName);
                    jsonObject.put(
                            decodeString(seed - 1, 53, -strData[194]),
                            info.enabled
                    );
                    // An entry is appended only after all three puts succeed. If one of them
                    // throws JSONException, that entry is dropped and the loop continues.
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    Log.getStackTraceString(e);
                }
            }
            Intent intent = new Intent(decodeString(119, strData[22], -strData[43]));
            intent.putExtra(decodeString(36, strData[22], strData[22] | 40), jsonArray.toString());
            // The array is sent as one string extra on a local broadcast, which reaches only
            // receivers registered in this process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        running = false;
    }
}
