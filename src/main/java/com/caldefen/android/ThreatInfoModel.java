/*
 * Turns a ThreatRecord into the JSON shape for a single threat, storing active as 1 or 0 and
 * choosing between the package and info text for the info field. A null record leaves every field
 * at its default, which is 0 for active and null for the strings.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class ThreatInfoModel {

    private static final byte[] ENCODED = {19, 94, -47, 98, -25, 24};

    @SerializedName("active")
    private int active;

    @SerializedName("info")
    private String info;

    @SerializedName("name")
    private String name;

    @SerializedName("threat_type_id")
    private String threatTypeId;

    /**
     * info takes threatPackage unless that value equals the decoded three-char string, ignoring
     * case, in which case threatInfo is used instead. A non-null record must have a non-null
     * threatPackage.
     */
    public ThreatInfoModel(ThreatRecord threatRecord) {
        if (threatRecord != null) {
            this.active = threatRecord.isActive ? 1 : 0;
            String str = threatRecord.threatPackage;
            if (str.equalsIgnoreCase(decode(0, 0, 0).intern())) {
                str = threatRecord.threatInfo;
            }
            this.info = str;
            this.name = threatRecord.threatName;
            this.threatTypeId = threatRecord.threatClass;
        }
    }

    // Rebuilds an obfuscated string from the encoded table; the arguments are not used.
    private static String decode(int offset, int length, int index) {
        // The arguments are ignored, so the result is always the same three chars: it starts at
        // 78, then adds table[4] - 6 and then table[5] - 6.
        byte[] table = ENCODED;
        byte[] out = new byte[3];
        int value = 78;
        int count = 0;
        int pos = 4;
        while (true) {
            out[count] = (byte) value;
            if (count == 2) {
                return new String(out, 0);
            }
            value = value + table[pos] - 6;
            count++;
            pos++;
        }
    }
}
