/*
 * Request body that wraps a single Device under the JSON key "device".
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class BBServiceRequestBody(
    @SerializedName("device")
    val device: Device
)
