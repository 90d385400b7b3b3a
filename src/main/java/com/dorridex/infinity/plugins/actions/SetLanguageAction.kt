/*
 * Switches the app language from the first argument, clearing saved industry and category
 * preferences when it differs from the current pre-login language. It then hands the whole array
 * to LanguageManager to apply the language and notify through PushService.
 */
package com.dorridex.infinity.plugins.actions

import android.app.Activity
import android.content.Context
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.services.PushService
import com.dorridex.infinity.utils.logError
import org.json.JSONArray

class SetLanguageAction(private val sharePrefs:SharedPrefsStore,
                        private val fcmHelper: PushService) : JsonAction {
    private val TAG: String  = SetLanguageAction::class.java.simpleName

    override fun execute(context: Context?, array: JSONArray?, callback: ResultCallback?) {
        // Only an Activity context is handled, and errors, such as a missing index 0, are logged
        // with no reply sent.
        if (context is Activity) {
            try {
                array?.let {
                    val lang = it.getString(0)

                    // A language change clears the industry and category preferences
                    if(LanguageManager.getPreLoginLanguage(context).lowercase() != lang.lowercase()) {
                        sharePrefs.getClearCategories()
                        sharePrefs.getClearIndustries()
                    }

                    LanguageManager.updateLanguageAndNotify(it,context, fcmHelper = fcmHelper)
                }
            } catch (e2: Exception) {
                logError(e2) { "$TAG" + "Exception when getting value from JSON Array" }
            }
        }
    }
}
