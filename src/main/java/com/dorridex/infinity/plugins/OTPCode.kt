/*
 * Cordova plugin that produces login codes, OTP codes and two kinds of transaction key by routing
 * each action name to a JsonAction built around the app's TokenStore. initialize must run first:
 * it takes the TokenStore from the hosting MainActivity and creates eight handlers, and each
 * handler is created only once and kept on later calls. execute refuses every action while no
 * TokenStore was found, and otherwise defers to BaseCordovaPlugin. Each kind of handler is built
 * twice, once with false and once with true as its third constructor argument, for the plain and
 * the Stp action names.
 */
package com.dorridex.infinity.plugins

import android.app.Activity
import com.dorridex.infinity.MainActivity
import com.dorridex.infinity.plugins.actions.AccountAmountListAction
import com.dorridex.infinity.plugins.actions.AmountListAction
import com.dorridex.infinity.plugins.actions.JsonAction
import com.dorridex.infinity.plugins.actions.OptionListAction
import com.dorridex.infinity.plugins.actions.PluginAction
import com.dorridex.infinity.plugins.core.BaseCordovaPlugin
import com.dorridex.infinity.plugins.linkage.ErrorResponse
import com.dorridex.infinity.utils.TokenStore
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaWebView
import org.json.JSONArray

class OTPCode : BaseCordovaPlugin() {

    private var vKeyManager: TokenStore? = null
    private var loginCodeHandler: JsonAction? = null
    private var otpCodeHandler: JsonAction? = null
    private var transactionKey1Handler: JsonAction? = null
    private var transactionKey2Handler: JsonAction? = null
    private var stpLoginCodeHandler: JsonAction? = null
    private var stpOtpCodeHandler: JsonAction? = null
    private var stpTransactionKey1Handler: JsonAction? = null
    private var stpTransactionKey2Handler: JsonAction? = null

    /**
     * Matches the eight action names ignoring case, so "GENERATEOTPCODE" selects otpCodeHandler;
     * an unknown name, or any name asked for before initialize, yields null.
     */
    override fun resolveAction(name: String): PluginAction<JSONArray>? = when {
        name.equals("generateLoginCode", ignoreCase = true) -> this.loginCodeHandler
        name.equals("generateOTPCode", ignoreCase = true) -> this.otpCodeHandler
        name.equals("generateTransactionKey1", ignoreCase = true) -> this.transactionKey1Handler
        name.equals("generateTransactionKey2", ignoreCase = true) -> this.transactionKey2Handler
        name.equals("generateStpLoginCode", ignoreCase = true) -> this.stpLoginCodeHandler
        name.equals("generateStpOTPCode", ignoreCase = true) -> this.stpOtpCodeHandler
        name.equals("generateStpTransactionKey1", ignoreCase = true) -> this.stpTransactionKey1Handler
        name.equals("generateStpTransactionKey2", ignoreCase = true) -> this.stpTransactionKey2Handler
        else -> null
    }

    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext?): Boolean =
        if (vKeyManager == null)
            /**
             * Sends error code 4000 to the page when a callback exists, and the let block then
             * makes the whole call return false; a null callback gets no reply but the call still
             * returns false.
             */
            callbackContext?.error(ErrorResponse("VKey not installed", 4000).toJson()).let { false }
        else super.execute(action, args, callbackContext)

    override fun initialize(cordova: CordovaInterface, webView: CordovaWebView) {
        super.initialize(cordova, webView)
        // The same value from isFakeOtpEnabled() is passed to all eight handlers.
        val infinityLogLevel = injector.getNetworkClient().isFakeOtpEnabled()
        vKeyManager = vKeyManager ?: resolveVKeyManager(cordova)
        // The Elvis assignments keep handlers from an earlier initialize; OptionListAction takes 1
        // for the login-code handlers and 2 for the OTP-code handlers.
        loginCodeHandler = loginCodeHandler ?: OptionListAction(1, vKeyManager, false, infinityLogLevel)
        otpCodeHandler = otpCodeHandler ?: OptionListAction(2, vKeyManager, false, infinityLogLevel)
        transactionKey1Handler = transactionKey1Handler ?: AmountListAction(vKeyManager, false, infinityLogLevel)
        transactionKey2Handler = transactionKey2Handler ?: AccountAmountListAction(vKeyManager, false, infinityLogLevel)
        stpLoginCodeHandler = stpLoginCodeHandler ?: OptionListAction(1, vKeyManager, true, infinityLogLevel)
        stpOtpCodeHandler = stpOtpCodeHandler ?: OptionListAction(2, vKeyManager, true, infinityLogLevel)
        stpTransactionKey1Handler = stpTransactionKey1Handler ?: AmountListAction(vKeyManager, true, infinityLogLevel)
        stpTransactionKey2Handler = stpTransactionKey2Handler ?: AccountAmountListAction(vKeyManager, true, infinityLogLevel)
    }

    /**
     * Only a MainActivity host supplies a TokenStore; any other activity leaves it null, which
     * makes execute reject every call.
     */
    private fun resolveVKeyManager(ci: CordovaInterface): TokenStore? = when (val act = ci.activity) {
        is MainActivity -> act.tokenStore
        else -> null
    }

    companion object
}
