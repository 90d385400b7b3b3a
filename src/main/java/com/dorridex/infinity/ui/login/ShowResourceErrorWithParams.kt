/*
 * Shows a fixed resource error after dismissing the loader, and then replaces the shared
 * encryption params with a default-constructed instance.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.biz.mobi.app.R
import com.dorridex.infinity.domain.model.EncryptionParams
import kotlin.jvm.internal.Ref

internal class ShowResourceErrorWithParams(
    private val activity: LoginActivity,
    private val params: Ref.ObjectRef<EncryptionParams>
) : () -> Unit {
    override fun invoke() {
        val message = activity.getResources().getString(R.string.log_err_199_014)
        activity.dismissLoaderAndShowMessage(message)
        params.element = EncryptionParams()
    }
}
