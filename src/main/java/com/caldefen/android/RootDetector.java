/*
 * Runs a set of independent device-state probes and reports a single threat entry if any of them
 * fires. The constructor fixes the lookup lists once: each configured array from RootConfig is
 * merged with a built-in default list, or the defaults are used alone when no config is given.
 * collect() first logs the check to the shared SdkState database, then runs every probe in a fixed
 * order. The probes cover file existence, a launched process's output, installed packages,
 * suffixed paths, a command's output, the native checker, non-empty directories and process entry
 * lines. Every probe runs even after one has fired, because all results are stored in locals
 * before the combined test.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;
import com.caldefen.android.internal.vguard.util.Utility;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

public final class RootDetector implements ThreatCheck {

    /**
     * Every string in this class is built from this table by decodeString, and some table values
     * also serve as that method's arguments. Editing one byte changes every string whose read
     * range covers it, and every argument read from it.
     */
    private static final byte[] stringTable = {8,-59,40,34,-68,-6,6,-1,15,-8,62,-73,22,-7,-5,63,-3,-53,3,-19,19,50,-68,-2,-52,2,-2,-5,3,54,-68,-2,-6,65,-57,-2,-11,12,-13,19,52,-58,-13,2,8,-14,21,-3,57,-63,12,-6,-2,-10,8,-12,2,63,-75,20,-7,0,-3,-8,18,-14,69,-69,-2,-68,-6,6,-1,15,-8,62,-51,-7,-5,63,-68,-2,-54,-15,17,-80,15,-19,12,72,-73,-10,83,-77,-2,-6,7,-6,15,1,68,-87,14,-11,12,72,-82,-5,87,-80,11,-13,5,4,-10,0,10,-6,1,-5,82,1,-2,-6,7,-6,34,-19,4,-3,-1,-13,56,-53,3,-19,19,50,-61,-3,12,2,-11,61,-51,-7,-5,63,-68,17,-7,-5,63,-68,-6,6,-1,15,-8,62,-73,22,-7,-5,-34,5,11,-13,31,-2,18,-37,3,2,-8,-5,3,2,-8,24,-34,48,-51,15,-10,-1,1,71,12,-83,-2,85,-70,-9,-6,7,10,54,0,-16,71,-53,-5,7,-8,-5,8,-3,-9,13,55,-69,-2,5,11,-13,-1,-2,-68,-6,6,-1,15,-8,62,-50,-15,0,65,-54,-16,71,-53,-5,7,-8,-5,8,-3,-9,13,56,-70,-2,5,11,-13,-1,-2,72,-4,3,-51,-15,5,16,2,-13,78,-76,7,-17,17,-7,76,-17,-9,26,-51,-34,5,11,-13,31,-2,18,-37,3,2,-8,27,17,-51,-34,5,11,-13,31,-2,53,-67,-5,3,2, -8,75,-68,-17,3,17,-19,11,-6,1,51,27,-53,-1,-17,71,-68,-2,-12,2,63,-64,-1,-4,11,-13,15,-9,-6,71,-51,-13,10,-14,3,6,5,54,-69,-2,71,-55,-7,3,-11,15,3,-4,-8,-2,1,-5,-2,59,-51,-2,-6,7,-6,58,-51,12,-18,-1,15,-13,-12,2,63,-70,12,-1,-9,14,-12,15,-17,-2,-5,75,-69,-2,5,11,-13,-3,2,14,-13,-68,-6,6,-1,15,-8,62,-51,-7,-5,63,-68,-6,6,-1,15,-8,62,-68,15,53,-73,22,-7,-5,63,-68,-2,-68,-6,6,-1,15,-8,62,-73,22,-7,-5,63,-68,-2,-68,-6,6,-1,15,-8,62,-51,-7,-5,-2,-6,7,-6,-68,-6,6,-1,15,-8,62,-51,-7,-5,63,1,-55,-19,4,69,-68,-2,-68,-6,6,-1,15,-8,62,-51,-7,-5,63,-72,15,-1,6,-5,-68,17,-7,-5,-68,-6,6,-1,15,-8,62,-51,-7,-5,63,-55,5,-8,-3,-7,18,-5,1,54,8,55,-73,18,-4,-10,11,-13,71,-61,6,-13,4,9,-7,-7,-2,-68,-6,6,-1,15,-8,62,-70,2,1,67,-72,18,56,-65,9,0,1,55,-69,3,0,-5,69,-68,-2,-68,-6,6,-1,15,-8,62,-68,15,53,-73,22,-7,-5,63,-5,3,2,-8,37,-41,-3,32,-29,0,-5,38,-19,-19,11,-13,17,56,-5,-53,3,-19,19,50,-61,-3,12,2,-11,61,-51,-7,-5,63,-68,-2,-68,-2,-6,65,-57,-2,-11,12,-13,19,52,-72,0,20,48,2,-6,6,2,-63,12,-6,-2,-10,8,7,-18,47,-29,-4,-8,-2,1,27,-34,3,-4,-8,-2,1,-5,-2,-68,-6,6,-1,15,-8,62,-51,-7,-5,63,-55,5,-8,-3,-7,18,-5,1,54,-68,-2,-71,17,-9,10,-11,-3,67,-51,-7,-5,-2,27,-68,-6,6,-1,15,-8,62,-51,-7,-5,63,1,-55,-19,4,69,-12,2,63,-64,-1,-4,11,-13,15,-9,-6,71,-51,-13,10,-14,3,6,5,54,-69,-2,-53,3,-19,19,50,-61,-3,12,2,-11,61,-53,3,-19,19,50,-61,-3,12,2,-11,61,-73,22,-7,-5,63,-12,2,63,-70,5,-1,6,-5,7,-6,-9,2,71,-63,12,-6,-2,-10,8,-62,12,-6,-2,-10,8,60,-65,8,0,-62,12,-6,-2,-10,8,-68,-2,70,-51,-7,-5,63,-68,-2,-53,3,-19,19,50,-61,-3,12,2,-11,61,-73,22,-7,-5,63,-68,-2,-68,17,-7,-5,63,-68,-2,-68,-6,6,-1,15,-8,62,-70,2,1,67,-72,18,56,-65,9,0,1,55,-69,3,0,-5,69,-53,3,-19,19,50,-61,-3,12,2,-11,61,-68,-2,-68,-6,6,-1,15,-8,62,-68,17,-7,-5,-53,3,-19,19,50,-50,-15,0,65,-54,-16,71,-53,-5,7,-8,-5,8,-3,-9,13,56,-70,-2,5,11,-13,-1,-2,72,-4,3,-51,-15,5,-12,2,63,-61,-4,-6,2,11,-1,-2,7,-17,1,0,19,51,-69,-2,5,11,-13,-3,2,14,-13,-68,-6,6,-1,15,-8
    };
    /**
     * Non-final static that is masked or offset to produce several decodeString arguments.
     * Changing it changes those strings.
     */
    private static int key = 103;

    /**
     * Merged with config.xses in the constructor and passed to Utility.isAnyPackageInstalled as a
     * list.
     */
    private static final String[] defaultPackages = {
            decodeString(678, stringTable[8], stringTable[255]),
            decodeString(307, stringTable[510], stringTable[255]),
            decodeString(194, stringTable[64], stringTable[102]),
            decodeString(key | 0x308, stringTable[37], stringTable[255]),
            decodeString(355, stringTable[102], stringTable[255]),
            decodeString(stringTable[21], stringTable[179] - 1, stringTable[255]),
            decodeString(727, stringTable[64], stringTable[255]),
            decodeString(stringTable[280], stringTable[102], stringTable[116]),
            decodeString(588, stringTable[102], stringTable[116]),
            decodeString(492, stringTable[59], stringTable[6])
    };

    /**
     * Each entry is tested with File.exists as given, with no suffix added.
     */
    private static final String[] defaultFiles = {
            decodeString(844, stringTable[25], stringTable[100]),
            decodeString(213, stringTable[61], stringTable[100])
    };

    /**
     * Becomes suFilePaths. Both anyPathWithSuffixExists and checkSuFilesNative append the same
     * suffix to every entry, so these entries act as prefixes rather than full paths.
     */
    private static final String[] defaultDirectories = {
            decodeString(700, stringTable[267], stringTable[100]),
            decodeString(128, stringTable[12], stringTable[100]),
            decodeString(711, stringTable[46], stringTable[100]),
            decodeString(143, stringTable[13 + 549], stringTable[100]),
            decodeString(378, stringTable[267], stringTable[100]),
            decodeString(662, stringTable[46], stringTable[100]),
            decodeString(472, stringTable[84], stringTable[100]),
            decodeString(535, stringTable[12], stringTable[100]),
            decodeString(796, stringTable[209], stringTable[100]),
            decodeString(stringTable[7], stringTable[7] & 0x19, stringTable[100]),
            decodeString(746, stringTable[280], stringTable[100]),
            decodeString(stringTable[20], -stringTable[563], stringTable[100]),
            decodeString(569, stringTable[59], stringTable[100]),
            decodeString(820, stringTable[179], stringTable[100]),
            decodeString(771, stringTable[20], stringTable[100]),
            decodeString(stringTable[37], stringTable[37] | 0x12, stringTable[100]),
            decodeString(628, stringTable[8], stringTable[100]),
            decodeString(434, stringTable[20], stringTable[100]),
            decodeString(762, stringTable[280] + 1, stringTable[100]),
            decodeString(789, stringTable[168] - 1, stringTable[100]),
            decodeString(301, stringTable[168], stringTable[100]),
            decodeString(406, stringTable[179] - 1, stringTable[100]),
            decodeString(509, stringTable[110], stringTable[100]),
            decodeString(389, stringTable[59], stringTable[100]),
            decodeString(-stringTable[315], stringTable[179], stringTable[100])
    };

    /**
     * Becomes directoryPaths, which anyDirectoryNonEmpty lists for contents.
     */
    private static final String[] defaultEntries = {
            decodeString(586, key & 0xbb, stringTable[100]),
            decodeString(756, stringTable[168], stringTable[100])
    };

    /**
     * Not merged with any config array. collect passes it straight to checkProcessEntries, which
     * compares each entry case-insensitively with the second field of every output line.
     */
    private static final String[] defaultProcessList = {
            decodeString(904, stringTable[168], stringTable[100]),
            decodeString(420, stringTable[280], stringTable[100]),
            decodeString(833, stringTable[267], stringTable[100]),
            decodeString(148, stringTable[267], stringTable[100]),
            decodeString(650, stringTable[280], stringTable[100]),
            decodeString(468, key & 0xb9, stringTable[100]),
            decodeString(-stringTable[93], stringTable[3], stringTable[100])
    };

    private final Context context;
    private final NativeThreatsChecker nativeChecker;
    private final RootConfig config;
    private String[] packageNames;
    private String[] fileNames;
    /**
     * suFilePaths is filled from ssses and defaultDirectories, and directoryPaths from nssses and
     * defaultEntries, so each field name differs from its source list name.
     */
    private String[] suFilePaths;
    private String[] directoryPaths;

    public RootDetector(final Context ctx, final RootConfig config, final NativeThreatsChecker natChecker) {
        context = ctx;
        nativeChecker = natChecker;
        this.config = config;
        // Without a config, the fields refer to the static default arrays themselves, so no copies
        // are made.
        if (config != null) {
            packageNames = mergeWithDefaults(config.xses, defaultPackages);
            fileNames = mergeWithDefaults(config.nixes, defaultFiles);
            suFilePaths = mergeWithDefaults(config.ssses, defaultDirectories);
            directoryPaths = mergeWithDefaults(config.nssses, defaultEntries);
        } else {
            packageNames = defaultPackages;
            fileNames = defaultFiles;
            suFilePaths = defaultDirectories;
            directoryPaths = defaultEntries;
        }
    }

    // Decodes an obfuscated string from the byte table
    private static String decodeString(int offset, int lengthKey, int seed) {
        // The first character is 115 - seed. Each later character is the previous one minus the
        // table byte at the next index, which reads indices offset+5 through offset+3+length. For
        // example, lengthKey 35 gives 3 characters and reads offset+5 and offset+6.
        int index = offset + 4;
        // A lengthKey above 38 gives a negative size and a NegativeArraySizeException. A lengthKey
        // of exactly 38 gives an empty array, so the first store throws
        // ArrayIndexOutOfBoundsException.
        int length = 38 - lengthKey;
        int value = 115 - seed;
        byte[] chars = new byte[length];
        int i = -1;
        int last = length - 1;
        while (true) {
            // The value is truncated to a byte each time, so the running difference wraps modulo
            // 256.
            chars[++i] = (byte) value;
            index++;
            if (i == last) {
                // The hibyte constructor maps each byte to a char from 0 to 255, so negative bytes
                // become chars from 128 to 255. intern() returns the pooled instance for equal
                // strings.
                return new String(chars, 0).intern();
            }
            value -= stringTable[index];
        }
    }

    /**
     * Returns true at the first path that exists and false for a null array. A null element would
     * make the File constructor throw, but merged arrays have nulls removed.
     */
    private static boolean anyFileExists(String[] fileNames) {
        boolean result = false;
        if (fileNames != null) {
            for (String fileName : fileNames) {
                if (new File(fileName).exists()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private String[] mergeWithDefaults(final String[] custom, final String[] defaults) {
        // A null or empty custom array returns the defaults array itself, not a copy.
        String[] result = defaults;
        if (custom != null && custom.length > 0) {
            final Set<String> set = unionOf(custom, defaults);
            // The result comes from a HashSet, so its order is unspecified and duplicates
            // collapse. For example, custom {"a","a"} with 10 distinct defaults yields at most 11
            // entries.
            result = set.toArray(new String[set.size()]);
        }
        return result;
    }

    private static HashSet<String> unionOf(final String[] primary, final String[] secondary) {
        final HashSet<String> set = new HashSet<>();
        // primary must be non-null, or the enhanced for loop throws NullPointerException.
        // mergeWithDefaults checks this before calling.
        for (final String str : primary) {
            if (str != null) {
                set.add(str);
            }
        }
        if (secondary != null) {
            for (final String element : secondary) {
                if (element != null) {
                    set.add(element);
                }
            }
        }
        return set;
    }

    /**
     * Only IOException is caught. If the process prints nothing, false is returned.
     */
    private static boolean processOutputHasMatch() {
        final String label = decodeString(159, stringTable[267], stringTable[562]);
        decodeString(611, stringTable[280], stringTable[110]);
        try {
            // start() throws IOException when the command cannot be launched, which lands in the
            // catch below and yields false.
            final Process process = new ProcessBuilder(decodeString(stringTable[110], key & 0xbc, stringTable[18])).start();
            try (Scanner scanner = new Scanner(new DataInputStream(process.getInputStream()))) {
                // Skip the first line of the output
                if (!scanner.hasNextLine()) return false;
                scanner.nextLine();
                // hasNext() looks for a token, so the loop ends once only whitespace is left, even
                // if more blank lines remain.
                while (scanner.hasNext()) {
                    String line = scanner.nextLine();
                    // A match on either substring returns at once, and try-with-resources closes
                    // the scanner on the way out.
                    if (line.contains(decodeString(621, stringTable[168] -1, stringTable[8]))  || line.contains(decodeString(335, stringTable[84], stringTable[8]))) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            // The process could not be started or read
        }
        return false;
    }

    private static boolean anyPathWithSuffixExists(String[] paths) {
        boolean result = false;
        String suffix = decodeString(660, key & 0xbc, stringTable[61]);
        if (paths != null) {
            // Reassigning the loop variable leaves the caller's array unchanged.
            for (String path: paths) {
                path += suffix;
                if (new File(path).exists()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private static boolean commandHasOutput() {
        Process process;
        try {
            // The second argv element is built with the same decodeString arguments as the suffix
            // in anyPathWithSuffixExists and checkSuFilesNative.
            process = Runtime.getRuntime().exec(new String[]{decodeString(452, stringTable[46], stringTable[100]), decodeString(660, key & 0xbc, stringTable[61])});
        } catch (IOException e) {
            // The command could not be started
            return false;
        }

        // Only the first line is read. Any line at all, even an empty one, counts as output.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            // The command produced no output
            if (in.readLine() == null) return false;
        } catch (Exception ignored) {
            // there was an error reading an input stream of the process
            return false;
        } finally {
            // Runs on every path out of the read, so the process is ended once its first line has
            // been read or reading has failed.
            process.destroy();
        }
        final String label = decodeString(159, stringTable[267], stringTable[562]);
        String command = decodeString(170, stringTable[209], stringTable[255]);
        return true;
    }

    private static boolean anyDirectoryNonEmpty(final String[] paths) {
        boolean result = false;
        if (paths != null) {
            for (String path : paths) {
                File file = new File(path);
                if (file.exists() && file.isDirectory()) {
                    // listFiles returns null on an I/O error, which counts as empty. Any single
                    // entry, hidden or not, makes the directory count as non-empty.
                    File[] files = new File(path).listFiles();
                    if (files != null && files.length > 0) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    private boolean checkSuFilesNative() {
        boolean result = false;
        // Without a native checker or with an empty list, this probe reports false and calls
        // nothing.
        if (nativeChecker != null && suFilePaths != null && suFilePaths.length > 0) {
            String[] paths;
            String suffix = decodeString(660, key & 0xbc, stringTable[61]);
            int length = suFilePaths.length;
            paths = new String[length];
            for (int i = 0; i < length; i++)
                paths[i] = suFilePaths[i] + suffix;
            if (paths.length > 0) {
                // The native side receives suffixed copies of the paths plus their count, and
                // suFilePaths itself is left unchanged.
                result = nativeChecker.checkForSuFilesNative(paths, paths.length);
            }
            final String label = decodeString(159, stringTable[267], stringTable[562]);
            String text = decodeString(550, stringTable[20], stringTable[255]) + result;
        }

        return result;
    }

    private boolean checkProcessEntries(String[] arrDefaultProcessList) {
        boolean rooted = false;

        String commandOutput = "";
        // Never null. A failed command gives an empty array, and empty output gives {""}, whose
        // single field is skipped by the length test below.
        String[] commandLines = readCommandLines();
        label:
        for (String commandString : commandLines) {
            if (commandString != null) {
                String[] fields = commandString.split(decodeString(250, stringTable[559], stringTable[92]));
                // Lines with fewer than 4 fields are skipped, because fields 1 and 3 are read
                // next.
                if (fields.length >= 4) {
                    String process = fields[1];
                    String argv = fields[3];
                    if (process != null && argv != null && arrDefaultProcessList != null) {
                        for (String processItem : arrDefaultProcessList) {
                            if (process.equalsIgnoreCase(processItem)) {
                                // The fourth field is split again, and each piece is compared
                                // case-insensitively with one decoded value.
                                String[] args = argv.split(decodeString(430, stringTable[559], stringTable[187]));
                                for (String arg : args) {
                                    if (arg.equalsIgnoreCase(decodeString(568, key & 0xbc, stringTable[99]))) {
                                        final String item = processItem;
                                        final String label = decodeString(159, stringTable[267], stringTable[562]);
                                        commandOutput = item + decodeString(-stringTable[85], stringTable[61], stringTable[92]) + commandString;
                                        rooted = true;
                                        // The labeled break leaves all three loops at the first
                                        // matching line.
                                        break label;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return rooted;
    }

    private static String[] readCommandLines() {
        InputStream inputStream = null;
        try {
            // exec throws IOException when the command cannot run. inputStream then stays null and
            // an empty array is returned.
            final Process process = Runtime.getRuntime().exec(decodeString(430, key & 0xb9, stringTable[6]));
            inputStream = process.getInputStream();
        } catch (IOException e) {
            final String label = decodeString(159, stringTable[267], stringTable[562]);
            String text = decodeString(117, stringTable[267], stringTable[6]) + e.getMessage();
        }
        if (inputStream == null) return new String[0];
        String commandOutput = "";
        try (final Scanner scanner = new Scanner(inputStream)) {
            // next() returns the text up to the first delimiter match. If the output is empty, it
            // throws NoSuchElementException, which is caught, and commandOutput stays "".
            commandOutput = scanner.useDelimiter(decodeString(661, key & 0xbc, stringTable[179] - 1)).next();
        } catch (Exception e) {
            final String label = decodeString(159, stringTable[267], stringTable[562]);
            String text = decodeString(117, stringTable[267], stringTable[6]) + e.getMessage();
        }
        if (commandOutput != null) {
            // Splitting "" yields one empty element, not an empty array.
            String[] arrCommandOutput = commandOutput.split(decodeString(stringTable[280], stringTable[559], key + 2));
            return arrCommandOutput;
        }
        return new String[0];
    }

    @Override
    public final List collect() {

        String pluginName = SdkState.userAgent;
        String threatName = decodeString(250, stringTable[37], stringTable[61]);
        DatabaseHandler dbHandler = SdkState.database;
        // Logging is skipped when there is no database, user agent or decoded name, and the probes
        // still run afterwards.
        if (dbHandler != null) {
            if (pluginName != null && threatName != null) {
                dbHandler.addLog(pluginName, threatName, true);
            }
        }

        final List<ThreatInfo> threatEntries = new ArrayList<>();
        final boolean fileExists = anyFileExists(fileNames);
        final boolean processMatch = processOutputHasMatch();
        final boolean appExist = Utility.isAnyPackageInstalled(context, Arrays.asList(packageNames));
        final boolean fileWithSuffix = anyPathWithSuffixExists(suFilePaths);
        final boolean hasCommandOutput = commandHasOutput();
        final boolean isRootNative = checkSuFilesNative();
        final boolean nonEmpty = anyDirectoryNonEmpty(directoryPaths);
        final boolean processEntries = checkProcessEntries(defaultProcessList);
        if (fileExists
                || processMatch
                || appExist
                || fileWithSuffix
                || hasCommandOutput
                || isRootNative
                || nonEmpty
                || processEntries) {
            // At most one entry is added, however many probes fired, so the returned list has size
            // 0 or 1.
            threatEntries.add(ThreatInfo.fromJson(decodeString(159, stringTable[267], stringTable[562])));
        }
        final String report = decodeString(275, stringTable[110], key & 0xbf);
        return threatEntries;
    }
}
