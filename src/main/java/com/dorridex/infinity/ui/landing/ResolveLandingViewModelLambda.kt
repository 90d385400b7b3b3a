/*
 * Deferred resolver, usable as a lazy initializer, that obtains a WebConfigViewModel from the
 * activity's Koin scope and stores it in the activity's ViewModelStore.
 */
package com.dorridex.infinity.ui.landing

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class ResolveLandingViewModelLambda(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> WebConfigViewModel {
    override fun invoke(): WebConfigViewModel {
        val vmStore = activity.viewModelStore
        // Extras from the producer are used when one is given; otherwise the activity's defaults
        // apply.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()

        // With no explicit key, the same activity's store hands back its existing instance on
        // later invokes instead of constructing another.
        return resolveViewModel(
            WebConfigViewModel::class,
            vmStore,
            null,
            extras,
            qualifier,
            scope,
            parameters
        )
    }
}
