/*
 * Reports a single threat entry when any listed su file exists or any listed package is installed.
 * The constructor merges config.ssboxes and config.nsboxes with built-in defaults, or uses the
 * defaults alone without a config. collect() logs to the SdkState database when one is present and
 * then runs both probes, with no early exit between them.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class RootFileChecker implements ThreatCheck {

    /**
     * All strings here are built from this table by this class's own decodeString, which uses a
     * different scheme from the one in RootDetector.
     */
    private static final byte[] stringTable = {120,-123,-120,99,71,9,-3,4,-12,11,-59,53,18,3,-62,39,37,-2,-8,16,6,1,-11,16,-65,54,18,-2,4,-52,71,0,-10,23,-69,54,16,-7,17,0,-3,-2,-51,77,-5,2,7,-11,2,-51,62,8,8,4,-16,14,3,-4,16,15,1,-60,57,4,20,-18,6,21,-18,16,-8,5,-52,71,0,3,8,-14,12,6,-11,13,-24,-14,54,37,-2,-8,16,-26,33,-11,16,-79,70,8,0,1,11,-72,71,20,0,-14,22,-8,9,2,-48,-24,-13,1,16,-75,79,-4,20,-14,10,-73,20,12,-23,54,37,-2,-8,16,-26,33,-11,16,-44,40,0,1,11,15,1,-60,57,4,20,-18,6,21,-18,16,-8,5,-52,71,0,3,8,-14,12,6,-11,13,8,-1,12,1,15,1,-60,79,-22,5,8,14,0,2,2,-4,-54,73,-12,11,6,5,0,3,8,1,-10,11,5,10,-14,8,-5,15,1,-60,59,12,6,-2,15,-14,8,-60,61,4,-2,4,16,0,3,8,15,1,-60,72,-15,23,0,-6,5,-58,72,5,-16,20,4,1,-14,22,-12,15,1,-60,54,15,6,-5,10,6,-14,21,-66,61,4,-2,4,11,15,-4,0,3,8,37,-2,-8,16,-26,33,-11,16,-44,40,0,1,11
    };
    private static int key = 72;

    /**
     * This single-entry default is tested with File.exists as given.
     */
    private static final String[] defaultFiles = {
            decodeString(key - 4, stringTable[9], stringTable[161])
    };

    private static final String[] defaultPackages = {
            decodeString(stringTable[19], stringTable[118], stringTable[25]),
            decodeString(stringTable[59], stringTable[12], stringTable[33]),
            decodeString(stringTable[19], stringTable[20], stringTable[20] | 0xc9),
            decodeString(stringTable[19], stringTable[55], 132),
            decodeString(stringTable[19], stringTable[19], stringTable[19] | 0x8f),
            decodeString(stringTable[19], stringTable[5], 226),
            decodeString(stringTable[19], stringTable[20], 188)
    };

    private final Context ctx;
    private String[] packageNames;
    private final RootConfig config;
    private String[] suFiles;

    public RootFileChecker(Context c, final RootConfig config) {
        ctx = c;
        this.config = config;
        if (config != null) {
            suFiles = mergeWithDefaults(config.ssboxes, defaultFiles);
            packageNames = mergeWithDefaults(config.nsboxes, defaultPackages);
        } else {
            suFiles = defaultFiles;
            packageNames = defaultPackages;
        }
    }

    // Decodes an obfuscated string from the byte table
    private static String decodeString(int seed, int lengthKey, int offset) {
        // The first character is 115 - seed. Each later character is the previous value plus the
        // next table byte minus 3, read from offset+5 onward. For example, lengthKey -12 gives 2
        // characters. A lengthKey below -14 gives a negative array size, and -14 gives an empty
        // array whose first store throws.
        int value = 115 - seed;
        int index = offset + 4;
        int length = lengthKey + 14;
        byte[] chars = new byte[length];
        int last = length - 1;
        int i = 0;
        while (true) {
            chars[i] = (byte) value;
            index++;
            if (i == last) {
                return new String(chars, 0).intern();
            }
            value = value + stringTable[index] - 3;
            i++;
        }
    }

    private String[] mergeWithDefaults(final String[] custom, final String[] defaults) {
        String[] result = defaults;
        if (custom != null && custom.length > 0) {
            final Set<String> set = unionOf(custom, defaults);
            result = set.toArray(new String[set.size()]);
        }
        return result;
    }

    private static HashSet<String> unionOf(final String[] primary, final String[] secondary) {
        final HashSet<String> set = new HashSet<>();
        for (final String str : primary) {
            if (str != null) {
                set.add(str);
            }
        }
        if (secondary != null) {
            for (final String element : secondary) {
                if (element != null) {
                    set.add(element);
                }
            }
        }
        return set;
    }

    private boolean hasSuFile() {
        boolean result = false;
        if (suFiles != null) {
            for (String suFilePath : suFiles) {
                // Null entries are skipped, so a config array holding nulls cannot break this
                // loop.
                if (suFilePath == null) continue;
                if (new File(suFilePath).exists()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public final List collect() {
        String pluginName = SdkState.userAgent;
        String threatName = decodeString(stringTable[31], stringTable[55], key | 0x21);
        DatabaseHandler dbHandler = SdkState.database;
        if (dbHandler != null) {
            if (pluginName != null && threatName != null) {
                dbHandler.addLog(pluginName, threatName, true);
            }
        }

        final List<ThreatInfo> threatEntries = new ArrayList<>();
        final boolean suFileFound = hasSuFile();
        // Arrays.asList wraps the array without copying it.
        final boolean packageExists = Utility.isAnyPackageInstalled(ctx, Arrays.asList(packageNames));
        if (suFileFound || packageExists) {
            // Either probe firing adds the same single entry, so the list has size 0 or 1.
            threatEntries.add(ThreatInfo.fromJson(decodeString(stringTable[90] - 1, stringTable[31], stringTable[31] | 0xf8)));
        }

        final String label = decodeString(stringTable[15], stringTable[59], stringTable[43]);

        return threatEntries;
    }
}
