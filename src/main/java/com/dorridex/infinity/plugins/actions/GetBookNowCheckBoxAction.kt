/*
 * Reads back the book-now flag and reports it as the string "true" when it is set.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.navigation.OptionsStore
import com.dorridex.infinity.plugins.callback.ResultCallback
import org.json.JSONArray

class GetBookNowCheckBoxAction(private val infinitySecureStorage: OptionsStore) :
    JsonAction {
    override fun execute(context: Context?, args: JSONArray?, callback: ResultCallback?) {
        val isSelected =
            infinitySecureStorage.getBoolean("isBookNowCheckBoxSelected")
        // When the flag is unset the caller gets "" rather than "false", and with a null callback
        // nothing is sent.
        if (isSelected) {
            callback?.success(isSelected.toString())

        } else {
            callback?.success("")

        }

    }
}
