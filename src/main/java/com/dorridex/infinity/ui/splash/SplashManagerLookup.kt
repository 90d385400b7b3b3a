/*
 * Looks up a SplashManager in the Koin scope of the wrapped ComponentCallbacks each time it is
 * invoked.
 */
package com.dorridex.infinity.ui.splash

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import com.dorridex.infinity.core.SplashManager

class SplashManagerLookup(
    private val callbacks: ComponentCallbacks
) : () -> SplashManager {

    /**
     * These stay null, so the lookup uses the unqualified definition and passes no parameters.
     */
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): SplashManager {
        return callbacks.getKoinScope().get<SplashManager>(qualifier, parameters)
    }
}
