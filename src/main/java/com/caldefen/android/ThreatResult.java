package com.caldefen.android;

/**
 * Copies a ThreatRecord's fields, with isActive carried over as status.
 */
public final class ThreatResult {
    @c.b.c.x.c_2("remark")
    private int remark;

    @c.b.c.x.c_2("status")
    private boolean status;

    @c.b.c.x.c_2("threatPackage")
    private String threatPackage;

    @c.b.c.x.c_2("threatInfo")
    private String threatInfo;

    @c.b.c.x.c_2("threatName")
    private String threatName;

    @c.b.c.x.c_2("threatClass")
    private String threatClass;

    /**
     * A null record leaves the defaults: remark 0, status false, and every string null.
     */
    public ThreatResult(ThreatRecord record) {
        if (record != null) {
            this.remark = record.remark;
            this.status = record.isActive;
            this.threatPackage = record.threatPackage;
            this.threatInfo = record.threatInfo;
            this.threatName = record.threatName;
            this.threatClass = record.threatClass;
        }
    }
}
