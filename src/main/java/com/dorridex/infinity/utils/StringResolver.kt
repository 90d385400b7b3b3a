/*
 * Contract for turning an integer resource id into a string, leaving the lookup itself to
 * implementations.
 */
package com.dorridex.infinity.utils

interface StringResolver {
    fun getString(id: Int): String
}
