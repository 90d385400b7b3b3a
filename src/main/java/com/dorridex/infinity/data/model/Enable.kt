/*
 * Holds a single boolean flag as an immutable value.
 */
package com.dorridex.infinity.data.model

/**
 * Equality and hashCode depend only on enabled.
 */
data class Enable(val enabled: Boolean)
