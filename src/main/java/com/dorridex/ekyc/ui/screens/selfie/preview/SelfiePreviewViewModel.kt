/*
 * Runs a face verification request and turns the returned status code into one-shot UI events:
 * success, a cooling-period dialog, a preview-error dialog, or a fallback that loads bank branches
 * so the user can book an appointment. The UI starts verification by posting to okayFaceRequest
 * and books by posting to appointmentInput; each drives a switchMap whose result a
 * MediatorLiveData watches from an init block. appointmentRequest is shared state between the two
 * paths: the retry branch fills it, and createAppointment only builds a booking once it is set.
 * Each loading event is paired with a later dismissLoading event, except where a status code has
 * no branch.
 */
package com.dorridex.ekyc.ui.screens.selfie.preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import result.UiState
import app.ekyc.usecase.BankBranchesUseCase
import app.ekyc.usecase.EkycAppointmentUseCase
import app.ekyc.usecase.OkayFaceUseCase
import com.dorridex.ekyc.domain.model.request.BankAppointmentDomainRequest
import com.dorridex.ekyc.domain.model.request.OkayFaceRequestBody
import com.dorridex.ekyc.domain.model.response.OkayDocAndFaceDomainModel
import com.dorridex.ekyc.ui.R
import com.dorridex.ekyc.ui.event.Event
import com.dorridex.ekyc.ui.model.CreateAppointmentUiModel
import com.dorridex.ekyc.ui.model.ErrorResponse
import com.dorridex.ekyc.ui.screens.companyDetails.model.BankBranchesUiModel
import com.dorridex.ekyc.ui.util.DialogResource
import com.dorridex.ekyc.ui.util.mapError
import com.dorridex.ekyc.ui.util.toSortedBranches
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SelfiePreviewViewModel(
    private val verifyOkayFaceUseCase: OkayFaceUseCase,
    private val getBankBranchesUseCase: BankBranchesUseCase,
    private val createBankAppointmentUseCase: EkycAppointmentUseCase
) : ViewModel() {

    /**
     * Null until the retry path stores a request carrying the drop-off reason; createAppointment
     * copies it for every booking.
     */
    private val appointmentRequest = MutableLiveData<BankAppointmentDomainRequest>()
    /**
     * Written from outside; null, empty or whitespace-only means no branch is chosen yet, so the
     * retry path fetches branches.
     */
    val selectedBranch = MutableLiveData<String?>()
    /**
     * Passed as staffId when the booking is built, so it is null there unless something has set
     * it.
     */
    private val appointmentTime = MutableLiveData<String>()

    /**
     * Each new value triggers createAppointment through the switchMap below.
     */
    val appointmentInput = MutableLiveData<CreateAppointmentUiModel>()

    /**
     * Each new value starts a verification; its nric is also reused as the booking's idNo.
     */
    val okayFaceRequest = MutableLiveData<OkayFaceRequestBody>()

    private val _successStatus = MediatorLiveData<Event<String>>()
    val successStatus: LiveData<Event<String>> get() = _successStatus
    /**
     * Getters that read properties declared further down are fine, because the getter body only
     * runs after construction.
     */
    val bankBranches: LiveData<Event<List<BankBranchesUiModel>>> get() = _bankBranches
    private val _bankBranches = MediatorLiveData<Event<List<BankBranchesUiModel>>>()
    private val _loadingState = MediatorLiveData<Event<Unit>>()
    val loadingState: LiveData<Event<Unit>> get() = _loadingState
    val dismissLoading: LiveData<Event<Unit>> get() = dismissLoadingState
    private val dismissLoadingState = MediatorLiveData<Event<Unit>>()
    private val _errorEvent = MediatorLiveData<Event<ErrorResponse>>()
    val errorEvent: LiveData<Event<ErrorResponse>> get() = _errorEvent
    private val _previewErrorDialog = MediatorLiveData<Event<DialogResource>>()
    val previewErrorDialog: LiveData<Event<DialogResource>> get() = _previewErrorDialog
    private val _coolingPeriodDialog = MediatorLiveData<Event<DialogResource>>()
    val coolingPeriodDialog: LiveData<Event<DialogResource>> get() = _coolingPeriodDialog

    //bank appointment API variables
    val appointmentError: LiveData<Event<ErrorResponse>> get() = _appointmentError
    private val _appointmentError = MediatorLiveData<Event<ErrorResponse>>()

    private val _dropOffTitleRes = MediatorLiveData<Event<Int>>()
    val dropOffTitleRes: LiveData<Event<Int>> get() = _dropOffTitleRes

    private val _appointmentSuccessDialog = MediatorLiveData<Event<DialogResource>>()
    /**
     * Exposed as LiveData but holding the mediator itself, which is what makes the cast in the
     * second init block work.
     */
    val appointmentSuccessDialog: LiveData<Event<DialogResource>> = _appointmentSuccessDialog


    /**
     * switchMap drops the previous call's LiveData when a new request arrives, and the source is
     * only observed while successStatus is active, so the UI must observe successStatus for
     * verification to run.
     */
    private val okayFaceResult: LiveData<UiState<OkayDocAndFaceDomainModel>> =
        okayFaceRequest.switchMap { body ->
            verifyOkayFaceUseCase.verifyOkayFace(body)
        }

    /**
     * When createAppointment returns null, switchMap emits nothing, so no loading, success or
     * error event follows.
     */
    private val appointmentResult: LiveData<UiState<Unit>> =
        appointmentInput.switchMap { req ->
            createAppointment(req)
        }

    init {
        _successStatus.addSource(okayFaceResult) { state ->
            when (state) {
                is UiState.UiSuccess -> {
                    // Status codes not matched below produce no event and leave the loading
                    // indicator showing.
                    when (state.data.statusCode) {
                        BIOMETRIC_VERIFICATION_COOLING_PERIOD_ERROR -> {
                            dismissLoadingState.value = Event(Unit)
                            _coolingPeriodDialog.value =
                                Event(DialogResource.EKYC_OKAY_FACE_COOLING_PERIOD_DIALOG_RES)
                        }
                        // Loading is not dismissed here; submitBranchSelection dismisses it once
                        // branches arrive, fail, or the drop-off title is chosen.
                        BIOMETRIC_VERIFICATION_RETRY_ERROR -> {
                            // call bank branch api for retry case
                            submitBranchSelection(state.data.statusDescription)
                        }
                        SUCCESS_CODE -> {
                            dismissLoadingState.value = Event(Unit)
                            // The mediator sets its own value, forwarding only the success code.
                            _successStatus.value = Event(state.data.statusCode)
                        }
                        BIOMETRIC_VERIFICATION_FACE_CAPTURE_SUCCESS_SCORE_NOT_VALID -> {
                            dismissLoadingState.value = Event(Unit)
                            _previewErrorDialog.value =
                                Event(DialogResource.EKYC_OKAY_FACE_PREVIEW_ERROR_DIALOG_RES)
                        }
                    }

                }
                is UiState.UiLoading -> _loadingState.value = Event(Unit)
                is UiState.UiError -> {
                    dismissLoadingState.value = Event(Unit)
                    _errorEvent.value = Event(
                        mapError(
                            statusCode = state.statusCode,
                            defaultMessage = state.message
                        )
                    )
                }
            }
        }
    }


    // Loads the bank branches while no branch is selected, otherwise shows the drop-off title
    private fun submitBranchSelection(statusCode: String) {

        // Example: value null or "  " fetches branches; any non-blank name shows the drop-off
        // title instead.
        if (selectedBranch.value.isNullOrBlank()) {
            viewModelScope.launch {
                // This must be set before branches are shown, because createAppointment returns
                // null without it. The retry response's statusDescription is stored as the drop-off
                // reason.
                appointmentRequest.value = BankAppointmentDomainRequest(
                    dropOffReason = statusCode
                )
                // collectLatest cancels unfinished handling of an older emission when a newer one
                // arrives; collection stops when viewModelScope is cleared. Loading emissions fall
                // to the else branch because a loading event was already sent during verification.
                getBankBranchesUseCase.fetchBankBranches().collectLatest { state ->

                    when (state) {
                        is UiState.UiSuccess -> {
                            // Extract branches from response
                            val branches = state.data.toSortedBranches()

                            dismissLoadingState.value = Event(Unit)

                            _bankBranches.value = Event(branches)
                        }
                        is UiState.UiError -> {
                            dismissLoadingState.value = Event(Unit)
                            _appointmentError.value = Event(
                                mapError(
                                    statusCode = state.statusCode,
                                    defaultMessage = state.message
                                )
                            )
                        }
                        else -> {
                            // Other states need no handling here
                        }
                    }
                }
            }
        } else {
            // appointmentRequest is left as it was, so any earlier drop-off reason stays in place.
            dismissLoadingState.value = Event(Unit)
            _dropOffTitleRes.value = Event(R.string.ekyc_rest_dyanamic_drop_off_title)
        }
    }

    private fun createAppointment(
        appointmentRequestArgs: CreateAppointmentUiModel
    ): LiveData<UiState<Unit>>? {
        // copy keeps dropOffReason from the retry response and adds branch address, branch code,
        // staffId and idNo from the current inputs; for example, with no okayFaceRequest value,
        // idNo becomes null.
        return appointmentRequest.value?.let { domainModel ->

            val newDomainModel = domainModel.copy(
                location = appointmentRequestArgs.branchAddress,
                branchCode = appointmentRequestArgs.branchCode,
                staffId = appointmentTime.value,
                idNo = okayFaceRequest.value?.nric
            )

            // asLiveData collects the booking flow only while appointmentResult is observed
            // through the mediator below.
            createBankAppointmentUseCase
                .bookAppointment(newDomainModel)
                .asLiveData()
        }
    }

    /**
     * Init blocks and property initializers run in declaration order, so this block must stay
     * below appointmentResult and appointmentSuccessDialog; placed above them, it would read those
     * properties before they are set.
     */
    init {
        (appointmentSuccessDialog as MediatorLiveData<Event<DialogResource>>).addSource(appointmentResult) { state ->
            when (state) {
                is UiState.UiSuccess -> {
                    dismissLoadingState.value = Event(Unit)
                    _appointmentSuccessDialog.value = Event(DialogResource.EKYC_BANK_APPOINTMENT_SUCCESS_DIALOG_RES)
                }
                is UiState.UiLoading -> _loadingState.value = Event(Unit)
                is UiState.UiError -> {
                    dismissLoadingState.value = Event(Unit)
                    _appointmentError.value = Event(
                        mapError(
                            statusCode = state.statusCode,
                            defaultMessage = state.message
                        )
                    )
                }
            }
        }
    }

    /**
     * Matched against statusCode from the face verification response, in the first init block.
     */
    companion object {
        private const val BIOMETRIC_VERIFICATION_COOLING_PERIOD_ERROR = "BIV-CP-ERR"
        private const val BIOMETRIC_VERIFICATION_RETRY_ERROR = "BIV-ERR-001"
        private const val SUCCESS_CODE = "COM-SUC-200"
        private const val BIOMETRIC_VERIFICATION_FACE_CAPTURE_SUCCESS_SCORE_NOT_VALID = "BIV-OKFACE-FAILED"
    }
}
