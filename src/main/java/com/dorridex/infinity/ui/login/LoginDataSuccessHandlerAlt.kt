/*
 * Delivers the value of a successful login result to the callback whenever run is called.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.login.LoginResponseData

class LoginDataSuccessHandlerAlt(
    private val callback: (LoginResponseData) -> Unit,
    private val result: ResultWrapper<LoginResponseData>
) {

    fun run() {
        // A non-Success result or null value throws here.
        callback((result as ResultWrapper.Success).value!!)
    }
}
