/*
 * Exposes two JSON actions to the web layer. initialize builds each one from the injector: the
 * login response action from the network client and the remember-me action from the repository.
 * resolveAction then maps a case-insensitive name to the matching action.
 */
package com.dorridex.infinity.plugins

import com.dorridex.infinity.plugins.actions.GetLoginResponseAction
import com.dorridex.infinity.plugins.actions.JsonAction
import com.dorridex.infinity.plugins.actions.PluginAction
import com.dorridex.infinity.plugins.actions.RememberMeAction
import com.dorridex.infinity.plugins.core.BaseCordovaPlugin
import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaWebView
import org.json.JSONArray

class AccessSecureData : BaseCordovaPlugin() {

    private var loginResponseAction: JsonAction? = null
    private var rememberMeDataAction: JsonAction? = null

    override fun initialize(cordova: CordovaInterface, webView: CordovaWebView) {
        super.initialize(cordova, webView)

        // Each field is filled only while still null, so a later initialize call keeps the actions
        // already built.
        if (loginResponseAction == null) {
            loginResponseAction = GetLoginResponseAction(injector.getNetworkClient())
        }

        if (rememberMeDataAction == null) {
            rememberMeDataAction = RememberMeAction(injector.getRepository())
        }
    }

    override fun resolveAction(name: String): PluginAction<JSONArray>? {
        return when {
            // Matching ignores case, so "GETLOGINRESPONSE" also matches; unknown names, and both
            // names before initialize has run, resolve to null.
            name.equals("getLoginResponse", true) -> loginResponseAction
            name.equals("getRememberMeData", true) -> rememberMeDataAction
            else -> null
        }
    }

    companion object
}
