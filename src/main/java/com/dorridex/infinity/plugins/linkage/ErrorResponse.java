/*
 * Gson error payload of a message and a numeric code.
 */
package com.dorridex.infinity.plugins.linkage;

import com.google.gson.annotations.SerializedName;
import com.dorridex.infinity.utils.BaseModel;

public class ErrorResponse extends BaseModel {

    @SerializedName("message")
    public final String message;


    @SerializedName("code")
    public final int code;

    public ErrorResponse(String message, int code) {
        this.message=message;
        this.code=code;
    }

    /**
     * Lets a textual code be converted by the inherited parseInt helper, with -1 as its second
     * argument.
     */
    public ErrorResponse(String message, String code){
        this(message, parseInt(code, -1));
    }
}
