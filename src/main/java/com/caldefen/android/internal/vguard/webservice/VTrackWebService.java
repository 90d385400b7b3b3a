/*
 * Sends device, threat, application, heartbeat and stack-trace data to a server, fetches firmware,
 * profile and signature payloads, and hands results to VTrackResponseHandler or KeypadListener
 * callbacks. Asynchronous entry points start a named Thread that runs a private static fetch or
 * send method. The Synchronous methods post on the caller's thread and let VGException escape. The
 * save methods store an HttpRequest in SdkState.database for ProcessHttpRequestIntentService to
 * send later. Most entry points do nothing unless SdkState.sequence is 1, and a SecurePreferences
 * timestamp that failed posts write and successful ones reset to "-1" drives postDataSyncCheck.
 */
package com.caldefen.android.internal.vguard.webservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import com.caldefen.android.ErrorReport;
import com.caldefen.android.FileCallback;
import com.caldefen.android.JsonHelper;
import com.caldefen.android.SdkState;
import com.caldefen.android.TiReportTask;
import com.caldefen.android.TrackReportTask;
import com.caldefen.android.TrackSyncTask;
import com.caldefen.android.AppInfo;
import com.caldefen.android.DeviceRegistrationRequest;
import com.caldefen.android.KeypadListener;
import com.caldefen.android.ThreatReportModel;
import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.cache.HttpRequest;
import com.caldefen.android.internal.vguard.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.vguard.secure.preference.SecurePreferences;
import com.caldefen.android.internal.vguard.util.SHAMode;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.ThreatRecord;
import com.caldefen.android.VosLogger;
import com.caldefen.android.secure.net.DataSyncCheckRespond;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.secure.net.SendThreatInfoRespondModel;
import com.caldefen.android.vguard.OTAUpdateCheck;
import com.caldefen.android.vguard.VGException;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Instances carry no fields of their own: every method reads shared state from SdkState and from
 * the static fields below, so any number of instances behave the same, and worker threads started
 * by different instances share maxRetriesTime and the Gson instance.
 */
public class VTrackWebService {

    /**
     * Mixed into many decodeString offsets as seed | constant; with 37 (0x25), seed | 0x30a gives
     * 0x32f = 815 and seed | 0x300 gives 0x325 = 805. The field is not final, so changing it moves
     * every such offset and changes every string built from them, including preference keys
     * already stored on devices.
     */
    private static int seed = 37;

