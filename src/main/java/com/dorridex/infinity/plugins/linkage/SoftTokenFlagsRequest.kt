/*
 * Request body carrying the soft token and biometric flags, serialized under the keys isSoftToken
 * and isBiometric.
 */
package com.dorridex.infinity.plugins.linkage

import com.dorridex.infinity.utils.BaseModel

class SoftTokenFlagsRequest(
    @com.google.gson.annotations.SerializedName("isSoftToken") private val isSoftToken: Boolean,
    @com.google.gson.annotations.SerializedName("isBiometric") private val isBiometric: Boolean
) : BaseModel()
