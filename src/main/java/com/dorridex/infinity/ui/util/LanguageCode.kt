/*
 * Lists the two supported language codes: EN and VN.
 */
package com.dorridex.infinity.ui.util

enum class LanguageCode {
    EN,
    VN
}
