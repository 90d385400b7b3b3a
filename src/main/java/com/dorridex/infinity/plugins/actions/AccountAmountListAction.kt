/*
 * Reads an account and an amount from the arguments and returns the matching tokens from the
 * TokenStore.
 */
package com.dorridex.infinity.plugins.actions

import com.dorridex.infinity.utils.TokenStore
import org.json.JSONArray

class AccountAmountListAction(vManager: TokenStore?, hasPinArgs: Boolean, private val forImps: Boolean) : PinValidatedAction(vManager, hasPinArgs)  {

    override fun parseArguments(args: JSONArray): ArrayList<String>?{
        // When pinRequired, the values sit at indices 2 and 3; otherwise they sit at 0 and 1.
        val account = args.optString(if (pinRequired) 2 else 0)
        val amount = args.optString(if (pinRequired) 3 else 1)

        return getVKeyManager()?.listTokens(account, amount, forImps)

    }
}
