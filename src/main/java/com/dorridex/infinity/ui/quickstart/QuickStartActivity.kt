/*
 * Shows the quick-start onboarding screen: it fills its views with onboarding content from the
 * intro view model, rotates customer stories on a timer and sends taps to web pages, eKYC, a terms
 * dialog or the intro page. onCreate sets the layout and sets the visibility of the optional items
 * from session config. It then sets the onboarding and localization triggers, shows a loader and
 * observes the results; a Success result calls bindOnboarding, which sets the texts, starts the
 * carousel and wires the click handlers as local functions. Launch extras are read in onCreate and
 * passed on to the intro page when the user starts. The carousel runs on a main-looper Handler,
 * and that Handler and the coroutine scope are both cleared in onDestroy.
 */
package com.dorridex.infinity.ui.quickstart

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.gson.Gson
import com.dorridex.biz.mobi.app.R
import com.dorridex.core_design.button.CdButton
import com.dorridex.core_design.dialog.TermsAndConditionsDialog
import com.dorridex.core_design.widget.CdActionItemView
import com.dorridex.infinity.CordovaWebActivity
import com.dorridex.infinity.GlideHelper
import com.dorridex.infinity.data.ResultWrapper
import com.dorridex.infinity.data.model.UserLoginProfile
import com.dorridex.infinity.domain.model.LocalizationRequest
import com.dorridex.infinity.domain.model.onboarding.CustomerStoriesDomain
import com.dorridex.infinity.domain.model.onboarding.OnboardingDomain
import com.dorridex.infinity.domain.model.onboarding.QuickStartButtonDomain
import com.dorridex.infinity.domain.model.onboarding.QuickstartDomain
import com.dorridex.infinity.navigation.AppNavigator
import com.dorridex.infinity.navigation.LanguageManager
import com.dorridex.infinity.loader.AlertDialogs
import com.dorridex.infinity.helpers.resolvePairString
import com.dorridex.infinity.helpers.showBlockingDialog
import com.dorridex.infinity.plugins.actions.NavigationAction
import com.dorridex.infinity.prefs.SharedPrefsStore
import com.dorridex.infinity.ui.ekyc.EkycActivity
import com.dorridex.infinity.ui.intro.IntroPageActivity
import com.dorridex.infinity.ui.intro.IntroPageViewModel
import com.dorridex.infinity.ui.landing.HomePageActivity
import com.dorridex.infinity.ui.splash.IntroPage
import com.dorridex.infinity.ui.splash.SplashViewModel
import com.dorridex.infinity.ui.termsncondition.TnCActivity
import com.dorridex.infinity.utils.AppConfig
import com.dorridex.infinity.utils.CountryUtils
import com.dorridex.infinity.utils.VTapManager
import com.dorridex.infinity.utils.signParams

import ekyc.util.booleanOrDefault

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

class QuickStartActivity : CordovaWebActivity(), CoroutineScope by MainScope() {

    /**
     * Holds the stored tablet-popup flag; the tablet alert shows only when this and
     * isOnboardingReady are both true.
     */
    private var isFirstLaunch = false
    /**
     * Taken from the INTRO_PAGE extra or, failing that, parsed from stored JSON; it is passed to
     * IntroPageActivity only when non-null.
     */
    private var introPage: IntroPage? = null
    /**
     * Assigned early in onCreate, before the tablet check, the consent checks and any click
     * handler can read it.
     */
    private lateinit var sharePreferences: SharedPrefsStore
    /**
     * These launch extras are read in onCreate only to be passed on to IntroPageActivity when the
     * start button is tapped.
     */
    private var maintenanceTitle: String? = null
    private var maintenanceMessage: String? = null
    private var forcedUpgradeDownloadLink: String? = null
    private var forcedUpgradeTitle: String? = null
    private var forcedUpgradeMessage: String? = null
    private var fcmMessageType: String? = null
    private var rememberData: UserLoginProfile? = null
    /**
     * Despite its name, this holds the result of the tablet check.
     */
    private var isOnboardingReady = false

    /**
     * Caches view lookups by id; only non-null results are stored, so an id that finds nothing is
     * looked up again on each call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Bound to the main looper so carousel callbacks update views on the UI thread; onDestroy
     * removes every pending callback.
     */
    private val storyHandler = Handler(Looper.getMainLooper())

