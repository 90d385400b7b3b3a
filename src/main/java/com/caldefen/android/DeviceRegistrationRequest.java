/*
 * Gson registration body that nests an AppInfo under app_info, next to ad_hash, device id and
 * customer id.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class DeviceRegistrationRequest {

  @SerializedName("ad_hash")
  public String adHash;
  
  @SerializedName("device_id")
  public String deviceId;
  
  @SerializedName("app_info")
  public AppInfo appInfo;
  
  @SerializedName("customer_id")
  public String customerId;
}
