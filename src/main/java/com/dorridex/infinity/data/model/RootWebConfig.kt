/*
 * Gson wrapper whose one property is read from the "config" key.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class RootWebConfig(
    @SerializedName("config")
    val config: Config
)
