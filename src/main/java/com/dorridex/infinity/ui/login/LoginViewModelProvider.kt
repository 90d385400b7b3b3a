/*
 * Supplies the LoginViewModel on demand by resolving it through Koin against the activity's
 * ViewModelStore and its Koin scope, using the stored qualifier and parameters.
 */
package com.dorridex.infinity.ui.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LoginViewModelProvider(private val activity: ComponentActivity, private val qualifier: Qualifier?, private val extrasProducer: (() -> CreationExtras?)?, private val parameters: ParametersDefinition?) : () -> LoginViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): LoginViewModel {
        val viewModelStore = activity.viewModelStore
        // A missing producer, or one that returns null, falls back to the activity's default
        // creation extras.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val koinScope = activity.getKoinScope()
        return resolveViewModel(LoginViewModel::class, viewModelStore, extras = extras, qualifier = qualifier, scope = koinScope, parameters = parameters)
    }
}
