/*
 * Passes a successful login result's value to the callback on each call to run.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.login.LoginResponseData

class LoginDataSuccessHandler(
    private val callback: (LoginResponseData) -> Unit,
    private val result: ResultWrapper<LoginResponseData>
) {

    fun run() {
        // Throws unless result is a Success with a non-null value.
        callback((result as ResultWrapper.Success).value!!)
    }
}
