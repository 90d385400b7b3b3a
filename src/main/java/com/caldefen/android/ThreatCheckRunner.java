/*
 * Runs a second set of threat checks, some of them gated by API level, a permission or a system
 * property, and returns their combined ThreatInfo list. The constructor decides which optional
 * checkers exist: the duplicate-entry checker only below API 21, and the device-admin collector
 * only when PermissionChecker.checkPermission returns true. collect then tests those fields for
 * null. Each stage logs a marker to the SDK database. The optional stages log a different marker
 * on each branch, so the log shows which path ran.
 */
package com.caldefen.android;

import android.content.Context;
import android.os.Build;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;
import com.caldefen.android.internal.vguard.engine.checks.FuncPtrCheck;
import com.caldefen.android.internal.vguard.util.Utility;

import java.util.ArrayList;
import java.util.List;

public final class ThreatCheckRunner implements ThreatCheck {

  /**
   * Signed deltas consumed by decode; the entry at index 21 is used as the position for almost
   * every marker in collect.
   */
  private static final byte[] ENCODED = {94, 95, -45, -42, 18, 4, -11, 80, -74, 9, -15, 19, -5, 78, -17, -5, 28, -38, -31,
      7, 2, 1, -7, 44, -31, -15, 15, 8, 0, 38, -33, -7, 6, -3, 45, -35, 5, 4, -6, 77, -66, 1, -7, -9, 18, 4, -11,
      80, -74, 9, -15, 19, -5, 78, -17, -5, 28, -38, -31, 7, 2, 1, -7, 44, -31, -15, 15, 8, 0, 38, -33, -7, 6, -3,
      45, -35, 5, 4, -6, 77, -66, -9, 3, 11, 18, 4, -11, 54, 28, -81, 1, 21, -15, 0, 17, 3, 70, -74, 9, -15, 19,
      -5, 78, -17, 21, -65, -3, 5, 4, -6, 18, 4, -11, 80, -74, 9, -15, 19, -5, 78, -17, -5, 28, -49, 0, 20, -35,
      5, 4, -6, 77, -66, -9, 3, 11, 18, 4, -11, 80, -74, 9, -15, 19, -5, 78, -17, -5, 28, -32, -40, -7, 18, 5,
      -11, -7, 45, -18, -16, 1, 17, -11, 41, -24, -18, 54, -49, 10, 6, -1, 8, -9, 51, -35, 5, 4, -6, 77, -66, -9,
      3, 11, -23, -15, 19, -5, 78, -17, 21, -66, -15, 5, 19, -17, 13, -4, 3, 53, 29, 18, 4, -11, 80, -74, 9, -15,
      19, -5, 78, -17, -5, 28, -32, -40, -7, 18, 5, -11, -7, 45, -18, -16, 1, 17, -11, 41, -24, -18, 54, -49, 10,
      6, -1, 8, -9, 51, -35, 5, 4, -6, 77, -66, 1, -7, -9, 18, 4, -11, 80, -74, 9, -15, 19, -5, 78, -17, -5, 28,
      -36, -45, 9, 13, 21, -34, 4, 49, -35, 5, 4, -6, 77, -66, -9, 3, 11, 18, 4, -11, 80, -74, 9, -15, 19, -5, 78,
      -17, -5, 28, -31, -45, 2, 35, -19, 1, -17, 55, -35, 5, 4, -6, 77, -66, -9, 3, 11, 18, 4, -11, 80, -74, 9,
      -15, 19, -5, 78, -17, -5, 28, -46, -29, -1, 0, 3, 50, -35, 5, 4, -6, 77, -66, -9, 3, 11};

  /**
   * The port scanner is always created, but collect uses it only below API 22.
   */
  private final PortThreatScanner systemCheckSet;
  private final SuidFilesCheck runtimeCheckSet;
  private final FuncPtrCheck funcPtrCheck;
  private final ApkChecker nativeCheckSet;
  /**
   * Null unless the device runs below API 21; collect chooses its marker by this null test.
   */
  private DuplicateEntryChecker jsonConfig = null;
  /**
   * Null when the permission check fails; collect then logs a different marker instead of running
   * the admin check.
   */
  private DeviceAdminCollector deviceAdminCollector = null;

  public ThreatCheckRunner(final Context context, final NativeThreatsChecker nativeChecker) {
    this.runtimeCheckSet = new SuidFilesCheck(nativeChecker);
    this.funcPtrCheck = new FuncPtrCheck();
    this.systemCheckSet = new PortThreatScanner(context, nativeChecker);
    if (Build.VERSION.SDK_INT < 21) {
      this.jsonConfig = new DuplicateEntryChecker(context);
    }

    if (PermissionChecker.checkPermission(context)) {
      this.deviceAdminCollector = new DeviceAdminCollector(context);
    }
    this.nativeCheckSet = new ApkChecker(context, nativeChecker);
  }

