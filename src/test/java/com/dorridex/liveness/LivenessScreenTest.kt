/*
 * Runs LivenessFragment in a bare FragmentActivity with Koin, fake cameras and an accelerometer,
 * and checks its prompts and results. openScreen registers a LivenessConfig asking for BLINK,
 * POS_YAW and MOUTH, adds a back and a front camera, hosts the fragment in a container whose
 * NavController only counts navigateUp, then fetches the view model. Tests feed accelerometer
 * events and preview frames, call the fragment's detector callbacks directly, or set the view
 * model's LiveData, then assert on TextViews, LiveData and upCalls. closeKoin stops Koin after
 * each test so the next openScreen can start it again.
 */
package com.dorridex.liveness

import android.content.Context
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.dorridex.biz.mobi.app.R
import com.dorridex.liveness.di.livenessSdkModule
import com.dorridex.liveness.model.FaceScanResponseModel
import com.dorridex.liveness.model.FaceScanResultModel
import com.dorridex.liveness.model.config.LivenessConfig
import com.dorridex.liveness.model.config.LivenessStrings
import com.megvii.kas.livenessdetection.Detector
import com.megvii.kas.livenessdetection.b_2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

@RunWith(RobolectricTestRunner::class)
class LivenessScreenTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Each string's text names its own role, so a prompt assertion shows which string it expects;
     * the order must follow LivenessStrings' parameters.
     */
    private val strings = LivenessStrings(
        "initial", "init failed", "camera failed", "motion", "vertical", "eyes", "mouth open",
        "mouth closed", "look", "start", "fit face", "dark", "bright", "small", "large", "blurry",
        "center", "frame", "pitch up", "pitch down", "nod", "shake", "left", "right", "open mouth", "blink"
    )
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Incremented by the fake controller's navigateUp, so a closed screen shows up as a count.
     */
    private var upCalls = 0
    private lateinit var fragment: LivenessFragment
    private lateinit var viewModel: LivenessViewModel

    @Before
    fun openScreen() {
        // The action order matters: the failure test expects BLINK to be the failed step, and the
        // pass test expects POS_YAW to follow the first action.
        val config = LivenessConfig(context, false, 20, strings,
            arrayListOf(Detector.c_2.BLINK, Detector.c_2.POS_YAW, Detector.c_2.MOUTH))
        // startKoin throws while a Koin context is already running, which is why closeKoin stops
        // it after every test.
        startKoin { modules(module { single { config } }, livenessSdkModule) }
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        // Index 1 is the front-facing camera, the one sendFrames opens.
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = 0x7f0a7777 }
        activity.setContentView(container)
        // Attached to the container so that a NavController lookup from the fragment's view, which
        // sits inside the container, finds it; navigateUp only counts and returns true.
        Navigation.setViewNavController(container, object : NavController(activity) {
            override fun navigateUp(): Boolean {
                upCalls++
                return true
            }
        })
        fragment = LivenessFragment()
        // commitNow attaches the fragment synchronously, so its view exists when the tests read
        // it.
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        viewModel = ViewModelLazyFactory(fragment, null, { activity }, null, null).invoke()
    }

    @After
    fun closeKoin() {
        stopKoin()
    }

    private fun prompt() = fragment.requireView().findViewById<TextView>(R.id.promptText).text.toString()

    private fun holdUpright() {
        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // 9.8 on the y axis and 0 on x and z is gravity along the phone's long side, as when it is
        // held upright.
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 9.8f, 0f)).build()
        )
    }

    private fun sendFrames(count: Int) {
        fragment.onSurfaceTextureAvailable(android.graphics.SurfaceTexture(0), 480, 640)
        val camera = Camera.open(1)
        // The frame bytes are empty; these tests depend only on how many frames are sent.
        repeat(count) { fragment.onPreviewFrame(ByteArray(0), camera) }
    }

    @Test
    fun opensWithTheFirstHintAndAFaceOutsideTheCircleIsAskedToFitIn() {
        assertEquals("initial", prompt())
        holdUpright()
        // The upright reading comes before the frames, so the prompt shown is not the
        // hold-vertical one.
        sendFrames(11)
        assertEquals("fit face", prompt())
    }

    @Test
    fun framesWhileThePhoneIsNotUprightOnlyAskToHoldItVertical() {
        // No accelerometer event has been sent, so a single frame already shows the vertical
        // prompt.
        sendFrames(1)
        assertEquals("vertical", prompt())
    }

    @Test
    fun aPassedActionTicksItsStepAndShowsTheNextAction() {
        // Calls the fragment's action-passed callback directly; with BLINK, POS_YAW, MOUTH
        // configured, the action after the first is POS_YAW.
        val next = fragment.c(b_2(480, 640))
        assertEquals(Detector.c_2.POS_YAW, next)
        val steps = fragment.requireView().findViewById<android.view.View>(R.id.trackerLayout)
        assertEquals("", steps.findViewById<TextView>(R.id.customProgressStep1).text.toString())
        // The next action's name may be in either step layout, so both names are read and shake,
        // POS_YAW's string, is looked for among them.
        val shown = listOf(R.id.liveness_layout_first_layout, R.id.liveness_layout_second_layout).map {
            fragment.requireView().findViewById<android.view.View>(it)
                .findViewById<TextView>(R.id.detection_step_name).text.toString()
        }
        assertTrue(shown.toString(), "shake" in shown)
    }

    @Test
    fun aFailedCheckReportsTheFailedStepAndFailureAndClosesTheScreen() {
        // Observed so this LiveData has an observer while the failure is handled.
        viewModel.successData.observeForever { }
        var failures = 0
        viewModel.failureData.observeForever { failures++ }

        // Fails the session with TIMEOUT while the first action is still current.
        fragment.f(Detector.a.TIMEOUT)
        // Runs the work posted to the main looper so the failure reaches the LiveData and the
        // navigation.
        shadowOf(Looper.getMainLooper()).idle()

        // The failed response names BLINK, the first configured action, with the number 1.
        assertEquals(Response2.ResponseFailed<FaceScanResponseModel?>(FaceScanResponseModel(Detector.c_2.BLINK, 1)),
            viewModel.responseState.value)
        assertEquals(1, failures)
        // Exactly one navigateUp: the screen closes once.
        assertEquals(1, upCalls)
    }

    @Test
    fun aPassedCheckHandsBothImagesToTheFlow() {
        var images: Pair<ByteArray?, ByteArray?>? = null
        viewModel.successData.observeForever { images = it.getContentIfNotHandled() }
        val face = byteArrayOf(1)
        val env = byteArrayOf(2)

        // A success for MOUTH, the third configured action, with the number 3.
        viewModel.responseState.value = Response2.ResponseSuccess(FaceScanResponseModel(Detector.c_2.MOUTH, 3))
        viewModel.livenessResultData.value = FaceScanResultModel(true, R.string.verify_success, Bundle(), face, env)
        shadowOf(Looper.getMainLooper()).idle()

        assertNotNull(images)
        // Identity checks: the flow gets the same arrays that were set, not copies.
        assertTrue(images!!.first === face && images!!.second === env)
    }
}
