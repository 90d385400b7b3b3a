/*
 * Wraps each eKYC call on EkycApi in a Result2, turning header status checks and thrown exceptions
 * into Failure values tagged with the endpoint. The eligibility check is the session's entry
 * point: it clears the stored token and, on an allowed status, writes token, sessionId and
 * deviceId into the shared SessionStore. The OTP and appointment calls then read that token, so
 * they only carry one after an eligibility check has stored it. The pages response is kept in
 * memory between calls, and a downloaded PDF is written into the app's files directory, returning
 * its extension and path.
 */
package app.ekyc.remote

import android.app.Application
import android.webkit.MimeTypeMap
import result.Result2
import app.mapping.isStatusAllowed
import app.mapping.saveBytes
import app.mapping.toApiError
import app.mapping.toCompanyListBody
import app.mapping.toCompatibilityBody
import app.mapping.SessionStore
import app.ekyc.repository.EkycRepository
import ekyc.remote.EkycApi
import ekyc.util.ApiEndpoint
import ekyc.util.ApiResponseCode
import ekyc.util.EkycApiException
import ekyc.util.stringOrDefault
import com.dorridex.ekyc.data.model.request.CreateAppointmentServiceRequestBody
import com.dorridex.ekyc.data.model.response.CompanyEligibilityCheckResponse
import com.dorridex.ekyc.data.model.response.EkycPagesResponse
import com.dorridex.ekyc.domain.model.request.BankAppointmentDomainRequest
import com.dorridex.ekyc.domain.model.request.CompanyEligibilityDomainRequest
import com.dorridex.ekyc.domain.model.request.CompanyListServiceDomainRequest
import com.dorridex.ekyc.domain.model.request.VerifyOtpRequest
import com.dorridex.ekyc.domain.model.response.BankBranches
import com.dorridex.ekyc.domain.model.response.CompanyEligibilityCheckResponseModel
import com.dorridex.ekyc.domain.model.response.CompanyListResponseModel
import com.dorridex.ekyc.domain.model.response.EkycPages
import com.dorridex.ekyc.domain.model.response.GenerateOtpDomainResponse
import java.io.File
import javax.net.ssl.SSLHandshakeException

