/*
 * Callback that clears the login fields first, then resets the shared encryption params.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.domain.model.EncryptionParams
import kotlin.jvm.internal.Ref

internal class ResetLoginWithParams(
    private val activity: LoginActivity,
    private val params: Ref.ObjectRef<EncryptionParams>
) : () -> Unit {
    override fun invoke() {
        activity.resetLoginFields()
        // Later readers of the Ref see the new instance.
        params.element = EncryptionParams()
    }
}