  // Builds a string from the encoded table, each character derived from the previous one
  private static String decode(final int start, final int length, final int position) {
    // Here the first argument sets the size and the second sets the window. The output has start +
    // 18 characters. The first is position × 39 + 76 cut to a byte, and each next one subtracts a
    // table entry and adds 2, reading from length + 5 onward; for example, start 0 gives 18
    // characters from entries length + 5 through length + 21.
    int value = position * 39 + 76;
    final int count = start + 18;
    final byte[] data = ENCODED;
    int index = length + 4;
    final byte[] out = new byte[count];
    int i = -1;
    final int last = count - 1;
    while (true) {
      i++;
      out[i] = (byte) value;
      index++;
      if (i == last) {
        return new String(out, 0).intern();
      }
      value = value - data[index] + 2;
    }
  }

  @Override public final List collect() {
    String userAgent = SdkState.userAgent;
    final byte firstStart = ENCODED[9];
    // Only the second argument varies between most markers, so the OR-masks in collect (0x46,
    // 0x61, 0xe2, 0x120, 0x100) are what select each distinct string.
    String marker = decode(firstStart, firstStart | 0x46, ENCODED[21]);
    DatabaseHandler database = SdkState.database;
    if (database != null && userAgent != null && marker != null) {
      database.addLog(userAgent, marker, true);
    }
    // Copies the first checker's list, so later appends never touch the list that checker
    // returned.
    final List<ThreatInfo> threatInfos = new ArrayList<>(runtimeCheckSet.collect());

    userAgent = SdkState.userAgent;
    final byte secondStart = ENCODED[27];
    marker = decode(secondStart, secondStart | 0x61, ENCODED[21]);
    database = SdkState.database;
    if (database != null && userAgent != null && marker != null) {
      database.addLog(userAgent, marker, true);
    }
    threatInfos.addAll(this.funcPtrCheck.collect());

    userAgent = SdkState.userAgent;
    final byte thirdStart = ENCODED[193];
    marker = decode(thirdStart, thirdStart | 0xe2, ENCODED[21]);
    database = SdkState.database;
    if (database != null && userAgent != null && marker != null) {
      database.addLog(userAgent, marker, true);
    }

    // Unlike the earlier stages, the port scan's marker is logged after the scan, and only when
    // the scan ran.
    if (Build.VERSION.SDK_INT < 22) {
      threatInfos.addAll(this.systemCheckSet.collect());

      userAgent = SdkState.userAgent;
      final byte systemStart = ENCODED[83];
      marker = decode(systemStart, systemStart | 0x120, ENCODED[21]);
      database = SdkState.database;
      if (database != null && userAgent != null && marker != null) {
        database.addLog(userAgent, marker, true);
      }
    }

    if (this.deviceAdminCollector != null) {
      threatInfos.addAll(this.deviceAdminCollector.collect());

      userAgent = SdkState.userAgent;
      // Both branches share the size and position; only the window differs, so one of two markers
      // is logged.
      marker = decode(-ENCODED[181], ENCODED[29] + 1, ENCODED[21]);
      database = SdkState.database;
      if (database != null && userAgent != null && marker != null) {
        database.addLog(userAgent, marker, true);
      }
    } else {
      userAgent = SdkState.userAgent;
      marker = decode(-ENCODED[181], ENCODED[168], ENCODED[21]);
      database = SdkState.database;
      if (database != null && userAgent != null && marker != null) {
        database.addLog(userAgent, marker, true);
      }
    }
    if (this.jsonConfig != null) {
      threatInfos.addAll(this.jsonConfig.collect());

      userAgent = SdkState.userAgent;
      // The windows 130 and 193 distinguish the duplicate-entry marker from the one logged when
      // that checker is absent.
      marker = decode(ENCODED[197], 130, ENCODED[21]);
      database = SdkState.database;
      if (database != null && userAgent != null && marker != null) {
        database.addLog(userAgent, marker, true);
      }
    } else {
      userAgent = SdkState.userAgent;
      marker = decode(ENCODED[197], 193, ENCODED[21]);
      database = SdkState.database;
      if (database != null && userAgent != null && marker != null) {
        database.addLog(userAgent, marker, true);
      }
    }
    // runs only when the system property's leading digit is below 2 (or the property is missing)
    final byte[] key = Utility.decodedKey;
    // The property name comes from Utility's shared key table, so edits there affect this lookup.
    final String property = System.getProperty(Utility.decodeString(key[0], key[10], key[1251] + 1));
    // Values starting with 0 or 1 run the APK check. A leading 2 or higher skips it, and so does a
    // letter, since getNumericValue gives 10 for 'a'. A missing property becomes '\0', whose value
    // is -1, so the check runs.
    if (Character.getNumericValue(property != null ? property.charAt(0) : '\0') < 2) {
      threatInfos.addAll(this.nativeCheckSet.collect());

      userAgent = SdkState.userAgent;
      final byte nativeStart = ENCODED[193];
      // This reads the same table byte as the third marker but masks it with 0x100 instead of
      // 0xe2, which gives a different window and so a different marker.
      marker = decode(nativeStart, nativeStart | 0x100, ENCODED[21]);
      database = SdkState.database;
      if (database != null && userAgent != null && marker != null) {
        database.addLog(userAgent, marker, true);
      }
    }
    final byte endStart = ENCODED[28];
    decode(endStart, endStart | 0xb0, ENCODED[28]);

    // Returns a mutable list; stages that were skipped simply add nothing.
    return threatInfos;
  }
}
