/*
 * Lists the three supported country codes: SG, MY and VN.
 */
package com.dorridex.infinity.ui.util

enum class CountryCode {
    SG,
    MY,
    VN
}
