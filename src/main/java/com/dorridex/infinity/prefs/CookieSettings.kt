/*
 * Lets callers toggle cookie permission; Factory builds an implementation from a Context.
 */
package com.dorridex.infinity.prefs

import android.content.Context

interface CookieSettings {
    fun setCookiesAllowed(cookiesAllowed: Boolean)

    fun interface Factory {
        fun create(context: Context): CookieSettings
    }
}
