/*
 * Turns two trigger LiveData inputs into one-shot UI events. Setting ekycIntroRequest fetches
 * intro text, and setting ekycPdfUrlRequest to a URL starts a PDF download. switchMap maps each
 * trigger to its use case flow as LiveData, so a new trigger drops the earlier subscription. The
 * init block attaches these sources to MediatorLiveData, which only runs them while something
 * observes the mediator. UiState results then fan out to show-loading, hide-loading, result and
 * error events, each wrapped in Event.
 */
package com.dorridex.ekyc.ui.screens.intro

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.ekyc.usecase.GetIntroTextUseCase
import app.ekyc.usecase.PdfDownloadUseCase
import result.UiState
import com.dorridex.ekyc.ui.event.Event
import com.dorridex.ekyc.ui.model.ErrorResponse
import com.dorridex.ekyc.ui.util.ErrorMapper

class EkycIntroViewModel(
    private val getEkycIntroTextUseCase: GetIntroTextUseCase,
    private val getPdfDownloadUseCase: PdfDownloadUseCase
) : ViewModel() {

    /**
     * Any value, even Unit, starts a new intro-text fetch through introTextSource.
     */
    val ekycIntroRequest = MutableLiveData<Unit>()
    /**
     * Each URL posted here starts a download, and a newer URL drops the previous download's
     * stream.
     */
    val ekycPdfUrlRequest = MutableLiveData<String>()

    private val introText = MediatorLiveData<Event<String>>()

    private val _showLoading = MediatorLiveData<Event<Unit>>()
    val showLoading: LiveData<Event<Unit>> get() = _showLoading

    private val _hideLoading = MediatorLiveData<Event<Unit>>()
    val hideLoading: LiveData<Event<Unit>> get() = _hideLoading

    private val dismissDialog = MediatorLiveData<Event<Unit>>()

    val introTextLiveData: LiveData<Event<String>> = introText

    private val _pdfResult = MediatorLiveData<Event<Pair<String, String>>>()
    val pdfResult: LiveData<Event<Pair<String, String>>> get() = _pdfResult

    private val _pdfError = MediatorLiveData<Event<ErrorResponse>>()
    val pdfError: LiveData<Event<ErrorResponse>> get() = _pdfError

    /**
     * Nothing runs until ekycPdfUrlRequest has a value and _pdfResult is observed, since only
     * _pdfResult subscribes to this source.
     */
    private val pdfDownloadLiveData = ekycPdfUrlRequest.switchMap {
        getPdfDownloadUseCase.downloadPdf(it).asLiveData()
    }

    private val introTextSource = ekycIntroRequest.switchMap {
        getEkycIntroTextUseCase.getIntroText().asLiveData()
    }

    init {
        // On success, loading is hidden and the Pair is forwarded; on error, loading is hidden and
        // the status code and message become an ErrorResponse. Any other state posts nothing.
        _pdfResult.addSource(pdfDownloadLiveData) { result ->
            when (result) {
                is UiState.UiSuccess -> {
                    _hideLoading.postValue(Event(Unit))
                    _pdfResult.postValue(Event(result.data))
                }

                is UiState.UiError -> {
                    _hideLoading.postValue(Event(Unit))
                    _pdfError.postValue(
                        Event(ErrorMapper.map(result.statusCode, result.message))
                    )
                }

                else -> Unit
            }
        }

        // On loading, the spinner is shown; on success, it is hidden and the text is published.
        // Any other state, errors included, posts no event.
        introText.addSource(introTextSource) { result ->
            when (result) {
                is UiState.UiSuccess -> {
                    _hideLoading.postValue(Event(Unit))
                    introText.postValue(Event(result.data))
                }

                is UiState.UiLoading -> {
                    _showLoading.postValue(Event(Unit))
                }

                else -> {}
            }
        }
    }
}
