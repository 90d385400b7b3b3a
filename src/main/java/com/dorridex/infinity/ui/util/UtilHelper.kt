/*
 * Turns a PDF URL into a downloaded file path for the web view screen. Writing pdfUrl triggers
 * PdfDownloadUseCase, and each result goes either to pdfResult as a path wrapped in Event or to
 * maintenanceError as a title and message pair.
 */
package com.dorridex.infinity.ui.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.dorridex.ekyc.ui.event.Event
import com.dorridex.infinity.usecase.PdfDownloadUseCase
import com.dorridex.infinity.data.ResultWrapper

class UtilHelper(private val getPdfDownloadUseCase: PdfDownloadUseCase) : ViewModel() {

    /*
    Live Views
     */
    val pdfUrl = MutableLiveData<String>()
    private val _pdfResult = MediatorLiveData<Event<String>>()
    val pdfResult : LiveData<Event<String>>
        get() = _pdfResult

    private val _maittenenceError = MediatorLiveData<Pair<String, String>>()
    val maintenanceError: LiveData<Pair<String, String>>
        get() = _maittenenceError

    /**
     * Each new URL swaps in a fresh download source, so only the latest request's result is
     * delivered.
     */
    private val pdfLiveData = pdfUrl.switchMap { requestPdf(it) }

    /*
    Live data handlers
     */
    init {
        // The mediator subscribes to its source only while pdfResult has an active observer, so
        // downloads run only then.
        _pdfResult.addSource(pdfLiveData) { onPdfResult(it) }
    }

    private fun requestPdf(url: String): LiveData<ResultWrapper<String>> = getPdfDownloadUseCase.downloadPdf(url)

    /**
     * A success with a null value and any other non-maintenance result both post an empty path,
     * which the activity shows as a PDF error.
     */
    private fun onPdfResult(it: ResultWrapper<String>) {
        when (it) {
            is ResultWrapper.Success -> _pdfResult.value = Event(it.value ?: "")
            is ResultWrapper.MaintenanceError -> _maittenenceError.value = it.title to it.message
            else -> _pdfResult.value = Event("")
        }
    }
}
