/*
 * Maps a failed API call to a ResultWrapper. A MaintenanceException keeps its title and
 * description, and every other throwable becomes NetworkError.
 */
package com.dorridex.infinity.data.mapper

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.MaintenanceException
import com.dorridex.infinity.services.PushService
import timber.log.Timber

/**
 * Maintenance Error will be identified here
 */
fun <T> handleApiFailure(fcmHelper: PushService, t: Throwable): ResultWrapper<T> {
    return if (t is MaintenanceException) {
        ResultWrapper.MaintenanceError(t.title, t.description)
    } else {
        // Only non-maintenance failures are logged and reported as non-fatal.
        Timber.e(t.fillInStackTrace())
        fcmHelper.logNonFatal(t)
        ResultWrapper.NetworkError
    }
}
