package com.dorridex.infinity.plugins.linkage

import com.dorridex.infinity.utils.BaseModel

/**
 * Both flags are fixed at construction and have no public getters.
 */
class SoftTokenFlagsRequest(
    @c.b.c.x.c_2("isSoftToken") private val isSoftToken: Boolean,
    @c.b.c.x.c_2("isBiometric") private val isBiometric: Boolean
) : BaseModel()
