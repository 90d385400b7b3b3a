/*
 * Checks how EnvironmentConfigRepository picks server URLs from the country kept in
 * SharedPrefsStore. Applying the stored base URL writes that country's base and default URLs into
 * the global AppConfig and leaves the stored base URL matching AppConfig.
 */
package com.dorridex.infinity.utils

import com.dorridex.infinity.prefs.SharedPrefsStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EnvironmentConfigRepositoryTest {
    /**
     * Both fields are created anew for each test, and each test sets AppConfig through its own
     * applySelectedServer call.
     */
    private val prefs = SharedPrefsStore(RuntimeEnvironment.getApplication())
    private val repository = EnvironmentConfigRepository(prefs)

    @Test
    fun selectedCountryChoosesItsBaseUrls() {
        prefs.setCountryConfig("MY")
        repository.applySelectedServer(prefs.getUpdatedEnvironmentBaseUrl())

        assertEquals("https://my.sme.bank.example", AppConfig.baseUrl)
        assertEquals("https://www.bank-my.example", AppConfig.defaultUrl)
        assertEquals("https://my.sme.bank.example", prefs.getUpdatedEnvironmentBaseUrl())
    }

    @Test
    fun noStoredCountryFallsBackToTheDefaultCountry() {
        // No country is stored here, so the result is the host without a country prefix.
        repository.applySelectedServer(prefs.getUpdatedEnvironmentBaseUrl())

        assertEquals("https://sme.bank.example", AppConfig.baseUrl)
    }
}
