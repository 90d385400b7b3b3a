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
     * Contact validation is scoped to this fragment, while company details and navigation are
     * shared with the rest of the flow through the activity.
     */
    private val contactInfoViewModel : ContactInfoViewModel by viewModel()
    private val companyDetailsViewModel : EkycStateViewModel by activityViewModel()
    private val navigationViewModel : EkycFlowViewModel by activityViewModel()
    private lateinit var binding : ContactInfoBinding

    /**
     * This must run from onViewCreated, because the observers need both the binding and
     * viewLifecycleOwner.
     */
    private fun setupButtons() {

        setupFocusListeners()
        observeViewModels()

        binding.containerView.setOnBackClickListener {
            findNavController().navigateUp()
        }

        binding.mobileNumber.addTextWatcher(MobileNumberTextWatcher(binding.mobileNumber))

        binding.containerView.setOnButtonClickListener {
            contactInfoViewModel.buttonClickEvent.value = Unit
        }
    }

    private fun observeViewModels() {
        contactInfoViewModel.run {
            emailError.observe(viewLifecycleOwner, EventObserver { errorRes ->
                binding.emailAddressField.setState(UdsTextFieldState.Error(message = resources.getString(errorRes)))
            })

            // A valid result puts the field back in the focused state and clears any earlier error
            // note.
            emailValid.observe(viewLifecycleOwner, EventObserver {
                binding.emailAddressField.setState(UdsTextFieldState.Focused)
                binding.emailAddressField.setNote("")
            })

            phoneError.observe(viewLifecycleOwner, EventObserver { errorRes ->
                binding.mobileNumber.setState(UdsTextFieldState.Error(message = resources.getString(errorRes)))
            })

            phoneValid.observe(viewLifecycleOwner, EventObserver {
                binding.mobileNumber.setState(UdsTextFieldState.Focused)
                binding.mobileNumber.setNote("")
            })

            companyNameError.observe(viewLifecycleOwner, EventObserver { errorRes ->
                binding.companyNameField.setState(UdsTextFieldState.Error(message = resources.getString(errorRes)))
            })

            companyNameValid.observe(viewLifecycleOwner, EventObserver {
                binding.companyNameField.setState(UdsTextFieldState.Focused)
                binding.companyNameField.setNote("")
            })

            businessRegError.observe(viewLifecycleOwner, EventObserver { errorRes ->
                binding.businessRegField.setState(UdsTextFieldState.Error(message = resources.getString(errorRes)))
            })

            businessRegValid.observe(viewLifecycleOwner, EventObserver {
                binding.businessRegField.setState(UdsTextFieldState.Focused)
                binding.businessRegField.setNote("")
            })

            // The view model decides validity when the button is tapped. Valid input is stored in
            // the activity-scoped request before moving to the company list; invalid input is
            // pushed back so the view model can show each field's error.
            formValid.observe(viewLifecycleOwner, EventObserver {
                if (it) {
                    companyDetailsViewModel.companyDetailsRequest.value = CompanyDetailsRequest(
                        mobileNumber = binding.mobileNumber.text.toString().replace("-", ""),
                        emailId = binding.emailAddressField.text.toString().trim(),
                        companyName = binding.companyNameField.text.toString().trim(),
                        idNew = binding.businessRegField.text.toString().trim(),
                        countryOfOrigin = (navigationViewModel.communicator.value?.countryCode?:"")
                    )
                    findNavController().navigate(NavDestinations.actionCompanyList)
                } else {
                    // Company name, email and phone are re-submitted here, so their errors appear
                    // even on fields the user never left.
                    contactInfoViewModel.companyNameInput.value = binding.companyNameField.text?.trim()
                    contactInfoViewModel.emailInput.value = binding.emailAddressField.text?.trim()
                    contactInfoViewModel.phoneInput.value = binding.mobileNumber.text.toString().replace("-", "")
                }
            })
        }

        // The request lives in the activity view model, so coming back to this screen refills the
        // fields from it. A null request leaves the fields as they are.
        companyDetailsViewModel.companyDetailsRequest.observe(viewLifecycleOwner) { request ->
            request?.let {
                binding.companyNameField.setText(it.companyName)
                binding.mobileNumber.setText(it.mobileNumber)
                binding.emailAddressField.setText(it.emailId)
                binding.businessRegField.setText(it.idNew)
            }
        }

        // Only a true value moves focus to the company name field. False changes nothing.
        companyDetailsViewModel.isCompanyEmpty.observe(viewLifecycleOwner) {
            if (it) {
                binding.companyNameField.focusEditText()
            }
        }
    }

    /**
     * Each field is validated only when it loses focus, not on every keystroke. Email and company
     * name are trimmed first, and phone has its dashes removed.
     */
    private fun setupFocusListeners() {
        binding.run {
            emailAddressField.setFocusChangeListener(object: UdsFocusChangeListener {
                override fun onFocusChanged(hasFocus: Boolean) {
                    if (!hasFocus) {
                        contactInfoViewModel.emailInput.value = emailAddressField.text?.trim()
                    }
                }
            })

            mobileNumber.setFocusChangeListener(object: UdsFocusChangeListener {
                override fun onFocusChanged(hasFocus: Boolean) {
                    if (!hasFocus) {
                        contactInfoViewModel.phoneInput.value =
                            mobileNumber.text.toString().replace("-", "")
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
        // System back is routed through the nav controller, so it pops this screen the same way
        // the container's back button does.
        requireActivity().onBackPressedDispatcher.addCallback {
            findNavController().navigateUp()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupButtons()
        navigationViewModel.trackScreenView("ekyc/verify/contact_details")
    }

    companion object
}
