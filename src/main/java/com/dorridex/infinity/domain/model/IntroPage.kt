package com.dorridex.infinity.domain.model

import java.io.Serializable

import com.dorridex.infinity.ui.splash.SplashCondition

/**
 * Data class representing an introductory page.
 */
data class IntroPage(
    override val title: String,
    override val message: String,
    val introPageList: List<IntroPageData>,
) : SplashCondition, Serializable
