/*
 * Mutable credential holder with no constructor: Gson or callers fill its four public string
 * fields, which are serialized under their own names.
 */
package com.dorridex.infinity.plugins.linkage;

import com.google.gson.annotations.SerializedName;
import com.dorridex.infinity.utils.BaseModel;

public class LoginCredentials extends BaseModel {

    @SerializedName("orgId")
    public String orgId;

    @SerializedName("userId")
    public String userId;

    @SerializedName("encryptedPassword")
    public String encryptedPassword;

    @SerializedName("countryId")
    public String countryId;
}
