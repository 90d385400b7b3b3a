/*
 * Deferred Koin lookup that resolves an SsoUrlProvider from the component's Koin scope on each
 * invoke, using the optional qualifier and parameters, so resolution waits until the value is
 * first needed.
 */
package com.dorridex.infinity.ui.landing

import android.content.ComponentCallbacks
import com.dorridex.infinity.navigation.SsoUrlProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class ResolveSsoUrlProviderLambda(
    private val activity: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SsoUrlProvider {
    override fun invoke(): SsoUrlProvider {
        return activity.getKoinScope().get(SsoUrlProvider::class, qualifier, parameters)
    }
}
