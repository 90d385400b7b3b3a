/*
 * Ready-made LoaderConfig values. Secure points at R.attr.uds_general_loader and leaves its
 * progress strings empty. Otp points at R.attr.uds_otp_loader and names its three progress states.
 * Both are data classes, so any field can be replaced through the constructor, and equality
 * compares all four values.
 */
package com.dorridex.core_design.uds.loader

import com.dorridex.core_design.R

sealed class LoaderPreset : LoaderConfig {
    data class Secure(
        override val animationJsonPath: Int = R.attr.uds_general_loader,
        override val defaultProgress: String = "",
        override val successProgress: String = "",
        override val failureProgress: String = "",
    ) : LoaderPreset()

    data class Otp(
        override val animationJsonPath: Int = R.attr.uds_otp_loader,
        override val defaultProgress: String = "OTP_Loader",
        override val successProgress: String = "OTP_success",
        override val failureProgress: String = "OTP_error",
    ) : LoaderPreset()
}
