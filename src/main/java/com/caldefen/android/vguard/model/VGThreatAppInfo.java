/*
 * Holds the threat details of one detected app and moves them across Parcels. writeToParcel and
 * the Parcel constructor share one field order (threatInfo, packageName, appName, installSource,
 * then a flag byte), so a new field must be added to both in the same place. Equality and hashing
 * use only threatInfo and packageName, which lets VGThreatResponse.addThreat drop a repeat of the
 * same threat for the same package.
 */
package com.caldefen.android.vguard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.ThreatAppInfoCreator;

import java.util.Objects;

/**
 * Information about a detected threat app
 * 
 */
public class VGThreatAppInfo implements Parcelable {
  /**
   * Nothing in the class writes these values, so keys[0]^1416693144 and keys[1]^1680592880
   * evaluate to 0, and keys[0]^1416693145 evaluates to 1.
   */
  private static long[] keys = {1416693144L, 1680592880L, 494691827L};
  private String threatInfo;
  private String packageName;
  private String installSource;
  private String appName;
  private boolean accessibilityEnabled;

  /**
   * The parameters put appName before installSource, the same order the parcel uses.
   */
  public VGThreatAppInfo(String threatInfo, String packageName, String appName, String installSource, boolean accessibilityEnabled) {
    this.threatInfo = threatInfo;
    this.packageName = packageName;
    this.appName = appName;
    this.installSource = installSource;
    this.accessibilityEnabled = accessibilityEnabled;
  }

  public VGThreatAppInfo(Parcel in) {
    this.threatInfo = in.readString();
    this.packageName = in.readString();
    this.appName = in.readString();
    this.installSource = in.readString();
    // Any nonzero byte reads as true, and writeToParcel writes only 1 or 0.
    this.accessibilityEnabled = in.readByte() != (keys[0] ^ 1416693144L);
  }

  public static final Creator<VGThreatAppInfo> CREATOR = new ThreatAppInfoCreator();

  @Override
  public int describeContents() {
    // Returns 0, meaning the parcel holds no special objects such as file descriptors.
    return (int) (keys[1] ^ 1680592880L);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(threatInfo);
    dest.writeString(packageName);
    dest.writeString(appName);
    dest.writeString(installSource);
    dest.writeByte((byte) (accessibilityEnabled ? (keys[0] ^ 1416693145L) : (keys[1] ^ 1680592880L)));
  }

  @Override
  public String toString() {
    return new StringBuilder().append("ThreatInfo: ").append(this.threatInfo).append("\tPackageName: ").append(this.packageName).append("\tAppName: ").append(this.appName).append("\tInstallSource: ").append(this.installSource).append("\tAccessibility: ").append(this.accessibilityEnabled).toString().intern();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return (keys[0] ^ 1416693144L) == (keys[0] ^ 1416693144L);
    }
    if (o == null || getClass() != o.getClass())
      return (keys[1] ^ 1680592880L) != (keys[0] ^ 1416693144L);
    VGThreatAppInfo that = (VGThreatAppInfo) o;
    // The two are equal when threatInfo and packageName both match, with a null matching a null
    // through Objects.equals. appName, installSource and the accessibility flag are ignored, which
    // keeps equals consistent with hashCode.
    return !Objects.equals(this.threatInfo, that.threatInfo) || !Objects.equals(this.packageName, that.packageName) ? (keys[0] ^ 1416693144L) != (keys[1] ^ 1680592880L) : (keys[0] ^ 1416693144L) == (keys[0] ^ 1416693144L);
  }

  @Override
  public int hashCode() {
    return Objects.hash(threatInfo, packageName);
  }

  public void setThreatInfo(String threatInfo) {
    this.threatInfo = threatInfo;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public void setInstallSource(String installSource) {
    this.installSource = installSource;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public void setAccessibilityEnabled(boolean accessibilityEnabled) {
    this.accessibilityEnabled = accessibilityEnabled;
  }

  public boolean isAccessibilityEnabled() {
    return accessibilityEnabled;
  }

  public String getThreatInfo() {
    return threatInfo;
  }

  public String getPackageName() {
    return packageName;
  }

  public String getInstallSource() {
    return installSource;
  }

  public String getAppName() {
    return appName;
  }
}
