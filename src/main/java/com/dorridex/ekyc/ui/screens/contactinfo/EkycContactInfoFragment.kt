/*
 * Collects a contact's mobile number, email, company name and business registration for an eKYC
 * step, checks them through a fragment-scoped view model, and hands the result to activity-scoped
 * view models. onViewCreated calls setupButtons, which wires the focus listeners, the observers,
 * back handling, a phone text watcher and the submit button. When a field loses focus, its text
 * goes to the validation view model, which answers with error or valid events that restyle only
 * that field. The submit button fires buttonClickEvent, and formValid then either stores a
 * CompanyDetailsRequest and navigates on, or resubmits inputs so their errors show.
 */
package com.dorridex.ekyc.ui.screens.contactinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dorridex.core_design.uds.inputfield.UdsFocusChangeListener
import com.dorridex.core_design.uds.inputfield.UdsTextFieldState
import com.dorridex.ekyc.ui.EkycFlowViewModel
import com.dorridex.ekyc.ui.EkycStateViewModel
import com.dorridex.ekyc.ui.NavDestinations
import com.dorridex.ekyc.ui.binding.ContactInfoBinding
import com.dorridex.ekyc.ui.event.EventObserver
import com.dorridex.ekyc.ui.screens.contactinfo.model.CompanyDetailsRequest
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class EkycContactInfoFragment : Fragment() {

    /**
     * This one is scoped to the fragment, while the two below are scoped to the activity, so the
     * stored request and the communicator outlive this screen.
     */
    private val contactInfoViewModel : ContactInfoViewModel by viewModel()
    private val companyDetailsViewModel : EkycStateViewModel by activityViewModel()
    private val navigationViewModel : EkycFlowViewModel by activityViewModel()
    /**
     * Assigned in onCreateView; every other method reads it, so none may run before the view is
     * inflated.
     */
    private lateinit var binding : ContactInfoBinding

    private fun setupButtons() {

        // Runs from onViewCreated, so viewLifecycleOwner already exists for the observers
        // registered here.
        setupFocusListeners()
        observeViewModels()

        binding.containerView.setOnBackClickListener {
            findNavController().navigateUp()
        }

        // Values read from this field elsewhere have every "-" removed, so formatting in the field
        // never reaches the view model or the request.
        binding.mobileNumberField.addTextWatcher(MobileNumberTextWatcher(binding.mobileNumberField))

        binding.containerView.setOnButtonClickListener {
            // Only signals the click; the outcome comes back through formValid below.
            contactInfoViewModel.buttonClickEvent.value = Unit
        }
    }

    private fun observeViewModels() {
        contactInfoViewModel.run {
            // errorRes is a string resource id, resolved here and shown as the field's error
            // message.
            emailError.observe(viewLifecycleOwner, EventObserver { errorRes ->
                binding.emailAddressField.state = UdsTextFieldState.Error(errorMessage = resources.getString(errorRes))
            })

            // A valid result puts the field back to Focused and clears any leftover error note.
            emailValid.observe(viewLifecycleOwner, EventObserver {
                binding.emailAddressField.state = UdsTextFieldState.Focused
                binding.emailAddressField.note = ""
            })

            phoneError.observe(viewLifecycleOwner, EventObserver { errorRes ->
                binding.mobileNumberField.state = UdsTextFieldState.Error(errorMessage = resources.getString(errorRes))
            })

            phoneValid.observe(viewLifecycleOwner, EventObserver {
                binding.mobileNumberField.state = UdsTextFieldState.Focused
                binding.mobileNumberField.note = ""
            })

            companyNameError.observe(viewLifecycleOwner, EventObserver { errorRes ->
                binding.companyNameField.state = UdsTextFieldState.Error(errorMessage = resources.getString(errorRes))
            })

            companyNameValid.observe(viewLifecycleOwner, EventObserver {
                binding.companyNameField.state = UdsTextFieldState.Focused
                binding.companyNameField.note = ""
            })

            businessRegError.observe(viewLifecycleOwner, EventObserver { errorRes ->
                binding.businessRegField.state = UdsTextFieldState.Error(errorMessage = resources.getString(errorRes))
            })

            businessRegValid.observe(viewLifecycleOwner, EventObserver {
                binding.businessRegField.state = UdsTextFieldState.Focused
                binding.businessRegField.note = ""
            })

            formValid.observe(viewLifecycleOwner, EventObserver {
                if (it) {
                    // Hyphens are removed from the phone, so "012-3456" is stored as "0123456";
                    // countryCode falls back to "" when the communicator has no value.
                    companyDetailsViewModel.getCompanyDetailsRequest().value = CompanyDetailsRequest(
                        mobileNumber = binding.mobileNumberField.text.toString().replace("-", ""),
                        emailId = binding.emailAddressField.text.toString().trim(),
                        companyName = binding.companyNameField.text.toString().trim(),
                        idNew = binding.businessRegField.text.toString().trim(),
                        countryCode = (navigationViewModel.getCommunicator().value?.countryCode?:"")
                    )
                    // Navigation happens only after the request is stored, so the next screen can
                    // read it from the shared view model.
                    findNavController().navigate(NavDestinations.actionCompanyList)
                } else {
                    // Pushing the current texts makes the view model emit per-field errors; the
                    // business registration field is not resubmitted here.
                    contactInfoViewModel.companyNameInput.value = binding.companyNameField.text?.trim()
                    contactInfoViewModel.emailInput.value = binding.emailAddressField.text?.trim()
                    contactInfoViewModel.phoneInput.value = binding.mobileNumberField.text.toString().replace("-", "")
                }
            })
        }

        // Because this view model lives on the activity, a stored request refills the fields when
        // the view is recreated, for example after returning from the company list; a null value
        // leaves the fields untouched.
        companyDetailsViewModel.getCompanyDetailsRequest().observe(viewLifecycleOwner) { request ->
            request?.let {
                binding.companyNameField.text = it.companyName
                binding.mobileNumberField.text = it.mobileNumber
                binding.emailAddressField.text = it.emailId
                binding.businessRegField.text = it.idNew
            }
        }

        // When the shared state flags the company as empty, focus moves to the company name field
        // so the user can enter it.
        companyDetailsViewModel.getIsCompanyEmpty().observe(viewLifecycleOwner) {
            if (it) {
                binding.companyNameField.focusEditText()
            }
        }
    }

    private fun setupFocusListeners() {
        binding.run {
            emailAddressField.setFocusChangeListener(object: UdsFocusChangeListener {
                override fun onFocusChanged(hasFocus: Boolean) {
                    // Validation runs only when focus is lost, not on each keystroke.
                    if (!hasFocus) {
                        contactInfoViewModel.emailInput.value = emailAddressField.text?.trim()
                    }
                }
            })

            mobileNumberField.setFocusChangeListener(object: UdsFocusChangeListener {
                override fun onFocusChanged(hasFocus: Boolean) {
                    if (!hasFocus) {
                        contactInfoViewModel.phoneInput.value =
                            mobileNumberField.text.toString().replace("-", "")
                    }
                }
            })

            companyNameField.setFocusChangeListener(object: UdsFocusChangeListener {
                override fun onFocusChanged(hasFocus: Boolean) {
                    if (!hasFocus) {
                        contactInfoViewModel.companyNameInput.value = companyNameField.text?.trim()
                    }
                }
            })

            businessRegField.setFocusChangeListener(object: UdsFocusChangeListener {
                override fun onFocusChanged(hasFocus: Boolean) {
                    if (!hasFocus) {
                        contactInfoViewModel.businessRegInput.value = businessRegField.text?.trim()
                    }
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ContactInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Tied to viewLifecycleOwner, so the callback is dropped with the view; the system back
        // gesture then does the same as the container's back button.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().navigateUp()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupButtons()
        // Reports this screen view to tracking under a fixed path.
        navigationViewModel.trackScreenView("ekyc/verify/contact_details")
    }

    companion object
}
