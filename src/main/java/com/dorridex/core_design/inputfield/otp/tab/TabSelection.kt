/*
 * Two tab choices that CdOtpTab uses to decide which of its input fields is visible.
 */
package com.dorridex.core_design.inputfield.otp.tab

enum class TabSelection {
    LEFT, RIGHT
}
