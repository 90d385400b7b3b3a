/*
 * Each call asks Koin, through the given component, for an EncryptionBridge, so the lookup happens
 * at invoke time and not at construction.
 */
package com.dorridex.infinity.ui.login

import android.content.ComponentCallbacks
import com.dorridex.infinity.repository.EncryptionBridge
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Lazily resolves the EncryptionBridge from the component's Koin scope.
class KoinGetLambda(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> EncryptionBridge {
    override fun invoke(): EncryptionBridge {
        // A null qualifier selects the unqualified definition.
        return callbacks.get(qualifier, parameters)
    }
}
