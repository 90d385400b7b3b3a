/*
 * Runs a three-step face liveness check on a camera preview and publishes the outcome to a
 * LivenessViewModel before navigating back. onViewCreated picks the steps from the view model's
 * config and builds the detector. onResume opens the camera, and once the TextureView's surface is
 * ready each preview frame is handed to detector.r. The fragment implements the detector's
 * callback interface: j screens the face, captures one square face image and drives the prompts
 * and progress bar, c advances or completes the step list, and f publishes a failure. On success
 * the detector's images are fetched on a worker thread and an environment image is cropped, then
 * the result is posted on the UI thread.
 */
package com.dorridex.liveness

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.media.FaceDetector
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.addCallback
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.dorridex.biz.mobi.app.R
import com.megvii.kas.livenessdetection.Detector
import com.dorridex.liveness.model.FaceScanResponseModel
import com.dorridex.liveness.model.FaceScanResultModel
import com.dorridex.liveness.model.config.LivenessStrings
import com.dorridex.liveness.binding.LivenessLayoutBinding
import com.dorridex.liveness.util.CameraController
import com.dorridex.liveness.util.DetectionState
import com.dorridex.liveness.util.DetectorInitializer
import com.dorridex.liveness.util.DeviceChecker
import com.dorridex.liveness.util.ResultNotifier
import com.dorridex.liveness.util.LivenessModelReader
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import kotlin.math.max

/**
 * Acts as camera preview callback, detector callback and TextureView listener at once, so frames,
 * detector results and surface events all land in this instance and share its fields.
 */
class LivenessFragment : Fragment(), Camera.PreviewCallback, Detector.b_2, TextureView.SurfaceTextureListener {

    private lateinit var binding: LivenessLayoutBinding
    val viewCache = mutableMapOf<Int, View>()

    private var handler: Handler? = null
    /**
     * Set once a result is published or back is pressed, so onPause does not call navigateUp a
     * second time.
     */
    private var finished = false
    /**
     * Recreated with 0.5f, 0.5f on every onResume; processFrame passes each frame through its a
     * method and feeds the list to handleStatus.
     */
    private var frameFilter: com.megvii.kas.livenessdetection.c_2? = null
    private var deviceChecker: DeviceChecker? = null
    private var detector: Detector? = null
    /**
     * PNG bytes of the square face crop, set at most once by processFrame and placed in the final
     * FaceScanResultModel.
     */
    private var faceImage: ByteArray? = null
    /**
     * JPEG bytes of the cropped environment image, filled by cropEnvImage on the capture thread
     * before the success result is posted.
     */
    private var envImage: ByteArray? = null
    /**
     * Guards showFaceStep so the animation and the first step start only once, even though
     * handleStatus keeps scheduling it.
     */
    private var animationStarted = false
    private var faceCaptured = false

    private val faceSize = 50

    /**
     * Set to 10000 in loadSteps; it configures the detector through m and is the denominator in
     * updateProgress.
     */
    private var timeoutMillis = 0
    /**
     * Counts processed frames since the last throttled prompt change; throttled prompts change
     * only after more than 10 frames.
     */
    private var hintCounter = 0
    /**
     * Created when the face step starts; finishWithResult adds the result text and code and stores
     * its string form.
     */
    private var resultJson: JSONObject? = null

    private lateinit var detection: DetectionState
    private var camera: CameraController? = null
    private var resultCallback: ResultNotifier? = null

    /**
     * Number of steps passed so far: 0 before the first, incremented by c on success and by f on
     * failure.
     */
    private var currentStep = 0
    private val noStepIndex = -1
    /**
     * How many actions loadSteps takes from the config; markCurrentStepDone and showStep have
     * tracker slots for exactly three.
     */
    private val stepCount = 3
    private var currentMode: LivenessStrings? = null
    private var surfaceReady = false