    /**
     * Signed deltas read by decodeString: each string is a run of consecutive entries starting at
     * a fixed offset, and one entry can fall inside several runs. Editing any byte alters every
     * string whose run covers it, and inserting or removing one shifts every run after it, which
     * would change server paths, preference keys and the status-prefix test all at once.
     */
    private static final byte[] stringTable = {69, 3, 89, 73, 5, -12, -12, 4, 9, -4, -2, -6, 9, -15, -70, 47, 30, 3, 0, -85, 85,
            -74, 65, 3, -58, -27, 79, -2, 3, 0, -33, 19, 9, -14, -5, 18, -44, 36, -9, 8, -29, 37, -12, -12, 4, 9, -4,
            -2, 0, 5, -3, -84, 81, -14, 13, -4, -2, -2, -11, -33, 28, 18, -20, -40, -2, 3, 0, -52, 46, -1, -5, -4, -7,
            -3, 18, -12, 5, -2, -2, 3, 0, -53, 64, 14, -1, -5, -4, -7, -3, 18, -12, 5, -2, -79, 68, 12, -1, -4, 2, 79,
            -2, 3, 0, -49, 28, 18, -20, -15, 37, -12, -12, -33, 36, -4, -3, 7, 11, -3, -64, 71, -74, 61, -7, 19, -76,
            71, -74, 57, 13, -21, 16, -15, -55, 68, -15, 8, -11, -6, 4, 0, 16, -14, -7, 1, -7, 9, 4, -9, 8, -17, 19, 1,
            -19, -1, 1, 13, -1, -21, 16, 1, -14, 0, -8, 20, -20, 5, 5, -12, -12, 4, 9, -4, -2, -6, 9, -15, -70, 47, 30,
            3, 0, -85, 85, -74, 65, 3, -58, -27, 79, -2, 3, 0, -33, 19, 9, -14, -5, 18, -44, 36, -9, 8, -29, 37, -12,
            -12, 4, 9, -4, -2, 0, 5, -3, -84, 86, -15, 10, -13, -73, 81, -14, 13, -4, -2, -2, -11, -69, 81, -14, 13,
            -15, 8, 5, -35, 18, 13, -4, -46, 43, -12, 0, -44, -2, 3, 0, -45, 28, -5, 16, 1, -51, 34, -5, 18, -34, 37,
            -12, -12, 4, 9, -4, -2, 0, 5, -3, 5, -12, -12, 4, 9, -4, -2, -6, 9, -15, -70, 79, -2, 3, 0, -33, 19, 9, -14,
            -5, 18, -44, 36, -9, 8, -29, 37, -12, -12, 4, 9, -4, -2, 0, 5, -3, -2, 3, 0, -49, 28, 18, -20, -15, 37, -12,
            -12, -33, 36, -4, -3, 7, -76, 75, -12, 17, 0, -85, 69, -6, 7, 2, -8, -2, -69, 67, 4, 9, 0, -20, 12, -12, 1,
            -44, -13, 9, -14, -5, 18, -72, 59, 4, 5, -16, 6, -62, 52, -4, 18, -20, -53, 69, 5, -12, -12, -55, 53, 4, -4,
            -3, 7, 22, 14, 2, -9, 2, -8, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 78, -2, -28, 21, -3, 6, -14, 18, 0,
            -4, -14, -20, 18, 13, -4, -2, -2, 4, -15, -70, 68, 12, -1, -4, 2, -83, 0, -4, 18, -15, -1, 1, 4, -8, -72,
            70, -3, 14, -47, 34, 8, -6, 9, -23, 16, -14, -70, 83, -13, 9, -14, -5, 2, -3, 14, -34, 21, -3, 6, -14, 18,
            0, -4, -14, -18, 19, 9, -14, -5, 2, 14, -1, -5, -4, -7, -3, 18, -12, 5, -2, -64, 58, 8, -5, -2, 79, -2, 3,
            0, -40, 27, -7, 15, -43, 36, -9, 8, -29, 37, -12, -12, 4, 9, -4, -2, 0, 5, -3, 5, -12, -12, 4, 9, -4, -2,
            -6, 9, -15, -70, 47, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 79, -2, 3, 0, -33, 19, 9, -14, -5, 18, -44,
            36, -9, 8, -29, 37, -12, -12, 4, 9, -4, -2, 0, 5, -3, -84, 82, 1, -19, -1, 1, 13, -1, -84, 86, -15, 10, -13,
            -73, 82, 5, -23, 4, -73, 82, 0, -20, 18, 0, -3, -84, 66, 11, -12, 0, -44, -27, 37, -3, 14, -38, 4, -20, 18,
            19, 9, -14, -5, 2, -2, 3, 0, -49, 28, 18, -20, -15, 37, -12, -12, -33, 36, -4, -3, 7, -76, 70, -3, 14, -85,
            83, -12, 3, -9, 12, -57, 1, -4, -10, 2, 2, -8, -3, 14, -37, 33, -4, -10, 2, 2, -8, -13, 9, -14, -5, 18, -72,
            59, 4, 5, -16, 6, -62, 67, -15, 8, -11, -56, 63, -5, 9, -17, -55, 59, 4, -9, 8, 2, -6, -13, 18, -12, 5, -2,
            -2, 3, 0, -49, 28, 18, -20, -15, 37, -12, -12, -33, 36, -4, -3, 7, -76, 67, -4, 18, -20, -15, 37, -12, -12,
            -27, 36, 5, -16, 12, 3, -22, 10, -77, 69, 11, -4, -3, -78, 79, 1, -4, -10, 2, 2, -8, -44, -2, 3, 0, -49, 28,
            18, -20, -15, 37, -12, -12, -33, 36, -4, -3, 7, -76, 66, -3, 18, -18, 4, -73, 67, -4, 18, -20, -15, 37, -12,
            -12, -27, 36, 5, -16, 12, 3, -22, 10, -77, 71, -8, 17, -84, 68, 18, -22, 1, 10, 3, -12, 5, -2, -79, 84, -3,
            -15, -70, 67, 0, 0, -6, 19, -10, 7, -85, 85, -22, 10, 8, -17, -44, 0, -4, 18, -15, -1, 1, 4, -8, -72, 79,
            -2, 3, 0, -52, 46, -1, -5, -4, -7, -3, 18, -12, 5, -2, -28, 37, -12, -12, 4, 9, -4, -2, 0, 5, -3, 50, 0,
            -20, 1, 7, 8, -3, -18, 1, 1, -2, -15, -58, 10, 79, -2, 3, 0, -40, 27, -7, 15, -43, 36, -9, 8, -29, 37, -12,
            -12, 4, 9, -4, -2, 0, 5, -3, -84, 64, 4, 13, -16, 12, -83, 82, -15, 8, -11, -3, 14, -47, 34, 8, -6, 9, -23,
            16, -14, -18, 19, 9, -14, -5, 2, -3, 14, -37, 33, -4, -10, 2, 2, -8, -18, 19, 9, -14, -5, 2, 30, 3, 0, -85,
            85, -74, 65, 3, -58, -27, 79, -2, 3, 0, -45, 28, -5, 16, 1, -51, 34, -5, 18, -30, -5, -52, 34, 43, -2, -9,
            2, -3, -58, 62, -13, 12, -14, 5, -3, -2, -43, 47, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 79, -2, 3, 0,
            -52, 46, -1, -40, 36, -9, 8, -29, 37, -12, -12, 4, 9, -4, -2, 0, 5, -3, -84, -1, 82, 1, -19, -1, 1, 13, -1,
            -84, 82, -19, 20, -18, -70, 71, -8, 17, -12, -4, -2, -69, 83, -6, -80, 50, -12, -8, 16, -14, 25, -16, 1,
            -14, 0, -13, -2, 3, 0, -52, 46, -1, -5, -4, -7, -3, 18, -12, 5, -2, -27, 19, 9, -14, -5, 2, 5, -12, -12, 4,
            9, -4, -2, -6, 9, -15, -70, 47, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 82, -15, 12, 3, -18, 12, -83, 69,
            -6, 7, 2, -8, -2, -69, 79, -2, 3, 0, -49, 28, 18, -20, -15, 37, -12, -12, -33, 36, -4, -3, 7, -76, 82, -15,
            14, -85, 83, -13, -4, -70, 83, -12, 3, -9, 12, -57, 5, -12, -12, 4, 9, -4, -2, -6, 9, -15, -70, 47, 30, 3,
            0, -85, 85, -74, 65, 3, -58, -27, 79, -2, 3, 0, -33, 19, 9, -14, -5, 18, -44, 36, -9, 8, -29, 37, -12, -12,
            4, 9, -4, -2, 0, 5, -3, -84, 86, -15, 10, -13, -73, 81, -14, 13, -4, -2, -2, -11, -69, 66, 11, -12, 0, -44,
            -11, -3, 6, -14, 18, 0, -4, -14, -55, 60, -12, 18, -16, 13, 0, 67, 10, 7, -10, -3, 2, -15, 2, 0, -2, -69,
            66, 11, -2, 5, -16, 8, 5, -85, 72, 9, -84, 77, 0, 4, -85, 65, -2, 17, -15, -48, -3, -21, 69, 8, 2, -6, -13,
            18, 5, -12, -12, 4, 9, -4, -2, -6, 9, -15, -70, 47, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 79, -2, 3, 0,
            -49, 32, 16, -14, -7, 1, -29, 36, -9, 8, -80, 81, -14, 13, -15, 8, 5, -51, 44, -12, 20, -54, 28, 18, -20,
            -40, 0, -4, 18, -15, -1, 1, 4, -8, -72, 0, -4, 18, -15, -1, 1, 4, -8, -72, 79, -2, 3, 0, -34, 32, -20, 1, 7,
            8, -3, -18, 1, 1, -70, 83, -13, 9, -14, -5, 2, 5, -12, -12, 4, 9, -4, -2, -6, 9, -15, -70, 47, 30, 3, 0,
            -85, 85, -74, 65, 3, -58, -27, 79, -2, 3, 0, -33, 19, 9, -14, -5, 18, -44, 36, -9, 8, -29, 37, -12, -12, 4,
            9, -4, -2, 0, 5, -3, -84, 84, -6, -13, -4, 18, -16, -70, 72, 10, -16, 7, 5, -84, 72, 4, -79, 67, -4, 18,
            -20, 0, -2, 17, -15, -70, 86, -15, 10, -13, -73, 67, -4, 18, -20, -40, 11, -3, -64, 71, -74, 61, -7, 19,
            -76, 71, -74, 57, 13, -21, 16, -15, -55, 68, -15, 8, -11, -6, 1, 14, -1, -18, 9, 4, -9, 8, -17, 8, -8, 17,
            -12, -10, 16, 1, -14, 0, -8, 11, -7, 19, 47, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 79, -2, 3, 0, -52, 46,
            -1, -40, 36, -9, 8, -29, 37, -12, -12, 4, 9, -4, -2, 0, 5, -3, -84, -1, 82, 1, -19, -1, 1, 13, -1, -84, 86,
            -15, 10, -13, -73, 81, -14, 13, -4, -2, -2, -11, -69, 66, 11, -12, 0, -44, 47, 30, 3, 0, -85, 85, -74, 65,
            3, -58, -27, 79, -2, 3, 0, -49, 28, 18, -20, -15, 37, -12, -12, -33, 36, -4, -3, 7, -76, 82, 1, -19, -1, 1,
            13, -1, -84, 81, -18, 21, -38, 18, 13, -58, -3, 14, 47, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 79, -2, 3,
            0, -40, 27, -7, 15, -43, 36, -9, 8, -29, 37, -12, -12, 4, 9, -4, -2, 0, 5, -3, -84, 82, 1, -19, -1, 1, 13,
            -1, -84, 86, -15, 10, -13, -73, 81, -14, 13, -4, -2, -2, -11, -69, 66, 11, -12, 0, -44, 11, -3, -64, 71,
            -74, 61, -7, 19, -76, 71, -74, 57, 13, -21, 16, -15, -55, 53, -4, 18, -20, -3, 19, 5, -12, -12, -5, 3, 4,
            -4, -3, 7, -13, 19, 1, -19, -1, 1, 13, -1, -21, 16, 1, -14, 0, -8, 20, -20, 5, 47, 30, 3, 0, -85, 85, -74,
            65, 3, -58, -27, 79, -2, 3, 0, -49, 32, 16, -14, -7, 1, -29, 36, -9, 8, -29, 37, -12, -12, 4, 9, -4, -2, 0,
            5, -3, -84, 82, 1, -19, -1, 1, 13, -1, -84, 86, -15, 10, -13, -73, 81, -14, 13, -4, -2, -2, -11, -69, 66,
            11, -12, 0, -44, -2, 3, 0, -45, 28, -5, 16, 1, -51, 34, -5, 18, -34, 37, -12, -12, 4, 9, -4, -2, 0, 5, -3,
            -84, 64, 4, 13, -16, 12, -83, 82, -15, 8, -11, 19, 9, -14, -5, 2, -43, -27, -3, 29, -18, 1, 7, -21, 13, -4,
            -16, 17, 12, 3, -14, -7, 1, -2, 3, 0, -49, 28, 18, -20, -15, 37, -12, -12, -33, 36, -4, -3, 7, -76, 77, 0,
            7, -62, 79, -2, 3, 0, -52, 46, -1, -40, 36, -9, 8, -29, 37, -12, -12, 4, 9, -4, -2, 0, 5, -3, -84, 64, 4,
            13, -16, 12, -83, 82, -15, 8, -11, 1, -19, -1, 1, 13, -1, 47, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 79,
            -2, 3, 0, -52, 46, -1, -40, 36, -9, 8, -29, 37, -12, -12, 4, 9, -4, -2, 0, 5, -3, -84, -1, 67, 0, 16, -14,
            -7, 1, -29, 36, -9, 8, -17, 16, -18, 8, -8, 17, -12, -47, 79, -2, 3, 0, -49, 32, 16, -14, -7, 1, -29, 36,
            -9, 8, -29, 37, -12, -12, 4, 9, -4, -2, 0, 5, -3, 79, -2, 3, 0, -49, 32, 16, -14, -7, 1, -29, 36, -9, 8,
            -29, 37, -12, -12, 4, 9, -4, -2, 0, 5, -3, -84, 64, 4, 13, -16, 12, -83, 82, -15, 8, -11, -3, 14, -34, 21,
            -3, 6, -14, 18, 0, -4, -14, 32, -80, 77, -10, 14, 2, -9, 2, -8, -76, 64, 20, -22, 7, 2, -12, 0, 9, -8, -69,
            -2, 3, 0, -49, 32, 16, -14, -7, 1, -29, 36, -9, 8, -29, 37, -12, -12, 4, 9, -4, -2, 0, 5, -3, -58, -27, 82,
            -15, 12, 3, -18, 12, -83, 69, -6, 7, 2, -8, -2, -69, 79, -2, 3, 0, -49, 28, 18, -20, -15, 37, -12, -12, -33,
            36, -4, -3, 7, -76, 82, -15, 14, -85, 83, -13, -4, -70, 83, -12, 3, -9, 12, -57, 2, 8, -6, 9, -23, 16, -14,
            -55, 60, -12, 18, -16, 13, 0, -54, -13, 9, -14, -5, 18, -72, 59, 4, 5, -16, 6, -62, 67, -17, -3, 12, -66,
            58, -4, -5, 16, 1, -19, 2, -5, 18, 5, -12, -12, 4, 9, -4, -2, -6, 9, -15, -70, 47, 30, 3, 0, -85, 85, -74,
            65, 3, -58, -27, 79, -2, 3, 0, -49, 32, 16, -14, -7, 1, -29, 36, -9, 8, -80, 67, 0, 16, -14, -7, 1, -29, 36,
            -9, 8, -46, 44, -12, 20, -54, 28, 18, -20, -40, 14, -1, -5, -4, -7, -3, 18, -12, 5, -2, -48, 31, 20, 4, -10,
            -12, -41, 44, 8, -5, -2, 5, -12, -12, 4, 9, -4, -2, -6, 9, -15, -70, 79, -2, 3, 0, -33, 19, 9, -14, -5, 18,
            -44, 36, -9, 8, -29, 37, -12, -12, 4, 9, -4, -2, 0, 5, -3, -84, 64, 4, 13, -16, 12, -83, 82, -15, 8, -11, 5,
            -12, -12, 4, 9, -4, -2, -6, 9, -15, -70, 47, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 81, -14, 13, -15, 8,
            5, -85, 82, -4, -2, 3, 0, -33, 19, 9, -14, -5, 18, -44, 36, -9, 8, -29, 37, -12, -12, 4, 9, -4, -2, 0, 5,
            -3, -84, 82, 1, -19, -1, 1, 13, -1, -84, 86, -15, 10, -13, -73, 67, -4, 18, -20, -40, 1, -4, -10, 2, 2, -8,
            -70, 67, 10, 7, -10, -3, 2, -15, 2, 0, -2, -69, 66, 11, -2, 5, -16, 8, 5, -85, 72, 9, -84, 77, 0, 4, -85,
            65, -2, 17, -15, -48, -3, -21, 69, 8, 2, -6, -13, 18, 83, -13, 9, -14, -5, 2, -13, 9, -14, -5, 18, -72, 59,
            4, 5, -16, 6, -62, 67, -15, 8, -11, -56, 70, -13, 9, -14, -5, 18, -2, -71, 59, 4, -9, 8, 47, 30, 3, 0, -85,
            85, -74, 65, 3, -58, -27, 79, -2, 3, 0, -52, 46, -1, -40, 36, -9, 8, -29, 37, -12, -12, 4, 9, -4, -2, 0, 5,
            -3, -84, -1, 67, 0, 16, -14, -7, 1, -29, 36, -9, 8, -17, 3, -5, 8, -8, 17, -12, -47, 5, -12, -12, 4, 9, -4,
            -2, -6, 9, -15, -70, 47, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 81, -14, 13, -15, 8, 5, -85, 82, -4, -2,
            3, 0, -33, 19, 9, -14, -5, 18, -44, 36, -9, 8, -29, 37, -12, -12, 4, 9, -4, -2, 0, 5, -3, -84, 81, -14, 13,
            -4, -2, -2, -11, -24, 33, -12, 0, 6, -77, 66, 11, -12, 0, -44, 47, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27,
            79, -2, 3, 0, -49, 32, 16, -14, -7, 1, -29, 36, -9, 8, -80, 79, -2, 3, 0, -52, 33, 16, -12, 12, -22, 18,
            -12, 5, -2, -27, 19, 9, -14, -5, 18, -35, 18, 10, -2, 2, 1, -34, 37, -12, -12, 4, 9, -4, -2, 0, 5, -3, -84,
            71, 11, -1, -5, -46, 43, -12, 0, -44, -14, 14, -12, 8, -14, -2, -69, 0, -4, 18, -15, -1, 1, 4, -8, -72, 79,
            -2, 3, 0, -52, 33, 16, -12, 12, -22, 18, -12, 5, -2, -27, 19, 9, -14, -5, 18, -35, 18, 10, -2, 2, 1, -34,
            37, -12, -12, 4, 9, -4, -2, 0, 5, -3, 47, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 79, -2, 3, 0, -49, 28,
            18, -20, -15, 37, -12, -12, -33, 36, -4, -3, 7, -76, 82, 1, -19, -1, 1, 13, -1, -84, 86, -15, 10, -13, -73,
            81, -14, 13, -4, -2, -2, -11, -69, 66, 11, -12, 0, -44, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 78, -2, 72,
            9, -38, 22, 14, 2, -9, 2, -8, -43, 52, -22, 7, 2, -12, 0, 9, -8, -70, -2, 3, 0, -34, 32, -20, 1, 7, 8, -3,
            -18, 1, 1, -18, 19, 9, -14, -5, 2, 2, 8, -6, 9, -23, 16, -14, -55, 60, -12, 18, -16, 13, 0, 1, 16, -12, 12,
            -22, 18, -12, 5, -2, -14, 12, -11, 15, -13, 9, -14, -5, 18, -2, -53, 31, 20, 4, -10, -12, -41, 44, 8, -5,
            -2, 0, -4, 18, -15, -1, 1, 4, -8, -72, 70, -3, 14, -37, 33, -4, -10, 2, 2, -8, -70, 83, -13, 9, -14, -5, 2,
            -13, 9, -14, -5, 18, -72, 59, 4, 5, -16, 6, -62, 67, -15, 8, -11, -56, 54, 0, 16, -14, -7, 1, -57, 59, 4,
            -9, 8, 0, -4, 18, -15, -1, 1, 4, -8, -72, 70, -3, 14, -34, 21, -3, 6, -14, 18, 0, -4, -14, -70, 83, -13, 9,
            -14, -5, 2, -3, 14, -85, 11, -3, -64, 71, -74, 61, -7, 19, -76, 71, -74, 57, 13, -21, 16, -15, -55, 68, -15,
            8, -11, -6, 13, -5, -7, 15, -21, 9, 4, -9, 8, -17, 19, 1, -19, -1, 1, 13, -1, -21, 16, 1, -14, 0, -8, 20,
            -20, 5, 47, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 79, -2, 3, 0, -49, 32, 16, -14, -7, 1, -29, 36, -9, 8,
            -80, 79, -2, 3, 0, -45, 28, -5, 16, 1, -51, 34, -5, 18, -34, 37, -12, -12, 4, 9, -4, -2, 0, 5, -3, -84, 71,
            11, -1, -5, -46, 43, -12, 0, -44, 5, -12, -12, 4, 9, -4, -2, -6, 9, -15, -70, 47, 30, 3, 0, -85, 85, -74,
            65, 3, -58, -27, 79, -2, 3, 0, -33, 19, 9, -14, -5, 18, -44, 36, -9, 8, -29, 37, -12, -12, 4, 9, -4, -2, 0,
            5, -3, -84, 81, -14, 13, -4, -2, -2, -11, -24, 33, -12, 0, 6, -77, 66, 11, -12, 0, -44, 79, -2, 3, 0, -49,
            28, 18, -20, -15, 37, -12, -12, -33, 36, -4, -3, 7, -76, 64, 4, 13, -16, 12, -83, 82, -15, 8, -11, -15, 14,
            -40, 19, 22, -16, 3, 7, -9, -32, 22, 14, 2, -9, 2, -8, -26, 18, 14, -3, 6, -38, 20, 3, -9, -70, 69, 8, 2,
            -83, 53, -3, 29, -18, 1, 7, -21, 13, -4, -16, 17, 12, 3, -14, -7, 1, -44, -27, -2, 3, 0, -40, 27, -7, 15,
            -43, 36, -9, 8, -29, 37, -12, -12, 4, 9, -4, -2, 0, 5, -3, -84, 66, -3, 1, 4, -4, -2, -18, 32, -20, 18, 0,
            -3, -58, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -13, 9, -14, -5, 18, -72, 59, 4, 5, -16, 6, -62, 67, -15, 8, -11, -56,
            51, 14, -1, -68, 59, 4, -9, 8, 2, -6, -13, 18, -12, 5, -2, 79, -2, 3, 0, -52, 46, -1, -40, 36, -9, 8, -29,
            37, -12, -12, 4, 9, -4, -2, 0, 5, -3, 5, -12, -12, 4, 9, -4, -2, -6, 9, -15, -70, 47, 30, 3, 0, -85, 85,
            -74, 65, 3, -58, 55, -14, 13, -15, 8, 5, -85, 79, -2, 3, 0, -33, 19, 9, -14, -5, 18, -44, 36, -9, 8, -29,
            37, -12, -12, 4, 9, -4, -2, 0, 5, -3, -84, 84, -6, -13, -4, 18, -16, -70, 72, 10, -16, 7, 5, -84, 72, 4,
            -79, 67, -4, 18, -20, 0, -2, 17, -15, -70, 86, -15, 10, -13, -73, 67, -4, 18, -20, -40, -16, -40, 81, -14,
            10, -2, 2, 1, -72, -1, -1, -1, -1, -1, -1, -1, -1, 12, -27, 34, 29, 19, -3, -15, -70, 12, -1, -1, -1, -1,
            -1, -1, -1, -1, -2, 3, 0, -34, 32, -20, 1, 7, 8, -3, -18, 1, 1, 5, -12, -12, 4, 9, -4, -2, -6, 9, -15, -70,
            47, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 79, -2, 3, 0, -49, 32, 16, -14, -7, 1, -29, 36, -9, 8, -80, 83,
            -13, 9, -14, -5, 18, -44, 36, -9, 8, -46, 44, -12, 20, -54, 28, 18, -20, -40, -11, -3, 6, -14, 18, 0, -4,
            -14, -55, 60, -12, 18, -16, 13, 0, -54, 0, -4, 18, -15, -1, 1, 4, -8, -72, 79, -2, 3, 0, -34, 32, -20, 1, 7,
            8, -3, -18, 1, 1, -19, 37, -12, -12, 4, 9, -4, -2, 0, 5, -3, 47, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27,
            79, -2, 3, 0, -40, 27, -7, 15, -43, 36, -9, 8, -29, 37, -12, -12, 4, 9, -4, -2, 0, 5, -3, -84, 82, 1, -19,
            -1, 1, 13, -1, -84, 65, 12, -12, 20, -54, 28, 18, -20, -40, -2, 3, 0, -53, 82, 0, -20, 1, 7, 8, -3, -18, 1,
            1, -70, 68, 12, -1, -4, 2, 18, 13, -4, -2, -2, 4, -15, -70, 68, 12, -1, -4, 2, -83, -3, 14, -47, 34, 8, -6,
            9, -23, 16, -14, 0, -4, 18, -15, -1, 1, 4, -8, -72, 79, -2, 3, 0, -52, 46, -1, -5, -4, -7, -3, 18, -12, 5,
            -2, -79, 83, -13, 9, -14, -5, 2, 1, -4, -10, 2, 2, -8, -39, 10, -80, 81, -14, 14, -3, -10, -5, -2, -69};

