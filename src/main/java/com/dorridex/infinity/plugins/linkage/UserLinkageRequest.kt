/*
 * Request body for linking a user, with organisation name, user name, location and linkage type
 * serialized under JSON keys that match their property names.
 */
package com.dorridex.infinity.plugins.linkage

import com.dorridex.infinity.utils.BaseModel

class UserLinkageRequest(
    @com.google.gson.annotations.SerializedName("orgName") private val orgName: String,
    @com.google.gson.annotations.SerializedName("userName") private val userName: String,
    @com.google.gson.annotations.SerializedName("location") private val location: String,
    @com.google.gson.annotations.SerializedName("linkageType") private val linkageType: String
) : BaseModel()
