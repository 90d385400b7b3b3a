/*
 * Threat-report payload for Gson: two hashes, the device and customer IDs, an int full-list flag
 * and the nested ThreatList. Every field carries @Expose, so all of them survive a Gson built with
 * excludeFieldsWithoutExposeAnnotation.
 */
package com.caldefen.android;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ThreatReportModel {

    @Expose
    @SerializedName("c_hash")
    public String cHash;

    @Expose
    @SerializedName("p_hash")
    public String pHash;

    @Expose
    @SerializedName("device_id")
    public String deviceId;

    @Expose
    @SerializedName("full_list")
    public int fullList;

    @Expose
    @SerializedName("threat_info")
    public ThreatList threatInfo;

    @Expose
    @SerializedName("customer_id")
    public int customerId;
}
