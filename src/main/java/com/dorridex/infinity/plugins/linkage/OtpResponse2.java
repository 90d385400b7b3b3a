/*
 * OTP payload that takes the remaining time as text and stores it as an Integer.
 */
package com.dorridex.infinity.plugins.linkage;

import com.google.gson.annotations.SerializedName;
import com.dorridex.infinity.utils.BaseModel;

public class OtpResponse2 extends BaseModel {

    @SerializedName("otpCode")
    public final String otpCode;

    @SerializedName("timeLeft")
    public Integer timeLeft;

    public OtpResponse2(String otpCode, String timeLeft) {
        this.otpCode=otpCode;
        // "30" becomes 30; null or non-numeric text throws NumberFormatException.
        this.timeLeft=Integer.valueOf(timeLeft);
    }
}
