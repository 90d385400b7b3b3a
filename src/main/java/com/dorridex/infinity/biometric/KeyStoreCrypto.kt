/*
 * Encrypts strings with a two-layer scheme. A fresh AES key encrypts the value, and an RSA key
 * pair kept in the Android Keystore under a caller-given alias wraps that AES key with OAEP
 * padding. To decrypt, the caller gets an RSA cipher in decrypt mode (createBiometricCipher builds
 * one for the fixed alias "BIOMETRIC_ALIAS") and passes it to decryptAesKey, then passes the
 * recovered key to decryptValue. The object keeps no state of its own, and each public entry point
 * loads a fresh KeyStore through getKeyStore.
 */
package com.dorridex.infinity.biometric

import android.annotation.TargetApi
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.cert.CertificateException
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec

/**
 * Most public methods turn failures into BiometricException, while decryptAesKey, getRsaCipher and
 * createBiometricCipher return null instead.
 */
object KeyStoreCrypto {

    /**
     * Generates an RSA pair for encrypt and decrypt with OAEP padding and SHA-256 or SHA-512
     * digests, and when requiresAuthentication is true the keystore demands user authentication to
     * use the key. It returns false, after printing the trace, only for the three caught
     * exceptions.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun createRsaKey(keyAlias: String, requiresAuthentication: Boolean): Boolean {

        try {

            val kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEY_STORE_PROVIDER)

            kpg.initialize(
                KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                    .setUserAuthenticationRequired(requiresAuthentication)
                    .build()
            )

            // The pair is stored in the keystore under keyAlias as a side effect, so the returned
            // object is dropped and later code finds the key by alias.
            kpg.generateKeyPair()

            return true

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: NoSuchProviderException) {
            e.printStackTrace()
        } catch (e: InvalidAlgorithmParameterException) {
            e.printStackTrace()
        }

        return false

    }

    /**
     * An existing alias is reused as it is, so requiresAuthentication only takes effect when the
     * key is first created, and changing it later needs deleteKey first.
     */
    private fun ensureKeyExists(keyStore: KeyStore, keyAlias: String, requiresAuthentication: Boolean): Boolean {

        try {

            if (keyStore.containsAlias(keyAlias) || createRsaKey(keyAlias, requiresAuthentication)) {
                return true
            }

        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }

        return false

    }

    /**
     * Each call yields a new random key, so encrypting the same value twice gives different
     * wrapped keys and ciphertexts.
     */
    private fun generateAesKey(): SecretKey {

        val keyGenerator = KeyGenerator.getInstance("AES")

        keyGenerator.init(AES_KEY_SIZE)

        return keyGenerator.generateKey()

    }

