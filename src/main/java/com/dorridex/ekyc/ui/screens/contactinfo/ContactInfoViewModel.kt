/*
 * Validates a contact form as the user types. Each input LiveData feeds a switchMap that runs its
 * validator and yields a (passed, message resource) pair. A mediator per input routes that pair
 * either to a valid event or, on failure, to the matching error event carrying the resource id. A
 * button click runs validateForm, which reads the latest pairs and emits whether the whole form
 * passes. switchMap and MediatorLiveData only pull from their sources while observed, so
 * validateForm sees current pairs only if the matching valid LiveData are being observed.
 */
package com.dorridex.ekyc.ui.screens.contactinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel

import androidx.core.util.PatternsCompat

import com.dorridex.ekyc.ui.StringResources
import com.dorridex.ekyc.ui.event.Event

import java.util.regex.Pattern

/**
 * First is whether the input passed; second is a string resource id for the error, or 0 when it
 * passed.
 */
typealias ContactValidation = Pair<Boolean, Int>

/**
 * View model for the contact information screen.
 */
class ContactInfoViewModel : ViewModel() {

    val emailInput = MutableLiveData<CharSequence>()
    val phoneInput = MutableLiveData<CharSequence>()
    val companyNameInput = MutableLiveData<CharSequence>()
    val businessRegInput = MutableLiveData<CharSequence>()

    // Each value set here re-runs validateForm through formValidity.
    val buttonClickEvent = MutableLiveData<Unit>()

    // Each switchMap returns a fresh LiveData per input value, so the latest result replaces the
    // previous one.
    private val companyNameValidation = companyNameInput.switchMap { validateCompanyName(it) }
    private val emailValidation = emailInput.switchMap { validateEmail(it) }
    private val phoneValidation = phoneInput.switchMap { validatePhoneNumber(it) }
    private val businessRegValidation = businessRegInput.switchMap { validateBusinessReg(it) }
    private val formValidity = buttonClickEvent.switchMap { formTrigger -> validateForm(formTrigger) }

    private val _formValid = MediatorLiveData<Event<Boolean>>().apply {
        addSource(formValidity) {
            value = Event(it)
        }
    }
    val formValid: LiveData<Event<Boolean>> = _formValid

    // On success this mediator gets the event; on failure the error id goes to _companyNameError
    // instead, so each result reaches exactly one of the two.
    private val _companyNameValid = MediatorLiveData<Event<Unit>>().apply {
        addSource(companyNameValidation) {
            if (it.first) {
                value = Event(Unit)
            } else {
                _companyNameError.value = Event(it.second)
            }
        }
    }
    val companyNameValid: LiveData<Event<Unit>> = _companyNameValid

    // Has no sources; it is set only from the _companyNameValid callback. The email, phone and
    // business-registration error mediators follow the same pattern.
    private val _companyNameError = MediatorLiveData<Event<Int>>()
    val companyNameError: LiveData<Event<Int>> = _companyNameError

    private val _emailValid = MediatorLiveData<Event<Unit>>().apply {
        addSource(emailValidation) {
            if (it.first) {
                value = Event(Unit)
            } else {
                _emailError.value = Event(it.second)
            }
        }
    }
    val emailValid: LiveData<Event<Unit>> = _emailValid

    private val _emailError = MediatorLiveData<Event<Int>>()
    val emailError: LiveData<Event<Int>> = _emailError

    private val _phoneValid = MediatorLiveData<Event<Unit>>().apply {
        addSource(phoneValidation) {
            if (it.first) {
                value = Event(Unit)
            } else {
                _phoneError.value = Event(it.second)
            }
        }
    }
    val phoneValid: LiveData<Event<Unit>> = _phoneValid

    private val _phoneError = MediatorLiveData<Event<Int>>()
    val phoneError: LiveData<Event<Int>> = _phoneError

    private val _businessRegValid = MediatorLiveData<Event<Unit>>().apply {
        addSource(businessRegValidation) {
            if (it.first) {
                value = Event(Unit)
            } else {
                _businessRegError.value = Event(it.second)
            }
        }
    }
    val businessRegValid: LiveData<Event<Unit>> = _businessRegValid

