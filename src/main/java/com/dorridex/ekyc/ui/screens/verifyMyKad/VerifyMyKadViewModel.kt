/*
 * Validates a name field and reports the outcome as one-shot events: either a valid-name signal or
 * an error string resource id. It also reports whether the next button should be enabled. Setting
 * nameInput runs validateName through switchMap. Setting nextButtonTrigger only reads the latest
 * stored validation result, so the button state depends on a name having been validated earlier
 * while nameValidation was observed.
 */
package com.dorridex.ekyc.ui.screens.verifyMyKad

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import com.dorridex.ekyc.ui.R
import com.dorridex.ekyc.ui.event.Event

import java.util.regex.Pattern

import kotlin.Pair

class VerifyMyKadViewModel : ViewModel() {

    val nameInput = MutableLiveData<CharSequence>()
    val nextButtonTrigger = MutableLiveData<Unit>()

    private val _validNameSignal = MediatorLiveData<Event<Unit>>()
    val validNameSignal: LiveData<Event<Unit>> get() = _validNameSignal
    private val _nameErrorMessage = MediatorLiveData<Event<Int>>()
    val nameErrorMessage: LiveData<Event<Int>> get() = _nameErrorMessage
    private val _nextButtonEnabled = MediatorLiveData<Event<Boolean>>()
    val nextButtonEnabled: LiveData<Event<Boolean>> get() = _nextButtonEnabled


    private val nameValidation: LiveData<Pair<Boolean, Int>> =
        nameInput.switchMap { validateName(it) }
    private val nextButtonValidation: LiveData<Boolean> =
        nextButtonTrigger.switchMap { checkNextButtonEnabled(it) }

    init {
        _validNameSignal.addSource(nameValidation) { handleNameValidation(it) }
        _nextButtonEnabled.addSource(nextButtonValidation) { handleNextButtonValidation(it) }
    }


    /**
     * The second value is a string resource id and is only used when first is false.
     */
    private fun handleNameValidation(it: Pair<Boolean, Int>) {
        if (it.first) {
            _validNameSignal.value = Event(Unit)
        } else {
            _nameErrorMessage.value = Event(it.second)
        }
    }

    private fun handleNextButtonValidation(it: Boolean) {
        _nextButtonEnabled.value = Event(it)
    }

    /**
     * Returns a LiveData that already holds its result, so switchMap delivers it as soon as it is
     * observed. For example, null or "   " gives ekyc_enter_name, "Ali bin Abu" gives (true, 0),
     * and "Ali#" fails on the # and gives the allowed-characters message.
     */
    private fun validateName(input: CharSequence?): LiveData<Pair<Boolean, Int>> {
        val pair = MutableLiveData<Pair<Boolean, Int>>()
        pair.value = if (input == null || input.isBlank()) {
            Pair(false, R.string.ekyc_enter_name)
        } else {
            // 1 to 60 letters, digits, spaces and the listed punctuation
            val pattern =
                Pattern.compile("[a-zA-Z0-9‘’'`/ @&().,-]{1,60}+")
            // matches() must cover the whole input, so a 61-character name or any single character
            // outside the set fails.
            val matcher = pattern.matcher(input)
            if (matcher.matches()) {
                Pair(true, 0)
            } else {
                Pair(false, R.string.ekyc_my_kad_name_allowed_characters_message)
            }
        }
        return pair
    }


    private fun checkNextButtonEnabled(it: Unit?): LiveData<Boolean> {
        val value: MutableLiveData<Boolean> = MutableLiveData()
        // The value is null until a name has been validated, and that null gives false.
        value.value = nameValidation.value?.first == true

        return value
    }


}
