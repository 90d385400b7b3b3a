/*
 * Parses a base64 packet into a header block and an encrypted payload, and decrypts that payload
 * to JSON on request. The constructor reads a little-endian layout: four header bytes, a version
 * byte, an 8-byte timestamp, a key, a 4-byte payload length, then the IV and ciphertext. It first
 * assumes a 32-byte key and reads everything again with a 48-byte key if a copy goes out of range.
 * decryptToJson needs a constructed object, because it works on the stored payload and caches the
 * parsed result in json.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class EncryptedPayload {
    private static final byte[] encodedTable = {75, -101, 41, -109, -9, 0, 13, -14, 15, -58, -26, -13, 7, -7, -4, 18, -14, -69, 68, -3, 19, -15, -43, -26, 13, -60, -26, 4, -57, -26, -6, 20, -63, -26, -17, 13, 1, -10, 6, -1, -52, -26, 22, -2, 7, -13, 19, 1, -3, -13};
    private static int seed = 213;
    public byte[] key;
    public byte[] payload;
    public String header;
    public byte version;
    private long timestamp;
    private int payloadLength;
    private final byte[] iv = new byte[16];
    private JSONObject json;

    public EncryptedPayload(byte[] data) throws VGException {
        // The last two bytes are cut off before base64 decoding, so input shorter than two bytes
        // makes copyOfRange throw.
        data = CryptoUtil.base64Decode(Arrays.copyOfRange(data, 0, data.length - 2));
        try {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            this.key = new byte[32];
            // Each header byte is masked with 0xFF so it prints as 0-255, and the four numbers are
            // joined by the same rebuilt separator.
            this.header = String.valueOf(byteBuffer.get() & 0xFF) + decodeString(encodedTable[5], encodedTable[42], encodedTable[5]) + (byteBuffer.get() & 0xFF) + decodeString(encodedTable[5], encodedTable[42], encodedTable[5]) + (byteBuffer.get() & 0xFF) + decodeString(encodedTable[5], encodedTable[42], encodedTable[5]) + (byteBuffer.get() & 0xFF);
            this.version = byteBuffer.get();
            this.timestamp = byteBuffer.getLong();
            byteBuffer.get(this.key);
            this.payloadLength = byteBuffer.getInt();
            // The fixed part is 4 + 1 + 8 + 32 + 4 = 49 bytes, so with payloadLength 100 the IV is
            // copied from offset 149; the payload array starts at that same offset and runs to the
            // end of the data.
            System.arraycopy(data, this.payloadLength + 49, this.iv, 0, 16);
            this.payload = new byte[data.length - (this.payloadLength + 49)];
            System.arraycopy(data, this.payloadLength + 49, this.payload, 0, this.payload.length);
        }
        catch (ArrayIndexOutOfBoundsException e) {
            // Retry with the longer key layout
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // A 48-byte key grows the fixed part to 4 + 1 + 8 + 48 + 4 = 65 bytes, which is why
            // both offsets below use 65.
            this.key = new byte[48];
            this.header = String.valueOf(byteBuffer.get() & 0xFF) + decodeString(encodedTable[5], encodedTable[42], encodedTable[5]) + (byteBuffer.get() & 0xFF) + decodeString(encodedTable[5], encodedTable[42], encodedTable[5]) + (byteBuffer.get() & 0xFF) + decodeString(encodedTable[5], encodedTable[42], encodedTable[5]) + (byteBuffer.get() & 0xFF);
            this.version = byteBuffer.get();
            this.timestamp = byteBuffer.getLong();
            byteBuffer.get(this.key);
            this.payloadLength = byteBuffer.getInt();
            System.arraycopy(data, this.payloadLength + 65, this.iv, 0, 16);
            this.payload = new byte[data.length - (this.payloadLength + 65)];
            System.arraycopy(data, this.payloadLength + 65, this.payload, 0, this.payload.length);
        }
        decodeString(encodedTable[12] + 1, 37, 37);
        new StringBuilder().append(decodeString(encodedTable[12] + 1, encodedTable[12] + 1 | 21, 72)).append(this.header);
        decodeString(encodedTable[12] + 1, 37, 37);
        new StringBuilder().append(decodeString(-encodedTable[19], encodedTable[42], seed & 0x163)).append(this.version);
        decodeString(encodedTable[12] + 1, 37, 37);
        new StringBuilder().append(decodeString(encodedTable[6], encodedTable[38], encodedTable[18])).append(this.timestamp);
        decodeString(encodedTable[12] + 1, 37, 37);
        new StringBuilder().append(decodeString(encodedTable[27], 25, 61)).append(new String(Utility.encodeBytes(this.key)));
        decodeString(encodedTable[12] + 1, 37, 37);
        new StringBuilder().append(decodeString(encodedTable[12], encodedTable[39], encodedTable[39] & 0x41)).append(this.payloadLength);
        decodeString(encodedTable[12] + 1, 37, 37);
        new StringBuilder().append(decodeString(-encodedTable[19], encodedTable[20], encodedTable[20] | 0x28)).append(new String(Utility.encodeBytes(this.iv)));
    }

    // Rebuilds an obfuscated string from the delta-encoded table
    private static String decodeString(int count, int start, int base) {
        // Bytes build up step by step: the first is base + 46 and each later one adds the next
        // table entry, starting at index start + 5 because tablePos is pre-incremented; count + 1
        // bytes are produced, so count 3 gives 4 bytes.
        int current = base + 46;
        int length = count + 1;
        int tablePos = start + 4;
        byte[] table = encodedTable;
        byte[] out = new byte[length];
        int last = length - 1;
        int outPos = 0;
        while (true) {
            out[outPos] = (byte)current;
            if (outPos == last) break;
            byte delta = table[++tablePos];
            ++outPos;
            current += delta;
        }
        return new String(out, 0).intern();
    }

    /**
     * The caller's bytes go to CryptoUtil.decrypt as the second argument beside the stored
     * payload, and the result is read as UTF-8 text.
     */
    public final JSONObject decryptToJson(byte[] data) {
        data = CryptoUtil.decrypt(this.payload, data);
        try {
            this.json = new JSONObject(new String(data, StandardCharsets.UTF_8));
        }
        catch (JSONException e) {
            decodeString(encodedTable[12] + 1, 37, 37);
            decodeString(encodedTable[12] + 1, 37, 37);
        }
        // On a JSONException, json keeps what it held before, so the call returns null on a first
        // failure or else the last object that parsed.
        return this.json;
    }
}
