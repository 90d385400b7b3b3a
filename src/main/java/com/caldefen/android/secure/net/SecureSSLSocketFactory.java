/*
 * Supplies SSL sockets whose trust checks come from CertificatePinner, building a new SSLContext
 * for each socket with a trust manager made for the target host name. Each public createSocket
 * overload hands its arguments to the matching private vg_createSocket. If building that context
 * throws KeyManagementException or NoSuchAlgorithmException, the overload falls back to the
 * sslContext built in the constructor. Every returned socket passes through logEnabledProtocols,
 * which returns it unchanged. Cipher suite queries go to socketFactory. decodeString rebuilds
 * strings from stringTable, including the protocol name given to each SSLContext.getInstance call.
 */
package com.caldefen.android.secure.net;

import com.caldefen.android.CertificatePinner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * SSL socket factory that creates each socket from a fresh context whose trust manager is bound to the target host,
 * falling back to the factory's own context when that fails.
 */
public class SecureSSLSocketFactory extends SSLSocketFactory {

  /**
   * Holds the signed byte differences that decodeString walks to rebuild strings. Callers also
   * read single elements as start, length and offset arguments, so changing any element or the
   * array length shifts what many calls produce.
   */
  private static final byte[] stringTable = new byte[] { 100, 55, -6, 61, 0, 7, -15, 13, 4, -19, 15, 18, -28, 12, -8,
      6, -15, 76, -43, -33, 2, 9, -5, 7, 71, -72, -7, -4, -1, 72, 12, -73, -5, -6, 84, -80, 1, -3, -2, 72, 12, -41,
      -37, 9, -15, 51, -35, 0, -14, 13, -14, 0, 83, -76, -3, 12, 2, -11, 36, -39, -4, -1, 72, 12, -73, -5, -6, 84,
      -76, -3, 12, 2, -11, 28, -31, -3, -2, 75, 9, -72, -7, -4, -1, 58, 26, -12, 2, 63, -72, 11, 6, -20, 75, -51, -13,
      10, -14, 3, 6, 5, 54, -69, 14, 2, -18, 3, 13, 55, -64, 9, -15, 70, -37, -33, 2, 9, 6, -17, 33, 0, 7, -7, -28,
      12, -8, 6, -15, 46, -27, -2, -17, 5, -3, -7, -15, 13, 4, -19, 15, 18, -28, 12, -8, 6, -15, 76, -43, -28, 12, -8,
      6, -15, 84, -83, 4, 12, -8, 6, -15, 72, 12, -51, -33, 2, 9, -5, 7, 71, -72, -7, -4, -1, 72, 12, -73, -5, -6, 84,
      -80, 1, -3, -2, 72, 12, -66, -13, 0, 3, 7, 4, -13, 78, -65, -20, 1, 5, 44, -41, -3, -4, 14, 60, 9, -72, -7, -4,
      -1, 58, 26, 0, 13, -69, -9, 13, -1, -10, 7, 17, 8, -7, 4, -31, 27, -28, 12, -8, 6, -15, -15, 13, 4, -19, 15, 18,
      -28, 12, -8, 6, -15, 76, -33, -37, 9, -15, 51, -35, 0, -14, 13, -14, 0, 83, -72, -7, -4, -1, 72, 12, -73, -5, -6,
      84, -80, 1, -3, -2, 75, 9, -72, -7, -4, -1, 58, 26, -44, -6, 9, 8, 68, -78, -1, -5, 84, -69, -9, 13, -1, -10, 7,
      69, -80, -2, 3, -5, 5, 12, -12, 3, 61, -68, 71, 12, -51, 0, 7, -42, 67, 7, 12, -52, 8, -7, -35, 69, 5, 12, -52,
      8, -7, -35, 69, 3, -3, 5, 12, -52, 8, -7, -35, 69, 3, -4, -9, 13, -1, -10, 7, 17, 8, -7, 4, -31, 27, -28, 12, -8,
      6, -15, 15, 8, -4, -15, 13, 4, -19, 15, 18, -28, 12, -8, 6, -15, 84, -72, -7, -4, -1, -15, 13, 4, -19, 15, 18,
      -28, 12, -8, 6, -15, 76, -33, -37, 9, -15, 51, -35, 0, -14, 13, -14, 0, 83, -65, -3, 0, -14, 13, -14, 0, 71, 12,
      -73, -5, -6, 84, -80, 1, -3, -2, 72, 12, -41, -37, 9, -15, 51, -35, 0, -14, 13, -14, 0, 83, -76, -3, 12, 2, -11,
      43, -35, 0, -14, 13, -14, 0, 71, 12, -73, -5, -6, 84, -76, -3, 12, 2, -11, 28, -31, -3, -2, 75, 9, -72, -7, -4,
      -1, 58, 26, 8, -7, -35, 69, 3, -4, -15, 13, 4, -19, 15, 18, -28, 12, -8, 6, -15, 76, -43, -33, 2, 9, -5, 7, 71,
      -72, -7, -4, -1, 72, 12, -73, -5, -6, 84, -80, 1, -3, -2, 75, 9, -72, -7, -4, -1, 58, 26 };
  /**
   * Only read as 32 | flagBase, which gives 47, so those decodeString calls build 50-character
   * strings starting at table index 463 - 378 = 85. Because the field is not final, changing it
   * would alter every one of those calls.
   */
  private static int flagBase = 15;

