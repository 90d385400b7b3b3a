/*
 * Failure outcomes that the biometric prompt flow reports to its callers.
 */
package com.dorridex.infinity.biometric

enum class AuthResult {
    ON_BIOMETRIC_AUTH_FAILED,
    ON_BIOMETRIC_CIPHER_FAILED,
    ON_BIOMETRIC_AUTH_ERROR,
    ON_BIOMETRIC_AUTH_ERROR_LOCKOUT,
    ERROR_LOCKOUT_PERMANENT
}
