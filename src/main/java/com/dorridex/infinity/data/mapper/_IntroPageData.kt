/*
 * Maps each IntroductionPage to IntroPageData. Because the values go through string templates, a
 * null text or image becomes the string "null" rather than null.
 */
package com.dorridex.infinity.data.mapper

import com.dorridex.infinity.data.model.IntroductionPage
import com.dorridex.infinity.domain.model.IntroPageData

fun List<IntroductionPage>.toGetIntroPageData(): List<IntroPageData> {
    return this.map {
        IntroPageData(
            text = "${it.text}",
            image = "${it.image}"
        )
    }
}
