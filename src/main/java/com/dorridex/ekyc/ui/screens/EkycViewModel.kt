/*
 * Runs an identity check flow and turns its results into one-shot Event LiveData for the screen:
 * dialogs, errors, navigation and loading. A card-image request first runs a journey check, and on
 * success the same images start an ID check and a document/face check in parallel. A separate NRIC
 * check runs from its own request. The document/face and NRIC results can arrive in either order,
 * so nricValidationState and okayDocResult.value let whichever arrives second decide the combined
 * outcome. Drop-off failures store a partial appointment request and fetch bank branches, and
 * createAppointmentTrigger later completes and books that request.
 */
package com.dorridex.ekyc.ui.screens

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.ekyc.usecase.BankBranchesUseCase
import app.ekyc.usecase.CardImagesUseCase
import app.ekyc.usecase.DocVerificationUseCase
import app.ekyc.usecase.EkycAppointmentUseCase
import app.ekyc.usecase.EkycDocVerificationUseCase
import app.ekyc.usecase.VerifyNricUseCase
import com.dorridex.ekyc.domain.model.request.BankAppointmentDomainRequest
import com.dorridex.ekyc.domain.model.request.CardImagesRequest
import com.dorridex.ekyc.domain.model.request.VerifyNricDetailsRequest
import com.dorridex.ekyc.domain.model.response.NricValidationDomainModel
import com.dorridex.ekyc.domain.model.response.OkayDocAndFaceDomainModel
import com.dorridex.ekyc.domain.model.response.OkayIdDomainResponse
import com.dorridex.ekyc.ui.StringResources
import com.dorridex.ekyc.ui.event.Event
import com.dorridex.ekyc.ui.model.CreateAppointmentUiModel
import com.dorridex.ekyc.ui.model.ErrorResponse
import com.dorridex.ekyc.ui.screens.companyDetails.model.BankBranchesUiModel
import com.dorridex.ekyc.ui.util.DialogResource
import com.dorridex.ekyc.ui.util.ErrorMapper
import com.dorridex.ekyc.ui.util.ErrorType
import com.dorridex.ekyc.ui.util.toSortedBranches
import com.dorridex.ekyc.ui.util.NavigationTarget
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import result.UiState

/**
 * Takes six use cases. cancelAllJobs cancels all of them except createJourneyUseCase.
 */
