/*
 * Deferred Koin lookup usable as a lazy initializer. Each invoke resolves an
 * EnvironmentConfigRepository from the component's current Koin scope with the given optional
 * qualifier and parameters. Whether the same instance comes back depends on how the type is
 * defined in Koin.
 */
package com.dorridex.infinity.ui.landing

import android.content.ComponentCallbacks
import com.dorridex.infinity.utils.EnvironmentConfigRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class ResolveEnvironmentConfigRepositoryLambda(
    private val activity: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> EnvironmentConfigRepository {
    override fun invoke(): EnvironmentConfigRepository {
        return activity.getKoinScope().get(EnvironmentConfigRepository::class, qualifier, parameters)
    }
}
