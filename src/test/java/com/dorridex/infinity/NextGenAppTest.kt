/*
 * Checks how NextGenApp.applyCountryConfig picks the base URL from the stored country and the
 * stored environment URL. The result goes into AppConfig.baseUrl and back into preferences. Both
 * tests share one preference store, and each calls apply after writing the values it needs.
 */
package com.dorridex.infinity

import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.EnvironmentConfigRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The base URL the app talks to, chosen per country as the Application does on every activity start. */
@RunWith(RobolectricTestRunner::class)
class NextGenAppTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = SharedPrefsStore(context)

    /**
     * Builds the country configs from the stored environment URL, then applies the one for the
     * stored country.
     */
    private fun apply() =
        NextGenApp().applyCountryConfig(prefs, EnvironmentConfigRepository(prefs).getCountryConfigs(prefs.getUpdatedEnvironmentBaseUrl()), context)

    @Test
    fun storedCountryChoosesItsBaseUrl() {
        prefs.setCountryConfig("MY")
        prefs.setUpdatedEnvironmentBaseUrl("https://sme.bank.example")

        apply()

        assertEquals("https://my.sme.bank.example", AppConfig.baseUrl)
        assertEquals("https://my.sme.bank.example", prefs.getUpdatedEnvironmentBaseUrl())
    }

    @Test
    fun countryWithoutConfigKeepsTheStoredUrlAndNoStoredUrlFallsBackToThePortal() {
        prefs.setCountryConfig("XX")
        prefs.setUpdatedEnvironmentBaseUrl("https://sme.bank.example")
        apply()
        assertEquals("https://sme.bank.example", AppConfig.baseUrl)

        // An empty stored URL with a country that has no config falls back to the portal address.
        prefs.setUpdatedEnvironmentBaseUrl("")
        apply()
        assertEquals("https://portal.bank.example", AppConfig.baseUrl)
    }
}