    /**
     * One Gson instance shared by all threads for request serialisation and response parsing; Gson
     * instances are thread-safe, so the worker threads can use it concurrently.
     */
    private static final Gson gson = new Gson();
    /**
     * Upper bound for the retry counter in fetchOtaUpdate, which loops while count <=
     * maxRetriesTime, so 2 allows up to three requests and 0 allows exactly one. Only
     * setMaximumNetworkRetryTime guards against negatives; a direct write of a negative value
     * makes the loop run zero times and deliver null.
     */
    public static int maxRetriesTime = 2;


    // Decodes a string from the obfuscated table, starting at the given table offset
    private static String decodeString(int multiplier, int startIndex, int offset){
        // Builds the string one byte per character: the first code comes from multiplier alone and
        // each later one adds a table delta to the previous code, so the result depends only on
        // the three arguments and the table. Identical arguments therefore always yield equal
        // strings, which is how one key or path is shared between methods that decode it
        // separately.
        byte[] stringTable = VTrackWebService.stringTable;
        // Result length is 90 - startIndex: startIndex 88 gives two characters and 0 gives ninety.
        // A startIndex of exactly 90 creates an empty array and the first store throws
        // ArrayIndexOutOfBoundsException; anything above 90 throws NegativeArraySizeException.
        byte[] rawString = new byte[90-startIndex];

        // index is pre-incremented before each read, so the deltas used are stringTable[offset +
        // 5] through stringTable[offset + 3 + length]; for a length of 3 at offset 100 that is
        // entries 105 and 106. Callers must keep that range inside the table or the read throws
        // ArrayIndexOutOfBoundsException.
        int index = offset + 4;
        // The first character code ignores the table: multiplier 2 gives 117 - 2 = 115, and a
        // negative multiplier such as -4 gives 121.
        int decodeByte = 117 - multiplier;

        // The loop leaves through the break right after storing the last byte, so exactly length -
        // 1 deltas are consumed; a one-character result reads no table entry at all.
        for(int i=0; ; i++){
            rawString[i] = (byte) decodeByte;
            if(i == rawString.length-1){
                break;
            }
            // Next code = previous code + delta + 1, kept in an int: after 115 a delta of 3 gives
            // 119 and a delta of -1 gives 115 again. Only the (byte) cast on store trims the value
            // to its low 8 bits, so running totals outside -128..127 still land on a valid byte.
            decodeByte = decodeByte + stringTable[++index] + 1;
        }
        // The String(byte[], int) constructor with hibyte 0 turns each byte b into the char (b &
        // 0xff) with no charset decoding, and intern() returns one shared instance for equal
        // results, so repeated decodes with the same arguments do not pile up separate copies.
        return new String(rawString, 0).intern();
    }


    /**
     * Shared uncaught-exception path for worker threads: builds a text report of the throwable,
     * queues it for upload through saveStacktrace, records the message in the local log table and
     * passes it to VosLogger. It runs on the thread that failed, and the JVM ignores anything an
     * uncaught-exception handler throws, so a failure here is not reported anywhere.
     */
    private void reportThreadCrash(Thread thread, Throwable throwable, Context context) {

        decodeString(stringTable[2146], -stringTable[21], 1741);
        decodeString(stringTable[2146], stringTable[3240], seed | 0xcc2);
        decodeString(stringTable[2146], -stringTable[21], 1741);
        new StringBuilder().append(decodeString(stringTable[617], stringTable[538], 1734)).append(thread.getName());

        // A null report skips the upload; saveStacktrace(String, Context) also does nothing unless
        // SdkState.sequence is 1 and SdkState.debugEnabled is true, so with debugging off only the
        // local log and VosLogger record the crash.
        String stacktraceReport = ErrorReport.buildReportString(throwable);

        if (stacktraceReport != null) {
            saveStacktrace(stacktraceReport, context);
        }

        decodeString(stringTable[2146], -stringTable[21], 1741);
        decodeString(stringTable[1187], stringTable[3240], 3126);

        String deviceId = SdkState.userAgent;
        String logMessage = throwable.getMessage();
        DatabaseHandler logHandler = SdkState.database;
        // The local log row is written only when the database handle, SdkState.userAgent and the
        // message are all non-null; a throwable created without a message therefore leaves no row,
        // while VosLogger below still receives the null message.
        if (logHandler != null && deviceId != null && logMessage != null) {
            logHandler.addLog(deviceId, logMessage, true);
        }

        VosLogger.logError(
                decodeString(-stringTable[3594], stringTable[429], 361),
                decodeString(stringTable[2146], -stringTable[21], 1741),
                throwable.getMessage(),
                true);
    }


    /**
     * Forwards to reportThreadCrash with the arguments reordered to (thread, throwable, context);
     * handleFirmwareCrash, handleProfileCrash and handleSignatureCrash do exactly the same.
     */
    private void handleApplicationCrash(Context context, Thread thread, Throwable throwable) {
        reportThreadCrash(thread, throwable, context);
    }

    private void handleFirmwareCrash(Context context, Thread thread, Throwable throwable) {
        reportThreadCrash(thread, throwable, context);
    }

    private void handleProfileCrash(Context context, Thread thread, Throwable throwable) {
        reportThreadCrash(thread, throwable, context);
    }

    private void handleSignatureCrash(Context context, Thread thread, Throwable throwable) {
        reportThreadCrash(thread, throwable, context);
    }

    /**
     * Same steps as reportThreadCrash except that nothing goes to VosLogger. The OTA worker
     * installs this as its uncaught-exception handler, but fetchOtaUpdate catches Exception around
     * its whole body, so mainly Errors or failures inside that catch block reach it.
     */
    private void handleOtaCrash(Context context, Thread thread, Throwable throwable) {

        decodeString(stringTable[2146], -stringTable[21], 1741);
        decodeString(stringTable[2146], stringTable[3240], seed | 0xcc2);
        decodeString(stringTable[2146], -stringTable[21], 1741);
        new StringBuilder().append(decodeString(stringTable[617], stringTable[538], 1734)).append(thread.getName());

        String stacktraceReport = ErrorReport.buildReportString(throwable);

        if (stacktraceReport != null) {
            saveStacktrace(stacktraceReport, context);
        }

        decodeString(stringTable[2146], -stringTable[21], 1741);
        decodeString(stringTable[1187], stringTable[3240], 3126);

        String deviceId = SdkState.userAgent;
        String logMessage = throwable.getMessage();
        DatabaseHandler logHandler = SdkState.database;
        if (logHandler != null && deviceId != null && logMessage != null) {
            logHandler.addLog(deviceId, logMessage, true);
        }
    }


    /**
     * Sets the shared retry bound for all later OTA requests and for ones already running, because
     * the loop in fetchOtaUpdate rereads the static field on every pass.
     */
    public static void setMaximumNetworkRetryTime(int retryTime) {

        // Negative input falls back to the default of 2 rather than clamping to 0: -5 stores 2
        // (three attempts), 0 stores 0 (one attempt), 4 stores 4 (five attempts).
        maxRetriesTime = retryTime < 0 ? 2 : retryTime;

        String deviceId = SdkState.userAgent;
        // The message is built by concatenation and so is never null; the check below depends only
        // on SdkState.database and SdkState.userAgent.
        String logMessage = decodeString(stringTable[98], -stringTable[2151], 3042) + maxRetriesTime;
        DatabaseHandler logHandler = SdkState.database;
        if (logHandler != null && deviceId != null && logMessage != null) {
            logHandler.addLog(deviceId, logMessage, false);
        }
    }


    /**
     * Starts a background firmware fetch when SdkState.sequence is 1; otherwise it returns at once
     * and the handler is never called. getOTAUpdate with OTAUpdateCheck.FIRMWARE requests the same
     * parameterless path, adding retries and an offline check.
     */
    @Deprecated
    public void getFirmware(final List param, final VTrackResponseHandler vTrackresponseHandler,
                            final Context context) {

        if(SdkState.sequence == 1) {
            final Thread corethread = new Thread(() -> fetchFirmware(param, context, vTrackresponseHandler));
            corethread.setName(decodeString(stringTable[83], stringTable[3], 853));
            // Exceptions escaping fetchFirmware other than VGException, for example a
            // RuntimeException from the handler callback, end in handleFirmwareCrash, and the
            // handler then gets no response.
            corethread.setUncaughtExceptionHandler((paramThread, paramThrowable) -> handleFirmwareCrash(context, paramThread, paramThrowable));
            corethread.start();
        }
    }

