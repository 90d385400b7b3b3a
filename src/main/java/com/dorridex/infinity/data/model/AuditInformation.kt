/*
 * Holds one audit entry; each field is a nullable String defaulting to null, so any may be
 * omitted.
 */
package com.dorridex.infinity.data.model

data class AuditInformation(
    val auditDateTime: String? = null,
    val auditKey: String? = null,
    val auditResult: String? = null,
    val auditType: String? = null,
    val companyId: String? = null,
    val userId: String? = null
)
