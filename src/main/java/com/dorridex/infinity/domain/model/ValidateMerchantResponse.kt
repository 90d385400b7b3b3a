/*
 * Pairs a response header, built with no arguments by default, with an optional body that defaults
 * to null.
 */
package com.dorridex.infinity.domain.model

import com.dorridex.infinity.data.model.ServiceResponseHeader

class ValidateMerchantResponse(
    val serviceResponseHeader: ServiceResponseHeader = ServiceResponseHeader(),
    val serviceResponseBody: ValidateMerchantResponseBody? = null
)
