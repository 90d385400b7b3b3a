/*
 * Error type listed in storeRequestData's @Throws, so Java callers must handle it.
 */
package com.dorridex.infinity.biometric

class BiometricException(message: String?) : Exception(message)
