/*
 * Request body that serializes the list of user link profiles under the JSON key "data".
 */
package com.dorridex.infinity.plugins.linkage

import com.dorridex.infinity.data.model.AllUserLinkProfile
import com.dorridex.infinity.utils.BaseModel

class LinkProfilesRequest(
    @com.google.gson.annotations.SerializedName("data") private val profiles: List<AllUserLinkProfile>
) : BaseModel()
