/*
 * Five nullable string fields, so any may be absent and readers must null-check each one.
 */
package com.dorridex.infinity.data.model

data class Toast(
    val country: String?,
    val channel: String?,
    val messageType: String?,
    val category: String?,
    val locale: String?
)
