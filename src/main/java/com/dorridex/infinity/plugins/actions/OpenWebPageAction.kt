/*
 * Reports a web page or component event to AppNavigator.trackComponentEvent. User group, user id,
 * title, path and language come from the first five arguments, and an optional Boolean from the
 * sixth. The language is sent as the event value and the Boolean as isLoggedIn.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.navigation.AppNavigator
import com.dorridex.infinity.plugins.callback.ResultCallback
import org.json.JSONArray

class OpenWebPageAction : JsonAction {
    override fun execute(
        context: Context,
        args: JSONArray?,
        callback: ResultCallback?
    ) {
        var argCount = args?.length() ?: 0

        var userGroup = ""
        var userId = ""
        var title = ""
        var path = ""
        var language = ""
        var isExternal = false
        // With fewer than five arguments the event is sent with every field empty.
        if (argCount >= 5) {
            userGroup = args?.getString(0) ?: ""
            userId = args?.getString(1) ?: ""
            title = args?.getString(2) ?: ""
            path = args?.getString(3)?.replaceFirst("/", "") ?: ""
            language = args?.getString(4) ?: ""
        }
        // A sixth item must be a Boolean, otherwise the cast throws.
        if (argCount > 5) {
            isExternal = args?.get(5) as Boolean
        }

        AppNavigator.trackComponentEvent(
            path,
            userId,
            userGroup,
            title,
            value = language,
            context = context,
            isLoggedIn = isExternal
        )
    }

}
