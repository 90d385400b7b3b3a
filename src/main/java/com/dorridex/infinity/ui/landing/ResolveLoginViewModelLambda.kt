/*
 * Deferred resolver, usable as a lazy initializer, that obtains a MaintenanceViewModel through the
 * activity's Koin scope. The instance is kept in that activity's ViewModelStore, so it lives as
 * long as the store does.
 */
package com.dorridex.infinity.ui.landing

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.dorridex.infinity.ui.login.MaintenanceViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class ResolveLoginViewModelLambda(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> MaintenanceViewModel {
    override fun invoke(): MaintenanceViewModel {
        val vmStore = activity.viewModelStore
        // Caller-supplied extras win; otherwise the activity's default creation extras are used.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()

        // With no explicit key, repeated invokes on the same activity reuse the instance already
        // in its store.
        return resolveViewModel(
            MaintenanceViewModel::class,
            vmStore,
            null,
            extras,
            qualifier,
            scope,
            parameters
        )
    }
}