    /**
     * Performs one GET with no retry and delivers the result through onFirmwareResponse: the body
     * when the status passes the prefix test and isValidResponse accepts it, otherwise null. A
     * VGException from the connection is only logged and the handler is not called at all, so a
     * caller waiting on the callback gets nothing in that case.
     */
    private static void fetchFirmware(final List param, final Context context, final VTrackResponseHandler vTrackresponseHandler) {

        try {

            decodeString(stringTable[2146], -stringTable[21], 1741);
            decodeString(stringTable[320], stringTable[922], 403);

            String firmware = null;
            String response;

            if (param != null) {
                // With parameters, the list is form-encoded using the decoded charset name, so
                // pairs (a, 1) and (b, x y) become a=1&b=x+y, and the result is appended directly
                // to a path that differs from the one used without parameters.
                final String paramString = URLEncodedUtils.format(param, decodeString(stringTable[18], stringTable[20], seed | 0x30a));

                Response vgResponse = SecureHttpUrlConnection.get_urlconnection(
                        SdkState.cacheKey,
                        decodeString(stringTable[474], -stringTable[21], 2033) + paramString,
                        context,
                        null);

                // Success test shared by the prefix-checked requests in this class: the decimal
                // status code, turned into text by concatenation with "", must start with a fixed
                // decoded prefix. Any other code leaves response null.
                if (("" + vgResponse.responseCode).startsWith(decodeString(stringTable[330], stringTable[2], seed | 0x300))) {
                    response = new String(vgResponse.response, StandardCharsets.UTF_8);
                } else {
                    response = null;
                }

                // Only a body that passes isValidResponse, including Utility.verifyResponse, is
                // handed on; a success status with an unverifiable body is delivered as null, the
                // same as a failed request.
                if (isValidResponse(response)) {
                    firmware = response;
                }

            } else {
                // This parameterless path is the same one fetchOtaUpdate uses for FIRMWARE.
                Response vgResponse = SecureHttpUrlConnection.get_urlconnection(
                        SdkState.cacheKey,
                        decodeString(stringTable[474], stringTable[318], 2711),
                        context,
                        null);

                if (("" + vgResponse.responseCode).startsWith(decodeString(stringTable[330], stringTable[2], seed | 0x300))) {
                    response = new String(vgResponse.response, StandardCharsets.UTF_8);
                } else {
                    response = null;
                }

                if (isValidResponse(response)) {
                    firmware = response;
                }

            }

            vTrackresponseHandler.onFirmwareResponse(firmware);

        } catch (final VGException cfe) {
            decodeString(stringTable[2146], -stringTable[21], 1741);
            decodeString(stringTable[83], stringTable[26], 3542);

            // Connection failures surface as VGException; this branch only logs, so unlike
            // fetchSignature the handler receives nothing.
            String deviceId = SdkState.userAgent;
            String logMessage = cfe.getMessage();
            DatabaseHandler logHandler = SdkState.database;
            if (logHandler != null && deviceId != null && logMessage != null) {
                logHandler.addLog(deviceId, logMessage, true);
            }

            VosLogger.logError(
                    decodeString(-stringTable[3594], stringTable[429], 361),
                    decodeString(stringTable[2146], -stringTable[21], 1741),
                    cfe.getMessage(),
                    true);
        }
    }

    /**
     * Fetches one OTA payload type and reports it through the matching callback. Offline, the null
     * result is delivered on the caller's thread before this method returns; online, delivery
     * happens later on the worker thread.
     */
    public void getOTAUpdate(final OTAUpdateCheck otaUpdateCheck, final List param, final VTrackResponseHandler vTrackresponseHandler, final Context context) {

        // The network check runs before the sequence check, so an offline call delivers null
        // immediately even when SdkState.sequence is not 1; online with any other sequence value
        // nothing happens and no callback fires.
        if(!Utility.isNetworkAvailable(context)){

            String deviceId = SdkState.userAgent;
            // The logged text ends with the same decoded string that fetchOtaUpdate compares
            // VGException messages against when deciding to stop retrying.
            String logMessage = String.valueOf(otaUpdateCheck)
                    + decodeString(stringTable[345], stringTable[2] - 1, 563)
                    + decodeString(-stringTable[3594], stringTable[0], 1941);
            DatabaseHandler logHandler = SdkState.database;
            if (logHandler != null && deviceId != null && logMessage != null) {
                logHandler.addLog(deviceId, logMessage, false);
            }

            deliverOtaResponse(otaUpdateCheck, vTrackresponseHandler, null);

            return;
        }

        if(SdkState.sequence == 1) {

            final Thread corethread = new Thread(() -> fetchOtaUpdate(otaUpdateCheck, param, context, vTrackresponseHandler));

            // The thread name ends with the enum's toString, so concurrent FIRMWARE, SIGNATURE and
            // PROFILE workers can be told apart in thread dumps.
            corethread.setName(decodeString(stringTable[83], stringTable[382], seed | 0x210) + otaUpdateCheck);
            corethread.setUncaughtExceptionHandler((paramThread, paramThrowable) -> handleOtaCrash(context, paramThread, paramThrowable));

            corethread.start();
        }

    }

