/*
 * Provides sockets for the Apache HTTP client, building a new SSLContext with a CertificatePinner
 * trust manager on each call. If building that context throws KeyManagementException or
 * NoSuchAlgorithmException, it falls back to the sslContext built in the constructor. Both
 * createSocket overrides pass the result through configureProtocols, which sets the enabled
 * protocols and cipher suites. The unconnected socket gets a trust manager built without a host,
 * while the layered socket's trust manager is bound to the given host. No context in this class
 * carries key managers. decodeString reads this class's own stringTable with a scheme different
 * from SecureSSLSocketFactory's.
 */
package com.caldefen.android.secure.net;

import com.caldefen.android.CertificatePinner;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Apache HTTP socket factory that creates sockets from a fresh context with a host-bound trust manager and restricts
 * the enabled protocols.
 *
 * @deprecated
 */
@Deprecated
public class StrictSSLSocketFactory extends SSLSocketFactory {

    /**
     * Built once in the constructor and used only when building a per-call context has thrown.
     */
    private SSLContext sslContext;

    /**
     * Byte differences read by decodeString. Single elements also serve as arguments, so any edit
     * changes many decoded strings.
     */
    private static final byte[] stringTable = new byte[]{111, 58, -4, -113, 15, 8, -4, -15, 13, 4, -19, 15, 18, -28,
            12, -8, 6, -15, 84, -78, -1, 79, -72, -7, -4, -1, 0, 7, -12, 2, 63, -72, 11, 6, -20, 75, -51, -13, 10, -14,
            3, 6, 5, 54, -69, 14, 2, -18, 3, 13, 55, -64, 9, -15, 70, -37, -33, 2, 9, 6, -17, 33, 0, 7, -7, -28, 12, -8,
            6, -15, 46, -27, -2, -17, 5, -3, -7, -15, 13, 4, -19, 15, 18, -28, 12, -8, 6, -15, 76, -43, -28, 12, -8, 6,
            -15, 84, -83, 4, 12, -8, 6, -15, 72, 12, -51, -33, 2, 9, -5, 7, 71, -72, -7, -4, -1, 72, 12, -73, -5, -6,
            84, -80, 1, -3, -2, 72, 12, -66, -13, 0, 3, 7, 4, -13, 78, -65, -20, 1, 5, 44, -41, -3, -4,
            14, 60, 9, -72, -7, -4, -1, 58, 26, 8, -7, -35, 69, -44, -6, 9, 8, 68, -78, -1, -5, 84, -69, -9, 13, -1, -10,
            7, 69, -80, -2, 3, -5, 5, 12, -12, 3, 61, -68, 71, 12, -51, 0, 7, -42, 67, 7, 12, -52, 8, -7, -35, 69, 5,
            12, -52, 8, -7, -35, 69, 3, -3, 5, 12, -52, 8, -7, -35, 69, 3, -4, 15, 8, -4, -15, 13, 4, -19, 15, 18, -28,
            12, -8, 6, -15, 84, -72, -7, -4, -1, 8, -7, -35, 69, 3, -4, 8, -7, -35, 69, 3, -3};
    /**
     * Only read as maskBase & 107; with 182 that is 34, so those decodeString calls start from
     * byte 118 - 34 = 84.
     */
    private static int maskBase = 182;


