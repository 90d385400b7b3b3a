/*
 * Plugin with one action, backToBizApp, served by a HomePageRedirectAction that initialize creates
 * once from the injector's network client.
 */
package com.dorridex.infinity.plugins

import com.dorridex.infinity.plugins.actions.HomePageRedirectAction
import com.dorridex.infinity.plugins.actions.JsonAction
import com.dorridex.infinity.plugins.actions.PluginAction
import com.dorridex.infinity.plugins.core.BaseCordovaPlugin
import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaWebView
import org.json.JSONArray

class BizSession : BaseCordovaPlugin() {

    private var backToBizAppAction: JsonAction? = null

    /**
     * Both parameters are nullable in this override and are passed unchanged to the base
     * initialize before the injector is used.
     */
    override fun initialize(cordova: CordovaInterface?, webView: CordovaWebView?) {
        super.initialize(cordova, webView)

        if (backToBizAppAction == null) {
            backToBizAppAction = HomePageRedirectAction(injector.getNetworkClient())
        }
    }

    override fun resolveAction(name: String): PluginAction<JSONArray>? {
        return when {
            // The name must match exactly, so "backtobizapp" resolves to null, unlike the
            // case-insensitive matching in most other plugins here.
            name.equals("backToBizApp", false) -> backToBizAppAction
            else -> null
        }
    }

    companion object
}
