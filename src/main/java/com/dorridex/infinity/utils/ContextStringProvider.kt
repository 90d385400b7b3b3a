/*
 * Resolves string resource ids through the Context it was built with.
 */
package com.dorridex.infinity.utils

import android.content.Context

class ContextStringProvider(private val context: Context) : StringResolver {
    override fun getString(id: Int): String {
        return context.getString(id)
    }
}
