/*
 * Shows the captured front and back card photos for review, lets the user retake either side, and
 * submits them for checking. onViewCreated resets flow state, loads both thumbnails from the
 * capture details in the activity-scoped EkycStateViewModel, and wires the header camera icons and
 * container buttons. Submitting posts a CardImagesRequest into the EkycViewModel held in
 * navController, which is scoped to a back stack entry, and bindObservers reacts to its results. A
 * success copies the response into EkycStateViewModel and navigates onward, and each failure shows
 * a dialog. EkycFlowViewModel receives the screen-view tracking calls.
 */
package com.dorridex.ekyc.ui.screens.myKad.cameraPreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dorridex.core_design.DrawableResources
import com.dorridex.core_design.loader.LoaderDialog
import com.dorridex.ekyc.domain.model.request.CardImagesRequest
import com.dorridex.ekyc.ui.EkycFlowViewModel
import com.dorridex.ekyc.ui.EkycStateViewModel
import com.dorridex.ekyc.ui.NavDestinations
import com.dorridex.ekyc.ui.StringResources
import com.dorridex.ekyc.ui.StyleIds
import com.dorridex.ekyc.ui.binding.CameraPreviewBinding
import com.dorridex.ekyc.ui.event.EventObserver
import com.dorridex.ekyc.ui.model.OkayIdUiResponse
import com.dorridex.ekyc.ui.screens.EkycViewModel
import com.dorridex.ekyc.ui.screens.myKad.camera.CameraCaptureStep
import com.dorridex.ekyc.ui.util.EkycDialogs
import com.dorridex.ekyc.ui.util.loadCircularImage
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class EkycCameraPreviewFragment : Fragment() {
    /**
     * Created in onViewCreated before bindObservers runs, because the navigate-next and loading
     * observers show and dismiss it.
     */
    private lateinit var loaderDialog: LoaderDialog
    /**
     * Assigned in onCreateView, so it is only valid from onViewCreated until the view is
     * destroyed.
     */
    private lateinit var binding: CameraPreviewBinding

    private val screenViewModel by activityViewModel<EkycStateViewModel>()

    // Scoped to the back stack entry of the MyKad flow destination
    private val navController by viewModel<EkycViewModel>(
        ownerProducer = {
            findNavController().getBackStackEntry(NavDestinations.actionMyKadCameFromPreviewFragment)
        }
    )

    private val dialogHelper by inject<EkycDialogs>()
    private val baseViewModel by activityViewModel<EkycFlowViewModel>()

    /**
     * The retake flag goes through postValue, so it is delivered later on the main thread, while
     * the capture step is set at once before navigating to the camera.
     */
    private fun onFrontCaptureClick(view: View) {
        screenViewModel.getIsFromMyKadRetake().postValue(true)
        screenViewModel.getCaptureType().value = CameraCaptureStep.FIRST_CAPTURE
        findNavController().navigate(NavDestinations.actionCameraFragment)
    }

    /**
     * Same path as the front retake, but the camera is told to capture the back side.
     */
    private fun onBackCaptureClick(view: View) {
        screenViewModel.getIsFromMyKadRetake().postValue(true)
        screenViewModel.getCaptureType().value = CameraCaptureStep.BACK_CAPTURE
        findNavController().navigate(NavDestinations.actionCameraFragment)
    }

    /**
     * Every observer uses viewLifecycleOwner, so none of them outlives this fragment's view.
     */
    private fun bindObservers() {
        with(navController) {
            getOkayIdSuccess().observe(viewLifecycleOwner,
                EventObserver { res ->
                    screenViewModel.getOkayIdResponse().postValue(res)
                    // Only NRIC, gender and names are copied into the display model, and the full
                    // response is kept separately.
                    screenViewModel.getOkayIdDisplayResponse().postValue(
                        OkayIdUiResponse(
                            uiNric = res.nric,
                            uiGender = res.gender,
                            uiSurnameAndGivenNames = res.surnameAndGivenNames
                        )
                    )
                    findNavController().navigate(NavDestinations.actionVerifyMyKadFragment)
                })

            okayIdServerErrorDialogData.observe(viewLifecycleOwner,
                EventObserver { value ->
                    dialogHelper.showEkycDialog(
                        requireActivity(),
                        this@EkycCameraPreviewFragment,
                        value
                    )
                })

            //show unrecognised image dialog
            unrecognisedImageDialogData.observe(viewLifecycleOwner,
                EventObserver { value ->
                    dialogHelper.showEkycDialog(
                        requireActivity(),
                        this@EkycCameraPreviewFragment,
                        value
                    )
                    // The unrecognised-image, unsupported-document and missing-text cases log
                    // "form_fail", but the server-error case does not.
                    baseViewModel.trackScreenView("form_fail")
                })

            //show document not supported dialog
            documentNotSupportedDialogData.observe(viewLifecycleOwner,
                EventObserver { value ->
                    dialogHelper.showEkycDialog(
                        requireActivity(),
                        this@EkycCameraPreviewFragment,
                        value
                    )
                    baseViewModel.trackScreenView("form_fail")
                })

            //show missing text dialog
            getMissingTextDialog().observe(viewLifecycleOwner,
                EventObserver { value ->
                    dialogHelper.showEkycDialog(
                        requireActivity(),
                        this@EkycCameraPreviewFragment,
                        value
                    )
                    baseViewModel.trackScreenView("form_fail")
                })

            // Any other error from the ID check is shown through the generic technical-error
            // dialog.
            getOkayIdError().observe(viewLifecycleOwner,
                EventObserver { res -> dialogHelper.showTechError(requireActivity(), this@EkycCameraPreviewFragment, res) })

            // A navigate-next event shows the loader and a loading event dismisses it.
            getNavigateNext().observe(viewLifecycleOwner, EventObserver { loaderDialog.show() })

            getLoading().observe(viewLifecycleOwner, EventObserver { loaderDialog.dismiss() })
        }
    }

    /**
     * Posting defers the call until the container has been through a layout pass.
     */
    private fun postStartOverlay(binding: CameraPreviewBinding) {
        binding.containerView.post {
            startOverlayAnimation(binding)
        }
    }

    /**
     * The only work done here is syncing the app bar with the container's scroll.
     */
    private fun startOverlayAnimation(binding: CameraPreviewBinding) {
        binding.containerView.syncAppBarWithScroll()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CameraPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The callback is tied to the view lifecycle, so system back pops this screen the same way
        // the container's back button does.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            findNavController().popBackStack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loaderDialog =
            LoaderDialog(requireContext(), true).apply {
                setCancelable(false)
                setTitle(getString(StringResources.ekyc_pop_up_loading_title))
                setSubtitle(getString(StringResources.ekyc_loader_sub_title))
            }

        // This clears only observers registered with the activity as owner, not the view-scoped
        // ones added in bindObservers.
        navController.getOkayIdSuccess().removeObservers(requireActivity())

        navController.setNricValidationState(null)
        // Clearing the flag keeps the window inside the screen bounds again.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        requireActivity().setTheme(StyleIds.UdsBaseTheme_Ekyc)
        // The capture step is reset so that only a retake click sets it before the camera opens.
        screenViewModel.getCaptureType().value = null

        // The front thumbnail uses the flash-off image, and it receives null when there are no
        // capture details.
        val front = binding.udsCameraOverlayViewFinder
        front.loadCircularImage(
            screenViewModel.getCapturePhotoDetails().value?.cardFrontFlashOff,
            requireContext()
        )

        val back = binding.udsCameraOverlayViewFinderBack
        back.loadCircularImage(
            screenViewModel.getCapturePhotoDetails().value?.cardBack,
            requireContext()
        )

        // There are two posts here, so the sync runs after both the back viewfinder and the
        // container have been laid out.
        binding.udsCameraOverlayViewFinderBack.post {
            postStartOverlay(binding)
        }

        binding.headerView.title = getString(StringResources.ekyc_docid_front_capture_title)
        binding.headerView.setEndCenterIcon(DrawableResources.uds_ic_camera)
        binding.headerView.setEndCenterIconClickListener { onFrontCaptureClick(it) }
        binding.headerViewBack.setEndCenterIconClickListener { onBackCaptureClick(it) }
        binding.headerViewBack.title = getString(StringResources.ekyc_docid_back_capture_title)
        binding.headerViewBack.setEndCenterIcon(DrawableResources.uds_ic_camera)

        // Without capture details the posted request is null. When details exist but, for example,
        // cardBack is null, the request carries backImage as an empty string.
        binding.containerView.setOnButtonClickListener {
            navController.getMycadImagesRequest().postValue(
                screenViewModel.getCapturePhotoDetails().value?.let {
                    CardImagesRequest(
                        frontImage = it.cardFrontFlashOff.orEmpty(),
                        backImage = it.cardBack.orEmpty(),
                        frontImageWithFlash = it.cardFrontFlashOn.orEmpty()
                    )
                }
            )
        }

        binding.containerView.setOnBackClickListener {
            findNavController().popBackStack()
        }

        bindObservers()
        // Tracking fires after the observers are bound, once per view creation.
        baseViewModel.trackScreenView("ekyc/verify/mykad_review")
    }
}
