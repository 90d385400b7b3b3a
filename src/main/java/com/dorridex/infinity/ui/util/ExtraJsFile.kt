/*
 * Maps each extra script, meaning the core vendor and main bundles plus the business-overview and
 * payment bundles, to its file name.
 */
package com.dorridex.infinity.ui.util

enum class ExtraJsFile(val fileName: String) {
    VENDOR("vendor.js"),
    MAIN("main.js"),
    BUSINESS_OVERVIEW_ENROLMENT_OVERVIEW("business-overview-enrolment-business-overview.js"),
    BUSINESS_OVERVIEW_ENROLMENT("business-overview-enrolment-enrolment.js"),
    PAYMENT_RPP("payment-web-app-rpp.js"),
    PAYMENT_UOB_SEND("payment-web-app-uob-send.js")
}