    // Passes the response to the handler callback that matches the update type
    private static void deliverOtaResponse(OTAUpdateCheck otaUpdateCheck, VTrackResponseHandler vTrackresponseHandler, String response) {
        // Routes by update type: FIRMWARE, SIGNATURE and PROFILE each reach their own callback and
        // any other constant gets no callback. A null otaUpdateCheck makes the switch throw
        // NullPointerException, which the catch below logs like any exception from the handler, so
        // no Exception reaches the caller.
        try {
            switch (otaUpdateCheck) {
                case FIRMWARE:
                    vTrackresponseHandler.onFirmwareResponse(response);
                    return;
                case SIGNATURE:
                    vTrackresponseHandler.onSignatureResponse(response);
                    return;
                case PROFILE:
                    vTrackresponseHandler.onProfileResponse(response);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            String deviceId = SdkState.userAgent;
            // The log text joins the update type and the exception message; a null type prints as
            // "null".
            String logMessage = decodeString(seed, stringTable[1190], seed | 0xa40) + otaUpdateCheck
                    + decodeString(-stringTable[233], stringTable[318], 3528) + e.getMessage();
            DatabaseHandler logHandler = SdkState.database;
            if (logHandler != null && deviceId != null && logMessage != null) {
                logHandler.addLog(deviceId, logMessage, true);
            }
            decodeString(stringTable[2146], -stringTable[21], 1741);
            Log.getStackTraceString(e);
        }
    }

    /**
     * Retry loop for one OTA request: picks the base path from the update type, appends encoded
     * parameters, then calls SecureHttpUrlConnection.get_urlconnection until a success-prefixed
     * status arrives, the retries run out, or one specific VGException message stops retrying. The
     * result reaches the handler through deliverOtaResponse, either after the loop or from the
     * outer catch.
     */
    private void fetchOtaUpdate(final OTAUpdateCheck otaUpdateCheck, final List param, final Context context, final VTrackResponseHandler vTrackresponseHandler) {

        try {

            String param2 = "";
            String path;

            // The three base paths match the parameterless paths of fetchFirmware, fetchSignature
            // and fetchProfile.
            switch (otaUpdateCheck) {
                case FIRMWARE:
                    path = decodeString(stringTable[474], stringTable[318], 2711);
                    break;
                case SIGNATURE:
                    path = decodeString(stringTable[98], -stringTable[21], 1148);
                    break;
                case PROFILE:
                    path = decodeString(stringTable[4], stringTable[429], stringTable[429] | 0x208);
                    break;
                default:
                    // Any other type requests an empty path; deliverOtaResponse has no callback
                    // for such a type either, so its result is dropped.
                    path = "";
                    break;
            }

            decodeString(stringTable[2146], -stringTable[21], 1741);
            new StringBuilder().append(decodeString(stringTable[320], -stringTable[987], 1254)).append(otaUpdateCheck)
                    .append(decodeString(stringTable[20], stringTable[429], 2318));

            if (param != null) {

                // Unlike fetchFirmware, the encoded parameters are joined to the base path through
                // a decoded separator, and only when the encoded text is non-empty; an empty list
                // therefore requests the bare path.
                param2 = URLEncodedUtils.format(param, decodeString(stringTable[18], stringTable[20], seed | 0x30a));

                if (!TextUtils.isEmpty(param2))
                    param2 = decodeString(stringTable[2803], stringTable[2], 1014) + param2;

            }

            // Stops retrying once a success status code arrives, even if the body is rejected
            boolean received = false;
            int count = 0;
            boolean refreshTrustedCA = true;
            String response = null;

            // Stops at whichever comes first: a success-prefixed status, count passing
            // maxRetriesTime, or refreshTrustedCA turning false. With the default bound 2 and
            // three failing attempts count ends at 3; if the second attempt succeeds it ends at 2.
            for (; count <= maxRetriesTime && !received && refreshTrustedCA; count++) {

                decodeString(stringTable[2146], -stringTable[21], 1741);
                new StringBuilder().append(decodeString(stringTable[320], stringTable[26], 3590)).append(count);

                try {

                    // Each pass issues a fresh request with no delay between attempts.
                    Response vgResponse = SecureHttpUrlConnection.get_urlconnection(SdkState.cacheKey, path + param2, context, null);

                    if (("" + vgResponse.responseCode).startsWith(decodeString(stringTable[330], stringTable[2], seed | 0x300))) {
                        received = true;
                        response = new String(vgResponse.response, StandardCharsets.UTF_8);
                    }

                    // This check also runs after non-success statuses; response is still null
                    // then, so every failed status logs the same rejection message as a rejected
                    // body.
                    if (!isValidResponse(response)) {
                        String deviceId = SdkState.userAgent;
                        String logMessage = otaUpdateCheck + decodeString(stringTable[20], stringTable[810], 1163);
                        DatabaseHandler logHandler = SdkState.database;
                        if (logHandler != null && deviceId != null && logMessage != null) {
                            logHandler.addLog(deviceId, logMessage, true);
                        }
                        response = null;
                    }

                } catch (final VGException cfe) {

                    // A VGException whose message equals one fixed decoded text sets
                    // refreshTrustedCA to false and ends the loop after this pass; every other
                    // VGException allows another attempt.
                    if (decodeString(-stringTable[3594], stringTable[0], 1941).equals(cfe.getMessage())) {
                        refreshTrustedCA = false;
                    }

                    decodeString(stringTable[2146], -stringTable[21], 1741);
                    new StringBuilder().append(decodeString(stringTable[83], stringTable[214] + 1, seed | 0x5d0)).append(otaUpdateCheck);

                    String deviceId = SdkState.userAgent;
                    String logMessage = decodeString(stringTable[83], stringTable[214], 2837) + otaUpdateCheck
                            + decodeString(stringTable[345], stringTable[2] - 1, 563) + cfe.getMessage();
                    DatabaseHandler logHandler = SdkState.database;
                    if (logHandler != null && deviceId != null && logMessage != null) {
                        logHandler.addLog(deviceId, logMessage, true);
                    }
                }

            }

            // response is either null or a body that passed isValidResponse, because a rejected
            // body is reset to null before the loop can end.
            deliverOtaResponse(otaUpdateCheck, vTrackresponseHandler, response);

            decodeString(stringTable[2146], -stringTable[21], 1741);
            new StringBuilder().append(decodeString(stringTable[1], stringTable[538], 2553)).append(count)
                    .append(decodeString(stringTable[20], stringTable[417], 2673)).append(refreshTrustedCA);

        } catch (Exception cfe) {

            decodeString(stringTable[2146], -stringTable[21], 1741);
            new StringBuilder().append(decodeString(stringTable[83], stringTable[214] + 1, seed | 0x5d0)).append(otaUpdateCheck);

            // Any other Exception while building the request or looping, such as a
            // RuntimeException from the connection layer, ends all retries; it is logged and the
            // handler still receives null.
            String deviceId = SdkState.userAgent;
            String logMessage = decodeString(stringTable[83], stringTable[214] + 1, seed | 0x5d0) + otaUpdateCheck
                    + decodeString(stringTable[345], stringTable[2] - 1, 563) + cfe.getMessage();
            DatabaseHandler logHandler = SdkState.database;
            if (logHandler != null && deviceId != null && logMessage != null) {
                logHandler.addLog(deviceId, logMessage, true);
            }

            deliverOtaResponse(otaUpdateCheck, vTrackresponseHandler, null);

        }

    }

    /**
     * Accepts a body only if it is non-blank and Utility.verifyResponse approves it. When the last
     * two characters match one of two fixed decoded suffixes, only the text before them is
     * verified and that result is final; otherwise the whole body is verified.
     */
    private static boolean isValidResponse(String response) {

        // Blank means null, empty or whitespace-only after trim(); for example "  " is rejected
        // without calling verifyResponse.
        if (response == null || response.trim().length() <= 0) {
            return false;
        }

        String lastChars = "";
        try {
            // A one-character body makes substring(-1) throw; the empty catch leaves lastChars as
            // "", so the length test fails and the whole body is verified instead.
            lastChars = response.substring(response.length() - 2);
        } catch (IndexOutOfBoundsException e) {

        }
        if (lastChars.length() == 2) {
            if (lastChars.equals(decodeString(stringTable[361], stringTable[2] - 1, seed | 0x300))
                    || lastChars.equals(decodeString(stringTable[361], stringTable[2] - 1, 564))) {
                try {
                    // For a body "xyzAB" whose last two characters match a suffix, verifyResponse
                    // sees "xyz"; if that fails the method returns false without trying the full
                    // body.
                    return Utility.verifyResponse(response.substring(0, response.length() - 2));
                } catch (IndexOutOfBoundsException e) {

                }
            }
        }
        return Utility.verifyResponse(response);
    }


    /**
     * Background profile fetch with the same thread pattern as getFirmware; getOTAUpdate with
     * PROFILE requests the same parameterless path with retries.
     */
    @Deprecated
    public void getProfile(final List param, final VTrackResponseHandler vTrackResponseHandler, final Context context) {
        if(SdkState.sequence == 1) {
            final Thread corethread = new Thread(() -> fetchProfile(param, context, vTrackResponseHandler));
            corethread.setName(decodeString(stringTable[83], -stringTable[21], seed | 0x340));
            corethread.setUncaughtExceptionHandler((paramThread, paramThrowable) -> handleProfileCrash(context, paramThread, paramThrowable));
            corethread.start();
        }
    }

    /**
     * One GET with no retry, delivering the validated body or null through onProfileResponse;
     * unlike fetchFirmware, a rejected or missing body is also written to the local log. A
     * VGException is logged and no callback is made.
     */
    private static void fetchProfile(final List param, final Context context, final VTrackResponseHandler vTrackResponseHandler) {

        try {

            decodeString(stringTable[2146], -stringTable[21], 1741);
            decodeString(stringTable[320], stringTable[640], 2755);

            String profile = null;
            String response;
            Response vgResponse;

            if (param != null) {

                final String paramString = URLEncodedUtils.format(param, decodeString(stringTable[18], stringTable[20], seed | 0x30a));

                // With parameters the encoded list is appended to a separate decoded path, as in
                // fetchFirmware.
                vgResponse = SecureHttpUrlConnection.get_urlconnection(SdkState.cacheKey,
                        decodeString(stringTable[4], stringTable[538], stringTable[538] | 0xdad) + paramString, context, null);
                if (("" + vgResponse.responseCode).startsWith(decodeString(stringTable[330], stringTable[2], seed | 0x300))) {
                    response = new String(vgResponse.response, StandardCharsets.UTF_8);
                } else {
                    response = null;
                }

                if (isValidResponse(response)) {
                    profile = response;
                } else {
                    String deviceId = SdkState.userAgent;
                    String logMessage = decodeString(stringTable[4], stringTable[238], 2272);
                    DatabaseHandler logHandler = SdkState.database;
                    if (logHandler != null && deviceId != null && logMessage != null) {
                        logHandler.addLog(deviceId, logMessage, true);
                    }
                }

            } else {

                vgResponse = SecureHttpUrlConnection.get_urlconnection(SdkState.cacheKey,
                        decodeString(stringTable[4], stringTable[429], stringTable[429] | 0x208), context, null);
                if (("" + vgResponse.responseCode).startsWith(decodeString(stringTable[330], stringTable[2], seed | 0x300))) {
                    response = new String(vgResponse.response, StandardCharsets.UTF_8);
                } else {
                    response = null;
                }

                if (isValidResponse(response)) {
                    profile = response;
                } else {
                    String deviceId = SdkState.userAgent;
                    String logMessage = decodeString(stringTable[4], stringTable[238], 2272);
                    DatabaseHandler logHandler = SdkState.database;
                    if (logHandler != null && deviceId != null && logMessage != null) {
                        logHandler.addLog(deviceId, logMessage, true);
                    }
                }

            }

            vTrackResponseHandler.onProfileResponse(profile);

        } catch (final VGException cfe) {

            decodeString(stringTable[2146], -stringTable[21], 1741);
            decodeString(stringTable[83], -stringTable[987], 609);

            String deviceId = SdkState.userAgent;
            String logMessage = cfe.getMessage();
            DatabaseHandler logHandler = SdkState.database;
            if (logHandler != null && deviceId != null && logMessage != null) {
                logHandler.addLog(deviceId, logMessage, true);
            }

            VosLogger.logError(
                    decodeString(-stringTable[3594], stringTable[429], 361),
                    decodeString(stringTable[2146], -stringTable[21], 1741),
                    cfe.getMessage(),
                    true);
        }
    }

    /**
     * Background signature fetch; unlike the firmware and profile fetches, fetchSignature calls
     * onSignatureResponse on every run, whether it ends normally or by exception.
     */
    @Deprecated
    public void getSignature(final List param, final VTrackResponseHandler vTrackResponseHandler, final Context context) {

        if(SdkState.sequence == 1) {
            final Thread corethread = new Thread(() -> fetchSignature(param, context, vTrackResponseHandler));
            corethread.setName(decodeString(stringTable[83], stringTable[1187], 430));
            corethread.setUncaughtExceptionHandler((paramThread, paramThrowable) -> handleSignatureCrash(context, paramThread, paramThrowable));
            corethread.start();
        }

    }

    private static void fetchSignature(final List param, final Context context, final VTrackResponseHandler vTrackResponseHandler) {

        // signature is declared outside the try so the finally block can always deliver it: null
        // after a VGException or a rejected body, the body itself otherwise.
        String signature = null;
        try {

            decodeString(stringTable[2146], -stringTable[21], 1741);
            decodeString(stringTable[320], stringTable[121], 2809);

            String response;

            try {

                Response vgResponse;

                if (param != null) {

                    final String paramString = URLEncodedUtils.format(param, decodeString(stringTable[18], stringTable[20], seed | 0x30a));

                    vgResponse = SecureHttpUrlConnection.get_urlconnection(SdkState.cacheKey,
                            decodeString(stringTable[98], stringTable[3], 3406) + paramString, context, null);
                } else {

                    vgResponse = SecureHttpUrlConnection.get_urlconnection(SdkState.cacheKey,
                            decodeString(stringTable[98], -stringTable[21], 1148), context, null);
                }

                if (("" + vgResponse.responseCode).startsWith(decodeString(stringTable[330], stringTable[2], seed | 0x300))) {
                    response = new String(vgResponse.response, StandardCharsets.UTF_8);
                } else {
                    response = null;
                }

            } catch (final VGException cfe) {

                decodeString(stringTable[2146], -stringTable[21], 1741);
                decodeString(stringTable[83], stringTable[382], 1930);

                String deviceId = SdkState.userAgent;
                String logMessage = cfe.getMessage();
                DatabaseHandler logHandler = SdkState.database;
                if (logHandler != null && deviceId != null && logMessage != null) {
                    logHandler.addLog(deviceId, logMessage, true);
                }

                VosLogger.logError(
                        decodeString(-stringTable[3594], stringTable[429], 361),
                        decodeString(stringTable[2146], -stringTable[21], 1741),
                        cfe.getMessage(),
                        true);
                // The early return still runs the finally block, so the handler receives null
                // after the log and VosLogger calls.
                return;
            }

            // Set before validating, so the handler still gets the response if validation throws
            signature = response;
            if (!isValidResponse(response)) {
                signature = null;
            }

        } finally {
            // Runs once per fetch, including before a RuntimeException propagates to
            // handleSignatureCrash; a failure before a response was read delivers null.
            vTrackResponseHandler.onSignatureResponse(signature);
        }
    }

    /**
     * Posts device data on the caller's thread and reports the result: true only for a status in
     * 200..299, false for any other status or when SdkState.sequence is not 1. A VGException from
     * the connection propagates to the caller and leaves the stored values untouched.
     */
    public boolean postDeviceInfoSynchronous(String dataThreatString, final Context context) throws VGException {
        // Preferences come from SdkState.getContext(), not from the context argument, which is
        // only passed on to the connection.
        SecurePreferences sp = SecurePreferences.getInstance(SdkState.getContext());

        if(SdkState.sequence == 1) {

            Response response;
            String deviceId;
            String logMessage;
            DatabaseHandler logHandler;

            decodeString(stringTable[2146], -stringTable[21], 1741);
            decodeString(stringTable[20], stringTable[82], stringTable[82] | 0x70d);

            deviceId = SdkState.userAgent;
            logMessage = decodeString(stringTable[98], stringTable[617], 2074) + dataThreatString;
            logHandler = SdkState.database;
            if (logHandler != null && deviceId != null && logMessage != null) {
                logHandler.addLog(deviceId, logMessage, true);
            }

            VosLogger.logInfo(
                    decodeString(-stringTable[3594], stringTable[429], 361),
                    decodeString(stringTable[2146], -stringTable[21], 1741),
                    decodeString(stringTable[98], stringTable[617], 2074) + dataThreatString,
                    true);

            // SdkState.lastMessage is the first connection argument here, as in
            // postHeartBeatSynchronous, postThreatInfoSynchronous, postDataSyncCheck,
            // postAppInfoSynchronous and postMicsInfoSynchronous, whereas the stack-trace,
            // application and activation posts pass SdkState.cacheKey.
            response = SecureHttpUrlConnection.post_urlconnection(SdkState.lastMessage, decodeString(stringTable[143], stringTable[121], 2781),
                    decodeString(stringTable[163], -stringTable[21], seed | 0x19a), dataThreatString, context, null);

            decodeString(stringTable[2146], -stringTable[21], 1741);
            decodeString(stringTable[20], stringTable[361], 1894);

            int responseCode = response.responseCode;
            deviceId = SdkState.userAgent;
            logMessage = decodeString(stringTable[20], -stringTable[3063], seed | 0x640) + responseCode;
            logHandler = SdkState.database;
            if (logHandler != null && deviceId != null && logMessage != null) {
                logHandler.addLog(deviceId, logMessage, true);
            }

            VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                    decodeString(stringTable[20], -stringTable[3063], seed | 0x640) + responseCode, true);

            // On failure the current time in milliseconds is stored under the shared
            // sync-timestamp key; postDataSyncCheck treats any value above -1 as a pending failure
            // and measures its interval from it.
            if (response.responseCode < 200 || response.responseCode >= 300) {
                long thisTime = System.currentTimeMillis();

                deviceId = SdkState.userAgent;
                logMessage = decodeString(stringTable[4], stringTable[320], 1961) + thisTime;
                logHandler = SdkState.database;
                if (logHandler != null && deviceId != null && logMessage != null) {
                    logHandler.addLog(deviceId, logMessage, true);
                }

                VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                        decodeString(stringTable[4], stringTable[320], 1961) + thisTime, true);
                sp.put(decodeString(stringTable[35], -stringTable[63], 1588), String.valueOf(thisTime));
            } else {
                // Success writes a fixed marker under a separate key, the same marker value
                // postMicsInfoSynchronous uses as its completed flag, and clears the failure
                // timestamp to "-1".
                sp.put(decodeString(stringTable[35], -stringTable[3594], -stringTable[3594] | 0x48), decodeString(stringTable[251], stringTable[429], 1810));
                sp.put(decodeString(stringTable[35], -stringTable[63], 1588), "-1");

                return true;

            }
        }

