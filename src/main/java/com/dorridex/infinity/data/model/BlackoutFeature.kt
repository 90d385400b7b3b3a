/*
 * Pairs a feature string with a list of strings it is blacked out on and an app version string,
 * all of which may be null.
 */
package com.dorridex.infinity.data.model

data class BlackoutFeature(
    val feature: String?,
    val blackoutOn: List<String>?,
    val fromAppVersion: String?
)
