/*
 * Gson-mapped description of the device, with its OS, OS version, model, type, architecture,
 * location and id each held as a string under its annotated JSON key.
 */
package com.caldefen.android;

import com.google.gson.annotations.SerializedName;

public final class DeviceDetails {

  @SerializedName("os_ver")
  public String osVersion;

  @SerializedName("os")
  public String os;

  @SerializedName("model")
  public String model;

  @SerializedName("type")
  public String type;

  @SerializedName("architecture")
  public String architecture;

  @SerializedName("device_location")
  public String deviceLocation;

  @SerializedName("device_id")
  public String deviceId;
}
