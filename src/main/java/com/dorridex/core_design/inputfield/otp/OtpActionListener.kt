/*
 * Functional interface with one method, so a Kotlin lambda can stand in for an OtpActionListener.
 */
package com.dorridex.core_design.inputfield.otp

fun interface OtpActionListener {
    fun onAction()
}
