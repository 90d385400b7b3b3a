/*
 * Holds an optional prefix and postfix pair, both null unless given.
 */
package com.dorridex.infinity.domain.model

data class ConfigWeb(
    val prefix: String? = null,
    val postfix: String? = null
)
