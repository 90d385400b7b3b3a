/*
 * Declares the suspend operations the eKYC flow needs from its data layer: loading bank branches
 * and page content, checking company eligibility, searching companies, generating and verifying an
 * OTP, downloading a PDF by link and booking a bank appointment. Every operation wraps its result
 * in Result2 and works with domain-model requests and responses rather than the network types.
 */
package app.ekyc.repository

import com.dorridex.ekyc.domain.model.request.BankAppointmentDomainRequest
import com.dorridex.ekyc.domain.model.request.CompanyEligibilityDomainRequest
import com.dorridex.ekyc.domain.model.request.CompanyListServiceDomainRequest
import com.dorridex.ekyc.domain.model.request.VerifyOtpRequest
import com.dorridex.ekyc.domain.model.response.BankBranches
import com.dorridex.ekyc.domain.model.response.CompanyEligibilityCheckResponseModel
import com.dorridex.ekyc.domain.model.response.CompanyListResponseModel
import com.dorridex.ekyc.domain.model.response.EkycPages
import com.dorridex.ekyc.domain.model.response.GenerateOtpDomainResponse
import result.Result2

interface EkycRepository {
    suspend fun getBankBranches(): Result2<List<BankBranches>>
    suspend fun getEkycPages(): Result2<EkycPages>
    suspend fun checkCompanyEligibility(
        request: CompanyEligibilityDomainRequest
    ): Result2<CompanyEligibilityCheckResponseModel>

    suspend fun generateOtp(): Result2<GenerateOtpDomainResponse>
    suspend fun downloadPdfFromLink(url: String): Result2<Pair<String, String>>
    suspend fun getCompanyList(
            companyListServiceDomainRequest: CompanyListServiceDomainRequest
    ): Result2<List<CompanyListResponseModel>>

    suspend fun verifyOtp(otpDomainRequest: VerifyOtpRequest): Result2<String>
    /**
     * Only success or failure comes back; no appointment data is returned.
     */
    suspend fun createAppointment(body: BankAppointmentDomainRequest): Result2<Unit>
}
