/*
 * Routes six case-insensitive action names to JSON actions that initialize builds from the
 * injector's network client, repository and location service; names it does not know resolve to
 * null. The actions live in fields, so each one is made once per plugin instance and reused for
 * every call.
 */
package com.dorridex.infinity.plugins

import com.dorridex.infinity.plugins.actions.ArgumentCheckAction
import com.dorridex.infinity.plugins.actions.GetLoginResponseAction
import com.dorridex.infinity.plugins.actions.JsonAction
import com.dorridex.infinity.plugins.actions.LoginRedirectAction
import com.dorridex.infinity.plugins.actions.OpenUrlAction
import com.dorridex.infinity.plugins.actions.PluginAction
import com.dorridex.infinity.plugins.actions.SetLanguageAction
import com.dorridex.infinity.plugins.actions.ShowBlueScreenAction
import com.dorridex.infinity.plugins.core.BaseCordovaPlugin
import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaWebView
import org.json.JSONArray

class BackToLogin : BaseCordovaPlugin() {

    private var backToLoginAction: JsonAction? = null
    private var getLoginResponseAction: JsonAction? = null
    private var openURLInAppAction: JsonAction? = null
    private var updateLanguageAction: JsonAction? = null
    private var updatePreLoginLanguageAction: JsonAction? = null
    private var showBlueScreenAction: JsonAction? = null

    override fun initialize(cordova: CordovaInterface, webView: CordovaWebView) {
        super.initialize(cordova, webView)

        // Each field is assigned only while null, so calling initialize again keeps the existing
        // action instances.
        if (getLoginResponseAction == null) {
            getLoginResponseAction = GetLoginResponseAction(injector.getNetworkClient())
        }

        if (backToLoginAction == null) {
            // Redirecting back to login needs both the repository and the network client, so both
            // are taken from the injector here.
            backToLoginAction =
                LoginRedirectAction(injector.getRepository(), injector.getNetworkClient())
        }

        if (openURLInAppAction == null) {
            openURLInAppAction = OpenUrlAction()
        }

        if (openURLInAppAction == null) {
            updateLanguageAction = OpenUrlAction()
        }

        // updateLanguage is served by an ArgumentCheckAction unless the field already holds an
        // action.
        if (updateLanguageAction == null) {
            updateLanguageAction = ArgumentCheckAction()
        }

        // The pre-login language update is separate from updateLanguage and is the only action
        // here that uses the location service.
        if (updatePreLoginLanguageAction == null) {
            updatePreLoginLanguageAction =
                SetLanguageAction(injector.getNetworkClient(), injector.getLocationService())
        }

        if (showBlueScreenAction == null) {
            showBlueScreenAction = ShowBlueScreenAction()
        }
    }

    override fun resolveAction(name: String): PluginAction<JSONArray>? {
        return when {
            name.equals("backToLogin", true) -> backToLoginAction
            name.equals("getLoginResponse", true) -> getLoginResponseAction
            // Here openURLInApp is served by OpenUrlAction, while BizNavigation maps the same name
            // to NavigationAction, so the behaviour depends on which plugin the web layer calls.
            name.equals("openURLInApp", true) -> openURLInAppAction
            name.equals("updateLanguage", true) -> updateLanguageAction
            name.equals("updatePreLoginLanguage", true) -> updatePreLoginLanguageAction
            name.equals("showBlueScreen", true) -> showBlueScreenAction
            else -> null
        }
    }

    companion object
}
