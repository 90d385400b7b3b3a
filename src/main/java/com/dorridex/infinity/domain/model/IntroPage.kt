package com.dorridex.infinity.domain.model

import java.io.Serializable

import o.lambdaonPrimary64

/**
 * Data class representing an introductory page.
 */
data class IntroPage(
    override val title: String,
    override val message: String,
    val introPageList: List<IntroPageData>,
) : lambdaonPrimary64, Serializable
