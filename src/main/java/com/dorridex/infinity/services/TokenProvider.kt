/*
 * Supplies a push token as an asynchronous Task that callers complete through listeners.
 */
package com.dorridex.infinity.services

import com.google.android.gms.tasks.Task

interface TokenProvider {
    fun getToken(): Task<String>
}
