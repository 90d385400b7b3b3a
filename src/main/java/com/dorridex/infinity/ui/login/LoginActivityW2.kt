/*
 * Factory that resolves SplashViewModel through Koin, bound to the activity's view model store and
 * its Koin scope, with an optional qualifier and parameters.
 */
package com.dorridex.infinity.ui.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.dorridex.infinity.ui.splash.SplashViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LoginActivityW2(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val function: (() -> CreationExtras)?,
    private val function1: (() -> ParametersHolder)?
) : () -> SplashViewModel {
    override fun invoke(): SplashViewModel {
        return resolveViewModel(
            SplashViewModel::class,
            activity.viewModelStore,
            null,
            function?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier,
            activity.getKoinScope(),
            function1
        )
    }
}
