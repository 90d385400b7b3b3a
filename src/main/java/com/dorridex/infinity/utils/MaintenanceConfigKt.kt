/*
 * Derives the maintenance lookup values from CountryUtils.selectedCountry, grouping branch
 * countries under one key, and builds the path of the maintenance JSON.
 */
package com.dorridex.infinity.utils

import android.content.Context

/**
 * Every country in branchCountryCodes shares the "gd" key. Any other country is its own key.
 */
fun CountryUtils.getMaintenanceKey(): String? {
    return if (branchCountryCodes.contains(CountryUtils.selectedCountry)) "gd"
    else CountryUtils.selectedCountry
}

/**
 * The mirror of getMaintenanceKey: a branch country returns its own code, and any other country
 * returns an empty string.
 */
fun CountryUtils.getMaintenanceCodeOrEmpty(): String? {
    return if (branchCountryCodes.contains(CountryUtils.selectedCountry)) CountryUtils.selectedCountry
    else ""
}

fun CountryUtils.getMaintenanceJsonUrl(appContext: Context? = null,
                          isDebug: Boolean? = false,
                          check: Boolean = true): String? {
    // Debug mode or check = false forces the bundled asset path; otherwise a null context yields
    // null.
    return if (isDebug == true || !check) {
        "/assets/cms/json/maintenance.json"
    } else {
        appContext?.let { getCmsJsonPath(it) + "/maintenance.json" }
    }
}
