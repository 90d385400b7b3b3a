/*
 * TimerTask that, when a Timer runs it, builds a string around SdkState.connectTimeoutMs and sends
 * two local broadcasts. The first carries a boolean extra set to true; the second carries
 * VGDialogActivity.getState for the wrapped dialog. It then closes the dialog. Because run
 * executes on the Timer's background thread, the close is posted to the activity's main looper,
 * where UI work has to happen.
 */
package com.caldefen.android;

import android.content.Intent;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.caldefen.android.vguard.VGDialogActivity;

import java.util.TimerTask;

public final class DialogTask extends TimerTask {
    /**
     * The dialog whose context, state and close action this task uses when it fires.
     */
    private VGDialogActivity dialogActivity;

    public DialogTask(VGDialogActivity vGDialogActivity) {
        dialogActivity = vGDialogActivity;
    }

    @Override
    public final void run() {
        VGDialogActivity.getTag(dialogActivity);
        StringBuilder sb = new StringBuilder();
        sb.append(decodeString(34, 378 & seed, encodedStrings[10]));
        sb.append(SdkState.connectTimeoutMs);
        sb.append(decodeString(encodedStrings[84], encodedStrings[11], encodedStrings[13]));
        Intent intent = new Intent(decodeString(-encodedStrings[54], seed & 353, (seed & 353) - 5));
        intent.putExtra(decodeString(encodedStrings[11], encodedStrings[11] | 65, -encodedStrings[92]), true);
        // LocalBroadcastManager delivers only to receivers registered in this app's process, using
        // the application context.
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(dialogActivity.getApplicationContext());
        instance.sendBroadcast(intent);
        // The action and the extra key come from identical decode arguments, so they are the same
        // string.
        Intent intent2 = new Intent(decodeString(-encodedStrings[21], -encodedStrings[44], -encodedStrings[35]));
        intent2.putExtra(decodeString(-encodedStrings[21], -encodedStrings[44], -encodedStrings[35]), VGDialogActivity.getState(dialogActivity));
        // Sent through VGDialogActivity's own broadcast helper, not through the manager instance
        // above.
        VGDialogActivity.sendLocalBroadcast(dialogActivity, dialogActivity.getApplicationContext(), intent2);
        // Posted last, so both broadcasts are sent before the dialog closes on the main thread.
        new Handler(dialogActivity.getMainLooper()).post(() -> dismissDialog());
    }

    /**
     * Runs on the main thread via the posted lambda.
     */
    private void dismissDialog() {
        VGDialogActivity.close(dialogActivity);
    }

    private static final byte[] encodedStrings = {39, 22, -13, 68, -79, 2, -5, -2, 1, -12, 12, 0, -14, -1, 8, -17, 67, -5, 5, 50, 24, -35, -54, -1, 3, 0, 10, -21, 9, 4, 0, -13, -2, -15, 87, -83, -6, 10, -13, -2, 9, -7, 5, 69, -86, 10, 1, 67, -67, -17, -2, 78, -67, -7, -16, 13, -15, 80, -22, -1, 3, 28, -38, 10, -13, -4, -19, 9, -8, -1, 13, -6, 0, -13, -2, 8, -1, -4, -10, 10, -25, 13, 1, -7, 6, -13, -5, 6, 9, 4, -22, 73, -53, -15, 8, -16, 1, 4, 3, 52, -74, 13, -16, 18, -19, 12, 52, -36, -4, 1, 7, -5, -5, 5, -28, 9, 10, -12, 11, 2, -21, -13, 11, 11, -16, 1, -1, -1, -7, 12};
    private static int seed = 215;

    // Decodes an obfuscated string from the encoded table
    private static String decodeString(int lengthKey, int valueKey, int offset) {
        int index = offset + 4;
        byte[] result = new byte[(lengthKey + 8)], table = encodedStrings;
        int last = result.length - 1;
        int pos = 0;
        int value = valueKey + 32;
        while (true) {
            index++;
            result[pos] = (byte) value;
            if (pos == last) {
                return new String(result, 0).intern();
            }
            value = value - table[index] - 2;
            pos++;
        }
    }
}
