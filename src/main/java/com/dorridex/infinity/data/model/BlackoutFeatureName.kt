/*
 * Enumerates twenty-two fixed feature-name constants; any use of their ordinal positions would
 * shift if entries were inserted mid-list.
 */
package com.dorridex.infinity.data.model

// All available Blackout features
enum class BlackoutFeatureName {
    /**
     * Enum valueOf matches these names exactly and case-sensitively, and throws
     * IllegalArgumentException for any other string.
     */
    SOFT_TOKEN,
    SCAN_PAY,
    BIOMETRICS,
    APPROVER_NOTIFICATION,
    IPV6_E2E,
    LOGIN_SECURITY_PHRASE,
    PRIVATE_SOFT_TOKEN,
    COUNTRY_SELECTION,
    FX_RATES,
    BUSINESS_OVERVIEW,
    DUITNOW_TRANSFER,
    NAPAS_TRANSFER,
    PWD_1UPPER_1LOWER_POLICY,
    INDUSTRY_FILTER,
    FX_ALERT_URL_REDIRECTION,
    FX_PREFERENTIAL_RATES,
    FAST_DYNAMIC_JS,
    SPLIT_JS,
    ONBOARDING_EKYC,
    GLOBAL_SOFT_TOKEN,
    OAO_APPLY_OR_RESUME,
    ONBOARDING_EKYC_PASSCODE,
}
