/*
 * Loads a native library, declares its native entry points, and holds private static helpers that
 * read and write small files, report device facts, score emulator traces, copy firmware assets,
 * hash the app signer and derive PBKDF2 keys. Most static helpers depend on the shared Context in
 * ctx, which must be assigned before they run. Network work goes through a shared TTHelper:
 * sendTrackingRequest or requestServerTime replaces it and starts a background HTTPS POST or GET,
 * and getTrustedTimeStatus later reads that same helper for the body, a status code and the
 * seconds since the reply. The instance method getBootState creates an attested key in
 * AndroidKeyStore, checks the returned certificate chain against an embedded public key, and
 * parses a boot state value out of a DER-encoded certificate extension. Connections use TLSv1.2
 * with the platform trust store, optional PKCS12 client keys, and Digest or Basic credentials
 * after a 401 challenge.
 */
package vkey.android.vos;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.telephony.TelephonyManager;

import com.caldefen.vos.vslogger.LogLevel;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyManagementException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import vkey.android.vos.processor.VosProcessor;

@SuppressWarnings("WeakerAccess")
public class VosWrapperBase {

    /**
     * Shared Context for every static helper that touches files, assets, settings or system
     * services; it starts null, so it must be assigned before those helpers run, and most of them
     * wrap the lookup in a try block that swallows the resulting exception and returns their
     * default.
     */
    protected static Context ctx = null;
    /**
     * Set by startProcessor and read by checkProcessorFlags, so startProcessor must run first.
     */
    private static VosProcessor vosProcessor;

    protected VosWrapperBase() {
    }

