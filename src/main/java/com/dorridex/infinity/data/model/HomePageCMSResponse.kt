/*
 * Home page CMS reply, whose "Root" JSON key Gson maps into RootClass.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class HomePageCMSResponse (
        @SerializedName("Root") val root : RootClass
)
