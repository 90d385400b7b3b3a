/*
 * Turns three request flows into one-shot UI events. Setting instListTrigger, jwtTokenRequest or
 * pdfUrlRequest starts a fresh request through switchMap. The init block then routes each result
 * through a handler into the public LiveData, and both the list and token handlers share
 * _loadingDone and _emptyResult. Token requests chain into a link fetch through
 * AdobeLinkCollector, which reads jwtTokenRequest back from this ViewModel. Nothing runs until
 * something observes instList, jwtToken or pdfLink, because MediatorLiveData only observes its
 * sources while it is active.
 */
package com.dorridex.ekyc.ui.screens.success

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

import app.ekyc.usecase.EkycSessionUseCase
import app.ekyc.usecase.GetVerificationListUseCase
import app.ekyc.usecase.PdfDownloadUseCase

import com.dorridex.ekyc.ui.event.Event
import com.dorridex.ekyc.ui.model.ErrorResponse
import com.dorridex.ekyc.ui.util.ErrorMapper
import com.dorridex.ekyc.ui.util.GetAdobeGeneratedLinkUseCase

import kotlin.Pair

import result.UiState

class SuccessViewModel2(
    private val getEkycVerificationInstListUseCase: GetVerificationListUseCase,
    private val getTokenUseCase: EkycSessionUseCase,
    private val getPdfDownloadUseCase: PdfDownloadUseCase,
    internal val getAdobeGeneratedLinkUseCase: GetAdobeGeneratedLinkUseCase
) : ViewModel() {

    val instListTrigger: MutableLiveData<Unit> = MutableLiveData()
    /**
     * Each value set here restarts the token fetch, and AdobeLinkCollector also reads its current
     * value when building the link URL.
     */
    val jwtTokenRequest = MutableLiveData<String>()
    val pdfUrlRequest = MutableLiveData<String>()


    /**
     * With switchMap, each new trigger value drops the previous request's LiveData and observes a
     * new one, so only the latest request's states are handled.
     */
    private val instListResult: LiveData<UiState<List<String>>> =
        instListTrigger.switchMap { fetchInstList(it) }
    private val jwtTokenResult: LiveData<UiState<String>> =
        jwtTokenRequest.switchMap { fetchJwtToken(it) }
    private val pdfLinkResult: LiveData<UiState<Pair<String, String>>> =
        pdfUrlRequest.switchMap { downloadPdf(it) }


    private val _instList = MediatorLiveData<List<String>>()
    val instList: LiveData<List<String>> get() = _instList
    private val _jwtToken = MediatorLiveData<Event<String>>()
    val jwtToken: LiveData<Event<String>> get() = _jwtToken
    private val _tokenError = MediatorLiveData<Event<ErrorResponse>>()
    val tokenError: LiveData<Event<ErrorResponse>> get() = _tokenError
    /**
     * These two have no sources of their own; only the list and token handlers set them.
     */
    private val _loadingDone = MediatorLiveData<Event<Unit>>()
    val loadingDone: LiveData<Event<Unit>> get() = _loadingDone
    private val _emptyResult = MediatorLiveData<Event<Unit>>()
    val emptyResult: LiveData<Event<Unit>> get() = _emptyResult
    private val _pdfLink = MediatorLiveData<Event<Pair<String, String>>>()
    val pdfLink: LiveData<Event<Pair<String, String>>> get() = _pdfLink
    private val _adobeLinkError = MediatorLiveData<Event<ErrorResponse>>()
    val adobeLinkError: LiveData<Event<ErrorResponse>> get() = _adobeLinkError

    /**
     * Only these three mediators get sources, so _tokenError, _loadingDone, _emptyResult and
     * _adobeLinkError change only as side effects of their handlers.
     */
    init {
        _instList.addSource(instListResult) { handleInstListResult(it) }
        _jwtToken.addSource(jwtTokenResult) { handleJwtTokenResult(it) }
        _pdfLink.addSource(pdfLinkResult) { handleAdobeLinkResult(it) }
    }

    /**
     * Success first marks loading done and then publishes the list, while a loading state fires
     * _emptyResult; other states change nothing here.
     */
    private fun handleInstListResult(uiState: UiState<List<String>>) {
        if (uiState is UiState.UiSuccess) {
            _loadingDone.value = Event(Unit)
            _instList.value = uiState.data
        } else if (uiState is UiState.UiLoading) {
            _emptyResult.value = Event(Unit)
        }
    }


    /**
     * Success and error both set _loadingDone before their own event, so observers see loading end
     * first.
     */
    private fun handleJwtTokenResult(uiState: UiState<String>) {
        when (uiState) {
            is UiState.UiSuccess -> {
                _loadingDone.value = Event(Unit)
                _jwtToken.value = Event(uiState.data)
            }

            is UiState.UiLoading -> {
                _emptyResult.value = Event(Unit)
            }

            is UiState.UiError -> {
                _loadingDone.value = Event(Unit)
                val errorResponse = ErrorMapper.mapError(uiState.statusCode, uiState.message)
                _tokenError.value = Event(errorResponse)
            }
        }
    }

    /**
     * AdobeLinkCollector swaps each successful status for the states of the link fetch, so
     * _jwtToken receives the link result data rather than the raw status response.
     */
    private fun fetchJwtToken(applicationId: String): LiveData<UiState<String>> = liveData {
        getTokenUseCase.fetchStatus()
            .collect(AdobeLinkCollector(this@SuccessViewModel2, this))
    }


    /**
     * Handles the PDF download states: success publishes the pair, an error publishes a mapped
     * ErrorResponse on adobeLinkError, and loading is ignored.
     */
    private fun handleAdobeLinkResult(uiState: UiState<Pair<String, String>>) {
        if (uiState is UiState.UiSuccess) {
            _pdfLink.value = Event(uiState.data)
        } else if (uiState is UiState.UiError) {
            _adobeLinkError.value = Event(
                ErrorMapper.mapError(
                    uiState.statusCode, uiState.message
                )
            )
        }
    }

    /**
     * asLiveData only collects the download flow while pdfLink is observed.
     */
    private fun downloadPdf(appId: String): LiveData<UiState<Pair<String, String>>> {
        return getPdfDownloadUseCase.downloadPdf(appId).asLiveData()
    }

    /**
     * Each set of instListTrigger runs a new request even though the value is always Unit, because
     * switchMap gets a new LiveData every time.
     */
    private fun fetchInstList(unit: Unit): LiveData<UiState<List<String>>> =
        getEkycVerificationInstListUseCase.getVerificationInstList().asLiveData()


}
