/*
 * Extensions on the splash view model that pick the first activity to launch and the logo to show,
 * using the shared session config and the splash intent's data string.
 */
package com.dorridex.infinity.ui.splash

import androidx.appcompat.app.AppCompatActivity
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.ui.ekyc.EkycActivity
import com.dorridex.infinity.ui.landing.HomePageActivity
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.isEkycWithCountryCode

fun SplashViewModel.resolveStartActivity(
    isLoggedIn: Boolean = false,
    redirectLink: String? = getRedirectLinkOrNull()
): Class<out AppCompatActivity> {
    val sessionData = AppConfig.session
    val isEkycVisible = sessionData?.onBoardingEkycVisible ?: false

    return when {
        // The ekyc screen is chosen only when all four checks pass; a null session counts as ekyc
        // hidden, so a logged-in user then goes to the home page.
        isLoggedIn && isEkycVisible && redirectLink != null && redirectLink.isEkycWithCountryCode() -> EkycActivity::class.java
        isLoggedIn -> HomePageActivity::class.java
        else -> getTargetActivity()
    }
}

fun SplashViewModel.getLogoResId(): Int =
    R.drawable.ic_mighty_business_logo

/**
 * The link the splash screen was launched with, if any.
 */
fun SplashViewModel.getRedirectLinkOrNull(): String? = splashActivity?.intent?.dataString
