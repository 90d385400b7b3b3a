/*
 * Supplies secure storage and the platform default trust manager to the injection graph.
 * secureStorage always returns one SessionTimerImpl, created lazily from the application context.
 */
package com.dorridex.infinity.di

import android.app.Application
import com.dorridex.infinity.utils.Checkable
import com.dorridex.infinity.utils.SessionTimerImpl
import java.security.KeyStore
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class AppModule(private val app: Application) : TrustManagerProvider {

    private val utilsManager by lazy { SessionTimerImpl(app.applicationContext) }

    override val secureStorage: Checkable get() = utilsManager

    /**
     * Computed on every read. A factory initialized with a null KeyStore uses the system default
     * trust anchors, and the first manager is returned only if it is an X509TrustManager,
     * otherwise null, including when none exist.
     */
    override val trustManager: X509TrustManager? get() {

        val tmFactory =TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        tmFactory.init(null as KeyStore?)
        val typ = tmFactory.trustManagers.getOrNull(0)
        return typ as? X509TrustManager
    }

}
