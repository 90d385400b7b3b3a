/*
 * Holds optional text and image strings for browser, alert and warning content, with every field
 * defaulting to null.
 */
package com.dorridex.infinity.domain.model

/**
 * Callers can set any subset of fields, but must use named arguments to skip earlier ones.
 */
data class AppCommonDomainModel(
    val browserTitle: String?=null,
    val alertTitle: String?=null,
    val alertInfo: String?=null,
    val alertImportantInfoLink: String?=null,
    val warningHeaderTitle: String?=null,
    val warningTitle: String?=null,
    val warningPointsTitle: String?=null,
    val warningPoint1: String?=null,
    val warningPoint2: String?=null,
    val warningPoint3: String?=null,
    val warningBackgroundImage: String?=null,
    val warningImage: String?=null
)
