/*
 * Routes a link sent from the web layer: index 0 picks deep-link, internal-link or external-link
 * handling, index 1 is the link and index 2 its metadata. Deep links start the login or quick
 * start activity with extras, finish the current activity, or pass the value on to
 * DeepLinkNavigator. Internal links go to AppNavigator, and external links open in a browser after
 * a confirm dialog. Only an Activity context is handled, and the callback is never called.
 */
package com.dorridex.infinity.plugins.actions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dorridex.infinity.helpers.isNetworkConnected
import com.dorridex.infinity.navigation.AppNavigator
import com.dorridex.infinity.loader.AlertDialogs
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.ui.login.LoginActivity
import com.dorridex.infinity.ui.quickstart.QuickStartActivity
import com.dorridex.infinity.utils.AppCommonStore
import com.dorridex.infinity.utils.DeepLinkNavigator
import com.dorridex.infinity.utils.SessionHolder
import com.dorridex.infinity.utils.logError
import org.json.JSONArray

class NavigationAction : JsonAction {
    private val TAG = NavigationAction::class.java.simpleName

    override fun execute(context: Context, array: JSONArray?, callback: ResultCallback?) {
        // actionType is compared by string equality below, so any other value, or a non-string,
        // falls through and nothing happens.
        val actionType = array?.get(0)
        val actionValue = array?.get(1)
        val metaData = array?.optString(2)
        if (context is Activity) {
            var fcmMsgType = ""
            try {
                if (array != null) {
                    // The arguments carry no language or error code: index 0 is the link type,
                    // index 1 the link and index 2 its metadata, which goes on as the message type.
                    fcmMsgType = getFcmMsgType(array, "")
                }
            } catch (e: Exception) {
                logError(e) { "$TAG" + "Exception when getting value from JSON Array" }
            }
            val isNetworkAvailable = context.isNetworkConnected()

            // Index 1 reaches the handlers through a string template, so its toString text is what
            // gets used.
            if (actionType == "deep-link") {
                //Deep link
                navigateDeepLink(context, isNetworkAvailable, null, fcmMsgType, "$actionValue")
            } else if (actionType == "internal-link") {
                //Open internal Link
                openInternalLink(context, "$actionValue", "$metaData")
            } else if (actionType == "external-link") {
              //Open external url in default browser
                openLink(context,"$actionValue");
            }
        }
    }

    /**
     * Returns index 2 as a string when there are at least three entries, else the default, so with
     * [a, b] it returns the default.
     */
    private fun getFcmMsgType(array: JSONArray, defaultValue: String) : String {
        if(array.length() >= 3){
            return array.getString(2)
        }
        return defaultValue
    }

    /**
     * For the login and quick start names, extras go on only when non-empty, and a non-empty value
     * starts the target single-top; other names finish this activity first.
     */
    private fun navigateDeepLink(activity: Activity, isNetworkAvailable: Boolean, errorCode: String?, fcmMsgType: String?, deepLinkValue: String?) {
        if (deepLinkValue != null) {
            when (deepLinkValue) {
                "TTMEPS","IAFT","LOGIN" ->  { //Go to login page

                        // isNetworkAvailable is always sent, while errorCode, FCM_MSG_TYPE and
                        // DEEPLINK_VALUE are sent only when non-empty.
                        val loginIntent = Intent(activity, LoginActivity::class.java)
                        loginIntent.putExtra("isNetworkAvailable", isNetworkAvailable)
                        if (!errorCode.isNullOrEmpty()) {
                            loginIntent.putExtra("errorCode", errorCode)
                        }

                        if (!fcmMsgType.isNullOrEmpty()) {
                            loginIntent.putExtra("FCM_MSG_TYPE", fcmMsgType)
                        }

                        if (deepLinkValue.isNotEmpty()) {
                            loginIntent.putExtra("DEEPLINK_VALUE", deepLinkValue)
                        }

                        if (deepLinkValue.isNotEmpty()) {
                            loginIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            activity.startActivity(loginIntent)
                        } else {
                            loginIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK
                            activity.startActivity(loginIntent)
                        }
                    }
                "QUICKSTART" -> {//Go to quick start
                    val quickstartIntent = Intent(activity, QuickStartActivity::class.java)
                    quickstartIntent.putExtra("isNetworkAvailable", isNetworkAvailable)
                    if (!errorCode.isNullOrEmpty()) {
                        quickstartIntent.putExtra("errorCode", errorCode)
                    }

                    if (!fcmMsgType.isNullOrEmpty()) {
                        quickstartIntent.putExtra("FCM_MSG_TYPE", fcmMsgType)
                    }

                    if (deepLinkValue.isNotEmpty()) {
                        quickstartIntent.putExtra("DEEPLINK_VALUE", deepLinkValue)
                    }
                    if (deepLinkValue.isNotEmpty()) {
                        quickstartIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        activity.startActivity(quickstartIntent)
                    } else {
                        quickstartIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK
                        activity.startActivity(quickstartIntent)
                    }
                }
                "HOMEFX" -> {
                    // HOMEFX only finishes this activity and starts nothing.
                    activity.finish()
                }
                else -> {
                    // The activity is finished before DeepLinkNavigator receives it with the
                    // value.
                    activity.finish()
                    DeepLinkNavigator.navigateTo(activity,deepLinkValue)
                }
            }
        } else {
            activity.finish()
            DeepLinkNavigator.navigateTo(activity,deepLinkValue)
        }
    }

    private fun openInternalLink(context: Context, url:String, metaData:String) {
        // Sets SessionHolder.authToken to this action's own marker before AppNavigator opens the
        // url with its metadata.
        SessionHolder.authToken = "BizNavigationAction"
        AppNavigator.openWebPage(context,url,metaData)
    }

    /**
     * Shows the external link dialog, which opens the link in the browser
     */
    fun openLink(context: Context, link: String, backUpUrl: String? = null) {
        // onConfirm opens the link itself, while onCancel opens backUpUrl, else the configured
        // important-info link, else IMPORTANT_INFO_FALLBACK_URL.
        val onConfirm = { openUri(context, link) }
        val onCancel: (String?) -> Unit = {
            openUri(
                context,
                backUpUrl ?: AppCommonStore.appCommon?.alertImportantInfoLink ?: run { IMPORTANT_INFO_FALLBACK_URL })
        }

        // The dialog message follows the same order but ends with an empty string instead of the
        // fallback constant.
        val message = backUpUrl ?: AppCommonStore.appCommon?.alertImportantInfoLink ?: ""

        // The cast needs an Activity, and execute calls this only inside its Activity check.
        AlertDialogs.showExternalLink(context as Activity, onConfirm, onCancel , message)
    }

    companion object {
        /**
         * Used only when neither a backup url nor a configured link exists.
         */
        private const val IMPORTANT_INFO_FALLBACK_URL = "https://www.bank.example/important/index.page"
    }

    private fun openUri(context: Context, url: String) {
        // Parse or launch failures, such as no app for the scheme, are swallowed, so nothing opens
        // and nothing is reported.
        val intent = Intent(Intent.ACTION_VIEW)
        try {
            intent.data = Uri.parse(url)
            context.startActivity(intent)
        } catch (ignore: Exception) {
            // ignore
        }
    }
}
