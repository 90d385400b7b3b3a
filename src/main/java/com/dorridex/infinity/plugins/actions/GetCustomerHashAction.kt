/*
 * Sends the customer hash stored under the CUSTOMER_HASH key back to the caller.
 * SaveCustomerHashAction writes the same key, so the two strings must stay equal.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.navigation.OptionsStore
import com.dorridex.infinity.plugins.callback.ResultCallback
import org.json.JSONArray

class GetCustomerHashAction(private val infinitySecureStorage: OptionsStore) :
    JsonAction {
    override fun execute(
        context : Context?,
        args: JSONArray?,
        callback: ResultCallback?
    ) {
        callback?.success(infinitySecureStorage.getString("CUSTOMER_HASH"))
    }
}
