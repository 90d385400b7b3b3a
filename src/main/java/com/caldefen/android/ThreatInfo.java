/*
 * Holds a threat's name, info, class and hash as interned strings, and builds instances from
 * per-type entries in the shared policy JSON. A static block fills aliasMap once, with keys and
 * values rebuilt from STRING_TABLE by decryptString, and lookup reads that map. fromJson needs
 * SdkState.policyJson to be set first, and reads three string fields whose names are also rebuilt
 * from the table. equals and hashCode use name, info and class only, while toBasicThreatInfo and
 * toString also carry the hash.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreatInfo {
    private static final byte[] STRING_TABLE = {21, -52, -23, -128, 3, 0, 0, -20, -10, 13, 4, -19, 49, -41, 11, -18, 0, 57, 26, 12,
            -10, 13, 4, -19, 21, -4, -9, 11, -18, 0, -29, 7, -16, 17, -17, 9, 4, -14, 83, -84, 19, -12, -3, 11, -13, 9,
            -5, 7, -19, -8, -2, -5, 15, 69, -33, -35, -9, 4, -5, 5, -10, -1, 2, 17, -19, 11, -6, 1, 78, -52, -27, 0, 3,
            -7, -75, -20, -10, 13, 4, -19, 38, -19, -12, 8, 43, 26, 6, 0, 0, 2, 0, 0, -47, 0, 4, 3, 6, 2, -19, 11, -6,
            1, 78, -84, 19, -12, -3, 11, -13, 9, -5, 7, -35, 7, -6, 11, -4, 8, 69, -84, 19, -12, -3, 11, -13, 9, -5, 7,
            -75, -20, -10, 13, 4, -19, 43, -37, 8, -9, 53, 26, 31, -18, 5, 0, 0, 1, 0, 0, 12, -10, 13, 4, -19, 21, -10,
            -5, 8, -9, -29, 0, -5, 69, -27, -23, -8, -3, 10, -16, 13, 4, -10, -20, -11, -11, 22, -17, 13, 4, 0, 0, 12,
            -10, 13, 4, -19, 21, -15, 13, -12, 8, -20, -10, 13, 4, -19, -71, -17, -2, -8, 10, -6, 2, 23, -19, -12, 8,
            43, 26};
    /**
     * Masking 215 yields offsets; for example, 215 & 0x16b = 0x43 = 67. toString also uses 215 >>>
     * 1 = 107.
     */
    private static int tableSeed = 215;
    /**
     * A raw map from rebuilt key strings to rebuilt alias strings, filled only in the static
     * block.
     */
    private static final HashMap aliasMap;

    static {
        aliasMap = new HashMap();
        byte[] table = STRING_TABLE;
        aliasMap.put(decryptString(table[202], tableSeed & 0x16b, 140), decryptString(table[9], 34, 153));
        String fileTamperingKey = decryptString(table[202], tableSeed & 0x16a, -table[39]);
        byte seed = table[5];
        aliasMap.put(fileTamperingKey, decryptString(seed, seed | 0x22, table[84]));
        aliasMap.put(decryptString(table[202], tableSeed & 0x161, table[61]), decryptString(table[86], 51, tableSeed & 0x17f));
        aliasMap.put(decryptString(table[202], tableSeed & 0x160, 172), decryptString(table[166], 34, 107));
        byte seed1 = table[202];
        String rootingKey = decryptString(seed1, seed1 | 0x28, 137);
        byte seed2 = table[83];
        aliasMap.put(rootingKey, decryptString(seed2, seed2 | 0x20, table[18] - 1));
        aliasMap.put(decryptString(table[202], 62, tableSeed & 0x179), decryptString(-table[7], table[80] + 1, 166));
    }

    public String threatClass;
    public String threatHash;

    public String threatInfo;
    public String threatName;

    public ThreatInfo(String threatName, String threatInfo, String threatClass) {
        this.threatName = threatName.intern();
        this.threatInfo = threatInfo.intern();
        this.threatClass = threatClass.intern();
        byte[] table = STRING_TABLE;
        // Without a hash argument, threatHash is filled with a string rebuilt from the table
        // rather than left null. Every argument must be non-null, because intern is called on
        // each.
        this.threatHash = decryptString(table[202] + 1, table[80], tableSeed & 0x3af);
    }

    public ThreatInfo(String threatName, String threatInfo, String threatClass, String threatHash) {
        this.threatName = threatName.intern();
        this.threatInfo = threatInfo.intern();
        this.threatClass = threatClass.intern();
        this.threatHash = threatHash.intern();
    }

    // Rebuilds an obfuscated string from the byte table.
    private static String decryptString(int lengthSeed, int charSeed, int offset) {
        // Arguments come in the order lengthSeed, charSeed, offset. The index is bumped before
        // each read, so the first delta used is table[offset + 5].
        int index = offset + 4;
        int current = 116 - charSeed;
        byte[] table = STRING_TABLE;
        // lengthSeed must be below 27 to give at least one byte.
        int length = 27 - lengthSeed;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int position = 0;
        while (true) {
            bytes[position] = (byte) current;
            index++;
            int next = position + 1;
            // The end check comes before the subtraction, so a result of n bytes reads n - 1
            // deltas.
            if (position == last) {
                return new String(bytes, 0).intern();
            }
            // Each following byte is the previous value minus the table delta, with no extra
            // constant, unlike the other helpers.
            current -= table[index];
            position = next;
        }
    }

    public static String lookup(String type) {
        // HashMap.get returns null for any key that the static block did not add.
        return (String) aliasMap.get(type);
    }

    public static ThreatInfo fromJson(String type) {

        if (type == null) {
            return null;
        }
        // Returns null when no policy has been loaded yet. Together with the null type check and
        // the catch below, every failure path ends in null.
        JSONObject policyJson = SdkState.policyJson;
        if (policyJson == null) {
            return null;
        }

        try {
            // getJSONObject and getString throw JSONException when the entry or a field is missing
            // or has the wrong type, which sends control to the catch.
            JSONObject threatInfo = policyJson.getJSONObject(type);
            byte[] table = STRING_TABLE;
            String threatName = threatInfo.getString(decryptString(table[52], table[5], -table[37]));
            int lengthSeed = -table[32];
            byte charSeed = table[5];
            String threatInfo2 = threatInfo.getString(decryptString(lengthSeed, charSeed, charSeed | 0xaf));
            int lengthSeed1 = -table[32];
            byte charSeed1 = table[5];
            String threatClass = threatInfo.getString(decryptString(lengthSeed1, charSeed1, charSeed1 | 0x8f));

            return new ThreatInfo(threatName, threatInfo2, threatClass);
        } catch (JSONException e) {
            byte[] table = STRING_TABLE;
            byte lengthSeed = table[0];
            int charSeed = table[140] + 1;
            decryptString(lengthSeed, charSeed, charSeed | 0x99);
            byte lengthSeed1 = table[0];
            int charSeed1 = table[140] + 1;
            decryptString(lengthSeed1, charSeed1, charSeed1 | 0x99);
        }
        return null;
    }

    public final BasicThreatInfo toBasicThreatInfo() {
        // Picks the four-argument BasicThreatInfo constructor only when a hash is present. Note
        // the order of arguments: class, then name, then info.
        if (threatHash  == null) {
            return new BasicThreatInfo(this.threatClass, this.threatName, this.threatInfo);
        } else {
            return new BasicThreatInfo(this.threatClass, this.threatName, this.threatInfo, this.threatHash);
        }

    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without a cast.
        if (!(obj instanceof ThreatInfo)) {
            return false;
        }

        final ThreatInfo threatInfo = (ThreatInfo) obj;
        if (this == threatInfo) {
            return true;
        }

        // threatHash is not compared, so two instances that differ only in their hash are equal.
        // The fields are assumed non-null, because both constructors call intern on them.
        return this.threatName.equals(threatInfo.threatName) &&
                this.threatInfo.equals(threatInfo.threatInfo) &&
                this.threatClass.equals(threatInfo.threatClass);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals so equal objects share a hash code.
        return (this.threatName.hashCode() +
                this.threatInfo.hashCode() +
                this.threatClass.hashCode());
    }

    @Override
    public String toString() {
        byte[] table = STRING_TABLE;
        // charSeed is 215 >>> 1 = 107. It is reused for the third label, whose offset is 107 |
        // 0x10 = 123.
        int charSeed = tableSeed >>> 1;
        return (decryptString(-table[37], table[140] + 1, table[62]) +
                this.threatName +
                decryptString(-table[37], tableSeed >>> 1, table[53]) +
                this.threatInfo +
                decryptString(-table[37], charSeed, charSeed | 0x10) +
                this.threatClass + decryptString(table[9], tableSeed >>> 1, 190) + this.threatHash).intern();
    }

}
