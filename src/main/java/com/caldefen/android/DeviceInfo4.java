/*
 * Gathers build properties, a secure-settings value, screen density, real display size, API level
 * and a serial number into an object that Gson writes under snake_case keys. collect fills every
 * field in one pass. decode turns offsets into the shared byte table into the strings used as
 * lookup keys, the service name and the resolution separators. readSerial tries several reflective
 * lookups before it falls back to Build values. The static useGetSerial flag, shared by all
 * callers, decides whether Build.getSerial may be tried on API 26 and up.
 */
package com.caldefen.android;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.annotations.SerializedName;
import com.caldefen.android.internal.vguard.util.Utility;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

public final class DeviceInfo4 {

    /**
     * Difference table that decode walks one byte at a time. Calls also read single entries as
     * arguments, so editing any byte changes every string whose span covers it and every call that
     * indexes it directly.
     */
    private static final byte[] ENCODED = {10, 18, -57, 13, 59, 3, 65, -69, 14, -13, 9, 8, -11, -2, -1, -12, 6, 63, -69, 5, 61, -61, 2, -15, -13, 10, -14, 3, 6, 5, 54, -65, -4, 69, -37, -38, 6, -1, 15, -8, 29, -34, 3, -1, 11, -13, -2, 11, 4, -14, -12, 12, -6, 6, 69, -69, 14, -13, 9, 8, -11, -2, -7, 8, 11, -3, -13, 9, -3, 62, -69, 14, -13, 9, 8, -11, -2, -7, 8, 11, -3, -13, 14, -5, 10, -11, -8, -13, 10, -14, 3, 6, 5, 5, -10, 5, -13, 10, -14, 3, 6, 5, 54, -66, 11, -13, 5, 4, -10, 0, 10, -6, 1, 64, -36, 13, 4, -3, -27, 15, 8, -7, 1, 9, -26, 12, -1, 19, -19, 15};
    /**
     * Combined with literal arguments to form decode and readSerial parameters; for example, mask
     * & 62 is 221 & 62 = 28.
     */
    private static int mask = 221;
    /**
     * Global switch that collect passes to readSerial. While it is false, Build.getSerial is never
     * called and Build.SERIAL is returned once the reflective lookups come up empty.
     */
    public static boolean useGetSerial = false;

    @SerializedName("finger_print")
    private String FINGER_PRINT;

    @SerializedName("build_time")
    private String BUILD_TIME;

    @SerializedName("build_id")
    private String BUILD_ID;

    @SerializedName("api_level")
    private String API_LEVEL;

    @SerializedName("host")
    private String HOST;

    @SerializedName("user")
    private String USER;

    @SerializedName("boot_loader")
    private String BOOT_LOADER;

    @SerializedName("screen_density")
    private String SCREEN_DENSITY;

    @SerializedName("screen_resolution")
    private String SCREEN_RESOLUTION;

    @SerializedName("android_id")
    private String ANDROID_ID;

    @SerializedName("serial_no")
    private String SERIAL_NO;

    @SerializedName("hardware")
    private String HARDWARE;

    @SerializedName("board")
    private String BOARD;

    @SerializedName("model")
    private String MODEL;

    @SerializedName("brand")
    private String BRAND;

    @SerializedName("manufacturer_of_device")
    private String MANUFACTURER_OF_DEVICE;

