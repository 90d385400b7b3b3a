/*
 * Sends the user from the web view to the native LoginActivity. execute runs only for Activity
 * contexts. It applies the language from the arguments, reads an optional error code and
 * notification type from argument positions 1 and 2, marks the session inactive in AppConfig and
 * checks connectivity. startLoginActivity then packs these values, together with any remembered
 * login profile, into the intent.
 */
package com.dorridex.infinity.plugins.actions

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dorridex.infinity.helpers.isNetworkConnected
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.prefs.UserSessionStore
import com.dorridex.infinity.ui.login.LoginActivity
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.LogHelper
import org.json.JSONArray

class LoginRedirectAction(private val repo: UserSessionStore, private val sharePref: SharedPrefsStore) : JsonAction {

    private val tag = LoginRedirectAction::class.java.simpleName
    private var deepLinkValue: String? = null

    override fun execute(context: Context, array: JSONArray?, callback: ResultCallback) {
        with(context) {
            if (this is Activity) {
                // These start as empty strings, so a missing or unreadable array yields no
                // errorCode or FCM_MSG_TYPE extra.
                var errorCode: String? = ""
                var notificationValue: String? = ""
                array?.let {
                    try {
                        LanguageManager.applyLanguageFromArgs(array, this)
                        errorCode = getSecondArgument(array, "")
                        notificationValue = getThirdArgument(array, "")
                    } catch (e: Exception) {
                        // A read failure keeps whatever was read before it: the language step runs
                        // first, then errorCode, then notificationValue, so a failure on the third
                        // argument still sends the error code.
                        LogHelper.logMessage(tag + "Exception when getting value from JSON Array $e")
                    }
                }

                val isNetworkAvailable = (this as Context).isNetworkConnected()
                AppConfig.isSessionActive = false

                startLoginActivity(this, isNetworkAvailable, errorCode, notificationValue, deepLinkValue)
            }
        }
    }

    fun startLoginActivity(
        activity: Activity, isNetworkAvailable: Boolean,
        errorCode: String?, notificationValue: String?, deepLinkValue: String?) {
        with(activity) {
            val loginIntent = Intent(this, LoginActivity::class.java)
            loginIntent.putExtra("isNetworkAvailable", isNetworkAvailable)
            // Optional extras are added only when they are non-null and non-empty.
            if (!errorCode.isNullOrEmpty()) {
                loginIntent.putExtra("errorCode", errorCode)
            }
            if (!notificationValue.isNullOrEmpty()) {
                loginIntent.putExtra("FCM_MSG_TYPE", notificationValue)
            }
            if (!deepLinkValue.isNullOrEmpty()) {
                loginIntent.putExtra("DEEPLINK_VALUE", deepLinkValue)
            }

            val obj = repo.getLoginProfileModel()
            if (null != obj) {
                loginIntent.putExtra("rememberData", obj)
            }

            // Without a deep link, the login screen starts in a new, cleared task; with one,
            // FLAG_ACTIVITY_SINGLE_TOP reuses a LoginActivity already at the top instead of
            // stacking another one.
            loginIntent.flags = if (deepLinkValue.isNullOrEmpty()) {
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            } else {
                Intent.FLAG_ACTIVITY_SINGLE_TOP
            }

            AppConfig.baseUrl=sharePref.getUpdatedEnvironmentBaseUrl()
            startActivity(loginIntent)
        }
    }

    fun getSecondArgument(args: JSONArray, defaultStr: String?): String? {
        // Reads index 1 only when the array has at least two entries, so ["en","E01"] gives "E01"
        // and ["en"] gives defaultStr.
        return if (args.length() >= 2) args.getString(1) else defaultStr
    }

    fun getThirdArgument(args: JSONArray, defaultStr: String?): String? {
        return if (args.length() >= 3) args.getString(2) else defaultStr
    }
}
