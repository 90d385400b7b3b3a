/*
 * Plugin serving one case-insensitive action, appsettings, with the JsonAction given to its
 * constructor or, by default, a DefaultDeeplinkAction. @JvmOverloads also generates a no-argument
 * constructor.
 */
package com.dorridex.infinity.plugins

import com.dorridex.infinity.plugins.actions.DefaultDeeplinkAction
import com.dorridex.infinity.plugins.actions.JsonAction
import com.dorridex.infinity.plugins.actions.PluginAction
import com.dorridex.infinity.plugins.core.BaseCordovaPlugin
import kotlin.jvm.JvmOverloads
import org.json.JSONArray

class Deeplink @JvmOverloads constructor(
    private var openAppSettings: JsonAction = DefaultDeeplinkAction()
) : BaseCordovaPlugin() {

    override fun resolveAction(name: String): PluginAction<JSONArray>? {
        return when {
            name.equals("appsettings", true) -> openAppSettings
            else -> null
        }
    }

    companion object
}