  /**
   * The constructor builds this fallback context once; createSocket uses it only after building
   * the per-host context has thrown.
   */
  private final SSLContext sslContext;
  /**
   * Taken once from sslContext and used only to answer the cipher suite queries.
   */
  private final SSLSocketFactory socketFactory;
  /**
   * Set only by the two-argument constructor, and every per-host context this instance builds
   * gets these key managers.
   */
  private KeyManager[] keyManagers = null;

  /**
   * Leaves keyManagers null, so both the fallback context and every per-host context present no
   * client keys.
   */
  public SecureSSLSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
    super();
    // Every getInstance call in the class passes the same three arguments, so all contexts request
    // the same protocol. stringTable[8] is 4 and stringTable[15] is 6, so the name is 7 bytes read
    // from index 457 onward.
    sslContext = SSLContext.getInstance(decodeString(-stringTable[59], stringTable[8], stringTable[15]));
    // The trust manager here is built without a host. The null SecureRandom lets SSLContext.init
    // use its default.
    sslContext.init(null, new TrustManager[] { CertificatePinner.createTrustManager() }, null);
    socketFactory = sslContext.getSocketFactory();
  }

  /**
   * tmgr reaches only this fallback context. Per-host sockets always use
   * CertificatePinner.createTrustManager(host), while managers reaches them through the instance
   * field. A null tmgr leaves the choice to SSLContext.init's defaults.
   */
  public SecureSSLSocketFactory(KeyManager[] managers, TrustManager[] tmgr) throws KeyManagementException, NoSuchAlgorithmException {
    super();
    keyManagers = managers;
    sslContext = SSLContext.getInstance(decodeString(-stringTable[59], stringTable[8], stringTable[15]));
    sslContext.init(managers, tmgr, null);
    socketFactory = sslContext.getSocketFactory();
  }

  // Decodes a string of length + 3 characters from the running differences stored in the table.
  private static String decodeString(int start, int length, int offset) {

    // The first byte is (byte)(45 + start), and each later byte is the previous running value
    // minus stringTable[index], where index starts at 463 - offset. For example, length 4 with
    // offset 6 gives 7 bytes and reads entries 457 to 462. A length below -2 fails when the array
    // is created or first written.
    byte[] result = new byte[length + 3];

    // The running value stays an int and is cut to its low 8 bits only when stored, so sums
    // outside the byte range do not disturb later bytes.
    int current = 45 + start;
    int index = 463 - offset;
    int last = length + 2;
    int position = 0;
    byte value = (byte) current;

    do {
      result[position] = value;
      // The check comes before the next subtraction, so after the last byte the loop reads no
      // further table entry.
      if(position == last) {
        // The two-argument String constructor with high byte 0 maps each byte to the char with its
        // unsigned value. intern returns the shared instance for equal strings.
        return (new String(result, 0)).intern();
      }
      current -= stringTable[index];
      ++position;
      value = (byte) current;
      ++index;
    } while(true);
  }

  // The decoded messages built here are not used any further.
  private static Socket logEnabledProtocols(Socket socket) {
    try {
      // Sockets that are not SSLSocket are returned without being touched.
      if(socket instanceof SSLSocket) {
        SSLSocket socketSsl = (SSLSocket) socket;
        String[] enabledProtocols = socketSsl.getEnabledProtocols();
        decodeString(1 + stringTable[1], stringTable[102], 131);
        new StringBuilder().append(decodeString(stringTable[4], stringTable[217], 254)).append(Arrays.toString(enabledProtocols));
      }
    } catch (IllegalArgumentException e) {
      decodeString(stringTable[100], 32 | flagBase, 378);
      int messageLength = 1 + stringTable[1];
      new StringBuilder().append(decodeString(22, messageLength, messageLength | 0x85)).append(e.getMessage());
    }
    // Returns the same object it was given, so callers can pass their result straight through.
    return socket;
  }

  /**
   * Builds a fresh context on each call, using keyManagers from the field and a trust manager
   * bound to the host string. Its checked exceptions propagate so the public overload can fall
   * back.
   */
  private Socket vg_createSocket(String host, int port) throws IOException, KeyManagementException, NoSuchAlgorithmException {
    decodeString(stringTable[111], stringTable[4], stringTable[4] | 0x1cb);
    decodeString(-stringTable[31], stringTable[217], stringTable[217] | 0x62);
    SSLContext context = SSLContext.getInstance(decodeString(-stringTable[59], stringTable[8], stringTable[15]));
    // A null SecureRandom lets SSLContext.init choose the default.
    context.init(keyManagers, new TrustManager[] { CertificatePinner.createTrustManager(host) }, null);
    return context.getSocketFactory().createSocket(host, port);
  }

  /**
   * Same as the host-and-port form, but the socket is also bound to the given local address and
   * port.
   */
  private Socket vg_createSocket(String host, int port, InetAddress client, int clientPort) throws IOException, KeyManagementException,
      NoSuchAlgorithmException {
    decodeString(stringTable[111], stringTable[4], stringTable[4] | 0x1cb);
    decodeString(-stringTable[31], stringTable[217], stringTable[217] | 0x62);
    SSLContext context = SSLContext.getInstance(decodeString(-stringTable[59], stringTable[8], stringTable[15]));
    context.init(keyManagers, new TrustManager[] { CertificatePinner.createTrustManager(host) }, null);
    return context.getSocketFactory().createSocket(host, port, client, clientPort);
  }

  /**
   * The pinning host comes from host.getHostName(), which may perform a reverse lookup when the
   * address was built without a name.
   */
  private Socket vg_createSocket(InetAddress host, int port) throws IOException, KeyManagementException, NoSuchAlgorithmException {
    decodeString(stringTable[111], stringTable[4], stringTable[4] | 0x1cb);
    decodeString(-stringTable[31], stringTable[217], stringTable[217] | 0x62);
    SSLContext context = SSLContext.getInstance(decodeString(-stringTable[59], stringTable[8], stringTable[15]));
    context.init(keyManagers, new TrustManager[] { CertificatePinner.createTrustManager(host.getHostName()) }, null);
    return context.getSocketFactory().createSocket(host, port);
  }

  /**
   * Combines the getHostName trust binding with binding to a local address and port.
   */
  private Socket vg_createSocket(InetAddress host, int port, InetAddress client, int clientPort) throws IOException, KeyManagementException,
      NoSuchAlgorithmException {
    decodeString(stringTable[111], stringTable[4], stringTable[4] | 0x1cb);
    decodeString(-stringTable[31], stringTable[217], stringTable[217] | 0x62);
    SSLContext context = SSLContext.getInstance(decodeString(-stringTable[59], stringTable[8], stringTable[15]));
    context.init(keyManagers, new TrustManager[] { CertificatePinner.createTrustManager(host.getHostName()) }, null);
    return context.getSocketFactory().createSocket(host, port, client, clientPort);
  }

  /**
   * Layers TLS over an already connected socket. autoClose decides whether closing the returned
   * socket also closes that underlying socket.
   */
  private Socket vg_createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, KeyManagementException,
      NoSuchAlgorithmException {
    decodeString(stringTable[111], stringTable[4], stringTable[4] | 0x1cb);
    decodeString(-stringTable[31], stringTable[217], stringTable[217] | 0x62);
    SSLContext context = SSLContext.getInstance(decodeString(-stringTable[59], stringTable[8], stringTable[15]));
    context.init(keyManagers, new TrustManager[] { CertificatePinner.createTrustManager(host) }, null);
    return context.getSocketFactory().createSocket(socket, host, port, autoClose);
  }

  /**
   * Only the two checked exceptions from building the context lead to the fallback. An IOException
   * from the connect itself reaches the caller directly.
   */
  @Override
  public Socket createSocket(String host, int port) throws IOException {
    decodeString(stringTable[100], 32 | flagBase, 378);
    new StringBuilder().append(decodeString(stringTable[100], -stringTable[59], stringTable[4])).append(host);
    Socket created;
    try {
      created = vg_createSocket(host, port);
    } catch (KeyManagementException e) {
      decodeString(stringTable[100], 32 | flagBase, 378);
      decodeString(stringTable[100], 32 | flagBase, 378);
      // Uses sslContext.getSocketFactory() again rather than the socketFactory field; both come
      // from the same constructor-built context.
      created = sslContext.getSocketFactory().createSocket(host, port);
    } catch (NoSuchAlgorithmException e) {
      decodeString(stringTable[100], 32 | flagBase, 378);
      decodeString(stringTable[100], 32 | flagBase, 378);
      created = sslContext.getSocketFactory().createSocket(host, port);
    }

    return logEnabledProtocols(created);
  }

  /**
   * Follows the same per-host attempt, fallback and protocol pass as the host-and-port overload,
   * adding the local binding.
   */
  @Override
  public Socket createSocket(String host, int port, InetAddress client, int clientPort) throws IOException {
    decodeString(stringTable[100], 32 | flagBase, 378);
    new StringBuilder().append(decodeString(stringTable[100], stringTable[191] - 1, 457)).append(host);
    Socket created;
    try {
      created = vg_createSocket(host, port, client, clientPort);
    } catch (KeyManagementException e) {
      decodeString(stringTable[100], 32 | flagBase, 378);
      decodeString(stringTable[100], 32 | flagBase, 378);
      created = sslContext.getSocketFactory().createSocket(host, port, client, clientPort);
    } catch (NoSuchAlgorithmException e) {
      decodeString(stringTable[100], 32 | flagBase, 378);
      decodeString(stringTable[100], 32 | flagBase, 378);
      created = sslContext.getSocketFactory().createSocket(host, port, client, clientPort);
    }

    return logEnabledProtocols(created);
  }

  /**
   * The per-host trust for this overload is keyed by host.getHostName() inside vg_createSocket.
   */
  @Override
  public Socket createSocket(InetAddress host, int port) throws IOException {
    decodeString(stringTable[100], 32 | flagBase, 378);
    new StringBuilder().append(decodeString(stringTable[100], stringTable[196], 235)).append(host);
    Socket created;
    try {
      created = vg_createSocket(host, port);
    } catch (KeyManagementException e) {
      decodeString(stringTable[100], 32 | flagBase, 378);
      decodeString(stringTable[100], 32 | flagBase, 378);
      created = sslContext.getSocketFactory().createSocket(host, port);
    } catch (NoSuchAlgorithmException e) {
      decodeString(stringTable[100], 32 | flagBase, 378);
      decodeString(stringTable[100], 32 | flagBase, 378);
      created = sslContext.getSocketFactory().createSocket(host, port);
    }

    return logEnabledProtocols(created);
  }

  /**
   * The built message uses host.getHostName() here, as the per-host trust binding in
   * vg_createSocket does.
   */
  @Override
  public Socket createSocket(InetAddress host, int port, InetAddress client, int clientPort) throws IOException {
    decodeString(stringTable[100], 32 | flagBase, 378);
    new StringBuilder().append(decodeString(stringTable[100], 88, 96)).append(host.getHostName());
    Socket created;
    try {
      created = vg_createSocket(host, port, client, clientPort);
    } catch (KeyManagementException e) {
      decodeString(stringTable[100], 32 | flagBase, 378);
      decodeString(stringTable[100], 32 | flagBase, 378);
      created = sslContext.getSocketFactory().createSocket(host, port, client, clientPort);
    } catch (NoSuchAlgorithmException e) {
      decodeString(stringTable[100], 32 | flagBase, 378);
      decodeString(stringTable[100], 32 | flagBase, 378);
      created = sslContext.getSocketFactory().createSocket(host, port, client, clientPort);
    }

    return logEnabledProtocols(created);
  }

  /**
   * For layered sockets the fallback also wraps the caller's socket, so autoClose applies on both
   * paths.
   */
  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
    decodeString(stringTable[100], 32 | flagBase, 378);
    int messageLength = -stringTable[31];
    new StringBuilder().append(decodeString(stringTable[100], messageLength, messageLength | 0x100)).append(host);
    Socket created;
    try {
      created = vg_createSocket(socket, host, port, autoClose);
    } catch (KeyManagementException e) {
      decodeString(stringTable[100], 32 | flagBase, 378);
      decodeString(stringTable[100], 32 | flagBase, 378);
      created = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    } catch (NoSuchAlgorithmException e) {
      decodeString(stringTable[100], 32 | flagBase, 378);
      decodeString(stringTable[100], 32 | flagBase, 378);
      created = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    return logEnabledProtocols(created);
  }

  /**
   * Both cipher suite answers come from the constructor-built context, not from any per-host
   * context.
   */
  @Override
  public String[] getDefaultCipherSuites() {
    return socketFactory.getDefaultCipherSuites();
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return socketFactory.getSupportedCipherSuites();
  }
}
