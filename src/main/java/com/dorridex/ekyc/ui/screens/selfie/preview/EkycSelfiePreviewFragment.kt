/*
 * Shows the captured liveness selfie as a circular image and lets the user either submit it or go
 * back and retake it. Submitting builds an OkayFaceRequestBody from the activity-scoped
 * EkycStateViewModel and sets it on previewViewModel.okayFaceRequest. The fragment then reacts to
 * previewViewModel's events: it shows or dismisses the loader, shows dialogs, sends a branch
 * choice back through appointmentInput, or navigates to a success screen. The selfie state and
 * EkycFlowViewModel are scoped to the activity, so their values are shared with the flow's other
 * screens.
 */
package com.dorridex.ekyc.ui.screens.selfie.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dorridex.core_design.loader.LoaderDialog
import com.dorridex.ekyc.domain.model.request.OkayFaceRequestBody
import com.dorridex.ekyc.ui.EkycFlowViewModel
import com.dorridex.ekyc.ui.EkycStateViewModel
import com.dorridex.ekyc.ui.NavDestinations
import com.dorridex.ekyc.ui.StringResources
import com.dorridex.ekyc.ui.StyleIds
import com.dorridex.ekyc.ui.binding.SelfiePreviewBinding
import com.dorridex.ekyc.ui.event.EventObserver
import com.dorridex.ekyc.ui.util.EkycDialogs
import com.dorridex.ekyc.ui.util.loadCircularImage
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class EkycSelfiePreviewFragment : Fragment() {

    /**
     * Assigned in onCreateView, so any use before that throws because the property is lateinit.
     */
    private lateinit var binding: SelfiePreviewBinding
    private var loader: LoaderDialog? = null
    /**
     * Kept so onResume can remove the previous callback before adding a new one; without that,
     * each resume would stack another handler.
     */
    private var backCallback: OnBackPressedCallback? = null

    private val selfieViewModel: EkycStateViewModel by activityViewModel()
    private val previewViewModel: SelfiePreviewViewModel by viewModel()
    private val analytics: EkycFlowViewModel by activityViewModel()

    private val dialogHelper: EkycDialogs by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SelfiePreviewBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onResume() {
        super.onResume()

        backCallback?.remove()
        // Bound to viewLifecycleOwner, so the dispatcher drops it when the view is destroyed; back
        // presses move up the nav graph instead of using the activity's default handling.
        backCallback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().navigateUp()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clearing FLAG_LAYOUT_NO_LIMITS keeps the window's content inside the normal screen
        // bounds while this screen is shown.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        requireActivity().setTheme(StyleIds.UdsBaseTheme_Ekyc)

        // With no communicator value or no branchId, the selected branch becomes an empty string
        // rather than null.
        previewViewModel.selectedBranch.value =
            analytics.getCommunicator().value?.branchId
                ?: ""
        // The loader cannot be cancelled by the user. It is shown on loadingState or after a
        // branch pick, and dismissed on success or on dismissLoading.
        loader = LoaderDialog(requireContext(), true).apply {
            setCancelable(false)
            setTitle(getString(StringResources.ekyc_pop_up_loading_title))
            setSubtitle(getString(StringResources.ekyc_loader_sub_title))
        }

        val imgPath = selfieViewModel.getLivenessDisplayImagePath().value
        // Only when a display image exists is the container's secondary button text set to null.
        if (imgPath != null) {
            binding.containerView.secondaryButtonText = null
        }

        binding.selfiePreview.loadCircularImage(
            context = requireContext(),
            byteArray = selfieViewModel.getLivenessDisplayImagePath().value,
            isCapturedImage = true
        )
        binding.containerView.setOnBackClickListener {
            findNavController().navigateUp()
        }
        binding.containerView.setOnButtonClickListener {
            // Built from the shared state at click time; with no OkayID response, faceImage is null
            // and nric is an empty string.
            previewViewModel.okayFaceRequest.value =
                OkayFaceRequestBody(
                    faceImage = selfieViewModel.getOkayIdResponse().value?.faceImages,
                    livenessImage = selfieViewModel.getLivenessVerificationImagePath().value,
                    customBestImage = selfieViewModel.getLivenessDisplayImagePath().value,
                    nric = selfieViewModel.getOkayIdResponse().value?.nric ?: "",
                    motionLiveliness = true
                )
        }

        binding.containerView.setOnSecondaryButtonClickListener {
            // Marks the shared state as a retake before navigating to the selfie capture screen.
            selfieViewModel.getIsFromSelfieRetake().value = true
            findNavController().navigate(NavDestinations.actionTakeSelfieFromSelfiePreviewFragment)
        }

        previewViewModel.successStatus.observe(viewLifecycleOwner, EventObserver<String> {
            loader?.dismiss()
            // Picks the success screen from the shared communicator. If isPasscodeVisible is true,
            // the passcode success screen opens; false, or a null communicator, opens the plain
            // success screen.
            val navigationId = if (analytics.getCommunicator().value?.isPasscodeVisible == true) {
                NavDestinations.actionEkycSuccessPasscodeFragment
            } else {
                NavDestinations.actionEkycSuccessFragment
            }
            findNavController().navigate(navigationId)
        })

        // Only shows the loader; hiding it depends on a later successStatus or dismissLoading
        // event.
        previewViewModel.loadingState.observe(viewLifecycleOwner, EventObserver<Unit> {
            loader?.show()
        })

        previewViewModel.dismissLoading.observe(viewLifecycleOwner, EventObserver<Unit> {
            loader?.dismiss()
        })

        // Errors from the preview view model go to the shared technical-error dialog;
        // appointmentError below is handled the same way.
        previewViewModel.errorEvent.observe(viewLifecycleOwner, EventObserver { error ->
            dialogHelper.showTechError(requireActivity(), this, error)
        })

        previewViewModel.previewErrorDialog.observe(viewLifecycleOwner, EventObserver { dialog ->
            dialogHelper.showEkycDialog(requireActivity(), this, dialog)
            // The "form_fail" screen view is tracked after the dialog is shown.
            analytics.trackScreenView("form_fail")
        })

        previewViewModel.coolingPeriodDialog.observe(viewLifecycleOwner, EventObserver { dialog ->
            dialogHelper.showEkycDialog(requireActivity(), this, dialog)
        })

        previewViewModel.appointmentSuccessDialog.observe(viewLifecycleOwner, EventObserver { dialog ->
            dialogHelper.showEkycDialog(requireActivity(), this, dialog)
            // Tracks the appointment confirmation screen view once this dialog is shown.
            analytics.trackScreenView("ekyc/well_be_in_touch")

        })

        previewViewModel.bankBranches.observe(viewLifecycleOwner, EventObserver { branches ->
            // Picking a branch shows the loader and requests an appointment for it
            dialogHelper.showBranchPicker(requireActivity(), this, branches) { tempBranch ->
                loader?.show()
                previewViewModel.appointmentInput.value = tempBranch
            }
            // The branch-select screen view is tracked when the picker opens, not when a branch is
            // chosen.
            analytics.trackScreenView("ekyc/cannot_continue_select_branch")
        })

        // The event carries a string resource id that becomes the drop-off dialog's title.
        previewViewModel.dropOffTitleRes.observe(viewLifecycleOwner, EventObserver<Int> { titleResId ->
            dialogHelper.showDropOffDialog(requireActivity(), this, titleResId)
        })
        previewViewModel.appointmentError.observe(viewLifecycleOwner, EventObserver { error ->
            dialogHelper.showTechError(requireActivity(), this, error)
        })
        // Recorded on every onViewCreated, so the screen view is tracked again each time the view
        // is recreated.
        analytics.trackScreenView("ekyc/selfie/use_this_photo")
    }
}