    static {
        try {
            // Runs once when the class is initialized, so the library is loaded before any native
            // method below can be called.
            System.loadLibrary("vosWrapperEx");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The static Log and the instance log take the same arguments; the trailing varargs reach the
     * native side as one Object array.
     */
    public static native void Log(LogLevel level, short eventId, String tag, String sessionId, String itemId, String tmsTenantId, Object... parameters);
    public native void forceSyncLogs();
    public native void log(LogLevel level, short eventId, String tag, String sessionId, String itemId, String tmsTenantId, Object... parameters);
    public native void setLoggerBaseUrl(String baseUrl);
    protected static native void logMetadata();

    protected native int initVSSecureLog(String ulid);
    /**
     * These six static synchronized natives all lock the VosWrapperBase class object, so calls to
     * them from different threads run one at a time.
     */
    protected static synchronized native byte[] getMtlsCertificateNative();
    protected static synchronized native String getMtlsPasswordNative();
    protected static synchronized native int celJwsVerifyNative(String jws);
    protected static synchronized native int cfoJwsVerifyNative(String jws);
    protected static synchronized native String getCelJwsHashNative();
    protected static synchronized native String getCelPayloadNative();

    /**
     * Resolves fileName inside the app's internal files directory and delegates to the File
     * overload; returns 1 on a complete write and 0 on any failure, including an unset ctx.
     */
    private static int writeToTIDFile(String fileName, byte[] data, int size) {
        int result = 0;
        try {
            File target = new File(ctx.getFilesDir(), fileName);
            result = writeToTIDFile(target, data, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static int writeToTIDFile(File targetFile, byte[] data, int size) {
        int succeeded = 0;
        if (targetFile != null) {
            // Deleting first matters because RandomAccessFile in "rw" mode does not truncate:
            // writing 10 bytes over an existing 50-byte file would otherwise leave its last 40
            // bytes in place.
            if (targetFile.exists()) targetFile.delete();
            try (RandomAccessFile raf = new RandomAccessFile(targetFile, "rw")) {
                raf.write(data);
                // Set only after write returns without throwing; an exception is dropped silently
                // and leaves 0.
                succeeded = 1;
            } catch (Exception ex) {
            }
        }
        return succeeded;
    }

    /**
     * Never returns null: a missing file, an unreadable file or an unset ctx all give an empty
     * array, so callers cannot tell a missing file from an empty one.
     */
    private static byte[] readFromTIDFile(String fileName) {
        byte[] content = null;
        try {
            File target = new File(ctx.getFilesDir(), fileName);
            content = readFromTIDFile(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (content==null) content = new byte[0];
        return content;
    }

    private static void migrateTIDIfNeeded(String fileName) {
        try {
            // Copies fileName from the directory two levels above the external files directory to
            // the directory three levels above it, only when the target does not exist yet and the
            // source does; the source is left in place.
            File tgtFile = new File(ctx.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile(), fileName);
            if (tgtFile.exists()) return;
            File srcFile = new File(ctx.getExternalFilesDir(null).getParentFile().getParentFile(), fileName);
            if (!srcFile.exists()) return;

            // Copies in 1 KB chunks until read returns -1 at end of stream; errors during the copy
            // are dropped silently.
            try (InputStream in = new FileInputStream(srcFile); OutputStream out = new FileOutputStream(tgtFile)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } catch (Exception ex) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null rather than an empty array when the file is missing or a read fails; the String
     * overload turns that null into an empty array.
     */
    private static byte[] readFromTIDFile(File targetFile) {
        byte[] result = null;
        if (targetFile != null) {
            if (targetFile.exists()) {
                try (RandomAccessFile raf = new RandomAccessFile(targetFile, "r")) {
                    // The whole file is read into one array sized by its current length, cast to
                    // int.
                    result = new byte[(int)raf.length()];
                    raf.readFully(result);
                } catch (Exception ex) {
                }
            }
        }
        return result;
    }

    /**
     * Reports existence in the internal files directory as 1 or 0; an exception such as an unset
     * ctx also gives 0.
     */
    private static int checkIfTIDFileExist(String fileName) {
        int result = 0;
        try {
            File target = new File(ctx.getFilesDir(), fileName);
            result = target.exists() ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Replaces the shared helper with a fresh TTHelper and starts an asynchronous POST of request;
     * the method returns before any reply, which getTrustedTimeStatus reads later. timeoutSeconds
     * is never set here, so it stays 0, and for HttpsURLConnection a timeout of 0 means waiting
     * without limit.
     */
    private static void sendTrackingRequest(String url, String userId, String userPwd, byte[] request, int requestSize, byte[] mtlsCert, String mtlsPwd) {
        helper = new TTHelper();
        helper.context = ctx.getApplicationContext();
        helper.requestBuffer = request;
        helper.requestSize = requestSize;
        helper.userId = userId;
        helper.userPassword = userPwd;
        helper.url = url;

        helper.send(mtlsCert, mtlsPwd);
    }

    /**
     * Builds one RestRequest, sends it, then polls getStatus every 200 ms until it turns nonzero;
     * the loop has no limit of its own, so the calling thread blocks for as long as the status
     * stays 0.
     */
    private static HashMap callRestAPI(String url, String aKey, String headName, String headValue, String bodyStr, int timeout) {
        int status = 0;
        String response = null;
        RestRequest restRequest = new RestRequest(url);
        restRequest.setToken(aKey);
        restRequest.addHeader(headName, headValue);
        restRequest.setBody(bodyStr);
        restRequest.setTimeout(timeout);
        restRequest.send();

        while (true) {
            status = restRequest.getStatus();
            if (status != 0) {
                response = restRequest.getResponse();
                break;
            } else {
                try {
                    // An interrupt is swallowed and polling simply continues.
                    Thread.sleep(200);
                } catch (InterruptedException ex) {
                }
            }
        }

        HashMap<String, String> resp = new HashMap<String, String>();
        // The map carries "status" as a decimal string, for example "200", and "jResp" as the
        // response text read once the status turned nonzero.
        resp.put("status", Integer.valueOf(status).toString());
        resp.put("jResp", response);

        return resp;
    }

    /**
     * Creates a VosProcessor on ctx, starts it and returns its status at once; each call replaces
     * the processor held in vosProcessor.
     */
    private static int startProcessor() {
        vosProcessor = new VosProcessor(ctx);
        vosProcessor.start();
        return vosProcessor.getStatus();
    }

    /**
     * Returns 1 only when flagOne, flagTwo and flagThree all equal 1, and in that case also logs
     * event 3 at error level through VosWrapper.Log; any other mix, such as two flags set, returns
     * 0. vosProcessor is null until startProcessor has run.
     */
    private static int checkProcessorFlags() {
        int status = 0;

        int count = 0;
        count += (vosProcessor.flagOne == 1 ? 1 : 0);
        count += (vosProcessor.flagTwo == 1 ? 1 : 0);
        count += (vosProcessor.flagThree == 1 ? 1 : 0);

        if (count == 3) {
            status = 1;
            VosWrapper.Log(LogLevel.LOG_LEVEL_ERROR, (short) 3, "vos-processor", "Nyn63BHCcXbmvDQRmGv2a7", "cC75KFnGNejEQXNEKBvJXZ", "Eqx6bNHcCRjuctS7dDxgHF");
        }

        return status;
    }

    /**
     * Replaces the shared helper with a new TTHelper carrying credentials, URL and timeout, and
     * starts an asynchronous GET; the reply is not awaited here and is collected with
     * getTrustedTimeStatus. For example, timeoutSeconds 15 gives 15000 ms for both the connect and
     * the read timeout.
     */
    private static int requestServerTime(String userId, String userPassword, String url, int timeoutSeconds, byte[] mtlsCert, String mtlsPwd) {
        int status = 0;

        helper = new TTHelper();
        helper.context = ctx.getApplicationContext();
        helper.userId = userId;
        helper.userPassword = userPassword;
        helper.url = url;
        helper.timeoutSeconds = timeoutSeconds;

        helper.fetch(mtlsCert, mtlsPwd);

        return status;
    }

    /**
     * Reads the current shared helper without waiting for it; status and lastElapsed are output
     * slots, each written only when its array has at least one element. Three outcomes: no reply
     * and no error code yet gives status 123456, elapsed 0 and null; a failed request gives the
     * helper's negative code, elapsed 0 and null; a 2xx reply gives status 0, the whole seconds
     * since the reply arrived, and the body.
     */
    private static String getTrustedTimeStatus(int[] status, int[] lastElapsed) {
        String response = helper.getResult();
        int operationStatus = helper.getStatusCode();

        // endTime is written before result by the worker thread and both are volatile, so a
        // non-null result read here implies endTime is already visible.
        if (response == null || helper.getEndTime() == null) {
            if (operationStatus == 0) {
                if (status.length > 0) {
                    status[0] = 123456;
                }
                if (lastElapsed.length > 0) {
                    lastElapsed[0] = 0;
                }
                return null;
            } else {
                if (status.length > 0) {
                    status[0] = operationStatus;
                }
                if (lastElapsed.length > 0) {
                    lastElapsed[0] = 0;
                }
                return null;
            }
        } else {
            if (status.length > 0) {
                status[0] = operationStatus;
            }
            if (lastElapsed.length > 0) {
                Date now = new Date();
                // Example: a reply stored 2500 ms ago gives diff 2500 and elapsedSeconds 2, as
                // integer division drops the remainder.
                long diff = now.getTime() - helper.getEndTime().getTime();
                int elapsedSeconds = (int) diff / 1000;
                lastElapsed[0] = elapsedSeconds;
            }
            return response;
        }
    }

    /**
     * Returns 1 when a running process whose name equals the app's package name has foreground
     * importance, otherwise 0; getRunningAppProcesses can return null, which also gives 0.
     */
    private static int isRunningInForeground() {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return 0;
        }
        final String packageName = ctx.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Adds up eight independent checks, each 0 or 1, so the result ranges from 0 to 8. Each
     * check's last argument decides whether finding its marker scores 1 or 0: a present
     * /sys/class/net/eth0 adds 1, while a present /sys/devices/virtual/ppp adds 0 and a missing
     * one adds 1.
     */
    private static int isEmulator() {
        int result = 0;
        result += detectContentBased("/proc/ioports", "0ff :", 1);
        result += detectArtifactBased("/sys/devices/virtual/ppp", 0);
        result += detectArtifactBased("/sys/devices/virtual/switch", 0);
        result += detectArtifactBased("/sys/devices/system/cpu/cpu0/cpufreq", 0);
        result += detectArtifactBased("/sys/devices/virtual/misc/android_adb", 0);
        result += detectArtifactBased("/sys/class/net/eth0", 1);
        result += detectSystemProperty("rild.libpath", "/system/lib/libreference-ril.so", 1);
        result += detectSystemProperty("ro.build.display.id", "test-", 1);
        return result;
    }

    // Looks up a property in build.prop; 0 when the property is absent or unreadable
    private static int detectSystemProperty(String key, String value, int matchResult) {
        File buildProp = new File("/system/build.prop");
        try (BufferedReader reader = new BufferedReader(new FileReader(buildProp))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Only the first line starting with key decides: matchResult when that line also
                // contains value, 1 - matchResult when it does not; startsWith also lets a longer
                // key sharing the prefix decide.
                if (line.startsWith(key)) {
                    if (line.contains(value)) {
                        return matchResult;
                    }
                    return 1 - matchResult;
                }
            }
        } catch (Exception ex) {
        }
        return 0;
    }

    /**
     * Returns 0 when the file is missing, matchResult as soon as a line contains content, and 1 -
     * matchResult when no line matches or reading fails partway. Example: with matchResult 1, a
     * /proc/ioports line holding "0ff :" gives 1 and a readable file without it gives 0.
     */
    private static int detectContentBased(String path, String content, int matchResult) {
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains(content)) {
                    return matchResult;
                }
            }
        } catch (Exception ex) {
        }
        return 1 - matchResult;
    }

    /**
     * Maps presence of path to existsResult and absence to 1 - existsResult; with existsResult 0,
     * a missing path scores 1.
     */
    private static int detectArtifactBased(String path, int existsResult) {
        if (new File(path).exists()) {
            return existsResult;
        }
        return 1 - existsResult;
    }

    /**
     * Walks the DER elements of item in order, stepping into SEQUENCE contents (tag 16) instead of
     * skipping them, and returns the first content byte of the first element whose tag number is
     * 10; -1 when none is found. Example: bytes 0A 01 02 give tag 10, length 1 and result 2. Only
     * one content byte is read, so a longer value yields just its first byte.
     */
    private int getBootState(byte[] item) throws IOException {
        ByteArrayInputStream derInputStream = new ByteArrayInputStream(item);
        while (derInputStream.available() > 0) {
            int tag = derInputStream.read() & 0xff;
            tag = getTag(derInputStream, tag);
            int lenOfValue = getLenOfValue(derInputStream);
            // getTag drops the class and constructed bits of a one-byte identifier, so any tag
            // numbered 10, not only a universal ENUMERATED, matches here.
            switch (tag) {
                case 10:
                    return derInputStream.read();
                case 16:
                    break;
                default:
                    derInputStream.skip(lenOfValue);
                    break;
            }
        }

        return -1;
    }

    /**
     * Decodes the tag number from identifier byte subTag. The low-tag form keeps the low 5 bits;
     * when all five are set (31), the number follows in base-128 bytes whose high bit means
     * another byte follows. Example: BF 85 40 gives 0xBF & 31 = 31, then 0x85 contributes 5, then
     * 0x40 ends it: (5 << 7) + 64 = 704.
     */
    private int getTag(ByteArrayInputStream derInputStream, int subTag) throws IOException {
        if ((subTag & 31) == 31) {
            int tag = 0;
            int cc = derInputStream.read();
            while ((cc & 128) == 128) {
                tag = (tag << 7) + (cc & 127);
                cc = derInputStream.read();
            }
            return (tag << 7) + (cc & 127);
        }
        return subTag & 31;
    }

    /**
     * Reads a DER length. A first byte below 0x80 is the length itself; otherwise its low bits
     * count the big-endian length bytes that follow. Example: 0x30 gives 48, while 82 01 2C reads
     * two bytes and gives 300. The byte 0x80 counts 0 length bytes, so 128 is returned.
     */
    private int getLenOfValue(ByteArrayInputStream derInputStream) throws IOException {
        int cc = derInputStream.read() & 255;
        int lenOfLenBytes = Math.max(cc - 128, 0);
        if (lenOfLenBytes > 0) {
            byte[] bytes = new byte[lenOfLenBytes];
            for (int i = 0; i < lenOfLenBytes; i++) {
                bytes[i] = (byte) (derInputStream.read() & 255);
            }
            cc = byteArrayToInt(bytes);
        }
        return cc;
    }

    /**
     * Big-endian: {0x01, 0x2C} becomes (1 << 8) + 44 = 300; with more than four bytes the earliest
     * ones are shifted out of the int.
     */
    private int byteArrayToInt(byte[] bytes) {
        int number = 0;
        for (int i = 0; i < bytes.length; i++) {
            number = (number << 8) + (bytes[i] & 255);
        }
        return number;
    }

    /**
     * Same walk as getBootState(byte[]), returning the first content byte of the first element
     * with tag number 1; DER encodes BOOLEAN true as FF, so 01 01 FF gives 255 and false gives 0.
     * Returns -1 if no such element is present.
     */
    private int getDeviceLockedStatus(byte[] item) throws IOException {
        ByteArrayInputStream derInputStream = new ByteArrayInputStream(item);

        while (derInputStream.available() > 0) {
            int tag = derInputStream.read() & 255;
            tag = getTag(derInputStream, tag);
            int lenOfValue = getLenOfValue(derInputStream);

            if (tag == 1) {
                return derInputStream.read();
            } else if (tag != 16){
                derInputStream.skip(lenOfValue);
            }
        }

        return -1;
    }

    /**
     * After the header skip, walks the DER elements, stepping into sequences and skipping every
     * other value, until it meets tag number 704; that element's len content bytes are returned,
     * and null when no such tag appears. The identifier bytes BF 85 40 decode to 704 in getTag.
     */
    private byte[] getRootOfTrust(byte[] attestationItem) throws IOException {
        byte[] result = null;

        ByteArrayInputStream derInputStream = new ByteArrayInputStream(attestationItem);

        int len, tag;

        // skip the header of the wrapping octet string
        derInputStream.skip(4);

        while (derInputStream.available() > 0) {
            tag = derInputStream.read() & 255;
            tag = getTag(derInputStream, tag);
            len = getLenOfValue(derInputStream);

            switch (tag) {
                case 16:
                    break; // ASN sequence, so pass
                case 704:
                    result = new byte[len];
                    // A read count of 0 or -1 turns the result into null.
                    int cc = derInputStream.read(result, 0, len);
                    if (cc <= 0) {
                        result = null;
                    }
                    return result;
                default:
                    derInputStream.skip(len);
            }
        }

        return result;
    }

    /**
     * Returns the lowercase hex SHA-256 of the first signing certificate's DER encoding, 64
     * characters long; null when there are no signatures or any step throws, for example with an
     * unset ctx.
     */
    private static String getAppSignerHash() {
        String result = null;
        try {
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = pInfo.signatures;

            if (signatures.length > 0) {
                Signature signature = signatures[0];
                ByteArrayInputStream stream = new ByteArrayInputStream(signature.toByteArray());
                CertificateFactory certFactory = CertificateFactory.getInstance("X509");
                X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(stream);
                byte[] encoded = x509Cert.getEncoded();
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.reset();
                // digest(encoded) hashes the whole certificate in one call, and encodeHex turns
                // each of the 32 digest bytes into two characters.
                result = new String(encodeHex(digest.digest(encoded)));
            }
        } catch (Exception exception) {
        }

        return result;
    }

    /**
     * Example: manufacturer "Acme" and model "X1" give "Acme X1".
     */
    private static String getDeviceModel() {
        String result = Build.MANUFACTURER + " " + Build.MODEL;
        return result;
    }

    private static String getOperatingSystem() {
        String result = Build.VERSION.RELEASE;
        return result;
    }

    /**
     * The trailing separator lets a file name be appended directly; bytes use the platform default
     * charset, and the result is null if ctx or the files directory lookup fails.
     */
    private static byte[] getDefaultPath() {
        byte[] result = null;
        try {
            String path = ctx.getFilesDir().getAbsolutePath() + File.separator;
            result = path.getBytes();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Counts the characters of the same string getDefaultPath encodes; 0 on failure.
     */
    private static int getDefaultPathLength() {
        int result = 0;
        try {
            String path = ctx.getFilesDir().getAbsolutePath() + File.separator;
            result = path.length();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * processName of the application info, encoded with the platform default charset; a null name
     * gives an empty array.
     */
    private static byte[] getAppId() {
        byte[] result = null;
        String appId = ctx.getApplicationInfo().processName;
        if (appId==null) appId = "";
        result = appId.getBytes();
        return result;
    }

    /**
     * Length of the internal files path plus separator plus fileName; if that lookup throws, it
     * falls back to the length of fileName alone, matching getFilePath's fallback.
     */
    private static int getFilePathLength(String fileName) {
        int result = 0;
        try {
            String path = ctx.getFilesDir().getAbsolutePath() + File.separator;
            path += fileName;
            result = path.length();
        } catch (Exception ex) {
            ex.printStackTrace();
            result = fileName.length();
        }
        return result;
    }

    /**
     * Full path of fileName in the internal files directory as bytes; on failure, the bare
     * fileName bytes instead.
     */
    private static byte[] getFilePath(String fileName) {
        byte[] result = null;
        try {
            String path = ctx.getFilesDir().getAbsolutePath() + File.separator;
            path += fileName;
            result = path.getBytes();
        } catch (Exception ex) {
            ex.printStackTrace();
            result = fileName.getBytes();
        }
        return result;
    }

    /**
     * The Settings.Secure ANDROID_ID value as bytes; a null setting becomes an empty array.
     */
    private static byte[] getAndroidId() {
        String result = null;
        try {
            result = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (result==null) result = "";
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        }
        return result.getBytes();
    }

    /**
     * TelephonyManager.getDeviceId as bytes; a null value, a missing permission
     * (SecurityException) or any other failure gives an empty array.
     */
    private static byte[] getIMEI() {
        String result = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            result = telephonyManager.getDeviceId();
            if (result==null) result = "";
        } catch (Exception ex) {
            ex.printStackTrace();
            result = "";
        }
        return result.getBytes();
    }

    /**
     * Wi-Fi MAC address with the colons removed, encoded as UTF-8; for example "a1:b2:c3:d4:e5:f6"
     * becomes the 12 bytes "a1b2c3d4e5f6".
     */
    private static byte[] getMacAddress() throws UnsupportedEncodingException {
        WifiManager wifiMan = (WifiManager) ctx.getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        String macAddr = wifiInf.getMacAddress();
        macAddr = macAddr.replace(":", "");
        byte[] macAddress = macAddr.getBytes("UTF8");
        return macAddress;
    }

    /**
     * Size of the file vkeylicensepack in the app's files folder, taken from available() on a
     * freshly opened stream; -1 when the file cannot be opened.
     */
    private static int getLicenseSize() {
        int result = -1;
        try {
            String path = ctx.getApplicationInfo().dataDir + "/files/vkeylicensepack";
            File vkeyLicFile = new File(path);
            InputStream in = new BufferedInputStream(new FileInputStream(vkeyLicFile));
            result = in.available();
            in.close();
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * fwType 1 treats aFW as a file path; any other value opens it as an asset name. Returns
     * available() of the fresh stream, or -1 on an IOException.
     */
    private static int getVADataLength(String aFW, int fwType) {
        int result = -1;
        try {
            InputStream in;
            if (fwType==1) {
                File vkeyFWFile = new File(aFW);
                in = new BufferedInputStream(new FileInputStream(vkeyFWFile));
            } else {
                in = ctx.getAssets().open(aFW);
            }
            result = in.available();
            in.close();
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * Opens the same source as getVADataLength and reads into an array sized by available(); null
     * if opening fails.
     */
    private static byte[] getVAData(String aFW, int fwType) {
        byte[] result = null;
        try {
            InputStream in;
            if (fwType==1) {
                File vkeyFWFile = new File(aFW);
                in = new BufferedInputStream(new FileInputStream(vkeyFWFile));
            } else {
                in = ctx.getAssets().open(aFW);
            }
            result = new byte[in.available()];
            in.read(result);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * For fwType 0 with a relative name, copies the asset to dataDir/files/aFW, creating parent
     * folders and replacing an old copy, and returns that path, or "" if the copy fails; an
     * absolute name or any other fwType comes back unchanged. Example: "fw/a.bin" becomes dataDir
     * + "/files/fw/a.bin". With fwType 0, aFW must be non-empty because charAt(0) is read.
     */
    private static String getVAFilepath(String aFW, int fwType) {
        if (fwType==0 && aFW.charAt(0)!='/') {
            InputStream in = null;
            OutputStream out = null;
            String fwPath = null;
            String vAssetPath = ctx.getApplicationInfo().dataDir + "/files/";
            File outFile = new File(vAssetPath + aFW);
            File parentDir = outFile.getParentFile();
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            if (outFile.exists()) outFile.delete();
            try {
                out = new FileOutputStream(outFile);
                in = ctx.getAssets().open(aFW);
                byte[] buffer = new byte[1024];
                int read;
                // read returns -1 at end of stream, which ends the copy loop.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.close();
                fwPath = vAssetPath + aFW;
            } catch (IOException e) {
                fwPath = "";
                e.printStackTrace();
            }
            return fwPath;
        } else {
            return aFW;
        }
    }

    /**
     * Removes the copy getVAFilepath makes for fwType 0; other types touch nothing. Returns 1
     * whether or not a file was deleted.
     */
    private static int deleteTempFW(String aFW, int fwType) {
        int result = 1;
        if (fwType==0) {
            String vAssetPath = ctx.getApplicationInfo().dataDir + "/files/";
            File outFile = new File(vAssetPath + aFW);
            if (outFile.exists()) outFile.delete();
        }
        return result;
    }

    /**
     * Lowercase digits indexed by a 4-bit value from 0 to 15.
     */
    private static final char[] hexArray = "0123456789abcdef".toCharArray();

    /**
     * Each byte becomes two lowercase hex characters, high nibble first: 0xAB gives 'a' (0xAB >>>
     * 4 = 10) then 'b' (0xAB & 0x0F = 11). Masking with 0xFF stops negative bytes from
     * sign-extending into a wrong index.
     */
    private static char[] encodeHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return hexChars;
    }

    /**
     * Searches outward from rootIndex, trying rootIndex - 1 before rootIndex + 1 at each distance,
     * and returns the first index whose certificate has a non-empty value for targetOID; -1 if
     * none does. Example: rootIndex 3 in a chain of 5 checks 2, 4, 1, then 0. The root itself is
     * never examined.
     */
    private int getNearestCertWithExtensionData(Certificate[] certificates, int rootIndex, String targetOID) {
        int ret = -1;
        int leftIdx = rootIndex - 1;
        int rightIdx = rootIndex + 1;

        while (leftIdx >= 0 || rightIdx < certificates.length) {
            if (leftIdx >= 0) {
                X509Certificate leftCert = (X509Certificate) certificates[leftIdx];
                byte[] octetStringData = leftCert.getExtensionValue(targetOID);
                if (octetStringData != null && octetStringData.length != 0) {
                    ret = leftIdx;
                    break;
                }
            }
            if (rightIdx < certificates.length) {
                X509Certificate rightCert = (X509Certificate) certificates[rightIdx];
                byte[] octetStringData = rightCert.getExtensionValue(targetOID);
                if (octetStringData != null && octetStringData.length != 0) {
                    ret = rightIdx;
                    break;
                }
            }
            leftIdx--;
            rightIdx++;
        }

        return ret;
    }

    /**
     * Returns the index of the first certificate whose issuer and subject names are equal, which
     * is how the self-issued root is picked; -1 when none matches.
     */
    private int getRootCertificateIndex(Certificate[] certificates) {
        for(int i = 0; i < certificates.length; ++i) {
            X509Certificate certificate = (X509Certificate) certificates[i];
            if (certificate.getIssuerDN().equals(certificate.getSubjectDN())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the parsed boot state or -1 on any failure. In order: generate an attested key under
     * "v-key", load its chain from AndroidKeyStore, find the self-issued root, require that its
     * public key equals the embedded key and that the chain verifies, take the nearest certificate
     * at or below the root index holding extension 1.3.6.1.4.1.11129.2.1.17, extract the tag-704
     * bytes and read their first tag-10 value.
     */
    public int getBootState() throws IOException {
        // The key pair must be created first, because the chain read next belongs to the alias
        // "v-key".
        if (generateKeyPair("v-key") <= 0) {
            return -1;
        }

        Certificate[] certificates;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore is opened by loading with a null parameter; it takes no stream or
            // password.
            keyStore.load((KeyStore.LoadStoreParameter)null);
            certificates = keyStore.getCertificateChain("v-key");
            if (certificates == null) {
                return -1;
            }
        } catch (KeyStoreException e) {
            return -1;
        } catch (CertificateException e) {
            return -1;
        } catch (IOException e) {
            return -1;
        } catch (NoSuchAlgorithmException e) {
            return -1;
        }

        int rootIndex = this.getRootCertificateIndex(certificates);
        int certificateIndex;
        if (rootIndex < 0) {
            return -1;
        } else {
            X509Certificate rootCert = (X509Certificate)certificates[rootIndex];
            if (!this.isSignedWithGoogleAttestationRootKey(rootCert) || !this.isChainSigned(certificates, rootIndex)) {
                return -1;
            } else {
                certificateIndex = this.getNearestCertWithExtensionData(certificates, rootIndex, "1.3.6.1.4.1.11129.2.1.17");
                // An index above rootIndex is rejected, so only certificates between the leaf end
                // and the root count.
                if (certificateIndex < 0 || certificateIndex > rootIndex) {
                    return -1;
                } else {
                    X509Certificate attestationCert = (X509Certificate)certificates[certificateIndex];
                    byte[] attestationItem = attestationCert.getExtensionValue("1.3.6.1.4.1.11129.2.1.17");
                    if (attestationItem != null && attestationItem.length != 0) {
                        ByteArrayInputStream stream = new ByteArrayInputStream(attestationItem);
                        byte[] rootOfTrust = this.getRootOfTrust(attestationItem);
                        if (rootOfTrust == null) {
                            return -1;
                        } else {
                            int bootState = this.getBootState(rootOfTrust);
                            int deviceState = this.getDeviceLockedStatus(rootOfTrust);
                            return bootState;
                        }
                    } else {
                        return -1;
                    }
                }
            }
        }
    }

    /**
     * Generates a 256-bit EC signing key in AndroidKeyStore under alias, with a fresh 128-byte
     * random attestation challenge, SHA-256 digests and no user authentication. Returns 1 when a
     * key pair comes back, 0 if it is null, and -1 when the algorithm, provider or parameters are
     * rejected; other exceptions propagate to the caller.
     */
    public int generateKeyPair(String alias) {
        int ret = 0;

        try {
            byte[] nonce = getSecureRandomBytes(128);
            // Initialize a KeyPairGenerator for EC keys in the AndroidKeyStore.
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
            kpg.initialize(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                    .setAttestationChallenge(nonce)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setUserAuthenticationRequired(false)
                    .setKeySize(256).build());
            KeyPair keypair = kpg.generateKeyPair();
            if (keypair==null) ret = 0; else ret = 1;
        } catch (NoSuchAlgorithmException e) {
            ret = -1;
        } catch (NoSuchProviderException e) {
            ret = -1;
        } catch (InvalidAlgorithmParameterException e) {
            ret = -1;
        }

        return ret;
    }

    /**
     * Expects the chain ordered from index 0 up to the root: each certificate i is verified with
     * the public key of certificate i + 1, and the root with its own key. Any exception, from a
     * bad signature to a provider error, returns false. Certificates after rootIndex are not
     * checked.
     */
    private boolean isChainSigned(Certificate[] certificates, int rootIndex) {
        try {
            for (int i = 0; i < rootIndex; i++) {
                certificates[i].verify(certificates[i + 1].getPublicKey());
            }
            certificates[rootIndex].verify(certificates[rootIndex].getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Fills length bytes from a new SecureRandom; generateKeyPair asks for 128 as its challenge.
     */
    private static byte[] getSecureRandomBytes(int length) {
        byte[] bArr = new byte[length];
        new SecureRandom().nextBytes(bArr);
        return bArr;
    }

    /**
     * Compares the full encoded public key of cert, byte for byte, with the embedded Base64 key;
     * any difference in the encoding fails the match.
     */
    private boolean isSignedWithGoogleAttestationRootKey(X509Certificate cert) {
        byte[] GOOGLE_ATTESTATION_CERT = Base64.getDecoder().decode("MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAr7bHgiuxpwHsK7Qui8xUFmOr75gvMsd/dTEDDJdSSxtf6An7xyqpRR90PL2abxM1dEqlXnf2tqw1Ne4Xwl5jlRfdnJLmN0pTy/4lj4/7tv0Sk3iiKkypnEUtR6WfMgH0QZfKHM1+di+y9TFRtv6y//0rb+T+W8a9nsNL/ggjnar86461qO0rOs2cXjp3kOG1FEJ5MVmFmBGtnrKpa73XpXyTqRxB/M0n1n/W9nGqC4FSYa04T6N5RIZGBN2z2MT5IKGbFlbC8UrW0DxW7AYImQQcHtGl/m00QLVWutHQoVJYnFPlXTcHYvASLu+RhhsbDmxMgJJ0mcDpvsC4PjvB+TxywElgS70vE0XmLD+OJtvsBslHZvPBKCOdT0MS+tgSOIfga+z1Z1g7+DVagf7quvmag8jfPioyKvxnK/EgsTUVi2ghzq8wm27ud/mIM7AY2qEORR8Go3TVB4HzWQgpZrt3i5MIlCaY504LzSRiigHCzAPlHws+W0rB5N+er5/2pJKnfBSDiCiFAVtCLOZ7gLiMm0jhO2B6tUXHI/+MRPjy02i59lINMRRev56GKtcd9qO/0kUJWdZTdA2XoS82ixPvZtXQpUpuL12ab+9EaDK8Z4RHJYYfCT3Q5vNAXaiWQ+8PTWm2QgBR/bkwSWc+NpUFgNPN9PvQi8WEg5UmAGMCAwEAAQ==");
        PublicKey publicKey = cert.getPublicKey();
        byte[] googleEncodedPublicKey = publicKey.getEncoded();
        return Arrays.equals(GOOGLE_ATTESTATION_CERT, googleEncodedPublicKey);
    }

    /**
     * Derives aKeySize bytes with PBKDF2 over HMAC-SHA1 and 1000 iterations; the password bytes
     * are first decoded as UTF-8, so malformed sequences become replacement characters before
     * hashing. Example: aKeySize 32 requests 256 bits and returns 32 bytes.
     */
    private static byte[] getPBKDF2(byte[] aPassword, int aSaltSize, byte[] aSalt, int aKeySize) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException {
        String password = new String(aPassword, "UTF-8");
        int iteration=1000;
        int keySizeBytes = aKeySize;
        int keySize = keySizeBytes*8;

        char[] passwordChar = password.toCharArray();
        byte[] saltBytes = aSalt;

        PBEKeySpec spec = new PBEKeySpec(passwordChar, saltBytes, iteration, keySize);
        SecretKeyFactory key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] hashedPassword = key.generateSecret(spec).getEncoded();
        return hashedPassword;
    }

    /**
     * Shared by the network methods: sendTrackingRequest and requestServerTime each assign a new
     * instance here, and getTrustedTimeStatus reads whichever one was assigned last.
     */
    private static TTHelper helper = new TTHelper();

    /**
     * Holds the settings and outcome of one HTTPS exchange. send and fetch reset the outcome
     * fields and run the request on a new thread, which writes statusCode, endTime and result;
     * these are volatile so a polling thread sees the worker's writes.
     */
    static class TTHelper {
        private Context context;
        private volatile String result = null;
        private volatile int statusCode = 0;

        /**
         * Set when a 2xx reply is stored; getTrustedTimeStatus subtracts it from the current time
         * to get the reply's age.
         */
        private volatile Date endTime;
        private int requestSize;
        private byte[] requestBuffer;
        String url;
        private String userId;
        private String userPassword;
        private int timeoutSeconds;

        public void setEndTime(Date endTime) {
            this.endTime = endTime;
        }

        /**
         * Clears result, status and end time before starting the worker, so a poll in between
         * reports the request as pending. The worker maps outcomes to codes: a socket timeout
         * gives -10306, any other exception -10301, 401 gives -10303, other 4xx -10302, 5xx
         * -10304, and any code outside 2xx, 4xx and 5xx -10307. A 2xx leaves the status at 0 and
         * stores the time and body.
         */
        public void send(final byte[] mtlsCert, final String mtlsPwd) {
            setResult(null);
            setStatusCode(0);
            setEndTime(null);

            new Thread(new Runnable() {
                public void run() {
                    String response;
                    {
                        int[] resCode = new int[1];
                        try {
                            response = post_urlconnection(null, resCode, mtlsCert, mtlsPwd);
                        } catch (SocketTimeoutException e) {
                            setStatusCode(-10306);
                            return;
                        } catch (Exception e) {
                            setStatusCode(-10301);
                            return;
                        }

                        int codePattern = resCode[0];
                        switch (codePattern / 100) {
                            case 2:
                                // endTime is stored before result, so a reader that sees a
                                // non-null result also sees the end time.
                                setEndTime(new Date());
                                setResult(response);
                                break;
                            case 4:
                                setStatusCode(401 == codePattern ? -10303 : -10302);
                                return;
                            case 5:
                                setStatusCode(-10304);
                                return;
                            default:
                                setStatusCode(-10307);
                                return;
                        }
                    }
                }
            }).start();
        }

        /**
         * Sends requestBuffer as a POST body over TLSSocketFactory and returns the body for a 2xx
         * reply, null for other codes; status[0] receives the HTTP code. On a 401 carrying
         * WWW-Authenticate it builds an Authorization header and calls itself once. Exceptions are
         * rethrown after the finally block closes the stream and disconnects.
         */
        public String post_urlconnection(String authStr, int[] status, byte[] mtlsCert, String mtlsPwd) throws IOException,
                KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
            String result = null;
            HttpsURLConnection connection = null;
            InputStream inputStream = null;
            URL _url = new URL(this.url);

            // Seconds to milliseconds: 10 gives 10000; a value of 0 means no timeout for
            // HttpsURLConnection.
            final int timeout = this.timeoutSeconds * 1000;

            try {
                HostnameVerifier hostNameVerify = new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostName, SSLSession session) {
                        if (url.toLowerCase().contains(hostName.toLowerCase())
                                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, session)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                };

                // The cast requires an https URL, since an http URL yields a connection that is
                // not an HttpsURLConnection.
                connection = (HttpsURLConnection)FirebasePerfUrlConnection.instrument(_url.openConnection());
                connection.setHostnameVerifier(hostNameVerify);
                connection.setSSLSocketFactory(new TLSSocketFactory(_url, mtlsCert, mtlsPwd));

                if (authStr != null) {
                    connection.setRequestProperty("Authorization", authStr);
                }
                connection.setReadTimeout(timeout);
                connection.setConnectTimeout(timeout);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                // getOutputStream opens the connection itself, so the body is written here and the
                // later connect() call finds the connection already open.
                OutputStream out = connection.getOutputStream();
                out.write(this.requestBuffer);
                connection.connect();

                try {
                    int resCode = connection.getResponseCode();
                    status[0] = resCode;

                    String auth = connection.getHeaderField("WWW-Authenticate");

                    // Retries only from the first attempt: authStr is null there and non-null in
                    // the recursive call, which stops further retries.
                    if (authStr == null && auth != null  && resCode == 401) {
                        String newAuth = processChallenge(_url, "POST", auth);
                        if (newAuth != null) {
                            return post_urlconnection(newAuth, status, mtlsCert, mtlsPwd);
                        }
                    }

                    if (resCode / 100 != 2) {
                        result = null;
                    } else {
                        inputStream = connection.getInputStream();
                        result = streamToString(inputStream);
                    }
                } catch (Exception readError) {
                    // Reading the response failed, so it is read once more
                    int resCode = connection.getResponseCode();
                    status[0] = resCode;

                    String auth = connection.getHeaderField("WWW-Authenticate");

                    if (authStr == null && auth != null  && resCode == 401) {
                        String newAuth = processChallenge(_url, "POST", auth);
                        if (newAuth != null) {
                            return post_urlconnection(newAuth, status, mtlsCert, mtlsPwd);
                        }
                    }

                    if (resCode / 100 == 2) {
                        inputStream = connection.getInputStream();
                        result = streamToString(inputStream);
                    }
                }
            } catch (Exception e) {
                throw e;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return result;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public String getResult() {
            return result;
        }

        public Date getEndTime() {
            return endTime;
        }

        /**
         * Same reset, worker thread and status codes as send, but runs a GET through
         * get_urlconnection and sends no body.
         */
        public void fetch(final byte[] mtlsCert, final String mtlsPwd) {
            setResult(null);
            setStatusCode(0);
            setEndTime(null);

            new Thread(new Runnable() {
                public void run() {
                    String response;
                    {
                        int[] resCode = new int[1];
                        try {
                            response = get_urlconnection(null, resCode, mtlsCert, mtlsPwd);
                        } catch (SocketTimeoutException e) {
                            setStatusCode(-10306);
                            return;
                        } catch (Exception e) {
                            setStatusCode(-10301);
                            return;
                        }

                        int codePattern = resCode[0];
                        switch (codePattern / 100) {
                            case 2:
                                setEndTime(new Date());
                                setResult(response);
                                break;
                            case 4:
                                setStatusCode(401 == codePattern ? -10303 : -10302);
                                return;
                            case 5:
                                setStatusCode(-10304);
                                return;
                            default:
                                setStatusCode(-10307);
                                return;
                        }
                    }
                }
            }).start();
        }

        /**
         * GET counterpart of post_urlconnection with the same TLS setup, status slot, single 401
         * challenge retry and cleanup; no request body is written.
         */
        public String get_urlconnection(String authStr, int[] status, byte[] mtlsCert, String mtlsPwd) throws IOException,
                KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
            String result = null;
            HttpsURLConnection connection = null;
            InputStream inputStream = null;
            URL _url = new URL(this.url);

            final int timeout = this.timeoutSeconds * 1000;

            try {
                HostnameVerifier hostNameVerify = new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostName, SSLSession session) {
                        if (url.toLowerCase().contains(hostName.toLowerCase())
                                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, session)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                };

                connection = (HttpsURLConnection)FirebasePerfUrlConnection.instrument(_url.openConnection());
                connection.setHostnameVerifier(hostNameVerify);
                connection.setSSLSocketFactory(new TLSSocketFactory(_url, mtlsCert, mtlsPwd));

                if (authStr != null) {
                    connection.setRequestProperty("Authorization", authStr);
                }
                connection.setReadTimeout(timeout);
                connection.setConnectTimeout(timeout);
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.connect();

                try {
                    int resCode = connection.getResponseCode();
                    status[0] = resCode;

                    String auth = connection.getHeaderField("WWW-Authenticate");
                    if (authStr == null && auth != null && resCode == 401) {
                        String newAuth = processChallenge(_url, "GET", auth);
                        if (newAuth != null) {
                            return get_urlconnection(newAuth, status, mtlsCert, mtlsPwd);
                        }
                    }

                    if (resCode / 100 != 2) {
                        result = null;
                    } else {
                        inputStream = connection.getInputStream();
                        result = streamToString(inputStream);
                    }
                } catch (Exception readError) {
                    // Reading the response failed, so it is read once more
                    int resCode = connection.getResponseCode();
                    status[0] = resCode;

                    String auth = connection.getHeaderField("WWW-Authenticate");
                    if (authStr == null && auth != null && resCode == 401) {
                        String newAuth = processChallenge(_url, "GET", auth);
                        if (newAuth != null) {
                            return get_urlconnection(newAuth, status, mtlsCert, mtlsPwd);
                        }
                    }

                    if (resCode / 100 == 2) {
                        inputStream = connection.getInputStream();
                        result = streamToString(inputStream);
                    }
                }
            } catch (Exception e) {
                String message = e.getMessage();
                throw e;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return result;
        }

        /**
         * Lines are joined without their line breaks, so a body "a\nb" comes back as "ab"; bytes
         * are decoded with the platform default charset.
         */
        private static String streamToString(InputStream is) throws IOException {
            StringBuilder sb = new StringBuilder();
            String line;

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }

            return sb.toString();
        }

        /**
         * Leaves client certificates unchecked and hands server checks to the first
         * X509TrustManager of the platform's default TrustManagerFactory; if none could be
         * obtained, every server chain is rejected with a CertificateException.
         */
        class StrictTrustManager implements X509TrustManager {
            private X509TrustManager defaultTrustManager;

            public StrictTrustManager(String tag, String serverName, int port) {
                this(tag);
            }

            public StrictTrustManager(String tag) {
                try {
                    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    // A null KeyStore makes the factory use the platform's default trusted CAs.
                    factory.init((KeyStore) null);
                    for (TrustManager manager : factory.getTrustManagers()) {
                        if (manager instanceof X509TrustManager) {
                            defaultTrustManager = (X509TrustManager) manager;
                            break;
                        }
                    }
                } catch (NoSuchAlgorithmException | KeyStoreException e) {
                    defaultTrustManager = null;
                }
            }

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                if (defaultTrustManager == null) {
                    throw new CertificateException("No trust manager available");
                }
                defaultTrustManager.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }

        /**
         * Sockets from this factory use TLSv1.2, StrictTrustManager and optional client keys from
         * a PKCS12 blob. Each createSocket overload builds a fresh context through its
         * vg_createSocket counterpart and falls back to the context made in the constructor when
         * that throws KeyManagementException or NoSuchAlgorithmException.
         */
        class TLSSocketFactory extends SSLSocketFactory {
            private final String TAG = TLSSocketFactory.class.getSimpleName();
            /**
             * Null means no client certificate is offered; the URL constructor fills it only when
             * both a certificate and a password are given.
             */
            private KeyManager[] mKeyManagers = null;
            private SSLContext mSslContext;
            private SSLSocketFactory internalSSLSocketFactory;

            @Override
            public String[] getSupportedCipherSuites() {
                // Cipher suite lists come from the constructor's context, not from the per-socket
                // contexts.
                return internalSSLSocketFactory.getSupportedCipherSuites();
            }

            @Override
            public String[] getDefaultCipherSuites() {
                return internalSSLSocketFactory.getDefaultCipherSuites();
            }

            @Override
            public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                try {
                    Socket sslSocket = vg_createSocket(s, host, port, autoClose);
                    return (enableTLSOnSocket(sslSocket));
                } catch (KeyManagementException | NoSuchAlgorithmException e) {
                    Socket sslSocket = internalSSLSocketFactory.createSocket(s, host, port, autoClose);
                    return (enableTLSOnSocket(sslSocket));
                }
            }

            @Override
            public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
                String host = address.getHostName();
                try {
                    Socket sslSocket = vg_createSocket(address, port, localAddress, localPort);
                    return (enableTLSOnSocket(sslSocket));
                } catch (KeyManagementException | NoSuchAlgorithmException e) {
                    Socket sslSocket = internalSSLSocketFactory.createSocket(address, port, localAddress, localPort);
                    return (enableTLSOnSocket(sslSocket));
                }
            }

            @Override
            public Socket createSocket(InetAddress host, int port) throws IOException {
                try {
                    Socket sslSocket = vg_createSocket(host, port);
                    return enableTLSOnSocket(sslSocket);
                } catch (KeyManagementException | NoSuchAlgorithmException e) {
                    Socket sslSocket = internalSSLSocketFactory.createSocket(host, port);
                    return (enableTLSOnSocket(sslSocket));
                }
            }

            @Override
            public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
                try {
                    Socket sslSocket = vg_createSocket(host, port, localHost, localPort);
                    return (enableTLSOnSocket(sslSocket));
                } catch (KeyManagementException | NoSuchAlgorithmException e) {
                    Socket sslSocket = internalSSLSocketFactory.createSocket(host, port, localHost, localPort);
                    return (enableTLSOnSocket(sslSocket));
                }
            }

            @Override
            public Socket createSocket(String host, int port) throws IOException {
                try {
                    Socket sslSocket = vg_createSocket(host, port);
                    return (enableTLSOnSocket(sslSocket));
                } catch (KeyManagementException | NoSuchAlgorithmException e) {
                    Socket sslSocket = internalSSLSocketFactory.createSocket(host, port);
                    return (enableTLSOnSocket(sslSocket));
                }
            }

            /**
             * Each call creates and initializes a new TLSv1.2 SSLContext with the shared key
             * managers and a new trust manager, layering TLS over the existing socket s; autoClose
             * decides whether closing the TLS socket also closes s.
             */
            private Socket vg_createSocket(Socket s, String host, int port, boolean autoClose) throws IOException, KeyManagementException, NoSuchAlgorithmException {
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                TrustManager[] trustManagers = {new StrictTrustManager("vg_createSocket", host, port)};
                sslContext.init(mKeyManagers, trustManagers, null);
                return sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
            }

            private Socket vg_createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException, KeyManagementException, NoSuchAlgorithmException {
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                TrustManager[] trustManagers = {new StrictTrustManager("vg_createSocket", address.getHostName(), port)};
                sslContext.init(mKeyManagers, trustManagers, null);
                return sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
            }

            private Socket vg_createSocket(InetAddress host, int port) throws IOException, KeyManagementException, NoSuchAlgorithmException {
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                TrustManager[] trustManagers = {new StrictTrustManager("vg_createSocket", host.getHostName(), port)};
                sslContext.init(mKeyManagers, trustManagers, null);
                return sslContext.getSocketFactory().createSocket(host, port);
            }

            private Socket vg_createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, KeyManagementException, NoSuchAlgorithmException {
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                TrustManager[] trustManagers = {new StrictTrustManager("vg_createSocket", host, port)};
                sslContext.init(mKeyManagers, trustManagers, null);
                return sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
            }

            private Socket vg_createSocket(String host, int port) throws IOException, KeyManagementException, NoSuchAlgorithmException {
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                TrustManager[] trustManagers = {new StrictTrustManager("vg_createSocket", host, port)};
                sslContext.init(mKeyManagers, trustManagers, null);
                return sslContext.getSocketFactory().createSocket(host, port);
            }

            private Socket enableTLSOnSocket(Socket socket) {
                if (socket != null && (socket instanceof SSLSocket)) {
                    try {
                        String[] enabledProtocols = ((SSLSocket) socket).getEnabledProtocols();
                    } catch (IllegalArgumentException e) {
                        String msg = e.getMessage();
                    }
                }
                return socket;
            }

            /**
             * When both mtlsCert and mtlsPwd are non-null, loads the PKCS12 bytes with mtlsPwd as
             * both store and key password, then builds the fallback TLSv1.2 context from those
             * keys and a StrictTrustManager.
             */
            public TLSSocketFactory(URL _url, byte[] mtlsCert, String mtlsPwd) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {

                TrustManager[] trustManagers = new TrustManager[1];
                // getPort returns -1 when the URL names no port, so an https URL without one falls
                // back to 443.
                int port = _url.getPort() == -1 ? _url.getDefaultPort() : _url.getPort();
                trustManagers[0] = new StrictTrustManager("TLSSocketFactory", _url.getHost(), port);

                KeyStore clientStore = KeyStore.getInstance("PKCS12");

                if (mtlsCert != null && mtlsPwd != null) {
                    ByteArrayInputStream mtlsStream = new ByteArrayInputStream(mtlsCert);
                    clientStore.load(mtlsStream, mtlsPwd.toCharArray());
                    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                    kmf.init(clientStore, mtlsPwd.toCharArray());
                    mKeyManagers = kmf.getKeyManagers();
                }

                mSslContext = SSLContext.getInstance("TLSv1.2");
                mSslContext.init(mKeyManagers, trustManagers, null);
                internalSSLSocketFactory = mSslContext.getSocketFactory();
            }

            /**
             * Variant without client keys: the fallback context trusts only through
             * StrictTrustManager.
             */
            public TLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
                mSslContext = SSLContext.getInstance("TLSv1.2");
                mSslContext.init(null, new TrustManager[]{new StrictTrustManager("TLSSocketFactory")}, null);
                internalSSLSocketFactory = mSslContext.getSocketFactory();
            }
        }

        final void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        final void setResult(String result) {
            this.result = result;
        }

        /**
         * Builds an Authorization header from a WWW-Authenticate value. A value starting with
         * "Digest" is parsed into key/value pairs and answered with an MD5 digest response; any
         * other challenge gets Basic credentials.
         */
        private String processChallenge(URL url, String method, String auth) throws UnsupportedEncodingException, NoSuchAlgorithmException {
            String tmp  = null;
            String result = null;
            if (auth.startsWith("Digest")) {
                tmp = auth.replaceFirst("Digest", "");
                // The lookahead accepts a comma only when an even number of quote characters
                // follows it, meaning the comma sits outside any quoted value: realm="a,b",
                // nonce="n" splits into two parts.
                String[] tempStr = tmp.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
                Map<String, String> wwwAuthMap = new HashMap<String, String>();
                for(String str : tempStr){
                    // Each parameter must have the form key="value" with the first and last
                    // characters stripped. A comma inside a quoted value stays part of that
                    // value.
                    String[] keyVal = str.trim().split("=", 2);
                    String key = keyVal[0];
                    String value = keyVal[1];
                    String trimmedValue = value.substring(1, value.length()-1);
                    wwwAuthMap.put(key, trimmedValue);
                }

                // Only the first offered qop is kept, so "auth,auth-int" becomes "auth".
                String qopList = wwwAuthMap.get("qop");
                if (qopList != null) {
                    wwwAuthMap.put("qop", qopList.split(",")[0].trim());
                }

                // The nonce count is fixed, since each challenge is answered only once.
                String nc = "00000001";
                // getFile returns the path plus any query string, for example "/time?x=1", used
                // both in HA2 and in the uri field.
                String digestURI = url.getFile();
                MessageDigest digest = createMessageDigest("MD5");
                String HA1;
                // HA1 = MD5(user:realm:password), HA2 = MD5(method:uri), and the response =
                // MD5(HA1:nonce:nc:cnonce:qop:HA2), each as lowercase hex; digest() resets the
                // MessageDigest after each call, so one instance serves all three.
                HA1 = userId + ":" + wwwAuthMap.get("realm") + ":" + userPassword;
                HA1 = new String(encodeHex(digest.digest(HA1.getBytes("US-ASCII"))));
                digest.reset();
                String HA2 = method + ":" + digestURI;
                HA2 = new String(encodeHex(digest.digest(HA2.getBytes("UTF-8"))));
                String cnonce = createCnonce();
                String strToDigest = HA1 + ":" + wwwAuthMap.get("nonce") + ":"+ nc + ":" + cnonce + ":" +wwwAuthMap.get("qop") + ":" + HA2;

                String responseString = new String(encodeHex(digest.digest(strToDigest.getBytes("UTF-8"))));

                result = "Digest " +
                        "username=\"" + userId + "\", " +
                        "realm=\"" + wwwAuthMap.get("realm") + "\", " +
                        "nonce=\"" + wwwAuthMap.get("nonce") + "\", " +
                        "uri=\"" + digestURI + "\", " +
                        "response=\"" + responseString + "\", " +
                        "qop=\"" + wwwAuthMap.get("qop") + "\", " +
                        "nc=" + nc + ", " +
                        "cnonce=\"" + cnonce + "\"";
            } else {
                // Basic credentials are user:password encoded with android.util.Base64 using flags
                // 0, the DEFAULT mode.
                String credential = userId + ":" + userPassword;
                result = android.util.Base64.encodeToString(credential.getBytes(), 0, credential.getBytes().length, 0);
                result = "Basic " + result;
            }
            return result;
        }

        /**
         * The client nonce is the 32-character lowercase hex MD5 of the current time in
         * milliseconds written as decimal text.
         */
        private String createCnonce() throws UnsupportedEncodingException, NoSuchAlgorithmException {
            MessageDigest digest = createMessageDigest("MD5");
            String cnonce = Long.toString(System.currentTimeMillis());
            cnonce = new String(encodeHex(digest.digest(cnonce.getBytes("US-ASCII"))));
            return cnonce;
        }

        private MessageDigest createMessageDigest(String algorithm) throws NoSuchAlgorithmException {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            return digest;
        }

        /**
         * A new helper starts with null url and credentials, no request buffer and timeoutSeconds
         * 0.
         */
        public TTHelper() {}
    }
}
