/*
 * Trust manager that first runs the platform's default X.509 checks and then, unless the static
 * debug flag is set, checks that at least one certificate in the chain hashes to a value listed
 * for the connection's host. Every server-check overload follows the same order: validateChain,
 * then the delegate, then checkPins. A delegate failure is passed to
 * CertificatePinner.reportPinningFailure unless debug is set, and then rethrown. A pin mismatch is
 * always reported before it is thrown. The pin table is the object held in SdkState.cacheTable,
 * and setDebugAsync changes debug on a VosWrapper executor, so a change may land after a handshake
 * has already started.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGuardFactory;

import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;

import vkey.android.vos.VosWrapper;

public final class PinnedTrustManager extends X509ExtendedTrustManager {

    /**
     * First trust manager from a default-algorithm factory initialised with a null KeyStore, so it
     * uses the platform trust store. It stays null if the factory throws or returns no managers;
     * the server checks then skip straight to pinning.
     */
    private X509ExtendedTrustManager delegate;

    /**
     * The same Hashtable object as SdkState.cacheTable, not a copy, keyed by host name with Lists
     * of hash strings as values. Lookups use the lower-cased host, so keys must be stored in lower
     * case to match.
     */
    private final Hashtable pinnedCerts;

    /**
     * Set only by the String constructor and lower-cased in place by checkPins; it must be
     * non-null whenever pinnedCerts is non-null.
     */
    private String host;

    /**
     * Difference table that decode reads, also indexed directly for decode arguments.
     */
    private static final byte[] ENCODED = {104, -95, 125, -12, -72, -11, -8, 5, 8, -7, 1, 0, -10, 38, -43, 1, 2, -11, -8, 30, -32, -5, 0, -3, 13, -1, 66, -58, 33, 3, -11, -14, -53, 2, 13, -11, 8, -3, -1, 14, -32, -5, 0, -3, 37, -22, -15, 11, -8, 0, -15, -2, 5, 42, -50, -27, -7, -2, 3, -7, 5, 69, -70, -7, -12, 16, -3, -12, 5, -1, -80, -3, -7, 82, -75, -7, 76, -78, -5, -2, 2, -12, 3, 78, -78, 1, -12, -3, -35, 0, 7, 4, -19, 30, -32, -5, 0, -3, 37, -22, -15, 11, -8, 0, -15, 68, 10, 35, -41, -6, -3, 82, -7, 1, 0, -10, 22, -20, -15, -6, 15, -15, 28, -32, -5, 0, -3, 13, -1, 66, -58, 33, 3, -11, -14, -53, 2, 13, -11, 8, -3, -1, 14, -32, -5, 0, -3, 37, -22, -15, 11, -8, 0, -15, 80, -85, 2, 10, -10, 4, -17, 82, 13, -48, 18, -19, 12, 9, -9, -8, 15, -10, 40, -44, -5, 10, -10, 27, -25, -17, -5, 6, -5, 5, 73, -36, -15, -4, 9, 1, -5, 4, 0, -21, 13, 67, -48, -35, -7, 82, -47, -22, -21, 15, -7, 39, -28, -48, 18, -19, 12, 66, -74, 5, -20, 81, -70, -3, -17, 13, 0, -19, 13, -1, 66, -86, 10, -12, 11, 2, -21, 70, 10, -68, -12, -5, 10, -10, 0, -7, 5, 69, -80, 7, -17, -5, 6, -5, 5, -39, 1, 0, -10, 0, -7, 5, 69, -53, -2, 5, 42, -53, 9, 5, 13, -5, -3, 20, -72, -5, -7, 5, 0, -15, 0, -4, 7, -7, -8, 82, -10, 12, -17, 49, -45, -2, -5, -10, 2, 48, -51, 14, -9, -13, 0, 15, -19, -9, 41, -25, -17, -5, 6, -5, 5, 0, -7, 5, 69, -72, 3, -10, -5, 5, -1, 66, -68, -5, 0, 0, -22, 0, 12, 67, -81, 7, 68, -69, -14, -1, -8, 13, -21, 2, 82, -80, -9, 7, -2, -14, 0, 61, -74, 9, 4, -22, 73, -53, -15, 8, -16, 1, 4, 3, 52, -71, 12, 0, -20, 1, 11, 53, -66, 7, -17, 68, -72, 0, -5, 0, -3, 5, 10, -15, 11, -8, 0, -15, 66, -25, -53, 2, 13, -11, 8, -3, -1, 15, -35, 0, 7, 4, -19, 30, -32, -5, 0, -3, 37, -22, -15, 11, -8, 0, -15, -36, -15, -4, 9, 1, -5, 4, 0, -21, 13, 67, -47, -22, -21, 15, -7, -7, 1, 0, -10, 22, -20, -15, -6, 15, -15, 28, -32, -5, 0, -3, 13, -1, 40, 24, -58, 33, 3, -11, -12, -36, -15, -4, 9, 1, -5, 4, 0, -21, 13, 67, -75, -12, 81, -71, -10, -5, -6, -7, -7, 1, 0, -10, 22, -20, -15, -6, 15, -15, 28, -32, -5, 0, -3, 13, -1, 40, 24, -58, 33, 3, -11, -12, -36, -15, -4, 9, 1, -5, 4, 0, -21, 13, 67, -67, -19, -2, 15, -26, 87, -75, -12, 81, -80, -9, 7, -2, 13, -37, -2, 2, -12, 3, 78, -75, -12, 81, -80, -9, 7, -2, 9, 5, 18, -7, -5, -3, 7, -72, -11, -5, 80, -53, -2, 5, 42, -79, 2, -12, 4, 10, -21, 15, -7, 69, -2, 5, 42, -50, -27, -7, -2, 3, -7, 5, 69, -71, -11, 11, -3, -12, 5, -1, -7, 1, 0, -10, 22, -20, -15, -6, 15, -15, 28, -32, -5, 0, -3, 13, -1, 66, -58, 33, 3, -11, -14, -53, 2, 13, -11, 8, -3, -1, 14, -32, -5, 0, -3, 37, -22, -15, 11, -8, 0, -15, 80, -85, -2, 5, 37, -43, 5, -4, -7, 7, 67};
    /**
     * Mixed with literals to form decode arguments; for example, mask & 343 = 65 and (mask & 343)
     * | 270 = 335.
     */
    private static int mask = 225;

    /**
     * When true, the server checks skip pin comparison and do not report delegate failures. It is
     * written only through setDebug.
     */
    private static boolean debug = false;

    /**
     * A KeyStoreException or NoSuchAlgorithmException leaves delegate null, yet pinnedCerts is
     * still assigned after the try, so the instance is always usable for pinning.
     */
    public PinnedTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length > 0) {
                this.delegate = (X509ExtendedTrustManager) trustManagers[0];
            }
        } catch (KeyStoreException | NoSuchAlgorithmException e) {
            decode(-ENCODED[92], mask & 343, (mask & 343) | 270);
            new StringBuilder().append(decode(ENCODED[107], ENCODED[164], 84)).append(e.getMessage());
        }
        this.pinnedCerts = SdkState.cacheTable;
    }

    /**
     * Runs the default setup first, then records the host that checkPins uses as the table key.
     */
    public PinnedTrustManager(String str) {
        this();
        this.host = str;
    }

    // Rebuilds an obfuscated string from the encoded table.
    private static String decode(int offset, int length, int index) {
        // Produces length+2 chars. The first is 118 - offset, and each following one is the
        // previous value minus table[pos] minus 2, with pos starting at index+4. For length 0, the
        // second char is (118 - offset) - table[index+4] - 2.
        int size = length + 2;
        int value = 118 - offset;
        int pos = index + 3 + 1;
        byte[] table = ENCODED;
        byte[] out = new byte[size];
        int count = -1;
        int last = size - 1;
        while (true) {
            count++;
            out[count] = (byte) value;
            if (count == last) {
                return new String(out, 0).intern();
            }
            value = value - table[pos] - 2;
            pos++;
        }
    }

    /**
     * Hashes the certificate's DER encoding with the decoded MessageDigest algorithm and renders
     * the bytes through Utility.encode. Any exception, such as an unknown algorithm, returns null,
     * and null is then what gets looked up in the pin list.
     */
    private static String digest(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(decode(ENCODED[107], ENCODED[7], 522));
            messageDigest.reset();
            return new String(Utility.encode(messageDigest.digest(data)));
        } catch (Exception e) {
            decode(-ENCODED[92], mask & 343, (mask & 343) | 270);
            decode(-ENCODED[92], mask & 343, (mask & 343) | 270);
            return null;
        }
    }

    /**
     * Runs setDebug on the VosWrapper executor for the SDK context. When SdkState has no context,
     * the flag stays unchanged.
     */
    public static void setDebugAsync(boolean enabled) {
        Context applicationContext = SdkState.getContext();
        if (applicationContext != null) {
            VosWrapper.getInstance(applicationContext).execute(() -> setDebug(enabled));
            return;
        }
        decode(-ENCODED[92], mask & 343, (mask & 343) | 270);
        decode(ENCODED[29], 57, 277);
    }

    private static void setDebug(boolean enabled) {
        debug = enabled;
    }

    /**
     * A null or empty chain is rejected with IllegalArgumentException rather than
     * CertificateException. A non-empty chain is rejected with CertificateException whenever
     * SdkState.sslEnabled is true.
     */
    private void validateChain(X509Certificate[] certificates) throws CertificateException {
        if (certificates == null) {
            throw new IllegalArgumentException(decode(-ENCODED[92], -ENCODED[200], 460));
        } else if (certificates.length == 0) {
            throw new IllegalArgumentException(decode(-ENCODED[92], ENCODED[53], 417));
        } else {
            byte first = ENCODED[11];
            decode(first, first, first | 508);
            String sslMessage = decode(ENCODED[29], -ENCODED[160], 163) + SdkState.sslEnabled;
            boolean debugEnabled = VGuardFactory.debug;
            byte second = ENCODED[11];
            decode(second, second, second | 508);
            byte offset = ENCODED[167];
            byte length = ENCODED[91];
            String hostMessage = decode(offset, length, length | 99) + this.host;
            boolean debugStillEnabled = VGuardFactory.debug;
            if (SdkState.sslEnabled) {
                throw new CertificateException(decode(-ENCODED[20], -ENCODED[14], 201));
            }
        }
    }

    // Compares the chain's certificate hashes with the ones pinned for the host.
    private void checkPins(X509Certificate[] certificates) throws CertificateException {
        // A missing table, or a host with no entry, lets the chain pass. A host whose entry is
        // null or an empty list always fails. Certificates are hashed in array order, and the
        // first hit on any of them, leaf or CA, ends the scan; for pins [hA] and a chain hashing
        // to [hL, hA], the second iteration matches.
        if (this.pinnedCerts != null) {
            // Locale.ENGLISH keeps the lower-casing free of locale-specific rules, so the key is
            // the same on every device. Storing the result back means later calls use the
            // lower-cased form.
            String lowerCase = this.host.toLowerCase(Locale.ENGLISH);
            this.host = lowerCase;
            if (!this.pinnedCerts.containsKey(lowerCase)) {
                decode(-ENCODED[92], mask & 343, (mask & 343) | 270);
                new StringBuilder().append(this.host).append(decode(-ENCODED[225], -ENCODED[160], ENCODED[26]));
                return;
            }
            List<String> list = (List) this.pinnedCerts.get(this.host);
            boolean matched = false;
            if (list != null && !list.isEmpty()) {
                for (X509Certificate certificate : certificates) {
                    String hash = digest(certificate.getEncoded());
                    decode(-ENCODED[92], mask & 343, (mask & 343) | 270);
                    new StringBuilder().append(decode(-ENCODED[290], ENCODED[19] + 1, mask | 20)).append(hash).append(decode(ENCODED[83] - 1, ENCODED[91], 528)).append(this.host);
                    if (list.contains(hash)) {
                        decode(-ENCODED[92], mask & 343, (mask & 343) | 270);
                        new StringBuilder().append(hash).append(decode(-ENCODED[225], ENCODED[91], ENCODED[11]));
                        matched = true;
                        break;
                    }
                }
            }
            if (matched) {
                decode(-ENCODED[92], mask & 343, (mask & 343) | 270);
                decode(-ENCODED[290], ENCODED[120], 401);
                return;
            }
            decode(-ENCODED[92], mask & 343, (mask & 343) | 270);
            decode(-ENCODED[290], -ENCODED[92], 181);
            byte length = ENCODED[91];
            decode(-ENCODED[20], length, length | 154);
            String failure = this.host + decode(-ENCODED[225], ENCODED[166], 533);
            boolean debugEnabled = VGuardFactory.debug;
            // The mismatch is reported before it is thrown, so the report goes out even when the
            // caller catches the exception.
            CertificateException mismatch = new CertificateException(decode(-ENCODED[290], -ENCODED[92], 181));
            CertificatePinner.reportPinningFailure(mismatch);
            throw mismatch;
        } else {
            decode(-ENCODED[92], mask & 343, (mask & 343) | 270);
            decode(ENCODED[53], ENCODED[166], ENCODED[166] | 497);
        }
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        this.delegate.checkClientTrusted(certificates, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        validateChain(certificates);
        X509ExtendedTrustManager trustManager = this.delegate;
        if (trustManager != null) {
            try {
                trustManager.checkServerTrusted(certificates, authType);
            } catch (CertificateException e) {
                if (!debug) {
                    CertificatePinner.reportPinningFailure(e);
                }
                throw e;
            }
        }
        if (!debug) {
            decode(-ENCODED[92], mask & 343, (mask & 343) | 270);
            decode(ENCODED[107], -ENCODED[160], 546);
            checkPins(certificates);
            return;
        }
        decode(-ENCODED[92], mask & 343, (mask & 343) | 270);
        decode(ENCODED[107], ENCODED[164], -ENCODED[200]);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] certificates, String authType, Socket socket) throws CertificateException {
        decode(-ENCODED[92], mask & 343, (mask & 343) | 270);
        new StringBuilder().append(decode(-ENCODED[92], ENCODED[283], 108)).append(socket);
        validateChain(certificates);
        X509ExtendedTrustManager trustManager = this.delegate;
        if (trustManager != null) {
            try {
                trustManager.checkServerTrusted(certificates, authType, socket);
            } catch (CertificateException e) {
                if (!debug) {
                    CertificatePinner.reportPinningFailure(e);
                }
                throw e;
            }
        }
        if (!debug) {
            decode(-ENCODED[92], mask & 343, (mask & 343) | 270);
            decode(ENCODED[107], -ENCODED[160], 546);
            checkPins(certificates);
            return;
        }
        decode(-ENCODED[92], mask & 343, (mask & 343) | 270);
        decode(ENCODED[107], ENCODED[164], -ENCODED[200]);
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] certificates, String authType, Socket socket) {
        decode(-ENCODED[92], mask & 343, (mask & 343) | 270);
        decode(-ENCODED[92], ENCODED[298], ENCODED[7]);
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] certificates, String authType, SSLEngine engine) {
        decode(-ENCODED[92], mask & 343, (mask & 343) | 270);
        decode(-ENCODED[92], ENCODED[298], ENCODED[7]);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] certificates, String authType, SSLEngine engine) throws CertificateException {
        decode(-ENCODED[92], mask & 343, (mask & 343) | 270);
        StringBuilder builder = new StringBuilder();
        byte length = ENCODED[354];
        builder.append(decode(-ENCODED[92], length, length | 512)).append(engine);
        validateChain(certificates);
        X509ExtendedTrustManager trustManager = this.delegate;
        if (trustManager != null) {
            try {
                trustManager.checkServerTrusted(certificates, authType, engine);
            } catch (CertificateException e) {
                if (!debug) {
                    CertificatePinner.reportPinningFailure(e);
                }
                throw e;
            }
        }
        if (!debug) {
            decode(-ENCODED[92], mask & 343, (mask & 343) | 270);
            decode(ENCODED[107], -ENCODED[160], 546);
            checkPins(certificates);
            return;
        }
        decode(-ENCODED[92], mask & 343, (mask & 343) | 270);
        decode(ENCODED[107], ENCODED[164], -ENCODED[200]);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
