/*
 * Returns the app to its starting web screen. When invoked from MainActivity it clears the web
 * cookies and then starts the web load again; from any other context it only logs.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.MainActivity
import com.dorridex.infinity.plugins.callback.ResultCallback
import com.dorridex.infinity.utils.LogHelper
import org.json.JSONArray

/**
 * Plugin to return to blue Screen
 */
class ShowBlueScreenAction : JsonAction {

    override fun execute(
        context: Context,
        args: JSONArray?,
        callback: ResultCallback
    ) {
        LogHelper.logMessage("show blue screen plugin excutes")
        if (context is MainActivity){
            context.clearWebCookie()
            context.beginWebLoad()
        }
    }
}
