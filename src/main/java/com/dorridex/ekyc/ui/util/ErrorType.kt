/*
 * Lists six error categories; nothing here attaches behaviour to them.
 */
package com.dorridex.ekyc.ui.util

enum class ErrorType{
    SESSION_ERROR,
    NETWORK_ERROR,
    TECH_ERROR,
    UNKNOWN_ERROR,
    LOGICAL_ERROR,
    PDF_ERROR,
}
