/*
 * Resolves FeatureFlags from the Koin scope of the given component, passing the stored qualifier
 * and parameters. Every call repeats the scope lookup, and nothing is cached here.
 */
package com.dorridex.infinity.ui.login

import android.content.ComponentCallbacks
import com.dorridex.infinity.core.common.FeatureFlags
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FeatureFlagsProvider(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : () -> FeatureFlags {
    override fun invoke(): FeatureFlags = callbacks.getKoinScope().get(FeatureFlags::class, qualifier, parameters)
}
