/*
 * Turns names or key/value pairs into display text: one helper maps a name to a string resource
 * through the environment config and falls back on failure, and the other prefers a literal string
 * over a resource id.
 */
package com.dorridex.infinity.helpers

import android.content.Context
import android.content.res.Resources
import com.dorridex.infinity.navigation.EncryptionHelper
import com.dorridex.infinity.utils.EnvironmentConfigRepository

fun Context.resolveStringResource(
    resourceName: String?,
    environmentConfigProvider: EnvironmentConfigRepository
): String {
    val safeResourceName = resourceName ?: ""
    return try {
        val countryVal = environmentConfigProvider.getCountryName(safeResourceName)
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws, so that case
        // ends in the fallback string.
        this.getString(resources.getIdentifier(countryVal, "string", packageName))
    } catch (e: Exception) {
        EncryptionHelper.getFallbackString(this)
    }
}

fun Resources.resolvePairString(keyValuePair: Pair<String?, Int>): String {
    return when {
        // A non-empty literal wins. For example, ("", id) resolves the id, and (null, 0) throws.
        !keyValuePair.first.isNullOrEmpty() -> keyValuePair.first ?: ""
        keyValuePair.second != 0 -> getString(keyValuePair.second)
        else -> throw Exception("Both of the value cant be invalid")
    }
}
