/*
 * Destinations that DialogResource entries assign to their action buttons.
 */
package com.dorridex.ekyc.ui.util

enum class NavigationTarget {
    HOME_PAGE,
    EKYC_INTRO,
    MY_KAD_INTRO,
    SELFIE_INTRO,
    POP_BACK,
    OPEN_EXTERNAL_BROWSER,
    DISMISS,
}
