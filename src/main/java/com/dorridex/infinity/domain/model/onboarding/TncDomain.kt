/*
 * Onboarding data holding tncText and the labels of its agree and cancel buttons.
 */
package com.dorridex.infinity.domain.model.onboarding

data class TncDomain (
    val tncText : String,
    val agreeButton : String,
    val cancelButton : String
)
