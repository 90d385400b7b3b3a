/*
 * Fills placeholders in a text template through a lazily created singleton. format() first applies
 * each name–value pair whose name is a key of the replacements map, which maps a name to a regex.
 * It then swaps matches of one decoded pattern for the current time and, if a pair with a
 * particular decoded name is present, swaps matches of a second pattern for that pair's value
 * parsed as a date. All patterns and date formats come from templateBytes through decode().
 */
package com.caldefen.android;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public class TemplateFormatter {
    
    private static final byte[] templateBytes = { 107, -12, -118, -38, 57, -55, -30, 23, -18, 9, 8, -8, -6, 27, -4, 4, -18, 16, 62, -51, -22, 74, 2, 2, -5, 5, 2, -50, -32, 57, -55, -30, 9, 0, 20, -16, -1, 22, -20, 12, -3, 9, 10, -32, 4, -18, 20, 66, -78, -2, 83, -83, 16, -7, -2, 5, 12, -18, 16, 70, -82, 12, -6, -5, 10, 9, 69, -77, 0, -4, 85, -65, -2, 70, -77, -6, 10, 1, 57, -55, -30, 8, 13, -9, 14, 5, -18, 2, 24, -32, -16, -7, -2, 5, 12, -18, 16, 33, -40, 8, -1, -4, 10, -86, 23, -8, 11, 6, -20, 12, -3, 9, -23, 57, -55, -30, 23, -8, 11, 6, -20, 12, -3, 9, 10, -32, 1, 1, 1, 77, -31, 1, 33, -54, 1, 69, -71, 1, 47, -50, 1, 52, -56, 1, -86, 8, 13, -9, 14, 5, -18, 2, -9, 1, 1, 1, 77, -31, 1, 33, -54, 1, 69, -39, 1, 15, -50, 1, 52, -56, 1, -86, 23, -18, 9, 8, -8, -6, 27, -4, 4, -18, 16, -23, 57, -55, -30, 25, -17, 4, 1, 14, -8, -5, 22, -4, 4, -18, 16, -14, 12, -3, 9, 62, -51, -22, 74, 2, 2, -5, 5, 2, -50, -32, 1, 1, 1, 77, -31, 1, 33, -54, 1, -86, 9, 0, 20, -16, -1, 22, -20, 12, -3, 9, -23 

    };
    
    /**
     * Used as a mask: 210 & 1007 = 194 and 210 | 9 = 219, and both results feed decode()
     * arguments.
     */
    private static int seed = 210;
    private final HashMap replacements = new HashMap();
    
    /**
     * Volatile makes the double-checked locking in getInstance() publish a fully built instance to
     * other threads.
     */
    private static volatile TemplateFormatter instance;
    
    private TemplateFormatter() {
        byte[] map = templateBytes;
        this.replacements.put(decode(79, map[33], map[33]), decode(145, -map[142], -map[40]));
        this.replacements.put(decode(map[33], map[33], -map[40]), decode(seed & 1007, -map[142], map[107]));
        this.replacements.put(decode(120, map[33], map[77]), decode(110, -map[142], map[15]));
    }
    
    public static TemplateFormatter getInstance() {
        if (instance == null) {
            synchronized (TemplateFormatter.class) {
                if (instance == null) {
                    instance = new TemplateFormatter();
                }
            }
        }
        return instance;
    }
    
    // Rebuilds an encoded string from the template table.
    private static String decode(int skip, int kOff, int vOff) {
        // The output has vOff + 10 bytes and starts at kOff + 36. Each next byte is the previous
        // one minus templateBytes[k] plus one, with k starting at 223 - skip; for example, skip 79
        // first reads index 144. 222 - skip + len - 1 must stay inside the table.
        int cur = kOff + 36;
        int len = vOff + 10;
        byte[] map = templateBytes;
        int k = 222 - skip; 
        byte[] out = new byte[len];
        int i = 0;
        while (true) {
            int idx = i + 1;
            out[i] = (byte) cur;
            if (idx == len) break;
            k++;
            cur = cur - map[k] + 1;
            i = idx;
        }
        return new String(out, 0).intern();
    }

    public final String format(String pattern, ArrayList args) {
        NameValuePair date0 = null;
        String tempDate = pattern;
        Iterator iterator = args.iterator();
        while (iterator.hasNext()) {
            NameValuePair pair = (NameValuePair) iterator.next();
            String key = pair.getName();
            byte[] map = templateBytes;
            // If several pairs carry this name, the last one wins.
            if (decode(map[141], map[33], map[15]).equals(key)) {
                date0 = pair;
            }
            // Pairs are applied in list order to the running text, so a later pair's regex can
            // also match text inserted by an earlier pair.
            if (replacements.containsKey(key)) {
                // The value is quoted, so $ and \ in it are inserted literally.
                tempDate = tempDate.replaceAll((String) replacements.get(key), Matcher.quoteReplacement(pair.getValue()));
            }
        }
        byte[] map = templateBytes;
        Pattern pat0 = Pattern.compile(decode(-map[163], -map[142], map[37] - 1));
        Matcher matcher0 = pat0.matcher(tempDate);
        // The matcher scans the text as it was before this loop. Each pass replaces the first
        // remaining match in the updated text, so the n-th pass consumes the n-th placeholder as
        // long as the inserted time does not itself match.
        while (matcher0.find()) {
            String group = matcher0.group(2);
            String format = decode(97, map[70], map[9]);
            // A new Date per match, so two placeholders can differ by a few milliseconds.
            tempDate = binarizations(tempDate, group, new Date(System.currentTimeMillis()), format);
            map = templateBytes;
        }
        if (date0 != null) {
            int patVal = seed | 9;
            Pattern pat1 = Pattern.compile(decode(patVal, -map[142], map[17]));
            Matcher matcher1 = pat1.matcher(tempDate);
            while (matcher1.find()) {
                String group2 = matcher1.group(2);
                try {
                    // The date value is the same on every pass, so it parses either every time or
                    // never; on ParseException the placeholder stays in the text.
                    SimpleDateFormat sdf = new SimpleDateFormat(decode(map[59], map[70], map[9]), Locale.ENGLISH);
                    Date date1 = sdf.parse(date0.getValue());
                    if (group2 != null) {
                        map = templateBytes;
                        tempDate = tempDate.replaceFirst(decode(seed | 9, -map[142], map[17]), formatDate(group2, decode(map[9], map[70], map[33]), date1));
                    }
                } catch (ParseException pe) {
                    map = templateBytes;
                    decode(133, map[138] + 1, map[15]);
                    decode(133, map[138] + 1, map[15]);
                }
            }
        }
        return tempDate.intern();
    }

    /**
     * Replaces the first match of the current-time pattern with the date formatted by
     * formatDate(); a null group leaves the text unchanged.
     */
    private static String binarizations(String output, String text, Date byDate, String date0) {
        if (text != null) {
            byte[] map = templateBytes;
            output = output.replaceFirst(decode(-map[163], -map[142], map[37] - 1), formatDate(text, date0, byDate));
        }
        return output;
    }

    /**
     * Applies pattern unless it is blank or SimpleDateFormat rejects it, and in either case falls
     * back to defaultPattern. For example, "  " or "qq" (q is not a pattern letter) both use the
     * default. Locale.ENGLISH fixes month and day names. pattern must be non-null, because trim()
     * is called on it; both callers check this.
     */
    private static String formatDate(String pattern, String defaultPattern, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(defaultPattern, Locale.ENGLISH);
        try {
            if (!"".equals(pattern.trim())) {
                sdf.applyPattern(pattern);
            } else {
                sdf.applyPattern(defaultPattern);
            }
        } catch (IllegalArgumentException e) {
            sdf.applyPattern(defaultPattern);
        }
        return sdf.format(date).intern();
    }
}
