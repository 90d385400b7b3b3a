/*
 * Drives the eKYC screens of EkycActivity under Robolectric, with the real MainApplication and its
 * Koin wiring. Each test gets a fresh DeviceUnderTest that is set to the MY country and closed
 * afterwards. startFlow opens the activity and waits until the intro has rendered, then returns
 * the activity and the NavController of its nav host. From there, tests move the flow on in three
 * ways: by tapping the next button, by writing values into the shared view models, or by
 * navigating actions directly. They assert on the destination id and on what the screens show.
 * Waits poll through device.waitFor, and device.idle settles the main looper after each
 * navigation.
 */
package com.dorridex.ekyc.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.dorridex.core_design.uds.inputfield.UdsTextField
import com.dorridex.core_design.uds.inputfield.otp.UdsOtpInputField
import com.dorridex.core_design.uds.widget.UdsCheckBox
import com.dorridex.ekyc.ui.screens.myKad.camera.model.CapturePhotoDetails
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.DeviceUnderTest
import com.dorridex.infinity.ui.ekyc.EkycActivity
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.liveness.LivenessViewModel
import com.dorridex.liveness.Response2
import com.dorridex.liveness.model.FaceScanResponseModel
import com.dorridex.liveness.model.FaceScanResultModel
import com.megvii.kas.livenessdetection.Detector
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The eKYC screens on their navigation graph in the eKYC screen of the real Application, with the
 * app's Koin wiring, against the bank server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class EkycScreensTest {
    /**
     * Created in each setUp and closed in tearDown, so no device, server or preference state
     * carries over between tests.
     */
    private lateinit var device: DeviceUnderTest

    @Before
    fun setUp() {
        device = DeviceUnderTest(deviceId = "ekyc-screens-test")
        // The Malaysian flow (MyKad, NRIC).
        SharedPrefsStore(device.app).setCountryConfig("MY")
        // Runs after the country is stored, so the configuration it applies is the MY one that the
        // flow below expects.
        device.applyCountryConfig()
    }

    @After
    fun tearDown() = device.close()

    /** Opens eKYC as the country screen does for an eKYC link, once the intro shows. */
    private fun startFlow(): Pair<EkycActivity, NavController> {
        // Both flags start the activity on a fresh task, as a link launch does; the extra carries
        // a link that asks for the eKYC redirect with country MY.
        val activity = device.start<EkycActivity>(
            Intent(device.app, EkycActivity::class.java)
                .putExtra("DYNAMIC_LINK_URL", "https://link.bank.example/open?redirect=ekyc&countryCode=MY")
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        // The intro is ready only once its terms checkbox is on screen; taps made earlier could
        // hit views that are not laid out yet.
        device.waitFor { device.view("tncCheckBox").isShown }
        // The nav host id comes from the app module's R, not from this package's, because the
        // activity layout is defined there.
        val host = activity.supportFragmentManager.findFragmentById(com.dorridex.biz.mobi.app.R.id.ekycNavHost) as NavHostFragment
        return activity to host.navController
    }

    @Test
    fun introGoesOnToContactDetailsOnlyOnceTheTermsAreAccepted() {
        val (activity, nav) = startFlow()
        // The first screen on the graph is the intro.
        assertEquals(NavDestinations.introFragment, nav.currentDestination?.id)

        // A tap with the terms unchecked must leave the intro current and show the error text.
        device.click(activity.findViewById(NavDestinations.nextBtn))
        assertEquals(NavDestinations.introFragment, nav.currentDestination?.id)
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(NavDestinations.errorTextView).visibility)

        // Sets the checkbox state directly instead of through a tap, so the next tap sees it
        // checked.
        activity.findViewById<UdsCheckBox>(NavDestinations.tncCheckBox).setItemChecked(true)
        device.click(activity.findViewById(NavDestinations.nextBtn))
        assertEquals(R.id.contactInfoFragment, nav.currentDestination?.id)
    }

    @Test
    fun contactDetailsGoOnToTheCompanySearchOnlyWhenValid() {
        val (activity, nav) = startFlow()
        activity.findViewById<UdsCheckBox>(NavDestinations.tncCheckBox).setItemChecked(true)
        device.click(activity.findViewById(NavDestinations.nextBtn))
        fun field(id: Int) = activity.findViewById<com.dorridex.core_design.uds.inputfield.UdsTextField>(id)
        field(NavDestinations.companyName).text = "Placeholder Trading"
        field(NavDestinations.mobileNumber).text = "60123456789"
        // No '@' here, so the email field fails validation.
        field(NavDestinations.emailAddress).text = "owner.example.com"
        // Two taps: the first runs the validation and the second would move on if the form passed.
        // With the bad email, the screen stays on contact info.
        repeat(2) { device.click(activity.findViewById(NavDestinations.nextBtn)) }
        assertEquals(R.id.contactInfoFragment, nav.currentDestination?.id)

        // Fields are checked as they lose focus; text typed without leaving the field is checked
        // by the tap that finds the form invalid, so the next tap goes on.
        field(NavDestinations.emailAddress).text = "owner@example.com"
        repeat(2) { device.click(activity.findViewById(NavDestinations.nextBtn)) }
        assertEquals(R.id.companyListFragment, nav.currentDestination?.id)
    }

    @Test
    fun backWithTheTermsPageOpenClosesItAndKeepsTheIntro() {
        val (activity, nav) = startFlow()
        // The terms address is put on the shared view model before the dialog action runs,
        // pointing at a PDF served by the device's local server.
        activity.getViewModel<EkycStateViewModel>().getTncWebUrl().value = device.server.baseUrl() + "assets/pdf/ekyc-terms.pdf"
        nav.navigate(R.id.actionTncDialog)
        device.idle()
        // Back is dispatched with the dialog open. The asserts then show that only the dialog was
        // popped: the intro is current and the activity is not finishing.
        activity.onBackPressedDispatcher.onBackPressed()
        device.idle()
        assertEquals(NavDestinations.introFragment, nav.currentDestination?.id)
        assertEquals(false, activity.isFinishing)
    }

    /**
     * Writes the request that contact details leaves behind, opens the company list and returns
     * its RecyclerView once the adapter has at least one row. An adapter that is not yet set
     * counts as zero rows.
     */
    private fun companyList(activity: EkycActivity, nav: NavController): androidx.recyclerview.widget.RecyclerView {
        // What the contact details screen stores before it moves on.
        activity.getViewModel<EkycStateViewModel>().getCompanyDetailsRequest().value =
            com.dorridex.ekyc.ui.screens.contactinfo.model.CompanyDetailsRequest(
                mobileNumber = "60123456789", emailId = "owner@example.com",
                companyName = "Placeholder Trading", idNew = "", countryCode = "MY"
            )
        nav.navigate(NavDestinations.actionCompanyList)
        device.idle()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(NavDestinations.companyListRecycleView)
        device.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        return list
    }

    @Test
    fun companyListShowsTheCompaniesFoundForTheContactDetails() {
        val (activity, nav) = startFlow()
        // The details used above match exactly one company.
        assertEquals(1, companyList(activity, nav).adapter?.itemCount)
    }

    /** The screen the navigation graph shows once the condition on it holds. */
    private fun NavController.waitFor(destination: Int) = device.waitFor { currentDestination?.id == destination }

    /**
     * Taps the next button on whichever screen is current.
     */
    private fun next(activity: EkycActivity) = device.click(activity.findViewById(NavDestinations.nextBtn))

    @Test
    fun newCompanyWalksFromTheSmsOtpPastTheCameraThroughTheChecksToTheApplicationForm() {
        val (activity, nav) = startFlow()
        val list = companyList(activity, nav)
        // A RecyclerView creates no child rows until it is measured and laid out. This example
        // uses 1080 px exact width and at most 1920 px height, after which child 0 exists to be
        // clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        // The stand-in prints the code it sends by SMS.
        val out = System.out
        val sms = ByteArrayOutputStream()
        System.setOut(PrintStream(sms, true))
        val sheet = try {
            activity.findViewById<View>(NavDestinations.nextBtn).performClick()
            val host = activity.supportFragmentManager.findFragmentById(com.dorridex.biz.mobi.app.R.id.ekycNavHost)!!
            // Looks for the OTP dialog in the fragment manager that holds the current screen,
            // which is the nav host's child manager.
            fun sheet() = host.childFragmentManager.fragments.first().parentFragmentManager.fragments
                .filterIsInstance<com.dorridex.ekyc.ui.screens.otp.EkycOtpDialog>().firstOrNull()
            // Waits for both things: a dialog whose view exists, and a printed line holding the
            // code.
            device.waitFor { sheet()?.view != null && sms.toString().contains("SMS to") }
            sheet()!!
        } finally {
            System.setOut(out)
        }
        sheet.requireView().findViewById<UdsOtpInputField>(NavDestinations.tokenOtpInputField).otpText =
            Regex("SMS to .*-(\\d{6})").find(sms.toString())!!.groupValues[1]
        nav.waitFor(NavDestinations.myKadInstructionFragment)

        // CameraX starts on the camera screen; this host has no camera, so binding it ends in the
        // tech-error dialog. The photos then go to the flow as the back capture hands them on.
        shadowOf(device.app).grantPermissions(Manifest.permission.CAMERA)
        next(activity)
        nav.waitFor(R.id.myKadCameraFragment)
        // The dialog shown is expected to carry the OK label; it is dismissed before the photos
        // are set.
        device.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(device.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(activity.getString(StringResources.ok)))
        ShadowDialog.getLatestDialog().dismiss()
        // Builds a 64-byte image from the seed and encodes it as Base64 on one line. Seed 3 gives
        // bytes 0, 3, 6 and so on; at index 43, 129 wraps to -127.
        fun photo(seed: Int) = Base64.encodeToString(ByteArray(64) { (it * seed).toByte() }, Base64.NO_WRAP)
        // Three different seeds give three distinct images in CapturePhotoDetails, and the preview
        // screen then moves on with them.
        activity.getViewModel<EkycStateViewModel>().getCapturePhotoDetails().value = CapturePhotoDetails(photo(3), photo(5), photo(7))
        nav.navigate(NavDestinations.actionCameraPreviewFragment)
        device.idle()
        next(activity)
        nav.waitFor(R.id.verifyMyKadFragment)
        // After the checks that follow the preview, the verify screen's NRIC field must hold
        // exactly this twelve-digit value.
        assertEquals("900101145678", activity.findViewById<UdsTextField>(NavDestinations.nricNoInMyKad).text.toString())
        next(activity)
        nav.waitFor(NavDestinations.selfieInstructionFragment)

        // The selfie camera is the device's too: its two images come as the liveness screen hands
        // them on when the last action passes.
        activity.getViewModel<LivenessViewModel>().run {
            // The success response for a BLINK action comes first; then the result with success
            // true and its two images, which moves the flow to the selfie preview.
            responseState.value = Response2.ResponseSuccess(FaceScanResponseModel(Detector.c_2.BLINK, 1))
            livenessResultData.value = FaceScanResultModel(true, R.string.verify_success, Bundle(), byteArrayOf(1), byteArrayOf(2))
        }
        nav.waitFor(R.id.ekycSelfiePreviewFragment)
        next(activity)
        // Either success screen is accepted.
        device.waitFor { nav.currentDestination?.id in listOf(R.id.ekycSuccessFragment, R.id.ekycSuccessPasscodeFragment) }

        device.click(activity.findViewById(NavDestinations.verifyContinueButton))
        nav.waitFor(R.id.webViewFragment)
        // The web form address reaches the web view screen as its ekycWebURL argument. It must
        // start with the country's wsmBaseUrl and carry a token parameter.
        val form = nav.currentBackStackEntry!!.arguments!!.getString("ekycWebURL")!!
        assertTrue(form, form.startsWith(AppConfig.countryConfig!!.wsmBaseUrl) && "token=" in form)
    }
}
