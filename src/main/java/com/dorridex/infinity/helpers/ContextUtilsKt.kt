/*
 * Context extensions read asset text, test connectivity, gate an action on a check, and pick
 * per-language links from the maps in AppConfig2, keyed by the current language with English as
 * the fallback.
 */
package com.dorridex.infinity.helpers

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.AppConfig2
import com.dorridex.infinity.utils.VosHelper

fun Context.readAssetText(fileName: String): String? {
    return try {
        // Any failure, such as a missing asset, is printed and becomes null; use closes the reader
        // either way.
        assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun Context.isNetworkConnected(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    val activeNetwork: NetworkInfo? = cm?.activeNetworkInfo
    // This is false when the service is unavailable or there is no active network.
    return activeNetwork?.isConnected == true
}

fun Context.runIfVosEnabled(
    vosWrapper: VosHelper,
    action: () -> Unit,
    error: () -> Unit,
) {
    // The error path runs only when the config is available and executeVos returns something other
    // than 1. If the config is unavailable, executeVos is never called and the action runs.
    if (AppConfig.isAvailable() && vosWrapper.executeVos(this) != 1) {
        error.invoke()
        return
    }
    action.invoke()
}

fun Context.getAppVersionString(resources: Resources): String {
    // Reads from the resources argument, not from the receiver, and appends a fixed version text.
    return "${resources.getString(R.string.app_version)} 5.3.0"
}

fun Context.getLocalizedTitle(): String {
    // Despite the name, the result comes from the privacy policy map.
    val privacyPolicyMap = AppConfig2.privacyPolicyUrl
    val defaultLang = LanguageManager.getCurrentLanguage(this)

    // An unknown language falls back to the "en" entry, and then to an empty string.
    return when (defaultLang) {
        in privacyPolicyMap -> privacyPolicyMap[defaultLang] ?: ""
        else -> privacyPolicyMap["en"] ?: ""
    }
}

fun Context.getLocalizedMessage(): String {
    // Despite the name, the result comes from the terms-and-conditions map, with the same fallback
    // as above.
    val tncMap = AppConfig2.termsAndConditionsUrl
    val defaultLang = LanguageManager.getCurrentLanguage(this)

    return when (defaultLang) {
        in tncMap -> tncMap[defaultLang] ?: ""
        else -> tncMap["en"] ?: ""
    }
}
