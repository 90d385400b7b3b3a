/*
 * Gson wrapper for the "life_stage_advice" key, keeping that snake_case property name.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class RootPWEB(
    @SerializedName("life_stage_advice")
    val life_stage_advice: LifeStageAdvice
)
