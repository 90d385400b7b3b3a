/*
 * A singleton that checks runtime permissions for a caller and reports through
 * PermissionResultCallback. getPermission validates its arguments and answers at once when nothing
 * is missing. Otherwise it collects the ungranted permissions and starts VGuardPermissionActivity,
 * passing a request code, the permission array and a ResultReceiver as intent extras. The receiver
 * turns the activity's result bundle into a PermissionResponse. Extra keys, bundle keys and error
 * messages all come from the class's two byte-table decoders, so they must stay in step with the
 * activity's own decoder.
 */
package com.caldefen.android.support.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.ContextCompat;
import android.os.ResultReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest {

    /**
     * Table read by decodeString for the intent extra keys and the error messages.
     */
    private static final byte[] encodedBytes = new byte[]{0, -69, 94, -24, 10, -14, 4, 3, -11, -1, 9, -7, 0, -6, 19, -3, -18, -1, 16, -25, 1, 3, -6, 19, -3, -3, -18, 10, -14, 12, -12, -6, 25, -16, -2, -6, 20, -8, -10, -7, 6, 9, 12, -13, -5, 15, -15, -2, 20, -5, -13, 10, -2, -6, -9, 20, -12, 2, 4, 4, -3, -18, 10, -13, 12, -15, -3, 8, -9, 20, -20, 12, 1, -3, -5, -14, 16, -14};
    private static int seed = 177;

    // Encoded byte table used by the result receiver.
    private static final byte[] receiverEncodedBytes = new byte[]{56, 36, 118, 101, 12, -12, 6, 5, -9, 1, 11, -5, 2, -4, 21, -1, -16, 1, 18, -23, -10, 18, -12, -5, 22, -18, 14, -13, -1, 10, -7};
    private static int receiverSeed = 244;

    // Rebuilds a string from the encoded byte table.
    private static String decodeString(int lengthBase, int indexBase, int valueBase) {
        // The first character is valueBase + 105 and the length is 23 − lengthBase (lengthBase 0
        // gives 23 characters). Reading starts at table index indexBase + 4, and each later
        // character is the previous one minus the table byte minus one.
        int value = valueBase + 105;
        byte[] data = encodedBytes;
        int current = 23 - lengthBase;
        int index = indexBase + 4;
        byte[] out = new byte[current];
        decode:
        {
            int delta;
            int pos;
            int length;
            if (data == null) {
                delta = value;
                pos = 0;
                length = current;
            } else {
                int first = 0;
                pos = first + 1;
                // The first character is written before any table read, so a one-character result
                // breaks out without touching the table.
                out[first] = (byte) value;
                if (pos == current) {
                    break decode;
                }
                delta = data[index];
                length = current;
                // The saved length frees current to carry the running character value through the
                // loop.
                current = value;
            }
            while (true) {
                index++;
                int next = pos;
                current = current - delta - 1;
                pos = next + 1;
                out[next] = (byte) current;
                if (pos == length) {
                    break;
                }
                delta = data[index];
            }
        }
        return new String(out, 0).intern();
    }

    // Rebuilds a string from the result receiver's encoded byte table.
    private static String decodeReceiverString(int lengthBase, int indexBase, int valueBase) {
        // The length is lengthBase × 5 + 12 (lengthBase 1 gives 17 characters) and the first value
        // is valueBase × 9 + 103. Because index is incremented before each read, the first byte
        // consumed is at indexBase + 5. Results are not interned here; callers intern them.
        int length = lengthBase * 5 + 12;
        int index = indexBase + 4;
        byte[] data = receiverEncodedBytes;
        int value = valueBase * 9 + 103;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (data == null) {
            pos = 0;
            value = index - last + 1;
        } else {
            pos = 0;
        }
        while (true) {
            // Each later character is the previous one minus the table byte plus one.
            out[pos] = (byte) value;
            index++;
            if (pos == last) {
                return new String(out, 0);
            }
            pos++;
            value = value - data[index] + 1;
        }
    }

    private static PermissionRequest sInstance = null;

    private PermissionRequest() {

    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static PermissionRequest getInstance() {
        if (sInstance == null) {
            synchronized (PermissionRequest.class) {
                if (sInstance == null) {
                    sInstance = new PermissionRequest();
                }
            }
        }
        return sInstance;
    }

    /**
     * Synchronized on the singleton, so concurrent calls run one at a time. The method returns
     * before the user answers, because a pending request reports later through the receiver.
     */
    public synchronized void getPermission(final Context context, final String[] permissions, final PermissionResultCallback callback) {

        // A null context and a null array report the same error message. With a null callback,
        // invalid input is ignored silently.
        if (context == null) {
            if (callback != null) {
                callback.onError(decodeString(-encodedBytes[8], 0x7f & seed, encodedBytes[0]));
            }
            return;
        }

        if (permissions == null) {
            if (callback != null) {
                callback.onError(decodeString(-encodedBytes[8], 0x7f & seed, encodedBytes[0]));
            }
            return;
        }

        // Granted or pre-Android 6 requests answer at once with one GRANTED entry per permission
        // asked for. An empty array fails hasPermission but leaves nothing
        // pending, so it also ends as granted.
        if (!Util.hasPermission(context, permissions)) {
            // Handler() binds to the calling thread's Looper, so the calling thread must have one,
            // and onReceiveResult runs on that thread.
            ResultReceiver responseListener = new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    // The activity sends with the request code it was given, here DEFAULT_CODE, so
                    // other codes never reach the callback.
                    if (resultCode == Const.DEFAULT_CODE) {
                        // These keys have to match the ones VGuardPermissionActivity.onComplete
                        // writes, or getIntArray and getStringArray return null.
                        int keyBase = receiverEncodedBytes[9] - 1;
                        int[] grantResult = resultData.getIntArray(decodeReceiverString(keyBase, keyBase | 0xf, receiverEncodedBytes[9] - 1).intern());
                        String[] permission = resultData.getStringArray(decodeReceiverString(receiverEncodedBytes[9], receiverEncodedBytes[15], receiverEncodedBytes[9]).intern());
                        if (callback != null) {
                            callback.onResult(new PermissionResponse(permission, grantResult));
                        }
                    }
                }
            };

            List<String> requireToGrantList = new ArrayList<>();

            // Only ungranted permissions are kept, so the activity asks the system for just those.
            if (permissions.length > 0) {
                for (String p : permissions) {
                    if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                        requireToGrantList.add(p);
                    }
                }
            }

            if (requireToGrantList.size() > 0) {
                // The activity must be declared in the manifest; if it is not, the caller gets an
                // error instead of a prompt.
                if (Util.isActivityExists(context, VGuardPermissionActivity.class)) {
                    String[] permissionRequest = requireToGrantList.toArray(new String[0]);
                    Intent intent = new Intent(context, VGuardPermissionActivity.class);
                    // NEW_TASK lets the launch work when the context is not an Activity, such as
                    // an application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // These three extra keys must match the ones the activity's onCreate reads.
                    intent.putExtra(decodeString(-encodedBytes[8], 38, encodedBytes[10]), Const.DEFAULT_CODE);
                    intent.putExtra(decodeString(encodedBytes[40], encodedBytes[0], -encodedBytes[11]), permissionRequest);
                    byte keyByte = encodedBytes[67];
                    intent.putExtra(decodeString(keyByte, keyByte | 0x34, encodedBytes[10]), responseListener);
                    context.startActivity(intent);
                } else {
                    if (callback != null) {
                        // A different error message from the one used for invalid arguments.
                        callback.onError(decodeString(encodedBytes[0], encodedBytes[18], -encodedBytes[8]));
                    }
                }
            } else {
                if (callback != null) {
                    // With an empty array, grantedResults(0) returns a single GRANTED entry, so
                    // isGranted() reports true.
                    callback.onResult(new PermissionResponse(permissions, grantedResults(permissions.length)));
                }
            }
        } else {
            if (callback != null) {
                callback.onResult(new PermissionResponse(permissions, grantedResults(permissions.length)));
            }
        }
    }

    /**
     * Math.max keeps at least one entry, because isGranted treats an empty array as not granted.
     * For example, a count of 0 gives one GRANTED code and a count of 3 gives three.
     */
    private static int[] grantedResults(int count) {
        int[] results = new int[Math.max(count, 1)];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        return results;
    }

    private static final String TAG = PermissionRequest.class.getSimpleName();

}
