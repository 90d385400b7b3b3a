/*
 * Gathers a one-time snapshot of hardware, storage, display and installed-app facts into fields
 * whose JSON keys are set by Gson's SerializedName. getInstance creates the single object on its
 * first call, and the private constructor does all the measuring then. It passes every byte count
 * through formatSize and also calls getScreenDiagonal, getExternalStorageSizes and getUserApps.
 * Values are never refreshed afterwards. Processor and app usage frequency, and any size of zero,
 * hold the same placeholder string that decode(70, encoded[61], encoded[122]) yields.
 */
package com.caldefen.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.annotations.SerializedName;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class DeviceInfo {

    @SerializedName("deviceModel")
    private String model = Build.MODEL;

    @SerializedName("deviceType")
    private String type;

    /**
     * Build.CPU_ABI reports only the primary ABI.
     */
    @SerializedName("deviceArchitecture")
    private String architecture = Build.CPU_ABI;

    @SerializedName("deviceProcessor")
    private String processor;

    @SerializedName("deviceRAM")
    private String ram;

    @SerializedName("deviceInternalStorageTotalSpace")
    private String internalTotal;

    @SerializedName("deviceInternalStorageUsedSpace")
    private String internalUsed;

    @SerializedName("deviceInternalStorageAvailableSpace")
    private String internalAvailable;

    @SerializedName("deviceExternalStorageTotalSpace")
    private String externalTotal;

    @SerializedName("deviceExternalStorageAvailableSpace")
    private String externalAvailable;

    @SerializedName("deviceExternalStorageUsedSpace")
    private String externalUsed;

    @SerializedName("deviceScreenSize")
    private String screenSize;

    /**
     * Two entries, smaller pixel dimension first; both stay null when no WindowManager is
     * available.
     */
    @SerializedName("deviceScreenResolution")
    private String[] screenResolution;

    /**
     * Count of launcher-visible non-system packages, taken from getUserApps.
     */
    @SerializedName("numberOfInstalledApps")
    private int installedApps;

    @SerializedName("frequencyOfAppUsage")
    private String appUsageFrequency;

    /**
     * Single shared snapshot, built from whichever Context reaches getInstance first.
     */
    private static DeviceInfo instance;

    /**
     * Byte table walked by decode; single entries are also passed directly as decode arguments.
     */
    private static final byte[] encoded = {35, 63, 121, 117, 50, -20, -4, 13, -36, 17, -6, 9, -27, 20, 15, -23, 78, 6, 7, 1, 51, 5, -10, -13, 1, 11, -37, 21, -31, 35, 3, -1, -21, 9, -2, -9, -3, -37, 45, -2, 1, 43, -13, 11, -12, 12, -5, -8, -7, -56, 57, 3, 4, -17, 7, 4, -72, 51, -4, 17, -17, 0, 6, 1, 5, -77, 28, -13, 18, -9, -13, 3, -5, 11, -33, 16, 0, 15, -13, 11, -15, 9, 3, 11, -12, 12, -5, -8, -7, 32, 53, -7, -17, 12, -4, 0, -2, 11, -12, 12, -5, -8, -7, -56, 57, 3, 4, -17, 7, 4, -72, 49, 0, 15, -13, 4, -3, -66, 29, -14, 6, 3, 41, -11, 37, -7, -16, 3, -12, 9, 6};
    private static int seed = 80;

    /**
     * Builds 3 + length bytes. The first is 119 - delta, and each next adds encoded[4 + index + k]
     * + 2 to the previous, wrapping within a byte. Each byte becomes the char of its unsigned
     * value, and the result is interned. A length below -2 gives an empty or negative array and
     * throws.
     */
    private static String decode(int index, int length, int delta) {
        int length_ = 3 + length;
        int delta_ = -delta + 119;
        int index_ = 4 + index;
        final byte[] encoded_ = encoded;
        final byte[] decoded = new byte[length_];
        int length__ = length_ - 1;
        int i = 0;
        while (true) {
            decoded[i] = (byte) delta_;
            int i2 = i + 1;
            if (i != length__) {
                delta_ += encoded_[index_] + 2;
                index_++;
                i = i2;
            }
            else
                return new String(decoded, 0).intern();
        }
    }

    /**
     * Zero returns the placeholder. Otherwise the size is divided by 1024 up to four times, and
     * the largest unit whose value is strictly above 1 is formatted with a decoded DecimalFormat
     * pattern plus a decoded suffix. Example: 3,221,225,472 bytes gives 3,145,728 kbytes, 3072
     * mbytes and 3 gbytes, so the gbytes branch formats 3.0. Exactly 1024 bytes gives 1.0 kbytes,
     * which is not above 1, so the bytes branch formats 1024. Negative sizes also land in the
     * bytes branch.
     */
    private static String formatSize(long size) {
        String result = decode(70, encoded[61], encoded[122]);
        if (size != 0) {
            double kbytes = (size / 1024.0);
            double mbytes = (kbytes / 1024.0);
            double gbytes = (mbytes / 1024.0);
            double tbytes = (gbytes / 1024.0);
            DecimalFormat dec = new DecimalFormat(decode(seed | 0xa, encoded[19], encoded[19] | 0x46));
            if (tbytes > 1)
                result = dec.format(tbytes) + decode(encoded[61], encoded[61], encoded[61] | 0x57);
            else if(gbytes > 1)
                result = dec.format(gbytes) + decode(seed | 0x28, encoded[61], encoded[61] | 0x57);
            else if (mbytes > 1)
                result = dec.format(mbytes) + decode(encoded[124], encoded[61], encoded[61] | 0x57);
            else if (kbytes > 1)
                result = dec.format(kbytes) + decode(seed | 0x26, encoded[61], encoded[61] | 0x57);
            else
                result = dec.format((double) size) + decode(seed + 5, encoded[30], encoded[30] | 0x54);
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    private static String getScreenDiagonal(final Context context) {
        String diagonal = decode(70, encoded[61], encoded[122]);
        final WindowManager wm = (WindowManager) context.getSystemService(decode(seed | 0x2a, encoded[30], encoded[61]));
        if (wm != null) {
            final Display display = wm.getDefaultDisplay();
            final DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            try {
                final Point real = new Point();
                Display.class.getMethod(decode(-encoded[34], -encoded[47], encoded[75]), Point.class).invoke(display, real);
                width = real.x;
                height = real.y;
            }
            catch (final Exception e) {
                decode(encoded[9], encoded[68], encoded[11]);
                Log.getStackTraceString(e);
            }
            final DisplayMetrics metrics_ = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics_);
            final double x = Math.pow(width / metrics_.xdpi, 2);
            final double y = Math.pow(height / metrics_.ydpi, 2);
            diagonal = String.format(decode(-encoded[119], encoded[19], seed + 2), Math.sqrt(x + y));
        }
        return diagonal;
    }

    /**
     * Collects package names of non-system apps that have a launcher-visible activity. An app with
     * several such activities is added only once. On any exception, whatever was collected
     * so far is returned.
     */
    private ArrayList<String> getUserApps(Context context) {
        ArrayList<String> tData = new ArrayList<String>();
        try {
            Intent intent = new Intent(decode(seed+13, -encoded[15], -encoded[15]-1),null);
            intent.addCategory(decode(39, encoded[118], encoded[27] + 1));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            final PackageManager pm = context.getPackageManager();
            // Flags 0 applies no MATCH_DEFAULT_ONLY filtering, so activities without the default
            // category also match.
            List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo ri : infos) {
                ApplicationInfo ai = ri.activityInfo.applicationInfo;
                // Packages with FLAG_SYSTEM are skipped, including updated system apps, which keep
                // that flag; contains keeps each package once.
                if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !tData.contains(ai.packageName)) {
                    tData.add(ai.packageName);
                }
            }
        }
        catch (final Exception e) {
            decode(encoded[9], encoded[68], encoded[11]);
            Log.getStackTraceString(e);
        }
        return tData;
    }

    private DeviceInfo(Context context) {
        // The type is a fixed decoded string, not read from the device.
        type = decode(seed - 1, encoded[52], encoded[52] | 0x12);

        processor = decode(70, encoded[61], encoded[122]);

        final ActivityManager actv = (ActivityManager) context.getSystemService(decode(-encoded[56], encoded[21], encoded[27] + 1));
        final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (actv != null)
            actv.getMemoryInfo(info);
        // If ActivityManager is unavailable, MemoryInfo keeps totalMem at 0, which formatSize
        // turns into the placeholder.
        ram = formatSize(info.totalMem);

        final File root = Environment.getDataDirectory();
        final StatFs srcData = new StatFs(root.getPath());
        final long srcBnd = srcData.getBlockSizeLong();
        // Block size times block count is computed in long, so large partitions do not overflow.
        internalTotal = formatSize(srcBnd * srcData.getBlockCountLong());

        final File root1 = Environment.getDataDirectory();
        final StatFs srcData1 = new StatFs(root1.getPath());
        final long srcBnd1 = srcData1.getBlockSizeLong();
        // getAvailableBlocksLong counts only blocks usable by apps, so reserved blocks are counted
        // as used here.
        internalUsed = formatSize(srcBnd1 * (srcData1.getBlockCountLong() - srcData1.getAvailableBlocksLong()));

        final File root2 = Environment.getDataDirectory();
        final StatFs srcData2 = new StatFs(root2.getPath());
        final long srcBnd2 = srcData2.getBlockSizeLong();
        internalAvailable = formatSize(srcBnd2 * srcData2.getAvailableBlocksLong());

        // Array order is total, available, used, matching the three assignments below.
        final String[] extSizes = getExternalStorageSizes(context);
        if (extSizes.length == 3) {
            externalTotal = extSizes[0];
            externalAvailable = extSizes[1];
            externalUsed = extSizes[2];
        }
        else {
            externalTotal = decode(70, encoded[61], encoded[122]);
            externalUsed = decode(70, encoded[61], encoded[122]);
            externalAvailable = decode(70, encoded[61], encoded[122]);
        }

        screenSize = getScreenDiagonal(context);
        screenResolution = new String[2];
        WindowManager wm = (WindowManager) context.getSystemService(decode(seed | 0x2a, encoded[30], encoded[61]));
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            final Point real = new Point();
            // getRealSize includes areas such as system bars, unlike the DisplayMetrics size used
            // for the diagonal.
            display.getRealSize(real);
            int w = real.y;
            int h = real.x;
            // The swap puts the smaller side first whatever the orientation: 2340 by 1080 becomes
            // 1080 then 2340.
            if (w > h) {
                int temp = w;
                w = h;
                h = temp;
            }
            screenResolution[0] = w + decode(encoded[45], encoded[61], encoded[61] | 0x57);
            screenResolution[1] = h + decode(encoded[45], encoded[61], encoded[61] | 0x57);
        }

        // Only the number of package names is kept, not the names.
        installedApps = getUserApps(context).size();

        appUsageFrequency = decode(70, encoded[61], encoded[122]);
    }

    /**
     * Creates the snapshot on the first call and returns that same object afterwards, ignoring the
     * Context of later calls.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    /**
     * Returns three placeholders unless getExternalFilesDirs reports exactly two directories and
     * the second exists. In that case it fills total, available and used for the second volume
     * from StatFs; the first, primary entry is not measured. A null second entry, which
     * getExternalFilesDirs gives for unavailable storage, throws inside the try and leaves the
     * placeholders.
     */
    private String[] getExternalStorageSizes(Context context) {
        String[] sizes = { decode(70, encoded[61], encoded[122]), decode(70, encoded[61], encoded[122]), decode(70, encoded[61], encoded[122])};
        try {
            File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
            if (dirs.length == 2) {
                File second = dirs[1];
                if (second.exists()) {
                    StatFs extData = new StatFs(second.getPath());
                    long blockSize = extData.getBlockSizeLong();
                    long totalBlocks = extData.getBlockCountLong();
                    long availableBlocks = extData.getAvailableBlocksLong();
                    sizes[0] = formatSize(totalBlocks * blockSize);
                    sizes[1] = formatSize(availableBlocks * blockSize);
                    sizes[2] = formatSize((totalBlocks - availableBlocks) * blockSize);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sizes;
    }
}