    /**
     * Resolved on first use through Koin with the host activity as ViewModelStoreOwner, so the
     * instance lives in the activity's ViewModelStore and outlives this fragment.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelLazyFactory(this, null, ActivityProvider(this), null, null).invoke()
    }

    // Resets the detector to the first step and shows that step.
    private val stepRunnable = Runnable {
        resetDetector()
        advanceStep()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LivenessLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first: it creates detection and the helpers that loadSteps and startDetector
        // then use.
        initDetection(view)
        loadSteps()
        startDetector()
    }

    private fun initDetection(view: View) {
        deviceChecker = DeviceChecker(requireContext())
        DetectorInitializer.initialize(requireContext())
        // The no-argument Handler binds to the current thread's looper, here the main thread, so
        // runnables posted through handler run on the UI thread.
        handler = Handler()
        resultCallback = ResultNotifier(requireActivity())
        camera = CameraController()
        detection = DetectionState(requireContext(), view)

        // Set after camera is created, since onSurfaceTextureAvailable dereferences camera with
        // !!.
        binding.cameraPreview.surfaceTextureListener = this
        detection.init()
    }

    private fun loadSteps() {
        timeoutMillis = 10000
        currentMode = viewModel.settingsData.value
        binding.promptText.text = currentMode?.initial_prompt
        detection.livenessStrings = currentMode

        // Needs configData to hold at least stepCount actions, or subList throws
        // IndexOutOfBoundsException. Fixed mode takes the first three in order; random mode
        // shuffles a copy, so the config list keeps its own order.
        val steps = viewModel.configData.value!!.actions
        if (!viewModel.configData.value!!.isRandomAction) {
            detection.detectionSteps = ArrayList(steps.subList(0, stepCount))
        } else {
            val shuffled = ArrayList<Detector.c_2>(steps.size)
            shuffled.addAll(steps)
            Collections.shuffle(shuffled)
            detection.detectionSteps = ArrayList(shuffled.subList(0, stepCount))
        }
    }

    private fun startDetector() {
        // Built from timeoutMillis and faceSize, so loadSteps must have set the timeout before
        // this runs.
        val config = com.megvii.kas.livenessdetection.a.a_2()
            .m(timeoutMillis)
            .n(faceSize)
            .c()
        detector = Detector(requireContext(), config)

        // Passes the model bytes from LivenessModelReader and an empty string to B; a false or
        // null outcome only shows detector_init_failed and the setup continues.
        val success = detector?.B(
            requireContext(),
            LivenessModelReader.readModel(requireContext()),
            ""
        )
        if (success != true) {
            resultCallback?.showMessage(viewModel.settingsData.value?.detector_init_failed)
        }
        // prepareSteps runs on a new thread so onViewCreated returns without waiting for it.
        Thread { runDetection() }.start()
    }

    private fun runDetection() {
        detection.prepareSteps()
    }

    private fun resetDetector() {
        // Does nothing without an open camera; otherwise zeroes currentStep, calls J and hands the
        // first configured step to p.
        if (camera?.camera == null) return
        currentStep = 0
        detector?.J()
        detector?.p(detection.detectionSteps[0])
    }

    private fun advanceStep() {
        // Always shows the first step, which matches the state resetDetector has just set.
        detection.detectionSteps?.let { showStep(it[0]) }
    }

    private fun finishWithResult(resId: Int, delta: String?, images: Map<String, ByteArray>) {
        // The message text and resId are written into resultJson; if showFaceStep has not created
        // resultJson yet, the puts are skipped and the bundle carries the text null.
        val message = requireContext().applicationContext.resources.getString(resId)
        try {
            resultJson?.put("result", message)
            resultJson?.put("resultcode", resId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val result = Bundle().apply {
            putString("result", resultJson.toString())
            putString("delta", delta)
        }
        setResult(
            FaceScanResultModel(
                true,
                resId,
                result,
                faceImage,
                envImage
            )
        )
    }

    /**
     * Marks finished before navigateUp so the onPause that follows does not navigate up again.
     */
    private fun setResult(model: FaceScanResultModel) {
        viewModel.livenessResultData.value = model
        finished = true
        NavHostFragment.findNavController(this).navigateUp()
    }

