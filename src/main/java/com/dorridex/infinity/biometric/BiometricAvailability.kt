/*
 * Returns true only when BiometricManager reports BIOMETRIC_SUCCESS for BIOMETRIC_STRONG. Any
 * other status, such as no hardware or nothing enrolled, gives false.
 */
package com.dorridex.infinity.biometric

import android.content.Context
import androidx.biometric.BiometricManager

object BiometricAvailability {
    fun isAvailable(context: Context): Boolean {
        val biometricManager = BiometricManager.from(context)
        val canAuthenticate = biometricManager.canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG
        )
        return canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS
    }
}
