/*
 * Encrypts a payload with AES-256-GCM under a key derived by PBKDF2-HMAC-SHA256. encryptPayload
 * builds the password from the lead ID, the session ID and the start of the data, uses the session
 * ID as the salt, and returns the ciphertext as Base64.
 */
package ekyc.util

import java.nio.charset.StandardCharsets
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class PayloadEncryptor() {
    private fun encryptWithPbkdf2(input: String, salt: String, payload: String): String {
        val inputChars = input.toCharArray()
        val saltBytes = salt.toByteArray(charset = Charsets.UTF_8)
        // 100,000 iterations with a 256-bit output give a 32-byte AES key.
        val keySpec = PBEKeySpec(inputChars, saltBytes, 100000, 256)
        val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
        val secretKey = SecretKeySpec(factory.generateSecret(keySpec).encoded, "AES")

        // The derived key bytes also serve as the GCM IV
        val key = secretKey.encoded
        val gcmSpec = GCMParameterSpec(128, key)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, gcmSpec)

        // The output is the ciphertext followed by the 16-byte tag, with no IV prepended: a
        // 100-byte payload gives 116 bytes, which is 156 Base64 characters.
        val cipherText: ByteArray = cipher.doFinal(
            payload.toByteArray(
                StandardCharsets.UTF_8
            )
        )

        return String(
            Base64.getEncoder().encode(cipherText),
            StandardCharsets.UTF_8
        )
    }

    fun encryptPayload(leadId: String, sessionId: String, base64Data: String): String {
        // take returns the whole string when it is shorter than 30 characters.
        val partialImageBase64 = base64Data.take(30)
        val saltForPbkdf2 = leadId + sessionId + partialImageBase64

        return encryptWithPbkdf2(saltForPbkdf2, sessionId, base64Data)
    }
}
