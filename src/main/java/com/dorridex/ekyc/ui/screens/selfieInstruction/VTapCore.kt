package com.dorridex.ekyc.ui.screens.selfieInstruction

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.ekyc.usecase.GetSelfieListUseCase
import result.UiState
import com.dorridex.ekyc.ui.event.Event

/*
 * ViewModel that holds the list of instructions to be shown in the selfie screen
 */
class VTapCore constructor(
    private val getEkycSelfieInstListUseCase: GetSelfieListUseCase
) : ViewModel() {

    // Used to trigger data refresh
    private val loadTriggerSource = MutableLiveData<Unit>()

    // data expose to UI through LiveData
    private val instructionsSource = MediatorLiveData<Event<List<String>>>()

    // Error event
    private val errorEventSource = MediatorLiveData<Event<Unit>>()

    // Event to track completion
    private val completedEventSource = MediatorLiveData<Event<Unit>>()

    // Result from the fetch operation
    private val instructionResultSource: LiveData<UiState<List<String>>> =
        loadTriggerSource.switchMap { fetchInstructions(it) }

    /**
     * Each value set here, even a repeated Unit, starts a new fetch and drops the previous one
     * through switchMap.
     */
    val loadTrigger: MutableLiveData<Unit>
        get() = loadTriggerSource

    val instructions: LiveData<Event<List<String>>>
        get() = instructionsSource

    val errorEvent: LiveData<Event<Unit>>
        get() = errorEventSource

    val completedEvent: LiveData<Event<Unit>>
        get() = completedEventSource

    /*
    * Adding fetched data to observed data source so that UI will be updated
    * */
    init {
        // The fetch only runs while instructions has an active observer, because this mediator is
        // what activates the switchMap chain.
        instructionsSource.addSource(instructionResultSource) {
            onInstructionResult(it)
        }
    }

    /**
     * Handles different state of the response received and updates the observed data source
     * i.e., @instructionsSource, @errorEventSource, @completedEventSource.
     */
    private fun onInstructionResult(instructionResult: UiState<List<String>>?) {
        // A null result falls into the no-op branch.
        when (instructionResult) {
            is UiState.UiSuccess -> {
                // The completed event is set before the instructions, so its observers see it
                // first.
                completedEventSource.value = Event(Unit)
                instructionsSource.value = Event(instructionResult.data)
            }
            is UiState.UiError -> errorEventSource.value = Event(Unit)
            is UiState.UiLoading -> completedEventSource.value = Event(Unit)
            else -> {
                // no-op
            }
        }
    }

    private fun fetchInstructions(unit: Unit): LiveData<UiState<List<String>>> {
        // The Flow is collected only while observed and is cancelled shortly after observers
        // leave.
        return getEkycSelfieInstListUseCase.getSelfieInstList().asLiveData()
    }
}
