/*
 * Collects app, device and threat data for the SDK, hashes it with SHA-256 and sends it through
 * VTrackWebService. One lazily created instance serves several send paths: sendAppInfo and
 * sendDeviceInfo post descriptions gated by a value in SecurePreferences,
 * calHashAndSendDataToServer hashes threat lists and then either starts a server sync check or
 * calls postSendThreatInfo directly, and postActivationThreatReportWS builds and saves a single
 * JSON report. Most steps write a message both to SdkState.database, when it and
 * SdkState.userAgent are set, and to VosLogger. Keys, algorithm names and log messages come from
 * decodeString over the static byte table, so their text cannot be read in the source.
 */
package com.caldefen.android.internal.vguard.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.format.Time;
import android.util.Log;

import com.caldefen.android.RequestJson;
import com.caldefen.android.ServerConfig;
import com.caldefen.android.ThreatResult;
import com.caldefen.android.ThreatJson;
import com.caldefen.android.Reporter;
import com.caldefen.android.SdkState;
import com.caldefen.android.JsonHelper;
import com.caldefen.android.AppInfo;
import com.caldefen.android.SyncCheckRequest;
import com.caldefen.android.DeviceInfoPayload;
import com.caldefen.android.DeviceDetails;
import com.caldefen.android.ThreatReportModel;
import com.caldefen.android.ThreatInfoModel;
import com.caldefen.android.ThreatList;
import com.caldefen.android.internal.vguard.secure.preference.SecurePreferences;
import com.caldefen.android.internal.vguard.util.SHAMode;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.ThreatRecord;
import com.caldefen.android.ThreatReportTask;
import com.caldefen.android.VosLogger;
import com.caldefen.android.ThreatInfo;
import com.caldefen.android.vguard.VGException;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance fields; its instance methods are reached through getInstance() or the static
 * bridge methods further down.
 */
public class ThreatRepository {
    /**
     * Created on the first getInstance() call and never reset afterwards.
     */
    private static ThreatRepository instance;
    /**
     * Input to decodeString: each character after the first is derived from one entry, and many
     * call sites also index into this table to get decodeString's own arguments.
     */
    private static final byte[] ENCODED_BYTES = {3, -27, 26, 126, -83, 13, -9, 14, 5, -18, 2, 58, -5, 12, 12, -4, -9, 4, 2, 6, -9,
            15, 70, -66, 5, -8, 8, -17, 12, 47, -11, 3, 64, -71, 74, -61, 7, -19, 76, -71, 74, -57, -13, 21, -16, 15,
            55, -68, 15, -8, 11, 6, -4, 0, -16, 14, 7, -1, 7, -9, -4, 9, -8, 17, -19, -1, 19, 1, -1, -13, 1, 21, -16,
            -1, 14, 0, 8, -20, 20, -5, 36, 6, -8, -1, -12, -1, 45, -24, -17, 12, 47, 27, -30, -3, 0, 85, -85, 74, -65,
            -3, 58, 27, -78, 2, 28, -15, 3, -12, 44, -43, 3, -2, 5, 8, -14, 16, 70, -3, -5, 12, 12, -4, -9, 4, 2, 6, -9,
            15, 70, -79, 18, -8, 8, -17, 12, 47, -1, -16, 12, -12, 22, -18, 12, -5, 2, 14, -12, 11, -15, 13, -9, 14, 5,
            -18, 2, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -66, 5, -20, 6, 14, -2, -2, 8, -17, 12, 22, -32, 3, 10, -4,
            8, 46, -1, 4, 10, -2, -2, 8, 29, -26, 12, 8, 21, -4, -2, 0, -15, 3, -12, -5, 12, 12, -4, -9, 4, 2, 6, -9,
            15, 70, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 49, -32, -16, 14, 7, -1, 29, -36, 9,
            -8, 80, -66, 5, -20, 6, 14, -2, -2, 8, -17, 12, 22, -32, 3, 10, -4, 8, 46, -1, -16, 12, -12, 22, -18, 12,
            -5, 2, 7, -10, 12, -3, 5, -3, 3, 4, -3, 5, -57, 5, 50, -6, 2, 5, -48, 54, 1, -66, 5, -8, 8, -17, 12, 47, -5,
            12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -79, 2, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 34, -17,
            -8, 11, 17, -19, -9, 14, 5, -18, 44, -36, 9, -8, 80, -79, 18, -8, 8, -17, 12, 47, -12, 11, -13, 4, 7, 6, -5,
            12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -79, 2, -3, 0, 49, -28, -18, 20, 15, -37, 12, 12, 33, -36, 4, 3, -7,
            76, -70, 3, -14, 85, -83, 12, -3, 9, -12, 57, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -67, 3, 67, -32, -4,
            -13, 16, -12, 51, -84, 6, 13, 4, -18, 16, -13, 58, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -81, 14, -10,
            16, -7, -8, 10, -4, 8, 72, -71, 8, -17, 11, -4, 8, 72, -82, 0, 0, 16, 1, 57, 1, 1, -30, -3, 0, 85, -85, 74,
            -65, -3, 58, 27, -79, 2, -3, 0, 52, -33, -16, 12, -12, 22, -18, 12, -5, 2, 27, -19, -9, 14, 5, -18, 35, -18,
            -10, 2, -2, -1, 30, 5, -11, 3, 64, -71, 74, -61, 7, -19, 76, -71, 74, -57, -13, 21, -16, 15, 55, -53, 4,
            -18, 20, 3, -19, -5, 12, 12, 5, -3, -4, 4, 3, -7, 13, -19, -1, 19, 1, -1, -13, 1, 21, -16, -1, 14, 0, 8,
            -20, 20, -5, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2,
            -3, 0, 49, -28, -18, 20, 15, -37, 12, 12, 33, -36, 4, 3, -7, 21, 5, 52, -65, -12, 12, -20, 54, -28, -18, 20,
            40, -1, 19, 1, -1, -13, 1, 2, -3, 0, 49, -32, -16, 14, 7, -1, 29, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2,
            0, -5, 3, 84, -66, 3, -1, -4, 4, 2, 18, -32, 20, -18, 0, 3, 58, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70,
            -79, 18, -20, 6, 14, -2, -2, 8, -17, 12, 22, -32, 3, 10, -4, 8, 46, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70,
            -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 49, -32, -16, 14, 7, -1, 29, -36, 9, -8, 80,
            -79, 18, -20, 6, 14, -2, -2, 8, -17, 12, 22, -32, 3, 10, -4, 8, 46, -2, -8, 0, 0, 41, -20, -19, 8, 12, -4,
            13, -9, 14, 5, -18, 0, -16, 14, 7, -1, 18, -20, -3, 9, -13, 0, 20, -11, -2};
    /**
     * Not final, but nothing in this class reassigns it; only buildPackageInfo reads it, as
     * decodeSeed | 0x10, which is 163 | 16 = 179 because bit 4 is clear in 163.
     */
    private static int decodeSeed = 163;
    private static final String simpleName = ThreatRepository.class.getSimpleName();
    /**
     * Holds the same value as simpleName; getTag() hands it to Reporter.report.
     */
    private static final String tag = simpleName;

