/*
 * Runs a CameraX screen that photographs an identity card and hands each shot to the view models
 * for cropping and storage. After the camera permission is granted, startDisplayMonitoring records
 * the viewfinder's display, startCamera fetches the camera provider asynchronously, and
 * bindCameraUseCases attaches a preview and an ImageCapture. A camera button tap only advances
 * captureStep in CardCaptureViewModel. The photo is taken when that view model emits
 * navigationEvent. savedStepEvent then merges the photos into the activity-scoped
 * EkycStateViewModel and picks the next destination. Retake, from-camera and capture-type flags in
 * EkycStateViewModel carry state between camera screens and decide what onDestroy restores.
 */
package com.dorridex.ekyc.ui.screens.myKad.camera

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.LifecycleCameraController
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.fragment.NavHostFragment
import com.dorridex.core_design.dialog2.MessageDialog
import com.dorridex.ekyc.ui.EkycStateViewModel
import com.dorridex.ekyc.ui.NavDestinations
import com.dorridex.ekyc.ui.StringResources
import com.dorridex.ekyc.ui.StyleIds
import com.dorridex.ekyc.ui.binding.CameraFragmentBinding
import com.dorridex.ekyc.ui.event.EventObserver
import com.dorridex.ekyc.ui.model.ErrorResponse
import com.dorridex.ekyc.ui.screens.myKad.camera.model.CameraParams
import com.dorridex.ekyc.ui.screens.myKad.camera.model.CapturePhotoDetails
import com.dorridex.ekyc.ui.util.EkycDialogs
import com.dorridex.ekyc.ui.util.ErrorType
import com.dorridex.ekyc.ui.util.NavigationTarget
import com.dorridex.ekyc.ui.util.isTablet
import com.dorridex.ekyc.ui.util.permission.CameraPermission
import com.dorridex.ekyc.ui.util.permission.PermissionRequester
import com.dorridex.ekyc.ui.util.showCameraPermissionDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.LazyThreadSafetyMode
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class MyKadCameraFragment : Fragment() {

    /**
     * These are the long-to-short side ratios of the two CameraX aspect ratios, about 1.333 and
     * 1.778. chooseAspectRatio measures the screen against them.
     */
    companion object {
        private const val RATIO_4_3_VALUE = 4.0 / 3.0
        private const val RATIO_16_9_VALUE = 16.0 / 9.0
    }

    /**
     * This stays null until bindCameraUseCases runs. takePhoto treats null as a camera that is not
     * ready and re-enables the button.
     */
    private var imageCapture: ImageCapture? = null

    private lateinit var binding: CameraFragmentBinding

    private var cameraProvider: ProcessCameraProvider? = null

    private var cameraExecutor: ExecutorService? = null

    private var camera: Camera? = null

    private val cameraViewModel by viewModel<CardCaptureViewModel>()

    private val mainViewModel by activityViewModel<EkycStateViewModel>()

    private val errorHandler by inject<EkycDialogs>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private val permissionRequester =
        PermissionRequester.of(this)

    /**
     * startCamera resets this to the back lens each time the provider becomes available, so every
     * binding uses the back camera.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK

    private val displayManager by lazy {
        requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    /**
     * This stays -1 until the viewfinder has been laid out in startDisplayMonitoring, so display
     * changes before then match nothing and are ignored.
     */
    private var displayId: Int = -1

    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit

        override fun onDisplayRemoved(displayId: Int) = Unit

        // Keeps the capture target rotation in step with the display, so captured images carry the
        // current rotation. Only changes to the display hosting the viewfinder count, and nothing
        // happens once the view is gone.
        override fun onDisplayChanged(displayId: Int) {
            view?.let { view ->
                if (displayId == this@MyKadCameraFragment.displayId) {
                    imageCapture?.targetRotation = view.display.rotation
                }
            }
        }
    }

    /**
     * Decides what follows a saved photo. FIRST_CAPTURE only moves the step to SECOND_CAPTURE and
     * stays here. Outside a retake, SECOND_CAPTURE sets the capture type to BACK_CAPTURE and opens
     * the camera destination again; during a retake it clears the flag and returns. A BACK_CAPTURE
     * step, or a stored capture type of BACK or FIRST, returns during a retake and otherwise opens
     * the preview screen.
     */
    private fun navigateForCaptureStep(step: CameraCaptureStep) {
        if (step == CameraCaptureStep.FIRST_CAPTURE) {
            cameraViewModel.captureStep.value = CameraCaptureStep.SECOND_CAPTURE
        } else if (step == CameraCaptureStep.SECOND_CAPTURE && mainViewModel.getIsFromMyKadRetake().value != true) {
            // This is set before navigating so that onDestroy of this instance keeps the immersive
            // window for the next camera screen and only resets the flag.
            mainViewModel.getIsFromCamera().value = true
            mainViewModel.getCaptureType().value = CameraCaptureStep.BACK_CAPTURE
            NavHostFragment.findNavController(this).navigate(NavDestinations.actionMyKadCamera)
        } else if (step == CameraCaptureStep.SECOND_CAPTURE && mainViewModel.getIsFromMyKadRetake().value == true) {
            mainViewModel.getIsFromMyKadRetake().value = false
            NavHostFragment.findNavController(this).navigateUp()
        } else if (step == CameraCaptureStep.BACK_CAPTURE || mainViewModel.getCaptureType().value == CameraCaptureStep.BACK_CAPTURE || mainViewModel.getCaptureType().value == CameraCaptureStep.FIRST_CAPTURE) {
            if (mainViewModel.getIsFromMyKadRetake().value == true){
                mainViewModel.getIsFromMyKadRetake().value = false
                NavHostFragment.findNavController(this).navigateUp()
            } else {
                NavHostFragment.findNavController(this).navigate(NavDestinations.actionCameraPreviewFragment)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CameraFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Undoes setImmersiveWindow: the window is laid out within the system bars again, the status
     * bar gets the light appearance back, and the base theme is reapplied.
     */
    private fun clearImmersiveWindow() {
        val activity = requireActivity()
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        setSystemBarsLight(window, true)
        activity.setTheme(StyleIds.UdsBaseTheme_Ekyc)
    }

    /**
     * After a retake, the capture type is cleared with postValue, so observers see null only on a
     * later main-thread pass. Leaving toward another camera screen keeps the immersive window and
     * consumes the from-camera flag; any other exit restores the normal window.
     */
    override fun onDestroy() {
        if (mainViewModel.getIsFromMyKadRetake().value == true) {
            mainViewModel.getCaptureType().postValue(null)
        }
        if (mainViewModel.getIsFromCamera().value != true) {
            clearImmersiveWindow()
        } else {
            mainViewModel.getIsFromCamera().value = false
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // This pairs with the registration in startDisplayMonitoring, which only happens after the
        // permission is granted.
        displayManager.unregisterDisplayListener(displayListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setImmersiveWindow()
        binding.closeButton.setOnClickListener {
            NavHostFragment.findNavController(this).navigateUp()
        }

        // The camera starts only if every requested permission is granted. Any refusal shows the
        // camera permission dialog instead, and no camera is bound.
        permissionRequester.add(CameraPermission.Camera).request {
            if (it.values.all { isGranted -> isGranted }) {
                startDisplayMonitoring()
            } else MessageDialog(requireContext()).showCameraPermissionDialog(
                this@MyKadCameraFragment, true
            )
        }

        // Front and back share this layout, and only the title differs. The title is read once,
        // when the view is created.
        if (mainViewModel.getCaptureType().value == CameraCaptureStep.BACK_CAPTURE) {
            binding.headerTitleTextView.setText(resources.getString(StringResources.ekyc_docid_back_capture_title))
        }

        // No photo is taken here, only the step changes. From the second step, or on a
        // back-capture screen, a tap asks for BACK_CAPTURE. Otherwise it asks for FIRST_CAPTURE
        // and disables the button, which takePhoto re-enables only when no camera is bound or the
        // capture fails.
        binding.cameraButton.setOnClickListener {
            if (cameraViewModel.captureStep.value == CameraCaptureStep.SECOND_CAPTURE || mainViewModel.getCaptureType().value == CameraCaptureStep.BACK_CAPTURE) {
                cameraViewModel.captureStep.value = CameraCaptureStep.BACK_CAPTURE
            } else {
                binding.cameraButton.setEnabled(false)
                cameraViewModel.captureStep.value = CameraCaptureStep.FIRST_CAPTURE
            }
        }

        cameraViewModel.navigationEvent.observe(viewLifecycleOwner, EventObserver(::takePhoto))
        // Each of the three photo fields takes the value just produced by CardCaptureViewModel if
        // there is one. Otherwise it keeps what EkycStateViewModel already held, or falls back to
        // empty. Fields this screen left null therefore keep their earlier values. The merge runs
        // before navigateForCaptureStep, so the next screen sees the updated details.
        cameraViewModel.savedStepEvent.observe(viewLifecycleOwner, EventObserver {
            mainViewModel.getCapturePhotoDetails().value =
                CapturePhotoDetails(
                    cardFrontFlashOn = cameraViewModel.capturePhotoDetails.value?.cardFrontFlashOn
                        ?: mainViewModel.getCapturePhotoDetails().value?.cardFrontFlashOn.orEmpty(),
                    cardFrontFlashOff = cameraViewModel.capturePhotoDetails.value?.cardFrontFlashOff
                        ?: mainViewModel.getCapturePhotoDetails().value?.cardFrontFlashOff.orEmpty(),
                    cardBack = cameraViewModel.capturePhotoDetails.value?.cardBack
                        ?: mainViewModel.getCapturePhotoDetails().value?.cardBack.orEmpty()
                )
            navigateForCaptureStep(it)
        })
    }

    private fun setImmersiveWindow() {
        val window = requireActivity().window
        setSystemBarsLight(window, false)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
    }

    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        // The listener runs on the main executor, so binding and viewfinder access happen on the
        // UI thread.
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()

            lensFacing = CameraSelector.LENS_FACING_BACK

            bindCameraUseCases()
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    private fun takePhoto(captureFlags: Pair<Boolean, Boolean>) {
        // Taps before the camera is bound take no photo and leave the button usable.
        val imageCapture = imageCapture ?: run {
            binding.cameraButton.setEnabled(true)
            return
        }

        // The flash is only switched on when requested and the camera has a flash unit
        if (captureFlags.second) {
            val cameraInfo = camera?.cameraInfo
            if (cameraInfo != null) {
                if (cameraInfo.hasFlashUnit()) {
                    imageCapture.setFlashMode(ImageCapture.FLASH_MODE_ON)
                } else imageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF)
            } else imageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF)
        } else imageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF)

        val imageCallBack = object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image: ImageProxy) {
                // The crop padding is 75% of the overlay's x offset and is applied on all four
                // sides. For example, with x = 40 the padding is 30, so width and height each grow
                // by 60 and the origin moves 30 left and 30 up, keeping the frame centred. The
                // vertical padding also comes from the x offset.
                val pixels = 0.75 * binding.overlayView.getXPosition()
                // Publishing CameraParams hands the ImageProxy, the viewfinder size and the padded
                // frame to CardCaptureViewModel. The first capture flag is inverted into
                // isFrontPhoto, and the second is the flash flag.
                cameraViewModel.cameraParams.value =
                    CameraParams(
                        image = image,
                        isFrontPhoto = !captureFlags.first,
                        isFlashOn = captureFlags.second,
                        deviceHeight = binding.viewFinder.height.toFloat(),
                        deviceWidth = binding.viewFinder.width.toFloat(),
                        rectHeight = binding.overlayView.getRectHeight() + 2 * pixels.toFloat(),
                        rectWidth = binding.overlayView.getRectWidth() + 2 * pixels.toFloat(),
                        xPoint = binding.overlayView.getXPosition() - pixels.toFloat(),
                        yPoint = binding.overlayView.getYPosition() - pixels.toFloat(),
                    )
                super.onCaptureSuccess(image)
            }

            override fun onError(exception: ImageCaptureException) {
                // A failed capture only re-enables the button. No params are published, so the
                // step does not advance.
                binding.cameraButton.setEnabled(true)
            }
        }
        imageCapture.takePicture(ContextCompat.getMainExecutor(requireContext()), imageCallBack)
    }

    private fun setSystemBarsLight(window: Window, isLight: Boolean) {
        // Only the light-status-bar bit is in the mask, so other appearance bits stay as they are.
        // API 30 and above use the platform controller, and older versions use the compat wrapper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.windowInsetsController?.setSystemBarsAppearance(
                if (isLight) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isLight
        }
    }

    private fun chooseAspectRatio(width: Int, height: Int): Int {
        // Compares the screen's long-to-short ratio with both targets; ties go to 4:3, and tablets
        // always get 4:3. For example, a 1080×2400 screen gives 2.22, which is 0.44 from 16:9
        // against 0.89 from 4:3, so the result is 16:9. A 1536×2048 screen gives exactly 1.333, so
        // it gets 4:3.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        if (
            abs(previewRatio - RATIO_4_3_VALUE) <= abs(previewRatio - RATIO_16_9_VALUE) ||
            requireContext().isTablet()
        ) {
            return AspectRatio.RATIO_4_3
        }
        return AspectRatio.RATIO_16_9
    }

    private fun bindCameraUseCases() {
        // This needs the viewfinder to be attached to a display, which holds because the only path
        // here is the post in startDisplayMonitoring via startCamera.
        val metrics = DisplayMetrics().also { binding.viewFinder.display.getRealMetrics(it) }
        val screenAspectRatio = chooseAspectRatio(metrics.widthPixels, metrics.heightPixels)

        val rotation = binding.viewFinder.display.rotation

        // A null here throws instead of showing the error dialog, because it sits outside the try.
        val cameraProvider = cameraProvider
            ?: throw IllegalStateException("Camera initialization failed.")

        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

        val preview = Preview.Builder()
            .setTargetAspectRatio(screenAspectRatio).setTargetRotation(rotation).build()

        // The preview and the capture use the same aspect ratio and rotation chosen above.
        // Maximize-quality mode favours image quality over capture latency.
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
            .setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(rotation)
            .build()

        // Clears any earlier binding on the provider so that rebinding does not add use cases on
        // top of old ones.
        cameraProvider.unbindAll()
        try {
            // The camera is bound to the fragment's lifecycle, not the view's. The returned Camera
            // is kept so takePhoto can check for a flash unit.
            camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture)
            val cameraController = LifecycleCameraController(requireContext())
            binding.viewFinder.setController(cameraController)
            preview.setSurfaceProvider(binding.viewFinder.surfaceProvider)

        } catch (e: Exception) {
            // Any failure while binding or attaching the preview shows a generic technical error
            // that pops back off this screen.
            errorHandler.showTechError(
                activity = requireActivity(),
                fragment = this,
                errorResponse = ErrorResponse(ErrorType.UNKNOWN_ERROR, NavigationTarget.POP_BACK)
            )
        }
    }

    private fun startDisplayMonitoring() {
        // The display id is read inside post because the viewfinder's display is only available
        // once the view is attached. The camera is started from there as well.
        cameraExecutor = Executors.newSingleThreadExecutor()
        displayManager.registerDisplayListener(displayListener, null)
        binding.viewFinder.post {
            displayId = binding.viewFinder.display.displayId
            startCamera()
        }
    }

}
