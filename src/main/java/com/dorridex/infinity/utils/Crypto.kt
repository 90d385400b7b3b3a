/*
 * Encrypts outgoing request strings and decrypts response strings with AES in CTR mode, and checks
 * URLs against an E2E allow list. The key comes from getSymmetricKey, which reads it from the
 * injected store or derives and saves a new one, so every default-key encrypt or decrypt goes
 * through that store. encryptRequest and decryptResponse share one wire format: Base64 of a
 * 16-byte IV followed by the ciphertext. The URL checks return true only when AppConfig's global
 * flag is set and a list is supplied.
 */
package com.dorridex.infinity.utils

import com.dorridex.infinity.data.model.E2EAllowList
import com.dorridex.infinity.navigation.EncryptionHelper
import com.dorridex.infinity.navigation.KeyValueStore
import timber.log.Timber
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class Crypto (private val infinitySecureStorage: KeyValueStore) {

    companion object {
        /**
         * Store key under which the encoded symmetric key is saved and read back.
         */
        private val SYMMETRIC_KEY_ALIAS = "SYMMETRIC"
    }
    fun isUrlInEscapeList(
        url: String,
        e2eAllowList: E2EAllowList?
    ): Boolean {
        if (AppConfig.isGlobalFlagSet() && e2eAllowList != null) {
            val escapedList = e2eAllowList.escapeList
            val matchingItems = escapedList.filter { url.contains(it) }
            return matchingItems.isNotEmpty()
        }
        return false
    }

    /**
     * Joins escapeList, dptdList and initialList, so any URL this class's escape check accepts is
     * accepted here as well.
     */
    fun isUrlInAllowList(
        url: String,
        e2eAllowList: E2EAllowList?
    ): Boolean {
        if (AppConfig.isGlobalFlagSet() && e2eAllowList != null) {

            val escapedList = e2eAllowList.escapeList
            val dptdList = e2eAllowList.dptdList
            val initialList = e2eAllowList.initialList
            val combinedList = escapedList + dptdList + initialList
            val matchingItems = combinedList.filter { url.contains(it) }
            return matchingItems.isNotEmpty()
        }
        return false
    }

    /**
     * The default key is fetched through getSymmetricKey on each call that omits it; any exception
     * is logged at debug level and turned into an empty byte array instead of being thrown.
     */
    fun decrypt(dataToDecrypt: ByteArray,
                iv: ByteArray,
                symmetricKey: ByteArray = getSymmetricKey(),
                algorith: String = "AES",
                blockMode: String = "CTR",
                padding: String = "NoPadding") : ByteArray {

        return try {

            val cipher = Cipher.getInstance("$algorith/$blockMode/$padding")
            val key = SecretKeySpec(symmetricKey, algorith)
            val ivp = IvParameterSpec(iv)

            cipher.init(Cipher.DECRYPT_MODE, key, ivp)
            cipher.doFinal(dataToDecrypt)
        } catch (e: Exception) {
            Timber.d(e.toString())
            "".toByteArray()
        }
    }

    /**
     * Expects at least 16 decoded bytes; with 20 bytes, bytes 0–15 become the IV and bytes 16–19
     * the ciphertext, and CTR without padding yields 4 plaintext bytes.
     */
    fun decryptResponse(response: String?):String {
        val base64Decoded = Base64.getDecoder().decode(response)
        val iv = base64Decoded.copyOfRange(0, 16)
        val string = base64Decoded.copyOfRange(iv.size, base64Decoded.size)
        val decrypted = decrypt(string, iv)
        return String(decrypted)
    }
    /**
     * Unlike decrypt, exceptions propagate to the caller, and the IV is not returned, so the
     * caller must keep the one it passes in.
     */
    fun encrypt(dataToEncrypt: ByteArray,
                symmetricKey: ByteArray = getSymmetricKey(),
                iv: ByteArray = generateRandomBytes(16),
                algorith: String = "AES",
                blockMode: String = "CTR",
                padding: String = "NoPadding") : ByteArray {

        val cipher = Cipher.getInstance("$algorith/$blockMode/$padding")
        val key = SecretKeySpec(symmetricKey, algorith)
        val ivp = IvParameterSpec(iv)
        cipher.init(Cipher.ENCRYPT_MODE, key, ivp)
        return cipher.doFinal(dataToEncrypt)
    }

    fun encryptRequest(request: String): String {

        // The IV is made here and passed in explicitly so the same bytes feed the cipher and are
        // prepended to the output.
        val iv = generateRandomBytes(16)
        val encrypted = encrypt(dataToEncrypt =request.toByteArray(),iv = iv)
        return Base64.getEncoder().encodeToString(iv + encrypted)
    }

    /**
     * Uses a fresh SecureRandom per call; the default size of 32 matches the key and salt lengths
     * deriveKey uses.
     */
    fun generateRandomBytes(size: Int = 32): ByteArray {
        val secureRandom = SecureRandom()
        val iv = ByteArray(size)
        secureRandom.nextBytes(iv)
        return iv
    }

    /**
     * PBKDF2 with HMAC-SHA512, 10000 iterations and 256 bits gives a 32-byte AES-256 key; with
     * default arguments the master key and salt are random, so each call yields a different key
     * that is kept only if a caller saves it.
     */
    fun deriveKey(masterKey: String = generateRandomBytes(32).toString(),
                  saltData: ByteArray = generateRandomBytes(32),
                  iterations: Int = 10000,
                  keyLength: Int = 256,
                  hash: String = "PBKDF2WithHmacSHA512"
    ): ByteArray {
        val masterKeyChars = masterKey.toCharArray()
        val keySpec = PBEKeySpec(masterKeyChars, saltData, iterations, keyLength)
        val keyFactory = SecretKeyFactory.getInstance(hash)
        return keyFactory.generateSecret(keySpec).encoded
    }

    /**
     * When the decoded stored value is empty, a key is derived, encoded and saved under
     * SYMMETRIC_KEY_ALIAS before being returned, so later calls can read that same key back.
     */
    fun getSymmetricKey(): ByteArray {
        Timber.d("getSymmetricKey")
            return EncryptionHelper.decode(infinitySecureStorage.getString(SYMMETRIC_KEY_ALIAS)).takeIf { it.isNotEmpty() } ?: deriveKey().apply {
            infinitySecureStorage.putString(SYMMETRIC_KEY_ALIAS, EncryptionHelper.encode(this))
        }
    }

    /**
     * The app's log: the traversal log AppConfig keeps.
     */
    fun getLogFiles(): String = AppConfig.getTraversalLog()
}