    /**
     * Private so that getInstance() is the only way to obtain an object.
     */
    private ThreatRepository() {
    }

    public static String getSimpleName() {
        return simpleName;
    }

    public static String getTag() {
        return tag;
    }

    /**
     * A report step failed: the failure is noted in the log database under this class's tag.
     */
    public static void onReportError() {
        Reporter.report(SdkState.userAgent, getTag(), true);
    }

    /**
     * Synchronized on the class, so two threads making the first call at once cannot create two
     * instances.
     */
    public static synchronized ThreatRepository getInstance() {
        if (instance == null) {
            instance = new ThreatRepository();
        }
        return instance;
    }

    /**
     * Gathers the package name, its versionName, the OS release, the fixed value 2 as a string and
     * the SdkState user agent, endpoint and client version, then hands them to
     * RequestJson.buildRequest; any failure, including PackageManager.NameNotFoundException, comes
     * back wrapped in a VGException.
     */
    private static JSONObject buildPackageInfo(Context context, ServerConfig serverConfig) throws VGException {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String packageName = context.getPackageName();
            String str2 = packageInfo.versionName;
            String str3 = Build.VERSION.RELEASE;
            String num = Integer.toString(2);
            String str4 = SdkState.userAgent;
            String str = null;
            // Without a server config the value stays null and is passed to buildRequest as null.
            if (serverConfig != null) {
                // The key comes from table entries plus decodeSeed | 0x10, which is 179.
                str = serverConfig.getString(decodeString(ENCODED_BYTES[182], decodeSeed | 0x10, ENCODED_BYTES[17]));
            }
            return RequestJson.buildRequest(packageName, str2, str3, num, str4, str, SdkState.endpoint, SdkState.clientVersion);
        } catch (Exception e) {
            throw new VGException(e);
        }
    }

    /**
     * Only the bundle id, the signing hash, the processor version taken from str and a fixed VTAP
     * version string carry data; the other version fields are empty strings, and appSignatoryHash
     * is null when getSignatureHash fails.
     */
    private AppInfo buildAppInfo(Context context, String str) {
        AppInfo appInfo = new AppInfo();
        appInfo.appBundleId = context.getPackageName();
        appInfo.appSignatoryHash = getSignatureHash(context);
        appInfo.taPkiVersion = "";
        appInfo.taOtpVersion = "";
        appInfo.vosFirmwareVersion = "";
        appInfo.vosProcessorVersion = str;
        appInfo.vtapVersion = decodeString(ENCODED_BYTES[476], 259, ENCODED_BYTES[32]);
        appInfo.vgVersion = "";
        return appInfo;
    }

    /**
     * Every field is read straight from android.os.Build or SdkState, and the location is always
     * null, so the hash computed from this object changes only when those values change.
     */
    private static DeviceDetails buildDeviceInfo() {
        DeviceDetails deviceDetails = new DeviceDetails();
        deviceDetails.architecture = Build.CPU_ABI;
        deviceDetails.os = decodeString(-ENCODED_BYTES[279], 333, ENCODED_BYTES[66]);
        deviceDetails.osVersion = Build.VERSION.RELEASE;
        deviceDetails.deviceId = SdkState.userAgent;
        deviceDetails.deviceLocation = null;
        deviceDetails.model = Build.MODEL;
        deviceDetails.type = Build.MANUFACTURER;
        return deviceDetails;
    }

    /**
     * Returns the Utility.encode form of the digest of the last signature the loop sees; with
     * several signers, each pass overwrites the result of the one before.
     */
    private static String getSignatureHash(Context context) {
        String str = null;
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, which is needed for the signatures array
            // to be filled in.
            for (Signature signature : context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures) {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(signature.toByteArray());
                // A new CertificateFactory is created on every pass; the certificate type name
                // comes from decodeString.
                CertificateFactory instance2 = CertificateFactory.getInstance(decodeString(ENCODED_BYTES[401], ENCODED_BYTES[38], ENCODED_BYTES[104]));
                byte[] encoded = ((X509Certificate) instance2.generateCertificate(byteArrayInputStream)).getEncoded();
                int lengthOffset = -ENCODED_BYTES[279];
                MessageDigest instance3 = MessageDigest.getInstance(decodeString(lengthOffset, lengthOffset | 0x8b, ENCODED_BYTES[366]));
                // Clears the digest before use; digest() itself also resets the object once it
                // finishes.
                instance3.reset();
                str = new String(Utility.encode(instance3.digest(encoded)));
                new StringBuilder().append(decodeString(ENCODED_BYTES[86], -ENCODED_BYTES[129], ENCODED_BYTES[63])).append(str);
            }
        } catch (Exception unused) {
        }
        // Null when the package has no signatures or when any step throws, because the catch
        // swallows the error.
        return str;
    }

    /**
     * customerId is SdkState.cacheSize written as a decimal string; SyncCheckRequest uses the same
     * value.
     */
    private static String buildRequestPayload(String deviceHash, DeviceDetails deviceDetails) {
        DeviceInfoPayload deviceInfoPayload = new DeviceInfoPayload();
        deviceInfoPayload.customerId = String.valueOf(SdkState.cacheSize);
        deviceInfoPayload.ddHash = deviceHash;
        deviceInfoPayload.deviceInfo = deviceDetails;
        return JsonHelper.toJson(deviceInfoPayload);
    }

    /**
     * Returns the SHA-256 of the AppInfo JSON, so the result depends on the values and on how
     * JsonHelper serialises them; any exception gives an empty string instead of reaching the
     * caller.
     */
    private String hashAppInfo(Context context, String str) {
        String json = JsonHelper.toJson(buildAppInfo(context, str));
        try {
            return Utility.hash(json, SHAMode.SHA256);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Works like hashAppInfo, but over the DeviceDetails JSON; an exception also gives an empty
     * string here.
     */
    private String hashDeviceInfo() {
        String json = JsonHelper.toJson(buildDeviceInfo());
        try {
            return Utility.hash(json, SHAMode.SHA256);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The threatRepository and force arguments are ignored, and the post is always made with the flag
     * set to true. Exceptions never reach the caller.
     */
    public static void postAppInfo(ThreatRepository threatRepository, boolean force, AppInfo appInfo, Context context) {
        try {
            new VTrackWebService().postAppInfoSynchronous(appInfo, context, true);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    /**
     * Posts when no value is stored under this key, when the stored value differs from the fixed
     * comparison string, or when force is set. Returns false when skipped or on any exception.
     */
    private static boolean postDeviceInfoIfNeeded(boolean force, String str, Context context) {
        try {
            SecurePreferences instance2 = SecurePreferences.getInstance(SdkState.getContext());
            // This key differs from the one that sendAppInfo, sendDeviceInfo and
            // calHashAndSendDataToServer read.
            String str2 = instance2.get(decodeString(ENCODED_BYTES[17], ENCODED_BYTES[2], ENCODED_BYTES[63]));
            String userAgent = SdkState.userAgent;
            String str4 = decodeString(ENCODED_BYTES[115], 586, ENCODED_BYTES[17]) + str2;
            DatabaseHandler databaseHandler = SdkState.database;
            // A log row is written only when both the database and the user agent are available;
            // the same guard repeats throughout the class.
            if (!(databaseHandler == null || userAgent == null || str4 == null)) {
                databaseHandler.addLog(userAgent, str4, true);
            }
            VosLogger.logInfo(decodeString(ENCODED_BYTES[401], 193, ENCODED_BYTES[366]), simpleName, decodeString(ENCODED_BYTES[115], 586, ENCODED_BYTES[17]) + str2, true);
            // Example: when the stored value equals the comparison string and force is false, the
            // method skips the post and returns false.
            if (str2 == null || !str2.equals(decodeString(-ENCODED_BYTES[279], 580, ENCODED_BYTES[366])) || force) {
                // Returns the result of the synchronous post unchanged.
                return new VTrackWebService().postDeviceInfoSynchronous(str, context);
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return false;
    }

    // Rebuilds an obfuscated string from the encoded byte table.
    private static String decodeString(int lengthOffset, int start, int firstChar) {
        byte[] encodedBytes = ENCODED_BYTES;
        // Reads the table from index start + 4 onward, one entry for each character after the
        // first.
        int index = start + 4;
        // Example: a lengthOffset of 50 gives a 5-byte result built from entries start+4 to
        // start+7. lengthOffset must stay below 55: at 55 the write to bArr[0] fails, and above 55
        // the array size is negative.
        int length = 55 - lengthOffset;
        // The first byte is 116 - firstChar. Each later byte is the previous value minus the table
        // entry plus 1, kept as an int and cut to a byte only when it is stored.
        int current = 116 - firstChar;
        byte[] bArr = new byte[length];
        int position = 0;
        while (true) {
            int next = position + 1;
            bArr[position] = (byte) current;
            if (next == length) {
                // The hibyte constructor with 0 maps each byte b to the char (b & 0xff), and
                // intern() makes repeated calls share one String instance.
                return new String(bArr, 0).intern();
            }
            current = current - encodedBytes[index] + 1;
            index++;
            position = next;
        }
    }

    /**
     * Static bridges: this method and buildRequest ignore the repository argument, while
     * hashDeviceInfo and buildAppInfo call through it and so need a non-null instance.
     */
    public static DeviceDetails buildDeviceInfo(ThreatRepository threatRepository) {
        return buildDeviceInfo();
    }

    public static String hashDeviceInfo(ThreatRepository threatRepository) {
        return threatRepository.hashDeviceInfo();
    }

    public static String buildRequest(ThreatRepository threatRepository, String deviceHash, DeviceDetails deviceDetails) {
        return buildRequestPayload(deviceHash, deviceDetails);
    }

    public static AppInfo buildAppInfo(ThreatRepository threatRepository, Context context, String str) {
        return threatRepository.buildAppInfo(context, str);
    }

    /**
     * The force argument is ignored, and this always forces the post.
     */
    public static boolean postDeviceInfo(ThreatRepository threatRepository, boolean force, String str, Context context) {
        return postDeviceInfoIfNeeded(true, str, context);
    }

    /**
     * Hashes the caller's threat list and the stored records, then either starts a server sync
     * check or posts directly, depending on a SecurePreferences value. Entries are added to list2
     * in place, and a2 hashes all of list2, not only the entries added here. Exceptions thrown
     * before the branch reach the caller, while those on the sync-check path are swallowed.
     */
    public void calHashAndSendDataToServer(List list, List list2, int i, DatabaseHandler databaseHandler, String str, Context context) throws VGException, NoSuchAlgorithmException {
        // Fallback input: on the sync-check path any hash that is still null becomes the SHA-256
        // of this empty string.
        String str2 = "";
        String userAgent = SdkState.userAgent;
        String d = decodeString(ENCODED_BYTES[130], ENCODED_BYTES[130] | 0x184, ENCODED_BYTES[67]);
        DatabaseHandler databaseHandler2 = SdkState.database;
        if (!(databaseHandler2 == null || userAgent == null || d == null)) {
            databaseHandler2.addLog(userAgent, d, true);
        }
        VosLogger.logInfo(decodeString(ENCODED_BYTES[401], 193, ENCODED_BYTES[366]), simpleName, decodeString(ENCODED_BYTES[130], ENCODED_BYTES[130] | 0x184, ENCODED_BYTES[67]), true);
        // An empty list gives a null JSON and so a null threatListHash, not the hash of a
        // serialised empty list.
        String json = list.size() > 0 ? JsonHelper.toJson(list) : null;
        String d2 = decodeString(ENCODED_BYTES[2], 624, ENCODED_BYTES[67]) + json;
        DatabaseHandler databaseHandler3 = SdkState.database;
        if (!(databaseHandler3 == null || userAgent == null || d2 == null)) {
            databaseHandler3.addLog(userAgent, d2, true);
        }
        VosLogger.logInfo(decodeString(ENCODED_BYTES[401], 193, ENCODED_BYTES[366]), simpleName, decodeString(ENCODED_BYTES[2], 624, ENCODED_BYTES[67]) + json, true);
        String d3 = decodeString(ENCODED_BYTES[53], ENCODED_BYTES[53] | 0x28c, ENCODED_BYTES[67]) + json;
        DatabaseHandler databaseHandler4 = SdkState.database;
        if (!(databaseHandler4 == null || userAgent == null || d3 == null)) {
            databaseHandler4.addLog(userAgent, d3, true);
        }
        VosLogger.logInfo(decodeString(ENCODED_BYTES[401], 193, ENCODED_BYTES[366]), simpleName, decodeString(ENCODED_BYTES[53], ENCODED_BYTES[53] | 0x28c, ENCODED_BYTES[67]) + json, true);
        SHAMode sHAMode = SHAMode.SHA256;
        String threatListHash = json != null ? Utility.hash(json, sHAMode) : null;
        String d4 = decodeString(ENCODED_BYTES[80], 114, ENCODED_BYTES[67]) + threatListHash;
        DatabaseHandler databaseHandler5 = SdkState.database;
        if (!(databaseHandler5 == null || userAgent == null || d4 == null)) {
            databaseHandler5.addLog(userAgent, d4, true);
        }
        VosLogger.logInfo(decodeString(ENCODED_BYTES[401], 193, ENCODED_BYTES[366]), simpleName, decodeString(ENCODED_BYTES[80], 114, ENCODED_BYTES[67]) + threatListHash, true);
        // Records come from the databaseHandler argument, while log rows go to SdkState.database;
        // the two need not be the same object.
        List storedThreatRecords = databaseHandler.getThreatRecords();
        String d5 = decodeString(ENCODED_BYTES[2], ENCODED_BYTES[2] | 0x160, ENCODED_BYTES[67]) + JsonHelper.toJson(storedThreatRecords);
        DatabaseHandler databaseHandler6 = SdkState.database;
        if (!(databaseHandler6 == null || userAgent == null || d5 == null)) {
            databaseHandler6.addLog(userAgent, d5, true);
        }
        VosLogger.logInfo(decodeString(ENCODED_BYTES[401], 193, ENCODED_BYTES[366]), simpleName, decodeString(ENCODED_BYTES[2], ENCODED_BYTES[2] | 0x160, ENCODED_BYTES[67]) + JsonHelper.toJson(storedThreatRecords), true);
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        // arrayList2 collects every stored threat, and arrayList and list2 collect only
        // unsynchronised ones. The order follows getThreatRecords().
        Iterator it = storedThreatRecords.iterator();
        while (it.hasNext()) {
            ThreatRecord threatRecord = (ThreatRecord) it.next();
            arrayList2.add(new ThreatInfoModel(threatRecord));
            if (!threatRecord.synchronised) {
                list2.add(new ThreatResult(threatRecord));
                arrayList.add(new ThreatInfoModel(threatRecord));
            }
        }
        // list2 may already hold entries from the caller, and those are serialised and hashed
        // together with the ones added above.
        String json2 = JsonHelper.toJson(list2);
        String d6 = decodeString(ENCODED_BYTES[2], 151, ENCODED_BYTES[67]) + json2;
        DatabaseHandler databaseHandler7 = SdkState.database;
        if (!(databaseHandler7 == null || userAgent == null || d6 == null)) {
            databaseHandler7.addLog(userAgent, d6, true);
        }
        VosLogger.logInfo(decodeString(ENCODED_BYTES[401], 193, ENCODED_BYTES[366]), simpleName, decodeString(ENCODED_BYTES[2], 151, ENCODED_BYTES[67]) + json2, true);
        String d7 = decodeString(ENCODED_BYTES[53], ENCODED_BYTES[53] | 0xc4, ENCODED_BYTES[67]) + json2;
        DatabaseHandler databaseHandler8 = SdkState.database;
        if (!(databaseHandler8 == null || userAgent == null || d7 == null)) {
            databaseHandler8.addLog(userAgent, d7, true);
        }
        VosLogger.logInfo(decodeString(ENCODED_BYTES[401], 193, ENCODED_BYTES[366]), simpleName, decodeString(ENCODED_BYTES[53], ENCODED_BYTES[53] | 0xc4, ENCODED_BYTES[67]) + json2, true);
        String a2 = Utility.hash(json2, sHAMode);
        String d8 = decodeString(ENCODED_BYTES[80], ENCODED_BYTES[26], ENCODED_BYTES[67]) + a2;
        DatabaseHandler databaseHandler9 = SdkState.database;
        if (!(databaseHandler9 == null || userAgent == null || d8 == null)) {
            databaseHandler9.addLog(userAgent, d8, true);
        }
        VosLogger.logInfo(decodeString(ENCODED_BYTES[401], 193, ENCODED_BYTES[366]), simpleName, decodeString(ENCODED_BYTES[80], ENCODED_BYTES[26], ENCODED_BYTES[67]) + a2, true);
        // Uses the same key and comparison string as sendAppInfo and sendDeviceInfo, but the test
        // is reversed: they post only when the value is missing or equal, while this method takes
        // the sync-check path only when the value is present and different.
        String str4 = SecurePreferences.getInstance(context).get(decodeString(ENCODED_BYTES[8], 480, ENCODED_BYTES[63]));
        String str5 = SdkState.userAgent;
        String d9 = decodeString(ENCODED_BYTES[21], 339, ENCODED_BYTES[67]) + str4;
        DatabaseHandler databaseHandler10 = SdkState.database;
        if (!(databaseHandler10 == null || str5 == null || d9 == null)) {
            databaseHandler10.addLog(str5, d9, true);
        }
        VosLogger.logInfo(decodeString(ENCODED_BYTES[401], 193, ENCODED_BYTES[366]), simpleName, decodeString(ENCODED_BYTES[21], 339, ENCODED_BYTES[67]) + str4, true);
        // Example: with no stored value the else branch runs, and postSendThreatInfo gets
        // threatListHash and a2 as they are, possibly null.
        if (str4 != null && !str4.equals(decodeString(-ENCODED_BYTES[501], 113, -ENCODED_BYTES[33]))) {
            try {
                String str6 = SdkState.userAgent;
                // Example: an empty input list leaves threatListHash null at this point, so the
                // request carries the SHA-256 of the empty string.
                if (threatListHash == null) {
                    threatListHash = Utility.hash(str2, sHAMode);
                }
                if (a2 == null) {
                    a2 = Utility.hash(str2, sHAMode);
                }
                String hashAppInfo = hashAppInfo(context, str);
                if (hashAppInfo == null) {
                    hashAppInfo = Utility.hash(str2, sHAMode);
                }
                String hashDeviceInfo = hashDeviceInfo();
                if (hashDeviceInfo == null) {
                    hashDeviceInfo = Utility.hash(str2, sHAMode);
                }
                VTrackWebService vTrackWebService = new VTrackWebService();
                // The sync request carries only the input hash threatListHash. a2, both threat lists and the
                // context go to ThreatReportTask for the follow-up. The type argument i is not
                // used on this path.
                SyncCheckRequest syncCheckRequest = new SyncCheckRequest();
                syncCheckRequest.adHash = hashAppInfo;
                syncCheckRequest.ddHash = hashDeviceInfo;
                syncCheckRequest.tdHash = threatListHash;
                syncCheckRequest.customerId = String.valueOf(SdkState.cacheSize);
                syncCheckRequest.deviceId = SdkState.userAgent;
                String json3 = JsonHelper.toJson(syncCheckRequest);
                String d10 = decodeString(ENCODED_BYTES[0], 529, ENCODED_BYTES[67]) + json3;
                DatabaseHandler databaseHandler11 = SdkState.database;
                if (!(databaseHandler11 == null || str6 == null || d10 == null)) {
                    databaseHandler11.addLog(str6, d10, true);
                }
                VosLogger.logInfo(decodeString(ENCODED_BYTES[401], 193, ENCODED_BYTES[366]), simpleName, decodeString(ENCODED_BYTES[0], 529, ENCODED_BYTES[67]) + json3, true);
                // The post only starts the check; ThreatReportTask receives both hashes, both
                // ThreatInfoModel lists, the context and str for whatever follows the response.
                vTrackWebService.postDataSyncCheck(json3, context, new ThreatReportTask(this, str6, threatListHash, a2, arrayList, arrayList2, context, str));
            } catch (Exception unused) {
            }
        } else {
            // Direct path: i becomes the fullList value of the first report model.
            postSendThreatInfo(threatListHash, a2, i, arrayList, arrayList2, context);
        }
    }

    /**
     * Builds one JSON object holding the threat array, the package info, the current time in
     * milliseconds and the type i, plus a key named by the caller's str mapped to
     * SdkState.cacheSize. It wraps that object under one outer key and hands the text to
     * saveActivationThreatReport. The catch blocks absorb any failure, and the report is then not
     * sent.
     */
    public void postActivationThreatReportWS(List list, ServerConfig serverConfig, int i, String str, Context context) {
        String str2;
        String str3 = SdkState.userAgent;
        String d = decodeString(ENCODED_BYTES[115], ENCODED_BYTES[115] | 0x1aa, ENCODED_BYTES[80]);
        DatabaseHandler databaseHandler = SdkState.database;
        if (!(databaseHandler == null || str3 == null || d == null)) {
            databaseHandler.addLog(str3, d, true);
        }
        VosLogger.logInfo(decodeString(ENCODED_BYTES[401], 193, ENCODED_BYTES[366]), simpleName, decodeString(ENCODED_BYTES[115], ENCODED_BYTES[115] | 0x1aa, ENCODED_BYTES[80]), true);
        try {
            JSONArray jsonArray = ThreatJson.toJsonArray(list);
            // A VGException from buildPackageInfo lands in the outer catch, so the report is
            // dropped.
            JSONObject buildPackageInfo = buildPackageInfo(context, serverConfig);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(decodeString(ENCODED_BYTES[226], 716, ENCODED_BYTES[53]), jsonArray);
            jSONObject.put(decodeString(ENCODED_BYTES[86], 250, ENCODED_BYTES[66]), buildPackageInfo);
            // Uses android.text.format.Time in the current zone; toMillis(false) respects its
            // isDst field and yields epoch milliseconds for the present moment.
            Time time = new Time(Time.getCurrentTimezone());
            time.setToNow();
            jSONObject.put(decodeString(ENCODED_BYTES[583], 721, ENCODED_BYTES[115]), time.toMillis(false));
            jSONObject.put(decodeString(ENCODED_BYTES[108], 706, ENCODED_BYTES[7]), i);
            // str is used as a key name; when it is null, JSONObject.put throws, and the outer
            // catch handles it.
            jSONObject.put(str, SdkState.cacheSize);
            JSONObject jSONObject2 = new JSONObject();
            try {
                jSONObject2.put(decodeString(ENCODED_BYTES[476], 132, ENCODED_BYTES[66]), jSONObject);
                // When wrapping fails, the method returns before logging or posting anything.
                str2 = jSONObject2.toString();
            } catch (Exception e) {
                Log.getStackTraceString(e);
                return;
            }
            DatabaseHandler databaseHandler2 = SdkState.database;
            if (!(databaseHandler2 == null || str3 == null || str2 == null)) {
                // Unlike the other steps, the full report JSON goes only to the log database and
                // not to VosLogger.
                databaseHandler2.addLog(str3, str2, true);
            }
            new VTrackWebService().saveActivationThreatReport(jSONObject2.toString(), context);
        } catch (Exception e2) {
            Log.getStackTraceString(e2);
        }
    }

    /**
     * str is sent as pHash and str2 as cHash. A post happens only when the two hashes differ and
     * list is non-null and non-empty; otherwise nothing is sent, and any exception stays inside
     * the method.
     */
    public void postSendThreatInfo(String str, String str2, int i, List list, List list2, Context context) {
        String str3 = SdkState.userAgent;
        String d = decodeString(ENCODED_BYTES[19], 285, ENCODED_BYTES[67]) + str + decodeString(ENCODED_BYTES[29], 278, ENCODED_BYTES[614]) + str2;
        DatabaseHandler databaseHandler = SdkState.database;
        if (!(databaseHandler == null || str3 == null || d == null)) {
            databaseHandler.addLog(str3, d, true);
        }
        VosLogger.logInfo(decodeString(ENCODED_BYTES[401], 193, ENCODED_BYTES[366]), simpleName, decodeString(ENCODED_BYTES[19], 285, ENCODED_BYTES[67]) + str + decodeString(ENCODED_BYTES[29], 278, ENCODED_BYTES[614]) + str2, true);
        try {
            // Example: if both hashes arrive null, both become the SHA-256 of the empty string,
            // compare equal, and nothing is sent.
            if (str == null) {
                str = Utility.hash("", SHAMode.SHA256);
            }
            if (str2 == null) {
                str2 = Utility.hash("", SHAMode.SHA256);
            }
            if (!str.equals(str2) && list != null) {
                if (!list.isEmpty()) {
                    // First model: fullList is the caller's i, and its threats are list; in
                    // calHashAndSendDataToServer that list holds the unsynchronised records.
                    ThreatReportModel threatReportModel = new ThreatReportModel();
                    threatReportModel.deviceId = SdkState.userAgent;
                    threatReportModel.fullList = i;
                    threatReportModel.customerId = SdkState.cacheSize;
                    threatReportModel.cHash = str2;
                    threatReportModel.pHash = str;
                    ThreatList threatList = new ThreatList();
                    threatList.threats = list;
                    threatReportModel.threatInfo = threatList;
                    // Second model: fullList is fixed at 1 and its threats are list2, which is
                    // every stored record when calHashAndSendDataToServer is the caller; both
                    // models go out in one synchronous call.
                    ThreatReportModel threatReportModel2 = new ThreatReportModel();
                    threatReportModel2.deviceId = SdkState.userAgent;
                    threatReportModel2.fullList = 1;
                    threatReportModel2.customerId = SdkState.cacheSize;
                    threatReportModel2.cHash = str2;
                    threatReportModel2.pHash = str;
                    ThreatList threatList2 = new ThreatList();
                    threatList2.threats = list2;
                    threatReportModel2.threatInfo = threatList2;
                    new VTrackWebService().postThreatInfoSynchronous(threatReportModel, threatReportModel2, context);
                }
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    /**
     * Parses the input with ThreatInfo.fromJson, then logs the raw input beside the re-serialised
     * result so the two can be compared, and returns the parsed object.
     */
    public ThreatInfo loadThreatDetails(String threatJson) {
        ThreatInfo threatInfo = ThreatInfo.fromJson(threatJson);
        String userAgent = SdkState.userAgent;
        String d = decodeString(ENCODED_BYTES[189], 88, ENCODED_BYTES[80]) + threatJson + decodeString(ENCODED_BYTES[182], ENCODED_BYTES[53], ENCODED_BYTES[614]) + JsonHelper.toJson(threatInfo);
        DatabaseHandler databaseHandler = SdkState.database;
        if (!(databaseHandler == null || userAgent == null || d == null)) {
            databaseHandler.addLog(userAgent, d, true);
        }
        VosLogger.logInfo(decodeString(ENCODED_BYTES[401], 193, ENCODED_BYTES[366]), simpleName, decodeString(ENCODED_BYTES[189], 88, ENCODED_BYTES[80]) + threatJson + decodeString(ENCODED_BYTES[182], ENCODED_BYTES[53], ENCODED_BYTES[614]) + JsonHelper.toJson(threatInfo), true);
        return threatInfo;
    }

    /**
     * Posts the AppInfo with the flag set to false, but only when the value under the shared key
     * is missing or equals the fixed comparison string; otherwise it does nothing. Exceptions are
     * caught here and do not reach the caller.
     */
    public void sendAppInfo(Context context, String str) {
        AppInfo buildAppInfo = buildAppInfo(context, str);
        SecurePreferences instance = SecurePreferences.getInstance(context);
        try {
            String str2 = instance.get(decodeString(ENCODED_BYTES[8], 480, ENCODED_BYTES[63]));
            if (str2 == null || str2.equals(decodeString(-ENCODED_BYTES[501], 113, -ENCODED_BYTES[33]))) {
                try {
                    new VTrackWebService().postAppInfoSynchronous(buildAppInfo, context, false);
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        } catch (Exception e2) {
            Log.getStackTraceString(e2);
        }
    }

    /**
     * The device payload and its SHA-256 hash are built before the try block, so an exception
     * there reaches the caller. Inside, the same gate as sendAppInfo applies, and false is
     * returned when the gate is closed or something throws.
     */
    public boolean sendDeviceInfo(boolean force, Context context) {
        SecurePreferences instance = SecurePreferences.getInstance(SdkState.getContext());
        DeviceDetails buildDeviceInfo = buildDeviceInfo();
        String buildRequestPayload = buildRequestPayload(hashDeviceInfo(), buildDeviceInfo);
        try {
            String str = instance.get(decodeString(ENCODED_BYTES[8], 480, ENCODED_BYTES[63]));
            if (str == null || str.equals(decodeString(-ENCODED_BYTES[501], 113, -ENCODED_BYTES[33]))) {
                // force is passed through, so it can force a post that postDeviceInfoIfNeeded would
                // otherwise skip under its own key.
                return postDeviceInfoIfNeeded(force, buildRequestPayload, context);
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return false;
    }
}
