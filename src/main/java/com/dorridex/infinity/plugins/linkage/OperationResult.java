/*
 * Outcome payload whose status text follows the success flag.
 */
package com.dorridex.infinity.plugins.linkage;

import com.google.gson.annotations.SerializedName;
import com.dorridex.infinity.utils.BaseModel;

public class OperationResult extends BaseModel {

    @SerializedName("status")
    public String status = "FAIL";

    @SerializedName("success")
    public final Boolean success;

    public OperationResult(Boolean success) {
        this.success=success;
        // success must be non-null because the ternary unboxes it; true gives "success", false
        // gives "error".
        status= success ? "success" : "error";
    }
}
