/*
 * Merchant redirect parameters, all nullable; validateMerchantResponse is the only var, so it can
 * be set after construction.
 */
package com.dorridex.infinity.data.model

import com.dorridex.infinity.domain.model.ValidateMerchantResponseBody

data class MerchantRedirect(
    val type: String? = null,
    val dbtrAgt: String? = null,
    val e2eId: String? = null,
    val e2eIdSignature: String? = null,
    var validateMerchantResponse: ValidateMerchantResponseBody? = null,
)
