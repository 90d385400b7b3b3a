/*
 * Each value set on instructionTrigger starts a fresh collection of the use case's flow, and
 * switchMap drops the previous one. The mediator turns each UiState into one-shot events. Loading
 * and any other states produce nothing.
 */
package com.dorridex.ekyc.ui.screens.myKad

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import app.ekyc.usecase.GetDocIdListUseCase
import com.dorridex.ekyc.ui.event.Event
import result.UiState

/**
 * The MyKad instruction screen's list: setting instructionTrigger fetches the document-id
 * instructions of the eKYC pages; the list arrives in docIdInstList.
 */
class MyKadInstructionViewModel(private val getDocIdListUseCase: GetDocIdListUseCase) : ViewModel() {

    val instructionTrigger = MutableLiveData<Unit>()

    private val instructionResult: LiveData<UiState<List<String>>> =
        instructionTrigger.switchMap { getDocIdListUseCase.getDocIdInstList().asLiveData() }

    private val docIdInstListSource = MediatorLiveData<Event<List<String>>>()
    private val errorEventSource = MediatorLiveData<Event<Unit>>()
    private val successEventSource = MediatorLiveData<Event<Unit>>()

    val docIdInstList: LiveData<Event<List<String>>> get() = docIdInstListSource
    val errorEvent: LiveData<Event<Unit>> get() = errorEventSource
    val successEvent: LiveData<Event<Unit>> get() = successEventSource

    init {
        // A mediator only observes its sources while it is itself observed, so errorEvent and
        // successEvent fire only if the screen also observes docIdInstList.
        docIdInstListSource.addSource(instructionResult) { result ->
            when (result) {
                is UiState.UiSuccess -> {
                    // setValue dispatches at once, so successEvent observers run before the list
                    // reaches docIdInstList observers.
                    successEventSource.value = Event(Unit)
                    docIdInstListSource.value = Event(result.data)
                }
                is UiState.UiError -> errorEventSource.value = Event(Unit)
                else -> {}
            }
        }
    }
}
