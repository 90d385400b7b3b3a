/*
 * Holds one queued dialog's title, message, button text and priority, and can show itself on the
 * main thread as a non-cancelable alert that keeps coming back until its button is pressed. The
 * constructor binds a main-looper Handler and a task that calls showDialog. showDialog reposts
 * that task every 3.5 seconds, and the button handler removes the task and drops both the Handler
 * and the task. compareTo, equals and hashCode let DialogManager sort its queue by priority and
 * skip items that are already queued.
 */
package com.caldefen.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;
import android.view.Window;

public class DialogItem implements Cloneable, Comparable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    private static final byte[] encoded = {84, -125, 59, -26, 78, 7, -11, -44, 78, 3, -10, 2, -42, -14, -2, 38, -7, 12, 4, -7, -25, 25, 15, 1, -17, 7, -1, 67, 19, -5, -51, 1, -12, 69, 6, -7, 12, 4, -7, -56, 70, -10, 8, 9, -78, 2, 4, -11};

    // Decodes an obfuscated string from the encoded table.
    private static String decodeString(int v, int v1, int v2) {
        // The output length is 18 - v. Table reads start at index 31 - v1. The running value
        // starts at v2 + 32, and each later byte adds the next table byte minus one.
        int v9 = 18 - v;
        byte[] data = encoded;
        int v10 = 31 - v1;
        int v11 = v2 + 32;
        byte[] bytes = new byte[v9];
        int v12 = v9 - 1;
        int pos = 0;
        while (true) {
            bytes[pos] = (byte) v11;
            if (pos == v12) {
                // The String(byte[], int) constructor with a high byte of 0 turns each byte into a
                // char from 0 to 255, so negative bytes become chars from 128 to 255.
                return new String(bytes, 0).intern();
            }
            byte v14 = data[v10];
            ++pos;
            ++v10;
            v11 = v11 + v14 - 1;
        }
    }

    private final Context context;
    Handler handler;
    /**
     * originalPriority keeps the constructor value, while priority can be overwritten;
     * DialogManager sets it to 1 on a copy.
     */
    final int originalPriority;
    int priority;
    /**
     * sortKey starts at -1 and nothing in this class changes it. equals still treats a match
     * between sortKey and this item's priority as equal priority.
     */
    private int sortKey = -1;
    String title;
    String message;
    String buttonText;
    Runnable dismissTask;

    public DialogItem(Context context0, int priority, String title, String message, String buttonText) {
        super();
        this.context = context0;
        this.priority = priority;
        this.originalPriority = priority;
        this.title = title;
        // Html.fromHtml reduces any markup to plain text. A null message stays null.
        if (message != null) {
            this.message = Html.fromHtml(message).toString();
        }

        this.buttonText = buttonText;
        // The Handler is tied to the context's main looper, so reposted shows always run on the UI
        // thread, whichever thread built the item.
        this.handler = new Handler(context0.getMainLooper());
        // Each run of this task shows the dialog, and showDialog then schedules the same task
        // again. This is what forms the repeat loop.
        this.dismissTask = () -> {
            DialogItem.this.showDialog();
        };
    }

    private void showDialog() {
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setPositiveButton(this.buttonText, (dialogInterface, which) -> onPositiveClick(dialogInterface, which));
            Dialog dialog = builder.setTitle(title).setMessage(message).create();
            // Back presses and outside taps cannot close the dialog, so the positive button is the
            // only way to end the loop.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setType(2005);
            }
            // A failed show is caught, so the repost below is still scheduled and the dialog is
            // tried again after the delay.
            try {
                dialog.show();
            } catch (Exception e) {
                StringBuilder errorBuilder = new StringBuilder();
                int v = encoded[23] - 1;
                errorBuilder.append(decodeString(v, v, v | 0xd)).append(e.getMessage());
            }
            Handler handler = this.handler;
            if (handler != null) {
                // Shows the dialog again after a delay until it is confirmed.
                handler.postDelayed(dismissTask, 3500L);
            }
        }
    }

    /**
     * Ends the loop by cancelling any pending repost and nulling the Handler and the task. Because
     * showDialog checks the Handler for null, a later run cannot schedule again.
     */
    private void onPositiveClick(DialogInterface dialogInterface, int which) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(dismissTask);
        }
        this.handler = null;
        dismissTask = null;
    }

    @Override
    public int compareTo(Object other) {
        // Returns -1 only when this item's priority is strictly lower. Equal or higher priority,
        // or a null argument, returns 1, so two items with equal priority never compare as 0.
        DialogItem dialog = (DialogItem) other;
        if (dialog != null && this.priority < dialog.priority) {
            return -1;
        }

        return 1;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof DialogItem) {
            try {
                DialogItem dialog = (DialogItem) other;
                // Two items match when their priorities are equal (or the other item's sortKey
                // equals this priority) and their titles and messages are equal. A null title or
                // message throws inside the try, and the result is false.
                if ((dialog.priority != this.priority && dialog.sortKey != this.priority ? false : true) && dialog.title.equals(this.title) && dialog.message.equals(this.message)) {
                    return true;
                }
            } catch (Exception e) {
                byte v = encoded[9];
                int v1 = encoded[28] - 1;
                DialogItem.decodeString(v, v1, v1 | 36);
                e.getMessage();
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Combines buttonText, message, priority and title with the usual factor of 31. A null
        // string counts as 0.
        int v2 = this.buttonText == null ? 0 : this.buttonText.hashCode();

        int v4 = (v2 + 31) * 31;

        int hashCode = this.message == null ? 0 : this.message.hashCode();
        int v = ((v4 + hashCode) * 31 + this.priority) * 31;
        return v + (this.title != null ? this.title.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Joins title, message, priority and button text, with strings from decodeString placed
        // between them.
        String v = this.title;
        String v2 = DialogItem.decodeString((encoded[17] + 1), 27, (encoded[23] - 1));
        String v4 = this.message;
        String v6 = DialogItem.decodeString(encoded[17], 23, (encoded[23] - 1));
        int v8 = this.priority;
        String v10 = DialogItem.decodeString((encoded[17] + 1), encoded[18], encoded[18] - 4);
        return v + v2 + v4 + v6 + v8 + v10 + this.buttonText;
    }
}
