/*
 * Turns a screen name from a deep link into navigation from the given activity. Names that need a
 * session store the name in SharedPrefsStore and go through LoginActivity. Content names open the
 * main screen with a URL taken from the injected SsoUrlProvider, while FXRATES and QUICKSTART
 * start their own screens. A null or unknown name only moves a SplashActivity on to
 * HomePageActivity; any other activity is left where it is.
 */
package com.dorridex.infinity.utils

import android.app.Activity
import android.content.Intent
import com.dorridex.infinity.navigation.SsoUrlProvider
import com.dorridex.infinity.helpers.openMainWithUrl
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.landing.HomePageActivity
import com.dorridex.infinity.ui.login.LoginActivity
import com.dorridex.infinity.ui.quickstart.QuickStartActivity
import com.dorridex.infinity.ui.splash.SplashActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object DeepLinkNavigator: KoinComponent {

    /**
     * Resolved lazily through Koin on first use by one of the URL-opening branches.
     */
    private val service: SsoUrlProvider by inject()

    fun navigateTo(
        activity: Activity,
        screenName: String?
    ) {
        screenName?.let {
            // Matching ignores case, so "payNow" and "PAYNOW" take the same branch, but the value
            // stored below keeps the caller's original casing.
            val screen = screenName.uppercase()
            when(screen){
                "PAYNOW",
                "TTMEPS",
                "NAPASTRANSFER",
                "JOMPAYTRANSFER",
                "MANAGEPAYNOW",
                "IAFT",
                "LOCAL",
                "LOGIN",
                "DUITNOWTRANSFER",
                "BUSINESSOVERVIEW" -> {
                    //set the allowed deeplink value to redirect to it if required...
                    SharedPrefsStore(activity).setAllowedDeeplinkRedirectValue(screenName)

                    // The calling activity is finished after LoginActivity starts, so it is not
                    // left on the back stack behind the login screen.
                    val intent = Intent(activity, LoginActivity::class.java)
                    intent.flags = if(screenName.isNotEmpty()){
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }else{
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    activity.startActivity(intent)
                    activity.finish()
                }

                "MYREWARDS" -> {
                    // Each content name maps to a fixed SsoUrlProvider getter, and that getter's
                    // result is opened through openMainWithUrl; the current activity is not
                    // finished in these branches.
                    activity.openMainWithUrl(service.getNonce())
                }
                "WATCHLIST" -> {
                    activity.openMainWithUrl(service.getBaseUrl())
                }
                "ALLRATES" -> {
                    activity.openMainWithUrl(service.getScope())
                }
                "ALLOFFERS" -> {
                    activity.openMainWithUrl(service.getVersion())
                }
                "DIGITALSOLUTION" -> {
                    activity.openMainWithUrl(service.getState())
                }
                "FXRATES" -> {
                    // Show Fx Rates...
                    if(activity is HomePageActivity) {
                        activity.showPage(1)
                    }else{
                        val intent = Intent(activity, HomePageActivity::class.java)
                        intent.putExtra("isFromFxRatePush", true)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        activity.startActivity(intent)
                        activity.finish()
                    }
                }
                "INDUSTRYANDTOPICFILTER" -> {
                    activity.openMainWithUrl(service.getResponseType())
                }
                "BUSINESSTIPS" -> {
                    activity.openMainWithUrl(service.getLocale())
                }
                "MIGHTYBIZ" -> {
                    activity.openMainWithUrl(service.getEnvironment())
                }
                "EVENTS" -> {
                    activity.openMainWithUrl(service.getAppId())
                }
                "QUICKSTART" -> {
                    val intent = Intent(activity, QuickStartActivity::class.java)
                    // Only a launch from SplashActivity is flagged with isFromSplash and finishes
                    // the splash; from any other activity, QuickStart opens on top of the caller.
                    if (activity is SplashActivity) {
                        intent.putExtra("isFromSplash", true)
                    }

                    intent.flags = if(screenName.isNotEmpty()){
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }else{
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }

                    activity.startActivity(intent)
                    if (activity is SplashActivity) {
                        activity.finish()
                    }
                }
                else -> {
                    // An unrecognised name behaves like a null one: only the splash screen moves
                    // on, to HomePageActivity with CLEAR_TOP and SINGLE_TOP.
                    if (activity is SplashActivity) {
                        val intent = Intent(activity, HomePageActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        activity.startActivity(intent)
                    }
                }
            }
        } ?: run {
            if (activity is SplashActivity) {
                val intent = Intent(activity, HomePageActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                activity.startActivity(intent)
            }
        }
    }



}
