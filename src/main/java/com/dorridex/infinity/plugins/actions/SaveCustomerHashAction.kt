/*
 * Stores the first argument, converted to text, under the CUSTOMER_HASH key that
 * GetCustomerHashAction reads. Nothing is sent back.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.navigation.OptionsStore
import com.dorridex.infinity.plugins.callback.ResultCallback
import org.json.JSONArray

class SaveCustomerHashAction(private val infinitySecureStorage: OptionsStore) :
    JsonAction {
    override fun execute(
        context: Context?,
        args: JSONArray?,
        callback: ResultCallback?
    ) {
        val param = args?.get(0)
        // When args is null, param is null and the stored text becomes "null".
        val customerHash = param.toString()
        infinitySecureStorage.putString("CUSTOMER_HASH", customerHash)
    }
}
