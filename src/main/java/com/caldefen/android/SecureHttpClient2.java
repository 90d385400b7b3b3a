/*
 * Sends one HTTPS request for the SDK and returns its status code, headers and body as a Response.
 * sendRequest builds the connection with a hostname check, a pinned trust manager and an optional
 * client-certificate key store. It writes the body and reads the status. On a 401 with a challenge
 * header, it calls buildAuthHeader and calls itself again with the result. Failures on two
 * particular paths are logged to SdkState.database and timestamped in SecurePreferences. Header
 * names, paths, messages and algorithm names all come from decodeString over the shared
 * stringTable, so that table and stringKey must stay exactly as they are.
 */
package com.caldefen.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.caldefen.android.internal.vguard.secure.preference.SecurePreferences;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureSSLSocketFactory;
import com.caldefen.android.secure.net.UnsupportedDigestAlgorithmException;
import com.caldefen.android.vguard.VGException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

import vkey.android.vos.VosWrapper;

public class SecureHttpClient2 {

    /**
     * Byte table read only by decodeString; every offset, length and seed passed to decodeString
     * indexes into it, so changing any entry changes every string produced after that position.
     */
    private static final byte[] stringTable = { 88, 118, 11, 106, 70, 10, -9, 13, 5, -57, -25, 38, -1, -1, 15, 2, -83, 86, -1, -13, 14, -3, -12, 13, -7, -39, -26, 21, 24, -87, 66, 20, 1, -14, 9, 4, 5, 0, -82, 83, -12, -3, 3, 6, -2, 0, -66, -12, 13, 5, -15, 15, 2, -50, 53, 0, -11, 8, 4, -8, 18, -24, 20, -10, 7, 0, -37, 30, -3, 4, 2, 14, -55, -25, -11, 11, -12, -3, 20, -70, 61, 6, 7, -14, 8, -60, 54, 12, 9, -8, -1, 4, -13, 4, -54, 55, 4, 14, -82, 72, 20, -16, 8, -67, 56, 13, -1, 4, 3, -12, 15, 1, -70, 57, 2, 2, 7, -10, 20, -14, 35, 1, 3, 12, 5, -70, 25, 42, -10, 13, -10, 6, 6, -6, -1, 2, -11, 11, -12, -3, 20, -70, 61, 6, 7, -14, 8, -60, 54, 12, 9, -8, -1, 4, -13, 4, -54, 55, 4, 14, -9, 1, 1, 1, 1, 1, 1, 2, 10, 11, -11, 86, -2, -8, -43, -26, 83, -12, 15, -2, 0, 0, 6, -13, -68, 78, 7, -11, -44, -25, 83, -12, 15, -2, 0, 0, 6, -13, -68, 68, 13, -10, 2, -42, -25, 0, 5, 2, -47, 30, 20, -18, -13, 39, -10, -10, -31, 38, -2, -1, 9, -74, 72, -1, 16, -83, 85, -10, 5, -7, 14, -55, 11, -11, 82, -1, 2, -50, -26, 7, -10, -10, 6, 11, -2, 0, -4, 11, -13, -68, 49, 32, 5, 2, -83, 87, -72, 67, 5, -56, -25, 84, -13, 14, 5, -16, 14, -81, 71, -4, 9, 4, -6, 0, -67, 81, 0, 5, 2, -47, 30, 20, -18, -13, 39, -10, -10, -31, 38, -2, -1, 9, -74, 84, -13, 16, -83, 85, -11, -2, -68, 85, -10, 5, -7, 14, -55, -26, 20, -16, 8, -67, 56, 13, -1, 4, 3, -12, 15, 1, -70, 57, 2, 2, 7, -10, 20, -14, 53, 0, -11, 8, 4, -8, 18, -24, 20, -10, 7, 0, -2, -5, -43, 68, -1, 14, -77, 79, 2, 6, -83, 67, 4, -68, 79, 8, -8, 1, -74, 13, -1, -62, 73, -72, 63, -5, 21, -74, 73, -72, 59, 15, -19, 18, -13, -53, 55, -2, 20, -18, -1, 21, 7, -10, -10, -3, 5, 6, -2, -1, 9, -11, 21, 3, -17, 1, 3, 15, 1, -19, 18, 3, -12, 2, -6, 22, -18, 7, -12, 15, -2, 0, 0, 6, -13, -42, -25, 1, 1, -41, 21, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, 73, 8, 5, 2, -5, -12, 13, -7, -42, -25, 11, -11, 83, -12, -3, 12, 2, -47, -26, 34, -78, 79, -8, 16, 4, -7, 4, -6, -74, 66, 22, -20, 9, 4, -10, 2, 11, -6, -67, -11, 11, -12, -3, 20, -70, 61, 6, 7, -14, 8, -60, 69, -15, -1, 14, -64, 60, -2, -3, 18, 3, -17, 4, -3, 20, -11, 68, 13, 0, 7, -14, 10, 7, -83, 85, 6, -8, -10, -42, -25, -8, -14, -13, 16, -43, 40, 5, 2, -37, 20, 13, -7, -14, 16, 14, -8, -2, 4, -3, 14, -55, -25, 68, 13, 0, 1, -8, -1, 18, -10, 7, 0, -77, 74, 11, -82, 79, 8, -8, 1, 0, 5, 2, 13, 1, -3, -47, -11, 11, -12, -3, 20, -70, 61, 6, 7, -14, 8, -60, 69, -13, 10, -9, -54, 72, -11, 11, -12, -3, 20, 0, -69, 61, 6, -7, 10, 69, -2, 20, -18, -38, -25, -6, -47, 10, -25, 6, -6, 18, 2, -13, 16, -54, 25, 0, -13, -24, 12, 2, 0, -10, 3, 53, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -28, 30, -3, 4, 2, 14, -55, -25, 26, 6, 3, -4, 1, 0, 4, 3, -14, 0, -67, 66, 12, -4, 9, 4, -8, 12, -11, 6, -76, 74, 6, -77, 41, 13, 1, -3, -47, 37, 38, -1, -1, 15, 2, -83, 66, 21, 0, -11, -2, 10, 7, -10, -5, -1, 20, -10, 7, 0, -51, -25, -13, 16, -32, 1, -6, 8, 29, -11, 9, -5, 16, -45, 28, 3, 18, -4, 4, 8, -62, -25, 68, 13, 0, 1, -8, -1, 18, -10, 7, 0, -77, 74, 11, -82, 79, 8, -8, 1, 32, 19, -9, -5, -4, -7, 17, -33, 2, 11, -11, 83, -12, 15, -2, 0, 0, 6, -13, -39, -26, -6, -46, 9, -25, 45, 0, 7, -14, 10, 7, -70, 40, 38, -8, -10, 11, -11, 79, 2, 0, -10, 3, -39, -26, 38, -1, -1, 15, 2, 11, -11, 79, -10, -37, -12, 1, 1, 1, 1, 1, 1, 2, -4, -11, 68, 12, 2, 0, -10, 3, -39, -26, 66, 20, -83, 70, 10, -9, 13, 5, -57, 6, 0, 86, -2, -5, -49, -25, -12, -3, 12, 2, 21, 0, -11, -2, 10, 7, -10, -5, -1, 20, -14, -28, 30, -3, 4, 2, 14, -43, 36, -3, 8, -7, -41, 32, 19, -9, -5, -66};

