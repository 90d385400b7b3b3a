/*
 * Groups the values for a login attempt: customer identity, session override, channel identifiers,
 * terms acceptance and privacy policy data.
 */
package com.dorridex.infinity.data.model

/**
 * No parameter has a default, so callers must pass all nine values and use null for any that are
 * absent.
 */
data class LoginRequest(
    val customerInformation: CustomerInformation?,
    val overrideSession: Boolean?,
    val e2eChannelId: String?,
    val e2eChannelHashlinkedId: String?,
    val e2eChannelRealmId: String?,
    val acceptTermsCondition: Boolean?,
    val forceChangePassword: String?,
    val backToNextGen: String?,
    val privacyPolicyInformation: PrivacyPolicyInformation?
)
