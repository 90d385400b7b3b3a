/*
 * Asks the system for runtime permissions on behalf of PermissionRequest and returns the answer
 * through the ResultReceiver passed in its intent. onCreate reads the receiver, the permission
 * array and the request code. It completes at once when everything is held; otherwise it calls
 * ActivityCompat.requestPermissions, and onRequestPermissionsResult forwards the system's answer.
 * onComplete packs the permissions, grant codes and request code into a bundle, sends it through
 * the receiver and finishes the activity.
 */
package com.caldefen.android.support.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.os.ResultReceiver;

public class VGuardPermissionActivity extends Activity {

    private static final byte[] encodedBytes = new byte[]{79, -109, -12, -23, -12, 12, -6, -5, 9, -1, -11, 5, -2, 4, -21, 1, 16, -1, -18, 23, -14, 11, 3, -17, 13, 0, -22, 3, 11, -12, 0, -14, 13, 1, -10, 7, -22, 18, -14, -3, 1, 3, 12, -18, 12, 10, -18, 12, 5, -22, 18, -14, 13, 1, -10, 7};
    private static int seed = 121;

    // Rebuilds a string from the encoded byte table.
    private static String decodeString(int valueBase, int lengthBase, int indexBase) {
        // The length is 17 − lengthBase and the first value is 114 − valueBase. Reading starts at
        // index indexBase + 4, and each later character is the previous value plus the table byte
        // plus one.
        int index = indexBase + 4;
        int value = 114 - valueBase;
        byte[] data = encodedBytes;
        int length = 17 - lengthBase;
        byte[] out = new byte[length];
        int pos;
        if (data == null) {
            value = index + value + 1;
            index++;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            int next = pos + 1;
            out[pos] = (byte) value;
            if (next == length) {
                return new String(out, 0);
            }
            value = value + data[index] + 1;
            index++;
            pos = next;
        }
    }

    /**
     * Set in onCreate from the intent and used by onComplete to send the result.
     */
    private ResultReceiver mResultReceiver;

    /**
     * A null or empty array counts as fully granted, so a missing permission extra goes straight
     * to onComplete.
     */
    private synchronized boolean hasPermissions(String[] permissions) {
        if (permissions != null && permissions.length > 0) {
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    private synchronized void onComplete(int requestCode, String[] permission, int[] grantResult) {
        Bundle grantData = new Bundle();
        // This key is built with the same arguments as the one onCreate reads, and it must match
        // what the receiver in PermissionRequest reads back.
        grantData.putStringArray(decodeString(-encodedBytes[12], encodedBytes[25], encodedBytes[25]).intern(), permission);
        grantData.putIntArray(decodeString(encodedBytes[21], encodedBytes[11], seed & 0xaf).intern(), grantResult);
        grantData.putInt(decodeString(encodedBytes[25], encodedBytes[11], encodedBytes[16]).intern(), requestCode);
        // The request code doubles as the result code, and the receiver only acts on DEFAULT_CODE.
        mResultReceiver.send(requestCode, grantData);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // These keys must match the extras PermissionRequest puts on the intent.
            mResultReceiver = getIntent().getParcelableExtra(decodeString(encodedBytes[25], -encodedBytes[12], -encodedBytes[12] | 0x19).intern());
            final String[] permission = getIntent().getStringArrayExtra(decodeString(-encodedBytes[12], encodedBytes[25], encodedBytes[25]).intern());
            // Falls back to DEFAULT_CODE when the extra is missing.
            final int requestCode = getIntent().getIntExtra(decodeString(encodedBytes[25], encodedBytes[11], encodedBytes[16]).intern(), Const.DEFAULT_CODE);
            if (hasPermissions(permission)) {
                // A single GRANTED code is sent however many permissions were asked for.
                onComplete(requestCode, permission, new int[]{PackageManager.PERMISSION_GRANTED});
            } else {
                // The system's answer arrives later, in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, permission, requestCode);
            }
        } else {
            finish();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        // Results for any other request code are ignored, so nothing is sent and the activity
        // stays open.
        if (requestCode == Const.DEFAULT_CODE) {
            onComplete(requestCode, permissions, grantResult);
        }
    }
}