    /**
     * Mixed into several decodeString offsets with a bitwise OR. With 166, stringKey | 537 is 703,
     * 345 | stringKey is 511 and 256 | stringKey is 422. Changing it shifts all of those strings.
     */
    private static int stringKey = 166;

    /**
     * All members are static, so the class is never instantiated.
     */
    private SecureHttpClient2() {
    }

    /**
     * Retrieve HTTP response
     *
     * @param responseCode
     *            the HTTP response status code
     * @param urlConnection
     *            the HttpsURLConnection
     * @param path
     *            the request path
     *
     * @return {@link Response}
     * @throws VGException
     */
    private static Response readResponse(int responseCode, HttpsURLConnection urlConnection, String path) throws VGException {
        // Builds the Response for a status already read by sendRequest. The caller must not have
        // disconnected yet, because the error stream, input stream and header fields are all read
        // from the live connection.
        Response res = new Response();
        byte[] result = new byte[0];
        // A 401 returns early with only the code set, so headers and response stay at Response's
        // defaults.
        if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            res.responseCode = responseCode;
            return res;
        }

        String method = urlConnection.getRequestMethod();
        new StringBuilder().append(method).append(decodeString(649, stringTable[14], stringTable[261])).append(responseCode);
        try {
            // For any status of 400 or more the body comes from the error stream; if readText
            // yields null (no stream, or only whitespace), the response body stays the empty
            // array.
            if (responseCode >= 400) {
                String errorResponse = readText(urlConnection.getErrorStream());
                if (errorResponse != null) {
                    new StringBuilder().append(method).append(decodeString(663, stringTable[20], stringTable[261])).append(errorResponse);
                    // The error text was joined line by line without line breaks, so the bytes
                    // returned are not the raw error body.
                    result = errorResponse.getBytes(StandardCharsets.UTF_8);
                }
            } else {
                InputStream is;
                int temp = stringKey | 537;
                // Only an exact match on the whole path gets gzip decoding; other paths are read
                // as plain bytes.
                if (path != null && path.equals(decodeString(temp, stringTable[28], stringTable[37]))) {
                    is = new GZIPInputStream(urlConnection.getInputStream());
                } else {
                    is = urlConnection.getInputStream();
                }
                // Success bodies are kept as raw bytes, so binary payloads survive unchanged.
                result = readBytes(is);
                new StringBuilder().append(method).append(decodeString(663, stringTable[20], stringTable[261])).append(new String(result));
            }
        } catch (IOException ex) {
            // The returned trace string is discarded; the failure only reaches the caller as the
            // wrapped VGException.
            Log.getStackTraceString(ex);
            throw new VGException(ex);
        }
        // Headers are attached only on this path, after a body was read without IOException.
        res.headers = urlConnection.getHeaderFields();
        res.responseCode = responseCode;
        res.response = result;
        return res;
    }

    /**
     * Sends a request to the server
     *
     * @param baseUrl
     *            the base URL
     * @param path
     *            the path
     * @param token
     *            the value put in front of the body request header, if any
     * @param params
     *            the request body
     * @param context
     *            the Android context
     * @param authToken
     *            the auth token
     * @param attempt
     *            the number of attempt
     * @param timeout
     *            the timeout in using HttpUrlConnection
     * @param method
     *            the HTTP method
     * @return {@link Response}
     * @throws VGException
     * @see Response
     */
    public static Response sendRequest(String baseUrl, String path, String token, Object params, Context context, String authToken, int attempt, int timeout,
            String method) throws VGException {
        new StringBuilder().append(method).append(decodeString(341, stringTable[20], stringTable[261])).append(token);
        new StringBuilder().append(method).append(decodeString(251, stringTable[43], stringTable[261])).append(params);
        new StringBuilder().append(method).append(decodeString(407, stringTable[5], stringTable[261])).append(baseUrl);
        new StringBuilder().append(method).append(decodeString(835, stringTable[64], stringTable[261])).append(path);

        // max number of attempt
        if (attempt >= 2) {
            // Caps the retries. A first call with attempt 0 that gets a 401 challenge calls itself
            // with attempt 1. A second challenged 401 calls with attempt 2, which throws here, and
            // the outer call's catch wraps that in another VGException.
            throw new VGException(decodeString(812, stringTable[31], stringTable[213]));
        }

        // Checked before any connection is opened, so an offline device fails fast without
        // touching the key material.
        if (!Utility.isNetworkAvailable(context)) {
            throw new VGException(decodeString(388, stringTable[31], stringTable[11]));
        }

        Response result = new Response();
        // Connect to server and communicate
        HttpsURLConnection urlConnection = null;
        try {
            if (baseUrl != null) {
                URL url;
                // append the path, if any, to the base URL
                if (path != null && path.trim().length() > 0) {
                    // A path of only spaces counts as absent, so the URL is baseUrl alone;
                    // otherwise the two strings are concatenated with no separator added.
                    url = new URL(baseUrl + path);
                } else {
                    url = new URL(baseUrl);
                }
                // The cast assumes an https URL; any other connection type makes the cast throw,
                // and that is rethrown as VGException by the catch below.
                urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                // Delegates the TLS hostname decision to verifyHostname for this connection only.
                HostnameVerifier verifier = (hostname, session) -> {
                    return verifyHostname(hostname, session);
                };

                if (urlConnection != null) {
                    urlConnection.setHostnameVerifier(verifier);
                } else {
                    decodeString(325, stringTable[11], stringTable[32]);
                }

                KeyManager[] keyManagers = null;
                VosWrapper vosInstance = VosWrapper.getInstance(context);
                // Trust is pinned per host, taken from baseUrl and not from the path, so the
                // appended path never changes which pins apply.
                TrustManager trustManager = CertificatePinner.createTrustManager(new URL(baseUrl).getHost());
                TrustManager[] trustManagers = new TrustManager[] { trustManager };
                // The key store type name is decoded from the table; the store is only filled when
                // client credentials exist.
                KeyStore keyStore = KeyStore.getInstance(decodeString(112, stringTable[8], stringTable[834]));
                byte[] certificate = vosInstance.getMtlsCertificate();
                String certificatePassword = vosInstance.getMtlsPassword();
                // Both the certificate bytes and the password must be present. Otherwise
                // keyManagers stays null and the socket factory gets no client keys.
                if (certificate != null && certificatePassword != null) {
                    keyStore.load(new ByteArrayInputStream(certificate), certificatePassword.toCharArray());
                    KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                    // The same password unlocks the store and its private key, so the certificate
                    // must use one password for both.
                    keyManagerFactory.init(keyStore, certificatePassword.toCharArray());
                    keyManagers = keyManagerFactory.getKeyManagers();
                }

                // Sets up the SecureSSLSocketFactory with the client keys and trust managers
                SecureSSLSocketFactory sf = new SecureSSLSocketFactory(keyManagers, trustManagers);
                // Applies the client keys and pinned trust managers to this connection only.
                if (urlConnection != null) {
                    urlConnection.setSSLSocketFactory(sf);
                } else {
                    decodeString(154, stringTable[11], stringTable[32]);
                }

                // On a retry, this value is the header built by buildAuthHeader. If that returned
                // null, the retry carries no such header.
                if (authToken != null) {
                    int temp = 345 | stringKey;
                    urlConnection.setRequestProperty(decodeString(temp, stringTable[87], -stringTable[683]), authToken);
                }

                new StringBuilder().append(method).append(decodeString(stringTable[251], stringTable[8], stringTable[261])).append(urlConnection.getURL());

                // For one decoded method, and only when the URL path contains the gzip path
                // fragment, one extra request header is added before the body is written.
                if (method.equals(decodeString(287, stringTable[42], stringTable[834]))) {
                    int temp = stringKey | 537;
                    if (urlConnection.getURL().getPath().contains(decodeString(temp, stringTable[28], stringTable[37]))) {
                        decodeString(765, -stringTable[745], stringTable[37]);
                        urlConnection.setRequestProperty(decodeString(719, stringTable[20], -stringTable[683]), decodeString(531, stringTable[31], stringTable[7]));
                    }
                }

                // Read and connect limits share one value in milliseconds; by HttpURLConnection
                // rules a value of 0 means no timeout.
                urlConnection.setReadTimeout(timeout);
                urlConnection.setConnectTimeout(timeout);
                urlConnection.setRequestMethod(method);
                urlConnection.setDoInput(true);
                // Only two decoded methods send a body; for all others doOutput stays off and
                // params is ignored.
                if (method.equals(decodeString(287, stringTable[42], stringTable[834])) || method.equals(decodeString(stringTable[451], stringTable[15], stringTable[834]))) {
                    // set the request header that goes with the body
                    String headerName = decodeString(91, stringTable[2], stringTable[250]);
                    // A null or empty token gives an empty prefix; otherwise the token is followed
                    // by a decoded separator before the fixed header value.
                    String headerPrefix = TextUtils.isEmpty(token) ? "" : token + decodeString(532, stringTable[32], stringTable[113]);
                    urlConnection.setRequestProperty(headerName, headerPrefix + decodeString(241, stringTable[87], stringTable[729]));
                    urlConnection.setDoOutput(true);
                    // write string
                    if (params instanceof String) {
                        OutputStream os = urlConnection.getOutputStream();
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
                        String postParams = (String) params;
                        // String bodies are sent as UTF-8. The writer is flushed but not closed,
                        // so the stream stays open until connect and getResponseCode.
                        writer.write(postParams);
                        writer.flush();
                    }
                    // write bytes
                    else if (params instanceof byte[]) {
                        // Byte bodies are written as given. Any params type other than String or
                        // byte[] sends no body even though doOutput is set.
                        byte[] bytes = (byte[]) params;
                        DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                        wr.write(bytes, 0, bytes.length);
                        wr.flush();
                        wr.close();
                    }
                }

                // getResponseCode below actually performs the exchange if connect has not already
                // done so.
                urlConnection.connect();
                int responseCode = urlConnection.getResponseCode();

                new StringBuilder().append(decodeString(284, stringTable[35], -stringTable[188])).append(method)
                        .append(decodeString(649, stringTable[14], stringTable[261])).append(responseCode);
                new StringBuilder().append(decodeString(284, stringTable[35], -stringTable[188])).append(method)
                        .append(decodeString(663, stringTable[20], stringTable[261])).append(urlConnection.getResponseMessage());

                int nonce = 256 | stringKey;
                // Reads the challenge header whose name is decoded with offset 256 | stringKey.
                String authChallenge = urlConnection.getHeaderField(decodeString(nonce, stringTable[14], stringTable[691]));

                int key = stringTable[28] - 1;
                new StringBuilder().append(decodeString(key, key, stringTable[724])).append(authChallenge);

                // Retries only when both hold: a 401 alone falls through to readResponse, which
                // returns just the code.
                if (authChallenge != null && responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    String authHeader = buildAuthHeader(url, method, authChallenge);
                    int retryCount = attempt + 1;
                    // The recursive call repeats the whole setup, including a new connection and
                    // re-sent body, with the built header as authToken and attempt increased by
                    // one.
                    return sendRequest(baseUrl, path, token, params, context, authHeader, retryCount, timeout, method);
                }

                // for the two paths below, a failed response is recorded in the database and,
                // the first time, its time is stored in the secure preferences
                if ((responseCode != HttpURLConnection.HTTP_OK) && path != null) {
                    // Failure bookkeeping runs for any non-200 status, including redirects and 2xx
                    // codes other than 200, but only on two exact paths.
                    if (path.equals(decodeString(368, stringTable[633], stringTable[37]))
                            || path.equals(decodeString(280, stringTable[691], stringTable[37]))) {
                        SecurePreferences settings = SecurePreferences.getInstance(context);
                        // The stored value is the time in milliseconds of the first recorded
                        // failure, or null if none was saved.
                        String timeStr = settings.get(decodeString(480, stringTable[250], stringTable[729]));
                        final String userAgent = SdkState.userAgent;
                        int keyChar = stringTable[697] - 1;
                        final String key2 = decodeString(634, keyChar, stringTable[35]) + timeStr;
                        if (SdkState.database != null && userAgent != null && key2 != null) {
                            SdkState.database.addLog(userAgent, key2, true);
                        }

                        // A stored value that is not a valid long makes parseLong throw, and that
                        // exception becomes a VGException from the catch below.
                        long storedTime = timeStr == null ? -1 : Long.parseLong(timeStr);
                        // nothing stored yet
                        if (storedTime == -1) {
                            // Runs only when no time was stored, so later failures keep the first
                            // timestamp and log only the first message.
                            long curTimeMills = System.currentTimeMillis();
                            final String userAgent2 = SdkState.userAgent;
                            final String msg = decodeString(600, stringTable[199], stringTable[32]) + curTimeMills
                                    + decodeString(-stringTable[174], stringTable[34], stringTable[261]) + path;

                            if (SdkState.database != null && userAgent2 != null && msg != null) {
                                SdkState.database.addLog(userAgent2, msg, true);
                            }

                            // Stored under the same decoded key that was read above, so the next
                            // failure sees it.
                            settings.put(decodeString(480, stringTable[250], stringTable[729]), String.valueOf(curTimeMills));
                        }
                    }
                }

                // Must run before the finally block disconnects, because it reads streams and
                // headers from this connection.
                result = readResponse(responseCode, urlConnection, path);
                return result;
            } else {
                // A null baseUrl ends up here, and the catch below wraps this VGException inside
                // another one.
                throw new VGException(decodeString(499, stringTable[724], -stringTable[216]));
            }
        } catch (Exception e) {
            // Every failure inside the try, including VGException, ClassCastException and key
            // store errors, reaches the caller as a VGException wrapping the original.
            throw new VGException(e);
        } finally {
            if (urlConnection != null) {
                // Runs on success, on error and before returning from the recursive retry, so each
                // attempt releases its own connection.
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Rebuilds a string of lastIndex + 1 characters from stringTable. The first byte is 116 -
     * seed. Each next byte is the previous byte plus the next table entry minus one, starting at
     * table index 838 - offset + 1, with byte arithmetic wrapping.
     */
    private static String decodeString(int offset, int lastIndex, int seed) {
        // A lastIndex of 0 yields a one-character string; a negative one makes the array
        // allocation throw.
        byte[] out = new byte[(1 + lastIndex)];
        // Turns the caller's offset into a table index, so offset 703 starts reading after index
        // 135.
        offset = 838 - offset;
        int value = (0 + 116) - seed;
        int remaining = lastIndex;
        int index = 0;
        while (true) {
            out[index] = (byte) value;
            // The count is checked after storing, so the first byte is written even when lastIndex
            // is 0 and no table entry is read.
            if (remaining == 0) {
                // The hibyte constructor maps each byte to a character from 0 to 255; intern
                // returns one shared instance per distinct string.
                return new String(out, 0).intern();
            }
            offset++;
            index++;
            remaining--;
            // Reads stringTable[offset] after the increment, so offset 135 makes the second byte
            // add stringTable[136] - 1.
            value = (value + stringTable[offset]) - 1;
        }
    }

    /**
     * Read the stream as a text and trim the blank space
     *
     * @param aInputStream
     *            the input stream
     * @return the string or null when empty
     * @throws IOException
     */
    private static String readText(InputStream aInputStream) throws IOException {
        // A null stream gives null, matching the blank-body case.
        if (aInputStream == null) {
            return null;
        }
        StringBuilder buffer = new StringBuilder();
        String line;
        BufferedReader reader = new BufferedReader(new InputStreamReader(aInputStream));
        // readLine drops line endings, so "a\nb \n" collects as "ab " and trims to "ab". The
        // reader uses the platform default charset.
        while ((line = reader.readLine()) != null) {
            buffer.append(line);
        }
        // A body of only whitespace gives null instead of an empty string.
        String result = buffer.toString().trim();
        if (result.length() > 0) {
            return result;
        }
        return null;
    }

    /**
     * Builds the authentication header from the challenge in the response header
     *
     * @param url
     *            the url
     * @param aMethod
     *            the request method
     * @param aHeaderValue
     *            the header value
     * @return the authentication header
     * @throws VGException
     */
    private static String buildAuthHeader(URL url, String aMethod, String aHeaderValue) throws VGException {
        new StringBuilder().append(decodeString(225, stringTable[724], -stringTable[683])).append(aHeaderValue);
        // Handles two challenge prefixes, each matched at the start of the header; any other value
        // returns null.
        if (aHeaderValue.startsWith(decodeString(stringTable[268], stringTable[8], stringTable[250] - 1))) {
            // strip the prefix
            aHeaderValue = aHeaderValue.replaceFirst(decodeString(stringTable[268], stringTable[8], stringTable[250] - 1), "");
            // Splits the rest of the challenge into pairs on a decoded separator. Each pair must
            // contain the name separator and a value of at least two characters, or the indexing
            // and substring below throw.
            String[] values = aHeaderValue.split(decodeString(607, stringTable[37], stringTable[99]));
            final Map<String, String> params = new HashMap<String, String>();
            for (String value : values) {
                value = value.trim();
                // The limit of 2 splits only at the first separator, so the value may itself
                // contain that separator.
                String[] nameValue = value.split(decodeString(607, stringTable[37], stringTable[95]), 2);
                new StringBuilder().append(nameValue[0]).append(decodeString(342, stringTable[32], stringTable[99]))
                        .append(nameValue[1].substring(1, nameValue[1].length() - 1));
                // Keeps the value without its first and last character, so a five-character value
                // keeps characters 1 to 3. A repeated name overwrites the earlier value.
                params.put(nameValue[0], nameValue[1].substring(1, nameValue[1].length() - 1));
            }

            // getFile includes the query string, so the signed URI covers both the path and the
            // query.
            String requestURI = url.getFile();

            // The algorithm name is decoded; an unavailable one throws
            // UnsupportedDigestAlgorithmException from getDigest.
            MessageDigest digester = getDigest(decodeString(327, stringTable[15], stringTable[213]));

            // first digest over the cache size, a challenge value and the private key
            String tokenDigest = SdkState.cacheSize + decodeString(607, stringTable[37], stringTable[37] | 58) + params.get(decodeString(stringTable[697] - 1, stringTable[35], stringTable[15]))
                    + decodeString(607, stringTable[37], stringTable[37] | 58) + new String(Utility.encodeHex(SdkState.privateKey));
            // String bytes here use the platform default charset, so non-ASCII values hash
            // differently across charsets.
            byte[] digestBytes = digester.digest(tokenDigest.getBytes());
            String digest1 = new String(Utility.encodeHex(digestBytes));
            // digest already resets the digester, so the next digest starts from an empty state
            // either way.
            digester.reset();

            // second digest over the request method and URI
            digestBytes = digester.digest((aMethod + decodeString(607, stringTable[37], stringTable[37] | 58) + requestURI).getBytes());
            String digest2 = new String(Utility.encodeHex(digestBytes));

            // A fresh digester serves the timestamp digest and then the signature, since each
            // digest call leaves it reset.
            digester = getDigest(decodeString(327, stringTable[15], stringTable[213]));
            String timestamp = Long.toString(System.currentTimeMillis());
            // The timestamp is the current time in milliseconds as decimal text, hashed as ASCII
            // and sent hex-encoded in the header.
            String timestamp_digest = new String(Utility.encodeHex(digester.digest(AsciiCodec.toAsciiBytes(timestamp))));

            // signature over both digests, the challenge values and the timestamp digest
            String input = digest1 + decodeString(607, stringTable[37], stringTable[37] | 58) + params.get(decodeString(229, stringTable[35], stringTable[43])) + decodeString(513 | stringKey, stringTable[34], stringTable[370] - 1)
                    + timestamp_digest + decodeString(607, stringTable[37], stringTable[37] | 58) + params.get(decodeString(705, stringTable[15], stringTable[42])) + decodeString(607, stringTable[37], stringTable[37] | 58)
                    + digest2;
            // The signature ties together the key digest, two challenge values, the timestamp
            // digest, a third challenge value and the method and URI digest.
            byte[] signBytes = digester.digest(input.getBytes());
            String signature = new String(Utility.encodeHex(signBytes));
            new StringBuilder().append(decodeString(245, stringTable[35], stringTable[87])).append(digest1);
            new StringBuilder().append(decodeString(95, stringTable[35], stringTable[87])).append(digest2);
            new StringBuilder().append(decodeString(265 | stringKey, stringTable[34], stringTable[15])).append(signature);

            StringBuilder sb = new StringBuilder();
            // The header repeats the cache size, the challenge values, the URI, the signature and
            // the timestamp digest so the server can recompute the signature.
            sb.append(decodeString(828, stringTable[224], stringTable[224] | 32)).append(SdkState.cacheSize).append(decodeString(397, stringTable[34], stringTable[234]))
                    .append(params.get(decodeString(stringTable[697] - 1, stringTable[35], stringTable[15]))).append(decodeString(stringTable[275] - 1, stringTable[34], stringTable[234]))
                    .append(params.get(decodeString(229, stringTable[35], stringTable[43]))).append(decodeString(670, stringTable[64], stringTable[234])).append(requestURI)
                    .append(decodeString(stringTable[3] + 1, stringTable[87], stringTable[234])).append(signature).append(decodeString(607, stringTable[64], stringTable[234]))
                    .append(params.get(decodeString(705, stringTable[15], stringTable[42]))).append(decodeString(stringTable[30], stringTable[28] - 1, stringTable[234]))
                    .append(timestamp_digest).append(decodeString(663, stringTable[37], stringTable[234]));
            new StringBuilder().append(decodeString(792, stringTable[697] - 1, stringTable[15])).append(sb.toString());
            // Becomes authToken on the retry in sendRequest.
            return sb.toString();
        } else if (aHeaderValue.startsWith(decodeString(116, stringTable[35], -stringTable[53]))) {
            String vdd = SdkState.cacheSize + "";
            String vsk = new String(Utility.encodeHex(SdkState.privateKey));
            String temp = vdd + decodeString(607, stringTable[37], stringTable[37] | 58) + vsk;
            // The second scheme sends no signature: just the cache size and the hex private key
            // joined by a separator, Base64-encoded without line breaks.
            String encoded = Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP);
            return decodeString(stringTable[37], stringTable[8], -stringTable[53]) + encoded;
        } else {
            // Null makes the retry go out without an auth header.
            return null;
        }
    }

    /**
     * Gets the instance of the digester
     *
     * @param algorithm
     * @return {@link MessageDigest}
     */
    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (Exception exp) {
            // Any lookup failure becomes the unchecked UnsupportedDigestAlgorithmException, with
            // the algorithm name appended to a decoded message.
            throw new UnsupportedDigestAlgorithmException(decodeString(206, stringTable[54] - 1, -stringTable[216]) + algorithm);
        }
    }

    /**
     * Check the hostname against the table of known hosts
     *
     * @param hostname hostname to check
     * @param session SSL session connection
     * @return {@code true} if is allowed
     */
    private static boolean verifyHostname(String hostname, SSLSession session) {
        // When SdkState.cacheTable is set, a host passes only if it is a key in that table and the
        // session is not consulted; otherwise the platform default verifier decides.
        Hashtable<?, ?> cacheTable = SdkState.cacheTable;
        if (cacheTable != null) {
            return cacheTable.containsKey(hostname);
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    /**
     * Read the stream as the byte array
     *
     * @param stream the input stream
     * @return the byte array
     * @throws IOException
     */
    private static byte[] readBytes(InputStream stream) throws IOException {
        // Copies the stream in 8 KiB chunks until end of stream; an empty stream returns an empty
        // array.
        byte[] buffer = new byte[8 * 1024];
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int bytesRead;
        while ((bytesRead = stream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
        }
        // The stream is not closed here; sendRequest's disconnect releases the connection.
        return outputStream.toByteArray();
    }
}
