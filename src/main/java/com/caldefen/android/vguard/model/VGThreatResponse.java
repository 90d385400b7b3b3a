/*
 * Describes one threat category found by a scan, with the apps behind it, and builds the message
 * the user sees. Callers build it with the field constructor, add apps through addThreat, and then
 * call getFormattedMessage. That method fills template placeholders from the threat list and the
 * global troubleshooting ID, then renders them with TemplateEngine. Instances also travel across
 * Parcels in one fixed field order, and two responses with the same categoryValue compare equal
 * whatever apps they hold.
 */
package com.caldefen.android.vguard.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.caldefen.android.TemplateEngine;
import com.caldefen.android.ThreatResponseCreator;
import com.caldefen.android.VGuardCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Threat detection response
 * 
 */
public class VGThreatResponse implements Parcelable {
  /**
   * Nothing in the class writes these values, so keys[0]^360137705 and keys[1]^222889058 evaluate
   * to 0, and keys[1]^222889059 evaluates to 1.
   */
  private static long[] keys = {360137705L, 222889058L, 1693084883L};
  public static final Creator<VGThreatResponse> CREATOR = new ThreatResponseCreator();
  private String title;
  private String message;
  private String categoryName;
  private String categoryValue;
  private boolean includedAppName = false;
  private boolean usingLegacyMessage = false;
  private VGThreatPolicy threatPolicy;
  private List<VGThreatAppInfo> threats;

  /**
   * Reads in write order: policy ordinal, title, message, category name, category value, app-name
   * flag, threat list, legacy flag. A mismatch with writeToParcel would shift every later read.
   */
  public VGThreatResponse(Parcel in) {
    this.setThreatPolicy(in.readInt());
    this.title = in.readString();
    this.message = in.readString();
    this.categoryName = in.readString();
    this.categoryValue = in.readString();
    // Any positive int reads as true, and writeToParcel writes only 1 or 0.
    this.includedAppName = in.readInt() > (keys[1] ^ 222889058) ? (keys[1] ^ 222889059L) != (keys[0] ^ 360137705) : (keys[0] ^ 360137705) != (keys[0] ^ 360137705);
    this.threats = new ArrayList<>();
    in.readTypedList(this.threats, VGThreatAppInfo.CREATOR);
    this.usingLegacyMessage = in.readInt() > (keys[1] ^ 222889058) ? (keys[1] ^ 222889059L) != (keys[0] ^ 360137705) : (keys[0] ^ 360137705) != (keys[0] ^ 360137705);
  }

  /**
   * usingLegacyMessage starts as false here. Set it with setUsingLegacyMessage when the template
   * should show the category name in place of the app list.
   */
  public VGThreatResponse(String title, String message, String categoryName, String categoryValue, VGThreatPolicy threatPolicy, boolean includedAppName) {
    this.title = title;
    this.message = message;
    this.categoryName = categoryName;
    this.categoryValue = categoryValue;
    this.threatPolicy = threatPolicy;
    this.includedAppName = includedAppName;
    this.threats = new ArrayList<>();
  }

  public void addThreat(final VGThreatAppInfo vgThreatAppInfo) {
    // Skips an app that is already listed, judged by VGThreatAppInfo.equals on threatInfo and
    // packageName. contains scans the list linearly.
    if (!this.threats.contains(vgThreatAppInfo)) {
      this.threats.add(vgThreatAppInfo);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return (keys[1] ^ 222889058L) == (keys[0] ^ 360137705L);
    }
    if (o == null || getClass() != o.getClass())
      return (keys[0] ^ 360137705L) != (keys[0] ^ 360137705L);
    VGThreatResponse that = (VGThreatResponse) o;
    // Only categoryValue counts, which matches hashCode. Title, message, policy and threats are
    // ignored.
    return Objects.equals(this.categoryValue, that.categoryValue);
  }

  @Override
  public int hashCode() {
    return Objects.hash(categoryValue);
  }

  @Override
  public int describeContents() {
    return (int) (keys[0] ^ 360137705L);
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeInt(this.threatPolicy.ordinal());
    parcel.writeString(this.title);
    parcel.writeString(this.message);
    parcel.writeString(this.categoryName);
    parcel.writeString(this.categoryValue);
    parcel.writeInt(this.includedAppName ? (int) (keys[1] ^ 222889059L) : (int) (keys[0] ^ 360137705L));
    parcel.writeTypedList(this.threats);
    parcel.writeInt(this.usingLegacyMessage ? (int) (keys[1] ^ 222889059L) : (int) (keys[0] ^ 360137705L));
  }

