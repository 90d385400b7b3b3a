/*
 * Decides whether the SDK may run now by checking an expiry date and an optional daily hour
 * window, both read from an SdkConfig. The same object also holds a GeoFenceLocator that the
 * constructor sets up from server settings. The constructor copies values from a ServerConfig into
 * GeoFenceLocator options and a ScanConfigBuilder. The resulting config backs every later check.
 * isAllowed calls checkExpiry first and only then evaluates the hour window in the zone named by
 * the config. When either refuses, it queues a DialogItem through DialogManager and reports a
 * status. Keys and message strings come from decode or SdkConfig.decode at each use.
 */
package com.caldefen.android;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public final class  ActivationSchedule {
	/**
	 * Built in the constructor from the geo settings and compared in equals; it stays null if
	 * reading those settings throws first.
	 */
	public GeoFenceLocator geoFence;
    /**
     * Result of ScanConfigBuilder.build(). checkExpiry trims its primaryText in place, so the
     * trimmed value persists across calls.
     */
    private SdkConfig config;
    private Context context;

    /**
     * Byte table that decode walks as running differences; single entries are also read directly
     * as arguments to decode.
     */
    public static final byte[] encoded = { 89, -91, 68, 76, -41, -7, -7, -4, -32, -8, -20, 31, -41, -19, 1, -12, 1, -14, -2, 15, -39, -14, -6, -21, 16, -31, -9, -1, -8, -20, 31, -41, -19, 1, -12, 15, -44, -3, -29, -2, -3, -19, -17, 43, -39, -29, 5, 1, -14, -2, 15, -39, -14, -6, -21, 40, -45, -12, -12, -15, 1, -14, -2, 15, -39, -14, -6, -21, 37, -51, 0, 1, -14, -2, 15, -39, -14, -6, -21, -20, 18, -28, -21, 2, -11, -15, 29, -40, -20, -1, -9, -19, 1, -12, 51, -11, -8, -20, 31, -41, -19, 1, -12, 15, -31, -29, -8, -20, 31, -41, -19, 1, -12, 9, -25, -13 };
    private static int seed = 79;
    
    /**
     * Builds 6 + length bytes. The first byte is 116 - delta, and each next byte subtracts
     * encoded[106 - index + k] plus 10 from the previous one, wrapping within a byte.
     * String(byte[], int) with hibyte 0 maps each byte to the char of its unsigned value, and the
     * result is interned. A length below -5 gives an empty or negative array and throws.
     */
    public static String decode(int index, int length, int delta)
    {
        int length_ = 6 + length;
        byte[] encoded_ = encoded;
        int index_ = 106 - index;
        int delta_ = 116 - delta;
        byte[] decoded = new byte[length_];
        int i = 0;
        while ( true )
        {
            decoded[i] = (byte) delta_;
            int i2 = i + 1;
            if ( i2 == length_ )
                return new String(decoded, 0).intern();
            delta_ -= encoded_[index_];
            index_++;
            delta_ -= 10;
            i = i2;
        }
    }

    /**
     * Every setting follows one rule: a missing or null key yields false, 0 or an empty string
     * instead of a value read from config. A flag is on only when its int value is non-zero. If
     * any getter throws JSONException, whichever of geoFence and config is not yet assigned stays
     * null, and the catch makes two decode calls and nothing else.
     */
    public ActivationSchedule(Context context, ServerConfig config) {
        try {
        	this.context = context;
            boolean geo_enabled = !config.isNull(decode(97, encoded[83], -encoded[115])) && config.getInt(decode(97, encoded[83], -encoded[115])) != 0;
            double geo_lat = !config.isNull(decode(seed & 58, encoded[46], -encoded[115])) ? config.getDouble(decode(seed & 58, encoded[46], -encoded[115])) : 0;
            double geo_lon = !config.isNull(decode(seed-1, encoded[46], -encoded[115])) ? config.getDouble(decode(seed-1, encoded[46], -encoded[115])) : 0;
            double geo_radius = !config.isNull(decode(encoded[70], encoded[46], -encoded[115])) ? config.getDouble(decode(encoded[70], encoded[46], -encoded[115])) : 0;
            GeoFenceLocator.Options geoOptions = new GeoFenceLocator.Options(context);
            geoOptions.enabled = geo_enabled;
            geoOptions.targetLat = geo_lat;
            geoOptions.targetLng = geo_lon;
            geoOptions.radius = geo_radius;
            geoFence = new GeoFenceLocator(geoOptions, (byte) 0);

            String scan_tag = !config.isNull(decode(encoded[2], -encoded[7], encoded[19])) ? config.getString(decode(encoded[2], -encoded[7], encoded[19])) : "";
            boolean scan_activation = !config.isNull(decode(35, -encoded[37], encoded[70])) && config.getInt(decode(35, -encoded[37], encoded[70])) != 0;
            int scan_level = !config.isNull(decode(59, -encoded[9], encoded[70])) ? config.getInt(decode(59, -encoded[9], encoded[70])) : 0;
            int scan_mode = !config.isNull(decode(46, -encoded[22], encoded[70])) ? config.getInt(decode(46, -encoded[22], encoded[70])) : 0;
            String scan_label = !config.isNull(decode(encoded[0]+1, -encoded[5], encoded[70])) ? config.getString(decode(encoded[0]+1, -encoded[5], encoded[70])) : "";
            // Chained setters store the five scan settings; build() yields the SdkConfig whose
            // fields checkExpiry and isAllowed read.
            this.config = new ScanConfigBuilder(context).setName(scan_tag).setEnabled(scan_activation).setLevel(scan_level).setMode(scan_mode).setLabel(scan_label).build();
        }
        catch (final JSONException e) {
            decode(102, encoded[70], encoded[70] | 0x24);
            decode(102, encoded[70], encoded[70] | 0x24);
        }
    }

    /**
     * Parses the trimmed config.primaryText as an expiry date. Once now is after it, a dialog is queued,
     * status is reported and true is returned. An empty name or a parse failure counts as not
     * expired.
     */
    private boolean checkExpiry() {
        try {
            boolean res = false;
            if (this.config.primaryText != null && this.config.primaryText.length() > 0) {
                SdkConfig.decode(53, 214, -SdkConfig.encoded[124]);
                new StringBuilder().append(SdkConfig.decode(SdkConfig.encoded[50], SdkConfig.substringNdx & 0x3f7, SdkConfig.encoded[15])).append(config.primaryText);
                // The trimmed text is written back to config, so surrounding whitespace never
                // reaches the parser on this or any later call.
                config.primaryText = config.primaryText.trim();
                // The pattern comes from SdkConfig.decode; Locale.ENGLISH makes parsing
                // independent of the device locale.
                final SimpleDateFormat fmt = new SimpleDateFormat(SdkConfig.decode(SdkConfig.encoded[40], SdkConfig.encoded[40] | 0x46, SdkConfig.encoded[43]), Locale.ENGLISH);
                final Date exp = fmt.parse(config.primaryText);
                // after is strict, so a current time equal to the parsed instant still counts as
                // not expired.
                if (Calendar.getInstance().getTime().after(exp)) {
                    ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
                    // The trimmed date is the only template parameter for the expiry message.
                    list.add(new BasicNameValuePair(SdkConfig.decode(SdkConfig.encoded[130]+1, -SdkConfig.encoded[33], -SdkConfig.encoded[124]), this.config.primaryText));
                    String content = TemplateFormatter.getInstance().format(SdkState.tokenType, list);
                    DialogItem item = new DialogItem(config.context, 5, SdkState.region, content, SdkState.brand);
                    DialogManager.getInstance().enqueue(item);
                    DialogManager.getInstance().onStatusChanged(SdkState.getContext(), SdkConfig.decode(SdkConfig.substringNdx & 0x70, SdkConfig.encoded[197], SdkConfig.encoded[5]), true);
                    res = true;
                }
            }
            // Reached on both the expired and not-expired paths, so an expired result reports two
            // statuses. A ParseException skips this call entirely.
            DialogManager.getInstance().onStatusChanged(config.context, SdkConfig.decode(SdkConfig.encoded[8], 167, SdkConfig.encoded[15]), true);
            return res;
        }
        catch (final ParseException e) {
            decode(102, encoded[70], encoded[70] | 0x24);
            decode(102, encoded[70], encoded[70] | 0x24);
            return false;
        }
    }

    /**
     * Returns false when expired. Otherwise it returns true unless config.flag is set. With the
     * flag set, the current hour in the configured zone must fall inside the window, and a miss
     * queues a message dialog and reports a status. Every path except expiry ends with the status
     * report just before return.
     */
    public final boolean isAllowed() {
        if (checkExpiry()) {
            return false;
        }
    	boolean res = true;
    	if (config.flag) {
    		res = false;
    		// Shifts now into wall time of the zone named by config.secondaryText. Local raw and DST offsets
    		// are removed, then the target zone's are added. For example, 10:00 at UTC+1 viewed in
    		// UTC+8 gives 10 - 1 + 8 = 17:00. An unknown zone ID resolves to GMT.
    		Calendar calendar = Calendar.getInstance();
    		TimeZone currentTimezone = calendar.getTimeZone();
    		TimeZone windowTimezone = TimeZone.getTimeZone(config.secondaryText);
    		calendar.setTimeZone(currentTimezone);
    		calendar.add(Calendar.MILLISECOND, -currentTimezone.getRawOffset());
    		if(currentTimezone.inDaylightTime(calendar.getTime()))
    		{
    			calendar.add(Calendar.MILLISECOND, -calendar.getTimeZone().getDSTSavings());
    		}
    		calendar.add(Calendar.MILLISECOND, windowTimezone.getRawOffset()); 
    		if(windowTimezone.inDaylightTime(calendar.getTime()))
    		{
    			calendar.add(Calendar.MILLISECOND, windowTimezone.getDSTSavings()); 
    		}
            // Short name form with the daylight flag set, whether or not daylight time is
            // currently in effect; it only feeds the text built below.
            String timezoneName = TimeZone.getTimeZone(config.secondaryText).getDisplayName(true, TimeZone.SHORT);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // Only the hour is compared. config.primaryNumber is the start hour, and config.secondaryNumber the
            // exclusive end hour.
            int minute = config.secondaryNumber;
            SdkConfig.decode(53, 214, -SdkConfig.encoded[124]);
            new StringBuilder().append(SdkConfig.decode(SdkConfig.encoded[32], 201, SdkConfig.encoded[43])).append(config.primaryNumber);
            SdkConfig.decode(53, 214, -SdkConfig.encoded[124]);
            new StringBuilder().append(SdkConfig.decode(SdkConfig.encoded[32], SdkConfig.encoded[32] | 0x70, SdkConfig.encoded[15])).append(config.secondaryNumber);
            SdkConfig.decode(53, 214, -SdkConfig.encoded[124]);
            new StringBuilder().append(SdkConfig.decode(SdkConfig.encoded[32], SdkConfig.encoded[40], SdkConfig.encoded[43])).append(timezoneName);
            // When the end hour is not after the start, the window wraps past midnight: the end
            // moves up by 24, and hours before the start move into the next day. Example with
            // start 22 and end 6: the end becomes 30, hour 2 becomes 26 and passes, hour 23
            // passes, and hour 12 becomes 36 and fails. Equal start and end, say 9 and 9, give an
            // end of 33, which admits every hour of the day.
            if (config.secondaryNumber <= config.primaryNumber) {
    			minute += 24;
    			if (hour < config.primaryNumber) {
    				hour += 24;
    			}
    		}
    		// Without wrapping, start 8 and end 17 admit hours 8 through 16.
    		if (hour >= config.primaryNumber && hour < minute) {
                SdkConfig.decode(53, 214, -SdkConfig.encoded[124]);
                SdkConfig.decode(SdkConfig.encoded[50], 101, SdkConfig.encoded[9]);
    			res = true;
    		} else {
    			ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
    			// Both parameters format their hour with the same decoded pattern under
    			// Locale.ENGLISH, so the text does not vary with the device locale.
    			NameValuePair param1 = new BasicNameValuePair(SdkConfig.decode(SdkConfig.encoded[130]+1, SdkConfig.substringNdx>>>2, SdkConfig.encoded[67]), String.format(Locale.ENGLISH, SdkConfig.decode(SdkConfig.encoded[130], 183, SdkConfig.encoded[8]), config.primaryNumber));
    			NameValuePair param2 = new BasicNameValuePair(SdkConfig.decode(SdkConfig.encoded[130]+1, 177, SdkConfig.encoded[183]), String.format(Locale.ENGLISH, SdkConfig.decode(SdkConfig.encoded[130], 183, SdkConfig.encoded[8]), config.secondaryNumber));
    			list.add(param1);
    			list.add(param2);
            	// The template is chosen by SdkState.reportId. This dialog uses SdkState.proxyUser
            	// where the expiry dialog uses SdkState.region.
            	String content = TemplateFormatter.getInstance().format(SdkState.reportId, list);
            	DialogItem item = new DialogItem(config.context, 5, SdkState.proxyUser, content, SdkState.brand);
                DialogManager.getInstance().enqueue(item);
                DialogManager.getInstance().onStatusChanged(SdkState.getContext(), SdkConfig.decode(SdkConfig.substringNdx & 0x70, SdkConfig.encoded[197], SdkConfig.encoded[5]), true);
                SdkConfig.decode(53, 214, -SdkConfig.encoded[124]);
                SdkConfig.decode(SdkConfig.encoded[50], SdkConfig.encoded[97], SdkConfig.encoded[40]);
    			res = false;
    		}
    	}
        // This report uses config.context, while the refusal reports above use
        // SdkState.getContext().
        DialogManager.getInstance().onStatusChanged(config.context, SdkConfig.decode(SdkConfig.encoded[8], SdkConfig.substringNdx & 0x3e7, SdkConfig.encoded[43]), true);
    	return res;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ActivationSchedule) {
            ActivationSchedule other = (ActivationSchedule) obj;
            return other.config.equals(config) && other.geoFence.equals(geoFence);
        }
        return false;
    }
}
