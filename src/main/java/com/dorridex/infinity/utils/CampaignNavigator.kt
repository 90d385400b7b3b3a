/*
 * Routes a tap on a marketing card. handleClickSource first reports the click through the injected
 * MarketingCardUseCase when a placement code is present. It then picks one of two URLs by the
 * pre-login language and hands it to DeepLinkNavigator, AppNavigator or a NavigationAction,
 * depending on the link type. The object is a Koin-backed singleton, so the use case is resolved
 * once on first access and shared by every caller.
 */
package com.dorridex.infinity.utils

import android.app.Activity
import android.provider.Settings
import com.dorridex.infinity.navigation.AppNavigator
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.loader.AlertDialogs
import com.dorridex.infinity.usecase.MarketingCardUseCase
import com.dorridex.infinity.plugins.actions.NavigationAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object CampaignNavigator: KoinComponent {

    /**
     * Resolved lazily by Koin the first time trackClick runs, so a missing binding fails at that
     * call rather than when the object is created.
     */
    private val service: MarketingCardUseCase by inject()

    /**
     * Maps the two known campaign types to fixed code strings; any other value, including one in a
     * different case, gives an empty string.
     */
    fun getCampaignCode(campaignType: String): String {
        return when (campaignType) {
            "SMEAPP-AIP" -> "bb:country_code:owned:onl:migbiz:na:bn:na:aip:240723-evergreen:aiplaunch:card"
            "SMEAPP-AIPTOPUP" -> "bb:country_code:owned:onl:migbiz:na:bn:na:aiptopup:240723-evergreen:aiplaunch:card"
            else -> {
                ""
            }
        }
    }

    fun handleClickSource(activity: Activity,
        marketingPlacementCode: String?,
                          linkType: String?,
                          clickSourceTypeUrlENEN: String?,
                          clickSourceTypeUrlENEN2: String?,
                          clickSource: String
    ) {
        // Supplies the device ID that trackClick sends along with the placement code.
        val deviceId = Settings.Secure.getString(
            activity.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        marketingPlacementCode?.let { trackClick(it, deviceId, clickSource) }
        // A null or empty link type, or any type other than Deeplink, Internal and External,
        // leaves the click tracked but opens nothing.
        if (linkType.isNullOrEmpty().not()) {
            when (linkType) {
                "Deeplink" -> {
                    // The pre-login language is compared after lowercasing, so "en" or "EN"
                    // selects clickSourceTypeUrlENEN and any other language selects
                    // clickSourceTypeUrlENEN2; the same split repeats in the other two branches.
                    when(LanguageManager.getPreLoginLanguage(
                        activity
                    ).lowercase())
                    {
                        "en"->
                        {
                            clickSourceTypeUrlENEN?.run {
                                DeepLinkNavigator.navigateTo(activity, clickSourceTypeUrlENEN)
                            }
                        }

                        else -> {

                            clickSourceTypeUrlENEN2?.run {
                                DeepLinkNavigator.navigateTo(activity, clickSourceTypeUrlENEN2)
                            }
                        }

                    }

                }
                "Internal" -> {

                    when(LanguageManager.getPreLoginLanguage(
                        activity
                    ).lowercase())
                    {
                        "en"->
                        {
                            // Unlike the Deeplink and External branches, the Internal branch
                            // passes the URL through even when it is null.
                            AppNavigator.openWebPage(
                                activity, clickSourceTypeUrlENEN, null)

                        }

                        else->
                        {
                            AppNavigator.openWebPage(
                                activity, clickSourceTypeUrlENEN2, null)
                        }

                    }


                }
                "External" -> {
                    val navigationAction = NavigationAction()

                    when(LanguageManager.getPreLoginLanguage(
                        activity
                    ).lowercase())
                    {
                        "en"->
                        {
                            clickSourceTypeUrlENEN?.let {
                                AlertDialogs.alertDialog = null        //re-assigned to null...
                                navigationAction.openLink(
                                    activity, it)
                            }
                        }

                       else->
                        {
                            clickSourceTypeUrlENEN2?.let {
                                AlertDialogs.alertDialog = null        //re-assigned to null...
                                navigationAction.openLink(
                                    activity, it)
                            }
                        }

                    }

                }
                else -> {}
            }
        }
    }

    /**
     * Joins with '&', so the input is expected to carry a query already: "page?a=1" becomes
     * "page?a=1&webview=Y".
     */
    fun appendWebviewParam(url: String) = "$url&webview=Y"

    fun trackClick(cpmCode: String, deviceId: String, clickSource: String) {
        service.trackCardClick(cpmCode,deviceId, clickSource)
    }

}