    /**
     * currentStep is incremented before use, so currentStep - 1 indexes the step just passed and
     * currentStep is its 1-based number. With three steps, the third pass sets currentStep to 3,
     * starts image capture and returns Detector.c_2.DONE; earlier passes show and return
     * detectionSteps[currentStep].
     */
    override fun c(validFrame: com.megvii.kas.livenessdetection.b_2): Detector.c_2 {
        currentStep++
        binding.faceMask.setFaceInfo(null)

        viewModel.responseState.postValue(
            Response2.ResponseSuccess(FaceScanResponseModel(detection.detectionSteps[currentStep - 1], currentStep))
        )
        markCurrentStepDone()

        if (currentStep == detection.detectionSteps.size) {
            captureImages()
        } else {
            showStep(detection.detectionSteps[currentStep])
        }

        return if (currentStep >= detection.detectionSteps.size) Detector.c_2.DONE else detection.detectionSteps[currentStep]
    }

    /**
     * Reads the already incremented currentStep, so slot 1 gets the tick after the first pass;
     * values outside 1 to 3 change nothing.
     */
    private fun markCurrentStepDone() {
        val drawable = ResourcesCompat.getDrawable(
            resources, R.drawable.tick, null
        )

        val tracker = binding.trackerLayout

        when (currentStep) {
            1 -> { tracker.step1Text.text = ""; tracker.step1Text.background = drawable }
            2 -> { tracker.step2Text.text = ""; tracker.step2Text.background = drawable }
            3 -> { tracker.step3Text.text = ""; tracker.step3Text.background = drawable }
        }
    }

    private fun captureImages() {
        // Runs captureResultAsync off the UI thread because it decodes and re-encodes images.
        Thread { captureResultAsync() }.start()
    }

    private fun captureResultAsync() {
        val result = detector!!.v()
        val delta = result.a
        val images = result.b

        val env = images["image_env"]
        // envImage is filled before the post to the UI thread, so deliverResult builds its model
        // with the environment image already set.
        cropEnvImage(env)

        requireActivity().runOnUiThread { deliverResult(delta, images as Map<String, ByteArray>) }
    }

    private fun deliverResult(delta: String?, images: Map<String, ByteArray>) {
        finishWithResult(
            R.string.verify_success,
            delta,
            images
        )
    }

    override fun j(timeLeft: Long, detectionFrame: com.megvii.kas.livenessdetection.b_2) {
        // Frames are processed only while deviceChecker reports the device upright; otherwise the
        // prompt asks to hold the phone vertically, or shows permission_motion_failed on a HUAWEI
        // device whose sensorValue is exactly 0.
        if (deviceChecker!!.isDeviceUpright()) {
            processFrame(detectionFrame)
            updateTimeout(timeLeft)
            binding.faceMask.setFaceInfo(detectionFrame)
        } else {
            binding.promptText.text = if (deviceChecker!!.sensorValue == 0.0f &&
                Build.MANUFACTURER == "HUAWEI") {
                viewModel.settingsData.value?.permission_motion_failed
            } else {
                viewModel.settingsData.value?.phone_vertical
            }
        }
    }

    fun clearCache() {
        viewCache.clear()
    }

    fun applyPreviewTransformPublic() {
        // Only acts once the surface exists, since applyTransform needs it.
        if (surfaceReady) applyTransform()
    }

    private fun applyTransform() {
        // Needs both the surface and an open camera; it starts the preview on the TextureView's
        // texture, then sets the scaling matrix from computeTransform.
        if (!surfaceReady || camera!!.camera == null) return

        camera!!.startPreview(binding.cameraPreview.surfaceTexture)
        binding.cameraPreview.setTransform(computeTransform(binding.cameraPreview, binding.previewOverlay))
    }

