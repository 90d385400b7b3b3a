/*
 * Deferred resolver, usable as a lazy initializer, that obtains a SplashViewModel from the
 * activity's Koin scope and keeps it in the activity's ViewModelStore for the life of that store.
 */
package com.dorridex.infinity.ui.landing

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.dorridex.infinity.ui.splash.SplashViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class ResolveSplashViewModelLambda(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SplashViewModel {
    override fun invoke(): SplashViewModel {
        val vmStore = activity.viewModelStore
        // Producer extras are used when present, falling back to the activity's default creation
        // extras.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()

        // With no explicit key, a later invoke on the same activity gets back the instance already
        // held in its store.
        return resolveViewModel(
            SplashViewModel::class,
            vmStore,
            null,
            extras,
            qualifier,
            scope,
            parameters
        )
    }
}
