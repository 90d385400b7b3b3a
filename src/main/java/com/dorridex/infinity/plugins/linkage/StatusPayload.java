/*
 * Single-field payload carrying a status string, set once and serialized by Gson under the key
 * status.
 */
package com.dorridex.infinity.plugins.linkage;

import com.google.gson.annotations.SerializedName;
import com.dorridex.infinity.utils.BaseModel;

public class StatusPayload extends BaseModel {
    @SerializedName("status")
    public final String status;

    public StatusPayload(String status) {
        this.status=status;
    }
}
