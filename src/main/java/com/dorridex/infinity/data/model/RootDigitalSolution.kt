/*
 * Gson wrapper whose one property is read from the "digital" key.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class RootDigitalSolution(
    @SerializedName("digital")
    val digital: Digital
)
