/*
 * A ThreatInfo that also carries a signature string and three sets of path, name and hash entries,
 * each copied from a list into a HashSet so repeated values collapse. toString adds the signature
 * and the size of each set to the parent's text, with labels produced by decode between them.
 */
package com.caldefen.android;

import java.util.HashSet;
import java.util.List;

public final class ThreatReport
extends ThreatInfo {
    public HashSet nameThreats;
    public HashSet hashThreats;
    public String signature;
    public HashSet pathThreats;
    public static final byte[] DATA;
    private static int key;
    static {
        byte[] table = new byte[]{94, 95, -45, -42, 49, 43, -7, -11, -19, -1, -15, 12, -22, -8, -75, 75, -20, -9, -5, -3, 6, -24, 6, -6, -64, -33, -4, -26, 9, -64, -33, 68, 23, -10, -12, -16, 6, -59, -33, 49, 43, -7, -11, -19, -1, -15, 12, -22, -8, -75, 73, -22, -5, 1, -17, -1, -9, 7, -64, -33, 49, 43, -7, -11, -19, -1, -15, 12, -22, -8, -75, 76, -21, 6, -3, -20, -13, -5, 7, -64, -33, -3, -26, 9, -64, -33, 13, 3, -20, -11, 12};
        DATA = table;
        key = 38;
    }

    /**
     * Every list must be non-null because size is called on it. Each HashSet is presized to its
     * list length, and duplicates drop out, so the list ["a","a"] gives a pathThreats size of 1.
     */
    public ThreatReport(String type, String name, String description, String signature, List pathList, List nameList, List hashList) {
        super(type, name, description);
        this.signature = signature;
        this.pathThreats = new HashSet(pathList.size());
        this.pathThreats.addAll(pathList);
        this.nameThreats = new HashSet(nameList.size());
        this.nameThreats.addAll(nameList);
        this.hashThreats = new HashSet(hashList.size());
        this.hashThreats.addAll(hashList);
    }

    @Override
    public final String toString() {
        // Reports set sizes rather than their contents. key | 17 is 55 and key | 9 is 47, which
        // sets where each label's table read begins.
        return (((super.toString() + ThreatReport.decode(ThreatReport.DATA[87], 106, ThreatReport.key | 17) + this.signature + ThreatReport.decode(- ThreatReport.DATA[35], 106, ThreatReport.key | 9) + this.pathThreats.size() + ThreatReport.decode(- ThreatReport.DATA[35], 106, - ThreatReport.DATA[27]) + this.nameThreats.size()) + ThreatReport.decode(- ThreatReport.DATA[54], 106, 82)) + this.hashThreats.size()).intern();
    }

    // Rebuilds an obfuscated string from the encoded table.
    public static String decode(int lengthSeed, int valueSeed, int indexSeed) {
        // The result has lengthSeed+6 bytes and starts at 115-valueSeed. Every call here passes
        // valueSeed 106, so all four labels share the same first byte. index is pre-incremented,
        // so reads start at DATA[86-indexSeed]: DATA[31] when indexSeed is 55, for example.
        int value = 115 - valueSeed;
        int index = 85 - indexSeed;
        int pos = 0;
        byte[] out = new byte[lengthSeed + 6];
        int size = out.length;
        do {
            out[pos] = (byte) value;
            if (++pos == size) {
                return new String(out, 0).intern();
            }
            // Each step adds the table value plus 7, and the byte cast wraps any overflow before
            // the next addition.
            value = out[pos] = (byte) (value + (ThreatReport.DATA[++index] + 7));
        } while (true);
    }
}
