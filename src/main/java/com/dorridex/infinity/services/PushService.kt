/*
 * The push operations the app relies on: crash reporting, country-topic subscription, and getting
 * a token either for storage or for delivery to a ResultCallback.
 */
package com.dorridex.infinity.services

import android.app.Activity
import com.dorridex.infinity.plugins.callback.ResultCallback

interface PushService {
    fun logNonFatal(throwable: Throwable)
    fun subscribeToCountryTopic()
    /**
     * FcmPushService does not use the activity, so null is accepted.
     */
    fun fetchToken(activity: Activity?)
    fun unsubscribeFromCountryTopic(countryTopicToUnsubscribe: String)
    fun getTokenWithCallback(
        tokenSerialNumber: String,
        activated: String?,
        deviceFingerPrint: String,
        callback: ResultCallback,
        tokenType: String
    )
}
