package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;

/**
 * Records each web service response in the log database and passes it on to Logger.
 */
final class TrackResponseReporter implements VTrackResponseHandler {
  /**
   * Not final. The firmware call masks it with 0x7b (182 & 0x7b = 50) and the threat report call
   * with 0x7f (182 & 0x7f = 54), so a new value shifts those decoded lengths.
   */
  private static int seed = 182;
  private VGuardCore session;

  TrackResponseReporter(VGuardCore session) {
    this.session = session;
  }

  /**
   * Called when the application request has been answered.
   *
   * @param reason the response of the web service
   */
  @Override
  public final void onApplicationResponse(String reason){
    // The log row is written only when both the database and the troubleshooting id are set, but
    // Logger is called either way.
    String trackID = VGuardCore.troubleshootingId;
    // The length is one + 4 and the start index is two + 4, so here 53 + 4 = 57 bytes from index
    // 233. The Logger call repeats these arguments; keep the two in step or the database and log
    // text will differ.
    String recordDateTime = decodeString(encodedBytes[2] + 1, 229, encodedBytes[20]);
    DatabaseHandler databaseHandler = SdkState.database;
    if (databaseHandler!=null && trackID!=null && recordDateTime!=null){
      databaseHandler.addLog(trackID, recordDateTime,true );
    }
    // The first two strings are the same in every callback: 4 bytes from index 123 and 13 bytes
    // from index 111.
    VosLogger.logInfo(decodeString(encodedBytes[6], encodedBytes[6] | 0x77, encodedBytes[217]), decodeString(encodedBytes[17], encodedBytes[17] | 0x62, encodedBytes[6]), decodeString(encodedBytes[2] + 1, 229, encodedBytes[20]), true);
  }

  /**
   * Encoded strings used by the callback methods.
   */
  private static final byte[] encodedBytes = {83, -84, 52, -26, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 76, -26, 19, 9, -14, -5,
          2, -28, 36, 5, -16, 6, -1, -27, 18, 13, -44, 24, 12, -11, 7, -8, 12, -83, 78, -2, -41, 34, 8, -6, 9, -23,
          16, -14, -20, 18, 13, -4, -2, -2, 4, -15, -44, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 76, -26, 19, 9, -14,
          -5, 2, -28, 36, 5, -16, 6, -1, -27, 18, 13, -44, 24, 12, -11, 7, -8, 12, -83, 78, -2, -28, 21, -3, 6, -14,
          18, 0, -4, -14, -20, 18, 13, -4, -2, -2, 4, -15, -44, -16, 45, -21, 16, -15, -24, 19, 12, -14, 5, -3, 12,
          15, -3, 12, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 76, -26, 19, 9, -14, -5, 2, -28, 36, 5, -16, 6, -1,
          -27, 18, 13, -44, 24, 12, -11, 7, -8, 12, -83, 78, -2, -31, 33, -4, -10, 2, 2, -8, -20, 18, 13, -4, -2, -2,
          4, -15, -44, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 76, -26, 19, 9, -14, -5, 2, -28, 36, 5, -16, 6, -1,
          -27, 18, 13, -44, 24, 12, -11, 7, -8, 12, -83, 78, -2, -28, 32, -20, 1, 7, 8, -3, -18, 1, 1, -20, 18, 13,
          -4, -2, -2, 4, -15, -44, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 76, -26, 19, 9, -14, -5, 2, -28, 36, 5,
          -16, 6, -1, -27, 18, 13, -44, 24, 12, -11, 7, -8, 12, -83, 78, -2, -46, 46, -1, -5, -4, -7, -3, 18, -12, 5,
          -2, -29, 18, 13, -4, -2, -2, 4, -15, -44, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 76, -26, 19, 9, -14, -5,
          2, -28, 36, 5, -16, 6, -1, -27, 18, 13, -44, 24, 12, -11, 7, -8, 12, -83, 78, -2, -27, 19, 9, -14, -5, 18,
          -35, 18, 10, -2, 2, 1, -35, 18, 13, -4, -2, -2, 4, -15, -44};

  /**
   * Decodes a string from {@link #encodedBytes}.
   *
   * @return The corresponding decoded string.
   */
  private static String decodeString(int one, int two, int three){
    // The first byte is 86 - three * 3, and each later byte adds encodedBytes[k] + 1. It reads one
    // + 3 entries from two + 4 onward, which must stay inside the array or
    // ArrayIndexOutOfBoundsException is thrown. Sums past a byte wrap, since the cast keeps only
    // the low 8 bits.
    int maxSize = one+4;
    byte[] decodedBytes = new byte[maxSize];
    int decodedChar = 86 - three * 3;
    int i = 0, k = two+4;
    for (;;) {
      decodedBytes[i++] = (byte) decodedChar;
      if (i == maxSize) {
        // The hibyte constructor maps each byte to a char from 0 to 255 with no charset. intern()
        // makes calls with equal arguments return one instance.
        return new String(decodedBytes, 0).intern();
      }
      decodedChar += encodedBytes[k++] + 1;
    }
  }


