/*
 * Encrypts the password through the activity's encryption bridge, using the public key and
 * one-time salt from the shared otpParams reference, and returns the result as a char array.
 */
package com.dorridex.infinity.ui.login

import android.webkit.WebView
import com.dorridex.infinity.ViewIds
import com.dorridex.infinity.domain.model.EncryptionOtpParams
import kotlin.jvm.internal.Ref

internal class EncryptPasswordAction(
    private val activity: LoginActivity,
    private val password: CharArray,
    private val otpParams: Ref.ObjectRef<EncryptionOtpParams?>,
) {
    suspend operator fun invoke(): CharArray {
        // If otpParams.element is null, both key arguments become the string "null" through
        // Any?.toString().
        val encryptedPassword = LoginActivity.getEncryptionBridge(activity)
            .encryptPassword(
                activity,
                String(password),
                otpParams.element?.publicKey.toString(),
                otpParams.element?.onetimeSaltKey.toString(),
                activity.findCachedViewById(ViewIds.webView) as WebView,
            ).toCharArray()
        return encryptedPassword
    }
}
