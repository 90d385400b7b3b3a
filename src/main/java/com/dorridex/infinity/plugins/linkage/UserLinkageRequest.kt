package com.dorridex.infinity.plugins.linkage

import com.dorridex.infinity.utils.BaseModel

/**
 * All four values are fixed at construction and have no public getters.
 */
class UserLinkageRequest(
    @c.b.c.x.c_2("orgName") private val orgName: String,
    @c.b.c.x.c_2("userName") private val userName: String,
    @c.b.c.x.c_2("location") private val location: String,
    @c.b.c.x.c_2("linkageType") private val linkageType: String
) : BaseModel()
