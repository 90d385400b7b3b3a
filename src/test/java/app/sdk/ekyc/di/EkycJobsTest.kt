/*
 * Each test runs eKYC use cases taken from the application's Koin graph and checks the UiState
 * they end in. The calls depend on order: the eligibility check comes first (the last test shows
 * that OTP generation fails without it), then the SMS OTP, then the document journey and the card
 * read, then the NRIC check, then the selfie. Two helpers hide the two result shapes: a Flow's
 * result is its last emission, and a LiveData result is polled on the main looper until it leaves
 * loading. A business refusal often comes back as UiSuccess carrying an error status code, not as
 * UiError.
 */
package app.sdk.ekyc.di

import android.os.Looper
import androidx.lifecycle.LiveData
import app.ekyc.usecase.BankBranchesUseCase
import app.ekyc.usecase.CardImagesUseCase
import app.ekyc.usecase.CompanyEligibilityUseCase
import app.ekyc.usecase.DocVerificationUseCase
import app.ekyc.usecase.EkycAppointmentUseCase
import app.ekyc.usecase.EkycDocVerificationUseCase
import app.ekyc.usecase.EkycSessionUseCase
import app.ekyc.usecase.GenerateOtpUseCase
import app.ekyc.usecase.GetCompanyListUseCase
import app.ekyc.usecase.GetIntroTextUseCase
import app.ekyc.usecase.OkayFaceUseCase
import app.ekyc.usecase.PdfDownloadUseCase
import app.ekyc.usecase.SubmitPasscodeUseCase
import app.ekyc.usecase.VerifyNricUseCase
import app.ekyc.usecase.VerifyOtpUseCase
import com.dorridex.ekyc.domain.model.request.BankAppointmentDomainRequest
import com.dorridex.ekyc.domain.model.request.CardImagesRequest
import com.dorridex.ekyc.domain.model.request.CompanyEligibilityDomainRequest
import com.dorridex.ekyc.domain.model.request.CompanyListServiceDomainRequest
import com.dorridex.ekyc.domain.model.request.OkayFaceRequestBody
import com.dorridex.ekyc.domain.model.request.PasscodeDomainRequest
import com.dorridex.ekyc.domain.model.request.VerifyNricDetailsRequest
import com.dorridex.ekyc.domain.model.request.VerifyOtpRequest
import com.dorridex.ekyc.domain.model.response.CompanyEligibilityCheckResponseModel
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.DeviceUnderTest
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import result.UiState

