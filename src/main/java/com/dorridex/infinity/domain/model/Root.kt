/*
 * Top-level wrapper holding a single required Events value.
 */
package com.dorridex.infinity.domain.model

data class Root(
    val events: Events
)
