/*
 * Device registration payload serialized by Gson. Six values come from the caller, while
 * manufacturer, model and osVersion are read from the AppConfig singleton when the object is
 * built.
 */
package com.dorridex.infinity.plugins.linkage;

import com.google.gson.annotations.SerializedName;
import com.dorridex.infinity.utils.AppConfig;
import com.dorridex.infinity.utils.BaseModel;

public class DeviceRegistration extends BaseModel {

    @SerializedName("tokenSerialNumber")
    public final String tokenSerialNumber;

    /**
     * Kept as a string, not a boolean, so whatever text the caller passes is written unchanged.
     */
    @SerializedName("activated")
    public final String activated;

    @SerializedName("deviceFingerPrint")
    public final String deviceFingerPrint;

    @SerializedName("fcmToken")
    public final String fcmToken;

    @SerializedName("isTraversedUser")
    public final Boolean isTraversedUser;

    @SerializedName("tokenType")
    public final String tokenType;

    @SerializedName("manufacturer")
    public final String manufacturer;

    @SerializedName("model")
    public final String model;

    @SerializedName("osVersion")
    public final String osVersion;

    public DeviceRegistration(String tokenSerialNumber,
                              String activated,
                              String deviceFingerPrint,
                              String fcmToken,
                              Boolean isTraversedUser,
                              String tokenType) {
        this.tokenSerialNumber=tokenSerialNumber;
        this.activated=activated;
        this.deviceFingerPrint=deviceFingerPrint;
        this.fcmToken=fcmToken;
        this.isTraversedUser=isTraversedUser;
        this.tokenType=tokenType;
        // These three fields have no constructor parameters; they are always filled from AppConfig
        // here, so callers cannot supply them.
        AppConfig appConfig = AppConfig.INSTANCE;
        manufacturer = appConfig.getManufacturer();
        model = appConfig.getDeviceModel();
        osVersion = appConfig.getOsVersion();

    }
}