  /**
   * Called when the firmware request has been answered.
   *
   * @param reason the response of the web service
   */
  @Override
  public final void onFirmwareResponse(String reason){
    String trackID = VGuardCore.troubleshootingId;
    // 54 bytes starting at index 4.
    String recordDateTime = decodeString(seed & 0x7b, encodedBytes[6], encodedBytes[20]);
    DatabaseHandler databaseHandler = SdkState.database;
    if (databaseHandler!=null && trackID!=null && recordDateTime!=null){
      databaseHandler.addLog(trackID, recordDateTime,true );
    }
    VosLogger.logInfo(decodeString(encodedBytes[6], encodedBytes[6] | 0x77, encodedBytes[217]), decodeString(encodedBytes[17], encodedBytes[17] | 0x62, encodedBytes[6]), decodeString(seed & 0x7b, encodedBytes[6], encodedBytes[20]), true);
  }

  /**
   * Called when the profile request has been answered.
   *
   * @param reason the response of the web service
   */
  @Override
  public final void onProfileResponse(String reason) {
    String trackID = VGuardCore.troubleshootingId;
    // 53 bytes starting at index 126.
    String recordDateTime = decodeString(49, 122, encodedBytes[20]);
    DatabaseHandler databaseHandler = SdkState.database;
    if (databaseHandler!=null && trackID!=null && recordDateTime!=null){
      databaseHandler.addLog(trackID, recordDateTime,true );
    }
    VosLogger.logInfo(decodeString(encodedBytes[6], encodedBytes[6] | 0x77, encodedBytes[217]), decodeString(encodedBytes[17], encodedBytes[17] | 0x62, encodedBytes[6]), decodeString(49, 122, encodedBytes[20]), true);
  }


  /**
   * Called when the signature request has been answered.
   *
   * @param reason the response of the web service
   */
  @Override
  public final void onSignatureResponse(String reason) {
    String trackID = VGuardCore.troubleshootingId;
    // 55 bytes starting at index 57.
    String recordDateTime = decodeString(encodedBytes[2] - 1, encodedBytes[2] + 1, encodedBytes[20]);
    DatabaseHandler databaseHandler = SdkState.database;
    if (databaseHandler!=null && trackID!=null && recordDateTime!=null){
      databaseHandler.addLog(trackID, recordDateTime,true );
    }
    VosLogger.logInfo(decodeString(encodedBytes[6], encodedBytes[6] | 0x77, encodedBytes[217]), decodeString(encodedBytes[17], encodedBytes[17] | 0x62, encodedBytes[6]), decodeString(encodedBytes[2] - 1, encodedBytes[2] + 1, encodedBytes[20]), true);
  }


  /**
   * Called when the stacktrace request has been answered.
   *
   * @param reason the response of the web service
   */
  @Override
  public final void onStacktraceResponse(String reason) {
    String trackID = VGuardCore.troubleshootingId;
    // 56 bytes starting at index 178.
    String recordDateTime = decodeString(encodedBytes[2], 174, encodedBytes[20]);
    DatabaseHandler databaseHandler = SdkState.database;
    if (databaseHandler!=null && trackID!=null && recordDateTime!=null){
      databaseHandler.addLog(trackID, recordDateTime,true );
    }

    VosLogger.logInfo(decodeString(encodedBytes[6], encodedBytes[6] | 0x77, encodedBytes[217]), decodeString(encodedBytes[17], encodedBytes[17] | 0x62, encodedBytes[6]), decodeString(encodedBytes[2], 174, encodedBytes[20]), true);
  }

  /**
   * Called when the threat report request has been answered.
   *
   * @param reason the response of the web service, appended to the log message
   */
  @Override
  public final void onThreatReportResponse(String reason) {
    String trackID = VGuardCore.troubleshootingId;
    // 58 bytes from index 289, followed by the response text. A null reason appends "null", so the
    // string is never null. Only this callback records the response text.
    String recordDateTime = decodeString(seed & 0x7f, 285, encodedBytes[20]) + reason;
    DatabaseHandler databaseHandler = SdkState.database;
    if (databaseHandler!=null && trackID!=null && recordDateTime!=null){
      databaseHandler.addLog(trackID, recordDateTime,true );
    }
    VosLogger.logInfo(decodeString(encodedBytes[6], encodedBytes[6] | 0x77, encodedBytes[217]), decodeString(encodedBytes[17], encodedBytes[17] | 0x62, encodedBytes[6]), decodeString(seed & 0x7f, 285, encodedBytes[20]) + reason, true);
  }
}
