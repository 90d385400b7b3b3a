/*
 * Drives the success screen through request-and-result LiveData pairs: the screen sets a request
 * value, a switchMap turns it into a use-case call, and a MediatorLiveData registered in init
 * routes each UiState to a handler. Handlers split states into loading, data and error events, and
 * the passcode and JWT/link flows share the same show- and hide-loading events. Mediators observe
 * their sources only while they are observed themselves, so a fetch runs only while the matching
 * result getter has an active observer. The passcode handler also keeps firstAttempt to choose
 * which error event fires.
 */
package com.dorridex.ekyc.ui.screens.success

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import app.ekyc.usecase.EkycSessionUseCase
import app.ekyc.usecase.GetVerificationListUseCase
import app.ekyc.usecase.PdfDownloadUseCase
import app.ekyc.usecase.SubmitPasscodeUseCase
import com.dorridex.ekyc.domain.model.request.PasscodeDomainRequest
import com.dorridex.ekyc.ui.event.Event
import com.dorridex.ekyc.ui.model.ErrorResponse
import com.dorridex.ekyc.ui.util.DialogResource
import com.dorridex.ekyc.ui.util.ErrorMapper
import com.dorridex.ekyc.ui.util.GetAdobeGeneratedLinkUseCase
import com.dorridex.ekyc.ui.util.buildApplicationUrl
import result.UiState

/**
 * [SuccessViewModel]
 * View model class for Success screen view logic.
 */
