package com.dorridex.infinity.plugins.callback

/**
 * Answers one plugin call. The Json forms take a JSON string or an object Gson writes as JSON.
 */
interface ResultCallback {
    fun success(message: String?)
    fun successJson(result: Any?)
    fun error(result: Any?)
    fun errorJson(result: Any?)
}
