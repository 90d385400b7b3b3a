/*
 * Gson-serializable snapshot of six ThreatRecord fields; @SerializedName fixes the JSON keys, so
 * renaming a Java field does not change the output. A null record leaves 0, false and null
 * strings, and JsonHelper's Gson, which does not serialize nulls, then writes only remark and
 * status.
 */
package com.caldefen.android;

public final class ThreatResult {
    @com.google.gson.annotations.SerializedName("remark")
    private int remark;

    @com.google.gson.annotations.SerializedName("status")
    private boolean status;

    @com.google.gson.annotations.SerializedName("threatPackage")
    private String threatPackage;

    @com.google.gson.annotations.SerializedName("threatInfo")
    private String threatInfo;

    @com.google.gson.annotations.SerializedName("threatName")
    private String threatName;

    @com.google.gson.annotations.SerializedName("threatClass")
    private String threatClass;

    public ThreatResult(ThreatRecord record) {
        if (record != null) {
            this.remark = record.remark;
            // The JSON "status" comes from the record's isActive.
            this.status = record.isActive;
            this.threatPackage = record.threatPackage;
            this.threatInfo = record.threatInfo;
            this.threatName = record.threatName;
            this.threatClass = record.threatClass;
        }
    }
}