class SuccessViewModel(
    private val getEkycVerificationInstListUseCase: GetVerificationListUseCase,
    private val getTokenUseCase: EkycSessionUseCase,
    private val getPdfDownloadUseCase: PdfDownloadUseCase,
    private val getAdobeGeneratedLinkUseCase: GetAdobeGeneratedLinkUseCase,
    private val generatePasscodeUseCase: SubmitPasscodeUseCase,
) : ViewModel() {

    /**
     * Each value set here starts a fresh list fetch, and the Unit itself is ignored.
     */
    private val verificationInstTrigger = MutableLiveData<Unit>()
    private val verificationInstList = MediatorLiveData<List<String>>()
    private val verificationInstLive = verificationInstTrigger.switchMap {
        fetchVerificationInstList(it)
    }

    private val jwtTokenRequest = MutableLiveData<String>()
    private val jwtTokenLive = jwtTokenRequest.switchMap { fetchJwtToken(it) }

    private val passcodeRequest = MutableLiveData<PasscodeDomainRequest>()
    private val passcodeResult = MediatorLiveData<Event<String>>()
    private val passcodeLive = passcodeRequest.switchMap { fetchPasscode(it) }
    /**
     * True until the first passcode result that is not loading. It decides whether errors go to
     * the first-attempt event or to the retry paths.
     */
    private var firstAttempt = true

    private val _showLoading = MediatorLiveData<Event<Unit>>()
    private val _hideLoading = MediatorLiveData<Event<Unit>>()
    private val _firstAttemptError = MediatorLiveData<Event<ErrorResponse>>()
    private val _retryError = MediatorLiveData<Event<ErrorResponse>>()
    private val _pdfError = MediatorLiveData<Event<ErrorResponse>>()
    private val _resendDialog = MediatorLiveData<Event<DialogResource>>()
    private val _otherDeviceDialog = MediatorLiveData<Event<DialogResource>>()

    private val _pdfUrlError = MediatorLiveData<Event<ErrorResponse>>()

    private val pdfUrlRequest = MutableLiveData<String>()
    private val pdfUrlLive = pdfUrlRequest.switchMap { fetchPdfUrl(it) }

    private val pdfUrlAndPasscode = MediatorLiveData<Event<Pair<String, String>>>()
    private val _pdfUrl = MediatorLiveData<Event<String>>()

    /**
     * Wires each switchMap source to its handler. Without these registrations the handlers never
     * run and the exposed mediators never change.
     */
    init {
        verificationInstList.addSource(verificationInstLive, ::onVerificationInstResult)
        passcodeResult.addSource(passcodeLive, ::onPasscodeResult)
        _pdfUrl.addSource(jwtTokenLive, ::onPdfUrlResult)
        pdfUrlAndPasscode.addSource(pdfUrlLive, ::onPdfUrlPasscodeResult)

    }

    private fun fetchPasscode(request: PasscodeDomainRequest): LiveData<UiState<String>> {
        return generatePasscodeUseCase.submitPasscode(request).asLiveData()
    }

    private fun fetchVerificationInstList(unit: Unit): LiveData<UiState<List<String>>> {
        return getEkycVerificationInstListUseCase.getVerificationInstList().asLiveData()
    }

    /**
     * Only success updates the list, so loading and error states leave the last list in place.
     */
    private fun onVerificationInstResult(result: UiState<List<String>>) {
        when (result) {
            is UiState.UiSuccess -> verificationInstList.value = result.data
            else -> Unit
        }
    }

    /**
     * Loading returns before firstAttempt is touched, so only a success or an error ends the first
     * attempt. For errors, BIV-ERR-014 always shows the other-device dialog. Any other code on the
     * first attempt goes to _firstAttemptError, BIV-ERR-013 included. On a later attempt,
     * BIV-ERR-013 shows the max-resend dialog and other codes go to _retryError.
     */
    private fun onPasscodeResult(result: UiState<String>) {
        when (result) {
            is UiState.UiSuccess -> {_hideLoading.value = Event(Unit);passcodeResult.value =
                Event(result.data)}

            is UiState.UiLoading -> {
                _showLoading.value = Event(Unit)
                return
            }
            is UiState.UiError -> {
                _hideLoading.value = Event(Unit)
                if (result.statusCode != "BIV-ERR-014") {
                    if (firstAttempt) {
                        _firstAttemptError.value =
                            Event(ErrorMapper.map(result.statusCode, result.message))
                    } else if (result.statusCode == "BIV-ERR-013") {
                        _resendDialog.value =
                            Event(DialogResource.EKYC_OTP_MAX_RESEND_DIALOG_RES)
                    } else {
                        _retryError.value =
                            Event(ErrorMapper.map(result.statusCode, result.message))
                    }
                } else {
                    _otherDeviceDialog.value =
                        Event(DialogResource.EKYC_OTHER_DEVICE_ERROR_DIALOG_RES)
                }
            }

            else -> return
        }
        // Reached after a success or an error. Other non-loading states return early and leave
        // firstAttempt unchanged.
        firstAttempt = false
    }

    /**
     * Success hides loading and publishes the link produced by fetchJwtToken. Errors hide loading
     * and go to _pdfError through ErrorMapper.
     */
    private fun onPdfUrlResult(result: UiState<String>) {
        when (result) {
            is UiState.UiSuccess -> {
                _hideLoading.value = Event(Unit)
                _pdfUrl.value = Event(result.data)
            }

            is UiState.UiLoading -> _showLoading.value = Event(Unit)

            is UiState.UiError -> {
                _hideLoading.value = Event(Unit)
                _pdfError.value = Event(ErrorMapper.map(result.statusCode, result.message))
            }
        }
    }

    /**
     * Loading states are ignored here, so this flow never raises the shared loading events.
     */
    private fun onPdfUrlPasscodeResult(result: UiState<Pair<String,String>>) {
        when (result) {
            is UiState.UiSuccess -> {
                pdfUrlAndPasscode.value = Event(result.data)
            }

            is UiState.UiError -> {
                _pdfUrlError.value = Event(ErrorMapper.map(result.statusCode, result.message))
            }

            else -> Unit
        }
    }

    private fun fetchPdfUrl(url: String): LiveData<UiState<Pair<String, String>>> {
        return getPdfDownloadUseCase.downloadPdf(url).asLiveData()
    }

    /**
     * Collects session states. On success it builds an application URL from the session data and
     * the current jwtTokenRequest value, then re-emits every state of the link use case. Loading
     * and error session states pass through unchanged. Each session success runs one more link
     * fetch, which must finish before the next session state is handled.
     */
    private fun fetchJwtToken(request: String) = liveData {
        getTokenUseCase.fetchStatus().collect { result ->
            when (result) {
                is UiState.UiSuccess -> {
                    getAdobeGeneratedLinkUseCase.fetchUrl(
                        buildApplicationUrl(
                            result.data,
                            jwtTokenRequest.value ?: ""
                        )
                    ).asFlow().collect { emit(it) }
                }

                else -> emit(result)
            }
        }
    }

    /**
     * Request sources are handed out mutable so the screen can set values to start fetches, while
     * result getters expose read-only LiveData.
     */
    fun getVerificationInstTrigger() = verificationInstTrigger
    fun getVerificationInstList(): LiveData<List<String>> = verificationInstList
    fun getJwtTokenRequest() = jwtTokenRequest

    fun getPdfUrl(): LiveData<Event<String>> = _pdfUrl
    fun getPdfError(): LiveData<Event<ErrorResponse>> = _pdfError

    fun getPasscodeRequest() = passcodeRequest
    fun getPasscodeResult(): LiveData<Event<String>> = passcodeResult
    fun getShowLoading(): LiveData<Event<Unit>> = _showLoading
    fun getHideLoading(): LiveData<Event<Unit>> = _hideLoading
    fun getFirstAttemptError(): LiveData<Event<ErrorResponse>> = _firstAttemptError
    fun getRetryError(): LiveData<Event<ErrorResponse>> = _retryError
    fun getResendDialog(): LiveData<Event<DialogResource>> = _resendDialog
    fun getOtherDeviceDialog(): LiveData<Event<DialogResource>> = _otherDeviceDialog

}
