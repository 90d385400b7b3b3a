/*
 * Declares a contract pairing a Checkable storage with an optional X509 trust manager, whose
 * getter may throw KeyStoreException or NoSuchAlgorithmException.
 */
package com.dorridex.infinity.di

import com.dorridex.infinity.utils.Checkable
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.X509TrustManager

interface TrustManagerProvider {

    val secureStorage: Checkable

    @get:Throws(KeyStoreException::class, NoSuchAlgorithmException::class)
    val trustManager: X509TrustManager?
}
