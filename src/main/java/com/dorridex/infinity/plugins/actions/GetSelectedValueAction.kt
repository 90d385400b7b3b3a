/*
 * Returns one stored setting chosen by the single argument. SELECTED_COUNTRY reads CountryUtils,
 * SELECTED_LANGUAGE reads the pre-login language through LanguageManager, and any other key yields
 * an empty string.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.utils.CountryUtils
import org.json.JSONArray

/**
 * Plugin to return the selected country or language for the requested key
 */
class GetSelectedValueAction : JsonAction {

    override fun execute(
        context: Context?,
        args: JSONArray?,
        callback: ResultCallback?
    ) {
        // Only a one-item argument list is handled; with any other count the callback is not
        // invoked.
        if ((args?.length() ?: 0) == 1) {
            var value: String? = null
            val selectedKey = args?.getString(0)

            if (selectedKey == "SELECTED_COUNTRY") {
                value = CountryUtils.selectedCountry
            } else if (selectedKey == "SELECTED_LANGUAGE") {
                // Without a context the value stays null, and null is reported as success.
                if (context != null) {
                    value = LanguageManager.getPreLoginLanguage(context)
                }
            } else {
                value = ""
            }
            callback?.success(value)
        }


    }
}
