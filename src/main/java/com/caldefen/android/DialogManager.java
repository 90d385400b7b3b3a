/*
 * Keeps a process-wide queue of DialogItem objects and shows them one at a time through
 * VGDialogActivity once the required status reports have arrived. onStatusChanged records each
 * reported status in a shared map. When the required set is present, it calls showQueue, which
 * sorts the queue, copies its head and posts the activity launch to the main thread. Each launch
 * registers a QueueReceiver. Its broadcast removes the head (or clears the whole queue), calls
 * showQueue again for the next item and unregisters itself. An empty queue resets the shared state
 * so that later status reports can start a new round.
 */
package com.caldefen.android;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.AppInBackgroundFinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.caldefen.android.vguard.VGDialogActivity;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DialogManager {

    /**
     * Set to true when showQueue starts a round and back to false when the queue is found empty.
     * onStatusChanged checks it so that a second round does not start while one is in progress.
     */
    private static volatile boolean      showing;
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still share one
     * manager.
     */
    private static DialogManager         instance;
    private static final byte[] stringTable = {0, -69, 94, -24, -7, -5, 9, -16, 6, 69, -85, 2, -5, -4, 9, -7, 5, 69, -71, -15, -2,
            54, 12, -25, -21, 2, 57, -61, 56, -47, -23, 10, -12, 11, 2, -21, -1, 41, -53, -1, -2, 3, -1, 24, -19, -21,
            2, 9, -9, -10, 31, 13, 1, -39, 6, -13, -5, 6, 69, -85, 9, -9, -10, 49, -39, 6, -13, -5, 6, 25, -31, -12, -3,
            82, -68, -1, -4, -10, 2, -13, 1, -8, 5, 8, 40, 24, -80, -3, -7, 82, -85, 9, -9, -10, 85, -67, -13, 5, -15,
            -4, 82, -68, -5, 0, 0, -22, 0, 12, 67, -81, 7, 9, -9, -10, 31, 13, 1, -39, 6, -13, -5, 6, 69, -85, 9, -9,
            -10, 49, -39, 6, -13, -5, 6, 25, -31, -12, -3, 82, -68, -1, -4, -10, 2, -13, 1, -8, 5, 8, 40, 24, -4, -19,
            -3, 18, -13, 29, -36, 9, -3, -15, -2, 1, -5, 80, -75, -7, 76, -69, -11, -5, -1, 3, -7, 5, 69, -70, -7, 6,
            -13, -5, 6, 69, -4, 9, -3, -4, -19, 9, -8, -1, 13, -6, 0, -13, -2, 8, -1, -4, -10, 10, -25, 13, 1, -7, 6,
            -13, -5, 6, -6, -2, 6, -1, -7, 6, -21, 13, 1, -21, 13, 4, -23, 9, -6, 6, 4, -23, 9, -6, 6, 4, -29, 9, -1, 7,
            9, -13, 6, 5, 55, -46, -23, 10, -12, 11, 2, -21, -1, 1, -21, 13, 4, -23, 9, -6, 6, 4, -8, -21, 6, 5, -11,
            11, -1, 6, -16, -2, 16, -8, 0};
    /**
     * Used only in decodeString argument expressions; nothing in this class changes it.
     */
    private static int                   seed = 14;
    /**
     * Static and copy-on-write, so enqueue, sortQueue and the receiver can change it from
     * different threads without locks. toArray and iteration see a snapshot.
     */
    private static final CopyOnWriteArrayList queue = new CopyOnWriteArrayList<>();
    /**
     * Maps each status name given to onStatusChanged to TRUE. It is cleared when showQueue finds
     * the queue empty.
     */
    private static final ConcurrentHashMap    conditions = new ConcurrentHashMap<>();
    /**
     * Not assigned in this class. onStatusChanged requires it to be true for its first path.
     */
    public boolean ready;
    private AlertDialog.Builder          dialogBuilder;
    private Handler                      handler;
    private String                       buttonText;
    private DialogItem                   currentDialog;
    private QueueReceiver                receiver;

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    // Decodes an obfuscated string from the string table.
    private static String decodeString(int v, int v2, int v3) {
        // The output length is v + 4. Reading starts right after index 262 - v2. The running value
        // starts at v3 + 78, and each step subtracts the table byte plus two.
        byte[] table = DialogManager.stringTable;
        int v5 = 262 - v2;
        int v4 = v3 + 78;
        int length = v + 4;
        byte[] byteArray1 = new byte[length];
        int v6 = length - 1;
        int v7 = 0;
        while (true) {
            byteArray1[v7] = (byte) v4;
            if (v7 == v6) {
                return new String(byteArray1, 0).intern();
            }
            ++v5;
            ++v7;
            v4 = v4 - table[v5] - 2;
        }
    }

    private void showQueue(Context context0, CopyOnWriteArrayList copyOnWriteArrayList0) {
        if(copyOnWriteArrayList0 != null && copyOnWriteArrayList0.size() > 0) {
            // If AppInBackgroundFinder reports the app was in the background, the method returns
            // before anything changes. The queue stays intact for a later call.
            boolean z = AppInBackgroundFinder.getInstance().wasInBackground();
            StringBuilder stringBuilder0 = new StringBuilder();
            stringBuilder0.append(DialogManager.decodeString(-DialogManager.stringTable[0x9C], 152, 37)).append(z);
            if(z) {
                DialogManager.decodeString(-DialogManager.stringTable[27], 216, 37);
                return;
            }
            // Sorting first makes the head the item with the lowest priority value. For example,
            // priorities 3, 1, 2 become 1, 2, 3, so the item with priority 1 is shown.
            this.sortQueue(copyOnWriteArrayList0);
            DialogManager.showing = true;
            this.handler = new Handler(context0.getMainLooper());
            this.dialogBuilder = new AlertDialog.Builder(context0);
            try {
                // Working on a clone means the priority change below affects only the copy sent to
                // the activity. The queued item keeps the priority that sorting and equals rely
                // on.
                this.currentDialog = (DialogItem) ((DialogItem) copyOnWriteArrayList0.get(0)).clone();
            }
            catch(Exception exception0) {
                this.currentDialog = null;
                new StringBuilder().append(DialogManager.decodeString(20, 0x68, -DialogManager.stringTable[30])).append(exception0.getMessage());
            }

            DialogItem current = this.currentDialog;
            if(current == null) {
                return;
            }

            String s1 = current.title;
            String s2 = current.message;
            this.buttonText = current.buttonText;
            // When more items are waiting, the button text comes from SdkState.manufacturer (or
            // from decodeString when that is null), and the copy's priority is forced to 1.
            if(copyOnWriteArrayList0.size() > 1) {
                String s = SdkState.manufacturer;
                if(s == null) {
                    byte b = DialogManager.stringTable[0];
                    s = DialogManager.decodeString(b, b | 240, DialogManager.stringTable[0]);
                }

                this.buttonText = s;
                this.currentDialog.priority = 1;
            }

            // Posting delays the launch until the current main-thread message finishes. When
            // showQueue runs inside QueueReceiver.onReceive, this lets that receiver unregister
            // manager.receiver before launchDialogActivity replaces it.
            this.handler.post(() -> this.launchDialogActivity(s2, context0, s1));
            return;
        }

        // For an empty or null queue, this cancels the current item's pending repost if there is
        // one, forgets all statuses and marks nothing as showing. The next round must then collect
        // its statuses again.
        DialogItem current = this.currentDialog;
        if(current != null) {
            Handler dialogHandler = current.handler;
            if(dialogHandler != null) {
                dialogHandler.removeCallbacks(current.dismissTask);
            }
        }

        DialogManager.conditions.clear();
        DialogManager.showing = false;
        this.currentDialog = null;
    }

    public static void enqueue(DialogItem dialogItem0) {
        // A null item is ignored, and an item is treated as a duplicate when DialogItem.equals
        // matches an item already queued.
        if(dialogItem0 != null) {
            if(!DialogManager.queue.contains(dialogItem0)) {
                DialogManager.queue.add(dialogItem0);
            }
        }
    }

    private void launchDialogActivity(String s, Context context, String s1) {
        // A null message means no receiver is registered and no activity starts.
        if(s == null) {
            return;
        }

        // The receiver is registered before the activity starts, so the activity's closing
        // broadcast is not missed.
        this.receiver = new QueueReceiver(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(this.receiver, new IntentFilter(DialogManager.decodeString(20, DialogManager.seed | 0x40, -DialogManager.stringTable[44])));
        Intent intent = new Intent(context, VGDialogActivity.class);
        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets the activity start from a
        // context that is not an Activity.
        intent.addFlags(0x10000000);
        Bundle bundle = new Bundle();
        bundle.putString(DialogManager.decodeString(DialogManager.stringTable[52], DialogManager.stringTable[155], 38), s1);
        bundle.putString(DialogManager.decodeString(DialogManager.stringTable[41], DialogManager.stringTable[0], DialogManager.stringTable[50]), s);
        bundle.putString(DialogManager.decodeString(DialogManager.stringTable[110], 226, DialogManager.stringTable[50]), this.buttonText);
        // The activity gets both the copy's priority, which may have been forced to 1, and the
        // item's originalPriority.
        bundle.putInt(DialogManager.decodeString(DialogManager.stringTable[0], -DialogManager.stringTable[109], DialogManager.stringTable[50]), this.currentDialog.priority);
        bundle.putInt(DialogManager.decodeString(DialogManager.stringTable[8], 113, -DialogManager.stringTable[44]), this.currentDialog.originalPriority);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Sorts a snapshot array with DialogItem.compareTo and writes the result back slot by slot.
     * Any exception, such as a ClassCastException from an element that is not a DialogItem, is
     * caught and ends the sort.
     */
    private synchronized void sortQueue(CopyOnWriteArrayList copyOnWriteArrayList0) {
        try {
            Object[] objectArray0 = copyOnWriteArrayList0.toArray();
            Arrays.sort(objectArray0);
            for(int v1 = 0; v1 < objectArray0.length; ++v1) {
                if(objectArray0[v1] != null) {
                    copyOnWriteArrayList0.set(v1, ((DialogItem)objectArray0[v1]));
                }
            }

            return;
        }
        catch(Exception exception0) {
            StringBuilder stringBuilder0 = new StringBuilder();
            stringBuilder0.append(DialogManager.decodeString(DialogManager.stringTable[266], 259, -DialogManager.stringTable[105]));
            stringBuilder0.append(exception0.getMessage());
        }
    }

    /**
     * Synchronized so that concurrent status reports update and check the condition map one at a
     * time.
     */
    public final synchronized void onStatusChanged(Context context0, String s, boolean z) {
        if(s != null) {
            byte b = DialogManager.stringTable[16];
            byte b1 = DialogManager.stringTable[238];
            // This one status skips the map and shows the queue right away if no round is in
            // progress.
            if(s.equals(DialogManager.decodeString(b, b1, b1 >>> 1))) {
                if(!DialogManager.showing) {
                    this.showQueue(context0, DialogManager.queue);
                }
                return;
            }
        }

        Boolean v1 = Boolean.TRUE;
        // Every other status is stored as TRUE. Reporting the same status again overwrites the
        // same entry.
        DialogManager.conditions.put(s, v1);
        if(DialogManager.conditions.size() <= 0) {
            return;
        }

        byte b1 = DialogManager.stringTable[83];
        byte b2 = DialogManager.stringTable[8];
        byte b3 = DialogManager.stringTable[69];
        // All four conditions plus readiness in sequence 1 show the queue directly.
        boolean allMet = v1.equals(DialogManager.conditions.get(DialogManager.decodeString(b1, b1 | 0xE5, DialogManager.seed | 16)))
                && v1.equals(DialogManager.conditions.get(DialogManager.decodeString(b2, b3, b3 + 5)))
                && v1.equals(DialogManager.conditions.get(DialogManager.decodeString(DialogManager.stringTable[51], DialogManager.stringTable[266], -DialogManager.stringTable[105])))
                && v1.equals(DialogManager.conditions.get(DialogManager.decodeString(-DialogManager.stringTable[19], -DialogManager.stringTable[29], -DialogManager.stringTable[105])))
                && this.ready && SdkState.sequence == 1;
        // This is the fallback path when the full set is not met. The first two statuses must both
        // be present, and then the queue shows if SdkState.sequence is 0 or Utility.isRestricted
        // returns false.
        if(!allMet) {
            byte b4 = DialogManager.stringTable[83];
            if(!v1.equals(DialogManager.conditions.get(DialogManager.decodeString(b4, b4 | 0xE5, 16 | DialogManager.seed)))) {
                return;
            }
            byte b5 = DialogManager.stringTable[8];
            byte b6 = DialogManager.stringTable[69];
            if(!v1.equals(DialogManager.conditions.get(DialogManager.decodeString(b5, b6, b6 + 5))) || SdkState.sequence != 0 && Utility.isRestricted(context0)) {
                return;
            }
        }

        // Both paths reach this point only after their checks pass. showing prevents starting a
        // launch while a round is already open.
        if(!DialogManager.showing) {
            this.showQueue(context0, DialogManager.queue);
        }
    }

    // Advances the queue when the dialog activity reports that it was closed.
    static final class QueueReceiver extends BroadcastReceiver {
        private static final byte[] encoded = {20, 92, -124, 75, -17, 4, 8, 33, -33, 15, -8, 1, -14, 14, -3, 4, 18, -1, 5, -8,
                3, 13, 4, 1, -5, 15, -20, 18, 6, -2, 11, -8, 0, 11};
        /**
         * The manager whose queue this receiver advances and whose receiver field it unregisters.
         */
        private DialogManager manager;

        QueueReceiver(DialogManager manager) {
            super();
            this.manager = manager;
        }

        private static String decodeString(int v, int v1, int v2) {
            // The running value starts at 97 - 2·v1. Reading starts right after index 10 - 7·v,
            // and the length is 24 - 16·v2. Each step subtracts the table byte and adds three. The
            // result is not interned here; callers intern it.
            int index = 10 - v * 7;
            int current = 97 - v1 * 2;
            int length = 24 - v2 * 16;
            byte[] data = encoded;
            byte[] bytes = new byte[length];
            int pos = 0;
            while (true) {
                int next = pos + 1;
                bytes[pos] = (byte) current;
                index++;
                if (next == length) {
                    return new String(bytes, 0);
                }
                current = current - data[index] + 3;
                pos = next;
            }
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            byte[] data = encoded;
            byte key = data[32];
            // Only the expected action is handled. Any other action is ignored and leaves the
            // receiver registered.
            if (decodeString(key, key, key).intern().equals(intent.getAction())) {
                try {
                    Bundle extras = intent.getExtras();
                    // A true boolean extra under this key empties the whole queue. The removal
                    // below then finds nothing, and showQueue resets the round.
                    if (extras != null && extras.containsKey(decodeString(data[11], data[32], data[11]).intern())
                            && extras.getBoolean(decodeString(data[11], data[32], data[11]).intern()) && !DialogManager.queue.isEmpty()) {
                        DialogManager.queue.clear();
                    }
                    // Otherwise the head is removed. That is the item copied for display, unless
                    // the list changed since then.
                    if (!DialogManager.queue.isEmpty()) {
                        DialogManager.queue.remove(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Shows the next item or, if none is left, ends the round. The unregister below
                // runs before the posted launch registers a new receiver.
                manager.showQueue(context, DialogManager.queue);
                LocalBroadcastManager.getInstance(context).unregisterReceiver(manager.receiver);
            }
        }
    }
}
