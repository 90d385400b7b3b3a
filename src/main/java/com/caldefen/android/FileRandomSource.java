package com.caldefen.android;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Produces random numbers from an int read out of a file.
 */

public class FileRandomSource {

    /**
     * Holds static methods only.
     */
    private FileRandomSource(){}

    /**
     * Returns a random value between 0 and 1; the bounds are not used.
     */
    public static double nextDouble(double min, double max) {
        // The same file content gives the same value on every call. An unreadable file gives 0, so
        // 0.0. Example: 1073741823 / 2147483647 is about 0.5.
        int seedBytes = readSeedFile();
        double random = Math.min(Math.abs((double) seedBytes), (double) Integer.MAX_VALUE) / (double) Integer.MAX_VALUE;
        return random;
    }

    /**
     * Encoded strings used by this class.
     */
    private static final byte[] pathBytes = {29, 7, -101, 90, -17, 13, -10, 11, -2, -36, 37, 6, 53, 1, 17, -71, 70, -3, -17, 13,
            -10, 11, -2};

    /**
     * Reads an int from the seed file.
     *
     * @return The int read, or 0 if the file cannot be read.
     */
    private static int readSeedFile(){
        // pathBytes[13] is 1, so this is decodeString(0, 1, 0): 12 bytes from index 12, ending at
        // the last entry.
        File file = new File(
                decodeString(pathBytes[13] - 1, pathBytes[13], pathBytes[13] - 1).intern() );

        try (DataInputStream dataInputStream = new DataInputStream(new FileInputStream(file))) {
            // readInt takes the first 4 bytes, big-endian. A shorter file throws EOFException,
            // which is caught just like a missing file.
            return dataInputStream.readInt();
        } catch (IOException e) {
            // The result is discarded; it is 9 bytes from index 4.
            decodeString(pathBytes[13], pathBytes[13] - 1, pathBytes[13]).intern();
            return 0;
        }
    }

    /**
     * Decodes a string from {@link #pathBytes}.
     *
     * @return The corresponding decoded string.
     */
    private static String decodeString(int one, int two, int three) {
        // Each later byte adds pathBytes[k], reading two * 3 + 8 entries from index 12 - three *
        // 8.
        int decodedChar = one * 67 + 47,
                maxSize = two * 3 + 9,
                i = 0,
                k = 12 - three * 8;
        byte[] decodedBytes = new byte[maxSize];
        for (;;) {
            decodedBytes[i++] = (byte) decodedChar;
            if (i == maxSize) {
                break;
            }
            decodedChar += pathBytes[k++];
        }
        return new String(decodedBytes, 0);
    }
}
