package com.dorridex.ekyc.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.sdk.ekyc.di.appModule
import app.sdk.ekyc.di.dataModule
import bankserver.BankServer
import com.dorridex.core_design.uds.widget.UdsCheckBox
import com.dorridex.ekyc.ui.di.detectorModule
import com.dorridex.ekyc.ui.di.livenessModule
import com.dorridex.ekyc.ui.di.uiModule
import com.dorridex.infinity.navigation.KeyValueStore
import com.dorridex.infinity.navigation.OptionsStore
import com.dorridex.infinity.navigation.UserSessionStoreImpl
import com.dorridex.infinity.prefs.PrefsSettings
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.prefs.UserSessionStore
import com.dorridex.infinity.services.api.AuthRequestInterceptor
import com.dorridex.liveness.di.livenessSdkModule
import ekyc.remote.EkycApi
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The eKYC screens on their navigation graph, with the module's Koin wiring, against the bank
 * server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class EkycScreensTest {
    private lateinit var server: BankServer

    @Before
    fun setUp() {
        server = BankServer.start(0)
        val api = Retrofit.Builder().baseUrl(server.baseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .client(OkHttpClient.Builder().addInterceptor(AuthRequestInterceptor()).build())
            .build().create(EkycApi::class.java)
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(appModule, dataModule, detectorModule, uiModule, livenessModule, livenessSdkModule, module {
                single { api }
                single<KeyValueStore> { OptionsStore(get()) }
                single<PrefsSettings> { SharedPrefsStore(get()) }
                single<UserSessionStore> { UserSessionStoreImpl(get()) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    private fun idle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun startFlow(): Pair<FragmentActivity, NavController> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(StyleIds.UdsBaseTheme_Ekyc)
        val host = NavHostFragment.create(R.xml.ekyc_nav_graph)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        idle()
        return activity to host.navController
    }

    @Test
    fun introGoesOnToContactDetailsOnlyOnceTheTermsAreAccepted() {
        val (activity, nav) = startFlow()
        assertEquals(NavDestinations.introFragment, nav.currentDestination?.id)

        activity.findViewById<View>(NavDestinations.nextBtn).performClick()
        idle()
        assertEquals(NavDestinations.introFragment, nav.currentDestination?.id)
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(NavDestinations.errorTextView).visibility)

        activity.findViewById<UdsCheckBox>(NavDestinations.tncCheckBox).setItemChecked(true)
        activity.findViewById<View>(NavDestinations.nextBtn).performClick()
        idle()
        assertEquals(R.id.contactInfoFragment, nav.currentDestination?.id)
    }

    @Test
    fun contactDetailsGoOnToTheCompanySearchOnlyWhenValid() {
        val (activity, nav) = startFlow()
        activity.findViewById<UdsCheckBox>(NavDestinations.tncCheckBox).setItemChecked(true)
        activity.findViewById<View>(NavDestinations.nextBtn).performClick()
        idle()
        fun field(id: Int) = activity.findViewById<com.dorridex.core_design.uds.inputfield.UdsTextField>(id)
        field(NavDestinations.companyName).text = "Placeholder Trading"
        field(NavDestinations.mobileNumber).text = "60123456789"
        field(NavDestinations.emailAddress).text = "owner.example.com"
        repeat(2) {
            activity.findViewById<View>(NavDestinations.nextBtn).performClick()
            idle()
        }
        assertEquals(R.id.contactInfoFragment, nav.currentDestination?.id)

        // Fields are checked as they lose focus; text typed without leaving the field is checked
        // by the tap that finds the form invalid, so the next tap goes on.
        field(NavDestinations.emailAddress).text = "owner@example.com"
        activity.findViewById<View>(NavDestinations.nextBtn).performClick()
        idle()
        activity.findViewById<View>(NavDestinations.nextBtn).performClick()
        idle()
        assertEquals(R.id.companyListFragment, nav.currentDestination?.id)
    }

    @Test
    fun backWithTheTermsPageOpenClosesItAndKeepsTheIntro() {
        val (activity, nav) = startFlow()
        activity.getViewModel<EkycStateViewModel>().getTncWebUrl().value = server.baseUrl() + "assets/pdf/ekyc-terms.pdf"
        nav.navigate(R.id.actionTncDialog)
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(NavDestinations.introFragment, nav.currentDestination?.id)
        assertEquals(false, activity.isFinishing)
    }

    private fun companyList(activity: FragmentActivity, nav: NavController): androidx.recyclerview.widget.RecyclerView {
        // What the contact details screen stores before it moves on.
        activity.getViewModel<EkycStateViewModel>().getCompanyDetailsRequest().value =
            com.dorridex.ekyc.ui.screens.contactinfo.model.CompanyDetailsRequest(
                mobileNumber = "60123456789", emailId = "owner@example.com",
                companyName = "Placeholder Trading", idNew = "", countryCode = "MY"
            )
        nav.navigate(NavDestinations.actionCompanyList)
        idle()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(NavDestinations.companyListRecycleView)
        val until = System.currentTimeMillis() + 20_000
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < until) idle()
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
        val host = activity.supportFragmentManager.fragments.first()
        val until = System.currentTimeMillis() + 20_000
        fun sheet() = host.childFragmentManager.fragments.first().parentFragmentManager.fragments
            .filterIsInstance<com.dorridex.ekyc.ui.screens.otp.EkycOtpDialog>().firstOrNull()
        while (sheet() == null && System.currentTimeMillis() < until) idle()
        assertEquals(true, sheet()?.isAdded)
    }
}
