/*
 * Hosts the eKYC flow by resolving two shared eKYC view models into its own store and feeding them
 * from the local EkycViewModel. The web-config result becomes the flow's web URL. The stored
 * customer hash leads to an EkycCommunicator being built and the switch trigger firing, and a
 * dismiss signal opens HomePageActivity. The pre-login language is applied to the base context and
 * passed to the communicator, and a press outside a focused text field closes the keyboard.
 */
package com.dorridex.infinity.ui.ekyc

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.dorridex.biz.mobi.app.R
import com.dorridex.ekyc.ui.EkycCommunicator
import com.dorridex.ekyc.ui.EkycFlowViewModel
import com.dorridex.ekyc.ui.EkycStateViewModel
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.landing.HomePageActivity
import com.dorridex.infinity.utils.AppCommonStore
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.AppConstants
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.DeviceInfoProvider
import com.dorridex.infinity.utils.getQueryParameter
import com.dorridex.infinity.utils.VTapManager
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.androidx.viewmodel.resolveViewModel

class EkycActivity : AppCompatActivity() {
    private val ekycModel: EkycViewModel by viewModel()
    private val navigator: VTapManager by lazy { VTapManager(this@EkycActivity) }

    private val utilsHelper: DeviceInfoProvider by inject()
    private val sessionStore: SharedPrefsStore by inject()

    private lateinit var ekycDetailViewModel: EkycStateViewModel
    private lateinit var ekycViewModel: EkycFlowViewModel

    override fun attachBaseContext(newBase: Context) {
        // Wrapping here, before any resources load, makes the whole screen use the pre-login
        // language instead of the device one.
        super.attachBaseContext(LanguageManager.wrapPreLoginContext(newBase))
    }

    // Hides the keyboard when a touch lands outside the focused text field
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only the press that starts a gesture is checked; moves and lifts pass straight through.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (view is EditText) {
                val outRect = Rect()
                view.getGlobalVisibleRect(outRect)
                // Raw coordinates are screen-based, like the global visible rect, so the test
                // holds wherever the field sits in the window.
                if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    view.clearFocus()
                    val imm: InputMethodManager? =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm?.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        }
        // The event is always passed on, so a press outside the field still reaches the view under
        // it.
        return super.dispatchTouchEvent(event)
    }

    @OptIn(KoinInternalApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both models are resolved from the activity's Koin scope into its own viewModelStore, so
        // later lookups of these types in that store get the same instances.
        ekycDetailViewModel = resolveViewModel(
            EkycStateViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            scope = getKoinScope()
        )
        ekycViewModel = resolveViewModel(
            EkycFlowViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            scope = getKoinScope()
        )
        setContentView(R.layout.activity_ekyc)
        initObservers()
        clearEkycCache()
    }

    private fun initObservers() {
        ekycModel.apply {
            // The Unit is stored before anything observes; the web-config fetch starts once the
            // observer below makes the switchMap chain active.
            getWebConfigTrigger().value = Unit
            getWsmBaseUrl().observe(this@EkycActivity) { onResultDataReceived(it) }

            // Same pattern: the stored Unit runs the customer-hash lookup once getUrlResult gains
            // this observer, and each hash it yields calls startEkyc.
            getCustomerHashTrigger().value = Unit
            getUrlResult().observe(this@EkycActivity) { onDynamicLinkReceived(it) }
        }

        ekycViewModel.apply {
            getWSMBaseUrl().value = AppConfig.countryConfig?.wsmBaseUrl
            getDismissSignal().observe(this@EkycActivity) { onKillSignalReceived(it) }
        }

        navigator.refreshVTap()
    }


    private fun onResultDataReceived(resultData: String?) {
        ekycViewModel.getWebUrl().value = resultData
    }

    private fun onDynamicLinkReceived(value: String?) = startEkyc(value)

    private fun onKillSignalReceived(signal: Unit) = navigateToHome()

    private fun startEkyc(dynamicLinkEkycUrl:String?) {
        // When present, this extra is read for its query parameters, which supply country, staff,
        // branch, lead, product and tracking values.
        val customerDetails = intent.getStringExtra("DYNAMIC_LINK_URL")

        // The communicator is set before the switch trigger fires below, so it is already in place
        // when that trigger is delivered.
        ekycViewModel.getCommunicator().value = if (customerDetails != null) {
            val countryCode = customerDetails.getQueryParameter(AppConstants.QueryParam.COUNTRY_CODE.data)
            val keyStaff = customerDetails.getQueryParameter(AppConstants.QueryParam.STAFF_ID.data)
            val keyBranch = customerDetails.getQueryParameter(AppConstants.QueryParam.BRANCH_ID.data)
            val detail2 = customerDetails.getQueryParameter(AppConstants.QueryParam.LEAD_ID.data)
            val product = customerDetails.getQueryParameter(AppConstants.QueryParam.PRODUCT_CODE.data)
            val orn = customerDetails.getQueryParameter(AppConstants.QueryParam.TRACKING_CODE.data)
            EkycCommunicator(
                    countryCode = countryCode,
                    staffId =  keyStaff,
                    branchId =  keyBranch,
                    leadId =detail2,
                    productCode = product,
                    trackingCode = orn,
                    isEkycMyKadNameEditable = sessionStore.isEkycMyKadNameEditable(),
                    deviceId = utilsHelper.getSessionId(),
                    language = LanguageManager.getPreLoginLanguage(this),
                    customerHash = dynamicLinkEkycUrl,
                    alertImportantInfoLink = AppCommonStore.appCommon?.alertImportantInfoLink ?: "https://www.bank.example/group/important/index.page",
                    isPasscodeVisible = AppConfig.session?.onBoardingEkycPasscodeVisible ?: false,
            )
        } else {
            // Without the extra, country falls back to an empty string when none is selected, and
            // the staff, branch, lead, product and tracking fields keep the constructor's
            // defaults.
            EkycCommunicator(
                    countryCode =  CountryUtils.selectedCountry ?: "",
                    isEkycMyKadNameEditable = sessionStore.isEkycMyKadNameEditable(),
                    deviceId = utilsHelper.getSessionId(),
                    language = LanguageManager.getPreLoginLanguage(this),
                    customerHash = dynamicLinkEkycUrl,
                    alertImportantInfoLink = AppCommonStore.appCommon?.alertImportantInfoLink ?: "https://www.bank.example/group/important/index.page",
                    isPasscodeVisible = AppConfig.session?.onBoardingEkycPasscodeVisible ?: false
            )
        }
        // Runs on every customer-hash emission, so a new hash rebuilds the communicator and fires
        // the switch again.
        ekycViewModel.getSwitchTrigger().value = Unit
    }

    private fun navigateToHome() {
        // Opens HomePageActivity on top of this one; nothing here finishes the eKYC screen.
        startActivity(Intent(this,HomePageActivity::class.java))
    }

}
