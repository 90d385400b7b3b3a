/*
 * Parses a JSON device listing into whitelist and blacklist model names, reports device details
 * through either ServerRequest or VGuard, and reads a stored device-check status code. The
 * constructor makes sure the shared SdkLogger singleton exists and points its static VosWrapper at
 * this context. parseJsonDeviceList fills the two public lists through parseWhitelist and
 * parseBlacklist.
 */
package com.caldefen.android.vtap;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vkey.android.vos.VosWrapper;

public class DeviceListManager
{
    public ArrayList blacklist;
    public ArrayList whitelist;
    public Context context;
    public String status;

    private SdkLogger logger;

    public DeviceListManager (Context context)
    {
        this.blacklist = new ArrayList ();
        this.whitelist = new ArrayList ();
        this.context = context;

        if(SdkLogger.instance == null)
            SdkLogger.instance = new SdkLogger();

        SdkLogger.vosWrapper = VosWrapper.getInstance(context);

        this.logger = SdkLogger.instance;
    }

    /**
     * Returns true only when the input is non-empty and every entry parses. Null or empty input
     * returns false and leaves the lists untouched. Entries whose "listing" is neither whitelist
     * nor blacklist (case ignored) are skipped. Each matching entry clears its list first, so a
     * second whitelist entry replaces the first. A JSONException part way through returns false
     * and can leave a list cleared or only partly filled.
     */
    public boolean parseJsonDeviceList (String paramString)
    {
        boolean bool = false;

        try
        {
            if (! TextUtils.isEmpty(paramString))
            {
                JSONArray arrayOfJSONObject = new JSONArray(paramString);

                for(int i = 0; i < arrayOfJSONObject.length(); i++)
                {
                    JSONObject jsonObject = arrayOfJSONObject.getJSONObject(i);
                    String str = jsonObject.getString("listing");

                    if("whitelist".equalsIgnoreCase(str))
                        parseWhitelist(jsonObject);

                    else if("blacklist".equalsIgnoreCase(str))
                        parseBlacklist(jsonObject);
                }

                bool = true;
            }
        }
        catch (JSONException ex)
        {
            TroubleshootingLogger.getInstance(this.context).log("*** JSONException : parseJsonDeviceList: " + ex.getMessage(), true);
            SdkLogger.logError("DeviceManager           ", "Misc     ", "parseJsonDeviceList - *** JSONException: " + ex.getMessage(), true);
        }
        return bool ;
    }

    /**
     * When ScheduleBuilder has no device info URL, this posts platform, model and OS release as
     * JSON through ServerRequest, passing both arguments on and returning its code. Otherwise
     * VGuard sends the details, and the result maps true to 40400 and false to 40401.
     */
    public final int sendDeviceInfo(String paramString, int paramInt)
    {
        if (TextUtils.isEmpty(ScheduleBuilder.getInstance(this.context).deviceInfoUrl))
        {
            JSONObject localJSONObject = new JSONObject();

            try
            {
                localJSONObject.put("platform", "android");
                localJSONObject.put("modelNumber", Build.MODEL);
                localJSONObject.put("os", Build.VERSION.RELEASE);
            }
            catch (JSONException localJSONException)
            {
                TroubleshootingLogger.getInstance(this.context).log("*** JSONException : sendDeviceInfo: " + localJSONException.getMessage(), true);
                SdkLogger.logError("DeviceManager           ", "Misc     ", "sendDeviceInfo - *** JSONException: " + localJSONException.getMessage(), true);
            }

            return new ServerRequest(this.context).sendDeviceInfo(localJSONObject.toString(), paramString, paramInt);
        }

        return VTapCore.getInstance(this.context).vGuard.sendDeviceInfo() ? 40400 : 40401;
    }

    /**
     * Expects a "deviceList" array. Each element is read as text and parsed again as an object
     * with a "model" string, so ["{\"model\":\"X1\"}"] gives [X1]. Blank models are dropped.
     */
    private void parseWhitelist (JSONObject paramJSONObject) throws JSONException
    {
        JSONArray localJSONArray = paramJSONObject.getJSONArray("deviceList");

        this.whitelist.clear();

        for (int i = 0; i < localJSONArray.length(); i++)
        {
            String str = new JSONObject(localJSONArray.getString(i)).getString("model");

            if (! TextUtils.isEmpty(str))
                this.whitelist.add(str);
        }
    }

    private void parseBlacklist (JSONObject paramJSONObject)
            throws JSONException
    {
        JSONArray localJSONArray = paramJSONObject.getJSONArray("deviceList");

        this.blacklist.clear();
        for (int i = 0; i < localJSONArray.length(); i++)
        {
            String str = new JSONObject(localJSONArray.getString(i)).getString("model");
            if (! TextUtils.isEmpty(str))
                this.blacklist.add(str);
        }
    }


    /**
     * Returns the stored DEVICE_CHECK_STATUS as an int, so "123" gives 123. A missing value, or
     * one that is not a whole number, gives 0.
     */
    public final int getDeviceCheckStatus ()
    {
        String deviceCheckStatus = new ErrorFactory(this.context).getValue("DEVICE_CHECK_STATUS");

        int returnCode = 0;

        try
        {
            if (deviceCheckStatus != null)
                returnCode =Integer.parseInt(deviceCheckStatus);
        }
        catch (NumberFormatException e1)
        {
            TroubleshootingLogger.getInstance(this.context).log("getAlreadyRunDeviceCheckStatus : exception" + e1.getMessage(), true);
            SdkLogger.logError("DeviceManager           ", "Misc     ", "getAlreadyRunDeviceCheckStatus - *** NumberFormatException: " + e1.getMessage(), true);
        }
        return returnCode;
    }
}
