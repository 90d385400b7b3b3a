/*
 * Passes the possibly null list from a successful result to the callback; any other result type
 * fails the cast.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.data.ResultWrapper

internal class SuccessListInvoker(
    private val callback: (ArrayList<String>?) -> Unit,
    private val result: ResultWrapper<ArrayList<String>?>
) {
    operator fun invoke() {
        callback((result as ResultWrapper.Success<ArrayList<String>?>).value)
    }
}
