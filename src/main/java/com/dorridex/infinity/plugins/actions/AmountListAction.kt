/*
 * Reads an amount from the arguments and returns the tokens listed for that amount and forImps
 * from the TokenStore.
 */
package com.dorridex.infinity.plugins.actions

import com.dorridex.infinity.utils.TokenStore
import org.json.JSONArray

class AmountListAction(vManager: TokenStore?, hasPinArgs: Boolean, private val forImps: Boolean) : PinValidatedAction(vManager, hasPinArgs) {

    override fun parseArguments(args: JSONArray): ArrayList<String>?{
        // The amount is at index 2 when pinRequired, else at 0, and a missing entry reads as
        // empty.
        val amount = args.optString(if (pinRequired) 2 else 0)

        return getVKeyManager()?.listTokensByType(amount, forImps)

    }
}
