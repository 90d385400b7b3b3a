/*
 * Sends Adobe screen views and click actions with a shared set of context data, and mirrors each
 * one into AnalyticsLogger's file log. trackScreen and trackClick both start from buildBaseParams,
 * which fills the fixed, visitor and optional page keys plus the current time and the Experience
 * Cloud ID that AnalyticsLogger stored at startup. Each then adds its own page or component name
 * of the form country/sampleapp/.... Separately, appendTrackingParams decorates URLs with campaign
 * parameters, and fetchIdentity races the Identity SDK against a 500 ms main-thread timer so that
 * its callback fires once.
 */
package analytics

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.MobileCore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref

object AnalyticsTracker {

    /**
     * Adds the iCid and user_source tracking parameters to a URL.
     *
     * The "country_code" placeholder in the iCid value is replaced with the
     * given country code. The user_source value defaults to "sampleapp".
     */
    fun appendTrackingParams(
        url: String,
        iCidValue: String,
        countryCode: String,
        userSourceValue: String = "sampleapp"
    ): String {
        // For example, url "/offers" with iCidValue "promo_country_code" and countryCode "sg"
        // gives "/offers?i_cid=promo_sg&user_source=sampleapp"; a url that already holds "?" gets
        // "&" instead.
        val iCid = "i_cid=" + iCidValue.replace("country_code", countryCode)
        val userSource = "user_source=$userSourceValue"
        val separator = if (url.contains("?")) "&" else "?"
        return "$url$separator$iCid&$userSource"
    }

    private fun buildBaseParams(
        section: String? = null,
        subsection: String? = null,
        hashedCif: String?,
        partner: String? = null,
        userSource: String? = null,
        campaign: String? = null,
        deviceId: String,
        country: String,
        language: String,
        applicationId: String? = null
    ): Map<String, String> {
        val contextData = HashMap<String, String>().apply {
            put("app.pageInfo.server", DEFAULT_SERVER)
            put("app.visitor.devicesID", deviceId)
            // A non-empty hashed CIF is stored and also marks the visitor as ETB; a null or empty
            // one gives "not yet identified" and leaves out the hashedcif key.
            val customerType = if (!hashedCif.isNullOrEmpty()) {
                put("app.visitor.hashedcif", hashedCif)
                CUSTOMER_TYPE_ETB
            } else {
                CUSTOMER_TYPE_UNIDENTIFIED
            }
            put("app.visitor.customertype", customerType)

            if (!section.isNullOrEmpty()) {
                put("app.pageInfo.section", section)
            }

            if (!subsection.isNullOrEmpty()) {
                put("app.pageInfo.subsection", subsection)
            }

            if (!partner.isNullOrEmpty()) {
                put("app.pageInfo.partner", partner)
            }

            if (!userSource.isNullOrEmpty()) {
                put("app.visitor.usersource", userSource)
            }

            if (!campaign.isNullOrEmpty()) {
                put("a.referrer.campaign.trackingCode", campaign)
            }

            if (!applicationId.isNullOrEmpty()) {
                put("app.product.applicationID", applicationId)
            }

            put("app.pageInfo.platform", DEFAULT_PLATFORM)
            put("app.pageInfo.timePathing", getFormattedTime())
            put("app.pageInfo.country", country.lowercase(Locale.getDefault()))
            put("app.pageInfo.language", language)
            // Reads the ID stored after MobileCore.start; before that callback arrives, this is
            // the empty initial value.
            put("app.visitor.marketingCloudID", AnalyticsLogger.getMarketingCloudId())
        }
        return contextData
    }

    // Configuration
    private const val DEFAULT_SERVER = "app.sampleapp"
    private const val DEFAULT_PLATFORM = "sampleapp"
    private const val CUSTOMER_TYPE_ETB = "ETB"
    private const val CUSTOMER_TYPE_UNIDENTIFIED = "not yet identified"

    private fun sanitizeName(name: String): String {
        if (name.isBlank()) return ""
        // Newlines and spaces become underscores, and commas and apostrophes are dropped, so "Pay
        // Bills, Now's" becomes "Pay_Bills_Nows"; input that reduces to a lone underscore, such as
        // " ,", yields an empty string.
        val sanitizedChars = name.replace("\n", " ")
            .replace(" ", "_")
            .replace(",", "")
            .replace("'", "")
        return if (sanitizedChars == "_") "" else sanitizedChars
    }

    private fun invokeOnce(hasBeenInvoked: Ref.BooleanRef, callBack: ((URL: String) -> Unit), identity: String) {
        // Reads and clears the flag under one lock, so of the SDK callback and the timer, only the
        // first to arrive sees true and calls back.
        if (synchronized(hasBeenInvoked) { hasBeenInvoked.element.also { hasBeenInvoked.element = false } }) {
            callBack.invoke(identity)
        }
    }

