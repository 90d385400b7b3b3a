package com.dorridex.infinity.utils

import com.dorridex.infinity.data.model.BookFx

/**
 * Common object to use if ever there's a need for it.
 */
object SessionHolder {
    var currentBook: BookFx? = null
    var authToken: String? = null
    var refreshToken: String? = null
    var isReady: Boolean = false
    /**
     * Shared across the whole process; isLoggedIn starts as true while isReady starts as false.
     */
    var isLoggedIn: Boolean = true
}
