/*
 * Opens a url from the call arguments either through an app chooser or in a custom tab, prefixing
 * AppConfig.URL_PREFIX when needed, and replies with the url actually used.
 */
package com.dorridex.infinity.plugins.actions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.LogHelper
import com.dorridex.infinity.utils.logError
import org.json.JSONArray

class OpenUrlAction : JsonAction {

    private val TAG = OpenUrlAction::class.java.simpleName;

    //Helper internal function to open URL
    private fun openUrl(inAppShare: Boolean, url: String, context: Context): String {
        var targetUrl = url
        if (inAppShare) { // Let the user pick an app for the url
            // The prefix is added only when "http" appears nowhere,
            // e.g. "a/b" becomes URL_PREFIX + "a/b".
            if (!targetUrl.contains("http")) {
                targetUrl = AppConfig.URL_PREFIX + targetUrl
            }
            val uri = Uri.parse(targetUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            val chooser = Intent.createChooser(intent, context.getString(R.string.open_this_url_with))
            try {
                context.startActivity(chooser);
            } catch (e: ActivityNotFoundException) {
                LogHelper.logMessage("Activity not found " + e)
            }
        } else { // Open url with chrome custom tab
            val customTabsIntent = CustomTabsIntent.Builder()
                    .setToolbarColor(context.getColor(R.color.true_blue))
                    .build()
            // The custom tab gets the same prefix rule as the chooser path.
            if (!targetUrl.contains("http")) {
                targetUrl = AppConfig.URL_PREFIX + targetUrl
            }
            try {
                customTabsIntent.launchUrl(context, Uri.parse(targetUrl))
            } catch (e: ActivityNotFoundException) {
                LogHelper.logMessage("Activity not found " + e)
            }
        }
        return targetUrl
    }

    override fun execute(context: Context, args: JSONArray, callback: ResultCallback) {
        // Defaults apply when parsing fails: a bad index 0 keeps token empty and inAppShare true,
        // and a bad index 1 after a good index 0 still keeps inAppShare true.
        var inAppShare: Boolean = true
        var token: String? = ""
        try {
            token = args.getString(0)
            inAppShare = args.getBoolean(1)

        } catch (e: Exception) {
            logError(e) { "$TAG" + "Exception when getting value from JSON Array" }
        }
        // Without an Activity context no reply is sent, and with an empty token the prefix alone
        // is opened and returned.
        if (token != null && context is Activity) {
            callback.success(openUrl(inAppShare, token, context))
        }
    }
}
