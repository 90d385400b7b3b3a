/*
 * Wraps a single Boolean, normalToken, with no serialization name overrides.
 */
package com.dorridex.infinity.data.model

data class GetHardTokenType(
    val normalToken : Boolean
)
