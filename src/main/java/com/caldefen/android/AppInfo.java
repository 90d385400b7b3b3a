/*
 * Gson-mapped record of the app's identity and component versions; each public field is read and
 * written under the JSON key named in its @SerializedName annotation, so renaming a field leaves
 * the wire format unchanged.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class AppInfo {

  @SerializedName("app_signatory_hash")
  public String appSignatoryHash;
  
  @SerializedName("ta_pki_ver")
  public String taPkiVersion;
  
  @SerializedName("ta_otp_ver")
  public String taOtpVersion;
  
  @SerializedName("vos_firmware_ver")
  public String vosFirmwareVersion;
  
  @SerializedName("vos_processor_ver")
  public String vosProcessorVersion;
  
  @SerializedName("vtap_ver")
  public String vtapVersion;
  
  @SerializedName("vg_ver")
  public String vgVersion;
  
  @SerializedName("app_bundle_id")
  public String appBundleId;
}
