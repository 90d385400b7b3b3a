/*
 * Reports each active device administrator that has no matching broadcast receiver as a threat.
 * collect first writes a marker entry to the shared SDK database. It then gets the active admins
 * from the device policy service and the receivers that the package manager resolves for one
 * action. For every admin missing from that receiver list it builds a ThreatInfo from a JSON
 * string and stores the admin's package name in it. The action, service name, log marker and JSON
 * text are all rebuilt at run time by decode from ENCODED.
 */
package com.caldefen.android;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

final class DeviceAdminCollector implements ThreatCheck {

  /**
   * Signed deltas consumed by decode. Single entries are also read directly as start, length or
   * position arguments, so changing one byte can alter several derived strings at once.
   */
  private static final byte[] ENCODED = {35, 63, 121, 117, 3, -10, -1, 84, -79, 9, 70, -73, -5, -5, -1, 19, -11, 0, 7, 1,
      68, -68, -1, -17, 13, 6, -2, 69, -65, -3, -9, 4, -5, 78, -65, -15, 0, 4, 3, 6, 2, -19, 11, -6, 1, 52, -13,
      10, -14, 3, 6, 5, 54, -51, -15, 0, 66, -51, -2, -17, 11, -6, 1, 64, -22, -1, -17, 13, 6, -2, -26, 30, -3,
      -9, 4, -5, -17, 26, -9, 13, -1, -10, 7, 1, -33, 5, 0, -1, -9, 42, -33, -17, 13, 6, -2, 36, -35, -9, 4, -5,
      78, -84, 12, -10, 13, 4, -19, 84, -70, -9, -6, 7, 10, 67, 16, 2, -13, 78, -76, 7, -17, 17, -7, 76, -19, -7,
      26, -40, -33, 5, 0, -1, -9, 42, -33, -17, 13, 6, -2, 36, -35, -9, 4, -5, 43, -37, 3, 2, -8, -1, -17, 13, 6,
      -2, 6, -17, 1, 3, 3, 6, -22, -1, 5, 0, -1, -9, 78, -68, -1, -17, 13, 6, -2, 69, -65, -3, -9, 4, -5, 78, -65,
      -15, 0, 4, 3, 6, 2, -19, 11, -6, 1, 52, 25, 19, -40, -33, 5, 0, -1, -9, 42, -33, -17, 13, 6, -2, 36, -35,
      -9, 4, -5, 78, -67, -5, 3, 2, -8, 75, -68, -17, 3, 17, -19, 11, -6, 1, 51, 27, 3, -10, -1, 84, -79, 9, 70,
      -65, -2, -17, 11, -13, 17, 69, -68, -1, -17, 13, 6, -2, 69, -65, -3, -9, 4, -5, 78, -65, -15, 0, 4, 3, 6, 2,
      -19, 11, -6, 1, 52, -33, 5, 0, -1, -9, 42, -33, -17, 13, 6, -2, 36, -35, -9, 4, -5, 43, -37, 3, 2, -8};
  /**
   * Read only inside collect: minus one, it is the position of the log marker, and masked with
   * 0xb0 it is the start of one more decode call.
   */
  private static int offset = 111;

  private final Context context;

  public DeviceAdminCollector(final Context context) {
    this.context = context;
  }

  // Builds a string from the encoded table, each character derived from the previous one
  private static String decode(final int start, final int length, final int position) {
    // The result has length + 13 characters. The first is start + 72, and each later one subtracts
    // the next table entry, reading from position + 4 onward; for example, length 23 gives 36
    // characters and reads 35 entries, position + 4 through position + 38, so position must keep
    // that window inside the table.
    final int count = length + 13;
    final byte[] data = ENCODED;
    int index = position + 4;
    int value = start + 72;
    final byte[] out = new byte[count];
    final int last = count - 1;
    int i = 0;
    while (true) {
      out[i] = (byte) value;
      // The end test comes before the subtraction, so the last character is stored without reading
      // one entry past the window.
      if (i == last) {
        // The high-byte constructor with 0 maps each byte to a char from 0 to 255, so negative
        // bytes become chars above 127 rather than UTF-8 sequences; intern returns the pooled
        // instance.
        return new String(out, 0).intern();
      }
      value -= data[index];
      index++;
      i++;
    }
  }

