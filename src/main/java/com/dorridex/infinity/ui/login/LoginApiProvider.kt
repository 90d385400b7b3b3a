/*
 * Gets a LoginApi from Koin each time it is invoked, using the stored qualifier and parameters
 * against the given component. Koin's definition decides whether callers share one instance.
 */
package com.dorridex.infinity.ui.login

import android.content.ComponentCallbacks
import com.dorridex.infinity.repository.LoginApi
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LoginApiProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> LoginApi {
    override fun invoke(): LoginApi = componentCallbacks.get(qualifier, parameters)
}
