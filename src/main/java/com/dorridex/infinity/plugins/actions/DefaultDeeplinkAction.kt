package com.dorridex.infinity.plugins.actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.dorridex.infinity.plugins.callback.ResultCallback
import org.json.JSONArray

/**
 * Opens the app's page in the system settings, in its own task. The arguments are ignored.
 */
class DefaultDeeplinkAction : JsonAction {
    override fun execute(context: Context, args: JSONArray?, callback: ResultCallback) {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.packageName, null)
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        callback.success("success")
    }
}
