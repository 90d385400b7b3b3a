/*
 * Immutable payload that Gson writes as showBiometric, biometricType and userLoginInfo, the last
 * nested as a LoginCredentials object with its own keys.
 */
package com.dorridex.infinity.plugins.linkage;

import com.google.gson.annotations.SerializedName;
import com.dorridex.infinity.utils.BaseModel;

public class BiometricStatus extends BaseModel {
    @SerializedName("showBiometric")
    public final boolean showBiometric;

    @SerializedName("biometricType")
    public final String biometricType;

    @SerializedName("userLoginInfo")
    public final LoginCredentials userLoginInfo;

    /**
     * userLoginInfo keeps the given reference, so later changes to that object's public fields
     * show here.
     */
    public BiometricStatus(boolean showBiometric,
                           String biometricType,
                           LoginCredentials userLoginInfo
                           ) {
        this.showBiometric=showBiometric;
        this.biometricType=biometricType;
        this.userLoginInfo=userLoginInfo;
    }
}
