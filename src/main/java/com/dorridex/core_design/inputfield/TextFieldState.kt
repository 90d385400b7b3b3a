/*
 * Closed set of looks a text field can show: idle, active, or error with a message.
 */
package com.dorridex.core_design.inputfield

sealed class TextFieldState {
    object Idle: TextFieldState()

    class ErrorState protected constructor(): TextFieldState() {
        lateinit var message: String
            private set
    }

    object Active: TextFieldState()
}
