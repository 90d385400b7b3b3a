/*
 * Applies the language carried in the Cordova arguments to the calling activity, and does nothing
 * when the context is not an Activity or the array is null.
 */
package com.dorridex.infinity.plugins.actions

import android.app.Activity
import android.content.Context
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.utils.AppLogger
import org.json.JSONArray

class ArgumentCheckAction : JsonAction{

    private val tag = ArgumentCheckAction::class.java.simpleName


        override fun execute(context: Context, array: JSONArray?, callback: ResultCallback) {

            with(context) {
                if (this is Activity) {
                    array?.let {
                        try {
                            LanguageManager.applyLanguageFromArgs(array, this)

                        } catch (e: Exception) {
                            // Any failure while reading the array is logged and swallowed, and the
                            // action ends without reporting to the callback.
                            AppLogger.logError(tag + "Exception when getting value from JSON Array", e)
                        }
                    }
                }
            }

        }
}
