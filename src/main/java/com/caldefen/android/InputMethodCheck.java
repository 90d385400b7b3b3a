/*
 * Reports a threat when any enabled input method's ID contains a marker string. collect decodes
 * the marker and hands it to hasInputMethod. That method walks the enabled input methods from the
 * system service named by another decoded string. A match adds one ThreatInfo parsed from decoded
 * JSON; unlike the checks that log, this one writes no database entry.
 */
package com.caldefen.android;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

final class InputMethodCheck implements ThreatCheck {

    private static final byte[] encoded = {3, -120, 0, -53, 8, 5, 8, 2, -18, 17, -5, 18, -9, 10, -8, 31, -6, 17, -38,
            29, 23, -20, 16, -11, 20, -11, -17, 37, 0, -41, 40, 0, 1, 11, 31, -6, 17, -38, 29, 23, -20, 16, -11, 20,
            -11, -17, 5, 0};

    // Rebuilds a string from the delta-encoded table
    private static String decode(int indexSeed, int charSeed, int lengthSeed) {
        byte[] toReturn = new byte[20 - lengthSeed];
        // The first byte is 105 - charSeed * 22, so a charSeed of 1 starts at 83. Each later byte
        // adds the table entry from indexSeed + 5 onward, minus 3.
        int value = 105 - charSeed * 22;
        int index = indexSeed + 4;
        int j = -1;
        while (true) {
            j++;
            toReturn[j] = (byte) value;
            index++;
            if (j == toReturn.length - 1) return new String(toReturn, 0);
            value = value + encoded[index] - 3;
        }
    }

    private final Context context;

    public InputMethodCheck(Context context) {
        this.context = context;
    }

    /**
     * Returns true on the first ID that contains the text and false for an empty list. It needs a
     * non-null context.
     */
    private boolean hasInputMethod(String string) {
        int i = 0;
        List<InputMethodInfo> inputMethodList = ((InputMethodManager)
                context.getSystemService(decode(-encoded[32], encoded[2], encoded[4]).intern())).getEnabledInputMethodList();
        int imlSize = inputMethodList.size();
        while (i < imlSize) {
            InputMethodInfo ima = inputMethodList.get(i);
            if (ima.getId().contains(string)) return true;
            i++;
        }
        return false;
    }

    @Override
    public final List collect() {

        List<ThreatInfo> threatList = new ArrayList<>();

        if (hasInputMethod(decode(encoded[19], encoded[32], encoded[5]).intern())) {
            threatList.add(ThreatInfo.fromJson(decode(encoded[13], encoded[32], encoded[2]).intern()));
        }

        return threatList;
    }
}
