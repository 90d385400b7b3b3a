/*
 * Mutable, Serializable splash condition that carries a list of intro page data items.
 */
package com.dorridex.infinity.ui.splash

import com.dorridex.infinity.domain.model.IntroPageData
import java.io.Serializable

data class IntroPage(
    override var title: String,
    override var message: String,
    var introPageList: List<IntroPageData>
) : SplashCondition, Serializable
