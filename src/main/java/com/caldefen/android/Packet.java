/*
 * Parses a received base64 buffer into a header string, a 64-bit id, a skip length and a payload.
 * The constructor drops the last two input bytes, base64-decodes the rest and reads the fixed
 * 16-byte prefix in little-endian order. It then skips length bytes and copies whatever remains
 * into payload.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class Packet {
    public final String header;
    private final long id;
    private final int length;
    public final byte[] payload;

    private static final byte[] encoded = { 28, -9, -61, 24, 6, -14, 22, 7, -79, 84, -4, -65, 73, 2, 24, -14, -34, -21, -4, 5, 18, -9, 20, -53, -21, 40, 14, 0, 15, -17, 22, -8, -12, 18, 6, -5, 11, 4, -47, -21, 24, -3, -2, 14, 12, -84, 73, 2, 24, -10, -38, -21 };
    private static int seed = 109;

    /**
     * Produces 15 - length bytes starting at 118 - delta. Each next byte adds encoded[index + 5 +
     * k] - 5, wrapping within a byte, and the result is interned.
     */
    private static String decode(int delta, int index, int length)
    {
        int length_ = 15 - length;
        int index_ = 4 + index;
        byte[] encoded_ = encoded;
        byte[] decoded = new byte[length_];
        int delta_ = 118 - delta;
        int i = 0;
        while ( true )
        {
            index_++;
            decoded[i] = (byte) delta_;
            int i2 = i + 1;
            if ( i == length_ - 1 )
                return new String(decoded, 0).intern();
            delta_ = delta_ + encoded_[index_] - 5;
            i = i2;
        }
    }

    /*
        Header: 4 bytes
        Id: 8 bytes
        Length: 4 bytes
        Skipped: Length bytes
        Payload: remaining bytes
    */
    public Packet(byte[] data) throws VGException {
        // Input shorter than two bytes makes copyOfRange throw IllegalArgumentException; fewer
        // than 16 decoded bytes is rejected below.
        byte[] bytes = CryptoUtil.base64Decode(Arrays.copyOfRange(data, 0, data.length - 2));
        if (bytes.length < 16) {
            throw new IllegalArgumentException("Packet too short: " + bytes.length);
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Each header byte is read unsigned as 0 to 255, and the four are joined by the same
        // decoded separator.
        header = (buffer.get() & 0xFF) + decode(seed & 0x1da, seed>>>2, encoded[26]) + (buffer.get() & 0xFF) + decode(seed & 0x1da, seed>>>2, encoded[26]) + (buffer.get() & 0xFF) + decode(seed & 0x1da, seed>>>2, encoded[26]) + (buffer.get() & 0xFF);
        id = buffer.getLong();
        length = buffer.getInt();
        // length must fit after the 16-byte prefix. With 24 decoded bytes and length 3, payload is
        // 5 bytes copied from offset 19; length 9 is rejected.
        if (length < 0 || length > bytes.length - 16) {
            throw new IllegalArgumentException("Invalid packet length: " + length);
        }
        payload = new byte[bytes.length - 16 - length];
        System.arraycopy(bytes, 16 + length, payload, 0, payload.length);
        // the decoded strings and texts below are built but not used
        decode(48, encoded[22], encoded[7]);
        new StringBuilder().append(decode(encoded[27], encoded[27] | 0x1b, encoded[4])).append(header);
        decode(48, encoded[22], encoded[7]);
        new StringBuilder().append(decode(-encoded[29], 35, encoded[13])).append(id);
        decode(48, encoded[22], encoded[7]);
        new StringBuilder().append(decode(encoded[7], seed & 0x1f, encoded[7])).append(length);
        decode(48, encoded[22], encoded[7]);
        new StringBuilder().append(decode(-encoded[41], -encoded[41] - 4, encoded[27])).append(length + 16);
        decode(48, encoded[22], encoded[7]);
        new String(Utility.toPrintable(payload));
    }
}
