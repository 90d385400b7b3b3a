/*
 * Wraps the JSON object under the key Root as a RootDigitalSolution.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class HomePageDigitalSolutionTitleResponse(

    @SerializedName("Root")
    val Root: RootDigitalSolution
)
