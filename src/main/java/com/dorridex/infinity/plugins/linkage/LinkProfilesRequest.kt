package com.dorridex.infinity.plugins.linkage

import com.dorridex.infinity.data.model.AllUserLinkProfile
import com.dorridex.infinity.utils.BaseModel

/**
 * The profile list is fixed at construction and has no public getter.
 */
class LinkProfilesRequest(
    @c.b.c.x.c_2("data") private val profiles: List<AllUserLinkProfile>
) : BaseModel()
