package com.caldefen.android;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts data with a caller-supplied secret key and initialization vector.
 */

public final class SymmetricCipher {

    /**
     * Encoded strings used by this class.
     */
    private static final byte[] cipherBytes = {16, -22, -41, 85, 4, 14, -48, -1, 1, 1, 33, -2, 15, 7, -9, 4, 4, 14, 27, -2, -42,
            47, 7, -9, 4, 4, 14, -36, 20, -1, 1, -20, 33, -5, -8, 16, -30, 27, 17, 3, 0, 5, 5, -7, 4, 14, -48, -1, 1, 2,
            41, -11, 15, 7, -9, 4};

    /**
     * mask & 0x30 is 32 (234 = 0b11101010), which gives the key algorithm call decodeString(17,
     * 32, 28).
     */
    private static int mask = 234;

    /**
     * Decodes a string from {@link #cipherBytes}.
     *
     * @return decoded plain text.
     */
    private static String decodeString(int one, int two, int three) {
        // The length is 20 - one and the start index is 44 - three; each later byte adds
        // cipherBytes[k]. one must be below 20: 20 gives an empty array that the first write
        // overruns, and more gives NegativeArraySizeException.
        int decodedChar = 97 - two,
                maxSize = 20 - one,
                i = 0,
                k = 44 - three;
        byte[] decodedBytes = new byte[maxSize];

        for (;;) {
            decodedBytes[i++] = (byte) decodedChar;
            if (i == maxSize) {
                break;
            }
            decodedChar += cipherBytes[k++];
        }

        return new String(decodedBytes, 0).intern();
    }

    /**
     * Encrypts the data.
     *
     * @param data the data to be encrypted
     * @param ivSpec initialization vector for encryption
     * @param encodeString the raw key bytes
     * @return the encrypted data, or an empty array on failure
     */
    public static byte[] encrypt(byte[] data, byte[] encodeString, byte[] ivSpec) {

        // A wrong key length, a wrong IV length, null arguments or a cipher failure all end in the
        // catch. Callers then get an empty array and no exception.
        try {
            // The key algorithm is 3 bytes from index 16. decrypt passes the same arguments, and
            // the two must match for a round trip.
            SecretKeySpec keySpec = new SecretKeySpec(encodeString, decodeString(cipherBytes[38], mask & 0x30, (mask & 0x30) - 4));

            // The transformation is 20 bytes from index 25 (cipherBytes[40] is 0 and
            // cipherBytes[28] is 20).
            Cipher cipher = Cipher.getInstance(
                    decodeString(cipherBytes[40], cipherBytes[40] | 0x20, cipherBytes[28] - 1));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(ivSpec));

            return cipher.doFinal(data);
        } catch (Exception e) {
            // The results are discarded: 8 bytes from index 18, then 13 bytes from index 44.
            decodeString(12, 13, 26);
            decodeString(cipherBytes[13], cipherBytes[40], cipherBytes[40]);
        }
        return new byte[0];
    }

    /**
     * Decrypts the data.
     *
     * @param data the encrypted data to be decrypted
     * @param ivSpec initialization vector for decryption
     * @param encodeString the raw key bytes
     * @return the decrypted data, or an empty array on failure
     */
    public static byte[] decrypt(byte[] data, byte[] encodeString, byte[] ivSpec) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(encodeString, decodeString(cipherBytes[38], mask & 0x30, (mask & 0x30) - 4));

            // A new Cipher is made per call, so concurrent calls share no cipher state.
            Cipher cipher = Cipher.getInstance(decodeString(cipherBytes[40], cipherBytes[40] | 0x20, cipherBytes[28] - 1));
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ivSpec));

            return cipher.doFinal(data);
        } catch (Exception e) {
            decodeString(12, 13, 26);
            decodeString(cipherBytes[13], cipherBytes[40], cipherBytes[40] | 0x28);
        }
        return new byte[0];
    }
}
