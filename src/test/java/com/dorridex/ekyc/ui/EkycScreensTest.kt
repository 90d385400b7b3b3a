package com.dorridex.ekyc.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.dorridex.core_design.uds.widget.UdsCheckBox
import com.dorridex.infinity.MainApplication
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.DeviceUnderTest
import com.dorridex.infinity.ui.ekyc.EkycActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The eKYC screens on their navigation graph in the eKYC screen of the real Application, with the
 * app's Koin wiring, against the bank server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class EkycScreensTest {
    private lateinit var device: DeviceUnderTest

    @Before
    fun setUp() {
        device = DeviceUnderTest(deviceId = "ekyc-screens-test")
        // The Malaysian flow (MyKad, NRIC).
        SharedPrefsStore(device.app).setCountryConfig("MY")
        device.applyCountryConfig()
    }

    @After
    fun tearDown() = device.close()

    /** Opens eKYC as the country screen does for an eKYC link, once the intro shows. */
    private fun startFlow(): Pair<EkycActivity, NavController> {
        val activity = device.start<EkycActivity>(
            Intent(device.app, EkycActivity::class.java)
                .putExtra("DYNAMIC_LINK_URL", "https://link.bank.example/open?redirect=ekyc&countryCode=MY")
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        device.waitFor { device.view("tncCheckBox").isShown }
        val host = activity.supportFragmentManager.findFragmentById(com.dorridex.biz.mobi.app.R.id.ekycNavHost) as NavHostFragment
        return activity to host.navController
    }

    @Test
    fun introGoesOnToContactDetailsOnlyOnceTheTermsAreAccepted() {
        val (activity, nav) = startFlow()
        assertEquals(NavDestinations.introFragment, nav.currentDestination?.id)

        device.click(activity.findViewById(NavDestinations.nextBtn))
        assertEquals(NavDestinations.introFragment, nav.currentDestination?.id)
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(NavDestinations.errorTextView).visibility)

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
        field(NavDestinations.emailAddress).text = "owner.example.com"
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
        activity.getViewModel<EkycStateViewModel>().getTncWebUrl().value = device.server.baseUrl() + "assets/pdf/ekyc-terms.pdf"
        nav.navigate(R.id.actionTncDialog)
        device.idle()
        activity.onBackPressedDispatcher.onBackPressed()
        device.idle()
        assertEquals(NavDestinations.introFragment, nav.currentDestination?.id)
        assertEquals(false, activity.isFinishing)
    }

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
        assertEquals(1, companyList(activity, nav).adapter?.itemCount)
    }

    @Test
    fun confirmingTheCompanyOpensTheSmsOtpSheet() {
        val (activity, nav) = startFlow()
        val list = companyList(activity, nav)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        activity.findViewById<View>(NavDestinations.nextBtn).performClick()
        val host = activity.supportFragmentManager.findFragmentById(com.dorridex.biz.mobi.app.R.id.ekycNavHost)!!
        fun sheet() = host.childFragmentManager.fragments.first().parentFragmentManager.fragments
            .filterIsInstance<com.dorridex.ekyc.ui.screens.otp.EkycOtpDialog>().firstOrNull()
        device.waitFor { sheet() != null }
        assertEquals(true, sheet()?.isAdded)
    }
}
