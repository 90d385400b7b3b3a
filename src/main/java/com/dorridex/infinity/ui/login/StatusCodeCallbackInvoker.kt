/*
 * Passes the status code of a successful header result to the callback, or an empty string if the
 * value, context or code is null.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.ServiceResponseHeader

internal class StatusCodeCallbackInvoker(
    private val callback: (String) -> Unit,
    private val result: ResultWrapper<ServiceResponseHeader>
) {
    operator fun invoke() {
        callback(((result as ResultWrapper.Success<ServiceResponseHeader>).value?.responseContext?.statusCode ?: ""))
    }
}
