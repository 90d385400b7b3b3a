/*
 * Names the two core script files, vendor.js and main.js.
 */
package com.dorridex.infinity.ui.util

enum class CoreJsFile(val fileName: String) {
    VENDOR("vendor.js"),
    MAIN("main.js")
}
