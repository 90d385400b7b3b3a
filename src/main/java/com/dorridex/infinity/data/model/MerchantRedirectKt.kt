/*
 * Top-level string keys paralleling MerchantRedirect's fields, plus two type values; Java reaches
 * them through MerchantRedirectKt.
 */
@file:JvmName("MerchantRedirectKt")

package com.dorridex.infinity.data.model

val DBTR_AGT = "DbtrAgt"
val E2E_ID = "EndtoEndId"
val E2E_ID_SIGNATURE = "EndtoEndIdSignature"
val TYPE_CONSENT = "Consent"
val TYPE_RTP = "RTP"
