/*
 * Holds one user's soft token and biometric flags, keyed by country, group and user id.
 */
package com.dorridex.infinity.plugins.linkage

data class SoftTokenSuppress(
    private val country: String,
    val groupId: String,
    val userId: String,
    val isSoftToken: Boolean,
    val isBiometric: Boolean
)
