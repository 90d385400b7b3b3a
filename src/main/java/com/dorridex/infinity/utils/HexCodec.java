package com.dorridex.infinity.utils;

import android.util.Base64;

/**
 * Converts byte arrays to string-encoded hexadecimals
 */
public class HexCodec {

    Base64Decoder decoder;

    HexCodec() {

        this(android.util.Base64::decode);

    }

    public HexCodec(Base64Decoder decoder) {

        this.decoder = decoder;

    }

    /**
     * Returns a hexadecimal string representation of the specified byte array.
     *
     * @param bytes the input byte array.
     * @return the hexadecimal string representation.
     */
    public String toHex(byte[] bytes) {

        if (bytes == null) return null;

        int len = bytes.length;
        String xBuf = "";
        for (int j = 0; j < len; j++) {
            xBuf += (bytes[j] & 0xFF) < 16 ?
                    ("0" + Integer.toHexString(bytes[j] & 0xFF))
                    :
                    Integer.toHexString(bytes[j] & 0xFF);
        }
        return xBuf;

    }

    /**
     * Takes base64 string and decodes it into a hex buffer (string)
     *
     * @param input the base 64 string to decode
     * @return hex buffer (string) or null
     */
    public String decodeToHex(String input) {
        return toHex(decoder.decode(input, Base64.DEFAULT));
    }
}
