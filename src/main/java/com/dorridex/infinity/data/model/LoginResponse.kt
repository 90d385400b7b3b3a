/*
 * Holds the result of a login: customer data, security information, channel identifiers and
 * privacy policy details.
 */
package com.dorridex.infinity.data.model

/**
 * Every field defaults to null, so a partly filled response can be built; only
 * privacyPolicyInformation is a var and can be reassigned afterwards.
 */
data class LoginResponse(
    val customerInformation: CustomerInformation? = null,
    val customerDetailedInformation: CustomerDetailedInformation? = null,
    val securityInformation: SecurityInformation? = null,
    val e2eChannelId: String? = null,
    val e2eChannelHashlinkedId: String? = null,
    val e2eChannelRealmId: String? = null,
    var privacyPolicyInformation: PrivacyPolicyInformation? = null
)
