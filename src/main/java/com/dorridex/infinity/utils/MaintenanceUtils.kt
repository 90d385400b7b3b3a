/*
 * signParams adds country tracking parameters to a URL and then passes the result to
 * CampaignNavigator for webview parameters. buildMaintenanceText builds the maintenance title and
 * message, falling back to string resources when the notification text is missing.
 * isNotMainApplication tells a KoinModuleProvider apart from MainApplication by class name.
 */
package com.dorridex.infinity.utils

import android.content.res.Resources
import analytics.AnalyticsTracker
import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.KoinModuleProvider
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.domain.model.NotificationDetails
import org.koin.ext.getFullName

/**
 * Builds the tracking params for this value and [Icid], then passes them to
 * [CampaignNavigator.appendWebviewParam].
 */
fun String.signParams(Icid: String): String =
    CampaignNavigator.appendWebviewParam(
        AnalyticsTracker.appendTrackingParams(
            this,
            Icid,
            CountryUtils.getSelectedCountry()
        )
    )

/**
 * Builds the (title, message) pair for the secure-maintenance screen.
 */
fun buildMaintenanceText(
    notificationDetails: NotificationDetails?,
    resources: Resources
): Pair<String, String> {
    // A null notification, a null title or a blank title all fall back to the resource title.
    val title = notificationDetails?.title.orEmpty().ifBlank {
        resources.getString(R.string.infinity_secure_maintenance_title)
    }
    // Placeholders are filled only when both the notification and its message exist. Otherwise the
    // value is "", which triggers the fallback below.
    val message = notificationDetails?.message.let { raw ->
        if (notificationDetails != null && raw != null) {
            raw.replaceAll(
                "{key_publish_date}" to notificationDetails.publishDate,
                "{key_expiry_date}" to notificationDetails.expiryDate
            )
        } else {
            ""
        }
    }.ifBlank {
        // A blank result falls back to the formatted resource text. Its two dates are null when
        // notificationDetails is null.
        resources.getString(
            R.string.infinity_secure_maintenance_description,
            notificationDetails?.publishDate,
            notificationDetails?.expiryDate
        )
    }
    return title to message
}

fun KoinModuleProvider.isNotMainApplication(): Boolean {
    // This compares fully qualified names, so a subclass of MainApplication also counts as not the
    // main application.
    return this::class.getFullName() != MainApplication::class.getFullName()
}
