package com.caldefen.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes();

    /** Clipboard encryption (VKSecureEditText) rests on a fresh random IV for each call. */
    @Test
    public void encryptDrawsARandomIvAndDecryptReadsItBack() {
        byte[] first = CryptoUtil.encrypt("4242".getBytes(), KEY);
        byte[] second = CryptoUtil.encrypt("4242".getBytes(), KEY);

        assertFalse(Arrays.equals(new byte[16], Arrays.copyOf(first, 16)));
        assertFalse(Arrays.equals(Arrays.copyOf(first, 16), Arrays.copyOf(second, 16)));
        assertArrayEquals("4242".getBytes(), CryptoUtil.decrypt(first, KEY));
    }

    /** A pasted plain "1234" reaches decrypt as two bytes; the calls after it still work. */
    @Test
    public void aFailedDecryptLeavesLaterCallsWorking() {
        assertEquals(0, CryptoUtil.decrypt(new byte[2], KEY).length);

        byte[] encrypted = CryptoUtil.encrypt("4242".getBytes(), KEY);
        assertArrayEquals("4242".getBytes(), CryptoUtil.decrypt(encrypted, KEY));
    }
}