        return false;
    }

    /**
     * Posts heartbeat data through postUrlConnectionForTI on the caller's thread and hands the
     * body to onThreatReportResponse only for status 200 or 204; other statuses are logged and
     * dropped without touching any stored timestamp.
     */
    public void postHeartBeatSynchronous(String dataThreatString, final VTrackResponseHandler vtrackResponseHandler, final Context context) throws VGException {

        if(SdkState.sequence == 1) {
            Response response;
            String responseDataString;

            decodeString(stringTable[2146], -stringTable[21], 1741);
            decodeString(stringTable[4], stringTable[563], seed | 0xc8);

            // Same endpoint that saveHeartBeat queues for later delivery, so queued and direct
            // heartbeats reach the same path.
            response = SecureHttpUrlConnection.postUrlConnectionForTI(SdkState.lastMessage, decodeString(stringTable[143], stringTable[640], 2048),
                    decodeString(stringTable[163], -stringTable[21], seed | 0x19a), dataThreatString, context, null);

            decodeString(stringTable[2146], -stringTable[21], 1741);
            decodeString(stringTable[4], stringTable[3240], 1700);

            int responseCode = response.responseCode;
            String deviceId = SdkState.userAgent;
            String logMessage = decodeString(stringTable[20], stringTable[1747], 2888) + responseCode;
            DatabaseHandler logHandler = SdkState.database;
            if (logHandler != null && deviceId != null && logMessage != null) {
                logHandler.addLog(deviceId, logMessage, true);
            }

            // Exact codes are tested here instead of the status prefix used elsewhere, so 201 or
            // 206, for example, are ignored.
            if (responseCode == 200 || responseCode == 204) {

                responseDataString = new String(response.response, StandardCharsets.UTF_8);

                vtrackResponseHandler.onThreatReportResponse(responseDataString);

            }
        }

    }

    /**
     * Uploads a stack trace in the background only when SdkState.sequence is 1 and
     * SdkState.debugEnabled is true; no uncaught-exception handler is installed, so a
     * RuntimeException in sendStacktrace falls to the thread's default handling.
     */
    public void postStacktrace(final String stackTrace, final VTrackResponseHandler vtrackResponseHandler, final Context context) {

        if (SdkState.sequence == 1 && SdkState.debugEnabled) {

            final Thread corethread = new Thread(() -> sendStacktrace(stackTrace, context, vtrackResponseHandler));
            corethread.setName(decodeString(stringTable[4], stringTable[417], 2692));
            corethread.start();

        }
    }

    /**
     * Single POST to the stack-trace endpoint shared with saveStacktrace and
     * postStacktraceSynchronous; a success-prefixed status delivers the body to
     * onStacktraceResponse, and any other status produces no callback.
     */
    private static void sendStacktrace(final String stackTrace, final Context context, final VTrackResponseHandler vtrackResponseHandler) {
        try {

            Response response;
            String responseDataString;

            decodeString(stringTable[2146], -stringTable[21], 1741);
            decodeString(stringTable[320], stringTable[345], seed | 0x4ca);

            response = SecureHttpUrlConnection.post_urlconnection(SdkState.cacheKey, decodeString(stringTable[98], -stringTable[987], 806),
                    decodeString(stringTable[163], -stringTable[21], seed | 0x19a), stackTrace, context, null);


            if ((response.responseCode + "").startsWith(decodeString(stringTable[330], stringTable[2], seed | 0x300))) {

                responseDataString = new String(response.response, StandardCharsets.UTF_8);

                vtrackResponseHandler.onStacktraceResponse(responseDataString);

            }

        } catch (final VGException cfe) {

            decodeString(stringTable[2146], -stringTable[21], 1741);
            decodeString(stringTable[4], -stringTable[124], 3337);

            vtrackResponseHandler.onApplicationResponse(decodeString(seed, stringTable[0], 3508));

            String deviceId = SdkState.userAgent;
            String logMessage = cfe.getMessage();
            DatabaseHandler logHandler = SdkState.database;
            if (logHandler != null && deviceId != null && logMessage != null) {
                logHandler.addLog(deviceId, logMessage, true);
            }

        }

    }

    /**
     * Synchronous counterpart of postApplication: same endpoint and success test, but it runs on
     * the caller's thread and lets VGException propagate instead of reporting it through the
     * handler.
     */
    public void postApplicationSynchronous(String dataThreatString, final VTrackResponseHandler vTrackResponseHandler, final Context context) throws VGException {

        if(SdkState.sequence == 1) {
            Response response;
            String responseDataString;

            decodeString(stringTable[2146], -stringTable[21], 1741);
            decodeString(stringTable[320], stringTable[2803], 770);

            response = SecureHttpUrlConnection.post_urlconnection(SdkState.cacheKey, decodeString(stringTable[163], stringTable[94], 2130),
                    decodeString(stringTable[163], -stringTable[21], seed | 0x19a), dataThreatString, context, null);

            if ((response.responseCode + "").startsWith(decodeString(stringTable[330], stringTable[2], seed | 0x300))) {

                responseDataString = new String(response.response, StandardCharsets.UTF_8);

                vTrackResponseHandler.onApplicationResponse(responseDataString);

            }
        }

    }

    /**
     * Background application-info upload; a crash in the worker goes through
     * handleApplicationCrash, which also queues a stack-trace upload when debugging is enabled.
     */
    public void postApplication(final String applicationInfo, final VTrackResponseHandler vTrackResponseHandler, final Context context) {

        if(SdkState.sequence == 1) {

            final Thread corethread = new Thread(() -> sendApplication(applicationInfo, context, vTrackResponseHandler));
            corethread.setName(decodeString(stringTable[4], stringTable[0], 994));
            corethread.setUncaughtExceptionHandler((paramThread, paramThrowable) -> handleApplicationCrash(context, paramThread, paramThrowable));
            corethread.start();

        }
    }

    /**
     * Posts to the application endpoint shared with postApplicationSynchronous and
     * saveApplication. A VGException is reported to onApplicationResponse with a fixed decoded
     * text, so callers get a callback on success and on connection failure, but not on a
     * non-success status.
     */
    private static void sendApplication(final String applicationInfo, final Context context, final VTrackResponseHandler vTrackResponseHandler) {

        try {

            Response response;
            String responseDataString;

            decodeString(stringTable[2146], -stringTable[21], 1741);
            decodeString(stringTable[320], stringTable[463], 3552);

            response = SecureHttpUrlConnection.post_urlconnection(SdkState.cacheKey, decodeString(stringTable[163], stringTable[94], 2130),
                    decodeString(stringTable[163], -stringTable[21], seed | 0x19a), applicationInfo, context, null);

            if ((response.responseCode + "").startsWith(decodeString(stringTable[330], stringTable[2], seed | 0x300))) {

                responseDataString = new String(response.response, StandardCharsets.UTF_8);

                vTrackResponseHandler.onApplicationResponse(responseDataString);

            }

        } catch (final VGException cfe) {

            decodeString(stringTable[2146], -stringTable[21], 1741);
            decodeString(stringTable[4], stringTable[318], stringTable[345]);

            vTrackResponseHandler.onApplicationResponse(decodeString(seed, stringTable[94], stringTable[3]));

            String deviceId = SdkState.userAgent;
            String logMessage = cfe.getMessage();
            DatabaseHandler logHandler = SdkState.database;
            if (logHandler != null && deviceId != null && logMessage != null) {
                logHandler.addLog(deviceId, logMessage, true);
            }

        }
    }

    /**
     * Reports threats in up to two posts on the caller's thread, with no SdkState.sequence check.
     * The threat model is sent first; if the reply carries code 7011 every stored ThreatRecord is
     * marked synchronised, otherwise the activation model is sent to the same endpoint and its
     * reply gets the same 7011 test. A non-200 status on the first post stores the failure
     * timestamp read by postDataSyncCheck.
     */
    public void postThreatInfoSynchronous(ThreatReportModel threatRecordModel, ThreatReportModel activationModel, final Context context) throws VGException {

        String deviceId;
        String logMessage;
        DatabaseHandler logHandler;

        // Gson serialises the model as it is at call time; a null model becomes the JSON text null
        // and is still posted.
        String requestStr = gson.toJson(threatRecordModel);

        deviceId = SdkState.userAgent;
        logMessage = decodeString(stringTable[98], stringTable[617], 3350) + requestStr;
        logHandler = SdkState.database;
        if (logHandler != null && deviceId != null && logMessage != null) {
            logHandler.addLog(deviceId, logMessage, true);
        }

        VosLogger.logInfo(
                decodeString(-stringTable[3594], stringTable[429], 361),
                decodeString(stringTable[2146], -stringTable[21], 1741),
                decodeString(stringTable[98], stringTable[617], 3350) + requestStr,
                true);

        decodeString(stringTable[2146], -stringTable[21], 1741);
        decodeString(stringTable[98], stringTable[361], 260);

        SecurePreferences sp = SecurePreferences.getInstance(SdkState.getContext());
        String responseDataString;
        Response response = SecureHttpUrlConnection.postUrlConnectionForTI(SdkState.lastMessage, decodeString(stringTable[143], stringTable[1162], 2324),
                decodeString(stringTable[163], -stringTable[21], seed | 0x19a), requestStr, context, null);

        decodeString(stringTable[2146], -stringTable[21], 1741);
        decodeString(stringTable[98], stringTable[98] | 0x28, seed | 0x842);

        int responseCode = response.responseCode;

        deviceId = SdkState.userAgent;
        logMessage = decodeString(stringTable[98], -stringTable[425], 1082) + responseCode;
        logHandler = SdkState.database;
        if (logHandler != null && deviceId != null && logMessage != null) {
            logHandler.addLog(deviceId, logMessage, true);
        }

        VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                decodeString(stringTable[98], -stringTable[425], 1082) + responseCode, true);


        // Only 200 counts as delivered; 201 or 204 take this branch and store the current time in
        // milliseconds as decimal text under the key shared with postDeviceInfoSynchronous and
        // postAppInfoSynchronous.
        if (responseCode != 200) {
            long thisTime = System.currentTimeMillis();

            deviceId = SdkState.userAgent;
            logMessage = decodeString(stringTable[98], stringTable[385], 1014) + thisTime;
            logHandler = SdkState.database;
            if (logHandler != null && deviceId != null && logMessage != null) {
                logHandler.addLog(deviceId, logMessage, true);
            }

            VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                    decodeString(stringTable[98], stringTable[385], 1014) + thisTime, true);

            sp.put(decodeString(stringTable[35], -stringTable[63], 1588), String.valueOf(thisTime));
        } else {
            sp.put(decodeString(stringTable[35], -stringTable[63], 1588), "-1");
            // new String(byte[]) decodes with the platform default charset, whereas the GET paths
            // decode with UTF-8 explicitly.
            responseDataString = new String(response.response);

            deviceId = SdkState.userAgent;
            logMessage = decodeString(stringTable[98], stringTable[1747], stringTable[69]) + responseDataString;
            logHandler = SdkState.database;
            if (logHandler != null && deviceId != null && logMessage != null) {
                logHandler.addLog(deviceId, logMessage, true);
            }

            VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                    decodeString(stringTable[98], stringTable[1747], stringTable[69]) + responseDataString, true);

            // The timestamp is already cleared at this point, so a reply without a numeric code
            // makes Integer.parseInt below throw NumberFormatException, which is not a
            // VGException, out to the caller with "-1" still stored.
            SendThreatInfoRespondModel threatInfoResponseModel = gson.fromJson(responseDataString, SendThreatInfoRespondModel.class);

            deviceId = SdkState.userAgent;
            logMessage = decodeString(stringTable[98], -stringTable[425], 2948) + threatInfoResponseModel.code;
            logHandler = SdkState.database;
            if (logHandler != null && deviceId != null && logMessage != null) {
                logHandler.addLog(deviceId, logMessage, true);
            }

            VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                    decodeString(stringTable[98], -stringTable[425], 2948) + threatInfoResponseModel.code, true);

            // responseCode now holds the code from the JSON body instead of the HTTP status, and
            // both 7011 tests below refer to that body code.
            responseCode = Integer.parseInt(threatInfoResponseModel.code);

            deviceId = SdkState.userAgent;
            logMessage = decodeString(stringTable[98], stringTable[116], seed | 0x1c0) + responseCode;
            logHandler = SdkState.database;
            if (logHandler != null && deviceId != null && logMessage != null) {
                logHandler.addLog(deviceId, logMessage, true);
            }

            VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                    decodeString(stringTable[98], stringTable[116], seed | 0x1c0) + responseCode, true);

            // 7011 is the only body code treated as acceptance; this block and the next are
            // exclusive because responseCode does not change between the two tests.
            if (responseCode == 7011)
            {
                // Mark every stored threat record as synchronised
                DatabaseHandler database = SdkState.database;
                // Every record returned by getThreatRecords is marked, whatever this report
                // contained, and each is written back one at a time; an exception midway leaves
                // earlier records updated and later ones not.
                for (ThreatRecord threatRecord : database.getThreatRecords()) {
                    threatRecord.synchronised = true;

                    deviceId = SdkState.userAgent;
                    logMessage = decodeString(stringTable[98], stringTable[349], 1293) + gson.toJson(threatRecord);
                    logHandler = SdkState.database;
                    if (logHandler != null && deviceId != null && logMessage != null) {
                        logHandler.addLog(deviceId, logMessage, true);
                    }

                    VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                            decodeString(stringTable[98], stringTable[349], 1293) + gson.toJson(threatRecord), true);

                    database.updateThreatRecord(threatRecord);
                }

                sp.put(decodeString(stringTable[35], -stringTable[63], 1588), "-1");

            }

            if (responseCode != 7011) {

                // The activation model goes to the same endpoint as the threat model, in a second
                // request made only because the first reply was not accepted.
                requestStr = gson.toJson(activationModel);

                deviceId = SdkState.userAgent;
                logMessage = decodeString(stringTable[98], seed, 1202) + requestStr;
                logHandler = SdkState.database;
                if (logHandler != null && deviceId != null && logMessage != null) {
                    logHandler.addLog(deviceId, logMessage, true);
                }

                VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                        decodeString(stringTable[98], seed, 1202) + requestStr, true);

                // A non-200 status on this second post is only logged; unlike the first post it
                // stores no failure timestamp.
                response = SecureHttpUrlConnection.postUrlConnectionForTI(SdkState.lastMessage, decodeString(stringTable[143], stringTable[1162], 2324),
                        decodeString(stringTable[163], -stringTable[21], seed | 0x19a), requestStr, context, null);

                responseCode = response.responseCode;

                deviceId = SdkState.userAgent;
                logMessage = decodeString(stringTable[98], stringTable[54], 161) + responseCode;
                logHandler = SdkState.database;
                if (logHandler != null && deviceId != null && logMessage != null) {
                    logHandler.addLog(deviceId, logMessage, true);
                }

                VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                        decodeString(stringTable[98], stringTable[54], 161) + responseCode, true);

                // Whatever happens here, the failure timestamp cleared after the first 200 stays
                // "-1".
                if (responseCode == 200) {
                    responseDataString = new String(response.response);
                    threatInfoResponseModel = gson.fromJson(responseDataString, SendThreatInfoRespondModel.class);

                    deviceId = SdkState.userAgent;
                    logMessage = decodeString(stringTable[98], stringTable[474], 2198) + responseDataString;
                    logHandler = SdkState.database;
                    if (logHandler != null && deviceId != null && logMessage != null) {
                        logHandler.addLog(deviceId, logMessage, true);
                    }

                    VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                            decodeString(stringTable[98], stringTable[474], 2198) + responseDataString, true);

                    deviceId = SdkState.userAgent;
                    logMessage = decodeString(stringTable[98], stringTable[474], 2406) + threatInfoResponseModel.code;
                    logHandler = SdkState.database;
                    if (logHandler != null && deviceId != null && logMessage != null) {
                        logHandler.addLog(deviceId, logMessage, true);
                    }

                    VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                            decodeString(stringTable[98], stringTable[474], 2406) + threatInfoResponseModel.code, true);

                    // Same acceptance rule as the first reply; a missing or non-numeric code
                    // throws NumberFormatException to the caller.
                    if (Integer.parseInt(threatInfoResponseModel.code) == 7011) {
                        // Mark every stored threat record as synchronised
                        DatabaseHandler database = SdkState.database;
                        for (ThreatRecord threatRecord : database.getThreatRecords()) {
                            threatRecord.synchronised = true;

                            deviceId = SdkState.userAgent;
                            logMessage = decodeString(stringTable[98], stringTable[18], stringTable[18] | 0xc8e) + gson.toJson(threatRecord);
                            logHandler = SdkState.database;
                            if (logHandler != null && deviceId != null && logMessage != null) {
                                logHandler.addLog(deviceId, logMessage, true);
                            }

                            VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                                    decodeString(stringTable[98], stringTable[18], stringTable[18] | 0xc8e) + gson.toJson(threatRecord), true);

                            database.updateThreatRecord(threatRecord);
                        }

                        sp.put(decodeString(stringTable[35], -stringTable[63], 1588), "-1");
                    }
                }
            }
        }
    }

    /**
     * Posts an activation threat report on the caller's thread to the endpoint that
     * saveActivationThreatReport queues for; status 200 or 204 passes the body to
     * onThreatReportResponse, and any other status only reaches the local log.
     */
    public void postActivationThreatReportSynchronous(String requestStr, final VTrackResponseHandler vTrackResponseHandler, final Context context) throws VGException {

        if(SdkState.sequence == 1) {

            String deviceId = SdkState.userAgent;
            String logMessage = decodeString(stringTable[320], stringTable[238], 2560);
            DatabaseHandler logHandler = SdkState.database;
            if (logHandler != null && deviceId != null && logMessage != null) {
                logHandler.addLog(deviceId, logMessage, true);
            }

            Response response = SecureHttpUrlConnection.post_urlconnection(SdkState.cacheKey, decodeString(stringTable[163], stringTable[345], seed | 0xa80),
                    decodeString(stringTable[163], -stringTable[21], seed | 0x19a), requestStr, context, null);

            int responseCode = response.responseCode;

            deviceId = SdkState.userAgent;
            logMessage = decodeString(stringTable[20], stringTable[130], stringTable[130] | 0x9a0) + responseCode;
            logHandler = SdkState.database;
            if (logHandler != null && deviceId != null && logMessage != null) {
                logHandler.addLog(deviceId, logMessage, true);
            }

            if (responseCode == 200 || responseCode == 204) {
                String responseString = new String(response.response, StandardCharsets.UTF_8);
                vTrackResponseHandler.onThreatReportResponse(responseString);
            }
        }
    }

    /**
     * Queues a stack-trace POST in the local request table and asks
     * ProcessHttpRequestIntentService to process it, only when sequence is 1 and debugging is
     * enabled. The row is written before the work is enqueued so the service can find it; with
     * SdkState.database null the work is still enqueued, with nothing new to send.
     */
    public void saveStacktrace(final String stackTrace, final Context context) {

        if (SdkState.sequence == 1 && SdkState.debugEnabled) {

            DatabaseHandler db = SdkState.database;
            if(db != null){
                db.addHttpRequest(
                        new HttpRequest(
                                decodeString(stringTable[98], -stringTable[987], 806),
                                stackTrace,
                                HttpRequest.HttpMethod.POST.getIndex()
                        )
                );

                db.close();
            }


            ProcessHttpRequestIntentService.enqueueWork(context);

        }

    }

    /**
     * Throwable variant: builds the report with ErrorReport.buildReportString and stores it only
     * when both the report and the database are non-null, yet enqueues the service whenever the
     * sequence and debug checks pass.
     */
    public void saveStacktrace(final Throwable paramThrowable, final Context context) {

        if (SdkState.sequence == 1 && SdkState.debugEnabled) {

            DatabaseHandler db = SdkState.database;
            final String stacktraceReport = ErrorReport.buildReportString(paramThrowable);

            if (stacktraceReport != null && db != null) {

                db.addHttpRequest(
                        new HttpRequest(
                                decodeString(stringTable[98], -stringTable[987], 806),
                                stacktraceReport,
                                HttpRequest.HttpMethod.POST.getIndex()
                        )
                );

                db.close();
            }

            ProcessHttpRequestIntentService.enqueueWork(context);

        }

    }

    /**
     * Queues an activation report for background POST to the endpoint
     * postActivationThreatReportSynchronous uses; here the service is enqueued before the database
     * is closed, the reverse of saveStacktrace.
     */
    public void saveActivationThreatReport(String model, Context context) {

        if (SdkState.sequence == 1) {
            DatabaseHandler db = SdkState.database;
            db.addHttpRequest(
                    new HttpRequest(
                            decodeString(stringTable[163], stringTable[345], seed | 0xa80),
                            model,
                            HttpRequest.HttpMethod.POST.getIndex()
                    )
            );

            ProcessHttpRequestIntentService.enqueueWork(context);
            db.close();

        }
    }

    /**
     * Queues application data for background POST to the endpoint shared with postApplication and
     * postApplicationSynchronous, with the same insert, enqueue and close order as
     * saveActivationThreatReport.
     */
    public void saveApplication(String model, Context context) {

        if (SdkState.sequence == 1) {
            DatabaseHandler db = SdkState.database;
            db.addHttpRequest(
                    new HttpRequest(
                            decodeString(stringTable[163], stringTable[94], 2130),
                            model,
                            HttpRequest.HttpMethod.POST.getIndex()
                    )
            );

            ProcessHttpRequestIntentService.enqueueWork(context);
            db.close();

        }
    }

    /**
     * Writes SdkState.sequence to the local log on every call, then queues the heartbeat for the
     * endpoint postHeartBeatSynchronous uses only when sequence is 1.
     */
    public void saveHeartBeat(String model, Context context) {

        String deviceId = SdkState.userAgent;
        String logMessage = decodeString(seed, -stringTable[1198], -stringTable[1198] | 0x344) + SdkState.sequence;
        DatabaseHandler logHandler = SdkState.database;
        if (logHandler != null && deviceId != null && logMessage != null) {
            logHandler.addLog(deviceId, logMessage, true);
        }

        if (SdkState.sequence == 1) {

            DatabaseHandler db = SdkState.database;
            db.addHttpRequest(
                    new HttpRequest(
                            decodeString(stringTable[143], stringTable[640], 2048),
                            model,
                            HttpRequest.HttpMethod.POST.getIndex()
                    )
            );

            // The service is started directly with startService here, while the other save methods
            // go through ProcessHttpRequestIntentService.enqueueWork.
            Intent thrServiceIntent = new Intent(context, ProcessHttpRequestIntentService.class);
            context.startService(thrServiceIntent);
            db.close();
        }
    }

    /**
     * Synchronous stack-trace upload with the same guard, endpoint and success test as
     * postStacktrace, but VGException propagates to the caller and no callback is made on failure.
     */
    public void postStacktraceSynchronous(String requestStr, final VTrackResponseHandler vTrackResponseHandler, final Context context) throws VGException {

        if(SdkState.sequence == 1 && SdkState.debugEnabled) {

            decodeString(stringTable[2146], -stringTable[21], 1741);
            decodeString(stringTable[320], stringTable[3240], 3422);

            Response response = SecureHttpUrlConnection.post_urlconnection(
                    SdkState.cacheKey,
                    decodeString(stringTable[98], -stringTable[987], 806),
                    decodeString(stringTable[163], -stringTable[21], seed | 0x19a),
                    requestStr,
                    context,
                    null);

            if ((response.responseCode + "").startsWith(decodeString(stringTable[330], stringTable[2], seed | 0x300))) {

                String responseDataString = new String(response.response, StandardCharsets.UTF_8);

                vTrackResponseHandler.onStacktraceResponse(responseDataString);

            }
        }
    }

    /**
     * When sequence is 1, hands this instance, the cache key, the context and the callback to a
     * TrackSyncTask on a new thread; what is sent is decided inside TrackSyncTask.
     */
    public void postUpdateCheckCFSExceptionList(final String cacheKey, final FileCallback cacheCallback, final Context context) {

        if (SdkState.sequence == 1) {
            new Thread(new TrackSyncTask(this, cacheKey, context, cacheCallback)).start();
        }

    }

    /**
     * Uses the stored failure timestamp to decide whether a data-sync check is due and, if so,
     * posts it on the caller's thread and turns the reply into KeypadListener calls. No request is
     * made while the timestamp is "-1", empty or missing, which is its state after a success or
     * before any failure.
     */
    public void postDataSyncCheck(String dataSyncCheckString, final Context context, KeypadListener keypadListener) throws VGException {
        SecurePreferences sp = SecurePreferences.getInstance(SdkState.getContext());

        String deviceId;
        String logMessage;
        DatabaseHandler logHandler;

        // Reads the key that failed device-info, threat-info and app-info posts fill with a
        // millisecond time and successful ones reset to "-1".
        String lastSyncTime = sp.get(decodeString(stringTable[35], -stringTable[63], 1588));

        deviceId = SdkState.userAgent;
        logMessage = decodeString(stringTable[4], stringTable[922], 576) + lastSyncTime;
        logHandler = SdkState.database;
        if (logHandler != null && deviceId != null && logMessage != null) {
            logHandler.addLog(deviceId, logMessage, true);
        }
        VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                decodeString(stringTable[4], stringTable[922], 576) + lastSyncTime, true);

        // Missing or empty values count as -1; any other non-numeric text makes Long.parseLong
        // throw NumberFormatException out of this method.
        long lastSyncTimeLong = TextUtils.isEmpty(lastSyncTime) ? -1 : Long.parseLong(lastSyncTime);
        long currentTime = System.currentTimeMillis();
        // Default interval of one day in seconds, compared with duration, which is also in
        // seconds.
        int interval = 86400;
        String scanUrl = SdkState.scanUrl;

        if (scanUrl != null && scanUrl.length() > 0) {
            try {
                // SdkState.scanUrl is read as a number of minutes, so "30" gives 1800 seconds.
                // Values above 35791394 overflow the int multiplication and wrap, for example to a
                // negative interval that makes every pending check due.
                interval = Integer.parseInt(scanUrl) * 60;

                deviceId = SdkState.userAgent;
                logMessage = decodeString(stringTable[4], seed + 5, 651) + interval;
                logHandler = SdkState.database;
                if (logHandler != null && deviceId != null && logMessage != null) {
                    logHandler.addLog(deviceId, logMessage, true);
                }
                VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                        decodeString(stringTable[4], seed + 5, 651) + interval, true);
            } catch (Exception e) {

                // Non-numeric text keeps the one-day default, and that default is what gets
                // logged.
                deviceId = SdkState.userAgent;
                logMessage = decodeString(stringTable[4], stringTable[320], 698) + interval;
                logHandler = SdkState.database;
                if (logHandler != null && deviceId != null && logMessage != null) {
                    logHandler.addLog(deviceId, logMessage, true);
                }
                VosLogger.logError(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                        decodeString(stringTable[4], stringTable[320], 698) + interval, true);

            }
        }

        decodeString(stringTable[2146], -stringTable[21], 1741);
        new StringBuilder().append(decodeString(stringTable[4], stringTable[94], stringTable[94] | 0x698)).append(currentTime);
        // Elapsed whole seconds since the stored failure, truncated: a failure stored 7,250,000 ms
        // ago gives 7250.
        long duration = (currentTime - lastSyncTimeLong) / 1000;

        decodeString(stringTable[2146], -stringTable[21], 1741);
        new StringBuilder().append(decodeString(stringTable[4], stringTable[3182], 296)).append(duration);

        // The sequence check sits after the timestamp parsing, so a malformed stored value throws
        // even when sequence is not 1.
        if (SdkState.sequence == 1 && lastSyncTimeLong > -1) {
            // With the default interval, a failure stored 3600 s ago keeps waiting; one stored
            // 86400 s or more ago triggers the post.
            if (duration >= interval) {

                decodeString(stringTable[2146], -stringTable[21], 1741);
                decodeString(stringTable[20], stringTable[1187], stringTable[1187] | 0x16);

                Response response = SecureHttpUrlConnection.post_urlconnection(SdkState.lastMessage, decodeString(stringTable[143], stringTable[922], 334),
                        decodeString(stringTable[163], -stringTable[21], seed | 0x19a), dataSyncCheckString, context, null);

                decodeString(stringTable[2146], -stringTable[21], 1741);
                decodeString(stringTable[20], stringTable[121], 3014);

                int responseCode = response.responseCode;
                deviceId = SdkState.userAgent;
                logMessage = decodeString(stringTable[20], stringTable[251], stringTable[251] | 0xa0c) + responseCode;
                logHandler = SdkState.database;
                if (logHandler != null && deviceId != null && logMessage != null) {
                    logHandler.addLog(deviceId, logMessage, true);
                }
                VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                        decodeString(stringTable[20], stringTable[251], stringTable[251] | 0xa0c) + responseCode, true);

                // Only status 200 is parsed; other statuses are logged, produce no listener calls
                // and leave the stored timestamp as it is.
                if (response.responseCode == 200) {
                    String responseStr = new String(response.response);

                    deviceId = SdkState.userAgent;
                    logMessage = decodeString(stringTable[20], -stringTable[245], 1481) + responseStr;
                    logHandler = SdkState.database;
                    if (logHandler != null && deviceId != null && logMessage != null) {
                        logHandler.addLog(deviceId, logMessage, true);
                    }
                    VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                            decodeString(stringTable[20], -stringTable[245], 1481) + responseStr, true);

                    DataSyncCheckRespond dataSyncCheck = gson.fromJson(responseStr, DataSyncCheckRespond.class);
                    // The status fields are tested independently, so one reply can request device
                    // sync and app sync together; a value of 0 is what fires each callback.
                    if (dataSyncCheck.deviceSyncStatus == 0)
                        keypadListener.onDeviceSyncRequired();

                    if (dataSyncCheck.appSyncStatus == 0) {
                        keypadListener.onAppSyncRequired();
                    }

                    // Threat sync is reported inverted: threatSyncStatus 0 yields
                    // onThreatSyncResult(1) and any other value yields onThreatSyncResult(0), so
                    // each parsed 200 reply makes exactly one such call.
                    if (dataSyncCheck.threatSyncStatus == 0) {
                        keypadListener.onThreatSyncResult(1);
                    } else {
                        keypadListener.onThreatSyncResult(0);
                    }

                }
            }
        }
    }

    /**
     * Registers app information only when it changed: the SHA-256 hash of the JSON form of appInfo
     * is compared with the hash stored after the last successful post, and the request is skipped
     * on a match unless needUpdate is true. A 200 reply stores the new hash and clears the failure
     * timestamp; any other status stores the current time for postDataSyncCheck.
     */
    public void postAppInfoSynchronous(AppInfo appInfo, Context context, boolean needUpdate) throws VGException {
        try {
            String hash = Utility.getHash(JsonHelper.toJson(appInfo), SHAMode.SHA256);
            final DeviceRegistrationRequest deviceRegistrationRequest = new DeviceRegistrationRequest();
            deviceRegistrationRequest.adHash = hash;
            deviceRegistrationRequest.appInfo = appInfo;
            deviceRegistrationRequest.customerId = String.valueOf(SdkState.cacheSize);
            deviceRegistrationRequest.deviceId = SdkState.userAgent;

            String registrationRequested = JsonHelper.toJson(deviceRegistrationRequest);

            String deviceId;
            String logMessage;
            DatabaseHandler logHandler;

            decodeString(stringTable[2146], -stringTable[21], 1741);
            decodeString(stringTable[20], stringTable[330], 3192);

            SecurePreferences sp = SecurePreferences.getInstance(SdkState.getContext());

            String adHash = sp.get(decodeString(stringTable[35], -stringTable[245], 1376));

            deviceId = SdkState.userAgent;
            logMessage = decodeString(stringTable[20], stringTable[37], 1816) + adHash;
            logHandler = SdkState.database;
            if (logHandler != null && deviceId != null && logMessage != null) {
                logHandler.addLog(deviceId, logMessage, true);
            }

            VosLogger.logInfo(
                    decodeString(-stringTable[3594], stringTable[429], 361),
                    decodeString(stringTable[2146], -stringTable[21], 1741),
                    decodeString(stringTable[20], stringTable[37], 1816) + adHash,
                    true);

            deviceId = SdkState.userAgent;
            logMessage = decodeString(stringTable[20], stringTable[37], 2353) + hash;
            logHandler = SdkState.database;
            if (logHandler != null && deviceId != null && logMessage != null) {
                logHandler.addLog(deviceId, logMessage, true);
            }

            VosLogger.logInfo(
                    decodeString(-stringTable[3594], stringTable[429], 361),
                    decodeString(stringTable[2146], -stringTable[21], 1741),
                    decodeString(stringTable[20], stringTable[37], 2353) + hash,
                    true);


            // First run with no stored hash posts; a second run with identical appInfo and
            // needUpdate false makes no request; changing any serialised field changes the hash
            // and posts again.
            if (adHash == null || !adHash.equals(hash) || needUpdate) {

                Response response = SecureHttpUrlConnection.post_urlconnection(SdkState.lastMessage, decodeString(stringTable[143], stringTable[127], 3160),
                        decodeString(stringTable[163], -stringTable[21], seed | 0x19a), registrationRequested, context, null);

                decodeString(stringTable[2146], -stringTable[21], 1741);
                decodeString(stringTable[20], -stringTable[639], 1777);

                int responseCode = response.responseCode;
                deviceId = SdkState.userAgent;
                logMessage = decodeString(stringTable[20], stringTable[60], 1420) + responseCode;
                logHandler = SdkState.database;
                if (logHandler != null && deviceId != null && logMessage != null) {
                    logHandler.addLog(deviceId, logMessage, true);
                }

                VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                        decodeString(stringTable[20], stringTable[60], 1420) + responseCode, true);

                if (response.responseCode == 200) {

                    deviceId = SdkState.userAgent;
                    logMessage = decodeString(stringTable[20], stringTable[163], stringTable[163] | 0x389) + hash;
                    logHandler = SdkState.database;
                    if (logHandler != null && deviceId != null && logMessage != null) {
                        logHandler.addLog(deviceId, logMessage, true);
                    }

                    VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                            decodeString(stringTable[20], stringTable[163], stringTable[163] | 0x389) + hash, true);


                    // The hash is stored only after a 200 reply, so after a failed post the old
                    // hash remains and the next call posts again even without needUpdate.
                    sp.put(decodeString(stringTable[35], -stringTable[245], 1376), hash);

                    sp.put(decodeString(stringTable[35], -stringTable[63], 1588), "-1");

                } else {
                    long thisTime = System.currentTimeMillis();

                    deviceId = SdkState.userAgent;
                    logMessage = decodeString(stringTable[4], stringTable[320], 1961) + thisTime;
                    logHandler = SdkState.database;
                    if (logHandler != null && deviceId != null && logMessage != null) {
                        logHandler.addLog(deviceId, logMessage, true);
                    }

                    VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                            decodeString(stringTable[4], stringTable[320], 1961) + thisTime, true);

                    sp.put(decodeString(stringTable[35], -stringTable[63], 1588), String.valueOf(thisTime));
                }
            }

        } catch (NoSuchAlgorithmException e) {
            // Only NoSuchAlgorithmException from hashing is caught; VGException from the post
            // still propagates through the throws clause.
            e.printStackTrace();
        }
    }

    /**
     * Sends micsInfo until one post succeeds: the flag key is read first and the post happens only
     * while the flag differs from the fixed marker value, which is stored after a 200 reply.
     * Failures store nothing, so every later call retries, and unlike the other posts no failure
     * timestamp is written.
     */
    public void postMicsInfoSynchronous(String micsInfo, Context context) throws VGException {

        SecurePreferences sp = SecurePreferences.getInstance(SdkState.getContext());

        String deviceId;
        String logMessage;
        DatabaseHandler logHandler;

        // Read and logged before the sequence check, so the log row appears even when nothing is
        // sent.
        String mics_completyed = sp.get(decodeString(stringTable[35], -stringTable[2151], 2840));

        deviceId = SdkState.userAgent;
        logMessage = decodeString(stringTable[4], stringTable[361], 3090) + mics_completyed;
        logHandler = SdkState.database;
        if (logHandler != null && deviceId != null && logMessage != null) {
            logHandler.addLog(deviceId, logMessage, true);
        }

        VosLogger.logInfo(
                decodeString(-stringTable[3594], stringTable[429], 361),
                decodeString(stringTable[2146], -stringTable[21], 1741),
                decodeString(stringTable[4], stringTable[361], 3090) + mics_completyed,
                true);

        if(SdkState.sequence == 1) {

            if (mics_completyed == null || !mics_completyed.equals(decodeString(stringTable[251], stringTable[429], 1810))) {

                decodeString(stringTable[2146], -stringTable[21], 1741);
                decodeString(stringTable[20], stringTable[563], stringTable[563] | 0x18c);

                deviceId = SdkState.userAgent;
                logMessage = decodeString(stringTable[20], seed, 3456) + micsInfo;
                logHandler = SdkState.database;
                if (logHandler != null && deviceId != null && logMessage != null) {
                    logHandler.addLog(deviceId, logMessage, true);
                }

                VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                        decodeString(stringTable[20], seed, 3456) + micsInfo, true);

                Response response = SecureHttpUrlConnection.post_urlconnection(SdkState.lastMessage, decodeString(stringTable[143], -stringTable[639], 618),
                        decodeString(stringTable[163], -stringTable[21], seed | 0x19a), micsInfo, context, null);

                deviceId = SdkState.userAgent;
                logMessage = decodeString(stringTable[20], stringTable[3240], 819);
                logHandler = SdkState.database;
                if (logHandler != null && deviceId != null && logMessage != null) {
                    logHandler.addLog(deviceId, logMessage, true);
                }

                VosLogger.logInfo(decodeString(-stringTable[3594], stringTable[429], 361), decodeString(stringTable[2146], -stringTable[21], 1741),
                        decodeString(stringTable[20], stringTable[3240], 819), true);

                int responseCode = response.responseCode;
                deviceId = SdkState.userAgent;
                logMessage = decodeString(stringTable[20], stringTable[60], seed | 0x5d2) + responseCode;
                logHandler = SdkState.database;
                if (logHandler != null && deviceId != null && logMessage != null) {
                    logHandler.addLog(deviceId, logMessage, true);
                }

                if (response.responseCode == 200) {
                    sp.put(decodeString(stringTable[35], -stringTable[2151], 2840), decodeString(stringTable[251], stringTable[429], 1810));
                }

            }

        }
    }

    /**
     * When sequence is 1, starts a TiReportTask with this instance, the domain, the context and
     * the callback on a new thread; otherwise it returns without calling the callback.
     */
    public void postDownloadCucKooFilterSignature(final String domain, final FileCallback cacheCallback, final Context context) {
        if (SdkState.sequence != 1) {
            return;
        }

        new Thread(new TiReportTask(this, domain, context, cacheCallback)).start();
    }

    /**
     * Same pattern as postDownloadCucKooFilterSignature, but the work runs in a TrackReportTask.
     */
    public void postDownloadCustomerExceptionList(final String domain, final FileCallback cacheCallback, final Context context) {
        if (SdkState.sequence != 1) {
            return;
        }

        new Thread(new TrackReportTask(this, domain, context, cacheCallback)).start();
    }
}
