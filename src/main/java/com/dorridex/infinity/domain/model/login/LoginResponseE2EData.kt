/*
 * Pairs a ServiceResponseHeader, new by default and so never null, with an optional
 * ServiceResponseBody; neither can be reassigned.
 */
package com.dorridex.infinity.domain.model.login

import com.dorridex.infinity.data.model.ServiceResponseBody
import com.dorridex.infinity.data.model.ServiceResponseHeader

class LoginResponseE2EData(
    val serviceResponseHeader: ServiceResponseHeader=ServiceResponseHeader(),
    val serviceResponseBody: ServiceResponseBody?=null
)
