/*
 * Scans installed apps against rule lists read from a JSON policy and returns the threats it
 * finds. The constructor calls loadConfig, which fills the rules list, the set of package names
 * those rules list, and a map of per-package entries; collect then only reads them. collect first
 * takes the results of bundledSource and secondarySource, then skips system apps and apps whose
 * installer passes either verifier check. For each remaining package it adds any map entry, plus
 * copies of rules that name the package and whose strings match its service or receiver class
 * names.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AppThreatScanner implements ThreatCheck {
    /**
     * Source table for decodeString: each call picks a run of it through its offset and length
     * arguments, so moving or editing any entry changes every string read from that point,
     * including the JSON field names loadConfig depends on.
     */
    private static final byte[] encodedBytes = {79, -109, -12, -23, -2, 21, -14, 5, -17, 21, 13, -11, 14, -7, -1, 7, 6, -3, 9, 73,
            -66, 1, 2, -9, 13, -11, 84, -63, -11, 15, -9, -11, 8, 12, -8, 71, 2, 2, 4, 5, 7, 11, -11, 80, -81, -1, 21,
            69, -68, -7, -4, 9, 12, 14, -8, 15, 6, -17, 23, -2, -7, 13, -16, 2, -11, 2, 15, -81, 5, -7, 4, 24, -15, 15,
            45, 28, 7, 6, -10, -2, 21, -1, 21, -14, -18, -9, -9, 24, -15, 15, 36, -35, 5, 4, -6, 4, 5, 7, 11, -11, 0, 4,
            5, 13, 4, -15, 17, 3, 70, -82, 4, 5, 7, 11, -11, 80, -78, 17, 0, -6, 12, -4, 4, 45, 28, 18, 4, -11, 80, -74,
            9, -15, 19, -5, 78, -15, -7, 28, -43, -18, -9, -9, 24, -15, 15, 36, -35, 5, 4, -6, 15, -10, 10, 29, 19, -43,
            -18, -9, -9, 24, -15, 15, 71, -65, -3, 5, 4, -6, 77, -66, -15, 5, 19, -17, 13, -4, 3, 53, 29, 4, 5, 7, 11,
            -11, -3, 12, 4, -5, 15, -17, 1, 5, 15, 4, 5, 7, 11, -11, 80, -80, -2, 21, 69, -68, -7, -4, 9, 12, 14, -8,
            15, 6, -17, 23, -8, -3, 10, -7, 5, -7, 4, 24, -15, 15, -16, 2, 6, 14, -4, 10, -17, 17, 3, 70, -82, 4, 5, 7,
            11, -11, 54, 28, 17, 0, -6, 12, -4, 4, 71, -63, -16, 2, 6, 14, -4, 10, -17, 17, 3, 70, -85, 16, -9, 14, 74,
            -82, 4, 5, 7, 11, -11, 79, 3, -48, -33, 9, 80, -71, -3, 67, -53, 1, -9, -2, 14, 74, -82, 17, -12, 1, 3, 84,
            4, 5, 7, 11, -11, -3, 59, 28, -1, 21, 14, -8, 15, 6, -17, 23, -13, 15, -10, 10, 14, -8, 15, 6, -17, 23, -15,
            17, 0, -6, 12, -4, 4};
    /**
     * Serves only as an operand when building decodeString arguments, for example key | 0x30 gives
     * 0x84 | 0x30 = 0xB4, or 180, in loadConfig; a different value would shift every such string.
     */
    private static int key = 132;
    private final PackageVerifier packageInfoProvider;
    private final InputMethodCheck bundledSource;
    private final DeviceAdminCollector secondarySource;
    /**
     * ThreatReport rules in JSON order, filled by loadConfig and scanned in full by
     * matchPackageComponents for each package that reaches it.
     */
    private ArrayList rules;
    /**
     * Union of the pathThreats lists of all rules; findMatchesForPackage checks it first, so
     * packages that no rule names skip the package-details lookup.
     */
    private HashSet packageNames;
    /**
     * ThreatInfo entries keyed by their threatHash; if two JSON entries share that value, the
     * later one replaces the earlier.
     */
    private HashMap entriesByPackage;

    /**
     * Setup ends with loadConfig, so collect never sees null collections: even when parsing
     * throws, the three collections already exist and hold whatever was added before the failure.
     */
    public AppThreatScanner(Context context, JSONObject data){
        this.packageInfoProvider = PackageVerifier.getInstance(context);
        bundledSource = new InputMethodCheck(context);
        secondarySource = new DeviceAdminCollector(context);
        loadConfig(data);
    }

    /**
     * Returns true at the first ActivityInfo whose class name contains, as a case-sensitive
     * substring, any string in the rule's hashThreats; a name ending in .SyncReceiver matches the
     * entry Sync. A null array or no hit gives false. Unlike hasMatchingService, this method tests
     * hashThreats, not nameThreats.
     */
    private static boolean hasMatchingActivity(ActivityInfo[] activityInfos, ThreatReport rule) {
        if (activityInfos != null) {
            byte[] bytes = AppThreatScanner.encodedBytes;
            AppThreatScanner.decodeString(bytes[0], bytes[18], 39);
            AppThreatScanner.decodeString(bytes[264], bytes[100], bytes[22]);
            for (ActivityInfo activityInfo : activityInfos) {
                AppThreatScanner.decodeString(bytes[0], bytes[18], 39);
                String name = activityInfo.name;
                Iterator iterator = rule.hashThreats.iterator();
                boolean found = false;
                while (iterator.hasNext()) {
                    String threat = (String) iterator.next();
                    byte[] reportBytes = ThreatReport.DATA;
                    int offset = reportBytes[53] - 1;
                    ThreatReport.decode(offset, offset | 0x1f, reportBytes[53] - 1);
                    new StringBuilder().append(ThreatReport.decode(reportBytes[53] - 1, reportBytes[53], -reportBytes[18])).append(threat);
                    if (name.contains(threat)) {
                        found = true;
                        break;
                    }
                }

                if (found) {
                    AppThreatScanner.decodeString(bytes[0], bytes[18], 39);
                    AppThreatScanner.decodeString(key | 0x38, bytes[10], bytes[100]);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Uses the same substring test as hasMatchingActivity, but over service class names and the
     * rule's nameThreats list; the inner loop stops at the first threat string found, and the
     * method returns at the first matching service.
     */
    private static boolean hasMatchingService(ServiceInfo[] serviceInfos, ThreatReport rule) {
        if (serviceInfos != null) {
            byte[] bytes = AppThreatScanner.encodedBytes;
            AppThreatScanner.decodeString(bytes[0], bytes[18], 39);
            AppThreatScanner.decodeString(295, bytes[100], bytes[21]);
            for (ServiceInfo serviceInfo : serviceInfos) {
                AppThreatScanner.decodeString(bytes[0], bytes[18], 39);

                String name = serviceInfo.name;
                boolean found = false;
                for (Iterator iterator = rule.nameThreats.iterator(); iterator.hasNext(); ) {
                    String threat = (String) iterator.next();
                    byte[] reportBytes = ThreatReport.DATA;
                    int offset = reportBytes[53] - 1;
                    ThreatReport.decode(offset, offset | 0x1f, reportBytes[53] - 1);
                    StringBuilder builder = new StringBuilder();
                    int labelOffset = reportBytes[53] - 1;
                    builder.append(ThreatReport.decode(labelOffset, labelOffset, labelOffset | 0x3c)).append(threat);
                    if (name.contains(threat)) {
                        found = true;
                        break;
                    }
                }

                if (found) {
                    AppThreatScanner.decodeString(bytes[0], bytes[18], 39);
                    AppThreatScanner.decodeString(-bytes[274], bytes[10], bytes[100]);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Results come in a fixed order: the bundledSource items, then the secondarySource items, then
     * for each examined package its entriesByPackage entry followed by its rule matches. Between
     * calls it keeps no state of its own and only reads the fields that loadConfig set.
     */
    @Override
    public final List collect() {
        List resultList = new ArrayList();
        String agent = SdkState.userAgent;
        String label = AppThreatScanner.decodeString(120, encodedBytes[58], encodedBytes[21]);
        DatabaseHandler db = SdkState.database;
        // The log line is written only when the database, the user agent and the decoded label are
        // all non-null.
        if (db != null && agent != null && label != null) {
            db.addLog(agent, label, true);
        }
        resultList.addAll(bundledSource.collect());
        resultList.addAll(secondarySource.collect());
        List packages = packageInfoProvider.getInstalledPackages(0);
        // A null package list leaves the result with just the items from the two helper sources.
        if (packages != null) {
            PackageInfo pkg;
            for (Object o : packages) {
                pkg = (PackageInfo) o;
                PackageVerifier verifier = packageInfoProvider;
                String installer = verifier.getInstallerPackage(pkg.packageName);
                // Bit 1 of ApplicationInfo.flags is FLAG_SYSTEM, so system apps are never examined
                // further.
                boolean isSystemApp = (pkg.applicationInfo.flags & 1) != 0;
                // A package is examined only if it is not a system app and both verifier checks on
                // its installer fail; the checks short-circuit, so the second runs only when the
                // first returns false.
                boolean trusted = isSystemApp || verifier.isPackageAllowed(installer, false) || verifier.isInstallerAllowed(installer, false);
                if (!trusted) {
                    String packageName = pkg.packageName;
                    ThreatInfo entry = null;
                    // The map entry and the rule matches are independent: one package can add one,
                    // both or neither to the result.
                    if (this.entriesByPackage.containsKey(packageName)) {
                        entry = (ThreatInfo) this.entriesByPackage.get(packageName);
                    }
                    if (entry != null) {
                        resultList.add(entry);
                    }
                    List matches = findMatchesForPackage(pkg);
                    if (!matches.isEmpty()) {
                        resultList.addAll(matches);
                    }
                }
            }
        }
        AppThreatScanner.decodeString(key | 0x10, AppThreatScanner.encodedBytes[71], 40);
        return resultList;
    }

    // Decodes an obfuscated string from the encoded byte table.
    private static String decodeString(int offset, int length, int seed) {
        // Builds length + 3 bytes: the first is 116 - seed, and each later byte is the previous
        // one minus encodedBytes[offset + 5 + k] plus 2, with k counting from 0. Table indices
        // offset + 5 through offset + length + 6 are read, so arguments past the table throw
        // ArrayIndexOutOfBoundsException, and a length of -3 or less also throws. new
        // String(bytes, 0) sets the high byte of each char to 0, so each byte becomes one char in
        // the 0 to 255 range.
        byte[] bytes = AppThreatScanner.encodedBytes;
        int index = offset + 4;
        int size = length + 3;
        int value = 116 - seed;
        byte[] decoded = new byte[size];
        int last = size - 1;
        int position = 0;
        while (true) {
            index++;
            decoded[position] = (byte) value;
            if (position == last) {
                return new String(decoded, 0).intern();
            }

            position++;
            value = value - bytes[index] + 2;
        }
    }

    /**
     * Only packages listed in packageNames are looked up; any other package returns an empty list
     * without a package-details call.
     */
    private List findMatchesForPackage(PackageInfo pkg) {
        ArrayList matches = new ArrayList();
        if (packageNames.contains(pkg.packageName)) {
            byte[] bytes = AppThreatScanner.encodedBytes;
            AppThreatScanner.decodeString(bytes[0], bytes[18], 39);
            StringBuilder builder = new StringBuilder();
            String prefix = AppThreatScanner.decodeString(95, bytes[58], bytes[21]);
            builder.append(prefix).append(pkg.packageName);
            AppThreatScanner.decodeString(bytes[0], bytes[18], 39);
            AppThreatScanner.decodeString(bytes[7], 26, bytes[38]);
            try {
                // Flags 6 are PackageManager.GET_RECEIVERS (2) plus GET_SERVICES (4), which supply
                // the two arrays read next.
                PackageInfo details = this.packageInfoProvider.getPackageInfo(pkg.packageName, 6);
                ServiceInfo[] services = details.services;
                ActivityInfo[] receivers = details.receivers;
                // If an app declares neither services nor receivers, it yields nothing. One null
                // array is passed on as it is.
                if (services != null || receivers != null) {
                    matches = this.matchPackageComponents(pkg.packageName, services, receivers);
                }
            }
            catch (Exception e) {
                AppThreatScanner.decodeString(bytes[0], bytes[18], 39);
                AppThreatScanner.decodeString(bytes[0], bytes[18], 39);
            }
        }

        return matches;
    }

    /**
     * Each element must be a JSON object that holds the same decoded field as a string; a
     * non-object element or a missing field throws JSONException to the caller, and loadConfig
     * then stops reading.
     */
    private static ArrayList parseStringArray(JSONArray array) throws JSONException {
        ArrayList values = new ArrayList();
        byte[] bytes = AppThreatScanner.encodedBytes;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            String fieldName = AppThreatScanner.decodeString(145, bytes[21], bytes[16]);
            values.add(item.getString(fieldName).intern());
        }

        return values;
    }

    /**
     * First finds the rules whose pathThreats contain the exact package name, then keeps a copy of
     * each one whose component check passes. With both arrays null every such rule is kept;
     * otherwise a rule is kept only if a service name or a receiver name matches it.
     */
    private ArrayList matchPackageComponents(String packageName, ServiceInfo[] services, ActivityInfo[] activities) {
        ThreatReport entry;
        ArrayList result = new ArrayList();
        byte[] bytes = AppThreatScanner.encodedBytes;
        AppThreatScanner.decodeString(bytes[0], bytes[18], 39);
        new StringBuilder().append(AppThreatScanner.decodeString(key | 0x69, bytes[7], bytes[38])).append(packageName)
                .append(AppThreatScanner.decodeString(key | 0x70, 41, bytes[26]));
        ArrayList matches = new ArrayList();
        for (Object o : rules) {
            entry = (ThreatReport) o;
            if (entry.pathThreats.contains(packageName)) {
                matches.add(entry);
            }
        }

        for (Object o : matches) {
            ThreatReport rule = (ThreatReport) o;
            // Each result is a copy of the rule, so two packages that match one rule keep their
            // own package names.
            entry = new ThreatReport(rule.threatName, rule.threatInfo, rule.threatClass, rule.signature,
                    new ArrayList(rule.pathThreats), new ArrayList(rule.nameThreats), new ArrayList(rule.hashThreats));
            AppThreatScanner.decodeString(bytes[0], bytes[18], 39);
            new StringBuilder().append(AppThreatScanner.decodeString(219, bytes[261], bytes[132])).append(entry.signature);
            if (services == null && activities == null) {
                entry.threatHash = packageName;
                result.add(entry);
            } else {
                // Both checks run before the test, so the activity check runs even when a service
                // already matched; a null array yields false for its side.
                boolean serviceHit = hasMatchingService(services, entry);
                boolean activityHit = hasMatchingActivity(activities, entry);
                if (serviceHit || activityHit) {
                    // threatHash is set on the copy, so the shared rule in rules keeps its
                    // original value.
                    entry.threatHash = packageName;
                    result.add(entry);
                }
            }
        }
        return result;
    }

    /**
     * Reads a fixed chain of nested objects from the policy, then two arrays from the same
     * section: the rules and the package entries. The collections are replaced first, so a
     * JSONException anywhere keeps only what was built before it, and a failure inside the rule
     * array also skips the entries array.
     */
    private void loadConfig(JSONObject rulesJson) {
        this.rules = new ArrayList();
        this.packageNames = new HashSet();
        this.entriesByPackage = new HashMap();
        try {
            int groupOffset = AppThreatScanner.key | 0x30;

            byte[] bytes = encodedBytes;
            String groupName = AppThreatScanner.decodeString(groupOffset, bytes[16], bytes[21]);
            JSONObject group = rulesJson.getJSONObject(groupName);
            String suffix = AppThreatScanner.decodeString(bytes[22], bytes[21], bytes[261]);
            JSONObject section = group.getJSONObject(suffix);
            String feeds = AppThreatScanner.decodeString(key | 0x2a, bytes[38], bytes[100]);
            JSONArray ruleArray = section.getJSONArray(feeds);
            // Each rule needs four string fields and three string arrays; one missing field ends
            // the whole load at that rule.
            for (int i = 0; i < ruleArray.length(); ++i) {
                JSONObject entry = ruleArray.getJSONObject(i);
                byte[] intBytes = encodedBytes;
                String f0 = AppThreatScanner.decodeString(-intBytes[273], intBytes[18], intBytes[100]);
                String id = entry.getString(f0);
                String f1 = AppThreatScanner.decodeString(297, intBytes[32], intBytes[100]);
                String version = entry.getString(f1);
                String f2 = AppThreatScanner.decodeString(203, intBytes[32], intBytes[100]);
                String pattern = entry.getString(f2);
                String f3 = AppThreatScanner.decodeString(90, intBytes[107], intBytes[100]);
                String risk = entry.getString(f3);

                JSONArray nameArray = entry.getJSONArray(AppThreatScanner.decodeString(intBytes[35], intBytes[21], intBytes[38]));
                ArrayList names = parseStringArray(nameArray);

                int hashOffset = intBytes[168] - 1;
                byte hashKey = intBytes[21];
                JSONArray hashArray = entry.getJSONArray(AppThreatScanner.decodeString(hashOffset, hashKey, hashKey));
                ArrayList hashes = parseStringArray(hashArray);

                JSONArray pathArray = entry.getJSONArray(AppThreatScanner.decodeString(intBytes[14], intBytes[21], intBytes[22]));
                ArrayList paths = parseStringArray(pathArray);

                ThreatReport report = new ThreatReport(id, version, pattern, risk, names, hashes, paths);
                this.rules.add(report);

                this.packageNames.addAll(report.pathThreats);
            }
            // key | 0x51 is 0x84 | 0x51 = 0xD5, or 213.
            int entriesOffset = key | 0x51;
            byte[] entryBytes = encodedBytes;
            String entriesName = AppThreatScanner.decodeString(entriesOffset, entryBytes[38], entryBytes[21]);
            JSONArray entryArray = section.getJSONArray(entriesName);
            for (int i = 0; i < entryArray.length(); ++i) {
                JSONObject item = entryArray.getJSONObject(i);
                byte[] itemBytes = encodedBytes;
                String hashName = AppThreatScanner.decodeString(-itemBytes[273], itemBytes[18], itemBytes[100]);
                String hash = item.getString(hashName);

                String secondName = AppThreatScanner.decodeString(297, itemBytes[32], itemBytes[100]);
                String second = item.getString(secondName);

                String thirdName = AppThreatScanner.decodeString(203, itemBytes[32], itemBytes[100]);
                String third = item.getString(thirdName);

                String fourthName = AppThreatScanner.decodeString(307, itemBytes[41], itemBytes[100]);
                String fourth = item.getString(fourthName);
                ThreatInfo threatEntry = new ExtendedThreatInfo(hash, second, third, fourth);

                this.entriesByPackage.put(threatEntry.threatHash, threatEntry);
            }
            byte[] summaryBytes = encodedBytes;
            AppThreatScanner.decodeString(summaryBytes[0], summaryBytes[18], 39);
            new StringBuilder().append(AppThreatScanner.decodeString(287, summaryBytes[16], summaryBytes[100])).append(this.rules.size())
                    .append(AppThreatScanner.decodeString(summaryBytes[298], summaryBytes[152], summaryBytes[26]))
                    .append(this.entriesByPackage.size());
        }
        catch (JSONException e) {
            byte[] bytes = encodedBytes;
            AppThreatScanner.decodeString(bytes[0], bytes[18], 39);
            AppThreatScanner.decodeString(bytes[0], bytes[18], 39);
        }
    }
}
