/*
 * Gson payload pairing a customer id and dd_hash with a nested DeviceDetails object under
 * device_info.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class DeviceInfoPayload {

  @SerializedName("customer_id")
  public String customerId;
  
  @SerializedName("dd_hash")
  public String ddHash;
  
  @SerializedName("device_info")
  public DeviceDetails deviceInfo;
}
