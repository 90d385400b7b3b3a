/*
 * Drives OTP generation and verification for the UI. Setting either public trigger starts the
 * matching use-case call through switchMap, and that call's flow is turned into LiveData. Each
 * result stream feeds one success mediator. Its handler fans every UiState out to the
 * outcome-specific event streams by setting their values directly.
 */
package com.dorridex.ekyc.ui.screens.otp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.ekyc.usecase.GenerateOtpUseCase
import app.ekyc.usecase.VerifyOtpUseCase
import result.UiState
import com.dorridex.ekyc.domain.model.request.VerifyOtpRequest
import com.dorridex.ekyc.domain.model.response.GenerateOtpDomainResponse
import com.dorridex.ekyc.ui.event.Event
import com.dorridex.ekyc.ui.model.ErrorResponse
import com.dorridex.ekyc.ui.util.DialogResource
import com.dorridex.ekyc.ui.util.ErrorMapper

/**
 * [ViewModel] that manages OTP generation and verification.
 *
 * Exposes separate [LiveData] streams for each outcome so the UI can observe
 * and handle each case independently.
 */
class OtpViewModel(
    private val generateOtpUseCase: GenerateOtpUseCase,
    private val verifyOtpUseCase: VerifyOtpUseCase,
) : ViewModel() {

    /**
     * Setting any value starts a new generate request. Setting it again while one is running
     * replaces that request, because of switchMap.
     */
    val generateOtpTrigger = MutableLiveData<Unit>()

    /**
     * Trigger the verify flow. Setting a request starts verification.
     */
    val verifyOtpTrigger = MutableLiveData<VerifyOtpRequest>()

    /**
     * Rebuilt on each trigger change, so only the latest request's states reach
     * onGenerateOtpResult.
     */
    private val generateOtpResult: LiveData<UiState<GenerateOtpDomainResponse>> =
        generateOtpTrigger.switchMap { requestGenerateOtp(it) }

    private val verifyOtpResult: LiveData<UiState<String>> =
        verifyOtpTrigger.switchMap { requestVerifyOtp(it) }

    /**
     * Only this mediator and mutableVerifyOtpSuccess register sources. The other mediators are
     * written to only from the result handlers.
     */
    private val mutableGenerateOtpSuccess =
        MediatorLiveData<Event<GenerateOtpDomainResponse>>()
    private val mutableVerifyOtpSuccess = MediatorLiveData<Event<Unit>>()
    private val mutableVerifyOtpError = MediatorLiveData<Event<ErrorResponse>>()
    private val mutableGenerateOtpError = MediatorLiveData<Event<ErrorResponse>>()
    private val mutableResendLimitExceeded = MediatorLiveData<Event<DialogResource>>()
    private val mutableVerifyLimitExceeded = MediatorLiveData<Event<DialogResource>>()
    private val mutableSmsError = MediatorLiveData<Event<Unit>>()
    private val mutableGenerateOtpLoading = MediatorLiveData<Event<Unit>>()
    private val mutableGenerateOtpDone = MediatorLiveData<Event<Unit>>()

    val generateOtpSuccess: LiveData<Event<GenerateOtpDomainResponse>> =
        mutableGenerateOtpSuccess
    val verifyOtpSuccess: LiveData<Event<Unit>> = mutableVerifyOtpSuccess
    val verifyOtpError: LiveData<Event<ErrorResponse>> = mutableVerifyOtpError
    val generateOtpError: LiveData<Event<ErrorResponse>> = mutableGenerateOtpError
    val resendLimitExceeded: LiveData<Event<DialogResource>> =
        mutableResendLimitExceeded
    val verifyLimitExceeded: LiveData<Event<DialogResource>> =
        mutableVerifyLimitExceeded
    val smsError: LiveData<Event<Unit>> = mutableSmsError
    val generateOtpLoading: LiveData<Event<Unit>> = mutableGenerateOtpLoading
    val generateOtpDone: LiveData<Event<Unit>> = mutableGenerateOtpDone

    init {
        // A MediatorLiveData observes its source only while it has active observers. So the
        // handlers, and every event stream they set, run only while generateOtpSuccess or
        // verifyOtpSuccess is being observed.
        mutableGenerateOtpSuccess.addSource(generateOtpResult, ::onGenerateOtpResult)
        mutableVerifyOtpSuccess.addSource(verifyOtpResult, ::onVerifyOtpResult)
    }

    /**
     * Processes the result of the generate OTP request.
     * Maps the response status code to the appropriate UI event.
     */
    private fun onGenerateOtpResult(result: UiState<GenerateOtpDomainResponse>) {
        when (result) {
            is UiState.UiSuccess -> {
                // Done is emitted before the status-code branch. This lets the UI end its loading
                // state even when the code is unknown and no other event follows.
                mutableGenerateOtpDone.value = Event(Unit)
                // A success can still carry a limit code. For example, statusCode
                // RESENT-OTP-LIMIT-EXCEEDED yields Done plus the resend dialog event, but never
                // generateOtpSuccess.
                when (result.data.statusCode) {
                    "RESENT-OTP-LIMIT-EXCEEDED" ->
                        mutableResendLimitExceeded.value =
                            Event(DialogResource.EKYC_OTP_MAX_RESEND_DIALOG_RES)

                    "VERIFY-OTP-LIMIT-EXCEEDED" ->
                        mutableVerifyLimitExceeded.value =
                            Event(DialogResource.EKYC_OTP_MAX_VERIFY_DIALOG_RES)

                    "COM-SUC-200" ->
                        mutableGenerateOtpSuccess.value = Event(result.data)

                    else -> Unit
                }
            }

            is UiState.UiError -> {
                // Done precedes the error, so success and failure both end loading the same way.
                mutableGenerateOtpDone.value = Event(Unit)
                // Unlike the verify path, the message is passed to ErrorMapper along with the
                // status code.
                mutableGenerateOtpError.value =
                    Event(ErrorMapper.map(result.statusCode, result.message))
            }

            is UiState.UiLoading -> mutableGenerateOtpLoading.value = Event(Unit)
        }
    }

    /**
     * Processes the result of the verify OTP request.
     * Maps the response status code to the appropriate UI event.
     */
    private fun onVerifyOtpResult(result: UiState<String>) {
        // Loading states fall into else and emit nothing, so verification has no loading stream.
        when (result) {
            is UiState.UiSuccess -> {
                // Here the success payload itself is the status code. Any string other than the
                // three below produces no event.
                when (result.data) {
                    "COM-SUC-200" ->
                        mutableVerifyOtpSuccess.value = Event(Unit)

                    "SMS-ERR-199" ->
                        mutableSmsError.value = Event(Unit)

                    "VERIFY-OTP-LIMIT-EXCEEDED" ->
                        mutableVerifyLimitExceeded.value =
                            Event(DialogResource.EKYC_OTP_MAX_VERIFY_DIALOG_RES)
                }
            }

            is UiState.UiError ->
                mutableVerifyOtpError.value = Event(ErrorMapper.map(result.statusCode))

            else -> Unit
        }
    }

    /**
     * The Unit argument is ignored. It exists only to fit the switchMap lambda.
     */
    private fun requestGenerateOtp(unit: Unit) =
        generateOtpUseCase.generateOtp().asLiveData()

    /**
     * The request is forwarded unchanged. asLiveData collects the use-case flow only while the
     * resulting LiveData is active.
     */
    private fun requestVerifyOtp(request: VerifyOtpRequest) =
        verifyOtpUseCase.verifyOtp(request).asLiveData()
}
