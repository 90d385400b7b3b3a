/*
 * Deferred resolver, usable as a lazy initializer, that builds or reuses a LandingViewModel from
 * the activity's Koin scope, held in the activity's ViewModelStore.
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
class ResolveHomePageViewModelLambda(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> LandingViewModel {
    override fun invoke(): LandingViewModel {
        val vmStore = activity.viewModelStore
        // A null producer means the activity's default creation extras are passed to the factory.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()

        // With no explicit key, a repeated invoke on the same activity returns the stored instance
        // rather than creating a new one.
        return resolveViewModel(
            LandingViewModel::class,
            vmStore,
            null,
            extras,
            qualifier,
            scope,
            parameters
        )
    }
}
