/*
 * Immutable theme record where every field is required except themeType, which may be null.
 */
package com.dorridex.infinity.domain.model

data class BackgroundTheme(
    val logoImageUrl:String,
    val backgroundImageUrl: String,
    val startTime: Int,
    val endTime: Int,
    val title: String,
    val description: String,
    val note: String,
    val themeType: String?
)
