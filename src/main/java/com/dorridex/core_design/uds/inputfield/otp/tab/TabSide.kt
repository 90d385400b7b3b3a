/*
 * Identifies which of the two tabs, and its matching field, UdsOtpTab shows.
 */
package com.dorridex.core_design.uds.inputfield.otp.tab

enum class TabSide {
    LEFT,
    RIGHT
}
