/*
 * Shows a list of companies for the user to pick one, then sends the chosen company for an
 * eligibility check. When the view is created it shows a blocking loader and wires up the list and
 * the confirm button. It then copies values from the two shared view models into triggers on its
 * own view model, which answers through several live data streams. Each answer dismisses the
 * loader and then fills the list, shows a dialog, opens the OTP dialog or navigates. The adapter's
 * click callback sets selectedIndex and selectedCompany, and the confirm button and each list
 * reload read them.
 */
package com.dorridex.ekyc.ui.screens.companyDetails

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorridex.core_design.loader.LoaderDialog
import com.dorridex.core_design.view.fadeVisibility
import com.dorridex.ekyc.ui.DrawableIds
import com.dorridex.ekyc.ui.EkycFlowViewModel
import com.dorridex.ekyc.ui.EkycStateViewModel
import com.dorridex.ekyc.ui.NavDestinations
import com.dorridex.ekyc.ui.StringResources
import com.dorridex.ekyc.ui.binding.CompanyListBinding
import com.dorridex.ekyc.ui.event.EventObserver
import com.dorridex.ekyc.ui.screens.companyDetails.model.CompanyListItemResponse
import com.dorridex.ekyc.ui.screens.contactinfo.model.CompanyDetailsRequest
import com.dorridex.ekyc.ui.screens.otp.EkycOtpDialog
import com.dorridex.ekyc.ui.util.finishIfRoot
import com.dorridex.ekyc.ui.util.DialogResource
import com.dorridex.ekyc.ui.util.EkycDialogs
import com.dorridex.ekyc.ui.util.ItemDividerDecoration
import com.dorridex.ekyc.ui.util.getDoNotLeaveMessages
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class EkycCompanyListFragment : Fragment() {
    private lateinit var binding: CompanyListBinding
    private lateinit var loaderDialog: LoaderDialog
    /**
     * -1 means no row is selected. Fields outlive the view, so when the view is recreated and the
     * list reloads, this index is applied to the new list.
     */
    private var selectedIndex = -1
    /**
     * Stays null until a row is clicked. While it is null, the confirm button only logs the click.
     */
    private var selectedCompany: CompanyListItemResponse? = null

    private val companyDetailsViewModel: CompanyDetailsViewModel by viewModel()
    private val ekycViewModel: EkycStateViewModel by sharedViewModel()
    private val analyticsViewModel: EkycFlowViewModel by sharedViewModel()
    private val dialogHelper: EkycDialogs by inject()


    /**
     * Setting a trigger's value is what starts work in the view model. The observers are attached
     * after the triggers are set. A LiveData observer gets the current value when it becomes
     * active, so a result posted before that point is still delivered.
     */
    private fun observeViewModels(companyListAdapter: CompanyListAdapter) {
        // If the communicator holds no value, null is written to the trigger unchanged.
        companyDetailsViewModel.getBranchAddressTrigger().value =
            analyticsViewModel.getCommunicator().value?.staffId

        companyDetailsViewModel.getGeneratePasscodeEnabled().value =
            analyticsViewModel.getCommunicator().value?.isPasscodeVisible

        // Sends the stored company details request. The answer comes back through
        // companyListItemsLive.
        companyDetailsViewModel.getCompanyListTrigger().value =
            ekycViewModel.getCompanyDetailsRequest().value

        // Every observer is bound to viewLifecycleOwner. They are removed when the view is
        // destroyed and attached again when it is recreated.
        companyDetailsViewModel.companyListItemsLive.observe(viewLifecycleOwner) { items ->
            onCompanyListLoaded(companyListAdapter, items)
        }

        companyDetailsViewModel.errorDialogLive.observe(
            viewLifecycleOwner,
            EventObserver {
                // Each event handler dismisses the loader first, because the loader was shown
                // before the request that led to the event.
                loaderDialog.dismiss()
                dialogHelper.showTechError(requireActivity(), this, it)
            },
        )

        companyDetailsViewModel.passcodeResultLive.observe(
            viewLifecycleOwner,
            EventObserver {
                loaderDialog.dismiss()
                ekycViewModel.getApplicationId().value = it.applicationId
                ekycViewModel.getApplicantId().value = it.applicantId
                findNavController().navigate(NavDestinations.ekycSuccessPasscodeFragment)
            },
        )

        companyDetailsViewModel.applicationRefIdLive.observe(
            viewLifecycleOwner,
            EventObserver {
                loaderDialog.dismiss()
                dialogHelper.showAppNotCompletedDialog(requireActivity(), this, it)
                // This case and the success dialog below are both tracked as "form_fail".
                analyticsViewModel.trackScreenView("form_fail")
            },
        )

        companyDetailsViewModel.successDialogLive.observe(
            viewLifecycleOwner,
            EventObserver {
                loaderDialog.dismiss()
                dialogHelper.showEkycDialog(requireActivity(), this, it)
                analyticsViewModel.trackScreenView("form_fail")
            },
        )

        // Copies the application reference id into both shared view models and stores the OTP
        // details in shared state. It then shows the OTP dialog; dismissing that dialog calls
        // finishIfRoot on the host activity.
        companyDetailsViewModel.otpResultLive.observe(
            viewLifecycleOwner,
            EventObserver {
                loaderDialog.dismiss()
                analyticsViewModel.getMessage().value = companyDetailsViewModel.getApplicationRefId().value
                ekycViewModel.getApplicationRefId().value = companyDetailsViewModel.getApplicationRefId().value
                ekycViewModel.getOtpDetails().value = it
                EkycOtpDialog().apply {
                    setOnDismissAction {
                        // The qualified this is needed because, inside apply, a bare this is the
                        // dialog.
                        this@EkycCompanyListFragment.requireActivity().finishIfRoot(analyticsViewModel)
                    }
                }.show(parentFragmentManager, "")
            },
        )

        companyDetailsViewModel.bankBranchesLive.observe(
            viewLifecycleOwner,
            EventObserver {
                loaderDialog.dismiss()
                // Picking a branch shows the loader again and sets the appointment trigger, which
                // starts another request.
                dialogHelper.showBranchPicker(
                    requireContext(), this, it,
                ) { appointmentData ->
                    loaderDialog.show()
                    companyDetailsViewModel.getAppointmentTrigger().value = appointmentData
                }
                analyticsViewModel.trackScreenView("ekyc/cannot_continue_select_branch")
            },
        )

        companyDetailsViewModel.uniqueMobileDialogLive.observe(
            viewLifecycleOwner,
            EventObserver {
                loaderDialog.dismiss()
                dialogHelper.showEkycDialog(requireActivity(), this, it)
                analyticsViewModel.trackScreenView("ekyc/well_be_in_touch")
            },
        )

        companyDetailsViewModel.dialogResultLive.observe(
            viewLifecycleOwner,
            EventObserver {
                loaderDialog.dismiss()
                dialogHelper.showEkycDialog(requireActivity(), this, it)
            },
        )

        companyDetailsViewModel.dropOffDialogLive.observe(
            viewLifecycleOwner,
            EventObserver {
                loaderDialog.dismiss()
                // The lambda navigates to the web view with the shared web URL. If no URL is set,
                // it passes an empty string.
                dialogHelper.showEkycDialog(requireActivity(), this, it) {
                    findNavController().navigate(
                        CompanyDetailsWebViewDirections.actionWebViewFragment(
                            analyticsViewModel.getWebUrl().value ?: "",
                            "",
                            true,
                            false,
                        ),
                    )
                }
            },
        )

        companyDetailsViewModel.dropOffLive.observe(
            viewLifecycleOwner,
            EventObserver {
                loaderDialog.dismiss()
                dialogHelper.showDropOffDialog(requireActivity(), this, it)
            },
        )
    }


    /**
     * Each load replaces the whole list, so the whole adapter is refreshed.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun onCompanyListLoaded(
        companyListAdapter: CompanyListAdapter,
        items: List<CompanyListItemResponse>,
    ) {
        loaderDialog.dismiss()

        // An empty result sets the shared empty flag and shows the empty dialog. The content group
        // stays hidden.
        if (items.isEmpty()) {
            ekycViewModel.getIsCompanyEmpty().value = true
            dialogHelper.showEkycDialog(
                requireActivity(),
                this,
                DialogResource.EKYC_EMPTY_DIALOG_RES,
            )
            analyticsViewModel.trackScreenView("form_fail")
        } else {
            // Restores an earlier selection on the new items. For example, if row 2 was picked
            // before the view was recreated, items[2] is marked selected and the button is shown
            // again.
            if (selectedIndex != -1) {
                items[selectedIndex].isSelected = true
                binding.contentContainer.setButtonVisibility(true)
            }

            companyListAdapter.companies = items
            companyListAdapter.notifyDataSetChanged()

            // The content was hidden in onViewCreated. It is shown only when the list is not
            // empty.
            binding.contentGroup.fadeVisibility(
                View.VISIBLE,
            )
        }
    }

    private fun createAdapter(): CompanyListAdapter {
        // The callback gets the clicked position and reads the adapter's current list to find the
        // company.
        return CompanyListAdapter { position ->

            selectedIndex = position
            // The recycler's adapter is the same instance this method creates, so the cast and the
            // list match the callback's data.
            selectedCompany = (binding.companyListRecycleView.adapter as CompanyListAdapter).companies[position]

            // Update button state based on selection
            binding.contentContainer.setButtonVisibility(
                (binding.companyListRecycleView.adapter as CompanyListAdapter).companies[position].isSelected,
            )
        }
    }

    private fun setupRecyclerView(adapter: CompanyListAdapter) {
        val divider = ItemDividerDecoration(
            ContextCompat.getDrawable(requireContext(), DrawableIds.list_item_divider),
        )

        with(binding.companyListRecycleView) {
            addItemDecoration(divider)
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
            // Every scroll change syncs the app bar with the list's scroll position.
            setOnScrollChangeListener { _, _, _, _, _ -> onScrollChanged() }
        }
    }


    private fun onScrollChanged() {
        binding.contentContainer.syncAppBarWithScroll()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = CompanyListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Back presses pop this screen. The callback is bound to viewLifecycleOwner, so it is
        // dropped when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().popBackStack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loader is shown at once and cannot be cancelled. It stays up until the first answer
        // from the view model dismisses it.
        loaderDialog = LoaderDialog(requireContext(), true).apply {
            setCancelable(false)
            show()
        }

        // The confirm button stays hidden until a row is selected.
        binding.contentContainer.setButtonVisibility(false)

        binding.contentGroup.visibility = View.GONE

        binding.contentContainer.setOnBackClickListener {
            findNavController().popBackStack()
        }

        binding.contentContainer.setOnButtonClickListener {
            analyticsViewModel.trackComponentClick("/verify/confirm")
            // Reuses the same loader with a title and messages, then builds the eligibility
            // request.
            selectedCompany?.let {
                loaderDialog.apply {
                    setTitle(getString(StringResources.ekyc_pop_up_loading_title))
                    setMessages(getDoNotLeaveMessages(resources))
                    show()
                }
                // The contact fields come from the stored company details request. The request is
                // sent only when one is stored.
                ekycViewModel.getCompanyDetailsRequest().value?.run {
                    // The company id uses companyIdNew unless it is blank, in which case
                    // companyIdOld is used. For example, new "" and old "X1" give "X1".
                    companyDetailsViewModel.getEligibilityTrigger().value = CompanyDetailsRequest(
                        mobileNumber,
                        emailId,
                        it.companyName,
                        it.companyIdNew.takeIf { id -> id.isNotBlank() } ?: it.companyIdOld,
                        countryCode,
                        it.companyType,
                        analyticsViewModel.getCommunicator().value?.productCode,
                        analyticsViewModel.getCommunicator().value?.staffId,
                        analyticsViewModel.getCommunicator().value?.branchId,
                        analyticsViewModel.getCommunicator().value?.leadId,
                        analyticsViewModel.getCommunicator().value?.trackingCode,
                    )
                }
            }
        }

        // One adapter instance is shared by the recycler setup and the observers. The list data
        // and the click callback therefore act on the same list.
        val companyListAdapter = createAdapter()
        setupRecyclerView(companyListAdapter)

        // Observe ViewModel data
        observeViewModels(companyListAdapter)
        // Logs the screen view once each time the view is created.
        analyticsViewModel.trackScreenView("ekyc/verify/company_details")
    }
}
