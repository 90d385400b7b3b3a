/*
 * Drives a company onboarding screen by turning request values that the View writes into use-case
 * calls and publishing their outcomes as Event values. Company list and eligibility requests flow
 * through switchMap into Flow-backed LiveData, and the MediatorLiveData outputs wired in init run
 * the matching handler for every UiState emitted. The eligibility handler branches on the response
 * status code to start a branch fetch, post a dialog, a passcode request or an application
 * reference, or launch OTP generation in viewModelScope. An appointment can be booked only after
 * the drop-off path has stored a partial appointment request, which the appointment trigger then
 * completes with branch data. Most failures end up in one shared error Event stream.
 */
package com.dorridex.ekyc.ui.screens.companyDetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import result.UiState
import app.ekyc.usecase.BankBranchesUseCase
import app.ekyc.usecase.CompanyEligibilityUseCase
import app.ekyc.usecase.EkycAppointmentUseCase
import app.ekyc.usecase.GenerateOtpUseCase
import app.ekyc.usecase.GetCompanyListUseCase
import com.dorridex.ekyc.domain.model.request.BankAppointmentDomainRequest
import com.dorridex.ekyc.domain.model.request.CompanyEligibilityDomainRequest
import com.dorridex.ekyc.domain.model.request.CompanyListServiceDomainRequest
import com.dorridex.ekyc.domain.model.request.PasscodeDomainRequest
import com.dorridex.ekyc.domain.model.response.CompanyEligibilityCheckResponseModel
import com.dorridex.ekyc.domain.model.response.CompanyListResponseModel
import com.dorridex.ekyc.domain.model.response.GenerateOtpDomainResponse
import com.dorridex.ekyc.ui.StringResources
import com.dorridex.ekyc.ui.event.Event
import com.dorridex.ekyc.ui.model.CreateAppointmentUiModel
import com.dorridex.ekyc.ui.model.ErrorResponse
import com.dorridex.ekyc.ui.screens.companyDetails.model.BankBranchesUiModel
import com.dorridex.ekyc.ui.screens.companyDetails.model.CompanyListItemResponse
import com.dorridex.ekyc.ui.screens.contactinfo.model.CompanyDetailsRequest
import com.dorridex.ekyc.ui.util.DialogResource
import com.dorridex.ekyc.ui.util.NavigationTarget
import com.dorridex.ekyc.ui.util.toErrorResponse
import com.dorridex.ekyc.ui.util.toSortedBranches
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * ViewModel for handling company details retrieval and eligibility checks.
 */