/**
 * Each eKYC call of the onboarding, through the module's use cases and repositories as the real
 * Application's Koin gives them (its EkycApi), against the bank server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class EkycJobsTest {
    /**
     * Made anew in setUp for each test and closed in tearDown.
     */
    private lateinit var device: DeviceUnderTest

    @Before
    fun setUp() {
        device = DeviceUnderTest(deviceId = "ekyc-jobs-test")
        // The country is stored first and then applied; the eligibility requests below also send
        // countryCode MY.
        SharedPrefsStore(device.app).setCountryConfig("MY")
        device.applyCountryConfig()
    }

    @After
    fun tearDown() = device.close()

    /**
     * Looks T up in the global Koin context by its class, so each call gets whatever the
     * application's modules declare for that type.
     */
    private inline fun <reified T : Any> use(): T = get(T::class.java)

    /**
     * Blocks until the flow completes and keeps only its final value, so loading emissions before
     * it are skipped; an empty flow makes last() throw.
     */
    private fun <T> Flow<UiState<T>>.result(): UiState<T> = runBlocking { last() }

    /**
     * Observes the LiveData and, for up to 30 seconds, sleeps 20 ms and then runs the main
     * looper's pending tasks, until a value other than loading arrives.
     */
    private fun <T> LiveData<UiState<T>>.result(): UiState<T> {
        var value: UiState<T>? = null
        observeForever { value = it }
        val until = System.currentTimeMillis() + 30_000
        // If the deadline passes while still loading, UiLoading is returned; if nothing arrived at
        // all, value!! throws.
        while ((value == null || value == UiState.UiLoading) && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return value!!
    }

    /**
     * Casts to UiSuccess, so an error or loading state fails the calling test at this point with a
     * ClassCastException.
     */
    private fun <T> UiState<T>.data(): T = (this as UiState.UiSuccess<T>).data

    /**
     * Only the company number and type vary: 202001000001 with SDN_BHD is used as eligible,
     * 202001000002 with SOLE_PROP as an existing customer, and 202001000003 as a drop-off.
     */
    private fun eligibility(companyIdNew: String, companyType: String) = CompanyEligibilityDomainRequest(
        companyIdNew = companyIdNew, companyName = "Placeholder", companyType = companyType,
        emailId = "owner@example.com", mobileNo = "60123456789", productCode = null, countryCode = "MY",
        staffId = null, branchCode = null, leadId = null, trackingCode = null
    )

    /**
     * Unwraps the success for company 202001000001; the tests that need the eligibility token call
     * this first.
     */
    private fun eligible(): CompanyEligibilityCheckResponseModel =
        use<CompanyEligibilityUseCase>().checkCompanyEligibility(eligibility("202001000001", "SDN_BHD")).result().data()

    /** Sends the SMS OTP and answers it with the code the stand-in prints as the SMS. */
    private fun verifiedOtp(): UiState<String> {
        // Keeps the real stdout so it can be put back afterwards.
        val out = System.out
        val sms = ByteArrayOutputStream()
        // Autoflush sends everything printed during generateOtp, the SMS included, straight into
        // the buffer.
        System.setOut(PrintStream(sms, true))
        val otp = try {
            use<GenerateOtpUseCase>().generateOtp().result().data()
        } finally {
            System.setOut(out)
        }
        // Takes the six characters after "<smsPrefix>-" in the captured text: with prefix AB and
        // printed text "AB-123456 …" the code is 123456. If the prefix is missing, substringAfter
        // returns the whole text and its first six characters are used.
        val code = sms.toString().substringAfter("${otp.smsPrefix}-").take(6)
        // The request echoes the identity, random number, prefix and reference that generateOtp
        // returned, together with the code read from the SMS.
        return use<VerifyOtpUseCase>().verifyOtp(
            VerifyOtpRequest(code, otp.smsRequestIdentity, otp.smsRandonNumber, otp.smsPrefix, otp.transactionReferenceNumber)
        ).result()
    }

    /**
     * The front and back images differ on purpose; the test below shows that identical sides are
     * rejected.
     */
    private val card = CardImagesRequest(frontImage = "front-".repeat(20), backImage = "back-".repeat(20), frontImageWithFlash = "flash-".repeat(20))

    /** Through the OTP, the journey and the card read, as the screens run them before the NRIC check. */
    private fun cardRead() {
        // Each step is unwrapped with data(), so a failure at any step stops the test right there.
        eligible()
        verifiedOtp()
        use<EkycDocVerificationUseCase>().verify().result().data()
        use<DocVerificationUseCase>().verifyCardImages(card).result().data()
    }

    /**
     * Sends the dashed form of the number the card read returns (900101145678), with an empty
     * third field.
     */
    private fun nricChecked() = use<VerifyNricUseCase>().verifyNricDetails(
        VerifyNricDetailsRequest("PLACEHOLDER APPLICANT", "900101-14-5678", "", "M", "1990-01-01", "MYS")
    ).result()

    @Test
    fun companySearchFindsTheCompanyByName() {
        val found = use<GetCompanyListUseCase>().getCompanyList(
            CompanyListServiceDomainRequest("placeholder trading", "owner@example.com", "", "60123456789", "MY")
        ).result().data()
        // The search for the lower-case name is expected to find exactly one company.
        assertEquals(listOf("202001000001"), found.map { it.companyIdNew })
    }

    @Test
    fun eligibleCompanyGivesTheApplicationAndAnExistingCustomerItsStatus() {
        val application = eligible()
        assertEquals("COM-SUC-200", application.statusCode)
        assertTrue(application.applicationId.startsWith("APP"))
        // The reference id is REF- followed by the application id.
        assertEquals("REF-" + application.applicationId, application.applicationRefId)
        assertTrue(application.generatePasscode)
        val existing = use<CompanyEligibilityUseCase>().checkCompanyEligibility(eligibility("202001000002", "SOLE_PROP")).result()
        // data() succeeds here, so the existing-customer answer BIV-ERR-004 arrives as a UiSuccess
        // carrying that code.
        assertEquals("BIV-ERR-004", existing.data().statusCode)
    }

    @Test
    fun smsOtpIsSentAndVerified() {
        eligible()
        // The data of a verified OTP is the status code itself.
        assertEquals("COM-SUC-200", verifiedOtp().data())
    }

    @Test
    fun myKadIsReadAfterTheJourneyStarts() {
        eligible()
        verifiedOtp()
        use<EkycDocVerificationUseCase>().verify().result().data()
        val read = use<DocVerificationUseCase>().verifyCardImages(card).result().data()
        assertEquals("COM-SUC-200", read.statusCode)
        // The card read returns the NRIC as plain digits, without dashes.
        assertEquals("900101145678", read.nric)
        assertEquals("PLACEHOLDER APPLICANT", read.surnameAndGivenNames)
    }

    @Test
    fun sameImageOnBothSidesIsRejectedAsAnUnsupportedDocument() {
        eligible()
        verifiedOtp()
        use<EkycDocVerificationUseCase>().verify().result().data()
        val read = use<DocVerificationUseCase>().verifyCardImages(CardImagesRequest("same-".repeat(20), "same-".repeat(20))).result()
        // Identical sides still give a UiSuccess; the refusal is its BIV-OKID-001 code.
        assertEquals("BIV-OKID-001", read.data().statusCode)
    }

    @Test
    fun documentCheckMatchesTheCardRead() {
        cardRead()
        // This is a second use case, separate from the card read, and is checked only after
        // cardRead has run.
        assertEquals("COM-SUC-200", use<CardImagesUseCase>().verifyCardImages(card).result().data().statusCode)
    }

    @Test
    fun nricMatchingTheCardIsValidated() {
        cardRead()
        assertEquals("COM-SUC-200", nricChecked().data().statusCode)
    }

    @Test
    fun selfieLivenessIsAcceptedForTheValidatedNric() {
        cardRead()
        // Its result is not asserted; only the state it leaves for the face check matters.
        nricChecked()
        val face = use<OkayFaceUseCase>().verifyOkayFace(
            OkayFaceRequestBody(faceImage = "", livenessImage = ByteArray(64) { it.toByte() }, nric = "900101145678", motionLiveliness = true)
        ).result()
        assertEquals("COM-SUC-200", face.data().statusCode)
    }

    @Test
    fun dropOffCompanyBooksAnAppointmentAtAListedBranch() {
        val dropOff = use<CompanyEligibilityUseCase>().checkCompanyEligibility(eligibility("202001000003", "SDN_BHD")).result()
        // The drop-off refusal, like the other refusals, comes back as success data.
        assertEquals("BIV-ERR-001", dropOff.data().statusCode)
        val branches = use<BankBranchesUseCase>().fetchBankBranches().result().data()
        // Books at the first listed branch, giving the refusal code as the reason; success carries
        // Unit.
        val booked = use<EkycAppointmentUseCase>().bookAppointment(
            BankAppointmentDomainRequest(location = branches[0].branchAddress, branchCode = branches[0].branchCode, dropOffReason = "BIV-ERR-001")
        ).result()
        assertEquals(Unit, booked.data())
        val unknown = use<EkycAppointmentUseCase>().bookAppointment(BankAppointmentDomainRequest(branchCode = "XX", dropOffReason = "")).result()
        // An unknown branch code fails as a UiError, and the test reads its status code from that
        // error.
        assertEquals("BIV-ERR-001", (unknown as UiState.UiError).statusCode)
    }

    @Test
    fun passcodeIsIssuedForTheApplication() {
        val application = eligible()
        val passcode = use<SubmitPasscodeUseCase>().submitPasscode(
            PasscodeDomainRequest(applicantId = application.applicantId, applicationId = application.applicationId)
        ).result()
        // The passcode is exactly six digits.
        assertTrue(passcode.data().matches(Regex("\\d{6}")))
    }

    @Test
    fun applicationTokenIsIssued() {
        eligible()
        // Three dot-separated parts, the header.payload.signature shape of a JWT.
        assertEquals(3, use<EkycSessionUseCase>().fetchStatus().result().data().split('.').size)
    }

    @Test
    fun termsPdfNamedOnTheIntroPageIsDownloaded() {
        // The intro's terms sentence links the PDF.
        val link = use<GetIntroTextUseCase>().getIntroText().result().data().substringAfter("href=\"").substringBefore('"')
        // The link is the value of the first href attribute in the intro text; the returned path
        // names a local file that must not be empty.
        val (extension, path) = use<PdfDownloadUseCase>().downloadPdf(link).result().data()
        assertEquals("pdf", extension)
        assertTrue(File(path).readBytes().isNotEmpty())
    }

    @Test
    fun callsWithoutTheEligibilityTokenFailWithTheirStatus() {
        val otp = use<GenerateOtpUseCase>().generateOtp().result()
        // With no eligibility check first, generateOtp ends as a UiError instead of a success.
        assertEquals("BIV-ERR-001", (otp as UiState.UiError).statusCode)
    }
}
