/*
 * Declares reads and writes for per-serial token status, a failed-PIN counter, token type, push
 * token, service version strings and device id; getHmsVersion has no matching setter here. Factory
 * is a fun interface, so a lambda taking a Context can supply an implementation.
 */
package com.dorridex.infinity.prefs

import android.content.Context

interface PrefsSettings {
    
    fun isUserConsentAccepted(): Boolean

    
    fun getTokenStatus(serialNumber: String): String


    fun setTokenStatus(serialNumber: String, status: String)

    
    fun incrementFailedPinCount()

    
    fun resetFailedPinCount()

    
    fun getFailedPinCount(): Int

    
    fun getTokenType(): String

    
    fun setTokenType(tokenType: String)

    
    fun getFcmToken(): String


    fun setFcmToken(tokenSerial: String)

    
    fun getPlayServiceVersion(): String


    fun setPlayServiceVersion(version: String)

    
    fun getHmsVersion(): String

    
    fun getDeviceId(): String

    
    fun setDeviceId(deviceId: String)

    fun interface Factory {
        fun create(context: Context): PrefsSettings
    }
}
