/*
 * Provides static Base64 and symmetric-encryption helpers that all share one single-permit
 * Semaphore, so at most one of these operations runs at a time. Each public method waits up to 500
 * ms for the permit. If the wait times out, an input is null or any exception is raised, the
 * method returns an empty byte array or empty string instead of throwing. encrypt() writes a fresh
 * 16-byte IV in front of the ciphertext and decrypt() splits those 16 bytes back off, so the two
 * must be used as a pair.
 */
package com.caldefen.android;

import android.util.Base64;
import android.util.Log;

import java.security.SecureRandom;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class CryptoUtil {
    
    private CryptoUtil() {
    }
    
    /**
     * Always returns 16 bytes from a new SecureRandom. The permit only gates the
     * DeviceInfo2.warmUp() call, which as a first static call triggers that class's initializer,
     * so the bytes are produced whether or not the permit was obtained.
     */
    private static byte[] randomBytes() {
        byte[] buf = new byte[16];
        boolean held = false;
        try {
            if ((held = lock.tryAcquire(500, TimeUnit.MILLISECONDS))) {
                DeviceInfo2.warmUp();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.getStackTraceString(e);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        } finally {
            if (held) {
                // A permit is released only when one was acquired, because releasing without
                // holding one would raise the count above one and let two operations overlap.
                lock.release();
            }
        }
        new SecureRandom().nextBytes(buf);
        return buf;
    }
    
    /**
     * A caller that cannot get this single permit within 500 ms receives the empty result rather
     * than an error.
     */
    private static Semaphore lock = new Semaphore(1);
    
    public static byte[] base64Decode(byte[] buf) {
        byte[] out = new byte[0];
        boolean held = false;
        try {
            if ((held = lock.tryAcquire(500, TimeUnit.MILLISECONDS))) {
                // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, which
                // the catch turns into the empty array.
                out = Base64.decode(buf, 0);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.getStackTraceString(e);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        } finally {
            if (held) {
                lock.release();
            }
        }
        return out;
    }
    
    public static byte[] encrypt(byte[] in, byte[] key) {
        byte[] out = new byte[0];
        // The IV is drawn before this method takes the permit randomBytes() itself waits for.
        byte[] iv = randomBytes();
        boolean held = false;
        try {
            // A null input or key skips encryption but still releases the permit in the finally
            // block.
            if ((held = lock.tryAcquire(500, TimeUnit.MILLISECONDS)) && in != null && key != null) {
                byte[] enc = SymmetricCipher.encrypt(in, key, iv);
                // For example, a 20-byte cipher result gives a 36-byte output: bytes 0–15 are the
                // IV and bytes 16–35 are the cipher bytes.
                out = new byte[16 + enc.length];
                System.arraycopy(iv, 0, out, 0, 16);
                System.arraycopy(enc, 0, out, 16, enc.length);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.getStackTraceString(e);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        } finally {
            if (held) {
                lock.release();
            }
        }
        return out;
    }
    
    public static String base64Encode(byte[] in) {
        String text = "";
        boolean held = false;
        try {
            if ((held = lock.tryAcquire(500, TimeUnit.MILLISECONDS))) {
                byte[] out = Base64.encode(in, 0);
                // Base64.DEFAULT wraps lines and appends a newline, so trim() removes the trailing
                // one; newlines inside long output stay.
                text = new String(out).trim().intern();
            }
            if (held) {
                lock.release();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.getStackTraceString(e);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return text;
    }
    
    public static byte[] decrypt(byte[] in, byte[] key) {
        byte[] out = new byte[0];
        boolean held = false;
        try {
            if ((held = lock.tryAcquire(500, TimeUnit.MILLISECONDS)) && in != null && in.length > 0 && key != null) {
                byte[] iv = new byte[16];
                // For example, a 36-byte input gives a 16-byte IV and a 20-byte payload; input of
                // 1–15 bytes makes dataLen negative, the allocation throws, and the catch returns
                // the empty array.
                int dataLen = in.length - 16;
                byte[] payload = new byte[dataLen];
                System.arraycopy(in, 0, iv, 0, 16);
                System.arraycopy(in, 16, payload, 0, dataLen);
                out = SymmetricCipher.decrypt(payload, key, iv);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.getStackTraceString(e);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        } finally {
            if (held) {
                lock.release();
            }
        }
        return out;
    }
    
    public static byte[] encryptWithZeroIv(byte[] in, byte[] key) {
        byte[] out = new byte[0];
        boolean held = false;
        try {
            if ((held = lock.tryAcquire(500, TimeUnit.MILLISECONDS)) && in != null && key != null) {
                // Uses a fixed all-zero IV and adds no IV prefix, so this output does not have the
                // layout that decrypt() expects.
                out = SymmetricCipher.encrypt(in, key, new byte[16]);
            }
            if (held) {
                lock.release();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.getStackTraceString(e);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return out;
    }
}
