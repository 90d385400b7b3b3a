/*
 * Declares token storage operations for implementations: storing, comparing, updating, replacing,
 * removing and listing tokens by type, tracking a serial and an active token, encrypting data and
 * resetting. Int results are returned as codes whose meaning the implementation defines.
 */
package com.dorridex.infinity.utils

interface TokenStore {

    fun storeToken(token: String, type: Boolean, key: String): Int

    fun compareToken(token: String, type: String): Int

    fun encryptData(data: String): String

    fun setTokenSerial(token: String)

    fun reset()

    fun getKeyHash(): String

    fun updateToken(token: String, type: String, key: String): Int

    fun listTokens(prefix: String, type: String, includeArchived: Boolean): ArrayList<String>

    fun hasToken(token: String): Boolean

    fun fetchTokens(type: Int, includeArchived: Boolean): ArrayList<String>

    fun setActiveToken(token: String)

    /**
     * Callers may omit type, which then defaults to an empty string.
     */
    fun removeToken(token: String, type: String = ""): Int

    fun listTokensByType(token: String, bool: Boolean): ArrayList<String>

    fun replaceToken(token: String, type: String, secret: String): Int

    fun getTokenSerial(): String

    /**
     * The empty companion lets extension members be declared on TokenStore.Default.
     */
    companion object Default

}
