/*
 * Shows the name, NRIC number and gender from the activity-scoped OkayIdUiResponse, lets the user
 * edit them and drives verification through three view models. Field values flow into
 * formViewModel, which validates the name and answers the next button with a nextButtonEnabled
 * event. A true event turns the fields and the stored OkayIdDomainResponse into a
 * VerifyNricDetailsRequest posted to ekycViewModel. ekycViewModel events then show or hide the
 * loader, open dialogs or the branch picker, and on success call submitNricDetails. That method
 * stores the applicant and application ids, navigates to the selfie instructions and republishes
 * the edited details.
 */
package com.dorridex.ekyc.ui.screens.verifyMyKad

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dorridex.core_design.loader.LoaderDialog
import com.dorridex.core_design.uds.inputfield.UdsFocusChangeListener
import com.dorridex.core_design.uds.inputfield.UdsTextField
import com.dorridex.core_design.uds.inputfield.UdsTextFieldState
import com.dorridex.core_design.uds.inputfield.UdsTextInputCounter
import com.dorridex.ekyc.domain.model.request.VerifyNricDetailsRequest
import com.dorridex.ekyc.domain.model.response.NricValidationDomainModel
import com.dorridex.ekyc.domain.model.response.OkayIdDomainResponse
import com.dorridex.ekyc.ui.EkycCommunicator
import com.dorridex.ekyc.ui.EkycFlowViewModel
import com.dorridex.ekyc.ui.EkycStateViewModel
import com.dorridex.ekyc.ui.NavDestinations
import com.dorridex.ekyc.ui.StringResources
import com.dorridex.ekyc.ui.binding.EkycVerifyMyKadBinding
import com.dorridex.ekyc.ui.event.EventObserver
import com.dorridex.ekyc.ui.model.OkayIdUiResponse
import com.dorridex.ekyc.ui.screens.EkycViewModel
import com.dorridex.ekyc.ui.util.EkycDialogs
import com.dorridex.ekyc.ui.util.formatName
import com.dorridex.ekyc.ui.util.getGenderCode
import com.dorridex.ekyc.ui.util.getGenderLabel
import com.dorridex.ekyc.ui.util.getShortWaitMessages
import result.UiState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Depends on state shared through okayIdViewModel and analytics, which are activity-scoped, and
 * ekycViewModel, which is scoped to a back stack entry, so values written here are seen by the
 * other screens of the flow.
 */
class EkycVerifyMyKadFragment : Fragment() {

    private val formViewModel by viewModel<VerifyMyKadViewModel>()
    private val okayIdViewModel: EkycStateViewModel by activityViewModel()
    private val analytics: EkycFlowViewModel by activityViewModel()
    private val navigator: EkycDialogs by inject()
    /**
     * Scoped to the back stack entry of NavDestinations.actionMyKadCameFromPreviewFragment, so it
     * outlives this fragment and is shared with whatever else uses that entry; getBackStackEntry
     * throws if that entry is not on the back stack.
     */
    private val ekycViewModel: EkycViewModel by viewModel(
        ownerProducer = { findNavController().getBackStackEntry(NavDestinations.actionMyKadCameFromPreviewFragment) }
    )

    /**
     * Stays null until showLoadingDialog runs, which is why every use goes through ?.
     */
    private var loadingDialog: LoaderDialog? = null

