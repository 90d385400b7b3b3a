/*
 * Stand-in for the VOS processor module, part of the vendor's native firmware that can't be had:
 * start() brings up no processor, so getStatus() reports 0 and none of the three flags is set.
 */
package vkey.android.vos.processor;

import android.content.Context;

public class VosProcessor {
    public int flagOne;
    public int flagTwo;
    public int flagThree;
    private int status;

    public VosProcessor(Context context) {
    }

    public void start() {
        status = 0;
    }

    public int getStatus() {
        return status;
    }
}
