/*
 * Gathers shared string keys, request codes and a network timeout in one object; nothing here is
 * computed.
 */
package com.dorridex.infinity.utils

import java.util.concurrent.TimeUnit

object AppConstants {

    /**
     * Each entry's data is the literal query parameter name, so STAFF_ID reads "stfid".
     */
    enum class QueryParam(val data: String) {
        REDIRECT("redirect"),
        COUNTRY_CODE("countryCode"),
        PRODUCT_CODE("productCode"),
        STAFF_ID("stfid"),
        BRANCH_ID("brid"),
        LEAD_ID("ldid"),
        TRACKING_CODE("trackingCode")
    }

    val INTENT_ACTION_TRIGGER_BIOMETRIC_PROMPT = "triggerBiometricPrompt"
    val REQUEST_CODE_BIOMETRIC_PROMPT = 1_002
    val REQUEST_CODE_PIN_PROMPT = 1_003

    val SUCCESS_STATUS = "success"
    val BIOMETRIC_AUTHENTICATION_TAG = "bioauth"
    val FACTOR_OF_AUTHENTICATION = "1FA"
    val THEME_LIGHT = "light"
    val DEFAULT_COUNTRY_CODE = "SG"
    val USER_ID = "userId"
    val ORG_ID = "orgId"
    val LOCATION = "location"
    val INFINITY_LOG_TAG = "INFINITY LOG"
    val PRIVILEGE_API_BIZ_CODE = "BIZM"

    /**
     * Read together with TIME_UNIT, giving 3000 minutes, i.e. 50 hours.
     */
    val TIMEOUT = 3000L
    val TIME_UNIT: TimeUnit = TimeUnit.MINUTES

}