    private fun computeTransform(view: TextureView, container: View): Matrix {
        val matrix = Matrix()

        val size = camera!!.camera.parameters.previewSize
        val previewW = size.width.toFloat()
        val previewH = size.height.toFloat()
        val viewW = container.width.toFloat()
        val viewH = container.height.toFloat()

        val scaleX: Float
        val scaleY: Float

        // At a camera angle of 90 or 270 the preview's width and height swap relative to the
        // container.
        if (camera!!.getCameraAngle(requireActivity()) % 180 == 0) {
            scaleX = viewW / previewW
            scaleY = viewH / previewH
        } else {
            scaleX = viewW / previewH
            scaleY = viewH / previewW
        }

        // Scaling each axis by maxScale over its own scale fills the container with the aspect
        // ratio kept, about the view's center, and crops the overflow. Example: a 1280x720 preview
        // at 90 degrees in a 1080x2160 container gives scaleX 1.5 and scaleY 1.6875, so x is
        // stretched by 1.125 and y stays 1.
        val maxScale = max(scaleX, scaleY)
        matrix.postScale(
            1 / scaleX * maxScale,
            1 / scaleY * maxScale,
            view.width / 2.0f,
            view.height / 2.0f
        )
        return matrix
    }

    /**
     * Highlights the tracker slot for the step about to run, picked by currentStep 0 to 2, then
     * passes the step to detection.changeType and clears the face overlay.
     */
    private fun showStep(step: Detector.c_2) {
        val drawable = ResourcesCompat.getDrawable(
            resources,
            R.drawable.custom_progress_text_bg,
            null
        )

        val tracker = binding.trackerLayout

        when (currentStep) {
            0 -> tracker.step1Text.also { it.background = drawable }
            1 -> tracker.step2Text.also { it.background = drawable }
            2 -> tracker.step3Text.also { it.background = drawable }
            else -> null
        }

        detection.changeType(step)
        binding.faceMask.setFaceInfo(null)
    }

    fun updateTimeout(timeLeft: Long) {
        // Posts through handler so the progress bar changes on the UI thread; a zero or negative
        // timeLeft leaves it unchanged.
        if (timeLeft > 0L) {
            handler!!.post { updateProgress(timeLeft) }
        }
    }

