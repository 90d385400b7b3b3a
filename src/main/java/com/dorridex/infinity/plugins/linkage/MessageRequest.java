/*
 * Immutable message payload of four strings, msgType, userId, groupId and location, set in the
 * constructor in that order and serialized by Gson under the same key names.
 */
package com.dorridex.infinity.plugins.linkage;

import com.google.gson.annotations.SerializedName;
import com.dorridex.infinity.utils.BaseModel;

public class MessageRequest extends BaseModel {

    @SerializedName("msgType")
    public final String msgType;

    @SerializedName("userId")
    public final String userId;

    @SerializedName("groupId")
    public final String groupId;

    @SerializedName("location")
    public final String location;

    public MessageRequest(String msgType, String userId, String groupId, String location) {
        this.msgType=msgType;
        this.userId=userId;
        this.groupId=groupId;
        this.location=location;
    }
}
