/*
 * Groups a ServiceResponseHeader that defaults to a new instance and so is never null, a nullable
 * LoginResponse, and a nullable header string that is the only field that can be reassigned.
 */
package com.dorridex.infinity.domain.model.login

import com.dorridex.infinity.data.model.LoginResponse
import com.dorridex.infinity.data.model.ServiceResponseHeader

class LoginResponseData(
    val serviceResponseHeader: ServiceResponseHeader=ServiceResponseHeader(),
    val loginResponse: LoginResponse?=null,
    var header: String?=null

)
