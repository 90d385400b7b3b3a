/*
 * Exercises the deep-link helpers: reading the redirect and the country code from a
 * percent-encoded link, and replacing one query parameter of a Uri while the others keep their
 * values.
 */
package com.dorridex.infinity.utils

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UrlParamsTest {

    @Test
    fun deepLinkParametersAreReadFromTheEncodedLink() {
        // The whole link is percent-encoded, so the helpers must decode it before they can read
        // the query.
        val link = "https%3A%2F%2Fapp.bank.example%2Fopen%3Fredirect%3Dekyc%26countryCode%3Dmy"

        assertEquals("ekyc", link.getRedirectParam())
        assertTrue(link.isEkycWithCountryCode("MY"))
        // The link carries lowercase my and still matches MY, so the country check ignores case;
        // SG does not match.
        assertFalse(link.isEkycWithCountryCode("SG"))
        // A link with no redirect gives an empty string, not null.
        assertEquals("", "https://app.bank.example/open".getRedirectParam())
    }

    @Test
    fun replacingTheRedirectKeepsTheOtherValuesIntact() {
        val url = replaceQueryParam(Uri.parse("https://app.bank.example/index.html?lang=en&cc=SG"), "redirect", "fx")
        val result = Uri.parse(url)

        assertEquals("fx", result.getQueryParameter("redirect"))
        assertEquals("en", result.getQueryParameter("lang"))
        assertEquals("SG", result.getQueryParameter("cc"))
        // Replacing a second time must overwrite the value, not append one: exactly one redirect
        // value remains.
        val again = Uri.parse(replaceQueryParam(result, "redirect", "home"))
        assertEquals(listOf("home"), again.getQueryParameters("redirect"))
    }
}