    private fun showFaceStep() {
        if (animationStarted) return
        animationStarted = true

        val animIn = AnimationUtils.loadAnimation(requireContext(), R.anim.liveness_rightin)
        val animOut = AnimationUtils.loadAnimation(requireContext(), R.anim.liveness_leftout)

        // The progress bar and tracker become visible only when the out animation ends, but
        // stepRunnable is posted right away, so the detector reset and first step do not wait for
        // the animation.
        binding.headLayout.startAnimation(animOut)
        detection.stepViews?.get(0)?.visibility = View.VISIBLE
        detection.stepViews?.get(0)?.startAnimation(animIn)
        animOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                binding.progressBar.visibility = View.VISIBLE
                binding.trackerLayout.containerLayout.visibility = View.VISIBLE
            }
        })

        handler?.post(stepRunnable)
        // This fresh JSONObject is the one finishWithResult later writes the result into.
        resultJson = JSONObject()
    }

    override fun f(type: Detector.a) {
        // ACTIONBLEND, NOTVIDEO and TIMEOUT get their own messages; any other type uses the
        // generic failure string.
        val errorRes = when (type) {
            Detector.a.ACTIONBLEND -> R.string.liveness_detection_failed_action_blend
            Detector.a.NOTVIDEO -> R.string.liveness_detection_failed_not_video
            Detector.a.TIMEOUT -> R.string.liveness_detection_failed_timeout
            else -> R.string.liveness_detection_failed
        }

        // Incremented so the reported step is the one that failed: with one step passed,
        // currentStep becomes 2 and detectionSteps[1] is reported as step 2.
        currentStep++
        viewModel.responseState.postValue(
            Response2.ResponseFailed(FaceScanResponseModel(detection.detectionSteps[currentStep - 1], currentStep))
        )

        // Unlike success, v runs on the calling thread here and the result is published at once,
        // with no environment crop.
        val env = detector!!.v().b
        finishWithResult(errorRes, null, env as Map<String, ByteArray>)
    }

    override fun onResume() {
        // Uses camera id 1 when a front camera exists, else 0.
        val cameraId = if (CameraController.hasFrontFacingCamera()) 1 else 0

        if (camera?.openCamera(requireActivity(), this, cameraId) != null) {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(cameraId, info)
            // facing 1 is the front-facing constant of Camera.CameraInfo, so setFrontal gets true
            // only for a front camera.
            binding.faceMask.setFrontal(info.facing == 1)

            // A new frameFilter and a shownStepIndex of -1 on every resume restart the pre-check
            // state after coming back from the background.
            frameFilter = com.megvii.kas.livenessdetection.c_2(0.5f, 0.5f)
            detection.shownStepIndex = -1
        } else {
            resultCallback?.showMessage(currentMode!!.camera_init_failed)
        }

        super.onResume()
        // Back sets finished before navigating so onPause does not navigate up a second time; the
        // callback is bound to this fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            finished = true
            NavHostFragment.findNavController(this@LivenessFragment).navigateUp()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pending runnables are dropped and the camera closed; then leaving the screen for any
        // reason other than a published result or back press ends the check by navigating up.
        handler?.removeCallbacksAndMessages(null)
        camera?.closeCamera()

        if (!finished) {
            NavHostFragment.findNavController(this).navigateUp()
        }
    }

    private fun startFaceStep() { showFaceStep() }

    private fun updateProgress(timeout: Long) {
        // Turns the remaining milliseconds into a percentage of timeoutMillis: with 10000 and 5000
        // left, the bar is set to 50.
        val progress = (100.0f / timeoutMillis) * timeout
        binding.progressBar.setProgress(progress)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    private fun processFrame(preview: com.megvii.kas.livenessdetection.b_2?) {
        // Counts every call, so throttled prompts below change only after more than 10 frames
        // since the last reset.
        hintCounter++
        if (preview != null) {
            val faceInfo = preview.a()
            if (faceInfo != null) {
                val circleRect = binding.previewOverlay.holeRect
                // A face box outside the overlay hole shows face_out_of_center on every frame,
                // without throttling, and skips the rest, including handleStatus.
                if (!circleRect.contains(binding.previewOverlay.toViewRect(faceInfo.b))) {
                    binding.promptText.text = viewModel.settingsData.value!!.face_out_of_center
                    return
                }
                // A value above 0.5 in x or y, or in z below, shows its throttled prompt and ends
                // processing of this frame.
                if (faceInfo.x > 0.5 || faceInfo.y > 0.5) {
                    if (hintCounter > 10) {
                        hintCounter = 0
                        binding.promptText.text = viewModel.settingsData.value!!.keep_eyes_open
                    }
                    return
                }
                if (faceInfo.z > 0.5) {
                    if (hintCounter > 10) {
                        hintCounter = 0
                        binding.promptText.text = viewModel.settingsData.value!!.keep_mouth_open
                    }
                    return
                }
                // Reached only when the face is inside the hole and the checks above pass.
                detection.updateFaceState(faceInfo.B)

                // Capture a square face image once, after the face passes all quality checks.
                if (!faceCaptured) {
                    val brightEnough = faceInfo.i > 40.0f
                    val sharpEnough = faceInfo.f < 0.6
                    val eyesClear = faceInfo.e < 0.1
                    // Later checks overwrite hint, so look_directly wins over keep_mouth_closed,
                    // which wins over face_too_blurry; an empty hint means all three groups
                    // passed.
                    var hint = if (!(brightEnough && sharpEnough && eyesClear && faceInfo.m >= 0.7 && faceInfo.w > 40.0f)) {
                        viewModel.settingsData.value!!.face_too_blurry
                    } else {
                        ""
                    }
                    val lowOcclusion = faceInfo.l < 0.3
                    if (!lowOcclusion) {
                        hint = viewModel.settingsData.value!!.keep_mouth_closed
                    }
                    val yawCentered = faceInfo.c > -0.1 && faceInfo.c < 0.1
                    val pitchCentered = faceInfo.d > -0.08 && faceInfo.d < 0.08
                    if (!(yawCentered && pitchCentered)) {
                        hint = viewModel.settingsData.value!!.look_directly
                    }

                    // The crop is a square 1.4 * 100 / 75 times faceInfo.b.height() times
                    // preview.e(), centered horizontally on the face and raised by 35% of its
                    // size. Example: a height product of 300 and a width product of 250 give size
                    // 560, a left shift of (560 - 250) / 2 = 155 and a top shift of 196.
                    val cropSize = (faceInfo.b.height() * preview.e() * 1.4 * 100 / 75).toInt()
                    val faceWidth = (faceInfo.b.width() * preview.d()).toInt()
                    val cropLeft = (faceInfo.b.left * preview.d() - (cropSize - faceWidth) / 2).toInt()
                    val cropTop = (faceInfo.b.top * preview.e() - cropSize * 0.35).toInt()

                    if (hint != "") {
                        if (hintCounter > 10) {
                            hintCounter = 0
                            binding.promptText.text = hint
                        }
                        return
                    }
                    if (!(yawCentered && pitchCentered && lowOcclusion && sharpEnough && eyesClear &&
                                !faceInfo.q && !faceInfo.p) || !(cropLeft >= 0 && cropTop >= 0)) {
                        hintCounter = 0
                        return
                    }

                    // Without a camera both sides are 0, so max passes 0 to preview.c.
                    val width = camera?.camera?.parameters?.previewSize?.width ?: 0
                    val height = camera?.camera?.parameters?.previewSize?.height ?: 0
                    val bytes = preview.c(null, false, 50, max(width, height), false, false, 0)
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    // Uses the computed square when it fits inside the decoded frame, scaled to
                    // 1080x1080; otherwise cropFace finds the face itself.
                    val faceBitmap = if (cropLeft + cropSize <= bitmap.width && cropTop + cropSize <= bitmap.height) {
                        Bitmap.createScaledBitmap(
                            Bitmap.createBitmap(bitmap, cropLeft, cropTop, cropSize, cropSize),
                            1080,
                            1080,
                            false
                        )
                    } else {
                        cropFace(bitmap)
                    }

                    val stream = ByteArrayOutputStream()
                    faceBitmap.compress(Bitmap.CompressFormat.PNG, 50, stream)
                    faceImage = stream.toByteArray()
                    // Keeps this block from running again, so the first frame that passes every
                    // check supplies faceImage.
                    faceCaptured = true
                    faceBitmap.recycle()
                    try {
                        stream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // Runs for every frame that gets here, including a null preview and frames after the
        // capture, so frameFilter keeps steering the pre-check prompts.
        handleStatus(frameFilter!!.a(preview))
    }

    private fun handleStatus(list: List<com.megvii.kas.livenessdetection.c_2.a>?) {
        // A null or empty list counts as all clear: it shows prompt_start and schedules
        // startFaceStep after one second; many frames may queue it, but animationStarted lets the
        // animation run once.
        if (list.isNullOrEmpty()) {
            binding.promptText.text = viewModel.settingsData.value?.prompt_start ?: ""

            handler?.postDelayed({
                startFaceStep()
            }, 1000)
        } else {
            // Only the first status is shown, throttled by hintCounter; a status without a mapping
            // clears the text.
            val status = list[0]
            val text = when (status) {
                com.megvii.kas.livenessdetection.c_2.a.FACE_NOT_FOUND,
                com.megvii.kas.livenessdetection.c_2.a.FACE_POS_DEVIATED,
                com.megvii.kas.livenessdetection.c_2.a.FACE_NONINTEGRITY -> viewModel.settingsData.value?.face_not_found
                com.megvii.kas.livenessdetection.c_2.a.FACE_TOO_DARK -> viewModel.settingsData.value?.face_too_dark
                com.megvii.kas.livenessdetection.c_2.a.FACE_TOO_BRIGHT -> viewModel.settingsData.value?.face_too_bright
                com.megvii.kas.livenessdetection.c_2.a.FACE_TOO_SMALL -> viewModel.settingsData.value?.face_too_small
                com.megvii.kas.livenessdetection.c_2.a.FACE_TOO_LARGE -> viewModel.settingsData.value?.face_too_large
                com.megvii.kas.livenessdetection.c_2.a.FACE_TOO_BLURRY -> viewModel.settingsData.value?.face_too_blurry
                com.megvii.kas.livenessdetection.c_2.a.FACE_OUT_OF_RECT -> viewModel.settingsData.value?.face_out_of_frame
                else -> null
            }

            if (hintCounter > 10) {
                hintCounter = 0
                binding.promptText.text = text ?: ""
            }
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, w: Int, h: Int) {
        // Must be set before applyTransform, which returns early without it; the fragment is then
        // passed to detector.K and registered for preview frames, so onPreviewFrame starts
        // receiving data.
        surfaceReady = true
        applyTransform()
        detector!!.K(this)
        camera!!.setPreviewCallback(this)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        surfaceReady = false
        // Returning true means the TextureView releases the texture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        val size = camera.parameters.previewSize
        // Rotation is 360 minus getCameraAngle, and 180 less for camera id 0. Example: camera 1 at
        // 270 gives 90; camera 0 at 90 gives 270 - 180 = 90.
        var rotation = 360 - this.camera!!.getCameraAngle(requireActivity())
        if (this.camera?.cameraId == 0) rotation -= 180

        detector?.r(
            data,
            size.width,
            size.height,
            rotation
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the detector, notifier, detection state and device checker, then signals
        // destroyTriggered on the activity-scoped view model.
        detector?.I()
        resultCallback?.release()
        detection.release()
        deviceChecker?.release()
        viewModel.destroyTriggered.value = Unit
    }

    /**
     * Finds at most one face with the platform FaceDetector on an RGB_565 copy, the format that
     * API needs, and cuts a square four eye distances wide around the eyes' midpoint. Example:
     * midpoint (500, 600) and distance 100 give a 400-pixel square from (300, 400). A square
     * reaching outside the bitmap makes createBitmap throw, and the catch returns the uncropped
     * bitmap, as does finding no face.
     */
    private fun cropFace(bitmap: Bitmap): Bitmap {
        return try {
            val w = bitmap.width
            val h = bitmap.height
            val rgb = bitmap.copy(Bitmap.Config.RGB_565, false)

            val detector = FaceDetector(w, h, 1)
            val faces = arrayOfNulls<FaceDetector.Face>(1)
            detector.findFaces(rgb, faces)

            if (faces[0] != null) {
                val middle = PointF()
                faces[0]!!.getMidPoint(middle)
                val dist = faces[0]!!.eyesDistance()
                val x = (middle.x - 2 * dist).toInt()
                val y = (middle.y - 2 * dist).toInt()
                val size = (dist * 4).toInt()
                Bitmap.createBitmap(rgb, x, y, size, size)
                    .also { rgb.recycle() }
            } else bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            bitmap
        }
    }

    /**
     * Cuts a horizontally centered region starting 10 pixels from the top, using integer sixths
     * and twentieths, and stores it as JPEG. Example: a 1000x2000 frame gives x 170, width 668 and
     * height 1400. A null input or a failed bound check leaves envImage unchanged.
     */
    private fun cropEnvImage(bytes: ByteArray?) {
        if (bytes == null) return

        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        val w = bitmap.width
        val h = bitmap.height
        val boxW = w - w / 6 * 2
        val boxH = h - h / 20 * 6
        val x = w - w / 6 * 5
        val padding = 10

        if (x < 0) return
        if (x + boxW > w) return
        if (padding + boxH > h) return

        val cropped = Bitmap.createBitmap(bitmap, x, padding, boxW, boxH)
        val stream = ByteArrayOutputStream()
        cropped.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        envImage = stream.toByteArray()

        cropped.recycle()
        try {
            stream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
