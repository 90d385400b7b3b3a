/*
 * Runs the login screen and the whole sign-in sequence that follows it. Credentials come either
 * from a stored profile or from the text fields. LoginSubmitFlow submits them, and
 * handleLoginResponse branches on the returned status code into dialogs, soft-token enrolment,
 * token selection, OTP encryption and verification in fetchOtp, and finally web navigation through
 * openMainWithUrl. State shared across these steps lives in fields: hasLoginProfile with
 * userLoginProfile, mLoginResponseData, tokenMismatch and isRedirecting. ScheduledTaskRunner
 * timeouts come back through onTimerFinished. onCreate must assign storage, preferences and the
 * biometric helper before the blackout-feature observer builds the view through initLoginView.
 */
package com.dorridex.infinity.ui.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.inputfield.otp.LoaderState
import com.dorridex.infinity.FxRatesViewModel
import com.dorridex.infinity.NextGenApp
import com.dorridex.infinity.biometric.BiometricAvailability
import com.dorridex.infinity.biometric.KeyStoreCrypto
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.ApprovalNotification
import com.dorridex.infinity.data.model.BlackoutFeatureName
import com.dorridex.infinity.data.model.LoginResponse
import com.dorridex.infinity.data.model.RequesterContext
import com.dorridex.infinity.data.model.UserLoginProfile
import com.dorridex.infinity.domain.model.DeviceFingerPrint
import com.dorridex.infinity.domain.model.EncryptionOtpParams
import com.dorridex.infinity.domain.model.EncryptionParams
import com.dorridex.infinity.domain.model.HardTokenTypeResponseData
import com.dorridex.infinity.domain.model.MaintenanceUiNotification
import com.dorridex.infinity.domain.model.OtpResponse
import com.dorridex.infinity.domain.model.SelfLinkageResponse
import com.dorridex.infinity.domain.model.UserInfo
import com.dorridex.infinity.domain.model.ValidateMerchantResponseBody
import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.helpers.checkSessionTimeout
import com.dorridex.infinity.navigation.LanguageCatalog
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.navigation.ResultCallback
import com.dorridex.infinity.navigation.ScheduledTaskRunner
import com.dorridex.infinity.navigation.UiUtils
import com.dorridex.infinity.navigation.SsoUrlProvider
import com.dorridex.infinity.loader.AlertDialogs
import com.dorridex.infinity.loader.LoaderManager
import com.dorridex.infinity.loader.SoftTokenDialogManager
import com.dorridex.infinity.helpers.getAppVersionString
import com.dorridex.infinity.helpers.getLocalizedTitle
import com.dorridex.infinity.helpers.getRemainingScreenHeight
import com.dorridex.infinity.helpers.isNetworkConnected
import com.dorridex.infinity.helpers.loadImage
import com.dorridex.infinity.helpers.openWithChooser
import com.dorridex.infinity.helpers.openMainWithUrl
import com.dorridex.infinity.helpers.showMaintenance
import com.dorridex.infinity.utils.AppLogger
import com.dorridex.infinity.plugins.linkage.UserLinkProfile
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.prefs.UserSessionStore
import com.dorridex.infinity.repository.EncryptionBridge
import com.dorridex.infinity.repository.LoginApi
import com.dorridex.infinity.ui.landing.HomePageActivity
import com.dorridex.infinity.ui.splash.SplashViewModel
import com.dorridex.infinity.ui.splash.SplashCondition
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.AppConstants
import com.dorridex.infinity.utils.BiometricAuthHelper
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.FxAlertHelper
import com.dorridex.infinity.utils.LogHelper
import com.dorridex.infinity.utils.SessionHolder
import com.dorridex.infinity.utils.clearChars
import com.dorridex.infinity.navigation.AppNavigator
import com.dorridex.infinity.utils.VTapManager
import com.dorridex.infinity.utils.buildMaintenanceText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.dorridex.core_design.checkbox.CdCheckBox
import com.dorridex.core_design.footer.CdFooter
import com.dorridex.core_design.inputfield.InfinityCdTextField
import com.dorridex.core_design.inputfield.itempicker.CdLanguagePickerField
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import com.dorridex.infinity.helpers.openInBrowser
import com.dorridex.core_design.widget.CdStickyToastView

/**
 * Delegating CoroutineScope to MainScope() makes every bare launch run on the main dispatcher, and
 * cancel() in onDestroy stops them all. The two interfaces receive biometric results (onError,
 * onSuccess) and ScheduledTaskRunner expiries (onTimerFinished).
 */
