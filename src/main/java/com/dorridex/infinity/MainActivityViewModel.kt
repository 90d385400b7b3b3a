/*
 * Sends audit events and a session refresh for the main activity through AuditApi, each in its own
 * coroutine on viewModelScope. The two audit methods build the same request envelope from the
 * requester context held in AppConfig.loginData. One submits it directly. The other serializes it
 * to JSON with Gson, encrypts it via Crypto and sends the ciphertext with plain identifiers.
 * Nothing is returned to callers and no results are kept in state.
 */
package com.dorridex.infinity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.dorridex.infinity.navigation.ApiCallTracker
import com.dorridex.infinity.data.model.AuditInformation
import com.dorridex.infinity.data.model.AuditRequest
import com.dorridex.infinity.data.model.ContinueAuditQueryE2E
import com.dorridex.infinity.data.model.CustomerInformation
import com.dorridex.infinity.data.model.Profile
import com.dorridex.infinity.data.model.RequesterContext
import com.dorridex.infinity.data.model.ServiceContext
import com.dorridex.infinity.data.model.ServiceRequestBody
import com.dorridex.infinity.data.model.ServiceRequestHeader
import com.dorridex.infinity.data.model.UobRequestHeader
import com.dorridex.infinity.repository.AuditApi
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.AppConstants
import com.dorridex.infinity.utils.Crypto
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Takes the audit repository and crypto helper as constructor arguments; the Application is passed
 * through to AndroidViewModel.
 */
class MainActivityViewModel(
    val mainActivityRepository: AuditApi,
    val encryptionUtility: Crypto,
    private val app: Application
) : AndroidViewModel(app) {
    /**
     * Fires a SWITCH_NETWORK audit with result Y and key N for the logged-in user, returning at
     * once while the coroutine does the work.
     */
    fun sendSwitchNetworkAudit() {
        // loginData is read once before launching; if it or its header is null, every user, group
        // and session field below becomes null, but the request is still built and sent.
        val headerData = AppConfig.loginData?.serviceResponseHeader
        val requesterContextData = headerData?.requesterContext

        // The coroutine is cancelled if the view model is cleared before submission finishes.
        viewModelScope.launch {
            // Each call gets a fresh UUID reference number and a refId from
            // ApiCallTracker.trackCall("cms"); timestamp() is called separately for the header and
            // the audit entry, so the two times can differ.
            val requestData = UobRequestHeader(
                serviceRequestHeader = ServiceRequestHeader(
                    requesterContext = RequesterContext(
                        channelId = AppConstants.PRIVILEGE_API_BIZ_CODE,
                        countryCode = "SG",
                        requesterReferenceNumber = UUID.randomUUID().toString(),
                        requestDateTime = ApiCallTracker.timestamp(),
                        requesterUserId = requesterContextData?.requesterUserId,
                        requesterGroupId = requesterContextData?.requesterGroupId,
                        sessionId = requesterContextData?.sessionId,
                        ssoSessionId = requesterContextData?.ssoSessionId,
                        requesterAbbreviatedGroupName = requesterContextData?.requesterAbbreviatedGroupName,
                        refId = ApiCallTracker.trackCall("cms")
                    ),
                    serviceContext = ServiceContext(
                        serviceVersionNumber = null, serviceCode = null
                    )
                ),
                serviceRequestBody = ServiceRequestBody(
                    profile = Profile(
                        customerInformation = CustomerInformation(
                            requesterContextData?.requesterUserId,
                            requesterContextData?.requesterGroupId
                        )
                    ),
                    auditRequest = AuditRequest(
                        listOf(
                            AuditInformation(
                                ApiCallTracker.timestamp(),
                                auditType = "SWITCH_NETWORK",
                                auditResult = "Y",
                                auditKey = "N",
                                companyId = requesterContextData?.requesterGroupId,
                                userId = requesterContextData?.requesterUserId
                            )
                        )
                    )
                )
            )
            // The login header is forwarded as given, null included.
            mainActivityRepository.submitAuditHeader(requestData, AppConfig.loginData?.header)
        }
    }

    /**
     * Builds the same SWITCH_NETWORK envelope as sendSwitchNetworkAudit, but sends it encrypted
     * via continueAuditQuery instead of submitAuditHeader.
     */
    fun sendContinueAuditQuery() {
        val headerData = AppConfig.loginData?.serviceResponseHeader
        val requesterContextData = headerData?.requesterContext

        viewModelScope.launch {
            // Fields match sendSwitchNetworkAudit exactly; a change to one payload has to be
            // copied into the other to keep them identical.
            val requestData = UobRequestHeader(
                serviceRequestHeader = ServiceRequestHeader(
                    requesterContext = RequesterContext(
                        channelId = AppConstants.PRIVILEGE_API_BIZ_CODE,
                        countryCode = "SG",
                        requesterReferenceNumber = UUID.randomUUID().toString(),
                        requestDateTime = ApiCallTracker.timestamp(),
                        requesterUserId = requesterContextData?.requesterUserId,
                        requesterGroupId = requesterContextData?.requesterGroupId,
                        sessionId = requesterContextData?.sessionId,
                        ssoSessionId = requesterContextData?.ssoSessionId,
                        requesterAbbreviatedGroupName = requesterContextData?.requesterAbbreviatedGroupName,
                        refId = ApiCallTracker.trackCall("cms")
                    ),
                    serviceContext = ServiceContext(
                        serviceVersionNumber = null, serviceCode = null
                    )
                ),
                serviceRequestBody = ServiceRequestBody(
                    profile = Profile(
                        customerInformation = CustomerInformation(
                            requesterContextData?.requesterUserId,
                            requesterContextData?.requesterGroupId
                        )
                    ),
                    auditRequest = AuditRequest(
                        listOf(
                            AuditInformation(
                                ApiCallTracker.timestamp(),
                                auditType = "SWITCH_NETWORK",
                                auditResult = "Y",
                                auditKey = "N",
                                companyId = requesterContextData?.requesterGroupId,
                                userId = requesterContextData?.requesterUserId
                            )
                        )
                    )
                )
            )

            // Passing UobRequestHeader as the type makes Gson serialize by the declared type, and
            // this JSON is the plaintext that gets encrypted.
            val jsonRequest = Gson().toJson(requestData, UobRequestHeader::class.java)
            var encryptedContent = encryptionUtility.encryptRequest(jsonRequest)
            // User id, group id and session id travel in clear beside the ciphertext, taken from
            // the same possibly null requester context.
            mainActivityRepository.continueAuditQuery(
                ContinueAuditQueryE2E(
                    requesterContextData?.requesterUserId,
                    requesterContextData?.requesterGroupId,
                    encryptedContent,
                    requesterContextData?.sessionId,
                ), AppConfig.loginData?.header
            )
        }
    }

    /**
     * Starts a session refresh without waiting; any result refreshSession returns is discarded
     * here.
     */
    fun prefetchData() {
        viewModelScope.launch {
            mainActivityRepository.refreshSession()
        }
    }
}
