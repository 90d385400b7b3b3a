/*
 * Holds scan settings copied from a ScanConfigBuilder, along with a public decode helper and byte
 * table that other classes in the package can use to rebuild strings. Instances are made only
 * through the builder constructors. equals and hashCode compare the flag, the two numbers and the
 * two texts after trimming, and leave out the context. Configs that differ only in context or
 * surrounding whitespace are therefore equal.
 */
package com.caldefen.android;

import android.content.Context;

public final class SdkConfig {

    public static final byte[] encoded = {120, -62, 103, -66, 29, 19, -15, -17, 21, 4, -8, -25, 29, 4, -4, 11, -1, -11, 4, -8,
            -69, 76, -3, 4, -4, 11, -1, -83, 66, 3, 2, 2, 5, -52, -26, 11, 2, 50, -42, -10, 0, 87, -22, 9, -10, -5, 21,
            -11, 4, -8, 24, -3, 19, -15, -6, 21, -11, 4, -8, -6, 6, 19, -8, -7, 9, -13, -1, 15, 0, -80, 69, 19, -8, -7,
            9, 7, -89, 68, -3, 19, -15, -43, -26, -3, 19, -15, -6, 21, -11, 4, -8, -6, 21, -11, 4, -8, -6, 27, -11, -1,
            -9, -11, 4, -8, -69, 76, -3, 4, -4, 11, -1, -83, 69, 9, -10, -42, -26, 15, 0, -80, 73, 10, -83, 87, -14, 11,
            -12, 1, 5, -78, 84, -11, 4, -8, -69, 76, -3, 4, -4, 11, 4, 0, -8, -1, 5, -8, 19, -15, 0, 0, 0, -76, 32, 0,
            -32, 55, 0, -68, 40, 0, -14, 51, 0, -51, 57, 0, 87, -22, 19, -8, -7, 9, 7, -26, 5, -3, 19, -15, 24, 87, -8,
            1, -19, 17, 2, -21, 21, -11, 4, -8, 24, 15, 0, -80, 73, 10, -83, 78, 1, 5, -84, 87, -14, 11, -12, 1, 5, -78,
            84, -11, 4, -8, -69, 76, -3, 4, -4, 11, -11, 4, -8, -69, 90, -11, -1, -9, -69, 68, 5, 10, -3, -4, -11, 24,
            -63, -26};
    public static int substringNdx = 159;

    // Rebuilds a string from the delta-encoded table
    public static String decode(int charSeed, int indexSeed, int lengthSeed) {
        // Unlike the per-check decoders, this adds each table entry with no offset, reads from
        // index 218 - indexSeed onward, and interns the result. lengthSeed must stay below 28.
        int value = 121 - charSeed;
        byte[] toReturn = new byte[28 - lengthSeed];
        int index = 217 - indexSeed;
        int j = 0;
        while (true) {
            toReturn[j] = (byte) value;
            if (j == toReturn.length - 1) {
                return new String(toReturn, 0).intern();
            }
            index++;
            j++;
            value += encoded[index];
        }
    }

    public final int primaryNumber;
    public final int secondaryNumber;
    public final String secondaryText;
    public final Context context;
    /**
     * primaryText is the only field that stays writable after construction.
     */
    public String primaryText;
    public final boolean flag;


    private SdkConfig(ScanConfigBuilder builder) {

        primaryNumber = builder.primaryNumber;
        secondaryNumber = builder.secondaryNumber;
        flag = builder.flag;
        primaryText = builder.primaryText;
        secondaryText = builder.secondaryText;
        context = builder.context;
    }

    /**
     * Package-visible route in for the builder; the private constructor does all the copying.
     */
    SdkConfig(ScanConfigBuilder builder, byte b) {
        this(builder);
    }


    @Override
    public final boolean equals(Object other) {
        // Texts are trimmed on both sides, so " a" matches "a". This agrees with hashCode, which
        // hashes the trimmed text.
        return (other instanceof SdkConfig)
                && (((SdkConfig) other).flag == flag)
                && (((SdkConfig) other).primaryText.trim().equals(primaryText.trim()))
                && (((SdkConfig) other).primaryNumber == primaryNumber)
                && (((SdkConfig) other).secondaryNumber == secondaryNumber)
                && (((SdkConfig) other).secondaryText.trim().equals(secondaryText.trim()));
    }

    @Override
    public final int hashCode() {
        // Uses a 31-multiplier fold. With flag false, both texts null and numbers 2 and 3, the
        // steps give 0, 0, 2, 65 and 2015.
        int result = flag ? 1 : 0;
        result = 31 * result + (primaryText == null ? 0 : primaryText.trim().hashCode());
        result = 31 * result + primaryNumber;
        result = 31 * result + secondaryNumber;
        result = 31 * result + (secondaryText == null ? 0 : secondaryText.trim().hashCode());
        return result;
    }
}
