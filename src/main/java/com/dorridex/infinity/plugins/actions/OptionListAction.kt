/*
 * Ignores the arguments and returns the tokens for the fixed option and includeCvv flag, or null
 * when getVKeyManager() gives no store.
 */
package com.dorridex.infinity.plugins.actions

import com.dorridex.infinity.utils.TokenStore
import org.json.JSONArray

class OptionListAction( private var option: Int, vManager: TokenStore?, hasPinArgs: Boolean, private val includeCvv: Boolean) : PinValidatedAction(vManager, hasPinArgs) {

    override fun parseArguments(args: JSONArray): ArrayList<String>? {
        return getVKeyManager()?.fetchTokens(option, includeCvv)
    }

}
