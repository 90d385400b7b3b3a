/*
 * Holds a Gson-mapped maintenance payload; every section is nullable, so a field missing from the
 * JSON arrives as null.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName
import com.dorridex.infinity.domain.model.Country

data class Maintenance(
        val notification: Notification?,
        val upgrade : Upgrade?,
        @SerializedName("introduction_pages")
        val introductionPageList: MutableList<IntroductionPage>?,
        val countries: ArrayList<Country>?,
        @SerializedName("infinity_secure_notification")
        val infinitySecureNotification: Notification?)
