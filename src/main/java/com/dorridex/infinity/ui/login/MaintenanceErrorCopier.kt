/*
 * Rebuilds a maintenance error from a login result with the same title and message; the result
 * must already be a MaintenanceError, or the cast throws.
 */
package com.dorridex.infinity.ui.login

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.domain.model.login.LoginResponseData

internal class MaintenanceErrorCopier(private val result: ResultWrapper<LoginResponseData?>) {
    operator fun invoke(): ResultWrapper.MaintenanceError {
        return ResultWrapper.MaintenanceError(
            (result as ResultWrapper.MaintenanceError).title,
            result.message
        )
    }
}