  /**
   * Get the message with its placeholders filled in
   */
  public String getFormattedMessage() {
    String msg = this.message;
    // With no threats the message is returned exactly as stored, and even the troubleshooting ID
    // is not filled in.
    if (!this.threats.isEmpty()) {
      final Map<String, String> params = new HashMap<>();
      if (this.usingLegacyMessage) {
        // The legacy path lists no individual apps and puts categoryName inside a ul block under
        // ${threats}.
        params.put("${threats}", String.format("<br/><br/><ul>%s</ul>", this.categoryName));
      } else {
        Iterator<VGThreatAppInfo> iter = this.threats.iterator();
        final StringBuilder sb = new StringBuilder();
        while (iter.hasNext()) {
          VGThreatAppInfo threatAppInfo = iter.next();
          // Each item is labelled by the package name when it is non-empty and not "N/A", and by
          // threatInfo otherwise. For example, threatInfo "x" with package "N/A" shows "x".
          String appCode = threatAppInfo.getThreatInfo();
          if (!TextUtils.isEmpty(threatAppInfo.getPackageName()) && !"N/A".equals(threatAppInfo.getPackageName())) {
            appCode = threatAppInfo.getPackageName();
          }
          // For example, app name "Foo" with package "a.b" yields "<li>&nbsp;Foo <br/> a.b</li>";
          // both parts are HTML-encoded.
          if (includedAppName && threatAppInfo.getAppName() != null) {
            sb.append(String.format("<li>&nbsp;%1$s <br/> %2$s</li>", TextUtils.htmlEncode(threatAppInfo.getAppName()), appCode == null ? null : TextUtils.htmlEncode(appCode)));
          } else {
            // Used when app names are off or this app's name is null. A null label prints as the
            // text null.
            sb.append(String.format("<li>&nbsp;%s</li>", appCode == null ? null : TextUtils.htmlEncode(appCode)));
          }
        }

        final String threatsAndApps = sb.toString();

        // includedAppName decides which placeholder pair gets filled, so the template must use the
        // threatsAndApps names or the threats names to match. The OL variants render the same
        // items as a numbered list.
        if (includedAppName) {
          params.put("${threatsAndApps}", String.format("<br/><br/><ul>%s</ul>", threatsAndApps));
          params.put("${OLthreatsAndApps}", String.format("<br/><br/><ol>%s</ol>", threatsAndApps));
        } else {
          params.put("${threats}", String.format("<br/><br/><ul>%s</ul>", threatsAndApps));
          params.put("${OLthreats}", String.format("<br/><br/><ol>%s</ol>", threatsAndApps));
        }
      }
      // Added on both the legacy and the app-list path, and read from VGuardCore's static field at
      // render time.
      params.put("${troubleshooting_id}", VGuardCore.troubleshootingId);
      msg = TemplateEngine.getInstance().render(msg, params);
    }
    return msg;
  }

  @Override
  public String toString() {
    String threatsStr = threats.toString();
    return new StringBuilder().append("Title: ").append(title).append("\tMessage: ").append(message).append("\tCategoryName: ").append(categoryName).append("\tCategoryValue: ").append(categoryValue).append("\tThreatPolicy: ").append(threatPolicy).append("\tIncludedAppName: ").append(includedAppName).append("\tUsingLegacyMessage: ").append(usingLegacyMessage).append("\nThreats: ").append(threatsStr).toString().intern();
  }

  public void setThreatPolicy(final int ordinalVal) {
    final VGThreatPolicy[] values = VGThreatPolicy.values();
    // An ordinal at or beyond the number of VGThreatPolicy values falls back to the first value
    // instead of throwing.
    this.threatPolicy = ordinalVal < values.length ? values[ordinalVal] : values[(int) (keys[0] ^ 360137705L)];
  }

  public void setUsingLegacyMessage(boolean usingLegacyMessage) {
    this.usingLegacyMessage = usingLegacyMessage;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Stores the given list itself, not a copy, so later addThreat calls change the caller's list,
   * and duplicate checks apply only to items added afterwards.
   */
  public void setThreats(List<VGThreatAppInfo> threats) {
    this.threats = threats;
  }

  public void setThreatPolicy(VGThreatPolicy threatPolicy) {
    this.threatPolicy = threatPolicy;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setIncludedAppName(boolean includedAppName) {
    this.includedAppName = includedAppName;
  }

  public void setCategoryValue(String categoryValue) {
    this.categoryValue = categoryValue;
  }

  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

  public boolean isUsingLegacyMessage() {
    return usingLegacyMessage;
  }

  public boolean isIncludedAppName() {
    return includedAppName;
  }

  public String getTitle() {
    return title;
  }

  public List<VGThreatAppInfo> getThreats() {
    return threats;
  }

  public VGThreatPolicy getThreatPolicy() {
    return threatPolicy;
  }

  public String getMessage() {
    return message;
  }

  public String getCategoryValue() {
    return categoryValue;
  }

  public String getCategoryName() {
    return categoryName;
  }
}
