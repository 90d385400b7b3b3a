/*
 * Gives the web layer five biometric and remember-me actions, matched by name ignoring case.
 * initialize builds each one once. Four share the repository returned by the injector,
 * savePassword also receives the second secure storage, and the authentication action gets the
 * Cordova interface.
 */
package com.dorridex.infinity.plugins

import com.dorridex.infinity.plugins.actions.BiometricAction
import com.dorridex.infinity.plugins.actions.BiometricStatusAction
import com.dorridex.infinity.plugins.actions.ClearDataAction
import com.dorridex.infinity.plugins.actions.FingerprintStatusAction
import com.dorridex.infinity.plugins.actions.JsonAction
import com.dorridex.infinity.plugins.actions.PluginAction
import com.dorridex.infinity.plugins.actions.RememberMeLoginAction
import com.dorridex.infinity.plugins.core.BaseCordovaPlugin
import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaWebView
import org.json.JSONArray

class Biometrics : BaseCordovaPlugin() {

    private var toggleStatusAction: JsonAction? = null
    private var removeBiometricAction: JsonAction? = null
    private var savePasswordAction: JsonAction? = null
    private var biometricStatusAction: JsonAction? = null
    private var biometricAuthenticationAction: JsonAction? = null

    override fun initialize(cordova: CordovaInterface, webView: CordovaWebView) {
        super.initialize(cordova, webView)

        // One repository object is fetched and handed to all four actions that need it, so they
        // share that instance.
        val userSession = injector.getRepository()

        if (toggleStatusAction == null) {
            toggleStatusAction = BiometricStatusAction(userSession)
        }

        if (removeBiometricAction == null) {
            removeBiometricAction = ClearDataAction(userSession)
        }

        if (savePasswordAction == null) {
            // savePassword is the only action here given the second secure storage as well as the
            // repository.
            savePasswordAction = RememberMeLoginAction(userSession, injector.getSecureStorage2())
        }

        if (biometricStatusAction == null) {
            biometricStatusAction = FingerprintStatusAction(userSession)
        }

        if (biometricAuthenticationAction == null) {
            // Only this action receives the CordovaInterface rather than injected storage.
            biometricAuthenticationAction = BiometricAction(cordova)
        }
    }

    override fun resolveAction(name: String): PluginAction<JSONArray>? {
        return when {
            // Action names and classes do not line up: getToggleStatus maps to
            // BiometricStatusAction, while getBiometricStatus maps to FingerprintStatusAction.
            // Check both sides before renaming either one.
            name.equals("getToggleStatus", true) -> toggleStatusAction
            name.equals("removeBiometric", true) -> removeBiometricAction
            name.equals("savePassword", true) -> savePasswordAction
            name.equals("getBiometricStatus", true) -> biometricStatusAction
            name.equals("doBiometricAuthentication", true) -> biometricAuthenticationAction
            else -> null
        }
    }

    companion object
}
