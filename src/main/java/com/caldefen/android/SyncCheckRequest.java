/*
 * Gson body for the sync check carrying td_hash, ad_hash and dd_hash with the device id and
 * customer id.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class SyncCheckRequest {

  @SerializedName("td_hash")
  public String tdHash;
  
  @SerializedName("ad_hash")
  public String adHash;
  
  @SerializedName("dd_hash")
  public String ddHash;
  
  @SerializedName("device_id")
  public String deviceId;
  
  @SerializedName("customer_id")
  public String customerId;
}