    private lateinit var binding: EkycVerifyMyKadBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EkycVerifyMyKadBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The callback is tied to viewLifecycleOwner and replaces the default back navigation with
        // the cancel-all-jobs trigger, the same action as the container's back button.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            ekycViewModel.getCancelAllJobsTrigger().value = Unit
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Builds the dialog and attaches the field-populating observer before the other observers,
        // so the loader exists by the time a navigate-next event asks to show it.
        showLoadingDialog()
        observeViewModel()
        analytics.trackScreenView("ekyc/verify/mykad_details")
    }

    private fun showLoadingDialog() {
        loadingDialog = LoaderDialog(requireContext(), true).apply {
            // Not cancelable by the user; only a getLoading event dismisses it.
            setCancelable(false)
            setTitle(getString(StringResources.ekyc_pop_up_loading_title))
            setMessages(getShortWaitMessages(resources))
        }

        // Each new display value reruns populateFields while the view is active, including the
        // value submitNricDetails posts after editing.
        okayIdViewModel.getOkayIdDisplayResponse().observe(viewLifecycleOwner) { response ->
            populateFields(response)
        }
    }

    private fun populateFields(response: OkayIdUiResponse) {

        // A missing communicator value counts as not editable.
        val isEditable = analytics.getCommunicator().value?.isEkycMyKadNameEditable == true

        val name = response.uiSurnameAndGivenNames

        binding.nameInMyKadField.apply {

            text = formatName(name)
            countText = text?.length.toString()

            // Seeds validation with the trimmed initial name so the form can react without any
            // typing.
            formViewModel.nameInput.value = binding.nameInMyKadField.text?.trim()
            setEndIconClickListener { clearTextOnClick(binding.nameInMyKadField, it) }
            // Losing focus republishes the trimmed text, so validation runs again even when the
            // text did not change.
            setFocusChangeListener(object : UdsFocusChangeListener {
                override fun onFocusChanged(hasFocus: Boolean) {
                    if (!hasFocus) {
                        formViewModel.nameInput.value = binding.nameInMyKadField.text?.trim()
                    }
                }
            })
            addTextWatcher(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    //nothing to do here
                }

                // The counter shows the untrimmed length while the view model gets the trimmed
                // text: typing "ALI " shows 4 but publishes "ALI".
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    countText = s?.length.toString()
                    formViewModel.nameInput.value = s?.trim()
                }

                override fun afterTextChanged(s: Editable?) {
                    //nothing to do here
                }

            })
        }

        binding.nricNoInMyKadField.apply {
            text = response.uiNric
            // The NRIC and gender fields look Focused when editable and Filled otherwise; the name
            // field's state is left to the validation observers.
            state = fieldStateFor(isEditable)
        }

        binding.genderInMyKadField.apply {
            text = resources.getGenderLabel(response.uiGender)
            state = fieldStateFor(isEditable)
        }

        binding.rootContainer.apply {

            // Only fires the trigger; whether to proceed comes back through nextButtonEnabled.
            setOnButtonClickListener {
                formViewModel.nextButtonTrigger.value = Unit
            }

            setOnBackClickListener {
                ekycViewModel.getCancelAllJobsTrigger().value = Unit
            }
        }
    }

    /**
     * The end icon only moves focus into the field's edit text; the text and the clearIcon
     * argument are left untouched.
     */
    private fun clearTextOnClick(view: UdsTextField, clearIcon: View) {
        view.focusEditText()
    }

    private fun submitNricDetails() {
        // Ids are copied only when NRIC validation succeeded; otherwise the previous applicant and
        // application ids stay as they were.
        if (ekycViewModel.getNricValidationState() is UiState.UiSuccess<*>) {
            okayIdViewModel.getApplicantId().value = (ekycViewModel.getNricValidationState() as UiState.UiSuccess<NricValidationDomainModel>).data.applicantId
            okayIdViewModel.getApplicationId().value = (ekycViewModel.getNricValidationState() as UiState.UiSuccess<NricValidationDomainModel>).data.applicationId
        }

        val isEditable = analytics.getCommunicator().value?.isEkycMyKadNameEditable == true

        // When editable, the stored response is replaced by a copy whose first parameter, passed
        // by position, takes the NRIC field text; a null stored response stays null.
        if (isEditable) {
            okayIdViewModel.getOkayIdResponse().value =
                okayIdViewModel.getOkayIdResponse().value
                    ?.copy(binding.nricNoInMyKadField.text.toString())
        }

        findNavController()
            .navigate(NavDestinations.actionSelfieInstruction)

        // Rebuilt from the trimmed field texts, with the gender label turned back into a code, so
        // later screens see the user's edits.
        okayIdViewModel.getOkayIdDisplayResponse().value =
            OkayIdUiResponse(
                binding.nricNoInMyKadField.text.toString().trim(),
                resources.getGenderCode(binding.genderInMyKadField.text.toString().trim()),
                binding.nameInMyKadField.text.toString().trim()
            )
    }

    private fun observeViewModel() {

        // On true, a request is posted only if a stored OkayIdDomainResponse exists; on false, the
        // current name is republished so validation runs again.
        formViewModel.nextButtonEnabled.observe(viewLifecycleOwner, EventObserver { enable ->

            if (enable) {
                ekycViewModel.getErrorMessage().value = analytics.getCommunicator().value?.branchId ?: ""

                val currentData = okayIdViewModel.getOkayIdResponse().value
                if (currentData != null) {
                    ekycViewModel.getVerifyNricRequest()
                        .value = createVerifyRequest(currentData)
                }
            } else {
                formViewModel.nameInput.value = binding.nameInMyKadField.text?.trim()
            }
        })


        // The event carries a string resource id; the field turns to the error state and the
        // counter to the error look.
        formViewModel.nameErrorMessage.observe(viewLifecycleOwner, EventObserver {
            binding.nameInMyKadField.apply {
                state = UdsTextFieldState.Error(resources.getString(it))
                setCountAppearance(UdsTextInputCounter.CounterAppearance.ERROR)
            }
        })

        // A valid name resets the field to Focused, clears any note and restores the default
        // counter look.
        formViewModel.validNameSignal.observe(viewLifecycleOwner, EventObserver {
            binding.nameInMyKadField.apply {
                state = UdsTextFieldState.Focused
                note = ""
                setCountAppearance(UdsTextInputCounter.CounterAppearance.DEFAULT)
            }
        })

        // Set once when the observers are attached, and may be null if the communicator has no
        // value yet.
        ekycViewModel.getReferenceId().value = analytics.getCommunicator().value?.staffId

        // Navigate-next shows the loader and the loading event hides it, so the two events bracket
        // each request.
        ekycViewModel.getNavigateNext().observe(viewLifecycleOwner, EventObserver {
            loadingDialog?.show()
        })

        ekycViewModel.getLoading().observe(viewLifecycleOwner, EventObserver {
            loadingDialog?.dismiss()
        })

        // Both a verified event and an OkayDoc success lead to the same submission.
        ekycViewModel.getBothVerified().observe(viewLifecycleOwner, EventObserver {
            submitNricDetails()
        })

        ekycViewModel.getAppointmentSuccessEvent().observe(viewLifecycleOwner, EventObserver {
            navigator.showAppNotCompletedDialog(
                requireActivity(),
                this,
                okayIdViewModel.getApplicationRefId().value ?: ""
            )
            analytics.trackScreenView("form_fail")
        })

        ekycViewModel.getOkayDocSuccess().observe(viewLifecycleOwner, EventObserver {
            submitNricDetails()
        })

        ekycViewModel.getAppointmentSuccessDialog().observe(viewLifecycleOwner, EventObserver {
            navigator.showEkycDialog(requireActivity(), this, it)
            analytics.trackScreenView("ekyc/well_be_in_touch")
        })

        ekycViewModel.getBankBranches().observe(viewLifecycleOwner, EventObserver { bankBranches ->
            navigator.showBranchPicker(
                requireContext(),
                this,
                bankBranches
            ) {
                // Picking a branch shows the loader and posts the chosen value as the
                // create-appointment trigger.
                loadingDialog?.show()
                ekycViewModel.getCreateAppointmentTrigger().value = it
            }
            analytics.trackScreenView("ekyc/cannot_continue_select_branch")
        })

        ekycViewModel.getBankAppointmentError().observe(viewLifecycleOwner, EventObserver {
            navigator.showTechError(requireActivity(), this, it)
        })

        ekycViewModel.getNricError().observe(viewLifecycleOwner, EventObserver {
            navigator.showTechError(requireActivity(), this, it)
        })

        ekycViewModel.getOkayDocUnrecognisedDialog().observe(viewLifecycleOwner, EventObserver {
            navigator.showEkycDialog(requireActivity(), this, it)
        })

        ekycViewModel.getDropOffTitle().observe(viewLifecycleOwner, EventObserver {
            navigator.showDropOffDialog(requireActivity(), this, it)
        })

        ekycViewModel.getDropOffEvent().observe(viewLifecycleOwner, EventObserver {
            // A drop-off event leaves this screen by popping it off the back stack.
            findNavController().navigateUp()
        })

        ekycViewModel.getCoolingPeriodDialog().observe(viewLifecycleOwner, EventObserver {
            navigator.showEkycDialog(requireActivity(), this, it)
        })
    }

    private fun fieldStateFor(isEditable: Boolean): UdsTextFieldState =
        if (isEditable) UdsTextFieldState.Focused else UdsTextFieldState.Filled

    /**
     * Replaces curly single quotes and backticks with an ASCII apostrophe, e.g. "O’NEIL" becomes
     * "O'NEIL"; the Regex is built on every call.
     */
    private fun normalizeQuotes(input: String): String =
        input.replace(Regex("[‘’`]"), "'")


    /**
     * The name always comes from the field with quotes normalized, and address, date of birth and
     * nationality always come from the stored response. Only the NRIC and gender sources differ:
     * the stored values when not editable, and the untrimmed field text and the label-to-code
     * gender otherwise.
     */
    private fun createVerifyRequest(okayIdResponse: OkayIdDomainResponse): VerifyNricDetailsRequest {

        val isEditable = analytics.getCommunicator().value?.isEkycMyKadNameEditable == true

        return if (!isEditable) {
            val name = normalizeQuotes(binding.nameInMyKadField.text.toString())
            VerifyNricDetailsRequest(
                ocrName = name,
                nric = okayIdResponse.nric,
                ocrAddress = okayIdResponse.address,
                ocrGender = okayIdResponse.gender,
                ocrDateOfBirth = okayIdResponse.dateOfBirth,
                ocrNationality = okayIdResponse.nationality
            )
        } else {
            val name = normalizeQuotes(binding.nameInMyKadField.text.toString())
            VerifyNricDetailsRequest(
                ocrName = name,
                nric = binding.nricNoInMyKadField.text.toString(),
                ocrAddress = okayIdResponse.address,
                ocrGender = resources.getGenderCode(binding.genderInMyKadField.text.toString()),
                ocrDateOfBirth = okayIdResponse.dateOfBirth,
                ocrNationality = okayIdResponse.nationality
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Fragment observers use viewLifecycleOwner and are removed on their own; this also drops
        // any OkayDoc success observers registered with the activity as owner.
        ekycViewModel.getOkayDocSuccess().removeObservers(requireActivity())
    }
}
