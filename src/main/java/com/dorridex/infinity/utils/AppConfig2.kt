/*
 * Holds app-wide settings as read-only getters: a per-country JSON config, three URL slots, the
 * environment name, privacy and terms URL maps, and a "YES" constant. Each getter builds its value
 * again on every access, so nothing is cached. The only mutable state is isLogEnabled, one value
 * shared across the whole process. isProduction is derived from environment, so changing the
 * environment string also changes isProduction.
 */
package com.dorridex.infinity.utils

import com.dorridex.infinity.FxRatesViewModel

object AppConfig2 {
    @JvmField
    var isLogEnabled: Boolean = false

    /**
     * Quotes are written as the HTML entity &#34;, so the text must be unescaped before it parses
     * as JSON. Each array entry is keyed by countryCode.
     */
    val countryConfigJson: String
        get() = "[{&#34;countryCode&#34;: &#34;SG&#34;," +
            "&#34;environmentBaseUrl&#34;: &#34;https://sme.bank.example&#34;," +
            "&#34;country&#34;:&#34;singapore&#34;," +
            "&#34;pwebBaseUrl&#34;:&#34;https://www.bank-sg.example&#34;," +
            "&#34;wsmBaseUrl&#34;:&#34;https://forms.bank-sg.example&#34;," +
            "&#34;languageOptions&#34;:[&#34;EN&#34;]," +
            "&#34;infinityBundleID&#34;:&#34;com.dorridex.infinity.mobi.app&#34;" +
            "},{&#34;countryCode&#34;: &#34;MY&#34;," +
            "&#34;environmentBaseUrl&#34;: &#34;https://my.sme.bank.example&#34;," +
            "&#34;country&#34;:&#34;malaysia&#34;," +
            "&#34;pwebBaseUrl&#34;:&#34;https://www.bank-my.example&#34;," +
            "&#34;wsmBaseUrl&#34;:&#34;https://forms.bank-my.example&#34;," +
            "&#34;languageOptions&#34;:[&#34;EN&#34;]," +
            "&#34;infinityBundleID&#34;:&#34;com.uob.my.infinity&#34;" +
            "},{&#34;countryCode&#34;: &#34;VN&#34;," +
            "&#34;environmentBaseUrl&#34;: &#34;https://vn.sme.bank.example&#34;," +
            "&#34;country&#34;:&#34;vietnam&#34;," +
            "&#34;pwebBaseUrl&#34;:&#34;https://www.bank-vn.example&#34;," +
            "&#34;wsmBaseUrl&#34;:&#34;&#34;," +
            "&#34;languageOptions&#34;:[&#34;EN&#34;,&#34;VN&#34;]," +
            "&#34;infinityBundleID&#34;:&#34;com.uob.gd.infinity&#34;}]"

    val secondaryUrl: String
        get() = ""
    val tertiaryUrl: String
        get() = ""
    val legacyUrl: String
        get() = ""
    val environment: String
        get() = "prod"
    /**
     * This is true only while environment equals exactly "prod". A different case, such as "Prod",
     * gives false.
     */
    val isProduction: Boolean
        get() = environment == "prod"

    /**
     * Both maps are read from FxRatesViewModel constants at each access and are not defined here.
     */
    val privacyPolicyUrl: Map<String, String>
        get() = FxRatesViewModel.PRIVACY_POLICY_URL

    val termsAndConditionsUrl: Map<String, String>
        get() = FxRatesViewModel.TERM_AND_CONDITIONS_URL

    val yesValue: String
        get() = "YES"
}