    private fun invokeOnceDelayed(hasBeenInvoked: Ref.BooleanRef, cid: String?, callBack: ((URL: String) -> Unit)) {
        if (synchronized(hasBeenInvoked) { hasBeenInvoked.element.also { hasBeenInvoked.element = false } }) {
            // With a null key, the timer path clears the flag without calling back, so a later SDK
            // result is dropped as well.
            if (cid != null) callBack.invoke(cid)
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun getFormattedTime(): String {
        val calendar = Calendar.getInstance()
        // Produces strings such as "03:45 PM/Monday", using the default locale for the AM/PM
        // marker and the weekday.
        val sdf = SimpleDateFormat("hh:mm a/EEEE")
        return sdf.format(calendar.time)
    }


    /**
     * Calls back at most once. The value from Identity.appendVisitorInfoForURL is used if it
     * arrives before the 500 ms timeout. Otherwise the key itself is used.
     */
    fun fetchIdentity(key : String?, callBack: ((identity: String) -> Unit)) {

        val hasBeenInvoked = Ref.BooleanRef().apply { element = true }

        Identity.appendVisitorInfoForURL(key) {
            invokeOnce(hasBeenInvoked, callBack, it)
        }

        // Runs on the main thread after 500 ms; if the SDK has not answered by then, the raw key
        // is passed back instead.
        Handler(Looper.getMainLooper()).postDelayed({
            invokeOnceDelayed(hasBeenInvoked, key, callBack)
        }, 500)
    }

    fun trackClick(
        pageName: String?,
        partner: String? = null,
        cif: String?,
        deviceId: String,
        country: String,
        language: String,
        componentSection: String,
        componentName: String,
        componentSubSection: String?,
        sanitize: Boolean = true
    ) {
        // Only the visitor, partner and fixed keys come from buildBaseParams here; section,
        // subsection, campaign, user source and application ID keys never appear on clicks.
        val map = HashMap<String, String>()
                .apply {
                putAll(
                    buildBaseParams(
                        hashedCif = cif,
                        partner = partner,
                        deviceId = deviceId,
                        country = country,
                        language = language
                    )
                )
                put("app.component.componentSection", componentSection)

                // Built even when pageName is null, but stored only when pageName is non-empty.
                val mPageName = "${country.lowercase(Locale.getDefault())}/$DEFAULT_PLATFORM/$pageName"

                if (!pageName.isNullOrEmpty()) {
                    put("app.component.componentPage", mPageName)
                }

                if (!componentSubSection.isNullOrEmpty()) {
                    put("app.component.componentSubSection", componentSubSection)
                }
                val component = if (sanitize) sanitizeName(componentName) else  componentName

                // A component that already contains its section, any component in the ekyc
                // section, or the exact offers path is appended straight after the platform; all
                // others get the section inserted, so country "SG", section "home" and name "Pay
                // Bills" give "sg/sampleapp/home/Pay_Bills".
                put("app.component.componentName", if (component.contains(componentSection) || componentSection=="ekyc" || component == "/explore/offers_rewards")
                    "${country.lowercase(Locale.getDefault())}/$DEFAULT_PLATFORM$component" else "${country.lowercase(Locale.getDefault())}/$DEFAULT_PLATFORM/$componentSection/$component")
            }

        MobileCore.trackAction("app.component.componentClick", map)

        // Logged after the SDK call, so the file shows the exact map that was sent.
        AnalyticsLogger.writeLog(
            "Track Click componentName: $componentSection " +
                    "- ${map["app.component.componentName"]} ", map.toString(), getFormattedTime()
        )
    }

    fun trackScreen(
        section: String? = null,
        subsection: String? = null,
        screenName: String,
        partner: String? = null,
        userSource: String? = null,
        campaign: String? = null,
        cif: String?,
        deviceId: String,
        country: String,
        language: String,
        includeCountry: Boolean = true,
        applicationId: String? = null
    ) {
        val contextData = buildBaseParams(
            section = section,
            subsection = subsection,
            hashedCif = cif,
            partner = partner,
            userSource = userSource,
            campaign = campaign,
            deviceId = deviceId,
            country = country,
            language = language,
            applicationId = applicationId
        )

        // With includeCountry false, screenName is sent unchanged, for example "home" instead of
        // "sg/sampleapp/home" for country "SG".
        val mPageName = if (includeCountry) "${country.lowercase(Locale.getDefault())}/$DEFAULT_PLATFORM/$screenName" else screenName

        MobileCore.trackState(mPageName, contextData)

        AnalyticsLogger.writeLog(
            "Track Screen: $mPageName", contextData.toString(), getFormattedTime()
        )
    }
}