    public StrictSSLSocketFactory() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super((KeyStore) null);
        // The same arguments appear at both getInstance calls and as the third enabled protocol,
        // so all three yield the same name.
        sslContext = SSLContext.getInstance(decodeString(maskBase & 107, stringTable[155], 228));
        // The trust manager here is built without a host, and no key managers are given.
        sslContext.init(null, new TrustManager[]{CertificatePinner.createTrustManager()}, null);
    }

    /**
     * Sockets that are not SSLSocket are returned as they are. If setEnabledProtocols throws
     * IllegalArgumentException, the cipher suites are never set. If setEnabledCipherSuites throws
     * instead, the protocol change already made stays in place.
     */
    private static Socket configureProtocols(Socket socket) {
        if (socket instanceof SSLSocket) {

            try {
                ((SSLSocket) socket).setEnabledProtocols(
                        new String[]{decodeString(maskBase & 107, stringTable[110], 147), decodeString(maskBase & 107, stringTable[155], 234), decodeString(maskBase & 107, stringTable[155], 228)});
                final String[] supported = ((SSLSocket) socket).getSupportedProtocols();
                ((SSLSocket) socket).setEnabledCipherSuites(supported);
            } catch (IllegalArgumentException e) {
                // The decoded messages built here are not used any further.
                decodeString(-stringTable[10], stringTable[151], stringTable[151] - 3);
                int messageLength = -stringTable[60];
                new StringBuilder().append(decodeString(-stringTable[36], messageLength, messageLength | 0x86)).append(e.getMessage());
            }
        }

        return socket;
    }

    // Decodes a string of 76 - length characters from the running differences stored in the table.
    private static String decodeString(int start, int length, int offset) {
        // size is 76 - length, so a length of 76 throws on the first write and a larger length
        // throws on array creation. The index is raised before each read, so the entries used run
        // from offset + 5 up to offset + size + 3.
        int index = offset + 4;
        int size = 76 - length;
        int current = 118 - start;
        byte[] result = new byte[size];
        int position = -1;
        // The loop returns after writing byte last, so it reads size - 1 table entries in all.
        int last = size - 1;

        do {
            ++position;
            ++index;
            result[position] = (byte) current;
            if (position == last) {
                return (new String(result, 0)).intern();
            }

            current -= stringTable[index];
        } while (true);
    }

    /**
     * Has no host to bind trust to, so it uses the host-free trust manager and returns an
     * unconnected socket.
     */
    public static Socket vg_createSocket() throws IOException, KeyManagementException, NoSuchAlgorithmException {
        decodeString(stringTable[40], -stringTable[117], 21);
        decodeString(stringTable[26], stringTable[26] | 0x35, stringTable[20]);
        SSLContext context = SSLContext.getInstance(decodeString(maskBase & 107, stringTable[155], 228));
        context.init(null, new TrustManager[]{CertificatePinner.createTrustManager()}, null);
        return context.getSocketFactory().createSocket();
    }

    /**
     * Static, so it cannot see the instance's sslContext. The trust manager is bound to the host
     * string.
     */
    public static Socket vg_createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, KeyManagementException,
            NoSuchAlgorithmException {
        decodeString(stringTable[40], -stringTable[117], 21);
        decodeString(stringTable[26], stringTable[26] | 0x38, 209);
        SSLContext context = SSLContext.getInstance(decodeString(maskBase & 107, stringTable[155], 228));
        context.init(null, new TrustManager[]{CertificatePinner.createTrustManager(host)}, null);
        return context.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    /**
     * Falls back only on the two checked exceptions from building the context. An IOException from
     * socket creation propagates.
     */
    @Override
    public Socket createSocket() throws IOException {
        Socket created;
        try {
            created = StrictSSLSocketFactory.vg_createSocket();
        } catch (KeyManagementException e) {
            decodeString(-stringTable[10], stringTable[151], stringTable[151] - 3);
            decodeString(-stringTable[10], stringTable[151], stringTable[151] - 3);
            created = sslContext.getSocketFactory().createSocket();
        } catch (NoSuchAlgorithmException e) {
            decodeString(-stringTable[10], stringTable[151], stringTable[151] - 3);
            decodeString(-stringTable[10], stringTable[151], stringTable[151] - 3);
            created = sslContext.getSocketFactory().createSocket();
        }

        // The protocol and cipher suite settings apply whether the socket came from the per-call
        // context or the fallback.
        return configureProtocols(created);
    }

    /**
     * Wraps the caller's already connected socket, and autoClose is forwarded on both paths.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        decodeString(-stringTable[10], stringTable[151], stringTable[151] - 3);
        new StringBuilder().append(decodeString(-stringTable[10], stringTable[26], stringTable[102])).append(host);
        Socket created;
        try {
            created = StrictSSLSocketFactory.vg_createSocket(socket, host, port, autoClose);
        } catch (KeyManagementException e) {
            decodeString(-stringTable[10], stringTable[151], stringTable[151] - 3);
            decodeString(-stringTable[10], stringTable[151], stringTable[151] - 3);
            created = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        } catch (NoSuchAlgorithmException e) {
            decodeString(-stringTable[10], stringTable[151], stringTable[151] - 3);
            decodeString(-stringTable[10], stringTable[151], stringTable[151] - 3);
            created = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        // The same protocol pass runs here as for unconnected sockets.
        return configureProtocols(created);
    }
}