    public static DeviceInfo4 collect(Context context) {
        // The secure-settings lookup runs before the object is built, and its result is stored
        // unchanged, null included.
        String string = Settings.Secure.getString(context.getContentResolver(), decode(22, ENCODED[11], ENCODED[10]));
        DeviceInfo4 deviceInfo4 = new DeviceInfo4();
        deviceInfo4.MODEL = Build.MODEL;
        deviceInfo4.BOARD = Build.BOARD;
        deviceInfo4.BOOT_LOADER = Build.BOOTLOADER;
        deviceInfo4.BRAND = Build.BRAND;
        deviceInfo4.ANDROID_ID = string;
        deviceInfo4.HARDWARE = Build.HARDWARE;
        deviceInfo4.FINGER_PRINT = Build.FINGERPRINT;
        deviceInfo4.MANUFACTURER_OF_DEVICE = Build.MANUFACTURER;
        deviceInfo4.HOST = Build.HOST;
        deviceInfo4.USER = Build.USER;
        deviceInfo4.BUILD_ID = Build.ID;
        deviceInfo4.BUILD_TIME = Utility.formatTime(Build.TIME);
        deviceInfo4.SCREEN_DENSITY = String.valueOf(context.getResources().getDisplayMetrics().density);
        // The decoded service name must resolve to a WindowManager, or the cast fails; getRealSize
        // reports the full physical display size.
        Display defaultDisplay = ((WindowManager) context.getSystemService(decode(ENCODED[109], ENCODED[48], ENCODED[8]))).getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        // These are only provisional names. For x=1080 and y=2340, shorter starts as 2340, which
        // is greater than 1080, so the swap below gives shorter=1080 and longer=2340.
        int shorter = point.y;
        int longer = point.x;
        // The smaller side is always written first.
        if (shorter > longer) {
            int swap = longer;
            longer = shorter;
            shorter = swap;
        }
        byte code = ENCODED[109];
        // Wraps the two side lengths in a decoded prefix, separator and suffix, so the numbers
        // always appear smaller first, whatever the current rotation is.
        deviceInfo4.SCREEN_RESOLUTION = decode(mask & 62, code, code | 92) + shorter + decode(87, ENCODED[112], 46) + longer + decode(87, ENCODED[109], ENCODED[109] | 75);
        deviceInfo4.API_LEVEL = String.valueOf(Build.VERSION.SDK_INT);
        // The serial is read last and can be an empty string when the reflective class or method
        // lookup fails.
        deviceInfo4.SERIAL_NO = readSerial(context, Boolean.valueOf(useGetSerial));
        return deviceInfo4;
    }

    // Rebuilds an obfuscated string from the encoded table.
    private static String decode(int offset, int length, int index) {
        // Builds length+2 bytes. The first byte is 119 - offset, and each later byte is the
        // previous one minus the next table byte. Reading starts at 96 - index, so a length of 1
        // reads table[96-index] and table[97-index].
        int size = length + 2;
        byte[] table = ENCODED;
        int value = 119 - offset;
        int pos = 95 - index;
        byte[] out = new byte[size];
        int count = 0;
        while (true) {
            int next = count + 1;
            out[count] = (byte) value;
            pos++;
            if (next == size) {
                // The hibyte constructor maps each byte straight to a char from 0 to 255 with no
                // charset decoding. Interning lets repeated calls share one String instance.
                return new String(out, 0).intern();
            }
            value -= table[pos];
            count = next;
        }
    }

    /**
     * Loads a class by decoded name, looks up its one-String-argument method, and calls it with up
     * to four decoded keys, stopping at the first result that is neither null nor empty. The Class
     * object is passed as the receiver. If the class lookup, the method lookup or the first call
     * throws, the result is an empty string.
     */
    private static String readSerial(Context context, Boolean allowGetSerial) {
        String fallback = "";
        Class<?> cls;
        Method method;
        String serial;
        byte[] table;
        try {
            cls = Class.forName(decode(22, 25, mask & 362));
            int offset = mask & 48;
            table = ENCODED;
            method = cls.getMethod(decode(offset, table[112], 74), String.class);
            Object[] args = new Object[1];
            int bits = mask;
            args[0] = decode(bits & 48, table[19], bits & 371);
            // A result that is not a String throws ClassCastException here, which the catch also
            // turns into an empty string.
            serial = (String) method.invoke(cls, args);
        } catch (Exception e) {
            e.printStackTrace();
            return fallback;
        }
        try {
            // Each retry runs only while every earlier key has produced null or an empty string.
            if (serial == null || serial.equals("")) {
                serial = (String) method.invoke(cls, decode(table[19], table[8], table[40]));
            }
            if (serial == null || serial.equals("")) {
                byte offset = table[19];
                byte length = table[10];
                serial = (String) method.invoke(cls, decode(offset, length, length | 82));
            }
            if (serial == null || serial.equals("")) {
                serial = (String) method.invoke(cls, decode(table[48], table[8], 44));
            }
            if (serial != null && !serial.equals("")) {
                return serial;
            }
            // Below API 26, or when the caller has not allowed getSerial, the legacy Build.SERIAL
            // constant is the last resort.
            if (Build.VERSION.SDK_INT < 26 || !allowGetSerial.booleanValue()) {
                return Build.SERIAL;
            }
            // A result of 0 is PackageManager.PERMISSION_GRANTED for the decoded permission name.
            if (ContextCompat.checkSelfPermission(context, decode(22, 33, table[109])) == 0) {
                fallback = serial;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in a later lookup returns whatever serial held at that moment, which may
            // be null.
            return serial;
        }
        try {
            // On API 26 and up, Build.getSerial throws SecurityException unless the app holds the
            // required phone-state permission; that exception leads to the fallback value.
            return Build.getSerial();
        } catch (Exception e) {
            e.printStackTrace();
            return fallback;
        }
    }
}
