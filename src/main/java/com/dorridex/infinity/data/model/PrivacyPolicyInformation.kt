/*
 * Pairs a policy update id with its acceptance flag, which defaults to null rather than false.
 */
package com.dorridex.infinity.data.model

data class PrivacyPolicyInformation(
    val policyUpdateId: String?,
    val acceptPolicyUpdate: Boolean? = null
)