class EkycViewModel(
    private val createJourneyUseCase: EkycDocVerificationUseCase,
    private val getOkayIdUseCase: DocVerificationUseCase,
    private val okayDocUseCase: CardImagesUseCase,
    private val verifyNricDetailsUseCase: VerifyNricUseCase,
    private val getBankBranchesUseCase: BankBranchesUseCase,
    private val createBankAppointmentUseCase: EkycAppointmentUseCase,
) : ViewModel() {

    /**
     * Holds the last NRIC state recorded by onNricResult, or a state set through
     * setNricValidationState. onOkayDocResult acts on a successful document result only when this
     * is UiSuccess or UiError. When it is null or UiLoading, the decision is left to onNricResult.
     */
    private var nricValidationState: UiState<NricValidationDomainModel>? = null
    /**
     * The screen writes card images here. Each value starts the journey check, and a successful
     * check copies the value into okayIdRequest.
     */
    private val mycadImagesRequest = MutableLiveData<CardImagesRequest>()
    /**
     * This is the source of both okayIdResult and okayDocResult, so one assignment starts the ID
     * check and the document check on the same images.
     */
    private val okayIdRequest = MutableLiveData<CardImagesRequest>()
    /**
     * Posting any value here runs cancelAllJobs, which in turn fires dropOffEvent.
     */
    private val cancelAllJobsTrigger = MutableLiveData<Unit>()
    /**
     * The screen writes this through getErrorMessage. showError fetches bank branches only while
     * it is null or blank.
     */
    private val errorMessage = MutableLiveData<String>()
    private val verifyNricRequest = MutableLiveData<VerifyNricDetailsRequest>()
    /**
     * A partial booking request holding only the drop-off reason, stored by showError.
     * createAppointment cannot book anything until this is set.
     */
    private val appointmentRequestBase = MutableLiveData<BankAppointmentDomainRequest>()
    /**
     * The screen posts the chosen branch here. Each value builds and books one appointment.
     */
    private val createAppointmentTrigger = MutableLiveData<CreateAppointmentUiModel>()
    /**
     * Used as staffId in the booking. The screen writes it through getReferenceId.
     */
    private val referenceId = MutableLiveData<String>()
    /**
     * Set only after the NRIC check returns SUC, and used as idNo in the booking.
     */
    private val nric = MutableLiveData<String>()

    /**
     * The request value is handed to fetchMycadOcr, which does not pass it on to the use case.
     */
    private val mycadImagesResult: LiveData<UiState<Unit>> =
        mycadImagesRequest.switchMap { fetchMycadOcr(it) }

    /**
     * Like okayDocResult below, each new okayIdRequest replaces the previous use-case LiveData, so
     * updates from an earlier request stop arriving.
     */
    private val okayIdResult = okayIdRequest.switchMap { fetchOkayId(it) }

    private val okayDocResult = okayIdRequest.switchMap { fetchOkayDoc(it) }

    private val nricValidationResult = verifyNricRequest.switchMap { fetchNricValidation(it) }

    private val cancelAllJobsResult = cancelAllJobsTrigger.switchMap { cancelAllJobs(it) }

    /**
     * When createAppointment returns null, switchMap attaches no new source, so that trigger
     * produces no result at all.
     */
    private val createAppointmentResult =
        createAppointmentTrigger.switchMap { createAppointment(it) }

    /**
     * okayIdSuccessData below is this same object. Its value is set only on an ID check SUC, but
     * it also hosts the journey and ID result sources.
     */
    private val okayIdSuccess = MediatorLiveData<Event<OkayIdDomainResponse>>()

    private val okayIdSuccessData: MediatorLiveData<Event<OkayIdDomainResponse>> = okayIdSuccess

    /**
     * Each dialog Event below carries a DialogResource chosen by a status code in onOkayIdResult.
     */
    private val okayIdServerErrorDialog = MediatorLiveData<Event<DialogResource>>()

    val okayIdServerErrorDialogData: LiveData<Event<DialogResource>> = okayIdServerErrorDialog

    private val unrecognisedImageDialog = MediatorLiveData<Event<DialogResource>>()
    val unrecognisedImageDialogData: LiveData<Event<DialogResource>> = unrecognisedImageDialog

    private val documentNotSupportedDialog = MediatorLiveData<Event<DialogResource>>()
    val documentNotSupportedDialogData: LiveData<Event<DialogResource>> = documentNotSupportedDialog


    private val missingTextDialog = MediatorLiveData<Event<DialogResource>>()

    private val missingTextDialogData: LiveData<Event<DialogResource>> = missingTextDialog

    /**
     * Fires only when the document check returns SUC after the NRIC check has already returned
     * SUC.
     */
    private val okayDocSuccess = MediatorLiveData<Event<Unit>>()
    private val okayDocSuccessData: LiveData<Event<Unit>> = okayDocSuccess

    /**
     * Posted whenever the journey, ID or booking request enters UiLoading, and in the fallback
     * case of an NRIC UiLoading.
     */
    private val navigateNext = MediatorLiveData<Event<Unit>>()
    /**
     * Posted on outcomes that end a request. It is also the mediator hosting okayDocResult, so the
     * document check runs only while this is observed.
     */
    private val loadingState = MediatorLiveData<Event<Unit>>()
    /**
     * Hosts the NRIC pipeline. It fires when an NRIC SUC arrives after the document check has
     * already returned SUC.
     */
    private val bothVerifiedEvent = MediatorLiveData<Event<Unit>>()
    /**
     * Branch lists delivered here come from showError after toSortedBranches.
     */
    private val bankBranches = MediatorLiveData<Event<List<BankBranchesUiModel>>>()
    /**
     * Receives errors from three places: the branch fetch in showError, an NRIC UiError, and a
     * failed booking.
     */
    private val bankAppointmentError = MediatorLiveData<Event<ErrorResponse>>()
    private val okayIdError = MediatorLiveData<Event<ErrorResponse>>()
    private val nricError = MediatorLiveData<Event<ErrorResponse>>()
    private val okayDocUnrecognisedDialog = MediatorLiveData<Event<DialogResource>>()
    /**
     * Carries a string resource id, posted instead of a branch fetch when errorMessage is already
     * set.
     */
    private val dropOffTitle = MediatorLiveData<Event<Int>>()
    private val coolingPeriodDialog = MediatorLiveData<Event<DialogResource>>()
    private val appointmentSuccessDialog = MediatorLiveData<Event<DialogResource>>()

    private val appointmentSuccessDialogData: MediatorLiveData<Event<DialogResource>> =
        appointmentSuccessDialog

    /**
     * Posted when the NRIC check returns UNRECOGNISED_CODE.
     */
    private val appointmentSuccessEvent = MediatorLiveData<Event<Unit>>()
    private val appointmentSuccessEventData: LiveData<Event<Unit>> = appointmentSuccessEvent

    /**
     * Hosts the cancel pipeline and fires once per cancelAllJobsTrigger value.
     */
    private val dropOffEvent = MediatorLiveData<Event<Unit>>()
    private val dropOffEventData: MediatorLiveData<Event<Unit>> = dropOffEvent

    /**
     * Each mediator here is the only observer of its switchMap chain, and a LiveData source runs
     * only while its mediator is active. So the screen must observe getOkayIdSuccess, getLoading,
     * getBothVerified, getAppointmentSuccessDialog and getDropOffEvent for the matching requests
     * to reach their use cases. The callbacks do not copy source values into the mediators; each
     * handler decides what to post.
     */
    init {
        okayIdSuccessData.addSource(mycadImagesResult) { onMycadResult(it) }
        okayIdSuccessData.addSource(okayIdResult) { onOkayIdResult(it) }
        loadingState.addSource(okayDocResult) { onOkayDocResult(it) }
        bothVerifiedEvent.addSource(nricValidationResult) { onNricResult(it) }
        appointmentSuccessDialogData.addSource(createAppointmentResult) { onAppointmentResult(it) }
        dropOffEventData.addSource(cancelAllJobsResult) { onDropOffConfirmed(it) }
    }

    /**
     * verify() returns a Flow, and asLiveData collects it only while the result is observed.
     */
    private fun fetchMycadOcr(request: CardImagesRequest): LiveData<UiState<Unit>> =
        createJourneyUseCase.verify().asLiveData()

    /**
     * Unlike the journey check, the ID and document checks below receive the request and return
     * LiveData directly.
     */
    private fun fetchOkayId(request: CardImagesRequest): LiveData<UiState<OkayIdDomainResponse>> =
        getOkayIdUseCase.verifyCardImages(request)

    private fun fetchOkayDoc(request: CardImagesRequest): LiveData<UiState<OkayDocAndFaceDomainModel>> =
        okayDocUseCase.verifyCardImages(request)

    private fun fetchNricValidation(request: VerifyNricDetailsRequest): LiveData<UiState<NricValidationDomainModel>> =
        verifyNricDetailsUseCase.verifyNricDetails(request)

    /**
     * Cancels five use cases and returns a LiveData that already holds Unit. Because of that,
     * switchMap delivers at once and onDropOffConfirmed posts dropOffEvent in the same pass.
     */
    private fun cancelAllJobs(unit: Unit): LiveData<Unit> {
        verifyNricDetailsUseCase.cancel()
        getBankBranchesUseCase.cancel()
        createBankAppointmentUseCase.cancel()
        okayDocUseCase.cancel()
        getOkayIdUseCase.cancel()
        return MutableLiveData(Unit)
    }

    /**
     * Copies the stored drop-off request, adding the branch address and code from the chosen
     * model. staffId comes from referenceId and idNo from nric; either is null if never set, and
     * nric is set only after an NRIC SUC.
     */
    private fun createAppointment(bankBranchesUiModel: CreateAppointmentUiModel): LiveData<UiState<Unit>>? {
        // Without a prepared drop-off request there is nothing to book
        val baseRequest = appointmentRequestBase.value ?: return null
        val request = baseRequest.copy(
            location = bankBranchesUiModel.branchAddress,
            branchCode = bankBranchesUiModel.branchCode,
            staffId = referenceId.value,
            idNo = nric.value,
        )
        return createBankAppointmentUseCase.bookAppointment(request).asLiveData()
    }

    /**
     * Handles a drop-off status in one of two ways, depending on errorMessage. Example: with
     * errorMessage null and responseMessage R, it stores a request with dropOffReason R, fetches
     * branches and posts loadingState plus bankBranches. With errorMessage set to any non-blank
     * text, it fetches nothing and posts loadingState plus dropOffTitle.
     */
    private fun showError(responseMessage: String) {
        if (errorMessage.value.isNullOrBlank()) {
            // Runs in viewModelScope, so collection stops when the ViewModel is cleared.
            viewModelScope.launch {
                val request = BankAppointmentDomainRequest(dropOffReason = responseMessage)
                // Stored before the fetch, so the base request already exists by the time a branch
                // from bankBranches can be chosen.
                appointmentRequestBase.value = request
                // Every emitted state is handled; UiLoading and any other state post nothing.
                getBankBranchesUseCase.fetchBankBranches().collect { state ->
                    when (state) {
                        is UiState.UiSuccess -> {
                            val bankBranchesUiModels =
                                state.data.toSortedBranches()
                            loadingState.value = Event(Unit)
                            bankBranches.value = Event(bankBranchesUiModels)
                        }

                        is UiState.UiError -> {
                            loadingState.value = Event(Unit)
                            // Maps the fetch failure's status code and message into an
                            // ErrorResponse for the screen.
                            val error = ErrorMapper.map(
                                statusCode = state.statusCode,
                                errorMessage = state.message,
                            )
                            bankAppointmentError.value = Event(error)
                        }

                        else -> {}
                    }
                }
            }
        } else {
            loadingState.value = Event(Unit)
            dropOffTitle.value =
                Event(StringResources.ekyc_rest_dyanamic_drop_off_title)
        }
    }

    /**
     * Reacts to the document check. A success is acted on only if the NRIC check has already
     * finished; otherwise onNricResult combines the two later. Example: NRIC returns SUC first,
     * then the document check returns SUC. This path then posts loadingState and okayDocSuccess,
     * whereas the reverse order leads to bothVerifiedEvent instead.
     */
    private fun onOkayDocResult(result: UiState<OkayDocAndFaceDomainModel>) {
        when (result) {
            is UiState.UiSuccess -> {
                when (nricValidationState) {
                    is UiState.UiSuccess, is UiState.UiError -> {
                        // Codes not listed here post nothing, not even loadingState.
                        when (result.data.statusCode) {
                            CARD_ERROR_CODE -> {
                                loadingState.value = Event(Unit)
                                coolingPeriodDialog.value =
                                    Event(DialogResource.EKYC_OKAY_FACE_COOLING_PERIOD_DIALOG_RES)
                            }

                            OKAY_DOC_ERROR_CODE -> {
                                loadingState.value = Event(Unit)
                                showError(result.data.statusDescription)
                            }

                            SUC -> {
                                loadingState.value = Event(Unit)
                                val nricState = nricValidationState
                                // If NRIC succeeded with a code other than SUC, loading ends with
                                // no further event.
                                if (nricState is UiState.UiSuccess && nricState.data.statusCode == SUC) {
                                    okayDocSuccess.value = Event(Unit)
                                }
                            }

                            OKAY_DOC_FAILED -> {
                                loadingState.value = Event(Unit)
                                okayDocUnrecognisedDialog.value =
                                    Event(DialogResource.EKYC_MYKAD_PREVIEW_UNRECOGNISED_IMAGE_DIALOG_RES)
                            }
                        }
                    }

                    else -> {}
                }
            }

            is UiState.UiError -> {
                // This reads the live value of nricValidationResult, not nricValidationState.
                when (nricValidationResult.value) {
                    is UiState.UiSuccess, is UiState.UiError -> {
                        loadingState.value = Event(Unit)
                        nricError.value =
                            Event(
                                ErrorMapper.map(
                                    statusCode = result.statusCode,
                                    navigation = NavigationTarget.MY_KAD_INTRO,
                                ),
                            )
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }

    /**
     * Reacts to the NRIC check, using the latest document result to decide the combined outcome.
     * Example: the document check returns SUC while NRIC is loading. That result is ignored then;
     * when NRIC later returns SUC, allSuccess is true and bothVerifiedEvent fires.
     */
    private fun onNricResult(result: UiState<NricValidationDomainModel>) {
        when (result) {
            is UiState.UiSuccess -> {
                nricValidationState = result
                if (result.data.statusCode == SUC) {
                    // Keeps the NRIC from the latest request for the booking's idNo.
                    nric.value = verifyNricRequest.value?.nric
                }
                // This is null if the document check has not emitted yet, or if its host
                // loadingState is not observed.
                val okayDocState = okayDocResult.value
                val allSuccess = result.data.statusCode == SUC &&
                    (okayDocState as? UiState.UiSuccess)?.data?.statusCode == SUC
                val nricSuccessOkayDocError = result.data.statusCode == SUC &&
                    (okayDocState as? UiState.UiSuccess)?.data?.statusCode == OKAY_DOC_FAILED
                val nricSuccessCardError = result.data.statusCode == SUC &&
                    (okayDocState as? UiState.UiSuccess)?.data?.statusCode == CARD_ERROR_CODE
                // Conditions are checked top down and the first match wins. The first five need
                // NRIC SUC plus a finished document result. If the document check is still
                // loading, none of them match, and onOkayDocResult decides when it finishes.
                when {
                    allSuccess -> {
                        loadingState.value = Event(Unit)
                        bothVerifiedEvent.value = Event(Unit)
                    }

                    nricSuccessOkayDocError -> {
                        loadingState.value = Event(Unit)
                        okayDocUnrecognisedDialog.value =
                            Event(DialogResource.EKYC_MYKAD_PREVIEW_UNRECOGNISED_IMAGE_DIALOG_RES)
                    }

                    nricSuccessCardError -> {
                        loadingState.value = Event(Unit)
                        coolingPeriodDialog.value =
                            Event(DialogResource.EKYC_OKAY_FACE_COOLING_PERIOD_DIALOG_RES)
                    }

                    result.data.statusCode == SUC && okayDocState is UiState.UiSuccess && okayDocState.data.statusCode == OKAY_DOC_ERROR_CODE -> {
                        // No loadingState is posted here; showError posts it after the branch
                        // fetch, or at once when errorMessage is set.
                        showError(okayDocState.data.statusDescription)
                    }

                    result.data.statusCode == SUC && okayDocState is UiState.UiError -> {
                        loadingState.value = Event(Unit)
                        nricError.value =
                            Event(
                                ErrorMapper.map(
                                    statusCode = okayDocState.statusCode,
                                    navigation = NavigationTarget.MY_KAD_INTRO,
                                ),
                            )
                    }

                    // The NRIC check itself returned the drop-off code, so the document check is
                    // stopped and the NRIC description is used as the reason.
                    result.data.statusCode == OKAY_DOC_ERROR_CODE -> {
                        okayDocUseCase.cancel()
                        showError(result.data.statusDescription)
                    }

                    result.data.statusCode == UNRECOGNISED_CODE -> {
                        okayDocUseCase.cancel()
                        loadingState.value = Event(Unit)
                        appointmentSuccessEvent.value = Event(Unit)
                    }

                    else -> {}
                }
            }

            is UiState.UiLoading -> {
                // Records UiLoading so onOkayDocResult keeps deferring. If the document check has
                // already failed, the failure is reported now and the NRIC check is cancelled.
                nricValidationState = result
                val okayDocState = okayDocResult.value
                when {
                    okayDocState is UiState.UiSuccess && okayDocState.data.statusCode == OKAY_DOC_FAILED -> {
                        loadingState.value = Event(Unit)
                        okayDocUnrecognisedDialog.value =
                            Event(DialogResource.EKYC_MYKAD_PREVIEW_UNRECOGNISED_IMAGE_DIALOG_RES)
                        verifyNricDetailsUseCase.cancel()
                    }

                    okayDocState is UiState.UiSuccess && okayDocState.data.statusCode == CARD_ERROR_CODE -> {
                        loadingState.value = Event(Unit)
                        coolingPeriodDialog.value =
                            Event(DialogResource.EKYC_OKAY_FACE_COOLING_PERIOD_DIALOG_RES)
                        verifyNricDetailsUseCase.cancel()
                    }

                    okayDocState is UiState.UiSuccess && okayDocState.data.statusCode == OKAY_DOC_ERROR_CODE -> {
                        loadingState.value = Event(Unit)
                        showError(okayDocState.data.statusDescription)
                        verifyNricDetailsUseCase.cancel()
                    }

                    okayDocState is UiState.UiError -> {
                        loadingState.value = Event(Unit)
                        nricError.value =
                            Event(
                                ErrorMapper.map(
                                    statusCode = okayDocState.statusCode,
                                    errorMessage = okayDocState.message,
                                ),
                            )
                        verifyNricDetailsUseCase.cancel()
                    }

                    // No document result at all: an unknown error is reported, without posting
                    // loadingState and without cancelling the NRIC check.
                    okayDocState == null -> {
                        nricError.value = Event(
                            ErrorResponse(
                                errorType = ErrorType.UNKNOWN_ERROR,
                                navigationPath = NavigationTarget.MY_KAD_INTRO,
                            ),
                        )
                    }

                    else -> {
                        // Reached when the document check is loading, or succeeded with SUC or an
                        // unlisted code.
                        navigateNext.value = Event(Unit)
                    }
                }
            }

            is UiState.UiError -> {
                // NRIC failed, so the document check is stopped and the error goes to
                // bankAppointmentError with the NRIC status and message.
                nricValidationState = result
                okayDocUseCase.cancel()
                loadingState.value = Event(Unit)
                bankAppointmentError.value =
                    Event(
                        ErrorMapper.map(
                            statusCode = result.statusCode,
                            errorMessage = result.message,
                        ),
                    )
            }

            else -> {}
        }
    }


    /**
     * Reports the booking outcome. Success shows the success dialog, and failure goes to
     * bankAppointmentError.
     */
    private fun onAppointmentResult(result: UiState<Unit>) {
        when (result) {
            is UiState.UiSuccess -> {
                loadingState.value = Event(Unit)
                appointmentSuccessDialog.value =
                    Event(DialogResource.EKYC_BANK_APPOINTMENT_SUCCESS_DIALOG_RES)
            }

            is UiState.UiLoading -> {
                navigateNext.value = Event(Unit)
            }

            is UiState.UiError -> {
                loadingState.value = Event(Unit)
                bankAppointmentError.value = Event(
                    ErrorMapper.map(
                        statusCode = result.statusCode,
                        errorMessage = result.message,
                    ),
                )
            }
        }
    }


    /**
     * The value is ignored; each delivery simply posts a new dropOffEvent.
     */
    private fun onDropOffConfirmed(unit: Unit) {
        dropOffEvent.value = Event(Unit)
    }


    /**
     * Handles the journey check. Success chains into the ID and document checks, and an error is
     * reported through okayIdError.
     */
    private fun onMycadResult(result: UiState<Unit>) {
        when (result) {
            is UiState.UiSuccess -> {
                // Re-posts the same card images, which starts both parallel checks.
                okayIdRequest.value = mycadImagesRequest.value
            }

            is UiState.UiLoading -> {
                navigateNext.value = Event(Unit)
            }

            is UiState.UiError -> {
                loadingState.value = Event(Unit)
                okayIdError.value =
                    Event(
                        ErrorMapper.map(
                            statusCode = result.statusCode,
                            errorMessage = result.message,
                        ),
                    )
            }
        }
    }

    /**
     * Handles the ID check. Every success code first posts loadingState. Each failure code also
     * cancels the document check, so no later document result follows an ID failure.
     */
    private fun onOkayIdResult(result: UiState<OkayIdDomainResponse>) {
        when (result) {
            is UiState.UiSuccess -> {
                loadingState.value = Event(Unit)
                when (result.data.statusCode) {
                    SUC -> {
                        okayIdSuccess.value = Event(result.data)
                    }

                    OKAY_ID_ERR_DCCHK -> {
                        okayDocUseCase.cancel()
                        unrecognisedImageDialog.value =
                            Event(DialogResource.EKYC_MYKAD_PREVIEW_UNRECOGNISED_IMAGE_DIALOG_RES)
                    }

                    BIV_DTL_MISS, BIV_OKID_DCCHK_FAILED -> {
                        okayDocUseCase.cancel()
                        missingTextDialog.value =
                            Event(DialogResource.EKYC_OCR_MISSING_TEXT_DIALOG_RES)
                    }

                    ID_DOC_ERROR_OKAY_ID_DOC -> {
                        okayDocUseCase.cancel()
                        documentNotSupportedDialog.value =
                            Event(DialogResource.EKYC_MYKAD_PREVIEW_DOCUMENT_NOT_SUPPORTED_DIALOG_RES)
                    }

                    OKAY_ID_INTERNAL_SERVER_ERROR -> {
                        okayIdServerErrorDialog.value =
                            Event(DialogResource.EKYC_OKAY_ID_INTERNAL_SERVER_ERROR_RES)
                        okayDocUseCase.cancel()
                    }

                    else -> {
                        okayDocUseCase.cancel()
                        okayIdError.value =
                            Event(
                                ErrorResponse(
                                    errorType = ErrorType.UNKNOWN_ERROR,
                                    navigationPath = NavigationTarget.POP_BACK,
                                ),
                            )
                    }
                }
            }

            is UiState.UiLoading -> {
                navigateNext.value = Event(Unit)
            }

            is UiState.UiError -> {
                // A transport-level failure also stops the document check and navigates back.
                okayDocUseCase.cancel()
                loadingState.value = Event(Unit)
                okayIdError.value =
                    Event(
                        ErrorMapper.map(
                            statusCode = result.statusCode,
                            navigation = NavigationTarget.POP_BACK,
                        ),
                    )
            }
        }
    }

    fun getAppointmentSuccessEvent(): LiveData<Event<Unit>> = appointmentSuccessEventData

    fun getBankAppointmentError(): LiveData<Event<ErrorResponse>> = bankAppointmentError

    /**
     * Changing this from outside alters whether onOkayDocResult acts on the next document result.
     */
    fun getNricValidationState(): UiState<NricValidationDomainModel>? = nricValidationState

    fun setNricValidationState(state: UiState<NricValidationDomainModel>?) {
        nricValidationState = state
    }

    fun getCoolingPeriodDialog(): LiveData<Event<DialogResource>> = coolingPeriodDialog

    fun getOkayDocUnrecognisedDialog(): LiveData<Event<DialogResource>> = okayDocUnrecognisedDialog

    fun getNricError(): LiveData<Event<ErrorResponse>> = nricError

    fun getOkayIdError(): LiveData<Event<ErrorResponse>> = okayIdError

    fun getLoading(): LiveData<Event<Unit>> = loadingState

    fun getNavigateNext(): LiveData<Event<Unit>> = navigateNext

    /**
     * This and the other getters without a LiveData return type hand out the mutable fields
     * themselves, which are the inputs the screen writes to.
     */
    fun getReferenceId() = referenceId

    fun getBothVerified(): LiveData<Event<Unit>> = bothVerifiedEvent

    fun getDropOffEvent(): LiveData<Event<Unit>> = dropOffEventData

    fun getBankBranches(): LiveData<Event<List<BankBranchesUiModel>>> = bankBranches

    fun getErrorMessage() = errorMessage

    fun getCancelAllJobsTrigger() = cancelAllJobsTrigger

    fun getCreateAppointmentTrigger() = createAppointmentTrigger

    fun getAppointmentSuccessDialog(): LiveData<Event<DialogResource>> = appointmentSuccessDialogData

    fun getDropOffTitle(): LiveData<Event<Int>> = dropOffTitle

    fun getMissingTextDialog() = missingTextDialogData

    fun getMycadImagesRequest() = mycadImagesRequest

    fun getOkayDocSuccess() = okayDocSuccessData

    fun getOkayIdSuccess(): LiveData<Event<OkayIdDomainResponse>> = okayIdSuccessData

    fun getVerifyNricRequest() = verifyNricRequest

    /**
     * Status code strings compared with the statusCode field of each check's response. SUC is
     * shared by all three checks.
     */
    companion object {
        private const val SUC = "COM-SUC-200"
        private const val BIV_DTL_MISS = "BIV-DTL-MISS"
        private const val BIV_OKID_DCCHK_FAILED = "BIV-OKID-DCCHK-FAILED"
        private const val OKAY_ID_ERR_DCCHK = "BIV-OKID-002"
        private const val ID_DOC_ERROR_OKAY_ID_DOC = "BIV-OKID-001"
        private const val OKAY_ID_INTERNAL_SERVER_ERROR = "BIV-OKID-500"
        private const val OKAY_DOC_FAILED = "BIV-OKDOC-FAILED"
        private const val UNRECOGNISED_CODE = "BIV-ERR-002"
        private const val CARD_ERROR_CODE = "BIV-CP-ERR"
        private const val OKAY_DOC_ERROR_CODE = "BIV-ERR-001"
    }
}