    /**
     * Returns the cached view when present; otherwise it calls findViewById and caches the view if
     * one is found.
     */
    fun getViewCached(id: Int): View? {
        if (viewCache.containsKey(id)) return viewCache[id]
        return findViewById<View?>(id)?.also { viewCache[id] = it }
    }

    /**
     * Wraps the base context before any resources are loaded, so strings and layouts use the
     * pre-login language.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageManager.wrapPreLoginContext(base))
    }

    /**
     * Opened from the positive choice of the tablet alert through an ACTION_VIEW intent.
     */
    private fun openSmeWebsite() {
        val uri = Uri.parse("https://business.example")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }
    /**
     * Acts only when both type and link are non-empty. Type "internal-link" opens the link in the
     * in-app web page with the button title, and any other type passes the link to
     * NavigationAction.openLink.
     */
    private fun handleButtonAction(buttonDomain: QuickStartButtonDomain) {
        val type = buttonDomain.type
        val link = buttonDomain.link

        if (!type.isNullOrEmpty() && !link.isNullOrEmpty()) {
            when (type) {
                "internal-link" -> AppNavigator.openWebPage(this, link, buttonDomain.title)
                else -> {
                    val navigationAction = NavigationAction()
                    navigationAction.openLink(this, link)
                }
            }
        }
    }


    /**
     * Loads the story image into imageView3 from AppConfig.baseUrl followed by the relative path,
     * with a crossfade, then plays the zoom-in animation on that view; showNextStory calls it.
     */
    private fun loadCustomerStoryImage(imageUrl: String?) {
        GlideHelper.withContext(applicationContext)
            .load(AppConfig.baseUrl + imageUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(getViewCached(R.id.imageView3) as ImageView)

        // Instantiate an animation:
        val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.zoom_in)

        // Start animation:
        (getViewCached(R.id.imageView3) as ImageView?)?.startAnimation(animation)
    }

    /**
     * NEW_TASK with CLEAR_TASK makes EkycActivity the root of a fresh task, and finish also ends
     * this screen.
     */
    private fun openEkyc() {
        val targetIntent = Intent(this, EkycActivity::class.java)
        targetIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(targetIntent)
        finish()
    }

