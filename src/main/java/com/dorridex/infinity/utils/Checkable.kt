/*
 * Declares a single query, isEnabled, for types reporting on/off state.
 */
package com.dorridex.infinity.utils

interface Checkable {

    fun isEnabled(): Boolean
}
