/*
 * A fixed set of three animation presets. Each names an animation file and the progress names for
 * loading, success and failure. Any default can be overridden per instance. General uses the same
 * file and success and failure names as Secure; only its default progress differs.
 */
package com.dorridex.core_design.loader

sealed class LoaderAnimation : LoaderAnimationSource {
    data class Otp(
        override val animationJsonPath: String = "otp_loader.json",
        override val defaultProgress: String = "OTP_Loader",
        override val successProgress: String = "OTP_success",
        override val failureProgress: String = "OTP_error"
    ) : LoaderAnimation()

    data class General(
        override val animationJsonPath: String = "secure_loader.json",
        override val defaultProgress: String = "General_Loader",
        override val successProgress: String = "Secure_Success",
        override val failureProgress: String = "Secure_Error"
    ) : LoaderAnimation()

    data class Secure(
        override val animationJsonPath: String = "secure_loader.json",
        override val defaultProgress: String = "Secure_Loader",
        override val successProgress: String = "Secure_Success",
        override val failureProgress: String = "Secure_Error"
    ) : LoaderAnimation()
}
