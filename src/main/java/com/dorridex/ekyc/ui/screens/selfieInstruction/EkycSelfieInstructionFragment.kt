/*
 * Shows the eKYC selfie instruction screen: it fills a list of instructions and opens the liveness
 * screen from its button. onViewCreated sets up the window, the loader and the click listeners,
 * sets instructionViewModel.loadTrigger, and then attaches every observer. Liveness results come
 * back as events on the activity-scoped LivenessViewModel. A success stores two image paths in
 * EkycStateViewModel and opens the selfie preview, while a failure hands an OkayFaceRequestBody to
 * SelfiePreviewViewModel, whose events then drive the loader and the dialogs. The
 * liveDetectionPending flag links the button, the liveness events and screen tracking.
 */
package com.dorridex.ekyc.ui.screens.selfieInstruction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorridex.core_design.loader.LoaderDialog
import com.dorridex.ekyc.domain.model.request.OkayFaceRequestBody
import com.dorridex.ekyc.ui.EkycFlowViewModel
import com.dorridex.ekyc.ui.EkycStateViewModel
import com.dorridex.ekyc.ui.R
import com.dorridex.ekyc.ui.binding.SelfieInstructionBinding
import com.dorridex.ekyc.ui.event.EventObserver
import com.dorridex.ekyc.ui.model.CreateAppointmentUiModel
import com.dorridex.ekyc.ui.screens.myKad.CaptureListAdapter
import com.dorridex.ekyc.ui.screens.selfie.preview.SelfiePreviewViewModel
import com.dorridex.ekyc.ui.util.DialogResource
import com.dorridex.ekyc.ui.util.EkycDialogs
import com.dorridex.liveness.LivenessViewModel
import ekyc.util.listOrDefault
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class EkycSelfieInstructionFragment : Fragment() {

    private lateinit var binding: SelfieInstructionBinding
    /**
     * Scoped to this fragment. Its instructions event fills the list, and its error and completion
     * events only dismiss the loader.
     */
    private val instructionViewModel: VTapCore by viewModel()

    private val dialogHelper: EkycDialogs by inject()

    /**
     * Scoped to this fragment, unlike the next three, which are shared with the activity's other
     * eKYC screens. This screen writes the selected branch and any failed-liveness request into
     * it.
     */
    private val previewViewModel: SelfiePreviewViewModel by viewModel()
    private val communicatorViewModel: EkycFlowViewModel by activityViewModel()
    private val selfieViewModel: EkycStateViewModel by activityViewModel()

    private val livenessViewModel: LivenessViewModel by activityViewModel()
    /**
     * Built in onViewCreated and made non-cancelable, so only view-model events show or dismiss
     * it.
     */
    private var loader: LoaderDialog? = null

    // True while the liveness screen is open, so the screen view is not tracked again on return
    private var liveDetectionPending = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = SelfieInstructionBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed. Until
        // then, back moves up the navigation stack.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().navigateUp()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        requireActivity().setTheme(R.style.UdsBaseTheme_Ekyc)
        loader = LoaderDialog(requireContext()).apply { setCancelable(false) }
        // Falls back to an empty string when the communicator has no value or no branchId.
        previewViewModel.selectedBranch.value =
            communicatorViewModel.getCommunicator().value?.branchId ?: ""
        binding.selfieInclude.introImageView.setImageResource(R.drawable.wp_selfie_verification)
        binding.containerView.setOnBackClickListener { findNavController().navigateUp() }
        // Clears the retake flag and marks liveness as pending before navigating. The fragment
        // instance can outlive its view while the liveness screen is shown, so the flag survives
        // into the next onViewCreated.
        binding.containerView.setOnButtonClickListener {
            selfieViewModel.getIsFromSelfieRetake().value = false
            liveDetectionPending = true
            findNavController().navigate(R.id.actionLivenessFragment)
        }
        instructionViewModel.loadTrigger.value = Unit
        observeViewModels()
        // After a return from liveness with the flag still true, tracking is skipped here; it
        // happens in the destroyData observer instead.
        if (!liveDetectionPending) {
            communicatorViewModel.trackScreenView("ekyc/selfie/take_a_selfie")
        }
    }

    private fun observeViewModels() {
        // Each instructions event creates a new adapter and layout manager for the recycler.
        // Scrolling the list keeps the container's app bar in sync.
        instructionViewModel.instructions.observe(viewLifecycleOwner, EventObserver { instructions ->
            val adapter = CaptureListAdapter()
            val recycler = binding.selfieInclude.introRecycleView
            recycler.layoutManager = LinearLayoutManager(requireContext())
            recycler.adapter = adapter
            recycler.setOnScrollChangeListener { _,_,_,_, _ ->
                binding.containerView.syncAppBarWithScroll()
            }
            val defaultInstructions = listOf(
                resources.getString(R.string.ekyc_selfie_intro_pt1),
                resources.getString(R.string.ekyc_selfie_intro_pt2),
                resources.getString(R.string.ekyc_selfie_intro_pt3),
                resources.getString(R.string.ekyc_selfie_intro_pt4),
            )
            // listOrDefault picks between the received instructions and the four string resources
            // above. notifyDataSetChanged then redraws every row.
            adapter.setItems(listOrDefault(instructions, defaultInstructions))
            adapter.notifyDataSetChanged()
        })

        instructionViewModel.errorEvent.observe(viewLifecycleOwner, EventObserver { loader?.dismiss() })
        instructionViewModel.completedEvent.observe(viewLifecycleOwner, EventObserver { loader?.dismiss() })
        // Drops observers that were registered with the activity as owner on these two streams,
        // then re-observes them with the view lifecycle so results reach only the current view.
        livenessViewModel.successData.removeObservers(requireActivity())
        livenessViewModel.failureData.removeObservers(requireActivity())
        // The first element of the pair becomes the display image path and the second the
        // verification image path; both become null if the payload is null.
        livenessViewModel.successData.observe(viewLifecycleOwner, EventObserver {
            loader?.dismiss()
            liveDetectionPending = false
            selfieViewModel.getLivenessDisplayImagePath().value = it?.first
            selfieViewModel.getLivenessVerificationImagePath().value = it?.second
            findNavController().navigate(R.id.actionEkycSelfiePreviewFragment)
        })
        // Does not navigate. It sends a request with the NRIC from the OkayID response (or an
        // empty string) and motionLiveliness false, and the preview view model's replies arrive
        // through the observers below.
        livenessViewModel.failureData.observe(viewLifecycleOwner, EventObserver {
            liveDetectionPending = false
            previewViewModel.okayFaceRequest.value =
                OkayFaceRequestBody(
                    nric = selfieViewModel.getOkayIdResponse().value?.nric.orEmpty(),
                    motionLiveliness = false,
                )
        })
        // Runs only if neither success nor failure has cleared the flag. It tracks the screen view
        // once and then resets the flag, so later destroy events do nothing.
        livenessViewModel.destroyData.observe(viewLifecycleOwner, EventObserver {
            if (liveDetectionPending) {
                communicatorViewModel.trackScreenView("ekyc/selfie/take_a_selfie")
                liveDetectionPending = false
            }
        })
        // Tracks "form_fail" and shows the fixed OkayFace preview error dialog, with an empty
        // completion lambda.
        previewViewModel.successStatus.observe(
            viewLifecycleOwner,
            EventObserver {
                communicatorViewModel.trackScreenView("form_fail")
                dialogHelper.showEkycDialog(
                    requireActivity(),
                    this@EkycSelfieInstructionFragment,
                    DialogResource.EKYC_OKAY_FACE_PREVIEW_ERROR_DIALOG_RES,
                ) {}
            },
        )
        // Loading events only show the shared loader; dismissal comes from dismissLoading or from
        // the instruction and liveness events.
        previewViewModel.loadingState.observe(viewLifecycleOwner, EventObserver { loader?.show() })
        previewViewModel.dismissLoading.observe(viewLifecycleOwner, EventObserver { loader?.dismiss() })
        previewViewModel.errorEvent.observe(viewLifecycleOwner, EventObserver { errorResponse ->
            dialogHelper.showTechError(
                requireActivity(),
                this@EkycSelfieInstructionFragment,
                errorResponse,
            )
        })
        previewViewModel.previewErrorDialog.observe(viewLifecycleOwner, EventObserver {
            communicatorViewModel.trackScreenView("form_fail")
            dialogHelper.showEkycDialog(requireActivity(), this@EkycSelfieInstructionFragment, it)
        })
        previewViewModel.coolingPeriodDialog.observe(viewLifecycleOwner, EventObserver {
            dialogHelper.showEkycDialog(requireActivity(), this@EkycSelfieInstructionFragment, it)
        })
        previewViewModel.appointmentSuccessDialog.observe(viewLifecycleOwner, EventObserver {
            dialogHelper.showEkycDialog(requireActivity(), this@EkycSelfieInstructionFragment, it)
        })
        // Opens the branch picker. Picking an appointment shows the loader and hands the details
        // to appointmentInput.
        previewViewModel.bankBranches.observe(viewLifecycleOwner, EventObserver { bankBranches ->
            dialogHelper.showBranchPicker(
                requireActivity(),
                this@EkycSelfieInstructionFragment,
                bankBranches,
            ) { branchAppointmentDetails: CreateAppointmentUiModel ->
                loader?.show()
                previewViewModel.appointmentInput.value =
                    branchAppointmentDetails
            }
        })

        // The event carries the drop-off title resource, which is passed straight to the dialog
        // helper.
        previewViewModel.dropOffTitleRes.observe(viewLifecycleOwner, EventObserver {
            dialogHelper.showDropOffDialog(requireActivity(), this@EkycSelfieInstructionFragment, it)
        })
        // Appointment failures use the same technical-error dialog as previewViewModel.errorEvent.
        previewViewModel.appointmentError.observe(viewLifecycleOwner, EventObserver { errorResponse ->
            dialogHelper.showTechError(requireActivity(), this@EkycSelfieInstructionFragment, errorResponse)
        })
    }
}
