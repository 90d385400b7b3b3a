/*
 * Declares suspend calls for submitting an audit header, refreshing the session and continuing an
 * audit query, each reporting its outcome through ResultWrapper.
 */
package com.dorridex.infinity.repository

import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.ContinueAuditQueryE2E
import com.dorridex.infinity.data.model.UobRequestHeader

interface AuditApi {

        suspend fun submitAuditHeader(
            auditHeader: UobRequestHeader,
            deviceId: String?,
        ): ResultWrapper<String>

        suspend fun refreshSession(): ResultWrapper<Unit>

        /**
         * Unlike submitAuditHeader, its success value may be null.
         */
        suspend fun continueAuditQuery(
            request: ContinueAuditQueryE2E,
            deviceId: String?,
        ): ResultWrapper<String?>
}
