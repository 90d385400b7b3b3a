/*
 * Checks that Crypto round-trips across instances: a body encrypted by one Crypto is decrypted
 * unchanged by a second one built over a new OptionsStore on the same context, so the key has to
 * come from storage, not from the first instance.
 */
package com.dorridex.infinity.utils

import com.dorridex.infinity.navigation.OptionsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CryptoTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun encryptedRequestDecryptsWithTheStoredKeyInALaterInstance() {
        val body = """{"serviceRequestBody":{"userId":"alice"}}"""
        val encrypted = Crypto(OptionsStore(context)).encryptRequest(body)

        assertNotEquals(body, encrypted)
        assertEquals(body, Crypto(OptionsStore(context)).decryptResponse(encrypted))
    }
}
