/*
 * Plain holder of four nullable strings, each null unless passed in.
 */
package com.dorridex.infinity.domain.model

class ValidateMerchantResponseBody(
    val fetchId: String? = null,
    val timeOutDuration: String? = null,
    val msgType: String? = null,
    val rppEnabled: String? = null
)
