/*
 * Gson-serializable pair of version and build strings, both set once in the constructor and
 * written under versionNumber and buildNumber.
 */
package com.dorridex.infinity.plugins.linkage;

import com.google.gson.annotations.SerializedName;
import com.dorridex.infinity.utils.BaseModel;

public class AppVersion extends BaseModel {
    @SerializedName("versionNumber")
    public final String versionNumber;

    @SerializedName("buildNumber")
    public final String buildNumber;

    public AppVersion(String versionNumber, String buildNumber) {
        this.versionNumber=versionNumber;
        this.buildNumber=buildNumber;
    }
}