    /**
     * Shows one story in imageView2 with a zoom-in animation and fades in the text as name, a
     * newline, then description. The carousel passes the image credit as name and the image title
     * as description, so the credit is shown on the first line.
     */
    private fun showCustomerStory(
        imageUrl: String?,
        description: String?,
        name: String?
    ) {
        GlideHelper
            .withContext(applicationContext)
            .load(AppConfig.baseUrl + imageUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(getViewCached(R.id.imageView2) as ImageView)

        // Instantiate an animation:
        val animation = AnimationUtils.loadAnimation(applicationContext, R.anim.zoom_in)

        // Start animation:
        (getViewCached(R.id.imageView2) as ImageView?)?.startAnimation(animation)

        (getViewCached(R.id.quickStartTextViewOne) as TextView).text =
            "$name\n$description"

        (getViewCached(R.id.quickStartTextViewOne) as TextView).startAnimation(
            AnimationUtils.loadAnimation(
                this,
                R.anim.fade_in
            )
        )
    }

    /**
     * Fills the screen from the onboarding model and wires every click. The local handlers capture
     * both the model and this activity.
     */
    private fun bindOnboarding(onboarding: OnboardingDomain) {
        val quickStart = onboarding.onboardingRoot.quickstart
        val customerStoryList = onboarding.onboardingRoot.customerStories

        // Index 0 of this list drives the loan item and index 1 drives the open-account item.
        val customerStoryButtonList = onboarding.onboardingRoot.quickstart.button

        (getViewCached(R.id.quickStartLetsGetStartedButton) as CdButton).text =
            resources.resolvePairString(
                Pair(
                    onboarding.onboardingRoot.quickstart.quickstartButtonTitle,
                    R.string.quickstart_get_started
                )
            )

        // Builds the products path on the country's base URL and signs it with the tracking
        // string. The page opens only when that base URL is non-empty, so a missing country config
        // makes the tap do nothing.
        fun onResumeApplicationClick(view: View) {
            val wsmUrl = AppConfig.countryConfig?.wsmBaseUrl
            val destinationUrl = "$wsmUrl/business-banking/smeaccounts/products"
            val pageTitle = resources.getString(R.string.resume_application)

            if (!wsmUrl.isNullOrEmpty()) {
                val params =
                    "bb:sg:owned:onl:migbiz:onboard:bu:resume_application:mightybiz:010724-evergreen:na:na:na"
                val signedUrl = destinationUrl.signParams(params)
                AppNavigator.openWebPage(this, signedUrl, pageTitle)
            }
        }

        fun onTncCancelClick(termAndConditionsDialog: TermsAndConditionsDialog, view: View) {
            termAndConditionsDialog.dismiss()
        }

        // Records terms acceptance in preferences before opening eKYC, which finishes this screen.
        fun onTncAgreeClick(view: View) {
            sharePreferences.setTerms(true)
            openEkyc()
        }

        // Logs the tap. If consent is already stored it goes straight to eKYC; otherwise it builds
        // a terms dialog from the onboarding tnc text and button labels.
        fun onVerifyIdClick(view: View) {
            AppNavigator.trackComponentEvent(
                "quickstart",
                "onboarding",
                "/onboarding/verify_your_id",
                context = this
            )
            if (sharePreferences.isUserConsentAccepted()) {
                openEkyc()
            } else {
                val termAndConditionsDialog = TermsAndConditionsDialog(this)
                // Each link tapped in the terms text opens TnCActivity with that link's URL and
                // title as extras.
                termAndConditionsDialog.setDescriptionWithLinks(onboarding.onboardingRoot.tnc.tncText) { url, title ->
                    val intent = Intent(this, TnCActivity::class.java)
                    intent.putExtra(
                        "LINK_ADDRESS",
                        url
                    )
                    intent.putExtra("PAGE_TITLE", title)
                    startActivity(intent)
                }
                termAndConditionsDialog.enableLinkMovement()
                termAndConditionsDialog.setPositiveButtonText(onboarding.onboardingRoot.tnc.agreeButton)
                termAndConditionsDialog.setNegativeButtonText(onboarding.onboardingRoot.tnc.cancelButton)
                termAndConditionsDialog.setDismissible(false)
                termAndConditionsDialog.setImage(resources.getDrawable(R.drawable.ic_tnc))
                // Widens the dialog window to full width while its height follows its content.
                termAndConditionsDialog.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Agree stores the terms and leads to eKYC; cancel only dismisses the dialog.
                termAndConditionsDialog.setPositiveButtonClickListener(
                    View.OnClickListener { view: View -> onTncAgreeClick(view) })
                termAndConditionsDialog.setNegativeButtonClickListener(
                    View.OnClickListener { view: View -> onTncCancelClick(termAndConditionsDialog, view) })
                // The consent screen view is logged when the dialog is shown, not when it is
                // built.
                termAndConditionsDialog.setOnDialogShowedListener {
                    AppNavigator.trackScreenView(screenName = "tnc_privacy_consent", context = this)
                }
                termAndConditionsDialog.show()
            }
        }

        fun onOpenAccountClick(button: QuickStartButtonDomain, view: View) {
            AppNavigator.trackComponentEvent("quickstart", "onboarding", "/onboarding/open_an_acc", context = this)
            handleButtonAction(button)
        }

        // The logged component name is the item's current display text, so the event label matches
        // what the user saw.
        fun onGetLoanClick(button: QuickStartButtonDomain, view: View) {
            val eventCategory = "quickstart"
            val eventLabel = "onboarding"
            val quickStartLetsGeLoan = getViewCached(R.id.quickStartLetsGeLoan) as CdActionItemView
            val componentName = quickStartLetsGeLoan.actionItemText
            val navigator = AppNavigator
            navigator.trackComponentEvent(eventCategory, eventLabel, componentName.toString(), context = this)
            handleButtonAction(button)
        }

        // Logs the tap using the link's displayed text, then opens quickstart.link.link with the
        // title of the quickstart block rather than the link's own title.
        fun onViewStoriesClick(button: QuickstartDomain, view: View) {
            val eventCategory = "quickstart"
            val eventLabel = "onboarding"
            val quickStartViewStories = getViewCached(R.id.quickStartViewStories) as TextView
            val componentName = quickStartViewStories.text
            val navigator = AppNavigator
            navigator.trackComponentEvent(eventCategory, eventLabel, componentName.toString(), context = this)
            val navigator2 = AppNavigator
            navigator2.openWebPage(this, button.link.link, button.title)
        }

        // Passes every launch extra on to IntroPageActivity. This screen does not finish, so back
        // returns here.
        fun onLetsGetStartedClick(view: View) {
            val mainIntent = Intent(this, IntroPageActivity::class.java)
            if (introPage != null) {
                mainIntent.putExtra("INTRO_PAGE", introPage)
            }
            mainIntent.putExtra("isJailBroken", isJailBroken)
            mainIntent.putExtra("isNetworkAvailable", isNetworkAvailable)
            mainIntent.putExtra("isUnderMaintenance", isUnderMaintenance)
            mainIntent.putExtra("maintenanceTitle", maintenanceTitle)
            mainIntent.putExtra("maintenanceMessage", maintenanceMessage)
            mainIntent.putExtra("shouldForceUpgrade", shouldForceUpgrade)
            mainIntent.putExtra("forcedUpgradeTitle", forcedUpgradeTitle)
            mainIntent.putExtra("forcedUpgradeMessage", forcedUpgradeMessage)
            mainIntent.putExtra(
                "forcedUpgradeDownloadLink",
                forcedUpgradeDownloadLink
            )
            mainIntent.putExtra("rememberData", rememberData)
            mainIntent.putExtra("FCM_MSG_TYPE", fcmMessageType)
            startActivity(mainIntent)
        }

        // Goes through onBackPressed so the splash-origin redirect applies to the close button
        // too.
        fun onCloseClick(view: View) {
            onBackPressed()
        }

        // Starts the carousel at the first story and advances it every 3000 ms.
        startStoryCarousel(this, customerStoryList, 3000, 0)

        (getViewCached(R.id.quickStartTextViewTwo) as TextView).text = quickStart.title

        (getViewCached(R.id.quickStartViewStories) as TextView).text = quickStart.link.title

        (getViewCached(R.id.quickStartViewStories) as TextView).setOnClickListener { view ->
            onViewStoriesClick(quickStart, view)
        }
        (getViewCached(R.id.quickStartCloseButton) as ImageButton).setOnClickListener { view: View ->
            onCloseClick(
                view
            )
        }

        (getViewCached(R.id.quickStartLetsGetStartedButton) as CdButton).setOnClickListener { view: View ->
            onLetsGetStartedClick(
                view
            )
        }

        val customerStoryButton = onboarding.onboardingRoot.quickstart.button[0]

        (getViewCached(R.id.quickStartLetsGeLoan) as CdActionItemView).actionItemText =
            customerStoryButton.title

        (getViewCached(R.id.quickStartLetsGeLoan) as CdActionItemView).setOnClickListener { view ->
            onGetLoanClick(customerStoryButton, view)
        }

        (getViewCached(R.id.quickStartLetsOpenAccount) as CdActionItemView).actionItemText =
            customerStoryButtonList[1].title

        (getViewCached(R.id.quickStartLetsOpenAccount) as CdActionItemView).setOnClickListener { view ->
            onOpenAccountClick(customerStoryButtonList[1], view)
        }

        (getViewCached(R.id.quickStartOaoApplyOrResume) as CdActionItemView).setOnClickListener { view ->
            onResumeApplicationClick(view)
        }

        (getViewCached(R.id.quickStartVerifyYourID) as CdActionItemView).setOnClickListener { view ->
            onVerifyIdClick(view)
        }
    }

    /**
     * Shows the story at index at once, then posts two callbacks with the same delay. The first
     * preloads the next story's image into imageView3; the second advances the index and calls
     * this method again. The chain repeats until onDestroy clears the Handler. With three stories,
     * indexes 0, 1 and 2 show at 0, 3000 and 6000 ms, and index 0 returns at 9000 ms.
     */
    private fun startStoryCarousel(
        activity: QuickStartActivity,
        list: List<CustomerStoriesDomain>?,
        interval: Long,
        index: Int
    ) {

        // Reads the same index three times; a null list gives three nulls.
        activity.showCustomerStory(
            list?.get(index)?.customerStoriesImage,
            list?.get(index)?.customerStoriesImageTitle,
            list?.get(index)?.customerStoriesImageCredit
        )

        // Loads the next story image after the interval
        storyHandler.postDelayed(
            { showNextStory(index, list, activity) },
            interval
        )

        // Moves the carousel on to the next story after the same interval
        storyHandler.postDelayed(
            {
                scheduleNextStory(
                    index,
                    list,
                    interval,
                    activity
                )
            },
            interval
        )
    }

    private fun scheduleNextStory(
        index: Int,
        list: List<CustomerStoriesDomain>?,
        interval: Long,
        activity: QuickStartActivity
    ) {
        // Wraps to zero at the end; index 2 of 3 gives (2+1)%3 = 0. A null list counts as size 1,
        // so the index stays 0.
        val nextIndex = (index + 1) % (list?.size ?: 1)
        startStoryCarousel(activity, list, interval, nextIndex)
    }

    private fun showNextStory(
        index: Int,
        list: List<CustomerStoriesDomain>?,
        activity: QuickStartActivity
    ) {
        // Uses the same formula as scheduleNextStory, so the image preloaded here belongs to the
        // story shown next.
        val nextIndex = (index + 1) % (list?.size ?: 1)
        activity.loadCustomerStoryImage(list?.get(nextIndex)?.customerStoriesImage)
    }

    /**
     * When opened from splash, back goes to HomePageActivity with CLEAR_TOP and closes this
     * screen; otherwise default back handling applies.
     */
    override fun onBackPressed() {
        if (isFromSplash == true) {
            val redirectionIntent = Intent(this, HomePageActivity::class.java)
            redirectionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(redirectionIntent)
            finish()
        } else {
            super.onBackPressed()
        }
    }


    /**
     * Koin's viewModel delegate creates these lazily on first access, scoped to this activity.
     */
    private val introViewModel: IntroPageViewModel by viewModel()

    private val splashViewModel: SplashViewModel by viewModel()

    /**
     * Nullable because extras?.getBoolean yields null when the intent has no extras bundle; each
     * is false until onCreate reads the extras.
     */
    private var isJailBroken: Boolean? = false
    private var isNetworkAvailable: Boolean? = false
    private var isUnderMaintenance: Boolean? = false
    private var shouldForceUpgrade: Boolean? = false

    /**
     * Compared with == true in onBackPressed, so null behaves like false.
     */
    private var isFromSplash: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any getViewCached call, because the casts that follow fail on a null
        // view.
        setContentView(R.layout.bb_quickstart_layout)

        (getViewCached(R.id.quickStartOaoApplyOrResume) as CdActionItemView).visibility =
            if (booleanOrDefault(AppConfig.session?.oaoApplyOrResumeVisible)) View.VISIBLE else View.GONE


        (getViewCached(R.id.quickStartVerifyYourID) as CdActionItemView).visibility =
            if (booleanOrDefault(AppConfig.session?.onBoardingEkycVisible)) View.VISIBLE else View.GONE

        // Created before the tablet check and the consent checks that read it further down.
        sharePreferences = SharedPrefsStore(this)

        // Sets the onboarding trigger; the result comes back through the getOnboardingWrapper
        // observer registered below.
        introViewModel.getOnboardingTrigger().value = Unit

        // The loader stays until getAppCommons emits.
        showLoader()

        // Localization is requested for the selected country and the current language.
        introViewModel.getLocalizationTrigger().value = LocalizationRequest(
            CountryUtils.selectedCountry.toString(), LanguageManager.getCurrentLanguage(this)
        )
        isOnboardingReady = introViewModel.isTablet(this)
        isFirstLaunch = sharePreferences.isShowTablePopup()
        // Both choices of the tablet prompt clear its flag so it is not shown again
        if (isOnboardingReady && isFirstLaunch) {
            // Both choices clear the stored flag; the positive one also opens the website first.
            AlertDialogs.showTabletOpenAlert(
                this, onNegative = {
                    sharePreferences.setShowTablePopup(false)
                }, onPositive = {
                    openSmeWebsite()
                    sharePreferences.setShowTablePopup(false)
                })
        }

        // A Success result with a value binds the screen, a MaintenanceError shows a blocking
        // dialog, and all other results are ignored.
        introViewModel.getOnboardingWrapper().observe(this) { wrapper ->
            when (wrapper) {
                is ResultWrapper.Success -> {
                    wrapper.value?.let { bindOnboarding(it) }
                }

                is ResultWrapper.MaintenanceError -> {
                    showBlockingDialog(wrapper.title, wrapper.message)
                }

                else -> {}
            }
        }

        // Hides the loader on any emission, whatever its content.
        introViewModel.getAppCommons().observe(this) { appCommons ->
            hideLoader()
        }
        introViewModel.getMaintenanceError().observe(this) { titleMessage ->
            showBlockingDialog(titleMessage.first, titleMessage.second)
        }

        // Missing boolean keys read as false and missing string keys as null.
        if (intent != null) {
            isJailBroken = intent?.extras?.getBoolean("isJailBroken", false)

            isNetworkAvailable =
                intent?.extras?.getBoolean("isNetworkAvailable", false)

            isUnderMaintenance = intent?.extras?.getBoolean("isUnderMaintenance", false)

            shouldForceUpgrade =
                intent?.extras?.getBoolean("shouldForceUpgrade", false)

            forcedUpgradeDownloadLink =
                intent?.extras?.getString("forcedUpgradeDownloadLink")

            maintenanceTitle = intent?.extras?.getString("maintenanceTitle")
            maintenanceMessage = intent?.extras?.getString("maintenanceMessage")

            forcedUpgradeTitle = intent?.extras?.getString("forcedUpgradeTitle")
            forcedUpgradeMessage = intent?.extras?.getString("forcedUpgradeMessage")

            rememberData =
                intent?.extras?.getParcelable(
                    "rememberData"
                )

            fcmMessageType = intent?.extras?.getString("FCM_MSG_TYPE")

            // Decides the back redirect in onBackPressed.
            isFromSplash = intent?.extras?.getBoolean("isFromSplash", false)

        }

        // Close is offered only to users who have already accepted consent.
        if (sharePreferences.isUserConsentAccepted()) {
            (getViewCached(R.id.quickStartCloseButton) as ImageButton).visibility = View.VISIBLE
        } else {
            (getViewCached(R.id.quickStartCloseButton) as ImageButton).visibility = View.GONE
        }
        (getViewCached(R.id.quickStartBackButton) as ImageButton).visibility =
            if (!intent.getBooleanExtra("showBackButton", false)) View.GONE else View.VISIBLE
        (getViewCached(R.id.quickStartBackButton) as ImageButton).setOnClickListener { view: View ->
            onBackPressed()
        }

        // Prefers the INTRO_PAGE extra; otherwise it falls back to the intro page JSON stored in
        // preferences, parsed with Gson.
        if (intent.getSerializableExtra("INTRO_PAGE") != null) {
            introPage = intent.getSerializableExtra("INTRO_PAGE") as? IntroPage
        } else {
            val mockString = sharePreferences.getIntroPage()
            val mockObject = Gson().fromJson(mockString, IntroPage::class.java)
            introPage = mockObject
        }

        // The V-Key helper is created only when AppConfig is available; otherwise vkeyHelper stays
        // unset and the lifecycle calls below are skipped through ?.
        if (AppConfig.isAvailable()) {
            splashViewModel.vkeyHelper = VTapManager(this)


            // Runs in this activity's MainScope, so the check is cancelled if the screen is
            // destroyed first.
            launch {
                val vkeyCheck = splashViewModel.checkVkeyStatus()
                // A positive V-Key status is handed back to the splash view model
                if (vkeyCheck) {
                    splashViewModel.restartAsJailbroken(this@QuickStartActivity)
                }
            }
        }

    }

    /**
     * Removes carousel callbacks first so none touch views after teardown, then cancels the
     * coroutine scope; receiver unregistration runs after super.
     */
    override fun onDestroy() {
        storyHandler.removeCallbacksAndMessages(null)
        cancel()
        super.onDestroy()
        splashViewModel.vkeyHelper?.unregisterReceivers()
    }

    /**
     * Pauses the V-Key helper before the activity pauses, matching the resume in onPostResume.
     */
    override fun onPause() {
        splashViewModel.vkeyHelper?.onPauseVTap()
        super.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()
        splashViewModel.vkeyHelper?.onResumeVTap()
    }

    /**
     * Logs a screen view on every resume, including returns from other screens.
     */
    override fun onResume() {
        super.onResume()
        val navigator = AppNavigator
        navigator.trackScreenView(screenName = "quickstart", context = this)
    }

    companion object

}
