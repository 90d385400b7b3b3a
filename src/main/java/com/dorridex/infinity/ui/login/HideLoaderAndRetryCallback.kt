/*
 * Hides the loader and then runs RetryLoginCallback, which dismisses login progress and clears the
 * login fields.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.loader.LoaderManager

internal class HideLoaderAndRetryCallback(
    private val loginActivity: LoginActivity,
) : () -> Unit {
    override fun invoke() {
        LoaderManager.hideLoaderThen(RetryLoginCallback(loginActivity))
    }
}