    private val _businessRegError = MediatorLiveData<Event<Int>>()
    val businessRegError: LiveData<Event<Int>> = _businessRegError

    // Ignores the click value and reads the current pairs. Name, phone and email must each have a
    // passing result, so one never entered (null) fails the form, while business registration also
    // passes with no result at all. Example: name and email valid but phone '012345' gives false.
    private fun validateForm(ignore: Unit?): LiveData<Boolean> = MutableLiveData<Boolean>().apply {
        value = companyNameValidation.value?.first == true &&
                phoneValidation.value?.first == true &&
                emailValidation.value?.first == true &&
                (businessRegValidation.value == null || businessRegValidation.value?.first == true)
    }

    /**
     * Validate company name.
     * Company name cannot be empty.
     * It must have at least 5 characters.
     * It may contain only letters, digits, spaces, '.', '-' and '/'.
     *  */
    private fun validateCompanyName(companyName: CharSequence?): LiveData<ContactValidation> =
        MutableLiveData<ContactValidation>().apply {
            // Rules run in order, so the first failing one picks the message: 'Ab' fails on length
            // before the character rule is tried, while 'Acme & Co' (9 characters) fails the
            // pattern on '&'.
            value = when {
                companyName.isNullOrBlank() ->
                    false to StringResources.ekyc_contact_company_name_error
                companyName.length < 5 ->
                    false to StringResources.ekyc_contact_company_name_error_min_length
                // matches() needs the whole name to fit the class, so one disallowed character
                // anywhere fails it; the pattern is compiled on every call.
                !Pattern.compile("[a-zA-Z0-9 .\\-/]+").matcher(companyName).matches() ->
                    false to StringResources.ekyc_my_kad_name_error_message
                else -> ContactValidation(true, 0)
            }
        }

    /**
     * Validate for email.
     * Email must follow valid email format.
     */
    private fun validateEmail(email: CharSequence): LiveData<ContactValidation> =
        MutableLiveData<ContactValidation>().apply {
            // There is no separate empty case, so an empty string fails with the same email
            // message.
            value = if (!PatternsCompat.EMAIL_ADDRESS.matcher(email).matches()) {
                false to (StringResources.ekyc_contact_email_address_error)
            } else {
                true to 0
            }
        }

    /**
     * Validate for mobile number.
     * It must have at least 10 characters.
     *  */
    private fun validatePhoneNumber(phoneNumber: CharSequence): LiveData<ContactValidation> =
        MutableLiveData<ContactValidation>().apply {
            // Only length is checked: '012-3456789' (11 characters) passes and '012345678' (9)
            // fails.
            value = if (phoneNumber.length < 10) {
                false to (StringResources.ekyc_contact_mobile_number_error)
            } else {
                true to 0
            }
        }

    /**
     * Validate business registration number.
     * It is optional; when given it must have 7 to 20 characters,
     * all of them letters or digits.
     *  */
    private fun validateBusinessReg(businessRegNumber: CharSequence?): LiveData<ContactValidation> =
        MutableLiveData<ContactValidation>().apply {
            // Blank or missing input passes because the field is optional. A non-alphanumeric
            // character gives the special-character message even at a valid length, and an
            // alphanumeric value of the wrong length, such as 'AB123' (5 characters), gets the
            // length message.
            value = when {
                businessRegNumber.isNullOrBlank() ->
                    ContactValidation(true, 0)
                // 7 until 21 covers lengths 7 through 20.
                businessRegNumber.length in (7 until 21) &&
                        Pattern.compile("^[A-Za-z0-9]+").matcher(businessRegNumber).matches() ->
                    ContactValidation(true, 0)
                !Pattern.compile("^[A-Za-z0-9]+").matcher(businessRegNumber).matches() ->
                    false to StringResources.ekyc_contact_business_error_special_chartacter
                else -> false to StringResources.ekyc_contact_bizid_error
            }
        }
}