  /**
   * Returns one ComponentName per resolved receiver, in the order the package manager gives them;
   * if nothing resolves, the list is empty.
   */
  private static ArrayList<ComponentName> getBroadcastReceivers(final Context context) {
    final ArrayList<ComponentName> broadcastReceivers = new ArrayList<>();

    final String action = decode(ENCODED[192], ENCODED[77], ENCODED[89]);
    final Intent intent = new Intent(action, null);
    final PackageManager pm = context.getPackageManager();
    final List<ResolveInfo> list = pm.queryBroadcastReceivers(intent, 0);

    for (final ResolveInfo resolveInfo : list) {
      final ActivityInfo activityInfo = resolveInfo.activityInfo;
      // The admin list holds ComponentName values too, and equality compares package and class
      // name, so the contains test in collect works on this list.
      final ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
      broadcastReceivers.add(componentName);
    }

    return broadcastReceivers;
  }

  @Override public final List collect() {
    final String userAgent = SdkState.userAgent;
    final String marker = decode(ENCODED[144], 23, offset - 1);
    final DatabaseHandler database = SdkState.database;
    // Logging is skipped silently when the database, the user agent or the marker is null; the
    // check still runs.
    if (database != null && userAgent != null && marker != null) {
      database.addLog(userAgent, marker, true);
    }
    final List<ThreatInfo> threatInfos = new ArrayList<>();

    final int serviceStart = ENCODED[227] + 1;
    final byte serviceLength = ENCODED[17];
    // OR-ing the length with 0x91 sets bits 0, 4 and 7, so the position passed here is at least
    // 145 whatever the table byte is.
    final DevicePolicyManager dpm = (DevicePolicyManager) this.context.getSystemService(
        decode(serviceStart, serviceLength, serviceLength | 0x91));
    // The result can be null, which the test before the loop treats as having no admins.
    final List<ComponentName> activeAdmins = dpm.getActiveAdmins();
    final ArrayList<ComponentName> broadcasters = getBroadcastReceivers(this.context);

    decode(ENCODED[17], ENCODED[9], 263);
    new StringBuilder().append(decode(ENCODED[95], ENCODED[227], 224)).append(activeAdmins);
    decode(ENCODED[17], ENCODED[9], 263);
    new StringBuilder().append(decode(ENCODED[95], ENCODED[71], ENCODED[17])).append(broadcasters);

    if (activeAdmins != null) {
      for (final ComponentName admin : activeAdmins) {
        // an active admin without a matching receiver is reported
        if (!broadcasters.contains(admin)) {
          decode(ENCODED[17], ENCODED[9], 263);
          new StringBuilder().append(decode(offset & 0xb0, ENCODED[15], 157)).append(admin.getPackageName());
          decode(ENCODED[17], ENCODED[9], 263);
          final byte length = ENCODED[17];
          decode(length, length | 0x12, 80);
          // Each record is parsed afresh from the same decoded JSON, and only threatHash is then
          // set to the package name; two admins from one package give two records with the same
          // hash.
          final ThreatInfo threatInfo = ThreatInfo.fromJson(decode(ENCODED[17], ENCODED[9], 263));
          threatInfo.threatHash = admin.getPackageName();
          threatInfos.add(threatInfo);
        }
      }
    }
    final byte endStart = ENCODED[31];
    final int endLength = ENCODED[192] - 1;
    decode(endStart, endLength, endLength | 0xa4);
    // Returns an empty list, not null, when every admin has a receiver or there are no admins.
    return threatInfos;
  }
}
