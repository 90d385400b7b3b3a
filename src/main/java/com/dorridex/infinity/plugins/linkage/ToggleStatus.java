/*
 * Immutable toggle payload with two primitive booleans, which always serialize as true or false,
 * and two strings, all set once in the constructor.
 */
package com.dorridex.infinity.plugins.linkage;

import com.google.gson.annotations.SerializedName;
import com.dorridex.infinity.utils.BaseModel;

public class ToggleStatus extends BaseModel {
    @SerializedName("showToggle")
    public final boolean showToggle;

    @SerializedName("toggleStatus")
    public final String toggleStatus;

    @SerializedName("biometricType")
    public final String biometricType;

    @SerializedName("isDifferentUser")
    public final boolean isDifferentUser;


    /**
     * The two booleans come first and last, with toggleStatus and biometricType between them.
     */
    public ToggleStatus(boolean showToggle,
                           String toggleStatus,
                           String biometricType,
                           boolean isDifferentUser
                           ) {
        this.showToggle=showToggle;
        this.toggleStatus=toggleStatus;
        this.biometricType=biometricType;
        this.isDifferentUser=isDifferentUser;

    }
}
