package com.dorridex.infinity.feature

/**
 * Which features blackout_features.json leaves on (true) or hides (false).
 */
data class BlackoutFeatureAvailability(
    val businessOverviewVisible: Boolean,
    val infinitySecureVisible: Boolean,
    val scanAndPayVisible: Boolean,
    val onBoardingEkycVisible: Boolean,
    val duitNowVisible: Boolean,
    val naPasTransferVisible: Boolean,
    val fxRatesAvailable: Boolean,
    val fxPreferentialRatesAvailable: Boolean,
    val industryTopicFilterAvailable: Boolean,
    val oaoApplyOrResumeVisible: Boolean,
    val onBoardingEkycPasscodeVisible: Boolean
)
