/*
 * Retrofit service interface for the eKYC backend. Two GET calls read static JSON from asset
 * paths, one GET fetches a caller-supplied URL, and the POST calls hit banking service endpoints.
 * Most POSTs take both a request body and an Authorization value supplied per call, so the caller
 * must already hold the token. generateToken, generateOtp and createJourney send only the header,
 * while the company list and eligibility calls send only a body.
 */
package ekyc.remote

import com.dorridex.ekyc.data.model.BankAppointmentResponse
import com.dorridex.ekyc.data.model.request.CompanyListServiceRequestBody
import com.dorridex.ekyc.data.model.request.CompatibilityCheckServiceRequestBody
import com.dorridex.ekyc.data.model.request.CreateAppointmentServiceRequestBody
import com.dorridex.ekyc.data.model.request.OkayFaceDataRequest
import com.dorridex.ekyc.data.model.request.OkayIdServiceRequestBody
import com.dorridex.ekyc.data.model.request.ServiceRequestBody
import com.dorridex.ekyc.data.model.response.CompanyEligibilityCheckResponse
import com.dorridex.ekyc.data.model.response.CompanyListResponse
import com.dorridex.ekyc.data.model.response.EkycPagesResponse
import com.dorridex.ekyc.data.model.response.GenerateOtpResponseBody
import com.dorridex.ekyc.data.model.response.GenerateTokenResponse
import com.dorridex.ekyc.data.model.response.HeaderOnlyResponse
import com.dorridex.ekyc.data.model.response.OkayDocDataResponse
import com.dorridex.ekyc.data.model.response.OkayFaceResponse
import com.dorridex.ekyc.data.model.response.OkayIdDataResponse
import com.dorridex.ekyc.data.model.response.PasscodeResponse
import com.dorridex.ekyc.data.model.response.VerifyNricDetailsResponse
import com.dorridex.ekyc.domain.model.request.CardImagesRequest
import com.dorridex.ekyc.domain.model.request.VerifyNricDetailsRequest
import com.dorridex.ekyc.domain.model.request.VerifyOtpRequest
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url
import unnamed.BankBranchesResponse

interface EkycApi {

    /**
     * The path starts with a slash, so Retrofit resolves it against the host of the base URL and
     * drops any path segment the base URL has.
     */
    @GET("/assets/cms/json/ekyc-bank-branches.json")
    suspend fun fetchBankBranches(): unnamed.BankBranchesResponse

    @GET("/assets/cms/json/ekyc-pages.json")
    suspend fun fetchEkycPages(): EkycPagesResponse

    @GET
    suspend fun downloadPdfFromLink(@Url url: String): Response<ResponseBody>

    @POST("/ccs-banking/services/biv/get/companydtllst")
    suspend fun fetchCompanyList(@Body body: CompanyListServiceRequestBody): CompanyListResponse

    /**
     * The Authorization value is sent exactly as given, so any scheme prefix must already be in
     * the string.
     */
    @POST("/ccs-banking/services/biv/create/token")
    suspend fun generateToken(@Header("Authorization") token: String): GenerateTokenResponse

    @POST("/ccs-banking/services/biv/get/companyeligibilitycheck")
    suspend fun checkCompanyEligibility(
        @Body body: CompatibilityCheckServiceRequestBody
    ): CompanyEligibilityCheckResponse

    @POST("/ccs-banking/services/sms/generateotp")
    suspend fun generateOtp(@Header("Authorization") token: String): GenerateOtpResponseBody

    /**
     * Sends the domain-layer VerifyOtpRequest as the body unchanged, whereas most other POSTs use
     * a data-layer request type.
     */
    @POST("/ccs-banking/services/sms/verifyotp")
    suspend fun verifyOtp(
        @Body body: VerifyOtpRequest,
        @Header("Authorization") token: String
    ): HeaderOnlyResponse

    @POST("/ccs-banking/services/biv/verify/nric")
    suspend fun verifyNric(
        @Body body: VerifyNricDetailsRequest,
        @Header("Authorization") token: String
    ): VerifyNricDetailsResponse

    @POST("/ccs-banking/services/biv/create/journey")
    suspend fun createJourney(@Header("Authorization") token: String): HeaderOnlyResponse

    @POST("/ccs-banking/services/biv/get/okayid")
    suspend fun fetchOkayId(
        @Body body: OkayIdServiceRequestBody,
        @Header("Authorization") token: String
    ): OkayIdDataResponse

    @POST("/ccs-banking/services/biv/verify/okayface")
    suspend fun verifyOkayFace(
        @Body body: OkayFaceDataRequest,
        @Header("Authorization") token: String
    ): OkayFaceResponse

    @POST("/ccs-banking/services/biv/verify/okaydoc")
    suspend fun verifyOkayDoc(
        @Body body: CardImagesRequest,
        @Header("Authorization") token: String
    ): OkayDocDataResponse


    @POST("/ccs-banking/services/biv/create/appointment")
    suspend fun createAppointment(
        @Body body: CreateAppointmentServiceRequestBody,
        @Header("Authorization") token: String
    ): BankAppointmentResponse

    /**
     * Retrofit maps parameters by annotation, so putting the header before the body here changes
     * nothing on the wire.
     */
    @POST("/ccs-banking/services/biv/generate/passcode")
    suspend fun generatePasscode(
        @Header("Authorization") token: String,
        @Body body: ServiceRequestBody,
    ): PasscodeResponse
}
