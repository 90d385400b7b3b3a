/*
 * Deferred resolver, usable as a lazy initializer, that obtains a WatchListRemoveViewModel through
 * the activity's Koin scope and keeps it in the activity's ViewModelStore.
 */
package com.dorridex.infinity.ui.landing

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.dorridex.infinity.ui.landing.fxrates.WatchListRemoveViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class ResolveFxRatesViewModelLambda(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> WatchListRemoveViewModel {
    override fun invoke(): WatchListRemoveViewModel {
        val vmStore = activity.viewModelStore
        // Caller-supplied extras take priority; without a producer the activity's default creation
        // extras are used.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()

        // With no explicit key, repeated invokes on the same activity reuse the instance already
        // held in its ViewModelStore instead of building another.
        return resolveViewModel(
            WatchListRemoveViewModel::class,
            vmStore,
            null,
            extras,
            qualifier,
            scope,
            parameters
        )
    }
}
