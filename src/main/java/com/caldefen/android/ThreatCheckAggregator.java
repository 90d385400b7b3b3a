/*
 * Runs four groups of threat checks in a fixed order and joins their ThreatInfo lists into one.
 * The constructor first reads the root configuration from the global SdkState.policyJson and
 * passes the same RootConfig object, possibly null, to both the file checker and the native root
 * detector. The policy passed to the constructor goes only to the app scanner. collect writes a
 * marker to the SDK database before each group and once after the last, so the log entries bracket
 * every stage. JSON keys and markers are rebuilt by decode from ENCODED.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThreatCheckAggregator implements ThreatCheck {

  /**
   * Signed deltas consumed by decode. Individual entries also serve as length and position
   * arguments, so editing any byte can change several keys and markers.
   */
  private static final byte[] ENCODED = {28, -9, -61, 24, 0, -7, -13, 11, -21, 20, -4, -16, 11, -21, 0, 13, -7, -14, 15,
      -17, 17, -14, 9, 0, -24, 1, 5, 3, -17, 15, -17, 17, -14, 9, -18, -4, 11, -80, 74, -9, 15, -19, 5, -78, 15,
      7, -28, 49, 32, -7, -13, 11, -33, 0, -20, 35, -5, -4, 6, -77, 66, 9, -3, -11, -5, -2, 3, -23, 2, 7, 1, -16,
      8, -4, 3, -9, -10, 0, 13, -2, 1, 23, 15, -19, 5, -31, 29, -11, -36, 35, -5, -4, 6, -18, -4, 11, -54, -28,
      81, -1, -21, 15, 0, -17, -3, -70, 74, -9, 15, -19, 5, -78, 15, -19, 65, 3, -5, -4, 6, 0, -24, 7, -1, -7, -1,
      -8, 15, -17, 17, -14, 9, -18, -4, 11, -80, 74, -9, 15, -19, 5, -78, 15, 7, -28, 48, 27, -2, 3, -17, -3, -23,
      2, -19, 49, -14, 1, -10, -35, 35, -5, -4, 6, -77, 66, 9, -3, -11, 0, -24, 0, 13, -2, 1, -4, 13, -50, 27, 17,
      -21, -29, 42, -5, -4, -37, 39, -6, -3, -47, 47, -2, -19, 22, -65, 0, -24, 0, 13, -7, -14, 15, -17, 17, -14,
      9, -18, -4, 11, -80, 74, -9, 15, -19, 5, -78, 15, 7, -28, 49, 32, -7, -13, 11, -31, 28, -16, 11, -49, 35,
      -5, -4, 6, -77, 66, 9, -3, -11, 27, -2, 3, -50, 31, 13, -17, -4, 15, -13, 4, -3, -4, 13, -36, 27, -2, 3,
      -50, 31, 13, -17, -4, 15, -13, 4, -3, -44, 27, 17, -21, -41, 23, 15, -19, 5, -78, 15, -19, 66, 15, -5, -19,
      17, -13, 4, -3, -53, -29, -18, -4, 11, -80, 74, -9, 15, -19, 5, -78, 15, 7, -28, 43, 18, 9, 9, -24, 15, -15,
      -36, 35, -5, -4, 6, -77, 66, 9, -3, -11};
  /**
   * Used in readConfig as both the start (masked with 0x30) and the length of the last key, and as
   * the length of the final decode call in collect.
   */
  private static int offset = 11;

  /**
   * Each check group is created once in the constructor and reused by every collect call, which
   * runs them in the order runtimeChecks, systemChecks, nativeChecks, jsonChecks.
   */
  private final RootDetector nativeChecks;
  private final RootFileChecker systemChecks;
  private final BuildTagsCheck runtimeChecks;
  private final AppThreatScanner jsonChecks;

  public ThreatCheckAggregator(final Context context, final NativeThreatsChecker nativeChecker, JSONObject policy) {
    // This runs before the checkers are built so that both root checkers receive the same config.
    final RootConfig rootConfig = readConfig();

    this.jsonChecks = new AppThreatScanner(context, policy);
    this.runtimeChecks = new BuildTagsCheck();
    this.systemChecks = new RootFileChecker(context, rootConfig);
    this.nativeChecks = new RootDetector(context, rootConfig, nativeChecker);
  }

  // Builds a string from the encoded table, each character derived from the previous one
  private static String decode(final int start, final int length, final int position) {
    // The result has length + 7 characters. The first is 115 minus position, and each next one
    // adds a table entry plus 2, starting at start + 5 because index is incremented before the
    // read; for example, length 0 yields 7 characters from entries start + 5 through start + 10.
    // Position therefore affects only the first character, and start selects the window.
    int value = 115 - position;
    final int count = length + 7;
    int index = start + 4;
    final byte[] data = ENCODED;
    final byte[] out = new byte[count];
    int i = -1;
    final int last = count - 1;
    while (true) {
      i++;
      out[i] = (byte) value;
      if (i == last) {
        return new String(out, 0).intern();
      }
      index++;
      value = value + data[index] + 2;
    }
  }

  /**
   * Returns null, not an empty array, for a null or zero-length input. An element that getString
   * rejects leaves a null slot and the loop carries on, so the result keeps the input's length.
   */
  private static String[] parseStringArray(final JSONArray jsonArray) {
    String[] result = null;

    if (jsonArray != null && jsonArray.length() > 0) {
      result = new String[jsonArray.length()];

      for (int idx = 0; idx < jsonArray.length(); ++idx) {
        try {
          result[idx] = jsonArray.getString(idx);
        } catch (JSONException e) {
          decode(76, ENCODED[58], ENCODED[184]);
          final int length = -ENCODED[17];
          new StringBuilder().append(decode(168, length, length - 2)).append(e.getMessage());
        }
      }
    }

    return result;
  }

  /**
   * The config is created only after all six getJSONArray lookups succeed. A missing section or
   * key throws JSONException, which leaves crc null, so callers get either a full config or none.
   * A null SdkState.policyJson also gives null.
   */
  private RootConfig readConfig() {
    RootConfig crc = null;
    final JSONObject policy = SdkState.policyJson;
    if (policy != null) {
      try {
        final JSONObject jsonObject = policy.getJSONObject(decode(231, ENCODED[58], -ENCODED[52]));
        final byte keyLength = ENCODED[4];
        final JSONArray xses = jsonObject.getJSONArray(decode(162, keyLength, keyLength));
        final JSONArray nixes = jsonObject.getJSONArray(decode(188, ENCODED[26], ENCODED[4]));
        final JSONArray ssses = jsonObject.getJSONArray(decode(ENCODED[299], ENCODED[26], ENCODED[4]));
        final JSONArray nssses = jsonObject.getJSONArray(decode(114, ENCODED[58], ENCODED[4]));
        final JSONArray ssboxes = jsonObject.getJSONArray(decode(ENCODED[99], ENCODED[15], ENCODED[4]));
        final int value = offset;
        // With offset at 11 the start is 11 | 0x30 = 59 and the length is 11, so changing offset
        // moves this key's window and its size together.
        final JSONArray nsboxes = jsonObject.getJSONArray(decode(value | 0x30, value, ENCODED[25]));

        crc = new RootConfig();
        crc.xses = parseStringArray(xses);
        crc.nixes = parseStringArray(nixes);
        crc.ssses = parseStringArray(ssses);
        crc.nssses = parseStringArray(nssses);
        crc.ssboxes = parseStringArray(ssboxes);
        crc.nsboxes = parseStringArray(nsboxes);
      } catch (JSONException je) {
        decode(76, ENCODED[58], ENCODED[184]);
        final int length = -ENCODED[17];
        new StringBuilder().append(decode(243, length, length - 2)).append(je.getMessage());
      }
    }

    return crc;
  }

  @Override public final List collect() {
    String userAgent = SdkState.userAgent;
    String marker = decode(88, ENCODED[9], ENCODED[4]);
    DatabaseHandler database = SdkState.database;
    if (database != null && userAgent != null && marker != null) {
      database.addLog(userAgent, marker, true);
    }
    // The copy constructor puts runtimeChecks' results into a new list, so the later addAll calls
    // do not modify the list that the checker returned.
    final List<ThreatInfo> threatInfos = new ArrayList<>(runtimeChecks.collect());

    userAgent = SdkState.userAgent;
    marker = decode(126, 30, ENCODED[4]);
    database = SdkState.database;
    if (database != null && userAgent != null && marker != null) {
      database.addLog(userAgent, marker, true);
    }
    threatInfos.addAll(this.systemChecks.collect());

    userAgent = SdkState.userAgent;
    marker = decode(199, ENCODED[145] - 1, ENCODED[4]);
    database = SdkState.database;
    if (database != null && userAgent != null && marker != null) {
      database.addLog(userAgent, marker, true);
    }
    threatInfos.addAll(this.nativeChecks.collect());

    userAgent = SdkState.userAgent;
    marker = decode(ENCODED[86], ENCODED[3], ENCODED[4]);
    database = SdkState.database;
    if (database != null && userAgent != null && marker != null) {
      database.addLog(userAgent, marker, true);
    }
    threatInfos.addAll(this.jsonChecks.collect());

    userAgent = SdkState.userAgent;
    marker = decode(280, ENCODED[3], ENCODED[4]);
    database = SdkState.database;
    if (database != null && userAgent != null && marker != null) {
      database.addLog(userAgent, marker, true);
    }
    decode(263, offset, ENCODED[184]);
    // Results from different groups are appended as they are, with no removal of duplicates.
    return threatInfos;
  }
}