class LoginActivity : AppCompatActivity(), CoroutineScope by MainScope(), BiometricAuthHelper.AuthCallback,
    ResultCallback {
    /**
     * Assigned in onCreate before any listener is registered. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharePreferences: SharedPrefsStore
    /**
     * Assigned only in the reveal branch of resetRememberMeTimer. The cancel branch runs only
     * after isPasswordRevealed has become true, which needs that branch to have run first.
     */
    private lateinit var timer: Timer
    /**
     * Written only inside togglePasswordTransformation, on the UI thread. resetRememberMeTimer
     * reads it to choose between cancelling the hide timer and starting a new one.
     */
    private var isPasswordRevealed: Boolean = false
    private var isSoftTokenActive = false
    /**
     * Set through setStickyVisibility. When true, startSoftTokenFlow always takes the enrolment
     * branch, and handleForceUpgradeNotice hides the loader and goes home instead of continuing
     * sign-in.
     */
    private var isRedirecting: Boolean = false
    private var deepLinkValue: String? = null
    /**
     * Computed once per login in handleSoftTokenLogin. promptSoftTokenLogin reads it when a
     * notification is pending, and handleLoginError passes it on as tokenDetailsError.
     */
    private var tokenMismatch: Boolean = false
    /**
     * Filled by the blackout-feature observer in onCreate. While false, showSecurityPhraseLogin
     * does nothing, so the normal username and password layout stays on screen.
     */
    private var securityPhraseEnabled: Boolean = false
    /**
     * Guards onNewIntent so that at most one new intent is processed per onCreate. The reset path
     * in handleLaunchState also sets it, which blocks later intents after a wipe.
     */
    private var isNewIntentCreated = false
    /**
     * Whole minutes since the epoch, taken in onPause. For example, 1,700,000,000,000 ms truncates
     * to 28,333,333 minutes. onResume hands it to checkSessionTimeout.
     */
    private var pauseTime: Long = 0
    internal var mLoginProfileStorage: UserSessionStore? = null
    /**
     * True only when the stored profile has non-blank org, user and country. While true,
     * getOrganisationName, getUserNameValue and the button-state checks read the profile instead
     * of the locked text fields.
     */
    private var hasLoginProfile = false
    private var userLoginProfile: UserLoginProfile? = null
    /**
     * Taken from the app config's network client in onCreate. handleNotificationIntent uses it to
     * check whether approval prompts were suppressed.
     */
    internal var sessionStore: SharedPrefsStore? = null
    /**
     * Set from outside through setLoginResponseData. It is read back by retryLogin, timer 3, the
     * existing-session confirm action and navigateAfterOtp, so those paths see the most recent
     * login response.
     */
    private var mLoginResponseData: LoginResponseData? = null
    private var mHardTokenTypeResponseData: HardTokenTypeResponseData? = null
    /**
     * Created in initUtilities. setupBiometricButton, which onCreate calls right after, reads
     * canAuthenticate on it, so initUtilities must run first.
     */
    private lateinit var mFingerPrintUtil: BiometricAuthHelper

    /**
     * The Koin view model holds login progress flags, the notification type and the response data.
     * The nested helper classes use it directly.
     */
    internal val viewModel: LoginViewModel by viewModel()
    private val splashViewModel: SplashViewModel by viewModel()
    private val maintenanceViewModel: MaintenanceViewModel by viewModel()
    private val merchantRepository: LoginApi by inject()
    private val authRepository: EncryptionBridge by inject()
    private val loginLinkProvider: SsoUrlProvider by inject()
    /**
     * Resolved from Koin on first access, with this activity as the parameter. The same instance
     * then serves every token, profile and lifecycle call below.
     */
    private val vkeyUtility: VTapManager by lazy { get<VTapManager> { parametersOf(this) } }
    /**
     * Tells the shared text watcher which button to re-evaluate: loginButton in the normal view,
     * nextButton in the security-phrase view.
     */
    private var isNormalLoginView: Boolean = true
    /**
     * Each view getter calls findViewById on every access, with no caching. They are only valid
     * after setContentView in onCreate.
     */
    private val organisationTextField: InfinityCdTextField get() = findViewById(R.id.organisationTextField)
    private val userIdTextField: InfinityCdTextField get() = findViewById(R.id.userIdTextField)
    private val passwordTextField: InfinityCdTextField get() = findViewById(R.id.passwordTextField)
    private val rootLayout: ConstraintLayout get() = findViewById(R.id.rootLayout)
    private val loginSheet: View get() = findViewById(R.id.loginSheet)
    private val rememberMeCheckBox: CdCheckBox get() = findViewById(R.id.rememberMeCheckBox)
    private val appVersionTextView: TextView get() = findViewById(R.id.appVersionTextView)
    private val stickyView: CdStickyToastView get() = findViewById(R.id.stickyView)
    private val loginFooter: CdFooter get() = findViewById(R.id.loginFooter)
    private val cancelButton: View get() = findViewById(R.id.cancelButton)
    private val nextButton: View get() = findViewById(R.id.nextButton)
    private val loginButton: View get() = findViewById(R.id.loginButton)
    private val changeTextView: TextView get() = findViewById(R.id.changeTextView)
    private val btnBiometric: View get() = findViewById(R.id.btnBiometric)
    private val rightTitle: TextView get() = findViewById(R.id.rightTitle)
    private val rightDescription: TextView get() = findViewById(R.id.rightDescription)
    private val rightNote: TextView get() = findViewById(R.id.rightNote)
    private val layoutSecurityPhrase: View get() = findViewById(R.id.layoutSecurityPhrase)
    private val layoutLoginButton: View get() = findViewById(R.id.layoutLoginButton)
    private val havingTroubleTextView: TextView get() = findViewById(R.id.havingTroubleTextView)
    private val actionItemGroupLayout: View get() = findViewById(R.id.actionItemGroupLayout)
    private val infinitySecureActionItem: View get() = findViewById(R.id.infinitySecureActionItem)
    private val scanAndPayActionItem: View get() = findViewById(R.id.scanAndPayActionItem)
    private val activateAccountActionItem: View get() = findViewById(R.id.activateAccountActionItem)
    private val actionItemDivider0: View get() = findViewById(R.id.actionItemDivider0)
    private val actionItemDivider1: View get() = findViewById(R.id.actionItemDivider1)
    private val loginPageBackArrow: View get() = findViewById(R.id.loginPageBackArrow)
    private val languagePickerField: CdLanguagePickerField get() = findViewById(R.id.languagePickerField)
    private val groupNormalLoginView: View get() = findViewById(R.id.groupNormalLoginView)
    private val duitNowImageView: ImageView get() = findViewById(R.id.duitNowImageView)
    private val logoImageView: ImageView get() = findViewById(R.id.logoImageView)
    private val loginBackgroundImageView: ImageView get() = findViewById(R.id.loginBackgroundImageView)
    private val imageSecurityPhrase: ImageView get() = findViewById(R.id.imageSecurityPhrase)
    private val radioGroupSecurityPhraseAnswer: RadioGroup get() = findViewById(R.id.radioGroupSecurityPhraseAnswer)
    private val radioSecurityPhraseYes: RadioButton get() = findViewById(R.id.radioSecurityPhraseYes)
    private val radioSecurityPhraseNo: RadioButton get() = findViewById(R.id.radioSecurityPhraseNo)

    /**
     * Registered with LocalBroadcastManager for action "msgType" in onResume and unregistered in
     * onPause, so messages arrive only while the screen is in the foreground. Only the two
     * notification types are forwarded.
     */
    private val messageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val msgType = intent?.getStringExtra("FCM_MSG_TYPE")
            if (msgType == "APPROVER_NOTIFICATION" || msgType == "SERVICES_NOTIFICATION") {
                handleNotificationIntent(msgType)
            }
        }
    }

    companion object

    /**
     * Removes the stored profile, replaces the biometric key and hides the biometric button before
     * clearing hasLoginProfile. After this the getters read the text fields.
     */
    private fun resetProfile() {
        clearUserProfile()
        setupBiometricState()
        hasLoginProfile = false
    }

    /**
     * The OTP verification runs in GlobalScope, so cancel() in onDestroy does not stop it.
     * fetchOtp switches between IO and Main itself, and the result is passed back on Main because
     * handleOtpValidation updates the dialog's input field.
     */
    private fun submitOtpInBackground(otp: String, data: LoginResponseData, statusCode: String, tokenType: String?) {
        GlobalScope.launch {
            val response = fetchOtp(otp.toCharArray(), data, statusCode, tokenType)
            withContext(Dispatchers.Main) {
                handleOtpValidation(response, statusCode)
            }
        }
    }

    /**
     * Wipes biometric sign-in. It resets the fingerprint helper, deletes and recreates the
     * BIOMETRIC_ALIAS key, hides the button, and turns off both the biometric and PIN flags in
     * storage.
     */
    private fun clearSavedCredentials() {
        cancelFingerprintAuth()
        setupBiometricState()
        mLoginProfileStorage?.setBiometricEnabled(false)
        mLoginProfileStorage?.setPinEnabled(false)
    }

    /**
     * resetLoginFields is launched on the main scope rather than called inline, so this can be
     * used from biometric or timer callbacks.
     */
    private fun cancelFingerprintAuth() {
        mFingerPrintUtil.reset()
        launch { resetLoginFields() }
    }

    /**
     * With no active session, the pending approval notification is matched against locally linked
     * token profiles. Secure-only linkages get a country-specific proceed dialog that restarts the
     * screen. Other linkages get the enrolment prompt unless it was suppressed. With a session,
     * only promptSoftTokenLogin runs.
     */
    internal fun handleNotificationIntent(msgType: String?) {
        viewModel.setNotificationType(msgType)
        if (!AppConfig.isSessionActive) {
            val notificationData = AppConfig.approvalNotification
            LogHelper.logMessage("Notification Data $notificationData")
            LogHelper.logMessage("List User Profile " + vkeyUtility.getListUserProfile())
            // A profile matches only when user id, group id and country all equal the
            // notification's userId, groupId and location. No match gives an empty linkage type.
            val profile = vkeyUtility.getListUserProfile().firstOrNull {
                it.userId == notificationData.userId &&
                        it.groupId == notificationData.groupId &&
                        it.country == notificationData.location
            }
            val linkageType = profile?.linkageType ?: ""
            LogHelper.logMessage("User Linkage Type $linkageType")
            if (viewModel.isSecureOnlyLinkage(notificationData.location, linkageType)) {
                val message = getString(R.string.sft_300_00087).replace(
                    "%1\$s",
                    CountryUtils.getStringByKey(this, CountryUtils.getCountryFolder(notificationData.location))
                ) + "\n" + getString(R.string.do_you_want_to_proceed)
                AlertDialogs.showApproverNotification(this, message) {
                    AppConfig.approvalNotification = notificationData
                    restartWithProfile()
                }
                // The global notification is cleared right after the dialog opens. The dialog's
                // proceed action restores the captured notificationData before restartWithProfile,
                // so the data survives the restart only if the user proceeds.
                AppConfig.approvalNotification = ApprovalNotification()
                return
            }
            // != true treats a missing store as not suppressed, so the enrolment prompt still
            // appears.
            if (sessionStore?.isNeverShowApproveNotificationAgain() != true) {
                promptSoftTokenEnrollment()
            }
            return
        }
        promptSoftTokenLogin()
    }

    /**
     * Deleting first forces ensureBiometricAlias to generate a new key pair, instead of keeping
     * the existing one.
     */
    private fun registerBiometricKey() {
        KeyStoreCrypto.deleteKey("BIOMETRIC_ALIAS")
        ensureBiometricAlias()
    }

    /**
     * The four listed status codes defer to handleSelfLinkageResponse. Any other code shows the
     * register dialog, with the caller's function as its second action.
     */
    private fun handleSelfLinkageStatus(
        statusCode: String,
        response: SelfLinkageResponse?,
        data: LoginResponseData,
        function: () -> Unit
    ) {
        when (statusCode) {
            "STM-SUC-200-039", "STM-WRN-199-054", "STM-WRN-199-055", "STM-WRN-199-056" -> {
                handleSelfLinkageResponse(response, data, statusCode)
                return
            }
        }
        AlertDialogs.showRegisterSecure(
            this,
            { finalizeLogin(data) },
            function,
            { refreshViewModelState(data) },
            { clearSession() }
        )
    }

    private fun setupBiometricState() {
        registerBiometricKey()
        hideBiometricButton()
    }

    /**
     * For the statuses ELIGIBLE, INDIVIDUAL_TOKEN and DIFFERENT_GROUP, the register dialog is
     * shown and its second action opens token selection. Any other status, including a null
     * response, goes straight to token selection with both token kinds allowed and the device
     * treated as unregistered.
     */
    private fun handleSelfLinkageResponse(response: SelfLinkageResponse?, data: LoginResponseData, statusCode: String) {
        val status = response?.status
        val isFulfilled = response?.isFulfilled
        if (status == "ELIGIBLE" || status == "INDIVIDUAL_TOKEN" || status == "DIFFERENT_GROUP") {
            if (isFulfilled == true) {
                AlertDialogs.showRegisterSecure(
                    this,
                    { finalizeLogin(data) },
                    { showTokenSelection(data, statusCode, true, true, false) },
                    { refreshViewModelState(data) },
                    { clearSession() }
                )
                return
            }
            AlertDialogs.showRegisterSecure(
                this,
                { finalizeLogin(data) },
                { showTokenSelection(data, statusCode, true, true, false) },
                { refreshViewModelState(data) },
                { clearSession() }
            )
            return
        }
        showTokenSelection(data, statusCode, true, true, false)
    }

    /**
     * Unlocks the org and user fields so a different identity can be typed. The remember-me box
     * stays hidden while the stored profile still holds an encrypted password. hasLoginProfile
     * becomes false before the reset, so later reads come from the now-empty fields.
     */
    private fun onChangeClicked() {
        rememberMeCheckBox.visibility = View.VISIBLE
        rememberMeCheckBox.setItemChecked(false)
        val storage = mLoginProfileStorage
        if (storage != null) {
            val profile = storage.getLoginProfileModel()
            if (profile != null && profile.encryptedPassword != null) {
                rememberMeCheckBox.visibility = View.GONE
            }
        }
        changeTextView.visibility = View.GONE
        organisationTextField.setEnabled(true)
        organisationTextField.setShowUnderline(true)
        organisationTextField.clearTextFocus()
        userIdTextField.setEnabled(true)
        userIdTextField.setShowUnderline(true)
        userIdTextField.clearTextFocus()
        passwordTextField.clearFocus()
        btnBiometric.visibility = View.GONE
        hasLoginProfile = false
        resetLoginFields()
        clearInputFields()
    }

    /**
     * Called when login-verification timer 1 expires. With a stored profile, only the password is
     * cleared before returning to the phrase step. Otherwise all fields are cleared and
     * remember-me is unchecked.
     */
    private fun resetRememberMe() {
        viewModel.setAutoLoginAllowed(true)
        if (hasLoginProfile) {
            passwordTextField.text = ""
            passwordTextField.clearFocus()
            organisationTextField.clearTextFocus()
            userIdTextField.clearTextFocus()
            showSecurityPhraseLogin()
        } else {
            resetLoginFields()
            passwordTextField.clearFocus()
            organisationTextField.clearTextFocus()
            userIdTextField.clearTextFocus()
            rememberMeCheckBox.setItemChecked(false)
        }
    }

    /**
     * Undoes setupDuitNowView. It hides the cancel button and image, brings back the help links,
     * and re-anchors the version text below the action group.
     */
    private fun setupCancelButtonLayout() {
        AppConfig.isDuitNowRequest = false
        cancelButton.visibility = View.GONE
        duitNowImageView.visibility = View.GONE
        havingTroubleTextView.visibility = View.VISIBLE
        actionItemGroupLayout.visibility = View.VISIBLE
        val params = appVersionTextView.layoutParams as ConstraintLayout.LayoutParams
        params.topToBottom = R.id.actionItemGroupLayout
        appVersionTextView.layoutParams = params
    }

    /**
     * Without a local token serial, it shows either the maintenance dialog or a not-activated
     * notice. With a serial whose server status is BLACKOUT, the logout URL opens only if some
     * linked profile is ACTIVE; otherwise service-unavailable is shown. Any other status opens the
     * URL directly.
     */
    private fun openInfinitySecure() {
        val tokenSerial = vkeyUtility.getTokenSerial()
        if (!tokenSerial.isNullOrBlank()) {
            val tokenStatus = (application as NextGenApp).config.getNetworkClient()
                .getTokenStatus(vkeyUtility.getTokenSerial())
            if (tokenStatus == "BLACKOUT") {
                val profiles = vkeyUtility.getListUserProfile()
                // This is an exact match on each profile status.
                if (profiles.any { it.activated == "ACTIVE" }) {
                    // isWebNavigation is raised before opening the web page, and the completion
                    // callback lowers it again.
                    AppConfig.isWebNavigation = true
                    openMainWithUrl(loginLinkProvider.getLogoutUrl()) { AppConfig.isWebNavigation = false }
                    return
                }
                AlertDialogs.showServiceUnavailable(this)
            } else {
                AppConfig.isWebNavigation = true
                openMainWithUrl(loginLinkProvider.getLogoutUrl()) { AppConfig.isWebNavigation = false }
            }
        } else {
            if (currentMaintenanceNotification()?.isEnable == true) {
                showMaintenanceDialog()
            } else {
                AlertDialogs.showSecureNotActivated(this)
            }
        }
    }

    /**
     * Reads the "userInfo" extra that restartWithProfile writes, so typed org and user survive a
     * restart such as a language change.
     */
    private fun prefillUserProfile() {
        val profile = intent?.getParcelableExtra<Parcelable>("userInfo") as? UserLoginProfile
        if (profile != null) {
            organisationTextField.text = profile.orgName ?: ""
            userIdTextField.text = profile.userName
        }
    }

    /**
     * The stored deep-link redirect is blanked before leaving, so the home screen does not act on
     * it. FLAG_ACTIVITY_CLEAR_TOP reuses an existing HomePageActivity if one is on the stack.
     */
    private fun navigateToHome() {
        val homeIntent = Intent(this, HomePageActivity::class.java)
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        sharePreferences.setAllowedDeeplinkRedirectValue("")
        startActivity(homeIntent)
        finish()
    }

    /**
     * Clears the view model's user info, wipes the stored profile and biometric key, then lets the
     * splash view model restart the app in its jailbroken mode.
     */
    private fun resetSessionAndNavigate() {
        viewModel.refreshUserInfo(UserInfo(), CountryUtils.getSelectedCountry())
        resetProfile()
        splashViewModel.restartAsJailbroken(this)
    }

    /**
     * Stores the credentials with the currently selected country. loadSessionState needs that
     * country to be non-blank before it treats the profile as present.
     */
    private fun saveProfile(orgName: String, userName: String, encryptedPassword: String) {
        mLoginProfileStorage?.setLoginProfileModel(UserLoginProfile(userName, orgName, CountryUtils.getSelectedCountry(), encryptedPassword))
    }

    private fun dismissLoader() {
        LoaderManager.hideLoaderThen { resetLoginFields() }
    }

    /**
     * The same click and long-click listeners go on both the standalone version text and the
     * footer. Each click also logs the version string.
     */
    private fun setupFooter() {
        loginFooter.setAppVersion(getAppVersionString(resources))
        appVersionTextView.text = getAppVersionString(resources)
        // A double click opens the control panel.
        val controlPanelListener = ControlPanelClickListener(this)
        val clickListener = View.OnClickListener {
            LogHelper.logMessage("App version " + getAppVersionString(resources))
            controlPanelListener.onClick(it)
        }
        // Long clicks show the log viewer while logging is on; otherwise they are consumed and do
        // nothing.
        val longClickListener = LogLongClickListener(this)
        appVersionTextView.setOnClickListener(clickListener)
        appVersionTextView.setOnLongClickListener(longClickListener)
        loginFooter.setAppVersionClickListener(clickListener)
        loginFooter.setOnLongClickListener(longClickListener)
        loginFooter.setPrivacySecurityUrl(getLocalizedTitle())
    }

    /**
     * The message is shown only after the loader has been hidden.
     */
    internal fun dismissLoaderAndShowMessage(message: String) {
        LoaderManager.hideLoaderThen { showStickyToast(message) }
    }

    private fun showAppVersionOnly() {
        loginFooter.visibility = View.GONE
        appVersionTextView.visibility = View.VISIBLE
    }

    /**
     * Central dispatch for a login reply. The session header is stored first, even for error
     * codes. Each status code then takes its own path, and three codes fall through to the shared
     * success path. Example: "LOG-SUC-200-001" skips the when, refreshes user info, and reaches
     * handleSoftTokenLogin either inline or launched.
     */
    internal fun handleLoginResponse(
        statusCode: String?,
        params: EncryptionParams,
        password: CharArray,
        context: RequesterContext?,
        response: LoginResponse?,
        data: LoginResponseData
    ) {
        val header = data.header
        if (header != null) {
            SessionHolder.authToken = header
        }
        // A null code reaches the else branch of showErrorCodeMessage, which shows the generic
        // log_100_00007 message.
        if (statusCode == null) {
            showErrorCodeMessage(statusCode)
            return
        }
        when (statusCode) {
            "LOG-ERR-199-003" -> {
                handleInvalidPassword(statusCode)
                return
            }
            "LOG-ERR-199-006" -> {
                // The existing-session dialog is opened only after the loader is gone, so the two
                // do not overlap.
                LoaderManager.hideLoaderThen { startLoginVerification(params, password, context, response) }
                return
            }
            "LOG-ERR-199-010" -> {
                LoaderManager.hideLoader()
                openWithChooser(loginLinkProvider.getRedirectUri()) { clearSession() }
                return
            }
            "LOG-ERR-199-022", "LOG-ERR-199-023" -> {
                // Stored credentials are wiped before the loader hides, so the form that reappears
                // has no biometric option.
                clearSavedCredentials()
                LoaderManager.hideLoaderThen { resetLoginFields() }
                return
            }
            "LOG-ERR-199-025" -> {
                val message = resources.getString(R.string.log_err_continue_session)
                dismissLoaderAndShowMessage(message)
                return
            }
            "LOG-INF-199-005" -> {
                if (AppConfig.isDuitNowRequest) {
                    AlertDialogs.showFirstTimeUser(this, this) { navigateToHome() }
                    return
                }
                val requesterContext = data.serviceResponseHeader.requesterContext
                // toString() on a null country gives the text "null". It is lowercased in the
                // default locale.
                val country = viewModel.filterSupportedCountry(requesterContext?.countryCode.toString()).lowercase(Locale.getDefault())
                LoaderManager.hideLoader()
                showRegistrationPrompt(loginLinkProvider.buildUrl(country), params, password, context, response)
                return
            }
            "LOG-INF-199-024" -> {
                LoaderManager.hideLoader()
                // != true means a null OTP flag also routes to handleLoginError.
                if (viewModel.isOtpRequired() != true) {
                    handleLoginError(params, password, context, response, data)
                }
                return
            }
            "LOG-ERR-199-016", "LOG-SUC-200-001", "LOG-INF-199-004" -> {
            }
            else -> {
                showErrorCodeMessage(statusCode)
                return
            }
        }
        // User info comes from the profile when hasLoginProfile is true, and from the trimmed text
        // fields otherwise.
        viewModel.refreshUserInfo(UserInfo(getUserNameValue(), getOrganisationName()), CountryUtils.getSelectedCountry())
        val softTokenDetails = response?.securityInformation?.softTokenDetails
        LogHelper.logMessage("Soft token detail $softTokenDetails")
        // Both branches reach handleSoftTokenLogin. When the tokens match, it runs in a new
        // main-scope coroutine and so starts after this method returns; otherwise it runs inline.
        if (viewModel.isDeviceTokenMatching(softTokenDetails, vkeyUtility.getTokenSerial())) {
            launch { handleSoftTokenLogin(data, statusCode) }
            return
        }
        handleSoftTokenLogin(data, statusCode)
    }

    /**
     * Stores the response, fills in missing token profile fields, and saves the country. It then
     * decides the PIN and biometric flags from whether the stored login belongs to another user,
     * and chooses between the local soft-token path and handleLoginSuccess.
     */
    private fun handleSoftTokenLogin(data: LoginResponseData, statusCode: String) {
        viewModel.setLoginResponseData(data)
        refreshProfiles()
        viewModel.saveCountryCode(data, sharePreferences)
        // Null when there is no storage, in which case the biometric flag below is left unchanged.
        val isDifferentUser: Boolean? = mLoginProfileStorage?.checkloginDetails(
            data.loginResponse?.customerInformation?.userId,
            data.serviceResponseHeader?.requesterContext?.requesterAbbreviatedGroupName
        )
        mLoginProfileStorage?.setPinEnabled(isDifferentUser ?: false)
        if (isDifferentUser != null) {
            if (isDifferentUser) {
                mLoginProfileStorage?.setBiometricEnabled(false)
            } else {
                val storage = mLoginProfileStorage
                // For the same user, biometrics stay enabled only if the stored profile still has
                // an encrypted password.
                storage?.setBiometricEnabled(storage.getLoginProfileModel()?.encryptedPassword != null)
            }
        }
        val tokenSerialNumber = data.loginResponse?.securityInformation?.softTokenDetails?.tokenSerialNumber
        // Example: a server serial "AB" is shorter than 3, so tokenMismatch is true without
        // comparing. Null is also a mismatch. A 3+ character serial is a mismatch only when
        // matchesSerial rejects it against the local serial.
        tokenMismatch = tokenSerialNumber == null || tokenSerialNumber.length < 3 ||
                !viewModel.matchesSerial(tokenSerialNumber, vkeyUtility.getTokenSerial())
        if (shouldUseLocalSoftToken(tokenSerialNumber)) {
            checkLinkedProfiles(data)
        } else {
            handleLoginSuccess(data, statusCode)
        }
        // Runs after routing. The identifiers are saved whichever branch was taken.
        viewModel.saveUserIdentifiers(data)
    }

    private fun setPasswordRevealed(revealed: Boolean) {
        AppConfig.passwordRevealed = revealed
    }

    private fun setLanguagePicker() {
        languagePickerField.text = LanguageCatalog().getLanguageDisplayName(this, LanguageManager.getCurrentLanguage(this))
    }

    /**
     * Offered only when this device has no local token serial and the global soft-token feature is
     * on.
     */
    private fun promptSoftTokenEnrollment() {
        if (vkeyUtility.getTokenSerial().isEmpty() && viewModel.hasGlobalSoftToken()) {
            AlertDialogs.showDoNotShowAgain(
                this,
                viewModel.buildAppTitle(this, CountryUtils.getSelectedCountry()),
                { clearSession() },
                { openInfinitySecure() }
            )
        }
    }

    /**
     * Clears the OTP requirement and re-allows auto login before saving the country
     * asynchronously.
     */
    private fun refreshViewModelState(data: LoginResponseData) {
        viewModel.setAutoLoginAllowed(true)
        viewModel.setOtpRequired(false)
        resumeLoginFlow(data)
    }

    private fun showBiometricPrompt() {
        AlertDialogs.showNewFingerprint(this) {
            mLoginProfileStorage?.setBiometricEnabled(true)
        }
    }

    /**
     * Success puts the OTP field into progress and navigates once that state completes. The second
     * code closes the token dialog, wipes credentials and shows the lock dialog. Any other result,
     * including null, marks the OTP field as failed.
     */
    private fun handleOtpValidation(response: OtpResponse?, statusCode: String) {
        val responseCode = response?.statusCode
        if (responseCode == "LOG-SUC-200-004") {
            SoftTokenDialogManager.getOtpInputField()?.applyLoaderState(
                LoaderState.ProgressState({ navigateAfterOtp(statusCode, response) })
            )
        } else if (responseCode == "LOG-ERR-199-015") {
            SoftTokenDialogManager.dismiss()
            clearSavedCredentials()
            showSecurityDialog(applicationContext)
        } else {
            SoftTokenDialogManager.getOtpInputField()?.applyLoaderState(LoaderState.ErrorState())
        }
    }

    /**
     * Does something only when the last login found a token mismatch.
     */
    private fun promptSoftTokenLogin() {
        if (tokenMismatch) {
            AlertDialogs.showApproverNotification(
                this,
                viewModel.buildAppTitle(this, CountryUtils.getSelectedCountry())
            ) { clearSession() }
        }
    }

    /**
     * Branches on the original login status code, not on the OTP reply. Codes other than the three
     * listed do nothing.
     */
    private fun navigateAfterOtp(statusCode: String, response: OtpResponse?) {
        when (statusCode) {
            "LOG-SUC-200-001" -> {
                var url = loginLinkProvider.toSSOLoginUrl()
                // == false means a missing phrase block keeps the SSO URL. Only an explicit false
                // switches to the callback URL.
                if (response?.loginPhraseInformation?.loginPhraseExists == false) {
                    viewModel.setLoginResponseData(mLoginResponseData)
                    url = loginLinkProvider.getCallbackUrl()
                }
                // A pending approver or services notification type is copied into the global
                // notification so the web flow can pick it up.
                if (viewModel.getNotificationType() == "APPROVER_NOTIFICATION" ||
                    viewModel.getNotificationType() == "SERVICES_NOTIFICATION"
                ) {
                    AppConfig.approvalNotification.msgType = viewModel.getNotificationType()
                }
                AppConfig.isWebNavigation = true
                openMainWithUrl(url) { AppConfig.isWebNavigation = false }
            }
            "LOG-INF-199-004", "LOG-ERR-199-016" -> {
                if (viewModel.getNotificationType() == "APPROVER_NOTIFICATION" ||
                    viewModel.getNotificationType() == "SERVICES_NOTIFICATION"
                ) {
                    AppConfig.approvalNotification.msgType = viewModel.getNotificationType()
                }
                AppConfig.isWebNavigation = true
                openMainWithUrl(loginLinkProvider.encodeParam(statusCode)) { AppConfig.isWebNavigation = false }
            }
        }
    }

    /**
     * Blocks auto login and starts timeout task 1 for 15 TIME_UNITs. If the dialog is still open
     * when it fires, onTimerFinished resets remember-me and dismisses it. Confirming re-enters
     * handleLoginResponse with a null status code, so it takes the null-code branch.
     */
    private fun startLoginVerification(
        headers: EncryptionParams,
        password: CharArray,
        context: RequesterContext?,
        customer: LoginResponse?
    ) {
        viewModel.setLoginInProgress(true)
        viewModel.setAutoLoginAllowed(false)
        ScheduledTaskRunner.schedule(1, this, 15L, AppConstants.TIME_UNIT)
        AlertDialogs.showExistingSession(
            this,
            {
                mLoginResponseData?.let { data ->
                    handleLoginResponse(null, headers, password, context, customer, data)
                }
            },
            { clearSession() }
        )
    }

    /**
     * runBlocking holds the calling thread, here the main thread, until hasActiveSoftToken
     * returns.
     */
    private fun isDeviceRegistered(data: LoginResponseData): Boolean {
        return runBlocking { viewModel.hasActiveSoftToken(data) }
    }

    /**
     * Example: the first tap on the eye icon reveals the password and schedules a hide after
     * AppConstants.TIMEOUT on a Timer thread. A second tap while it is revealed cancels that timer
     * and hides it at once. togglePasswordTransformation posts the view change to the UI thread.
     */
    private fun resetRememberMeTimer() {
        if (isPasswordRevealed) {
            timer.cancel()
            togglePasswordTransformation(passwordTextField.transformationMethod)
        } else {
            timer = Timer()
            togglePasswordTransformation(passwordTextField.transformationMethod)
            // Hide the revealed password again after the configured delay
            timer.schedule(object : TimerTask() {
                override fun run() {
                    togglePasswordTransformation(passwordTextField.transformationMethod)
                }
            }, AppConstants.TIMEOUT)
        }
    }

    /**
     * The deep-link value is stored only after the FX alert's first action, and only when it maps
     * to one of the allowed redirect keys.
     */
    private fun handleDeepLink(intent: Intent?) {
        val allowedKeys = FxRatesViewModel.ALLOWED_DEEPLINK_REDIRECT_KEYS.toMutableList()
        FxAlertHelper.showFxAlert(
            this,
            intent,
            { _ ->
                intent?.getStringExtra("DEEPLINK_VALUE")?.let { deepLink ->
                    viewModel.findMatchingKey(deepLink, allowedKeys)?.let { sharePreferences.setAllowedDeeplinkRedirectValue(it) }
                }
            },
            {}
        )
    }

    /**
     * The country is saved in a coroutine, so the caller does not wait for it.
     */
    private fun resumeLoginFlow(data: LoginResponseData) {
        launch { viewModel.saveCountryCode(data, sharePreferences) }
    }

    /**
     * The phrase step hides the normal fields and shows Next, clearing any previous phrase image
     * and answer. When phrases are disabled, this and every call that reaches it leave the layout
     * unchanged.
     */
    private fun showSecurityPhraseLogin() {
        if (securityPhraseEnabled) {
            isNormalLoginView = false
            groupNormalLoginView.visibility = View.GONE
            rememberMeCheckBox.visibility = View.GONE
            layoutSecurityPhrase.visibility = View.GONE
            layoutLoginButton.visibility = View.VISIBLE
            nextButton.visibility = View.VISIBLE
            imageSecurityPhrase.setImageDrawable(null)
            radioGroupSecurityPhraseAnswer.clearCheck()
            setupBiometricButton()
            updateCancelButtonConstraint()
        }
    }

    private fun proceedAfterLogin(data: LoginResponseData) {
        launch { viewModel.saveUserIdentifiers(data) }
    }

    /**
     * Marking the device as remembered makes a rejected stored password go through
     * handleInvalidPassword's credential-wipe branch instead of an error toast.
     */
    private fun autoLoginWithEncryptedPassword() {
        viewModel.setRememberDevice(true)
        val profile = userLoginProfile
        if (profile != null) {
            val encryptedPassword = profile.encryptedPassword
            if (encryptedPassword != null) {
                loginWithPassword(encryptedPassword.toCharArray())
            }
        }
    }

    /**
     * Runs the token SDK reset once, guarded by a preference flag. handleLaunchState's reset path
     * clears all preferences, so the reset runs again on the next launch after that.
     */
    private fun resetVkeyOnFirstLaunch() {
        if (!sharePreferences.getBoolean("isVkeyReset")) {
            vkeyUtility.reset()
            sharePreferences.setBoolean("isVkeyReset", true)
        }
    }

    /**
     * Reports the OTP error inside the token dialog when it is open, otherwise after hiding the
     * loader.
     */
    private fun showOtpLoader(customer: OtpResponse?, startData: LoginResponseData, statusCode: String) {
        val manager = SoftTokenDialogManager
        if (manager.isShowing()) {
            manager.getOtpInputField()?.applyLoaderState(
                LoaderState.ErrorState({ showErrorCodeMessage(customer?.statusCode) })
            )
        } else {
            LoaderManager.hideLoaderThen { showErrorCodeMessage(customer?.statusCode) }
        }
    }

    /**
     * buildMaintenanceText returns the title as first and the body as second. The dialog's button
     * goes home.
     */
    private fun showMaintenanceDialog() {
        val notificationDetails = currentMaintenanceNotification()?.notificationDetails
        val content = buildMaintenanceText(notificationDetails, resources)
        AlertDialogs.showMaintenance(
            this,
            content.first,
            content.second,
            resources.getString(R.string.back_to_home),
            R.drawable.ic_is_maintenence
        ) { navigateToHome() }
    }

    /**
     * Shows the biometric button when the helper can authenticate. Otherwise it hides the button
     * and wipes stored credentials if biometrics are unavailable on the device.
     */
    private fun setupBiometricButton() {
        if (mFingerPrintUtil.canAuthenticate()) {
            btnBiometric.visibility = View.VISIBLE
        } else {
            hideBiometricButton()
            checkFingerprintAndPassword()
        }
    }

    /**
     * With the token dialog open, a progress state is played and then the dialog closes. Otherwise
     * the loader hides and navigation follows the status code.
     */
    private fun showOtpLoaderError(statusCode: String, customer: OtpResponse?) {
        val manager = SoftTokenDialogManager
        if (manager.isShowing()) {
            manager.getOtpInputField()?.applyLoaderState(
                LoaderState.ProgressState({ SoftTokenDialogManager.dismiss() })
            )
        } else {
            LoaderManager.hideLoaderThen { navigateAfterOtp(statusCode, customer) }
        }
    }

    /**
     * The view model is a parameter so handleForceUpgradeNotice can pass its own. Auto login is
     * re-enabled only when the web page reports back.
     */
    fun finalizeLogin(loginResponseData: LoginResponseData, viewModel: LoginViewModel = this.viewModel) {
        LoaderManager.hideLoader()
        viewModel.setLoginResponseData(loginResponseData)
        openMainWithUrl(loginLinkProvider.toSSOLoginUrl()) { viewModel.setAutoLoginAllowed(true) }
    }

    /**
     * The sheet can no longer be swiped away, and collapsing drops password focus.
     * handleLaunchState runs first; only when no startup dialog was shown are the branded content
     * observers attached.
     */
    private fun setupBottomSheet() {
        BottomSheetBehavior.from(rootLayout).setHideable(false)
        BottomSheetBehavior.from(rootLayout).addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    passwordTextField.clearFocus()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        resetLoginFields()
        launch {
            if (!handleLaunchState()) {
                observeLoginContent()
            }
        }
    }

    /**
     * Only when biometrics are unavailable on the device and a stored encrypted password exists
     * are the saved credentials wiped.
     */
    private fun checkFingerprintAndPassword() {
        if (!BiometricAvailability.isAvailable(this)) {
            val storage = mLoginProfileStorage
            if (storage != null) {
                val profile = storage.getLoginProfileModel()
                if (profile != null && profile.encryptedPassword != null) {
                    clearSavedCredentials()
                }
            }
        }
    }

    private fun hideBiometricButton() {
        btnBiometric.visibility = View.GONE
    }

    /**
     * Maps a status code to a string and shows it after the loader hides. Two codes return early
     * without a toast: one wipes credentials and shows the lock dialog, the other only resets the
     * form. For "LOG-ERR-199-007", the auto-login flag chooses between two texts.
     */
    private fun showErrorCodeMessage(code: String?) {
        val message: String = when (code) {
            "LOG-ERR-199-007" -> if (viewModel.isAutoLoginAllowed()) {
                resources.getString(R.string.log_err_continue_session)
            } else {
                resources.getString(R.string.log_100_00007)
            }
            "LOG-ERR-199-008" -> resources.getString(R.string.log_err_199_008)
            "LOG-ERR-199-009" -> resources.getString(R.string.log_err_199_009)
            "LOG-ERR-199-011" -> resources.getString(R.string.log_err_199_011)
            "LOG-ERR-199-014" -> resources.getString(R.string.log_err_199_014)
            "LOG-ERR-199-015" -> {
                val context = applicationContext
                clearSavedCredentials()
                showSecurityDialog(context)
                return
            }
            "LOG-ERR-199-017" -> resources.getString(R.string.log_err_199_017)
            "LOG-ERR-199-019" -> resources.getString(R.string.log_err_199_019)
            "LOG-ERR-199-024" -> {
                LoaderManager.hideLoaderThen { resetLoginFields() }
                return
            }
            else -> resources.getString(R.string.log_100_00007)
        }
        dismissLoaderAndShowMessage(message)
    }

    /**
     * Setting the trigger to Unit starts the splash checks. Network errors offer a retry,
     * maintenance shows its dialog, and success continues through handleStartupResults.
     */
    private fun observeViewModel() {
        viewModel.getTriggerCondition().value = Unit
        viewModel.getSplashItems().observe(this) { result ->
            if (result is ResultWrapper.NetworkError) {
                launch { showNetworkError() }
            } else if (result is ResultWrapper.Success<*>) {
                // Each element must be a SplashCondition, otherwise the cast throws.
                val results = result.value as Iterable<*>
                val versionResult = results.firstOrNull { (it as SplashCondition) is SplashCondition } as SplashCondition?
                val configResult = results.firstOrNull { (it as SplashCondition) is SplashCondition } as SplashCondition?
                handleStartupResults(configResult, versionResult)
            } else if (result is ResultWrapper.MaintenanceError) {
                showMaintenance(result.title, result.message)
            }
        }
    }

    /**
     * Made hideable first, because BottomSheetBehavior refuses STATE_HIDDEN on a non-hideable
     * sheet.
     */
    private fun setupBottomSheetHidden() {
        BottomSheetBehavior.from(rootLayout).setHideable(true)
        BottomSheetBehavior.from(rootLayout).setState(BottomSheetBehavior.STATE_HIDDEN)
    }

    /**
     * The status is stored under the current local token serial.
     */
    private fun updateTokenStatus(status: String) {
        sharePreferences.setTokenStatus(vkeyUtility.getTokenSerial(), status)
    }

    /**
     * Runs 100 ms later on the main looper. The form is reset first, with identity and layout
     * flags as given, and then the optional action runs.
     */
    fun postDelayedAction(action: (() -> Unit)? = null, clearIdentity: Boolean = true, resetLayout: Boolean = false) {
        Handler(Looper.getMainLooper()).postDelayed({
            resetLoginFields(clearIdentity, resetLayout)
            action?.invoke()
        }, 100L)
    }

    /**
     * Called by both blackout observers in onCreate, so it can run more than once in one lifetime.
     */
    private fun initLoginView() {
        setupBiometricButton()
        setupClickListeners()
        setupBottomSheet()
    }

    /**
     * LoginSubmitFlow receives this activity and the password characters and runs inside a
     * main-scope coroutine.
     */
    private fun loginWithPassword(password: CharArray) {
        launch {
            LoginSubmitFlow(this@LoginActivity, password).run(this)
        }
    }

    /**
     * The profile list is read before launching. Any linked profile counts as registered, and the
     * status code is empty.
     */
    private fun checkLinkedProfiles(data: LoginResponseData) {
        val profiles = vkeyUtility.getListUserProfile()
        launch {
            startSoftTokenFlow(data, "", profiles.isNotEmpty())
        }
    }

    /**
     * Wires every control on the form. Login copies the password to a char array before clearing
     * the field, so the text does not stay in the view. Next fetches the security phrase for the
     * entered identity.
     */
    private fun setupClickListeners() {
        passwordTextField.setEndIconClickListener { resetRememberMeTimer() }
        setupTextWatchers()
        loginButton.setOnClickListener {
            AppNavigator.trackComponentEvent("login", "login", "log_in", "login", context = this)
            viewModel.setRememberDevice(false)
            // The array is handed to LoginSubmitFlow. The field is cleared right after the submit
            // is started.
            val password = passwordTextField.text.toString().toCharArray()
            loginWithPassword(password)
            passwordTextField.text = ""
            passwordTextField.clearFocus()
        }
        infinitySecureActionItem.setOnClickListener { openInfinitySecure() }
        loginPageBackArrow.setOnClickListener { navigateToHome() }
        activateAccountActionItem.setOnClickListener {
            openWithChooser(loginLinkProvider.getClientId()) { clearSession() }
        }
        havingTroubleTextView.setOnClickListener {
            openWithChooser(loginLinkProvider.getRedirectUri()) { clearSession() }
        }
        scanAndPayActionItem.setOnClickListener {
            openMainWithUrl(loginLinkProvider.getAuthorizeUrl()) { AppConfig.isWebNavigation = false }
        }
        btnBiometric.setOnClickListener { mFingerPrintUtil.authenticate(this, this) }
        showAppVersionOnly()
        // Of the three callbacks, the first two return to the normal view and the third reveals
        // the phrase picture for the user to confirm. Each one first hides the loader.
        nextButton.setOnClickListener {
            LoaderManager.initLoader(this)
            launch {
                viewModel.fetchLoginPhraseInfo(
                    UserInfo(getUserNameValue(), getOrganisationName()),
                    CountryUtils.getSelectedCountry(),
                    { LoaderManager.hideLoaderThen { showNormalLoginView() } },
                    { LoaderManager.hideLoaderThen { showNormalLoginView() } },
                    { LoaderManager.hideLoaderThen { layoutSecurityPhrase.visibility = View.VISIBLE } }
                )
            }
        }
        // Confirming the phrase moves to the password form.
        radioSecurityPhraseYes.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                showNormalLoginView()
            }
        }
        // Rejecting the phrase shows a warning and then returns to the phrase step.
        radioSecurityPhraseNo.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                AlertDialogs.showNotYourPhrase(this) { showSecurityPhraseLogin() }
            }
        }
        setupDuitNowView()
    }

    private fun refreshProfiles() {
        launch { vkeyUtility.fillMissingProfileFields() }
    }

    /**
     * Retry restarts the activity with the current identity; the other choice closes the screen.
     */
    private fun showNetworkError() {
        AlertDialogs.showConnectionRetry(this, { restartWithProfile() }, { finish() })
    }

    /**
     * Requests self-linkage for the last user id. Both failure callbacks open token selection
     * directly, and onComplete runs only on the third outcome.
     */
    private fun registerDevice(data: LoginResponseData, fingerPrint: DeviceFingerPrint, onComplete: () -> Unit) {
        launch {
            viewModel.fetchSelfLinkage(
                data, fingerPrint, AppConfig.lastUserId,
                { showTokenSelection(data, "", true, true, false) },
                { showTokenSelection(data, "", true, true, false) },
                { onComplete() }
            )
        }
    }

    /**
     * When the password came from a remembered device, stored credentials are wiped and the
     * fingerprint-disabled dialog is shown. Otherwise the code gets the normal error message.
     */
    private fun handleInvalidPassword(statusCode: String) {
        if (viewModel.isRememberDevice()) {
            clearSavedCredentials()
            LoaderManager.hideLoaderThen { AlertDialogs.showFingerprintDisabled(this) }
        } else {
            showErrorCodeMessage(statusCode)
        }
    }

    /**
     * The three flags are passed by position into showSoftTokenSuccess's isUnderMaintenance,
     * isRegistered and isSoftTokenPreferred parameters, after the loader hides.
     */
    private fun showTokenSelection(
        data: LoginResponseData,
        statusCode: String,
        allowHardToken: Boolean,
        allowSoftToken: Boolean,
        isRegistered: Boolean
    ) {
        LoaderManager.hideLoaderThen {
            showSoftTokenSuccess(data, statusCode, allowHardToken, allowSoftToken, isRegistered)
        }
    }

    /**
     * The profile is deleted only when terms were not accepted. The checkbox change is posted to
     * the UI thread when called from elsewhere.
     */
    private fun resetRememberMeState() {
        hasLoginProfile = false
        clearUserProfile()
        val storage = mLoginProfileStorage
        if (storage != null && !storage.isTermsAccepted()) {
            mLoginProfileStorage?.deleteLoginProfileModel()
            if (Looper.getMainLooper().isCurrentThread) {
                rememberMeCheckBox.visibility = View.VISIBLE
            } else {
                runOnUiThread { rememberMeCheckBox.visibility = View.VISIBLE }
            }
        }
    }

    /**
     * Remembered devices get the fingerprint-disabled dialog; others get the account-locked dialog
     * with a help link. Both are opened before the token dialog or loader is closed, and the form
     * is reset in a coroutine.
     */
    private fun showSecurityDialog(context: Context) {
        val shown = if (viewModel.isRememberDevice()) {
            AlertDialogs.showFingerprintDisabled(this) { clearSession() }
        } else {
            AlertDialogs.showAccountLocked(this, context, { clearSession() }, { openHelpPage() })
        }
        val manager = SoftTokenDialogManager
        if (manager.isShowing()) {
            manager.dismiss()
            postDelayedAction({ shown })
        } else {
            LoaderManager.hideLoaderThen { shown }
        }
        launch { resetLoginFields() }
    }

    /**
     * Opens the token-selection dialog and blocks auto login while it is up. Timeout task 3 fires
     * after 15 TIME_UNITs, closes the dialog and restores the login flags. The dialog's OTP
     * callback submits the code with the token type read from its checkboxes.
     */
    private fun showSoftTokenSuccess(
        data: LoginResponseData,
        statusCode: String,
        isUnderMaintenance: Boolean,
        isRegistered: Boolean,
        isSoftTokenPreferred: Boolean
    ) {
        viewModel.setAutoLoginAllowed(false)
        viewModel.setOtpRequired(true)
        stickyView.visibility = View.INVISIBLE
        ScheduledTaskRunner.schedule(3, this, 15L, AppConstants.TIME_UNIT)
        val manager = SoftTokenDialogManager
        val hardTokenEnabled = viewModel.isDeviceTokenVerified()
        val softTokenAvailable = viewModel.hasGlobalSoftToken(viewModel.getBlackoutFeatures())
        val redirecting = isRedirecting
        // A missing server preference counts as false.
        val softTokenPrefered = data.loginResponse?.securityInformation?.isSoftTokenPrefered ?: false
        manager.show(
            this,
            data,
            isUnderMaintenance,
            isRegistered,
            isSoftTokenPreferred,
            hardTokenEnabled,
            softTokenAvailable,
            redirecting,
            resources,
            softTokenPrefered,
            { otp: String -> submitOtpInBackground(otp, data, statusCode, getSelectedTokenType()) },
            {
                // Cancel ends the sign-in at the bank and goes back to the login form.
                refreshViewModelState(data)
                // SubmitLoginCoroutine receives the response captured when the dialog opened, not
                // the current mLoginResponseData.
                launch { SubmitLoginCoroutine(this@LoginActivity, data).run() }
            },
            { finalizeLogin(data) },
            { clearSession() },
            { handleLoginSuccess(data, statusCode) }
        )
        // A pending approver or services notification also triggers the mismatch warning.
        if (viewModel.getNotificationType() == "APPROVER_NOTIFICATION" ||
            viewModel.getNotificationType() == "SERVICES_NOTIFICATION"
        ) {
            promptSoftTokenLogin()
        }
    }

    /**
     * Runs on the main scope after the splash checks. The branded content loads only when no
     * startup dialog was shown.
     */
    private fun handleStartupResults(configResult: SplashCondition?, versionResult: SplashCondition?) {
        launch {
            LoaderManager.hideLoader()
            if (!handleLaunchState()) {
                reloadContent()
            }
        }
    }

    /**
     * Clears progress, blocks auto login and requires OTP before the soft-token login flow starts.
     * The empty status code means that flow's fallback shows the generic error text.
     */
    private fun handleLoginError(
        headers: EncryptionParams,
        password: CharArray,
        context: RequesterContext?,
        customer: LoginResponse?,
        data: LoginResponseData
    ) {
        viewModel.setLoginInProgress(false)
        viewModel.setAutoLoginAllowed(false)
        viewModel.setOtpRequired(true)
        try {
            launch {
                startSoftTokenLoginFlow(
                    headers,
                    password,
                    context,
                    customer,
                    customer?.securityInformation?.isSoftTokenPrefered,
                    UserInfo(getUserNameValue(), getOrganisationName()),
                    tokenMismatch,
                    isDeviceRegistered(data),
                    ""
                )
            }
        } catch (e: Exception) {
            AppLogger.logError(e.message, e)
        }
    }

    /**
     * Locks the identity fields when there is no stored profile.
     */
    private fun updateFieldsEnabled() {
        if (!hasLoginProfile) {
            organisationTextField.setEnabled(false)
            organisationTextField.setShowUnderline(false)
            userIdTextField.setEnabled(false)
            userIdTextField.setShowUnderline(false)
        }
    }

    /**
     * Each trigger is set to the current language before its observer attaches. The observers then
     * paint the sticky message, logo, background and the three right-hand texts. A light theme
     * gets black text, any other theme white.
     */
    private fun observeLoginContent() {
        viewModel.getBackgroundTrigger().setValue(LanguageManager.getCurrentLanguage(this))
        viewModel.getStickyToastTrigger().setValue(LanguageManager.getCurrentLanguage(this))
        val loginViewModel = viewModel
        loginViewModel.getStickyToast().observe(this) { message -> showStickyToast(message?.message) }
        loginViewModel.getLogoUrl().observe(this) { url ->
            loadImage(url, R.mipmap.ic_logo_infinity, logoImageView, false)
        }
        loginViewModel.getBackgroundImage().observe(this) { url ->
            loadImage(url, R.mipmap.login_background_placeholder, loginBackgroundImageView, true)
        }
        loginViewModel.getTitle().observe(this) { title -> rightTitle.text = title }
        loginViewModel.getThemeType().observe(this) { theme ->
            setRightTextColor(if (theme == AppConstants.THEME_LIGHT) Color.BLACK else Color.WHITE)
        }
        loginViewModel.getDescription().observe(this) { description -> rightDescription.text = description }
        loginViewModel.getNote().observe(this) { note -> rightNote.text = note }
    }

    /**
     * The cached profile counts only when org, user and country are all non-blank; otherwise it is
     * deleted. Present: fields are filled and locked, remember-me is hidden, and Change unlocks
     * them. Absent: fields are cleared, then refilled from a restart extra if there is one.
     */
    private fun loadSessionState() {
        val profile = mLoginProfileStorage?.getLoginProfileModel()
        userLoginProfile = profile
        hasLoginProfile = !profile?.orgName.isNullOrBlank() &&
                !userLoginProfile?.userName.isNullOrBlank() &&
                !userLoginProfile?.country.isNullOrBlank()
        if (!hasLoginProfile) {
            mLoginProfileStorage?.deleteLoginProfileModel()
        }
        if (hasLoginProfile) {
            rememberMeCheckBox.setItemChecked(true)
            organisationTextField.text = userLoginProfile?.orgName ?: ""
            organisationTextField.setEnabled(false)
            organisationTextField.setShowUnderline(false)
            userIdTextField.text = userLoginProfile?.userName ?: ""
            userIdTextField.setEnabled(false)
            userIdTextField.setShowUnderline(false)
            rememberMeCheckBox.visibility = View.GONE
            changeTextView.visibility = View.VISIBLE
            changeTextView.setOnClickListener { onChangeClicked() }
        } else {
            clearInputFields()
            prefillUserProfile()
            organisationTextField.setEnabled(true)
            organisationTextField.setShowUnderline(true)
            organisationTextField.clearTextFocus()
            userIdTextField.setEnabled(true)
            userIdTextField.setShowUnderline(true)
            userIdTextField.clearTextFocus()
            changeTextView.visibility = View.GONE
        }
    }

    /**
     * Clearing the notification type and the pending flag drops any approval context, so later
     * navigation no longer forwards it.
     */
    internal fun clearSession() {
        viewModel.setNotificationType("")
        viewModel.setNotificationPending(false)
    }

    /**
     * On a registered device, an OTP is generated locally and submitted, and the link profile is
     * saved with toString values, so null fields become "null". Otherwise the next step depends on
     * the server serial under securityInformation: with one, the soft-token flow starts; without
     * one, maintenance or the upgrade-notice path runs.
     */
    private fun handleLoginSuccess(data: LoginResponseData, statusCode: String) {
        if (isDeviceRegistered(data)) {
            generateOtpThen(data, statusCode)
            val status = data.loginResponse?.securityInformation?.softTokenDetails?.status.toString()
            val groupId = data.serviceResponseHeader.requesterContext?.requesterGroupId.toString()
            val userId = data.serviceResponseHeader.requesterContext?.requesterUserId.toString()
            val countryCode = data.serviceResponseHeader.requesterContext?.countryCode.toString()
            val groupName = data.serviceResponseHeader.requesterContext?.requesterAbbreviatedGroupName.toString()
            val customerUserId = data.loginResponse?.customerInformation?.userId.toString()
            val language = data.loginResponse?.customerDetailedInformation?.language.toString()
            vkeyUtility.saveUserProfile(
                UserLinkProfile(groupId, userId, groupName, customerUserId, status, language, countryCode)
            )
        } else {
            val status = data.loginResponse?.securityInformation?.softTokenDetails?.status
            val tokenSerialNumber = data.loginResponse?.securityInformation?.softTokenDetails?.tokenSerialNumber
            // Active only when the status is READY_TO_ACTIVATE or BLACKOUT and the server serial
            // matches the local one.
            isSoftTokenActive = (status == "READY_TO_ACTIVATE" || status == "BLACKOUT") &&
                    viewModel.matchesSerial(tokenSerialNumber, vkeyUtility.getTokenSerial())
            if (hasTokenSerial(data)) {
                startSoftTokenFlow(data, statusCode, isSoftTokenActive)
            } else {
                if (currentMaintenanceNotification()?.isEnable == true) {
                    showMaintenanceDialog()
                } else {
                    handleForceUpgradeNotice(data, statusCode)
                }
            }
        }
    }

    /**
     * The OTP comes from the local token SDK, not from the user.
     */
    private fun generateOtpThen(data: LoginResponseData, statusCode: String) {
        generateOtp { otp -> submitOtpInBackground(otp, data, statusCode, getSelectedTokenType()) }
    }

    /**
     * Remember-me stays hidden while isDuitNowRequest is set. The cancel button is re-anchored for
     * the new layout.
     */
    private fun showNormalLoginView() {
        isNormalLoginView = true
        layoutSecurityPhrase.visibility = View.GONE
        layoutLoginButton.visibility = View.VISIBLE
        nextButton.visibility = View.GONE
        groupNormalLoginView.visibility = View.VISIBLE
        if (!AppConfig.isDuitNowRequest) {
            rememberMeCheckBox.visibility = View.VISIBLE
        }
        setupBiometricButton()
        updateCancelButtonConstraint()
    }

    /**
     * Blocks auto login and starts timeout task 2 for 1 TIME_UNIT; when it fires, the OTP flag is
     * cleared and the dialog is closed. Accepting the terms continues into the existing-session
     * flow.
     */
    private fun showRegistrationPrompt(
        url: String,
        params: EncryptionParams,
        password: CharArray,
        context: RequesterContext?,
        response: LoginResponse?
    ) {
        viewModel.setLoginInProgress(false)
        viewModel.setAutoLoginAllowed(false)
        viewModel.setOtpRequired(true)
        ScheduledTaskRunner.schedule(2, this, 1L, AppConstants.TIME_UNIT)
        AlertDialogs.showTermsAcceptDialog(
            this,
            { startLoginVerification(params, password, context, response) },
            { clearSession() },
            url
        )
    }

    /**
     * An empty message hides the toast and sizes the sheet as if no toast existed. A message fills
     * the toast and lets updateStickyPeek size around it. Both size updates are posted to run
     * after the current main-thread message.
     */
    private fun showStickyToast(message: String?) {
        try {
            val handler: Handler
            val runnable: Runnable
            if (message.isNullOrEmpty()) {
                stickyView.visibility = View.INVISIBLE
                handler = Handler()
                runnable = Runnable { updateStickyPeek(true) }
            } else {
                stickyView.visibility = View.VISIBLE
                stickyView.title = ""
                stickyView.description = message
                handler = Handler()
                runnable = Runnable { updateStickyPeek() }
            }
            handler.post(runnable)
        } catch (e: Exception) {
            AppLogger.logError(e.message, e)
        }
    }

    /**
     * Compares against the shared PasswordTransformationMethod instance. Masked becomes plain with
     * the decrypt icon, anything else becomes masked, and isPasswordRevealed is updated to match.
     */
    private fun togglePasswordTransformation(method: TransformationMethod?) {
        runOnUiThread {
            if (method == PasswordTransformationMethod.getInstance()) {
                passwordTextField.setEndIcon(R.drawable.ic_decrypt_password)
                passwordTextField.transformationMethod = null
                isPasswordRevealed = true
            } else {
                passwordTextField.setEndIcon(R.drawable.ic_encrypt_password)
                passwordTextField.transformationMethod = PasswordTransformationMethod.getInstance()
                isPasswordRevealed = false
            }
        }
    }

    /**
     * Re-dispatches the stored response through handleLoginResponse with a new status code. It
     * does nothing when no response is stored.
     */
    private fun retryLogin(statusCode: String?, params: EncryptionParams, password: CharArray) {
        val data = mLoginResponseData
        if (data != null) {
            val requesterContext = data.serviceResponseHeader?.requesterContext
            val loginResponse = data.loginResponse
            handleLoginResponse(statusCode, params, password, requesterContext, loginResponse, data)
        }
    }

    /**
     * The fingerprint helper gets the profile storage so it can read and clear stored credentials.
     * The device id comes from Settings.Secure.ANDROID_ID.
     */
    private fun initUtilities() {
        mFingerPrintUtil = BiometricAuthHelper(mLoginProfileStorage, this)
        viewModel.setDeviceId(Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID))
        ensureBiometricAlias()
    }

    /**
     * Example: sheet 1200, status bar 60, footer 140 and remaining toast height 500 give
     * stickyBottom 560 and sheetHeight 1260. Since 1260-140-560 = 560 ≥ 100, the peek becomes 560.
     * With ignoreSticky, or a gap under 100, it is 1260-140 = 1120. The sheet then collapses and
     * cannot be hidden.
     */
    fun updateStickyPeek(ignoreSticky: Boolean = false) {
        val stickyBottom = stickyView.getRemainingScreenHeight(windowManager) +
                UiUtils.getStatusBarHeight(resources)
        val sheetHeight = loginSheet.height + UiUtils.getStatusBarHeight(resources)
        if (sheetHeight - loginFooter.height - stickyBottom >= 100 && !ignoreSticky) {
            BottomSheetBehavior.from(rootLayout).setPeekHeight(stickyBottom)
        } else {
            BottomSheetBehavior.from(rootLayout).setPeekHeight(sheetHeight - loginFooter.height)
        }
        BottomSheetBehavior.from(rootLayout).setState(BottomSheetBehavior.STATE_COLLAPSED)
        BottomSheetBehavior.from(rootLayout).setHideable(false)
    }

    /**
     * Empties all three fields and turns on upper-case input for the org and user fields.
     */
    private fun clearInputFields() {
        organisationTextField.text = ""
        userIdTextField.text = ""
        passwordTextField.text = ""
        organisationTextField.setTextCaps(true)
        userIdTextField.setTextCaps(true)
    }

    /**
     * Creates the key pair only when the alias is missing. Keystore failures are printed and
     * swallowed, which leaves no key.
     */
    private fun ensureBiometricAlias() {
        try {
            if (!KeyStoreCrypto.hasKey("BIOMETRIC_ALIAS")) {
                KeyStoreCrypto.getRsaCipher("BIOMETRIC_ALIAS", true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The first checkbox wins: "H" when it is checked, then "S" for the second, and null when
     * neither is checked or no dialog exists.
     */
    private fun getSelectedTokenType(): String? {
        val manager = SoftTokenDialogManager
        return if (manager.getFirstCheckBox()?.isCheckedState ?: false) {
            "H"
        } else if (manager.getSecondCheckBox()?.isCheckedState ?: false) {
            "S"
        } else {
            null
        }
    }

    /**
     * When visible, the cancel button sits under the phrase barrier if the phrase picture is
     * showing, and under the login button otherwise.
     */
    private fun updateCancelButtonConstraint() {
        if (cancelButton.visibility == View.VISIBLE) {
            val params = cancelButton.layoutParams as ConstraintLayout.LayoutParams
            params.topToBottom = if (layoutSecurityPhrase.visibility == View.VISIBLE) {
                R.id.securityPhraseBarrier
            } else {
                R.id.layoutLoginButton
            }
            cancelButton.layoutParams = params
        }
    }

    /**
     * Asks the token SDK for one OTP and passes the first entry to the callback. The fake-OTP
     * preference is forwarded to the SDK.
     */
    private fun generateOtp(callback: ((String) -> Unit)?) {
        val otpList = vkeyUtility.fetchTokens(1, sharePreferences.isFakeOtpEnabled())
        if (callback != null) {
            callback(otpList[0])
        }
    }

    /**
     * Reads securityInformation.tokenSerialNumber, not the one inside softTokenDetails. Null or
     * blank counts as absent.
     */
    private fun hasTokenSerial(data: LoginResponseData): Boolean {
        val tokenSerialNumber = data.loginResponse?.securityInformation?.tokenSerialNumber
        return !tokenSerialNumber.isNullOrBlank()
    }

    /**
     * Looks up the server-side status of the local serial through the network client. Only the
     * exact string "ACTIVE" counts.
     */
    private fun isLocalTokenActive(): Boolean {
        return (application as NextGenApp).config.getNetworkClient()
            .getTokenStatus(vkeyUtility.getTokenSerial()) == "ACTIVE"
    }

    /**
     * Shows the cancel button and hides the help links, and leaving asks for confirmation. Task 4
     * fires after 5 TIME_UNITs, shows a timeout dialog and chains task 5 for another 5.
     */
    private fun setupDuitNowView() {
        if (AppConfig.isDuitNowRequest) {
            cancelButton.visibility = View.VISIBLE
            duitNowImageView.visibility = View.VISIBLE
            havingTroubleTextView.visibility = View.GONE
            actionItemGroupLayout.visibility = View.GONE
            val params = appVersionTextView.layoutParams as ConstraintLayout.LayoutParams
            params.topToBottom = R.id.cancelButton
            appVersionTextView.layoutParams = params
            cancelButton.setOnClickListener {
                AlertDialogs.showLeaveLoginAlert(this, { navigateToHome() }, {})
            }
            ScheduledTaskRunner.schedule(4, this, 5L, AppConstants.TIME_UNIT)
        }
    }

    /**
     * All four must hold: the global flag is yes, a local serial exists, that serial is ACTIVE on
     * the server, and it differs from the serial in the login reply. Example: local "X1" active
     * with server "X2" takes the local path; with server "X1" it does not.
     */
    private fun shouldUseLocalSoftToken(tokenSerialNumber: String?): Boolean {
        return AppConfig.isFlagYes() && vkeyUtility.getTokenSerial().isNotEmpty() && isLocalTokenActive() &&
                !viewModel.matchesSerial(tokenSerialNumber, vkeyUtility.getTokenSerial())
    }

    private fun saveLoginData(data: LoginResponseData) {
        launch { viewModel.setLoginResponseData(data) }
    }

    internal fun openHelpPage() {
        openWithChooser(loginLinkProvider.getRedirectUri()) { clearSession() }
    }

    /**
     * One watcher is shared by all three fields. After any edit it re-evaluates whichever button
     * the current view shows.
     */
    private fun setupTextWatchers() {
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (isNormalLoginView) {
                    updateOrganisationButtonState()
                } else {
                    updateNextButtonState()
                }
            }
        }
        organisationTextField.addTextWatcher(textWatcher)
        userIdTextField.addTextWatcher(textWatcher)
        passwordTextField.addTextWatcher(textWatcher)
    }

    /**
     * Returns the latest maintenance notice, or null before the first one arrives.
     */
    private fun currentMaintenanceNotification(): MaintenanceUiNotification? {
        return maintenanceViewModel.notification.value
    }

    /**
     * Continues to the existing-session step only when the device is registered, soft token is
     * preferred and there was no token mismatch. A null in either Boolean blocks it. Otherwise the
     * status code's error message is shown.
     */
    private fun startSoftTokenLoginFlow(
        headers: EncryptionParams,
        password: CharArray,
        requesterContext: RequesterContext?,
        customer: LoginResponse?,
        softTokenPrefered: Boolean?,
        softTokenInfo: UserInfo,
        tokenDetailsError: Boolean,
        deviceRegistered: Boolean?,
        statusCode: String
    ) {
        launch {
            viewModel.refreshUserInfo(softTokenInfo, CountryUtils.getSelectedCountry())
            if (deviceRegistered == true && softTokenPrefered == true && !tokenDetailsError) {
                startLoginVerification(headers, password, requesterContext, customer)
            } else {
                showErrorCodeMessage(statusCode)
            }
        }
    }

    private fun reloadContent() {
        observeLoginContent()
    }

    /**
     * The typed organisation is trimmed; the stored one is returned as is.
     */
    internal fun getOrganisationName(): String {
        return if (hasLoginProfile) {
            userLoginProfile?.orgName ?: ""
        } else {
            organisationTextField.text.toString().trim()
        }
    }

    /**
     * Clears the password, and also org and user unless clearIdentity is false. It then returns to
     * the phrase step when phrases are enabled. resetLayout also restores the non-DuitNow layout.
     */
    fun resetLoginFields(clearIdentity: Boolean = true, resetLayout: Boolean = false) {
        if (clearIdentity) {
            organisationTextField.text = ""
            userIdTextField.text = ""
        }
        passwordTextField.text = ""
        showSecurityPhraseLogin()
        if (resetLayout) {
            setupCancelButtonLayout()
        }
    }

    /**
     * Resource ids are looked up by name at runtime. Example: type "QR" gives
     * "myrpp_qr_error_encountered_desc". A missing name yields id 0, and getString then throws
     * Resources.NotFoundException. After the error dialog, onSuccess runs when the user acts on
     * it; success stores the body and calls onSuccess directly.
     */
    private suspend fun validateMerchant(onSuccess: () -> Unit) {
        val result = merchantRepository.validateMerchant(AppConfig.merchantRedirect, CountryUtils.getSelectedCountry())
        val type = AppConfig.merchantRedirect?.type
        if (result is ResultWrapper.GenericError) {
            val title = getString(resources.getIdentifier("error_encountered", "string", packageName))
            val message = getString(
                resources.getIdentifier(
                    "myrpp_" + type?.lowercase(Locale.ROOT) + "_error_encountered_desc",
                    "string",
                    packageName
                )
            )
            AlertDialogs.showErrorMessage(this, title, message, { onSuccess() })
        }
        if (result is ResultWrapper.Success<*>) {
            AppConfig.merchantRedirect?.validateMerchantResponse = result.value as ValidateMerchantResponseBody
            onSuccess()
        } else if (result is ResultWrapper.MaintenanceError) {
            showMaintenance(result.title, result.message)
        }
    }

    internal fun getUserNameValue(): String {
        return if (hasLoginProfile) {
            userLoginProfile?.userName ?: ""
        } else {
            userIdTextField.text.toString().trim()
        }
    }

    private fun clearUserProfile() {
        userLoginProfile = null
        mLoginProfileStorage?.deleteLoginProfileModel()
    }

    /**
     * The password argument carries the OTP characters. Encryption parameters are fetched on IO,
     * and the OTP is encrypted on Main because the bridge takes the webView. It is then verified
     * on IO. Network, token SDK and maintenance failures show their UI and return null. The plain
     * characters are cleared before any network verification.
     */
    private suspend fun fetchOtp(
        password: CharArray,
        data: LoginResponseData,
        statusCode: String,
        tokenType: String?
    ): OtpResponse? {
        var encryptionParams: EncryptionOtpParams? = null
        val paramsResult = withContext(Dispatchers.IO) {
            merchantRepository.getEncryptionOtpParams(data.serviceResponseHeader?.requesterContext, tokenType, CountryUtils.getSelectedCountry(), null)
        }
        if (paramsResult is ResultWrapper.NetworkError) {
            withContext(Dispatchers.Main) { showNetworkError() }
            password.clearChars()
            return null
        } else if (paramsResult is ResultWrapper.Success<*>) {
            encryptionParams = paramsResult.value as EncryptionOtpParams?
        } else if (paramsResult is ResultWrapper.VkeyError) {
            withContext(Dispatchers.Main) { handleLaunchState(true) }
            password.clearChars()
            return null
        } else if (paramsResult is ResultWrapper.MaintenanceError) {
            withContext(Dispatchers.Main) { showMaintenance(paramsResult.title, paramsResult.message) }
            password.clearChars()
            return null
        }
        val encryptedPassword: CharArray = withContext(Dispatchers.Main) {
            authRepository.encryptLoginPin(
                this@LoginActivity,
                password,
                encryptionParams?.publicComponent ?: "",
                encryptionParams?.publicKey ?: "",
                encryptionParams?.onetimeSaltKey ?: "",
                false,
                findViewById(R.id.webView)
            ).toCharArray()
        }
        password.clearChars()
        AppLogger.logDebug(encryptedPassword.toString())
        // An empty encryption result counts as failure and shows the generic message.
        if (String(encryptedPassword).isEmpty()) {
            withContext(Dispatchers.Main) { showErrorCodeMessage(null) }
            return null
        }
        val otpResult = withContext(Dispatchers.IO) {
            merchantRepository.verifyOtp(
                data, encryptionParams, String(encryptedPassword), data.header, statusCode, tokenType,
                CountryUtils.getSelectedCountry(), data.loginResponse?.securityInformation?.softTokenDetails?.tokenType ?: "", 0
            )
        }
        AppLogger.logDebug(null)
        encryptedPassword.clearChars()
        var otpResponse: OtpResponse? = null
        if (otpResult is ResultWrapper.NetworkError) {
            withContext(Dispatchers.Main) { showNetworkError() }
        } else if (otpResult is ResultWrapper.MaintenanceError) {
            withContext(Dispatchers.Main) { showMaintenance(otpResult.title, otpResult.message) }
        } else if (otpResult is ResultWrapper.Success<*>) {
            val value = otpResult.value as OtpResponse?
            if (!value?.tokenResponse.isNullOrEmpty()) {
                SessionHolder.authToken = value?.tokenResponse!!
            }
            AppConfig.sessionId = value?.sessionId.toString()
            otpResponse = value
        } else if (otpResult is ResultWrapper.VkeyError) {
            withContext(Dispatchers.Main) { handleLaunchState(true) }
        }
        return otpResponse
    }

    /**
     * Despite the name, this sets isRedirecting, which changes the token-flow routing in
     * startSoftTokenFlow and handleForceUpgradeNotice.
     */
    fun setStickyVisibility(status: Boolean) {
        isRedirecting = status
    }

    fun setLoginResponseData(data: LoginResponseData?) {
        mLoginResponseData = data
    }

    fun setHardTokenTypeData(data: HardTokenTypeResponseData?) {
        mHardTokenTypeResponseData = data
    }

    /**
     * Both recognised codes wipe saved credentials before showing the fingerprint-disabled dialog.
     */
    fun onAppStateRefresh(code: Int) {
        // Code 7 shows the lockout dialog and REQUEST_CODE_BIOMETRIC_PROMPT shows the error dialog, both
        // after wiping credentials. Other codes are ignored.
        if (code == 7) {
            clearSavedCredentials()
            AlertDialogs.showFingerprintDisabled(this)
        } else if (code == AppConstants.REQUEST_CODE_BIOMETRIC_PROMPT) {
            clearSavedCredentials()
            AlertDialogs.showFingerprintDisabled(this)
        }
    }

    /**
     * Reached through the biometric onSuccess. A null result shows the disabled dialog. Any
     * non-null value, whatever its content, logs in with the stored encrypted password.
     */
    fun onNewOtpHandled(newOtp: String?) {
        if (newOtp == null) {
            AlertDialogs.showFingerprintDisabled(this)
        } else {
            autoLoginWithEncryptedPassword()
        }
    }

    /**
     * shouldSave defaults to hasActiveSoftToken at call time. Example: true while not redirecting
     * passes (false, true) and keeps the local profile. Otherwise the local link profile is
     * removed for unregistered devices, and (true, false) is passed.
     */
    fun startSoftTokenFlow(
        loginResponseData: LoginResponseData,
        statusCode: String,
        isRegistered: Boolean,
        shouldSave: Boolean = viewModel.hasActiveSoftToken(loginResponseData)
    ) {
        saveLoginData(loginResponseData)
        val shouldEnroll: Boolean
        val shouldSkipDialog: Boolean
        if (shouldSave && !isRedirecting) {
            shouldEnroll = false
            shouldSkipDialog = true
        } else {
            if (!isRegistered) {
                vkeyUtility.removeUserProfile(
                    loginResponseData.serviceResponseHeader.requesterContext?.requesterGroupId.toString(),
                    loginResponseData.serviceResponseHeader.requesterContext?.requesterUserId.toString()
                )
            }
            shouldEnroll = true
            shouldSkipDialog = false
        }
        showTokenSelection(loginResponseData, statusCode, shouldEnroll, shouldSkipDialog, isRegistered)
    }

    /**
     * Wraps the base context in the saved language's locale before any resources are loaded.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageManager.applyCurrentLocale(base))
    }

    override fun onError(errorCode: Int) {
        onAppStateRefresh(errorCode)
    }

    /**
     * When not redirecting and the user has an active soft token, the device token is marked
     * verified. Unlinked users on a soft-token-enabled build register the device first; linked
     * users go straight to token selection. Without an active token, the login finalizes. The
     * defaults let tests pass other collaborators.
     */
    fun handleForceUpgradeNotice(
        loginResponseData: LoginResponseData,
        statusCode: String,
        isUnderMaintenance: Boolean = this.viewModel.hasActiveSoftToken(loginResponseData),
        viewModel: LoginViewModel = this.viewModel,
        vkeyUtility: VTapManager = this.vkeyUtility
    ) {
        val groupId = loginResponseData.serviceResponseHeader.requesterContext?.requesterGroupId.toString()
        val userId = loginResponseData.serviceResponseHeader.requesterContext?.requesterUserId.toString()
        if (!isRedirecting) {
            if (isUnderMaintenance) {
                viewModel.setDeviceTokenVerified(true)
                if (viewModel.hasGlobalSoftToken(viewModel.getBlackoutFeatures()) &&
                    !isUserLinked(groupId, userId, vkeyUtility)
                ) {
                    registerDevice(
                        loginResponseData,
                        DeviceFingerPrint(sharePreferences.getDeviceId(), "VK" + vkeyUtility.getTokenSerial())
                    ) { showTokenSelection(loginResponseData, statusCode, true, true, false) }
                } else {
                    showTokenSelection(loginResponseData, statusCode, true, true, false)
                }
            } else {
                finalizeLogin(loginResponseData, viewModel)
            }
        } else {
            LoaderManager.hideLoaderThen { navigateToHome() }
        }
    }

    /**
     * Matches on both group id and user id among locally linked profiles.
     */
    fun isUserLinked(groupId: String, userId: String, vkeyUtility: VTapManager): Boolean {
        return vkeyUtility.getListUserProfile().any { it.groupId == groupId && it.userId == userId }
    }

    // Timer ids: 1 login verification, 2 registration, 3 token selection, 4 DuitNow session, 5 DuitNow timeout
    override fun onTimerFinished(taskId: Int) {
        // Each branch touches dialogs or views, so the work is moved to the UI thread.
        runOnUiThread {
            when (taskId) {
                1 -> {
                    resetRememberMe()
                    AlertDialogs.dismissAlert()
                }
                2 -> {
                    viewModel.setOtpRequired(false)
                    AlertDialogs.dismissCheckboxDialog()
                }
                3 -> {
                    SoftTokenDialogManager.dismiss()
                    val data = mLoginResponseData
                    if (data != null) {
                        refreshViewModelState(data)
                    }
                }
                4 -> {
                    AlertDialogs.dismissAlert()
                    // Task 5 is scheduled before the first timeout dialog opens, so a second
                    // dialog replaces it after another 5 TIME_UNITs.
                    ScheduledTaskRunner.schedule(5, this, 5L, AppConstants.TIME_UNIT)
                    AlertDialogs.showSessionTimeout(this, { resetLoginFields() }, { navigateToHome() })
                }
                5 -> {
                    AlertDialogs.dismissAlert()
                    AlertDialogs.showSessionTimeout(this, { clearSession() }, null)
                }
            }
        }
    }

    override fun onSuccess(result: String?) {
        onNewOtpHandled(result)
    }

    /**
     * Back always leaves for the home screen and finishes this activity.
     */
    override fun onBackPressed() {
        navigateToHome()
    }

    /**
     * Order matters here: storage and preferences, then initUtilities, then setupBiometricButton,
     * which needs the helper. The sheet stays hidden until startup checks finish. The blackout
     * observer decides which actions show, whether to offer biometrics and whether phrases are on,
     * and then builds the form.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isNewIntentCreated = false
        setContentView(R.layout.login_activity)
        mLoginProfileStorage = (application as NextGenApp).config.getRepository()
        sessionStore = (application as NextGenApp).config.getNetworkClient()
        sharePreferences = SharedPrefsStore(this)
        initUtilities()
        setupBiometricButton()
        vkeyUtility.setUpVTap()
        // FLAG_SECURE blocks screenshots and recent-apps previews unless screenshots are enabled
        // in preferences.
        if (!sharePreferences.isScreenshotEnabled()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
        userLoginProfile = mLoginProfileStorage?.getLoginProfileModel()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        BottomSheetBehavior.from(rootLayout).setState(BottomSheetBehavior.STATE_HIDDEN)
        BottomSheetBehavior.from(rootLayout).setHideable(true)
        launch { observeViewModel() }
        languagePickerField.setClickListener { restartWithProfile() }
        setupFooter()
        setLanguagePicker()
        clearInputFields()
        val maintenance = maintenanceViewModel
        // Requests the maintenance notice with the loader shown. The first notice delivered hides
        // the loader.
        maintenance.onGetNotification.value = Unit
        LoaderManager.initLoader(this)
        maintenance.notification.observe(this) { LoaderManager.hideLoader() }
        resetVkeyOnFirstLaunch()
        viewModel.loadBlackoutFeatures()
        viewModel.getMaintenanceMessage().observe(this) { message ->
            showMaintenance(message.title, message.message)
        }
        val loginViewModel = viewModel
        loginViewModel.getBlackoutFeatureList().observe(this) { _ ->
            val softTokenVisible = loginViewModel.getBlackoutFeatures()
                .firstOrNull { it == BlackoutFeatureName.SOFT_TOKEN } == null
            infinitySecureActionItem.visibility = if (softTokenVisible) View.VISIBLE else View.GONE
            actionItemDivider0.visibility = if (softTokenVisible) View.VISIBLE else View.GONE
            val scanPayVisible = loginViewModel.getBlackoutFeatures()
                .firstOrNull { it == BlackoutFeatureName.SCAN_PAY } == null
            scanAndPayActionItem.visibility = if (scanPayVisible) View.VISIBLE else View.GONE
            actionItemDivider1.visibility = if (scanPayVisible) View.VISIBLE else View.GONE
            // Biometric enrolment is offered only when biometrics are not blacked out, not already
            // enabled, and the hardware can authenticate.
            if (viewModel.getBlackoutFeatures().firstOrNull { it == BlackoutFeatureName.BIOMETRICS } == null) {
                if (mLoginProfileStorage?.isBiometricEnabled() != true) {
                    if (mFingerPrintUtil.canAuthenticate()) {
                        showBiometricPrompt()
                    }
                }
            }
            securityPhraseEnabled = viewModel.hasLoginSecurityPhrase(viewModel.getBlackoutFeatures())
            AppConfig.setGlobalFlag(viewModel.hasGlobalSoftToken(viewModel.getBlackoutFeatures()))
            initLoginView()
        }
        loginViewModel.getBlackoutDone().observe(this) { initLoginView() }
    }

    /**
     * App data is wiped only when the launching intent was flagged jailbroken. cancel() runs after
     * super.onDestroy and stops the main-scope coroutines.
     */
    override fun onDestroy() {
        vkeyUtility.unregisterReceivers()
        ScheduledTaskRunner.shutdownExecutor()
        if (intent?.extras?.getBoolean("isJailBroken", false) == true) {
            viewModel.clearAppData(this)
        }
        super.onDestroy()
        cancel()
    }

    /**
     * Back goes to onBackPressed, and false is returned for every key, so the event also continues
     * to default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
        }
        return false
    }

    /**
     * After the first handled intent, later ones are ignored until a new onCreate. A jailbroken
     * flag takes the reset path; otherwise only notification messages are acted on.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (isNewIntentCreated) {
            return
        }
        isNewIntentCreated = true
        val isJailBroken = intent?.extras?.getBoolean("isJailBroken", false) == true
        if (isJailBroken) {
            launch { handleLaunchState() }
        } else {
            val msgType = intent?.getStringExtra("FCM_MSG_TYPE")
            if (msgType == "APPROVER_NOTIFICATION" || msgType == "SERVICES_NOTIFICATION") {
                handleNotificationIntent(msgType)
            }
        }
    }

    /**
     * The password is cleared whenever the screen leaves the foreground. The pause minute is
     * recorded for the session check in onResume.
     */
    override fun onPause() {
        super.onPause()
        passwordTextField.text = ""
        vkeyUtility.onPauseVTap()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver)
        pauseTime = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis())
    }

    /**
     * The deep-link value maps to an allowed key. Every mapped key except "LAUNCH" is saved as the
     * redirect target. The profile is re-read, because other screens may have changed storage
     * while paused.
     */
    override fun onResume() {
        super.onResume()
        AppNavigator.trackScreenView("login", "login", "login", context = this)
        val keyList = FxRatesViewModel.ALLOWED_DEEPLINK_REDIRECT_KEYS.toMutableList()
        val deepLink = intent?.getStringExtra("DEEPLINK_VALUE")
        val mapped = if (deepLink != null) viewModel.findMatchingKey(deepLink, keyList) else null
        deepLinkValue = mapped
        if (mapped != null && mapped != "LAUNCH") {
            sharePreferences.setAllowedDeeplinkRedirectValue(mapped)
        }
        vkeyUtility.onResumeVTap()
        userLoginProfile = mLoginProfileStorage?.getLoginProfileModel()
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, IntentFilter("msgType"))
        checkSessionTimeout(pauseTime)
    }

    fun isStickyVisible(): Boolean {
        return isRedirecting
    }

    fun setRightTextColor(color: Int) {
        rightTitle.setTextColor(color)
        rightDescription.setTextColor(color)
        rightNote.setTextColor(color)
    }

    fun getLoginResponseData(): LoginResponseData? {
        return mLoginResponseData
    }

    /**
     * Hides the sheet and toast, then handles at most one startup condition from the intent: no
     * network, maintenance, or forced upgrade. Jailbroken or forceReset instead clears every
     * preference with a synchronous commit and resets the session. The return value tells callers
     * whether normal content loading should be skipped.
     */
    suspend fun handleLaunchState(forceReset: Boolean = false): Boolean {
        setupBottomSheetHidden()
        stickyView.visibility = View.GONE
        var handled = false
        val isJailBroken = intent?.extras?.getBoolean("isJailBroken", false) == true
        if (!isJailBroken && !forceReset) {
            if (intent?.extras?.getBoolean("isNetworkAvailable", true) == false) {
                showNetworkError()
                handled = true
            } else if (intent?.extras?.getBoolean("isUnderMaintenance", false) == true) {
                val maintenanceTitle = intent?.extras?.getString("maintenanceTitle")
                val maintenanceMessage = intent?.extras?.getString("maintenanceMessage")
                AlertDialogs.showMaintenance(this, maintenanceTitle, maintenanceMessage) { finish() }
                handled = true
            } else if (intent?.extras?.getBoolean("shouldForceUpgrade", false) == true) {
                val upgradeTitle = intent?.extras?.getString("forcedUpgradeTitle")
                val upgradeMessage = intent?.extras?.getString("forcedUpgradeMessage")
                val downloadLink = intent?.extras?.getString("forcedUpgradeDownloadLink")
                AlertDialogs.showForceUpdate(this, upgradeTitle, upgradeMessage) {
                    if (downloadLink != null) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadLink)))
                    }
                }
                handled = true
            }
        } else {
            sharePreferences.getEditor().clear().commit()
            resetSessionAndNavigate()
            isNewIntentCreated = true
            handled = true
        }
        return handled
    }

    /**
     * The organisation comes from the profile when one is stored. The same validity result sets
     * both selected and enabled on the login button.
     */
    fun updateOrganisationButtonState() {
        val org = if (hasLoginProfile) {
            userLoginProfile?.orgName ?: ""
        } else {
            organisationTextField.text.toString()
        }
        loginButton.isSelected = isLoginInputValid(
            org,
            userIdTextField.text.toString(),
            passwordTextField.text.toString()
        )
        loginButton.isEnabled = isLoginInputValid(
            org,
            userIdTextField.text.toString(),
            passwordTextField.text.toString()
        )
    }

    /**
     * Restarts the screen with the same intent, adding the current identity, the stored encrypted
     * password and the network state. prefillUserProfile and handleLaunchState read these extras
     * back. overridePendingTransition(0, 0) removes the animation.
     */
    fun restartWithProfile() {
        val org = if (hasLoginProfile) {
            userLoginProfile?.orgName ?: ""
        } else {
            organisationTextField.text.toString()
        }
        val userId = if (hasLoginProfile) {
            userLoginProfile?.userName ?: ""
        } else {
            userIdTextField.text.toString()
        }
        val intent = this.intent
        val loginProfile = UserLoginProfile(userId, org, encryptedPassword = userLoginProfile?.encryptedPassword)
        intent.putExtra("userInfo", loginProfile)
        intent.putExtra("isNetworkAvailable", isNetworkConnected())
        finish()
        startActivity(intent)
        overridePendingTransition(0, 0)
    }

    /**
     * Like the login button check, but only org and user decide whether Next is usable.
     */
    fun updateNextButtonState() {
        val org = if (hasLoginProfile) {
            userLoginProfile?.orgName ?: ""
        } else {
            organisationTextField.text.toString()
        }
        nextButton.isSelected = isNextInputValid(org, userIdTextField.text.toString())
        nextButton.isEnabled = isNextInputValid(org, userIdTextField.text.toString())
    }

    /**
     * Runs IntentExtrasHandler on the main dispatcher, because it opens dialogs.
     */
    class MainDispatchLauncher(private val activity: LoginActivity) {
        suspend fun run() {
            withContext(Dispatchers.Main) {
                LoginActivity.MainDispatchLauncher.IntentExtrasHandler(this@MainDispatchLauncher.activity)
                    .run()
            }
        }

        /**
         * Clears any notification state, then shows the suspended-user dialog when the launching
         * intent carries that error code. A notification type in the extras is then handled as
         * well.
         */
        class IntentExtrasHandler(private val activity: LoginActivity) {
            fun run() {
                activity.clearSession()
                val intent = activity.getIntent()
                if (intent != null) {
                    val bundle = intent.getExtras()
                    if (bundle != null) {
                        val errorCode = bundle.getString("errorCode")
                        if (errorCode != null && errorCode == "LOG-ERR-199-015") {
                            AlertDialogs.showSuspendedUser(
                                activity,
                                activity.getApplicationContext(),
                                { activity.openHelpPage() },
                                { _ -> activity.clearSession() }
                            )
                        }
                    }
                }
                val msgType = activity.getIntent()?.getExtras()?.getString("FCM_MSG_TYPE")
                if (msgType != null && (msgType == "APPROVER_NOTIFICATION" || msgType == "SERVICES_NOTIFICATION")) {
                    activity.handleNotificationIntent(msgType)
                }
            }
        }
    }

    /**
     * Clears the global session flag before running the wrapped callback.
     */
    class ClearFlagAndInvoke(private val callback: () -> Unit) : () -> Unit {
        override fun invoke() {
            AppConfig.isSessionActive = false
            callback()
        }
    }

    /**
     * Sends one of two requests on IO, chosen by the IPv6 end-to-end feature flag, and ignores the
     * result. Back on the caller's dispatcher it re-shows a non-blank sticky message, closes the
     * token dialog and resets the form.
     */
    class SubmitLoginCoroutine(
        private val activity: LoginActivity,
        private val data: LoginResponseData
    ) {
        suspend fun run() {
            if (this.activity.viewModel
                    .hasIpv6E2eFeature(this.activity.viewModel.getBlackoutFeatures())
            ) {
                withContext(Dispatchers.IO) {
                    LoginActivity.SubmitLoginCoroutine.SubmitOtpRequest(this@SubmitLoginCoroutine.activity, data).run()
                }
            } else {
                withContext(Dispatchers.IO) {
                    LoginActivity.SubmitLoginCoroutine.SubmitLoginRequest(this@SubmitLoginCoroutine.activity, data).run()
                }
            }
            val desc = this.activity.findViewById<CdStickyToastView>(R.id.stickyView)
                .description
            if (desc != null && desc.isNotBlank()) {
                this.activity.findViewById<CdStickyToastView>(R.id.stickyView).visibility = View.VISIBLE
            }
            SoftTokenDialogManager.dismiss()
            this.activity.resetLoginFields()
        }

        /**
         * Calls requestLogout with the stored header and the selected country.
         */
        class SubmitOtpRequest(
            private val activity: LoginActivity,
            private val data: LoginResponseData
        ) {
            suspend fun run(): ResultWrapper<OtpResponse> {
                return this.activity.viewModel.requestLogout(
                    this.data,
                    CountryUtils.getSelectedCountry(),
                    this.data.header
                )
            }
        }

        /**
         * Calls the repository's requestOtp with the stored header and the selected country.
         */
        class SubmitLoginRequest(
            private val activity: LoginActivity,
            private val data: LoginResponseData
        ) {
            suspend fun run(): OtpResponse? {
                return this.activity.merchantRepository.requestOtp(
                    this.data,
                    this.data.header,
                    CountryUtils.getSelectedCountry()
                )
            }
        }
    }

    /**
     * Posts the 100 ms form reset with the non-DuitNow layout restored.
     */
    class RefreshLoginCallback(private val activity: LoginActivity) : () -> Unit {
        override fun invoke() {
            // only the third argument is given, the first two keep their defaults
            this.activity.postDelayedAction(resetLayout = true)
        }
    }

    /**
     * Passes the received string to openInBrowser.
     */
    class ShowMessageAction(private val activity: LoginActivity) : (String) -> Unit {
        override fun invoke(message: String) {
            this.activity.openInBrowser(message)
        }
    }

    /**
     * Shows the generic login error dialog.
     */
    class OnRetryAction(private val activity: LoginActivity) : () -> Unit {
        override fun invoke() {
            AlertDialogs.showLoginError(this.activity)
        }
    }

    /**
     * Issues the same requestLogout call as SubmitOtpRequest.
     */
    class ResendOtpRequest(
        private val activity: LoginActivity,
        private val data: LoginResponseData
    ) {
        suspend fun run(): ResultWrapper<OtpResponse> {
            return this.activity.viewModel.requestLogout(
                this.data,
                CountryUtils.getSelectedCountry(),
                this.data.header
            )
        }
    }

    /**
     * Issues the same requestOtp call as SubmitLoginRequest.
     */
    class ResendLoginRequest(
        private val activity: LoginActivity,
        private val data: LoginResponseData
    ) {
        suspend fun run(): OtpResponse? {
            return this.activity.merchantRepository.requestOtp(
                this.data,
                this.data.header,
                CountryUtils.getSelectedCountry()
            )
        }
    }
}
