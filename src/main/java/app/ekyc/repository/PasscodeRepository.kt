/*
 * Declares a single suspend call that requests a passcode, returning a Result2-wrapped String.
 */
package app.ekyc.repository

import com.dorridex.ekyc.domain.model.request.PasscodeDomainRequest
import result.Result2

interface PasscodeRepository {
    suspend fun requestPasscode(passcodeDomainRequest: PasscodeDomainRequest): Result2<String>
}
