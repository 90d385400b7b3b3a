/*
 * Plain holder for the misc info, device ID and customer ID strings that Gson writes under
 * snake_case keys.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class ClientInfo2 {

    @SerializedName("misc_info")
    public String miscInfo;

    @SerializedName("device_id")
    public String deviceId;

    @SerializedName("customer_id")
    public String customerId;
}
