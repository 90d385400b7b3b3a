/*
 * Plugin serving a single case-insensitive action, getMessageType, with a
 * ResetApprovalNotificationAction built in initialize from the injector's data store.
 */
package com.dorridex.infinity.plugins

import com.dorridex.infinity.plugins.actions.JsonAction
import com.dorridex.infinity.plugins.actions.PluginAction
import com.dorridex.infinity.plugins.actions.ResetApprovalNotificationAction
import com.dorridex.infinity.plugins.core.BaseCordovaPlugin
import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaWebView
import org.json.JSONArray

class ApproverNotification : BaseCordovaPlugin() {

    private var messageTypeAction: JsonAction? = null

    override fun initialize(cordova: CordovaInterface, webView: CordovaWebView) {
        super.initialize(cordova, webView)
        val prefSettings = injector.getDataStore()

        // The action is created only once per plugin instance. Until initialize has run,
        // resolveAction returns null even for getMessageType.
        if (messageTypeAction == null) {
            messageTypeAction = ResetApprovalNotificationAction(prefSettings)
        }
    }

    override fun resolveAction(name: String): PluginAction<JSONArray>? {
        return when {
            name.equals("getMessageType", true) -> messageTypeAction
            else -> null
        }
    }

    companion object
}
