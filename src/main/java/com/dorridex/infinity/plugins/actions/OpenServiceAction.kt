/*
 * Turns a screen-open request into a screen-view tracking call on AppNavigator. Six or more items
 * give user group, user id, path, title, language and cacn, plus an optional external flag. One to
 * five items give just the path and an optional flag. Fields not supplied are sent as empty
 * strings.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.navigation.AppNavigator
import com.dorridex.infinity.plugins.callback.ResultCallback
import org.json.JSONArray

class OpenServiceAction : JsonAction {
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
        var cacn = ""
        var isExternal = false
        if (argCount >= 6) {
            userGroup = args?.getString(0) ?: ""
            userId = args?.getString(1) ?: ""
            // replaceFirst removes only the first slash, so "/home/summary" becomes
            // "home/summary".
            path = args?.getString(2)?.replaceFirst("/", "") ?: ""
            title = args?.getString(3) ?: ""
            language = args?.getString(4) ?: ""
            cacn = args?.getString(5) ?: ""
            // The external flag, a seventh item, is optional: six items leave it false.
            isExternal = argCount > 6 && args?.get(6) as Boolean
        } else if (argCount > 0) { // Only the path and, optionally, the external flag
            path = args?.getString(0)?.replaceFirst("/", "") ?: ""
            if (argCount > 1) {
                // A second item must be a Boolean, otherwise the cast throws.
                isExternal = args?.get(1) as Boolean
            }
        }

        // The external flag is passed as the isLoggedIn argument.
        AppNavigator.trackScreenView(
            userGroup,
            userId,
            path,
            title,
            language,
            cacn,
            context,
            isLoggedIn = isExternal
        )
    }

}