    /**
     * Encryption needs only the public key, which is read from the alias's certificate. Any
     * exception, including a missing certificate, makes this return null.
     */
    private fun initRsaEncryptCipher(cipher: Cipher, keyAlias: String, keyStore: KeyStore): Cipher? {

        return try {

            val cert = keyStore.getCertificate(keyAlias)
            val publicKey = cert.publicKey

            // Re-create the public key from its encoded form
            val publicKeySpec = X509EncodedKeySpec(publicKey.encoded)
            val keyFactory = KeyFactory.getInstance(publicKey.algorithm)
            val rsaKey = keyFactory.generatePublic(publicKeySpec)

            // Uses SHA-256 as the OAEP digest and SHA-1 for MGF1, so the decrypting side must use
            // matching OAEP parameters to unwrap the key.
            val spec =  OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT)

            cipher.init(Cipher.ENCRYPT_MODE, rsaKey, spec)

            cipher

        } catch (e: Exception) {
            null
        }

    }

    /**
     * Reports a keystore failure as BiometricException rather than as false.
     */
    fun hasKey(keyAlias: String): Boolean {

        val keyStore = getKeyStore()

        try {
            return keyStore.containsAlias(keyAlias)
        } catch (e: KeyStoreException) {
            e.printStackTrace()
            throw BiometricException(e.message)
        }

    }

    /**
     * After deletion the next encryptValue or getRsaCipher creates a new pair, and values wrapped
     * with the old key can no longer be unwrapped.
     */
    fun deleteKey(keyAlias: String) {

        val keyStore = getKeyStore()

        try {
            keyStore.deleteEntry(keyAlias)
        } catch (e: KeyStoreException) {
            e.printStackTrace()
            throw BiometricException("Can not delete key: " + e.message)
        }

    }

    /**
     * load(null) is needed before any lookup. The Android Keystore takes no stream or password,
     * and all four load failures map to the same BiometricException message.
     */
    fun getKeyStore(): KeyStore {

        try {

            val keyStore = KeyStore.getInstance(KEY_STORE_PROVIDER)

            keyStore.load(null)

            return keyStore

        } catch (e: KeyStoreException) {
            e.printStackTrace()
            throw BiometricException("Cannot load keystore: " + e.message)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            throw BiometricException("Cannot load keystore: " + e.message)
        } catch (e: CertificateException) {
            e.printStackTrace()
            throw BiometricException("Cannot load keystore: " + e.message)
        } catch (e: IOException) {
            e.printStackTrace()
            throw BiometricException("Cannot load keystore: " + e.message)
        }

    }

    /**
     * Returns an uninitialized cipher whose OAEP padding matches the padding the keys are
     * generated for, and callers must init it.
     */
    fun createRsaCipher(): Cipher {

        try {
            return Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            throw BiometricException("Can not get instance of Cipher object" + e.message)
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
            throw BiometricException("Can not get instance of Cipher object" + e.message)
        }

    }

    //returns an Pair with 2 strings. first String is Encrytped Key, secound is Encrypted Value
    fun encryptValue(keyAlias: String, value: String, requiresAuthentication: Boolean = true): Pair<String, String> {

        try {

            // A new 128-bit key (16 bytes) for this value only, which travels wrapped in the first
            // element of the result.
            val encValueKey = generateAesKey()

            // Plain "AES" uses the provider's default mode and padding, and decryptValue asks for
            // the same string so both sides agree.
            val cipher = Cipher.getInstance("AES")
            cipher.init(Cipher.ENCRYPT_MODE, encValueKey)

            // Kotlin's toByteArray uses UTF-8, matching String(bytes) in decryptValue.
            val encValue = cipher.doFinal(value.toByteArray())

            val encValueStr = Base64.encodeToString(encValue, Base64.NO_WRAP)

            // Creates the RSA key on first use with the given requiresAuthentication (default
            // true), and turns a null cipher into a BiometricException.
            val encryptionCipher: Cipher? = getRsaCipher(keyAlias, requiresAuthentication)
                ?: throw BiometricException("Can not initialize RSA cipher for key: $keyAlias")

            val encValueKeyStr = Base64.encodeToString(encryptionCipher?.doFinal(encValueKey.encoded), Base64.NO_WRAP)

            // The first element is the wrapped AES key and the second is the AES ciphertext, both
            // Base64 with NO_WRAP so each is a single line. With a 2048-bit RSA key the wrapped
            // key is 256 bytes, or 344 Base64 characters.
            return Pair(encValueKeyStr, encValueStr)

        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
            throw BiometricException("Error while encoding : " + e.message)
        } catch (e: BadPaddingException) {
            e.printStackTrace()
            throw BiometricException("Error while encoding : " + e.message)
        }


    }

    /**
     * The cipher must already be in decrypt mode with the alias's private key. This reads the
     * first element of the pair and returns null when unwrapping fails, for example with the wrong
     * key.
     */
    fun decryptAesKey(cipher: Cipher, encValueKeyStr: String): SecretKeySpec? {

        return try {

            val encValueKey = Base64.decode(encValueKeyStr, Base64.NO_WRAP)

            val decryptedKey = cipher.doFinal(encValueKey)

            // Rebuilds the AES key from the raw bytes, which are 16 long for keys made by
            // generateAesKey.
            SecretKeySpec(decryptedKey, 0, decryptedKey.size, "AES")

        } catch (e: IllegalBlockSizeException) {
            null
        } catch (e: BadPaddingException) {
            null
        }

    }

    /**
     * Uses only the second element of the pair, and the key must come from decryptAesKey applied
     * to the first element.
     */
    fun decryptValue(decryptedKey: SecretKeySpec, encValuePair: Pair<String, String>): String {

        try {

            //notice same alogorithm
            val cipher = Cipher.getInstance("AES")
            cipher.init(Cipher.DECRYPT_MODE, decryptedKey)

            val decodedValue = Base64.decode(encValuePair.second, Base64.NO_WRAP)

            val decryptedValueBytes = cipher.doFinal(decodedValue)

            return String(decryptedValueBytes)

        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
            throw BiometricException("Error while decoding: " + e.message)
        } catch (e: BadPaddingException) {
            e.printStackTrace()
            throw BiometricException("Error while decoding: " + e.message)
        }

    }

    /**
     * If no key exists and none can be created, initRsaEncryptCipher finds no certificate and the
     * result is null.
     */
    fun getRsaCipher(keyAlias: String, requiresAuthentication: Boolean): Cipher? {

        val cipher = createRsaCipher()
        val keyStore = getKeyStore()

        ensureKeyExists(keyStore, keyAlias, requiresAuthentication)

        return initRsaEncryptCipher(cipher, keyAlias, keyStore)

    }

    /**
     * Loads the private key for the fixed alias with no password and inits decryption. A missing
     * alias gives a null key, the cast then throws, and any exception here returns null.
     */
    fun createBiometricCipher(): Cipher?{

        return try {
            val cipher = createRsaCipher()
            val keystore = getKeyStore()
            val key = keystore.getKey("BIOMETRIC_ALIAS", null)
            cipher.init(Cipher.DECRYPT_MODE, key as PrivateKey)
            cipher
        } catch (e: Exception) {
            null
        }

    }

    /**
     * In bits, so 16 bytes.
     */
    private const val AES_KEY_SIZE = 128

    /**
     * The same provider name is used for KeyStore and KeyPairGenerator, so generated keys land in
     * the store that getKeyStore loads.
     */
    private const val KEY_STORE_PROVIDER = "AndroidKeyStore"

}
