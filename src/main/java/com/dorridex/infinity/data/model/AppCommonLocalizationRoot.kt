/*
 * Gson maps hyphenated keys onto an external alert, a browser title and an app warning, any of
 * which may be null.
 */
package com.dorridex.infinity.data.model

import com.google.gson.annotations.SerializedName

data class AppCommonLocalizationRoot(
        @SerializedName("external-alert") val externalAlert: ExternalAlert?,
        @SerializedName("internal-browser-title") val browserTitle: String?,
        @SerializedName("infinity-app-warning") val infinityAppWarning: InfinityAppWarning?
)
