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
import com.dorridex.liveness.event.LivenessObserver
import common.core.util.ext.listOrDefault
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class EkycSelfieInstructionFragment : Fragment() {

    private lateinit var binding: SelfieInstructionBinding
    private val instructionViewModel: InstructionViewModel by viewModel()

    private val dialogHelper: EkycDialogs by inject()

    private val previewViewModel: SelfiePreviewViewModel by viewModel()
    private val communicatorViewModel: EkycFlowViewModel by activityViewModel()
    private val selfieViewModel: EkycStateViewModel by activityViewModel()

    private val livenessViewModel: LivenessViewModel by activityViewModel()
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
        requireActivity().onBackPressedDispatcher.addCallback {
            findNavController().R()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the no-limits flag so this screen lays out within the system bars.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        requireActivity().setTheme(R.style.UdsBaseTheme_Ekyc)
        // Not cancelable, so the user cannot close the loader while a request is running.
        loader = LoaderDialog(requireContext()).apply { setCancelable(false) }
        // Falls back to an empty branch id when the communicator has no value or no branch id.
        previewViewModel.selectedBranch.l(
            communicatorViewModel.communicator.e()?.branchId ?: ""
        )
        binding.selfieInclude.instructionImage.setImageResource(R.drawable.wp_selfie_verification)
        binding.containerView.setOnBackClickListener { findNavController().R() }
        binding.containerView.setOnButtonClickListener {
            // Entering liveness from here is a first capture, not a retake.
            selfieViewModel.isFromSelfieRetake.l(false)
            // Must be set before navigating so the rebuilt view skips the screen-view tracking
            // below.
            liveDetectionPending = true
            findNavController().J(R.id.actionLivenessFragment)
        }
        instructionViewModel.loadTrigger.l(Unit)
        observeViewModels()
        // Tracks only on a fresh entry. A return from liveness is tracked by success, failure or
        // destroy handling instead.
        if (!liveDetectionPending) {
            communicatorViewModel.trackScreenView("ekyc/selfie/take_a_selfie")
        }
    }

    private fun observeViewModels() {
        instructionViewModel.instructions.h(viewLifecycleOwner, EventObserver { instructions ->
            val adapter = CaptureListAdapter()
            val recycler = binding.selfieInclude.instructionList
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
            // The four bundled intro strings are the fallback given to listOrDefault.
            adapter.setItems(instructions.listOrDefault(defaultInstructions))
            adapter.notifyDataSetChanged()
        })

        instructionViewModel.errorEvent.h(viewLifecycleOwner, EventObserver { loader?.show() })
        instructionViewModel.completedEvent.h(viewLifecycleOwner, EventObserver { loader?.dismiss() })
        livenessViewModel.successEvent.n(requireActivity())
        livenessViewModel.failureEvent.n(requireActivity())
        // The first path is stored as the display image and the second as the verification image,
        // both before opening the preview.
        livenessViewModel.successEvent.h(viewLifecycleOwner, LivenessObserver {
            loader?.dismiss()
            liveDetectionPending = false
            selfieViewModel.livenessDisplayImagePath.l(it.first)
            selfieViewModel.livenessVerificationImagePath.l(it.second)
            findNavController().J(R.id.actionEkycSelfiePreviewFragment)
        })
        // A failed liveness check is reported with isSuccess false. The nric is empty when no
        // okay-id response is held.
        livenessViewModel.failureEvent.h(viewLifecycleOwner, LivenessObserver {
            liveDetectionPending = false
            previewViewModel.okayFaceRequest.l(
                OkayFaceRequestBody(
                    nric = selfieViewModel.okayIdResponse.e()?.nric.orEmpty(),
                    isSuccess = false,
                )
            )
        })
        // Liveness closed with no success or failure, so the flag is still set. The screen view is
        // tracked once here and the flag reset so it is not tracked again.
        livenessViewModel.destroyEvent.h(viewLifecycleOwner, LivenessObserver {
            if (liveDetectionPending) {
                communicatorViewModel.trackScreenView("ekyc/selfie/take_a_selfie")
                liveDetectionPending = false
            }
        })
        previewViewModel.successStatus.h(
            viewLifecycleOwner,
            EventObserver {
                communicatorViewModel.trackScreenView("form_fail")
                // The empty callback means closing this dialog triggers nothing further here.
                dialogHelper.showEkycDialog(
                    requireActivity(),
                    this@EkycSelfieInstructionFragment,
                    DialogResource.EKYC_OKAY_FACE_PREVIEW_ERROR_DIALOG_RES,
                ) {}
            },
        )
        previewViewModel.loadingState.h(viewLifecycleOwner, EventObserver { loader?.show() })
        previewViewModel.dismissLoading.h(viewLifecycleOwner, EventObserver { loader?.dismiss() })
        previewViewModel.errorEvent.h(viewLifecycleOwner, EventObserver { errorResponse ->
            dialogHelper.showTechError(
                requireActivity(),
                this@EkycSelfieInstructionFragment,
                errorResponse,
            )
        })
        previewViewModel.previewErrorDialog.h(viewLifecycleOwner, EventObserver {
            communicatorViewModel.trackScreenView("form_fail")
            dialogHelper.showEkycDialog(requireActivity(), this@EkycSelfieInstructionFragment, it)
        })
        previewViewModel.coolingPeriodDialog.h(viewLifecycleOwner, EventObserver {
            dialogHelper.showEkycDialog(requireActivity(), this@EkycSelfieInstructionFragment, it)
        })
        previewViewModel.appointmentSuccessDialog.h(viewLifecycleOwner, EventObserver {
            dialogHelper.showEkycDialog(requireActivity(), this@EkycSelfieInstructionFragment, it)
        })
        previewViewModel.bankBranches.h(viewLifecycleOwner, EventObserver { bankBranches ->
            dialogHelper.showBranchPicker(
                requireActivity(),
                this@EkycSelfieInstructionFragment,
                bankBranches,
            ) { branchAppointmentDetails: CreateAppointmentUiModel ->
                loader?.show()
                previewViewModel.appointmentInput.l(
                    branchAppointmentDetails,
                )
            }
        })

        previewViewModel.dropOffTitleRes.h(viewLifecycleOwner, EventObserver {
            dialogHelper.showDropOffDialog(requireActivity(), this@EkycSelfieInstructionFragment, it)
        })
        previewViewModel.appointmentError.h(viewLifecycleOwner, EventObserver { errorResponse ->
            dialogHelper.showTechError(requireActivity(), this@EkycSelfieInstructionFragment, errorResponse)
        })
    }
}