class EkycRepositoryImpl(
    private val service: EkycApi,
    private val tempDataStorage: SessionStore,
    private val application: Application
) : EkycRepository {
    /**
     * Kept for the life of this repository instance; getEkycPages fills it and reuses it while its
     * root is non-null, so pages are fetched once per instance in the normal case.
     */
    private var pagesResponse: EkycPagesResponse? = null

    // ── Eligibility ───────────────────────────────────────────────────────────

    override suspend fun checkCompanyEligibility(
        request: CompanyEligibilityDomainRequest
    ): Result2<CompanyEligibilityCheckResponseModel> = try {
        // Cleared before the request so that a thrown call, an unauthorized result or a disallowed
        // status leaves no earlier token behind for the OTP and appointment calls, which then send
        // an empty string.
        tempDataStorage.token = null
        val response = service.checkCompanyEligibility(request.toCompatibilityBody())
        // Every missing header or message field collapses to an empty string, so later checks
        // compare against "" rather than null.
        val statusCode          = response.serviceResponseHeader?.responseContext?.statusCode ?: ""
        val authToken           = response.serviceResponseHeader?.responseContext?.authToken ?: ""
        val statusDescription   = response.serviceResponseHeader?.responseContext?.statusDescription ?: ""
        val dbbApplicationId    = response.serviceResponseBody?.message?.dbbApplicationId ?: ""
        val referenceNumber     = response.serviceResponseBody?.message?.referenceNumber ?: ""
        val applicationId       = response.serviceResponseBody?.message?.applicationId ?: ""
        val applicantId         = response.serviceResponseBody?.message?.applicantId ?: ""
        // Kotlin's nullable equals is null-tolerant: "Y" or "y" gives true, while null or any
        // other value gives false.
        val generatePasscode    = response.serviceResponseBody?.message?.generatePasscode
            .equals("y", ignoreCase = true)

        // Branch order matters: the blank-token check runs before isStatusAllowed, so a
        // "COM-SUC-200" response with no auth token fails even if that code is allowed, and
        // nothing is stored.
        when {
            // A success status without an auth token is treated as unauthorized
            statusCode == "COM-SUC-200" && authToken.isBlank() -> {
                Result2.Failure(EkycApiException("UNAUTHORIZED-ERROR", "Auth token fot found"))
            }
            isStatusAllowed(
                response.serviceResponseHeader, ApiResponseCode.ELIGIBILITY_CHECK_API
            ) -> {
                // Arguments are positional: dbbApplicationId is saved as sessionId and
                // referenceNumber as deviceId.
                storeTempData(authToken, dbbApplicationId, referenceNumber)
                toEligibilityResult(
                    response, statusCode, statusDescription, referenceNumber,
                    applicationId, applicantId, generatePasscode
                )
            }
            else -> Result2.Failure(
                Exception(statusCode, Throwable(ApiEndpoint.ELIGIBILITY_CHECK_API.name))
            )
        }
    } catch (e: Exception) {
        // Network, parsing or other thrown errors are converted by toApiError using this
        // endpoint's tag.
        e.toApiError(ApiEndpoint.ELIGIBILITY_CHECK_API)
    }

    // ── OTP ───────────────────────────────────────────────────────────────────

    override suspend fun generateOtp(): Result2<GenerateOtpDomainResponse> = try {
        // Without a prior successful eligibility check this is an empty string, and the call is
        // still made with it.
        val token = tempDataStorage.token ?: ""
        val response = service.generateOtp(token)
        if (isStatusAllowed(response.serviceResponseHeader, ApiResponseCode.GENERATE_OTP)) {
            Result2.Success(
                GenerateOtpDomainResponse(
                    transactionReferenceNumber = response.serviceResponseBody?.transactionReferenceNumber ?: "",
                    smsRequestIdentity = response.serviceResponseBody?.smsRequestIdentity ?: "",
                    smsRandonNumber    = response.serviceResponseBody?.smsRandonNumber ?: "",
                    smsPrefix          = response.serviceResponseBody?.smsPrefix ?: "",
                    statusCode         = response.serviceResponseHeader?.responseContext?.statusCode ?: ""
                )
            )
        } else {
            // The message comes from the header status code via stringOrDefault, with
            // "UNKNOWN-ERROR" passed as the fallback.
            Result2.Failure(
                Exception(
                    stringOrDefault(response.serviceResponseHeader?.responseContext?.statusCode, "UNKNOWN-ERROR"),
                    Throwable(ApiEndpoint.OTP_GENERATE_API.name)
                )
            )
        }
    } catch (e: Exception) {
        e.toApiError(ApiEndpoint.OTP_GENERATE_API)
    }

    override suspend fun verifyOtp(otpCode: VerifyOtpRequest): Result2<String> = try {
        val token = tempDataStorage.token ?: ""
        val response = service.verifyOtp(otpCode, token)
        if (isStatusAllowed(response.serviceResponseHeader, ApiResponseCode.VERIFY_OTP)) {
            // The success payload is just the status code string, "" if the header lacks one.
            Result2.Success(response.serviceResponseHeader?.responseContext?.statusCode ?: "")
        } else {
            Result2.Failure(
                Exception(
                    stringOrDefault(response.serviceResponseHeader?.responseContext?.statusCode, "UNKNOWN-ERROR"),
                    Throwable(ApiEndpoint.OTP_VERIFY_API.name)
                )
            )
        }
    } catch (e: Exception) {
        e.toApiError(ApiEndpoint.OTP_VERIFY_API)
    }

    // ── Pages ─────────────────────────────────────────────────────────────────

    override suspend fun getEkycPages(): Result2<EkycPages> = try {
        // A thrown fetch leaves the cache null so the next call retries. A response whose root is
        // null is fetched again on the next call.
        if (pagesResponse?.root == null) pagesResponse = service.fetchEkycPages()
        // If the root is still null after fetching, the result is Failure("UNKNOWN-ERROR");
        // otherwise missing sections become empty text or empty instruction lists.
        pagesResponse?.root?.let { root ->
            Result2.Success(
                EkycPages(
                    ekycIntoText = root.ekycIntro?.termsAndConditions ?: "",
                    ekycDocIdInstList = root.ekycDocid?.instructions ?: emptyList(),
                    ekycSelfieInstList = root.ekycSelfie?.instructions ?: emptyList(),
                    ekycVerificationInstList = root.ekycVerificationCompletion?.instructions ?: emptyList()
                )
            )
        } ?: Result2.Failure(Exception("UNKNOWN-ERROR"))
    } catch (e: Exception) {
        e.toApiError(ApiEndpoint.EKYC_PAGES)
    }

    // ── Reference data ────────────────────────────────────────────────────────

    override suspend fun getBankBranches(): Result2<List<BankBranches>> = try {
        // No header status check is made here: any response that doesn't throw yields Success.
        val response = service.fetchBankBranches()
        Result2.Success(
            response.ekycBankBranches?.map {
                // A null list becomes an empty list, and a null entry becomes a BankBranches with
                // all four fields empty.
                BankBranches(
                    branchCode        = it?.branchCode ?: "",
                    branchname            = it?.branchName ?: "",
                    islamicBranchCode = it?.islamicBranchCode ?: "",
                    branchAddress         = it?.branchAddress ?: ""
                )
            } ?: emptyList()
        )
    } catch (e: Exception) {
        e.toApiError(ApiEndpoint.BANK_BRANCH_API)
    }

    // ── Appointment ───────────────────────────────────────────────────────────

    override suspend fun createAppointment(request: BankAppointmentDomainRequest): Result2<Unit> = try {
        // The values are passed positionally, so their order must follow the parameter order of
        // CreateAppointmentServiceRequestBody.
        val body = CreateAppointmentServiceRequestBody(
            request.location,
            request.dropOffReason,
            request.branchCode,
            request.staffId,
            request.idNo
        )
        val token = tempDataStorage.token ?: ""
        val response = service.createAppointment(body, token)
        if (isStatusAllowed(response.serviceResponseHeader, ApiResponseCode.BRANCH_APPOINTMENT_API)) {
            // Success carries no data; callers only learn that the status was allowed.
            Result2.Success(Unit)
        } else {
            Result2.Failure(
                Exception(
                    stringOrDefault(response.serviceResponseHeader?.responseContext?.statusCode, "UNKNOWN-ERROR"),
                    Throwable(ApiEndpoint.BRANCH_APPOINTMENT_API.name)
                )
            )
        }
    } catch (e: Exception) {
        e.toApiError(ApiEndpoint.BRANCH_APPOINTMENT_API)
    }

    // ── Company search ────────────────────────────────────────────────────────

    override suspend fun getCompanyList(
        request: CompanyListServiceDomainRequest
    ): Result2<List<CompanyListResponseModel>> = try {
        val response = service.fetchCompanyList(request.toCompanyListBody())
        if (isStatusAllowed(response.serviceResponseHeader, ApiResponseCode.COMPANY_SEARCH_API)) {
            Result2.Success(
                response.serviceResponseBody?.message?.companyDetails?.map {
                    // A null entry in companyDetails throws NullPointerException at it!!, which
                    // the catch below turns into a COMPANY_SEARCH_API error for the whole list.
                    CompanyListResponseModel(
                        companyName = it!!.companyName ?: "",
                        companyType = it.companyType ?: "",
                        companyIdOld = it.companyIdOld ?: "",
                        companyIdNew = it.companyIdNew ?: ""
                    )
                } ?: emptyList()
            )
        } else {
            Result2.Failure(
                Exception(
                    stringOrDefault(response.serviceResponseHeader?.responseContext?.statusCode, "UNKNOWN-ERROR"),
                    Throwable(ApiEndpoint.COMPANY_SEARCH_API.name)
                )
            )
        }
    } catch (e: Exception) {
        e.toApiError(ApiEndpoint.COMPANY_SEARCH_API)
    }

    // ── PDF download ──────────────────────────────────────────────────────────

    override suspend fun downloadPdfFromLink(url: String): Result2<Pair<String, String>> = try {
        val response = service.downloadPdfFromLink(url)
        val bytes = response.body()?.bytes()
        // A missing body and a zero-length body are both reported as "PDF-ERROR", with the URL as
        // the cause's message.
        if (bytes == null || bytes.isEmpty()) {
            Result2.Failure(Exception("PDF-ERROR", Throwable(url)))
        } else {
            val pair = savePdfToFile(url, bytes)
            // savePdfToFile returns ("", "") on any failure, so a blank path means nothing was
            // written; stringOrDefault then receives the blank path and falls back to
            // "UNKNOWN-ERROR".
            if (pair.second.isBlank()) {
                Result2.Failure(
                    Exception(stringOrDefault(pair.second, "UNKNOWN-ERROR"), Throwable(ApiEndpoint.PDF_DOWNLOAD.name))
                )
            } else {
                Result2.Success(pair)
            }
        }
    } catch (e: SSLHandshakeException) {
        // This catch must precede the general Exception catch, since SSLHandshakeException is an
        // Exception subtype and would otherwise be routed to toApiError instead of "PDF-ERROR".
        Result2.Failure(Exception("PDF-ERROR", Throwable(url)))
    } catch (e: Exception) {
        e.toApiError(ApiEndpoint.PDF_DOWNLOAD)
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    private fun toEligibilityResult(
        response: CompanyEligibilityCheckResponse,
        statusCode: String,
        statusDescription: String,
        referenceNumber: String,
        applicationId: String,
        applicantId: String,
        generatePasscode: Boolean
    ): Result2<CompanyEligibilityCheckResponseModel> =
        if (response.serviceResponseBody?.message != null) {
            // With a message body present, all extracted fields are returned; without one the call
            // still succeeds but carries only the status code.
            Result2.Success(
                CompanyEligibilityCheckResponseModel(
                    applicationRefId   = referenceNumber,
                    applicationId      = applicationId,
                    applicantId        = applicantId,
                    statusCode         = statusCode,
                    generatePasscode   = generatePasscode,
                    statusDescription  = statusDescription
                )
            )
        } else {
            // Success is returned even here, so callers must inspect statusCode and the empty IDs
            // themselves.
            Result2.Success(fallbackEligibilityModel(statusCode))
        }

    /**
     * Writes shared session state that generateOtp, verifyOtp and createAppointment later read
     * back as the token.
     */
    private fun storeTempData(token: String, sessionId: String, deviceId: String) {
        tempDataStorage.token     = token
        tempDataStorage.sessionId = sessionId
        tempDataStorage.deviceId  = deviceId
    }

    private fun fallbackEligibilityModel(statusCode: String) =
        CompanyEligibilityCheckResponseModel(
            applicationRefId  = "",
            applicationId     = "",
            applicantId       = "",
            statusCode        = statusCode,
            generatePasscode  = false,
            statusDescription = ""
        )

    private fun savePdfToFile(
        url: String,
        bytes: ByteArray,
        parentFolderName: String = ""
    ): Pair<String, String> = try {
        // getFileExtensionFromUrl takes the extension from the URL, e.g. ".../form.pdf" gives
        // "pdf" and the name "ekyc_pdf.pdf"; a URL without one gives "" and the name "ekyc_pdf.".
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        val fileName  = "ekyc_pdf.$extension"
        val dirPath   = "${application.filesDir?.path}/ekyc/"
        // java.io.File collapses the doubled slashes, so with the default empty folder name the
        // file resolves to "<filesDir>/ekyc/ekyc_pdf.pdf".
        val file      = File("$dirPath/$parentFolderName", fileName)
        val dir       = File("$dirPath/$parentFolderName")

        // mkdir creates only the last directory level, not missing parents.
        if (!dir.exists()) dir.mkdir()
        // The name is fixed per extension, so each download replaces the previous file of that
        // type.
        if (file.exists()) file.delete()

        saveBytes(file, bytes)
        // Returns the extension first and the absolute path second, which downloadPdfFromLink
        // hands back unchanged on success.
        extension to file.path
    } catch (e: Exception) {
        "" to ""
    }
}
