/*
 * Resolves SplashViewModel through Koin against the wrapped activity's view model store and Koin
 * scope, so invocations against the same store reuse one instance rather than creating another.
 */
package com.dorridex.infinity.ui.splash

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import o.createFullyDrawnExecutor
import o.isViewPartiallyVisible
import com.dorridex.infinity.core.SplashViewModel

class SplashViewModelProvider(
    private val activity: createFullyDrawnExecutor
) : Function0<SplashViewModel> {

    /**
     * With qualifier and parameters null, the default SplashViewModel definition is built without
     * injected parameters.
     */
    private val qualifier: Qualifier? = null
    /**
     * Stays null, so creation extras fall back to the activity's defaultViewModelCreationExtras.
     */
    private val extrasProducer: (() -> isViewPartiallyVisible)? = null
    private val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): SplashViewModel {
        return resolveViewModel(
            vmClass = SplashViewModel::class,
            viewModelStore = activity.viewModelStore,
            key = null,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            scope = activity.getKoinScope(),
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