class CompanyDetailsViewModel(
    private val getCompanyListUseCase: GetCompanyListUseCase,
    private val getCompanyEligibilityCheckUseCase: CompanyEligibilityUseCase,
    private val getBankBranchesUseCase: BankBranchesUseCase,
    private val createBankAppointmentUseCase: EkycAppointmentUseCase,
    private val generateOtpUseCase: GenerateOtpUseCase
) : ViewModel() {

    // ---------- Trigger sources from the View ----------
    private val companyListRequest = MutableLiveData<CompanyDetailsRequest>()
    /**
     * Read back in the drop-off case to check its branchCode, so its value must still be the
     * request that produced the eligibility response being handled.
     */
    private val eligibilityRequest = MutableLiveData<CompanyDetailsRequest>()
    /**
     * Holds the partial appointment request built in the drop-off path; while it is null, values
     * on the appointment trigger book nothing.
     */
    private val appointmentRequest = MutableLiveData<BankAppointmentDomainRequest>()
    /**
     * Each new value re-runs the appointment switchMap, so setting it through
     * getAppointmentTrigger is what starts a booking.
     */
    private val appointmentModel = MutableLiveData<CreateAppointmentUiModel>()
    /**
     * Its current value is copied into the appointment request's staffId when booking, so it has
     * to be set before the appointment trigger fires to be included.
     */
    private val branchAddress = MutableLiveData<String>()
    /**
     * Read only as a gate on the passcode branch; a value that was never set is null and counts as
     * false.
     */
    private val generatePasscodeEnabled = MutableLiveData<Boolean>()

    // ---------- Backing streams from useCases ----------
    private val companyListResult = companyListRequest.switchMap { request ->
        getCompanyListUseCase.getCompanyList(request.toOtpRequest()).asLiveData()
    }

    /**
     * switchMap stops observing the previous request's LiveData when a new request arrives, so
     * only the latest eligibility check reaches the handler.
     */
    private val eligibilityResult = eligibilityRequest.switchMap { request ->
        getCompanyEligibilityCheckUseCase.checkCompanyEligibility(request.toEligibilityRequest()).asLiveData()
    }

    /**
     * Maps the screen request to the eligibility domain request; a null companyType becomes an
     * empty string, idNew becomes companyIdNew and mobileNumber becomes mobileNo.
     */
    private fun CompanyDetailsRequest.toEligibilityRequest() = CompanyEligibilityDomainRequest(
        companyName = companyName,
        emailId = emailId,
        companyIdNew = idNew,
        companyType = companyType.orEmpty(),
        mobileNo = mobileNumber,
        productCode = productCode,
        countryCode = countryCode,
        branchCode = branchCode,
        staffId = staffId,
        leadId = leadId,
        trackingCode = trackingCode
    )

    // ********************* To Create Appointment after bank branches ***********************
    // Emits nothing until an appointment request has been prepared from the drop-off response.
    private val appointmentResult: LiveData<UiState<Unit>> =
        appointmentModel.switchMap { model ->
            appointmentRequest.value
                ?.copy(
                    location = model.branchAddress,
                    branchCode = model.branchCode,
                    staffId = branchAddress.value
                )
                ?.let { req ->
                    createBankAppointmentUseCase.bookAppointment(req).asLiveData()
                }
        }

    // ---------- Output LiveData ----------
    private val companyListItems = MediatorLiveData<List<CompanyListItemResponse>>()
    /**
     * The company list use case runs only while this is observed, because a MediatorLiveData
     * subscribes to its sources only when it has active observers.
     */
    val companyListItemsLive: LiveData<List<CompanyListItemResponse>> = companyListItems

    private val dialogResult = MediatorLiveData<Event<DialogResource>>()
    /**
     * Receives only the resend-limit dialog from the OTP flow.
     */
    val dialogResultLive: LiveData<Event<DialogResource>> = dialogResult

    private val otpResult = MediatorLiveData<Event<GenerateOtpDomainResponse>>()
    /**
     * Must be observed for eligibility checks to run at all, since eligibilityResult is attached
     * to this mediator in init, not to a separate output.
     */
    val otpResultLive: LiveData<Event<GenerateOtpDomainResponse>> = otpResult

    private val applicationRefIdResult = MediatorLiveData<Event<String>>()
    /**
     * Carries the applicationRefId when the passcode branch is not taken for the second error
     * status.
     */
    val applicationRefIdLive: LiveData<Event<String>> = applicationRefIdResult

    private val uniqueMobileDialogResult = MediatorLiveData<Event<DialogResource>>()
    val uniqueMobileDialogLive: LiveData<Event<DialogResource>> = uniqueMobileDialogResult

    private val passcodeResult = MediatorLiveData<Event<PasscodeDomainRequest>>()
    /**
     * Carries applicantId and applicationId when both passcode gates hold.
     */
    val passcodeResultLive: LiveData<Event<PasscodeDomainRequest>> = passcodeResult

    private val bankBranchesResult = MediatorLiveData<Event<List<BankBranchesUiModel>>>()
    /**
     * Delivers the sorted branch list so the user can choose a branch before an appointment is
     * booked.
     */
    val bankBranchesLive: LiveData<Event<List<BankBranchesUiModel>>> = bankBranchesResult

    private val appointmentSuccessResult = MediatorLiveData<Event<DialogResource>>()
    /**
     * Observing this keeps the appointment booking source active; without an observer the
     * appointment trigger has no effect.
     */
    val successDialogLive: LiveData<Event<DialogResource>> = appointmentSuccessResult

    private val appointmentErrorResult = MediatorLiveData<Event<ErrorResponse>>()
    /**
     * Shared error sink: company list, eligibility, branch fetch, OTP and appointment failures all
     * post here.
     */
    val errorDialogLive: LiveData<Event<ErrorResponse>> = appointmentErrorResult

    private val lcyErrorResult = MediatorLiveData<Event<DialogResource>>()
    /**
     * Receives only the dialog for the fourth eligibility error status.
     */
    val dropOffDialogLive: LiveData<Event<DialogResource>> = lcyErrorResult

    /**
     * Has no sources; it is only set directly from the eligibility success response.
     */
    private val applicationRefId = MediatorLiveData<String>()

    private val dropOffResult = MediatorLiveData<Event<Int>>()
    /**
     * Carries a string resource id for the drop-off title when the first error status arrives and
     * a branch code is already present.
     */
    val dropOffLive: LiveData<Event<Int>> = dropOffResult

    /**
     * Links each backing stream to its output mediator; the handlers then write to other mediators
     * as well, so one source fans out to several outputs.
     */
    init {
        companyListItems.addSource(companyListResult) { result ->
            handleCompanyListResult(result)
        }
        otpResult.addSource(eligibilityResult) { result ->
            handleEligibilityResult(result)
        }
        appointmentSuccessResult.addSource(appointmentResult) { result ->
            handleAppointmentResult(result)
        }
    }

    // ---------- Trigger input streams ----------
    fun getCompanyListTrigger(): MutableLiveData<CompanyDetailsRequest> = companyListRequest
    /**
     * These getters hand the View the mutable sources themselves, so setting a value on them
     * starts the matching work.
     */
    fun getEligibilityTrigger(): MutableLiveData<CompanyDetailsRequest> = eligibilityRequest
    fun getBranchAddressTrigger(): MutableLiveData<String> = branchAddress
    fun getGeneratePasscodeEnabled(): MutableLiveData<Boolean> = generatePasscodeEnabled
    /**
     * Exposes the reference set in the success branch, which is stored before OTP generation
     * starts and so is available when an OTP result arrives.
     */
    fun getApplicationRefId(): MediatorLiveData<String> = applicationRefId

    // ---------- Observers trigger ----------
    fun getAppointmentTrigger(): MutableLiveData<CreateAppointmentUiModel> = appointmentModel

    // ---------- Handlers ----------

    // ---------- Handle List<Model> -------------
    private fun handleCompanyListResult(result: UiState<List<CompanyListResponseModel>>) {
        // Loading and any other state fall through to the empty else branch and change nothing.
        when (result) {
            is UiState.UiSuccess -> {
                // An empty result list is posted as an empty list.
                companyListItems.value = result.data.map {
                    // Copies four fields per item in order; for example three response models
                    // yield three list items, and an empty response yields an empty list.
                    CompanyListItemResponse(
                        companyName = it.companyName,
                        companyType = it.companyType,
                        companyIdOld = it.companyIdOld,
                        companyIdNew = it.companyIdNew
                    )
                }
            }

            is UiState.UiError -> {
                // Failures of the list call go to the shared error dialog rather than the list
                // output, so the list keeps its last value.
                val errorResponse = result.statusCode.toErrorResponse(result.message)
                appointmentErrorResult.value = Event(errorResponse)
            }

            else -> {}
        }

    }
    // ---------- Handle CheckEligibility Response -------------
    private fun handleEligibilityResult(result: UiState<CompanyEligibilityCheckResponseModel>) {
        // Only a UiSuccess is branched on statusCode; a UiError goes straight to the shared error
        // stream.
        when (result) {
            is UiState.UiSuccess -> {
                val domainResult = result.data

                // Each recognised status code posts to a different output; any other code falls to
                // the else branch and becomes an error with a DISMISS destination.
                when (domainResult.statusCode) {
                    "BIV-ERR-001" -> {
                        // Drop off: without a branch code, let the user book an appointment at a branch
                        val request = eligibilityRequest.value
                        val code = request?.branchCode
                        // isNullOrBlank treats a null request, a null code, an empty string and
                        // whitespace alike, so branchCode " " leads to the branch fetch while
                        // "B01" shows the drop-off dialog.
                        if (code.isNullOrBlank()) {
                            // API Call Get Bank Branches
                            viewModelScope.launch {
                                // Stored before the fetch so that a later appointment trigger has
                                // a request to complete; only dropOffReason is filled here.
                                appointmentRequest.value = BankAppointmentDomainRequest(
                                    dropOffReason = domainResult.statusDescription
                                )
                                // Runs inside viewModelScope, so collection stops when the
                                // ViewModel is cleared; each drop-off response launches its own
                                // coroutine.
                                getBankBranchesUseCase.fetchBankBranches().collectLatest {
                                    when (it) {
                                        is UiState.UiSuccess -> {
                                            // toSortedBranches orders the domain data before it is
                                            // wrapped for the View.
                                            bankBranchesResult.value = Event(
                                                it.data.toSortedBranches()
                                            )
                                        }

                                        is UiState.UiError -> {
                                            appointmentErrorResult.value = Event(
                                                it.statusCode.toErrorResponse(it.message)
                                            )
                                        }

                                        else -> {}
                                    }
                                }
                            }
                        } else {
                            // Show Drop-Off Model Popup
                            dropOffResult.value =
                                Event(StringResources.ekyc_eligibility_dyanamic_drop_off_title)

                        }
                    }

                    "BIV-ERR-002" -> {
                        // Both gates must hold; if the trigger was never set, null == true is
                        // false and the application reference branch runs instead.
                        if (generatePasscodeEnabled.value == true && domainResult.generatePasscode) {
                            passcodeResult.value =
                                Event(
                                    PasscodeDomainRequest(
                                        domainResult.applicantId,
                                        domainResult.applicationId
                                    )
                                )
                        } else {
                            applicationRefIdResult.value =
                                Event(domainResult.applicationRefId)
                        }
                    }

                    "BIV-ERR-003" -> {
                        // Show unique mobile number dialog
                        uniqueMobileDialogResult.value =
                            Event(DialogResource.EKYC_UNIQUE_MOBILE_NUMBER_DIALOG_RES)
                    }

                    "BIV-ERR-004" -> {
                        // Show LCY error dialog
                        lcyErrorResult.value =
                            Event(DialogResource.EKYC_LCY_ERROR_DIALOG_RES)
                    }

                    "COM-SUC-200" -> {
                        // Set synchronously before the coroutine is launched, so it is in place
                        // before any OTP result can be posted.
                        applicationRefId.value = domainResult.applicationRefId
                        // API Calling Generate OTP
                        viewModelScope.launch {
                            generateOtpUseCase.generateOtp().collectLatest { otpState ->
                                when {
                                    // A success with any status code other than the two checked,
                                    // and any loading state, posts nothing because this when has
                                    // no else branch.
                                    otpState is UiState.UiSuccess &&
                                        otpState.data.statusCode == "COM-SUC-200" -> {
                                        otpResult.value =
                                            Event(otpState.data)
                                    }

                                    // The resend-limit status is treated as a dialog, not as an
                                    // error, so it goes to dialogResult.
                                    otpState is UiState.UiSuccess &&
                                        otpState.data.statusCode == "RESENT-OTP-LIMIT-EXCEEDED" -> {
                                        dialogResult.value =
                                            Event(DialogResource.EKYC_OTP_MAX_RESEND_DIALOG_RES)
                                    }

                                    otpState is UiState.UiError -> {
                                        appointmentErrorResult.value =
                                            Event(otpState.statusCode.toErrorResponse(otpState.message))
                                    }
                                }
                            }
                        }
                    }

                    else -> {
                        // Only the status code and a DISMISS destination are passed; no message is
                        // available from this response.
                        val errResult = domainResult.statusCode.toErrorResponse(
                            destination = NavigationTarget.DISMISS
                        )
                        appointmentErrorResult.value =
                            Event(errResult)
                    }
                }
            }

            is UiState.UiError -> {
                val errResult =
                    result.statusCode.toErrorResponse(result.message)
                appointmentErrorResult.value =
                    Event(errResult)
            }

            else -> {}
        }
    }

    // ---------- handle Appointment success/error ----------
    private fun handleAppointmentResult(result: UiState<Unit>) {
        // A UiSuccess posts the booking success dialog, ignoring its Unit payload; a UiError goes
        // to the shared error stream.
        when (result) {
            is UiState.UiSuccess -> {
                appointmentSuccessResult.value =
                    Event(DialogResource.EKYC_BANK_APPOINTMENT_SUCCESS_DIALOG_RES)
            }

            is UiState.UiError -> {
                val errorResponse =
                    result.statusCode.toErrorResponse(result.message)
                appointmentErrorResult.value = Event(errorResponse)
            }

            else -> {}
        }
    }

    /**
     * Builds the company list request from five fields; companyType, productCode, branchCode,
     * staffId, leadId and trackingCode are not sent.
     */
    private fun CompanyDetailsRequest.toOtpRequest() =
        CompanyListServiceDomainRequest(
            companyName = companyName,
            emailId = emailId,
            idNew = idNew,
            mobileNo = mobileNumber,
            countryCode = countryCode
        )

    companion object
}
