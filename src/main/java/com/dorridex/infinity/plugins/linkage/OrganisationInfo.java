/*
 * Mutable organisation and user details with no constructor; Gson or callers fill the five public
 * string fields, serialized under their own names.
 */
package com.dorridex.infinity.plugins.linkage;

import com.google.gson.annotations.SerializedName;
import com.dorridex.infinity.utils.BaseModel;

public class OrganisationInfo extends BaseModel {

    @SerializedName("location")
    public String location;

    @SerializedName("organisationId")
    public String organisationId;

    @SerializedName("organisationName")
    public String organisationName;

    @SerializedName("userId")
    public String userId;

    @SerializedName("name")
    public String name;
}
