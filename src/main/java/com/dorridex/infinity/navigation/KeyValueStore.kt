package com.dorridex.infinity.navigation

/**
 * String and Boolean values under String keys. A missing key reads as "" or false.
 */
interface KeyValueStore {
    fun getString(key: String): String
    fun putString(key: String, value: String)
    fun remove(key: String)
    fun setBoolean(key: String, value: Boolean)
    fun getBoolean(key: String): Boolean
}
