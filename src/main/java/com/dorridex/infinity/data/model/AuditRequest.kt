/*
 * Wraps a list of audit entries so several go in one request.
 */
package com.dorridex.infinity.data.model

data class AuditRequest(
    val auditInformation: List<AuditInformation>
)
